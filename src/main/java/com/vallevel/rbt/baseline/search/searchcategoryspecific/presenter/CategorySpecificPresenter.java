/*
 * Declares the actions a category-specific search screen can ask for: load the language filter
 * list, start a search, and fetch the next page of that search.
 */
package com.vallevel.rbt.baseline.search.searchcategoryspecific.presenter;

import com.vallevel.rbt.baseline.search.category.SearchResult;

public interface CategorySpecificPresenter {

    void loadLanguages();

    void search(String query, SearchResult.CategoryType categoryType, String languageCode);

    void loadMore(String query, SearchResult.CategoryType categoryType, String languageCode);
}
