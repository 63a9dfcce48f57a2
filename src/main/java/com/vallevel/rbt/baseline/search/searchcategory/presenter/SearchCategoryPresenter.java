/*
 * Drives the search view from a SearchService. loadCachedResults shows stored tag suggestions or a
 * paging loader. search issues a query and turns the asynchronous callback's list of category
 * results into a flat list of header, song and tag rows for the view. Only the view and service
 * passed to the constructor are shared, and no state is kept between searches.
 */
package com.vallevel.rbt.baseline.search.searchcategory.presenter;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.search.api.SearchService;
import com.vallevel.rbt.baseline.search.response.tag.SearchTag;
import com.vallevel.rbt.baseline.search.category.HeaderItem;
import com.vallevel.rbt.baseline.search.category.SearchItem;
import com.vallevel.rbt.baseline.search.category.SearchResult;
import com.vallevel.rbt.baseline.search.category.SongItem;
import com.vallevel.rbt.baseline.search.category.TagItem;
import com.vallevel.rbt.baseline.search.searchcategory.view.TagSuggestionsView;

import java.util.ArrayList;
import java.util.List;

public class SearchCategoryPresenter implements SearchCategoryContract {


    private TagSuggestionsView view;
    private SearchService repository;
    public static final String TAG=SearchCategoryPresenter.class.getSimpleName();

    public SearchCategoryPresenter(TagSuggestionsView view, SearchService repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void loadCachedResults() {

        // Null and empty lists both fall to the else branch, which shows paging progress instead
        // of suggestions.
        List<SearchTag> items = repository.getSearchTags();

        if(items != null && items.size()>0){

            view.hidePagingProgress();
            view.showSuggestions(items);
        }
        else {
            view.showPagingProgress();
        }
    }

    @Override
    public void search(final String query){
        
        // Before the request, the view is put into loading, no-results and paging-progress states;
        // the callbacks later hide loading and replace the content.
        view.showLoading();
        view.showNoResults();
        view.showPagingProgress();

        SearchService.SearchListCallback callback = new SearchService.SearchListCallback() {
            @Override
            public void onFailure(ErrorResponse error) {

                view.hideLoading();
                view.showError(ErrorHandler.getErrorMessageFromErrorCode(error));
            }

            @Override
            public void onSuccess(List<SearchResult> results) {

                view.hideLoading();

                // An empty list shows the empty message with the original query, which is why
                // query is final for the anonymous callback.
                if(results.size()>0) {

                    ArrayList<SearchItem> searchItems = new ArrayList<>();

                    for (SearchResult result : results) {

                        // Results with a null ringback list are skipped entirely; tag results go
                        // through this check too, even though their rows come from getItems.
                        if (result.getRingbacks() != null) {

                            HeaderItem header = new HeaderItem(result.getType());

                            // For example, a total of 25 with 10 shown makes the header visible,
                            // and equal counts hide it.
                            if (result.getTotalCount() > result.getShownCount()) {

                                header.setVisibility(true);
                            } else
                                header.setVisibility(false);

                            searchItems.add(header);

                            // Tag results: only the first three tags are listed
                            if (result.getType()== SearchResult.CategoryType.TAG) {

                                // The loop runs over every tag without breaking; with five tags, i
                                // reaches 5 but only the tags at 0 to 2 become TagItems.
                                int i = 0;
                                for(SearchTag searchTag : result.getItems()){
                                    if (i < 3) {
                                        searchItems.add(new TagItem(searchTag,result.getType()));
                                    }
                                    i++;
                                }
                            } else {

                                for (RingbackDTO ringback : result.getRingbacks()) {

                                    searchItems.add(new SongItem(ringback, result.getType()));
                                }
                            }
                        }
                    }
                    view.showSearchResults(searchItems);
                }

                else {

                    view.showEmptyMessage(query);
                }
            }
        };

        repository.search(query,callback);
    }
}
