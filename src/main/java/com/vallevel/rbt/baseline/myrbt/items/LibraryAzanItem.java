package com.vallevel.rbt.baseline.myrbt.items;

/**
 * Same data as a music tune item but drawn with the azan view type.
 */
public class LibraryAzanItem extends LibraryMusicTuneItem {
    @Override
    public int getViewType() {
        return VIEW_TYPE_LIBRARY_AZAN;
    }
}
