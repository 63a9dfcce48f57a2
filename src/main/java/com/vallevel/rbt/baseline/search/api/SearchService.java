/*
 * Declares asynchronous search in three forms. A combined search reports a list of result
 * sections. A category search reports one section, an empty result or a failure. A lookup returns
 * the stored search tags.
 */
package com.vallevel.rbt.baseline.search.api;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.search.response.tag.SearchTag;
import com.vallevel.rbt.baseline.search.category.SearchResult;

import java.util.List;

public interface SearchService {

    void search(String query, SearchListCallback callback);
    void searchByCategory(String query, SearchResult.CategoryType category, String languageId, int offset, SearchItemCallback callback);
    List<SearchTag> getSearchTags();

    interface SearchListCallback {

        void onSuccess(List<SearchResult> items);

        void onFailure(ErrorResponse errorResponse);
    }

    interface SearchItemCallback {

        void onSuccess(SearchResult item);

        /**
         * Sent when a response yields no sections at all, separately from failure.
         */
        void onEmpty();

        void onFailure(ErrorResponse errorResponse);
    }
}
