/*
 * Row for one ringback in the search list, with view type 1, keeping the category of the result it
 * came from, which getType exposes.
 */
package com.vallevel.rbt.baseline.search.category;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

public class SongItem extends SearchItem {

    RingbackDTO ringback;
    private SearchResult.CategoryType type;

    @Override
    public int getViewType() {
        return 1;
    }

    public SongItem(RingbackDTO ringback, SearchResult.CategoryType type) {
        this.ringback = ringback;
        this.type = type;
    }

    public RingbackDTO getRingback() {
        return ringback;
    }

    public SearchResult.CategoryType getType() {
        return type;
    }
}
