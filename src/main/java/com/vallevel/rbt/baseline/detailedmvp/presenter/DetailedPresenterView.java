/*
 * Declares the callbacks a presenter of the detail screen receives. Catalog and storefront task
 * results arrive as event objects or as an ErrorResponse, and pricing arrives as a
 * PriceDetailsEvent. The purchase flow reports its steps through calls that take a PurchaseRequest
 * and through the two callbacks without arguments. Messages and error dialogs take plain strings.
 */
package com.vallevel.rbt.baseline.detailedmvp.presenter;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchNameTuneLanguageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeletePlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteTrackMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchaseContentEvent;
import com.vallevel.rbt.baseline.detailedmvp.interactors.PriceDetailsEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseRequest;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionSelectionRequest;

public interface DetailedPresenterView {
    void onManualProfileChart(ManualProfileChartEvent event);

    /**
     * Shares its parameter type with onPlayRuleBatchResponse, so only the method that is called
     * tells the two cases apart.
     */
    void onPlayRuleBatch(PlayRuleBatchEvent event);

    void onRingbackEvent(RingbackEvent event);

    void onSearchNameTuneLanguage(SearchNameTuneLanguageEvent event);

    void onError(ErrorResponse errorResponse);

    void onDeleteMessage(DeleteMessageEvent deleteMessageEvent);

    void onDeletePlayRuleBatch(DeletePlayRuleBatchEvent deletePlayRuleBatchEvent);

    void onDeleteTrackMessage(DeleteTrackMessageEvent deleteTrackMessageEvent);

    void onPlayBack(PlayBackEvent playBackEvent);

    void onPlayRule(PlayRuleEvent playRuleEvent);

    void onPurchaseContent(PurchaseContentEvent purchaseContentEvent);

    /**
     * Takes the same PriceDetailsEvent as onSpecialPricingLoaded, so regular and special pricing
     * are separated by which method runs.
     */
    void onPricingLoaded(PriceDetailsEvent priceDetailsEvent);

    /**
     * Pairs a Constants.Result with the PurchaseRequest it belongs to, so the implementation can
     * act on that request.
     */
    void onRUrlResponse(Constants.Result result, PurchaseRequest request);

    void onRingbackTone(PurchaseRequest request);

    void checkWifiAndPurchase(PurchaseRequest purchaseRequest, SubscriptionSelectionRequest subscriptionSelectionRequest);

    void onPlayRuleBatchResponse(PlayRuleBatchEvent playRuleBatchEvent);

    void onSpecialPricingLoaded(PriceDetailsEvent priceDetailsEvent);

    void showMessage(String message);

    void showErrorDialog(String message);

    void onPurchaseInitiated();

    void onPurchaseSuccess();
}
