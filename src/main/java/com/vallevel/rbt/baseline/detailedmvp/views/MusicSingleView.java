package com.vallevel.rbt.baseline.detailedmvp.views;

import android.graphics.Bitmap;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.bookmark.MultiplePricingUIDTO;

import java.util.ArrayList;

/**
 * A music tune's detail view: its pricing block and the list of suggested tunes below it. The
 * screens implement the methods their layout supports; the optional ones default to doing nothing.
 */
public interface MusicSingleView {

    // ---- suggestions ------------------------------------------------------------------------

    void showSuggestions();

    void showPaginationProgress();

    void hidePaginationProgress();

    void openChartView(ChartDTO chartDTO);

    default void showSuggestionsSection() {
        showSuggestions();
    }

    default void hideSuggestions() {
    }

    default void hideSuggestionsLayout() {
    }

    default void hideSuggestionsContainer() {
    }

    default void hideSuggestionsTitle() {
    }

    default void hideSuggestionsList() {
    }

    default void showSuggestionsProgress() {
    }

    default void hideSuggestionsProgress() {
    }

    default void showLoadMoreProgress() {
        showPaginationProgress();
    }

    default void hideLoadMoreProgress() {
        hidePaginationProgress();
    }

    default void reloadSuggestions() {
    }

    default void collapseSuggestions() {
    }

    default void onSuggestionsRefresh() {
    }

    // The presenter hands over each page of suggestions by this one; the content screen lists it by
    // showChartItems and the activity by onChartLoaded.
    default void showMusicSuggestions(ChartDTO chartDTO) {
        showChartItems(chartDTO);
    }

    default void showChart(ChartDTO chartDTO) {
    }

    default void showChartItems(ChartDTO chartDTO) {
        onChartLoaded(chartDTO);
    }

    default void onChartLoaded(ChartDTO chartDTO) {
    }

    default void showChartError(String message) {
    }

    default void onNoContent() {
    }

    // ---- pricing ----------------------------------------------------------------------------

    void hidePricingIcons();

    void disablePricingClicks();

    void showPricingInfo();

    default void enablePricingClick() {
    }

    default void enablePricingClicks() {
    }

    default void updatePricingVisibility() {
    }

    default void updatePricingLayout() {
    }

    default void clearPricing() {
    }

    default void updatePricingInfo(String price, String appliedPrice, boolean isFreeTrial) {
    }

    default void onPricingLoaded(MultiplePricingUIDTO pricing) {
    }

    default void onPricingSelected(MultiplePricingUIDTO pricing) {
    }

    // The presenter hands over the loaded options and the first one by these two; a screen shows
    // them by its own methods for a picked option and for the option list.
    default void selectDefaultPricing(MultiplePricingUIDTO pricing) {
        onPricingSelected(pricing);
    }

    default void onPricingListLoaded(ArrayList<MultiplePricingUIDTO> pricingList) {
        showMultiplePricing(pricingList);
    }

    default void showMultiplePricing(ArrayList<MultiplePricingUIDTO> pricingList) {
    }

    default void shouldShowOffersDialog() {
    }

    default void setProfileSubTypeRingback() {
    }

    // ---- tune details -----------------------------------------------------------------------

    default void onDetailsPending() {
    }

    default void onAllDetailsLoaded() {
    }

    default void refreshRingbackDetails() {
    }

    default void onProfileLoaded() {
    }

    default void onAddedToCart() {
    }

    default void onPreviewStarted() {
    }

    default void showProgress(boolean show) {
    }

    default void showErrorMessage(String message) {
    }

    default void setAllCallerAlbumArt(Bitmap bitmap) {
    }

    default void loadImageBitmap(Bitmap bitmap) {
    }

    default void loadBitmapPreview(Bitmap bitmap) {
    }

    default void loadPreviewImage(Bitmap bitmap) {
    }

    default void resizePreview(float height) {
    }

    default void setPreviewHeight(int height) {
    }
}
