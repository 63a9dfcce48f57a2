/*
 * Runs a combo purchase request and handles its two replies through the ComboCallbacks methods.
 * The caller first fills in the parts with the setters, then calls start. start builds a
 * SubscriptionSelectionRequest, copies the billing info into each present part, and sends
 * PurchaseComboRequest with this handler as the callback. purchaseComboSuccess keeps the reply in
 * the static comboResponse. It then either hands off to the parent presenter for third-party
 * consent or reports the outcome directly. After consent, handlePurchaseResult sends the return
 * URL, and rurlSuccess updates the app's held subscription. Because requestBody and comboResponse
 * carry state between these steps, start or handlePurchaseResult must run before the matching
 * reply arrives.
 */
package com.vallevel.rbt.baseline.wiring;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PurchaseComboRequestEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events.RUrlResponseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CGReturnURLRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.PurchaseComboRequest;
import com.vallevel.rbt.baseline.detailedmvp.interactors.DetailedActions;
import com.vallevel.rbt.baseline.detailedmvp.presenter.DetailedPresenterView;
import com.vallevel.rbt.baseline.detailedmvp.presenter.EventCallback;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.controller.PurchaseResultEvent;
import com.vallevel.rbt.baseline.ui.pricing.AssetInfo;
import com.vallevel.rbt.baseline.ui.pricing.NetworkInfo2;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseInfo;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseRequest;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionInfo2;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionSelectionRequest;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class ComboPurchaseHandler implements ComboCallbacks {
	/**
	 * Static, so it is shared by every instance. rurlSuccess passes on whichever successful combo
	 * reply was stored last.
	 */
	static PurchaseRequest comboResponse;
	private EventCallback presenter;
	private DetailedActions detailView;
	private PlayRule playRule;
	/**
	 * Field names don't match their types. listener holds the AssetInfo, eventCallback the
	 * PurchaseInfo, and dataSource the SubscriptionInfo2 given to the setters.
	 */
	private AssetInfo listener;
	private NetworkInfo2 billingInfo;
	private PurchaseInfo eventCallback;
	private SubscriptionInfo2 dataSource;
	private SubscriptionSelectionRequest requestBody;
	private DebugLogger logger = DebugLogger.forClass(ComboPurchaseHandler.class);
	int attempts = 0;
	private DetailedPresenterView parentPresenter;

	public ComboPurchaseHandler(DetailedPresenterView parentPresenter, DetailedActions detailView) {
		this.parentPresenter = parentPresenter;
		this.detailView = detailView;
		EventBus.getDefault().register(this);
	}

	/**
	 * Building combo request
	 */
	private SubscriptionSelectionRequest buildComboRequest() {
		// billingInfo is copied into each non-null part before assembly, so setNetworkInfo must be
		// called before start. Parts that were never set go into the request as null.
		SubscriptionSelectionRequest comboRequest = new SubscriptionSelectionRequest();
		if (dataSource != null) {
			dataSource.setBillingInfo(billingInfo);
		}
		if (eventCallback != null) {
			eventCallback.setBillingInfo(billingInfo);
		}
		if (playRule != null) {
			playRule.setComboApiBillingInfoDto(billingInfo);
		}
		comboRequest.setAsset(listener);
		comboRequest.setPlayRule(playRule);
		comboRequest.setPurchase(eventCallback);
		comboRequest.setSubscription(dataSource);
		return comboRequest;
	}

	/**
	 * Submit combo Request
	 */
	public void start() {
		// Kept because purchaseComboSuccess passes it to checkWifiAndPurchase and rurlSuccess
		// reads its subscription id.
		requestBody = buildComboRequest();
		PurchaseComboRequest.newRequest().requestBody(requestBody).
				callback(ComboPurchaseHandler.this).
				build(DeviceUtils.appContext).
				execute();
	}

	public void setPlayRule(PlayRule accessData) {
		this.playRule = accessData;
	}

	public void setAssetInfo(AssetInfo listener) {
		this.listener = listener;
	}

	public void setNetworkInfo(NetworkInfo2 billingInfo) {
		this.billingInfo = billingInfo;
	}

	public void setPurchaseInfo(PurchaseInfo purchaseInfo) {
		this.eventCallback = purchaseInfo;
	}

	public void setSubscriptionInfo(SubscriptionInfo2 dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Sends the return url of the purchase result together with its combo body
	 */
	public void handlePurchaseResult(PurchaseResultEvent result) {
		// Replaces requestBody with the body from the purchase result, so rurlSuccess reads the
		// subscription that was actually confirmed.
		requestBody = result.getPurchaseRequest();
		CGReturnURLRequest.newRequest().returnUrl(result.getRequestUrl()).callBack(this).purchaseComboBody(result.getPurchaseRequest()).build(DeviceUtils.appContext).execute();

	}

	@Subscribe
	public void onEventMainThread(PurchaseComboRequestEvent event) {

	}

	@Subscribe
	public void onEventMainThread(RUrlResponseEvent event) {

	}

	@Override
	public void purchaseComboSuccess(PurchaseComboRequestEvent event) {
		// When a third-party consent is present, the purchase continues through
		// checkWifiAndPurchase and nothing is reported yet. Otherwise the subscription and
		// play-rule checks run independently. With both present, onPurchaseInitiated and
		// onRingbackTone both run. With neither present, only onPurchaseSuccess runs.
		if (event.getResult() == Constants.Result.SUCCESS) {
			comboResponse = event.getmDto();
			if (comboResponse.getThirdPartyConsent() != null) {
				parentPresenter.checkWifiAndPurchase(comboResponse,requestBody);
			} else {
				DeviceUtils.flagThree = true;
				if (dataSource != null) {
					parentPresenter.onPurchaseInitiated();
					detailView.storeValue(dataSource.getCatalogSubscriptionId(), dataSource.getLabel());
				}
				if (playRule != null) {
					parentPresenter.onRingbackTone(comboResponse);
					if (presenter != null) {
						presenter.eventCallback(event);
					}
				} else
				{
					parentPresenter.onPurchaseSuccess();
				}
			}
		} else {
			// The error is tagged with PURCHASE_COMBO_API before it reaches onError.
			ErrorResponse errorResponse = event.getErrorResponse();
			errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
			parentPresenter.onError(errorResponse);
		}
	}


	@Override
	public void rurlSuccess(RUrlResponseEvent event) {
		if (event.getResult() == Constants.Result.SUCCESS) {
			// A status code of 0 counts as success. Any other code is reported as FAILURE with no
			// response.
			if (event.getrUrlResponseDto().getStatusCode() == 0) {
				// The consent made the charge: the user is marked active, and the held subscription
				// is marked active with the bought plan's id, keeping its other settings.
				detailView.storeValue(null, null);
				Subscription held = BaselineApp.getInstance().getSubscription();
				if (requestBody.getSubscription() != null
						&& requestBody.getSubscription().getCatalogSubscriptionId() != null) {
					// The id is stored as text and parsed here, so a non-numeric id throws
					// NumberFormatException. The status changes only when an id is present.
					held.setCatalogSubscriptionID(Integer.parseInt(requestBody.getSubscription().getCatalogSubscriptionId()));
					held.setStatus(Constants.RbtStatus.ACTIVE.toString());
				}
				// Passes the static reply stored by the earlier purchaseComboSuccess, not anything
				// from this event.
				parentPresenter.onRUrlResponse(Constants.Result.SUCCESS, comboResponse);
			} else {
				parentPresenter.onRUrlResponse(Constants.Result.FAILURE, null);
			}
		} else {
			// Unlike the purchase path, this error reaches onError without an API key being set.
			parentPresenter.onError(event.getErrorResponse());
		}

	}
}
