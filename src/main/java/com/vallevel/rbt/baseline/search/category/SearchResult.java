/*
 * Holds one category's search results: its category, the ringbacks found, tag items for tag
 * searches, and the total and shown counts. The presenter compares those counts to decide whether
 * a header is visible.
 */
package com.vallevel.rbt.baseline.search.category;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.search.response.tag.SearchTag;

import java.util.ArrayList;
import java.util.List;

public class SearchResult {

    public enum CategoryType {
        ALL("all"),
        SONG("song"),
        ARTIST("artist"),
        ALBUM("album"),
        TAG("tag");

        private final String categoryType;

        CategoryType(String categoryType) {
            this.categoryType = categoryType;
        }

        /**
         * Overloads rather than overrides equals, comparing the lowercase wire name with a string,
         * so SONG.equals("song") is true and SONG.equals("SONG") is false; null yields false.
         */
        public boolean equals(String otherName) {
            return (otherName != null) && categoryType.equals(otherName);
        }

        public String toString() {
            return this.categoryType;
        }
    }

    private CategoryType type;

    public CategoryType getType() {
        return type;
    }

    /**
     * Defaults to SONG. Both constructors start with an empty ringback list but leave items null
     * until setItems is called.
     */
    public SearchResult() {
        this.type = CategoryType.SONG;

        ringbacks = new ArrayList<>();
    }

    public SearchResult(CategoryType type) {
        this.type = type;

        ringbacks = new ArrayList<>();
    }

    private int totalCount;

    private int offset;

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Marks every ringback as RINGBACK_TONE in place while storing the list; passing null throws
     * NullPointerException in the loop after the field has been assigned.
     */
    public void setRingbacks(List<RingbackDTO> ringbacks) {
        this.ringbacks = ringbacks;

        for (RingbackDTO ringback : this.ringbacks){
            ringback.setType(ContentItemType.RINGBACK_TONE);
        }
    }

    public List<RingbackDTO> getRingbacks() {
        return ringbacks;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<SearchTag> items) {
        this.items = items;
    }

    public int getTotalCount() {
        return totalCount;
    }

    private List<RingbackDTO> ringbacks;

    private int shownCount;

    public void setShownCount(int count) {
        shownCount = count;
    }

    public int getShownCount() {
        return shownCount;
    }

    private List<SearchTag> items;

    public List<SearchTag> getItems() {
        return items;
    }
}
