/*
 * Drives a paged, category-filtered search and the language filter list for a
 * SearchResultCategoryView. search resets the paging state, clears the view and requests the first
 * page; loadMore requests further pages only while no request is running and fewer items than the
 * reported total have been requested. Both go through requestResults, whose callback updates
 * offset, loading and totalCount and then tells the view which indicators to hide and what to
 * show. The offset value at callback time decides whether first-page or pagination feedback
 * applies.
 */
package com.vallevel.rbt.baseline.search.searchcategoryspecific.presenter;

import com.google.gson.internal.LinkedTreeMap;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.LanguageDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.search.api.SearchService;
import com.vallevel.rbt.baseline.search.category.SearchItem;
import com.vallevel.rbt.baseline.search.category.SearchResult;
import com.vallevel.rbt.baseline.search.category.SongItem;
import com.vallevel.rbt.baseline.search.searchcategoryspecific.view.SearchResultCategoryView;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategorySpecificSearchPresenter implements CategorySpecificPresenter {

    private SearchResultCategoryView view;
    private SearchService searchInteractor;

    /**
     * Start index of the next page to request; 0 marks the first page, and it grows by 10 after
     * each successful response.
     */
    private int offset;

    private int pageSize;
    /**
     * Total reported by the last successful response; it stays 0 until one arrives, so loadMore
     * does nothing before the first result.
     */
    private int totalCount;
    /**
     * Set while a request is running so loadMore cannot start an overlapping request; each
     * callback path clears it.
     */
    private boolean loading = false;

    public CategorySpecificSearchPresenter(SearchResultCategoryView view, SearchService searchInteractor) {

        this.view = view;
        this.searchInteractor = searchInteractor;
    }

    private void requestResults(final String query, final SearchResult.CategoryType categoryType, String languageCode) {
        loading = true;
        searchInteractor.searchByCategory(query,
                categoryType, languageCode, offset, new SearchService.SearchItemCallback() {

                    @Override
                    public void onSuccess(SearchResult result) {
                        loading = false;
                        // Offset has not advanced yet, so 0 here means this response answers the
                        // first-page request started by search.
                        if (offset == 0) {
                            view.hideLoading();
                        } else {
                            view.hidePaginationProgress();
                        }
                        // The step is a fixed 10, not the shown count; with a total of 25, offsets
                        // go 0, 10, 20, 30 and loadMore stops once 30 is no longer below 25.
                        offset = offset + 10;
                        pageSize = result.getShownCount();
                        totalCount = result.getTotalCount();
                        List<SearchItem> items = new ArrayList<>();
                        // Each ringback in the response becomes a SongItem tagged with the
                        // searched category.
                        for (RingbackDTO ringbackDTO : result.getRingbacks()) {
                            items.add(new SongItem(ringbackDTO, categoryType));
                        }

                        view.hideLoading();
                        view.showNoResults();
                        view.showSearchResults(items);
                    }

                    @Override
                    public void onEmpty() {
                        loading = false;
                        view.hideLoading();
                        // An empty first page means nothing matched, while an empty later page
                        // only ends paging, so just its progress indicator is hidden.
                        if (offset == 0) {
                            view.showEmptyMessage(query);
                        } else {
                            view.hidePaginationProgress();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResponse errorResponse) {
                        loading = false;
                        view.hideLoading();
                        // Only a paged request showed the pagination indicator, so only then is
                        // there one to hide.
                        if (offset > 0) {
                            view.hidePaginationProgress();
                        }
                        view.showError(ErrorHandler.getErrorMessageFromErrorCode(errorResponse));
                    }
                });
    }

    @Override
    public void loadLanguages() {
        List<LanguageDTO> languageDTOArrayList = new ArrayList<>();
        // Values are copied out of the app-wide language map and sorted by LanguageDTO's own
        // ordering.
        LinkedTreeMap<String, LanguageDTO> localLangaugesMap = BaselineApp.getLanguages();
        for (String key : localLangaugesMap.keySet()) {
            languageDTOArrayList.add(localLangaugesMap.get(key));
        }
        Collections.sort(languageDTOArrayList);

        // A default entry is put at position 0 ahead of the sorted languages; its index "-999" is
        // what makes it distinct from the real entries.
        LanguageDTO languageDTO = new LanguageDTO(DeviceUtils.appContext.getString(R.string.default_language_filter));
        languageDTO.setIndex("-999");
        languageDTOArrayList.add(0, languageDTO);
        view.showLanguageFilter(languageDTOArrayList);
    }

    @Override
    public void search(String query, SearchResult.CategoryType categoryType, String languageCode) {
        // Offset must be reset before the request so the callback treats the reply as a first
        // page.
        offset = 0;
        view.showLoading();
        view.clearSearchResults();
        requestResults(query, categoryType, languageCode);
    }

    @Override
    public void loadMore(String query, SearchResult.CategoryType categoryType, String languageCode) {
        // Both checks are needed: loading stops duplicate requests while scrolling, and offset
        // against totalCount stops requests past the end.
        if (!loading && offset < totalCount) {
            view.showPaginationProgress();
            requestResults(query, categoryType, languageCode);
        }
    }
}
