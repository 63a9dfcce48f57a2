package com.vallevel.rbt.baseline.myrbt.items;

/**
 * Same data as a music tune item but drawn with the azan view type.
 */
public class LibraryAzanItem extends LibraryMusicTuneItem {
    @Override
    public int getViewType() {
        return VIEW_TYPE_LIBRARY_AZAN;
    }

    /**
     * Visibility of the row's preview button: the span count the list factory sets, 8 (GONE)
     * for a ringback station and 0 (VISIBLE) otherwise.
     */
    public int getVisibility() {
        return spanCount;
    }
}
