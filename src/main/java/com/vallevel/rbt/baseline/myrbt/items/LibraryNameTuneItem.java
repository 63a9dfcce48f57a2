/*
 * Library row for a name tune; getCount is fixed at 0 whatever count holds.
 */
package com.vallevel.rbt.baseline.myrbt.items;

public class LibraryNameTuneItem extends LibraryMusicTuneItem {

    @Override
    public int getViewType() {
        return VIEW_TYPE_RINGBACK_LIBRARY_NAMETUNE;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
