/*
 * Models a category header row for the search list. It holds the category and a visibility flag
 * that starts visible, and it resolves its title from string resources through the application
 * context. View type 0 sets it apart from song and tag rows.
 */
package com.vallevel.rbt.baseline.search.category;

import android.view.View;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

public class HeaderItem extends SearchItem {

    private SearchResult.CategoryType type;
    private int visibility = View.VISIBLE;

    public HeaderItem(SearchResult.CategoryType type) {
        this.type = type;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    /**
     * True maps to View.VISIBLE and false to View.GONE; the presenter passes true when a
     * category's total count exceeds its shown count.
     */
    public void setVisibility(boolean showLoader) {
        this.visibility = showLoader ? View.VISIBLE : View.GONE;
    }

    public SearchResult.CategoryType getType() {

        return type;
    }

    public int getVisibility() {
        return visibility;
    }

    public String getTitle() {
        // ALL has no case, so it keeps this empty title; a null type makes the switch throw
        // NullPointerException.
        String title = "";
        switch (type) {
            case ALBUM : title = DeviceUtils.appContext.getString(R.string.search_category_header_item_album);
                        break;
            case SONG : title = DeviceUtils.appContext.getString(R.string.search_category_header_item_song);
                        break;
            case TAG : title = DeviceUtils.appContext.getString(R.string.search_category_header_item_tag);
                        break;
            case ARTIST : title = DeviceUtils.appContext.getString(R.string.search_category_header_item_artist);
                        break;
        }
        return title;
    }
}
