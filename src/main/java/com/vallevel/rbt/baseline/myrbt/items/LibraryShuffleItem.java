package com.vallevel.rbt.baseline.myrbt.items;

/**
 * Shuffle row with its own view type.
 */
public class LibraryShuffleItem extends LibraryMusicTuneItem {
    @Override
    public int getViewType() {
        return VIEW_TYPE_LIBRARY_SHUFFLE;
    }

}
