/*
 * Row for one search tag, with view type 2; it stores the category passed in but exposes only the
 * tag.
 */
package com.vallevel.rbt.baseline.search.category;

import com.vallevel.rbt.baseline.search.response.tag.SearchTag;

public class TagItem extends SearchItem {

    SearchTag tag;
    private SearchResult.CategoryType type;

    public TagItem(SearchTag tag, SearchResult.CategoryType type) {
        this.tag = tag;
        this.type = type;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    public SearchTag getTag() {
        return tag;
    }
}
