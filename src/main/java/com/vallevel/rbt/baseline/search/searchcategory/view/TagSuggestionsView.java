/*
 * Lists the screen operations a tag-suggestion search screen offers: loading and paging
 * indicators, error, empty and no-result states, and display of tag suggestions or search results.
 */
package com.vallevel.rbt.baseline.search.searchcategory.view;

import com.vallevel.rbt.baseline.search.response.tag.SearchTag;
import com.vallevel.rbt.baseline.search.category.SearchItem;

import java.util.List;

public interface TagSuggestionsView {
    void showLoading();

    void hideLoading();

    void showError(String message);

    void showEmptyMessage(String query);

    void showNoResults();

    void showPagingProgress();

    void hidePagingProgress();

    void showSuggestions(List<SearchTag> songItems);

    void showSearchResults(List<SearchItem> searchResult);
}
