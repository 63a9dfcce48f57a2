/*
 * Operations a search presenter offers: run a query, or load cached tag suggestions.
 */
package com.vallevel.rbt.baseline.search.searchcategory.presenter;

public interface SearchCategoryContract {

    void search(String query);
    void loadCachedResults();
}
