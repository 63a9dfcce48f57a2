package com.vallevel.rbt.baseline.myrbt.items;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

/**
 * Shuffle row with its own view type.
 */
public class LibraryShuffleItem extends LibraryMusicTuneItem {
    @Override
    public int getViewType() {
        return VIEW_TYPE_LIBRARY_SHUFFLE;
    }

    /** The shuffle's own DTO, which carries its item count. */
    public RingbackDTO getShuffleDetails() {
        return getDto();
    }

}
