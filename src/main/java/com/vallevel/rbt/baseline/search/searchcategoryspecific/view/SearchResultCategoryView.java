/*
 * Declares the presenter callbacks the search-category screen needs beyond tag suggestions: the
 * language filter list, clearing results, and pagination progress.
 */
package com.vallevel.rbt.baseline.search.searchcategoryspecific.view;

import com.vallevel.rbt.baseline.Database.catalog.dto.LanguageDTO;
import com.vallevel.rbt.baseline.search.searchcategory.view.TagSuggestionsView;

import java.util.List;

public interface SearchResultCategoryView extends TagSuggestionsView {


    void showLanguageFilter(List<LanguageDTO> languages);

    void clearSearchResults();

    void showPaginationProgress();


    void hidePaginationProgress();
}
