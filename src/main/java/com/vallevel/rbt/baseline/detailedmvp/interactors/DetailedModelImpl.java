/*
 * Turns detail-screen requests into storefront and catalog network calls: purchases, setting and
 * deleting play rules, special-caller batches, profile charts, ringback lookups and name-tune
 * search. Each async call reports back to the DetailedPresenterView it was given, through a
 * SUCCESS or FAILURE event. User-state checks read the UserSettingsDataSource settings store,
 * BaselineApp and shared preferences. Many interface methods are aliases that delegate to another
 * method in this class. Fields cache the last value read or computed, so call order matters. The
 * msisdn is cached by getStatusMessage and later read by isOptedIn and getAuthToken, and
 * buildCallerKey sets valuesDiffer, which isCallerVerified and isRetryAllowed then read.
 */
package com.vallevel.rbt.baseline.detailedmvp.interactors;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.gson.internal.LinkedTreeMap;
import com.vallevel.rbt.baseline.Database.catalog.dto.BlockNonNetworkAndWifi;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.NetworkTypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NonSupportedUserTypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchResultsDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetManualProfileChartRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetRingbackRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.SearchRequestForNameTuneLanguages;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchNameTuneLanguageEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Purchase;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeletePlayRuleBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeleteTrackMessage;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequestSync;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteSongFromPurchasedRBTListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetNetworkTypeRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.PurchaseContentRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.SetDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.SplCallerBatchRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeletePlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteTrackMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchaseContentEvent;
import com.vallevel.rbt.baseline.detailedmvp.presenter.DetailedPresenterView;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.wiring.ComboPurchaseHandler;
import com.vallevel.rbt.baseline.wiring.PlayRuleDeleteRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.ui.purchase.SubscriptionFlow;
import com.vallevel.rbt.baseline.ui.controller.DialogEvent;
import com.vallevel.rbt.baseline.ui.pricing.AssetInfo;
import com.vallevel.rbt.baseline.ui.pricing.NetworkInfo2;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseInfo;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionInfo2;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no presenter of its own. Each async method passes the presenter into an anonymous
 * BaseLineAPICallBack, so results go to whichever presenter started that request.
 */
public class DetailedModelImpl implements DetailedActions {
	/**
	 * Last USER_ID setting read by getLanguage.
	 */
	private String userId = null;
	/**
	 * Null until getStatusMessage (or getSession) runs. isOptedIn and getAuthToken read this field
	 * rather than the setting, so calling them first passes null.
	 */
	private String msisdn = null;
	/**
	 * Result of the last buildCallerKey call. It is kept across calls, so when both inputs are
	 * null or empty the previous result is returned again (null on the first call).
	 */
	private String resolvedValue = null;
	/**
	 * Cache of the last isRingbackActive result.
	 */
	private boolean subscribed = false;
	/**
	 * Cache of the last isOptedIn result.
	 */
	private boolean userInfoLoaded = false;
	/**
	 * Set true by buildCallerKey on a case-insensitive match. isRetryAllowed overwrites it with
	 * its own result.
	 */
	private boolean valuesMatch = false;
	private boolean priceFlag = false;
	private boolean operatorFlag = false;
	/**
	 * Set true only by buildCallerKey when both inputs are non-empty and differ. Nothing in this
	 * class sets it back to false, so once true, isCallerVerified stays true for the life of this
	 * object.
	 */
	private boolean valuesDiffer = false;


	/**
	 * Prefers is_caller_valid whenever it is non-empty and falls back to is_user_calling_party;
	 * the comparison only sets flags. Examples: ("ABC","abc") sets valuesMatch and returns "ABC";
	 * ("A","B") sets valuesDiffer and returns "A"; (null,"B") returns "B"; (null,"") returns
	 * whatever the previous call left in resolvedValue.
	 */
	@Override
	public String buildCallerKey(String is_caller_valid, String is_user_calling_party) {
		// Both values must be present for the match/differ flags to be touched. With only one
		// value present, neither flag changes.
		if(is_caller_valid != null && is_user_calling_party != null && !is_caller_valid.isEmpty() && !is_user_calling_party.isEmpty()) {
			if(is_caller_valid.equalsIgnoreCase(is_user_calling_party)) {
				valuesMatch = true;
				resolvedValue = is_caller_valid;
			} else {
				valuesDiffer = true;
				resolvedValue = is_caller_valid;
			}
		} else if(is_caller_valid != null && !is_caller_valid.isEmpty()) {
			resolvedValue = is_caller_valid;
		} else if(is_user_calling_party != null && !is_user_calling_party.isEmpty()) {
			resolvedValue = is_user_calling_party;
		}
		return resolvedValue;
	}

	/**
	 * Copies the map into a new one whose keys keep only their digits; values are unchanged.
	 * Example: key "+1 (555) 010" becomes "1555010". A key with no digits becomes "". A null map
	 * or null key throws NullPointerException.
	 */
	@Override
	public HashMap<String, String> signParameters(HashMap<String, String> mySignedParameters) {
		HashMap<String, String> user_params = new HashMap<String, String>();

		for (Map.Entry<String, String> pairs : mySignedParameters.entrySet()) {

			String key = pairs.getKey();
			String value = pairs.getValue();
			// keep only the digits of the key
			key = key.replaceAll("[^0-9]+", "");

			// Keys that reduce to the same digits collide. HashMap iteration order is unspecified,
			// so which value survives is not predictable.
			user_params.put(key, value);

		}

		return user_params;
	}
	/**
	 * Sends a purchase for the tone's ID and type, with the quoted price and currency from
	 * Configuration and canAddToLib false. The outcome becomes a PurchaseContentEvent for
	 * presenter.onPurchaseContent. getType() must be non-null, because toString is called on it
	 * while the request is built.
	 */
	@Override
	public void selectRingback(RingbackDTO ringBackToneItem, final DetailedPresenterView presenter) {
		PurchaseContentRequest.newRequest().mediaID(ringBackToneItem.getID()).itemType(ringBackToneItem.getType().toString()).encodingID("34").quotedPrice(Configuration.QUOTED_PRICE).quotedCurrency("" + Configuration.getCurrency().toString()).canAddToLib(false).callback(new BaseLineAPICallBack() {

			@Override
			public void success(Object responseDTO) {
				handlePurchase((Purchase) responseDTO);
			}

			@Override
			public void failed(ErrorResponse response) {
				PurchaseContentEvent event = new PurchaseContentEvent(Constants.Result.FAILURE, response);
				presenter.onPurchaseContent(event);
			}

			// The success payload is cast to Purchase, so the request must deliver that type or a
			// ClassCastException is thrown inside the callback.
			public void handlePurchase(Purchase response) {
				PurchaseContentEvent event = new PurchaseContentEvent(Constants.Result.SUCCESS,
						response);
				presenter.onPurchaseContent(event);
			}

		}).retailPriceID("1").build(DeviceUtils.appContext).execute();
	}

	/**
	 * Sets a default play rule for the given caller type, with MSISDN "0" and reverse off, and
	 * reports a PlayRuleEvent.
	 */
	@Override
	public void setCallingParty(CallingParty.CallingPartyType type, PlayRule playRule, final DetailedPresenterView presenter) {
		SetDefaultPlayRuleRequest.SetDefaultPlayRuleRequestBuilder builder = new SetDefaultPlayRuleRequest.SetDefaultPlayRuleRequestBuilder();
		builder.setPlayRule(playRule);
		builder.setMSISDN("0");
		builder.setReverse(false);
		builder.setCallerType(type);
		builder.callback(new BaseLineAPICallBack() {

			@Override
			public void success(Object responseDTO) {
				handlePlayRule((PlayRule) responseDTO);
			}

			@Override
			public void failed(ErrorResponse response) {
				// The failure path calls the presenter without the null check used on success, so
				// a null presenter only survives successful responses.
				PlayRuleEvent event = new PlayRuleEvent(Constants.Result.FAILURE, response);
				presenter.onPlayRule(event);
			}

			public void handlePlayRule(PlayRule response) {
				PlayRuleEvent event = new PlayRuleEvent(Constants.Result.SUCCESS, response);
				if (presenter != null) {
					presenter.onPlayRule(event);
				}

			}
		});
		builder.build(DeviceUtils.appContext).execute();
	}


	/**
	 * Sends a request to remove the asset with this ID and item type from the purchased list,
	 * passing the selection-model flag through. The result is reported as a
	 * DeleteTrackMessageEvent in both cases.
	 */
	@Override
	public void updateDuration(final DetailedPresenterView presenter, long currentPlayingClipId, String currentPlayingClipIdString, boolean selectionmodelenabled) {

		DeleteSongFromPurchasedRBTListRequest.newRequest().assetId(currentPlayingClipId).itemType(currentPlayingClipIdString).isSelectionModelEnabled(selectionmodelenabled).callBack(new BaseLineAPICallBack() {

			@Override
			public void success(Object responseDTO) {
				handleDeleteTrackMessage((DeleteTrackMessage) responseDTO);
			}

			@Override
			public void failed(ErrorResponse response) {

				DeleteTrackMessageEvent event = new DeleteTrackMessageEvent(Constants.Result.FAILURE, response);
				presenter.onDeleteTrackMessage(event);
			}

			public void handleDeleteTrackMessage(DeleteTrackMessage response) {
				DeleteTrackMessageEvent event = new DeleteTrackMessageEvent(Constants.Result.SUCCESS, response);
				presenter.onDeleteTrackMessage(event);
			}
		}).build(DeviceUtils.appContext).execute();

	}

	/**
	 * Submits one special-caller batch with caller type CALLER and play rule type NORMAL_RBT.
	 * Unlike most requests here, it is built with BaselineApp.getInstance() rather than
	 * DeviceUtils.appContext.
	 */
	@Override
	public void submitBatch(final DetailedPresenterView presenter, BatchRequestListDTO dto, List<String> phoneNumbers, List<String> playRuleNumbers) {
		SplCallerBatchRequest.newRequest().requestBody(new BaseLineAPICallBack() {

			@Override
			public void success(Object responseDTO) {
				handleBatchResponse((PlayRuleBatchResponse) responseDTO);
			}

			@Override
			public void failed(ErrorResponse response) {
				// Failure and success go to different presenter methods: onPlayRuleBatch here, and
				// onPlayRuleBatchResponse on success. Both events are tagged NORMAL_RBT.
				PlayRuleBatchEvent event = new PlayRuleBatchEvent(Constants.Result.FAILURE, response);
				event.setType(Constants.Play_Rule_Type.NORMAL_RBT);
				presenter.onPlayRuleBatch(event);

			}

			public void handleBatchResponse(PlayRuleBatchResponse response) {
				PlayRuleBatchEvent event = new PlayRuleBatchEvent(Constants.Result.SUCCESS, response) {
				};
				event.setType(Constants.Play_Rule_Type.NORMAL_RBT);
				presenter.onPlayRuleBatchResponse(event);
			}
		}, dto, CallingParty.CallingPartyType.CALLER, phoneNumbers,playRuleNumbers).playRuleType(Constants.Play_Rule_Type.NORMAL_RBT).build(BaselineApp.getInstance()).execute();

	}



	/**
	 * Starts a SubscriptionFlow for the SPECIAL_CALLERS dialog, passing the USER_ID from
	 * getLanguage, true and modelRingtone. On failure the error code is mapped to a message and
	 * shown in a dialog.
	 */
	@Override
	public void showSelection(final DetailedPresenterView presenter, final String modelRingtone) {

		SubscriptionFlow flow = new SubscriptionFlow(new BaseLineAPICallBack() {
			@Override
			public void success(Object responseDTO) {
				handleDialogEvent((DialogEvent) responseDTO);
			}

			@Override
			public void failed(ErrorResponse response) {
				presenter.showErrorDialog(ErrorHandler.getErrorMessageFromErrorCode(response));

			}

			public void handleDialogEvent(DialogEvent response) {
				// Records the local subscription state before telling the presenter, with an empty
				// class of service. storeValue parses modelRingtone as an int, so a non-numeric,
				// non-null value throws here.
				storeValue(modelRingtone, "");
				presenter.onPurchaseSuccess();
			}

		}, getLanguage(), true, modelRingtone, Constants.DialogType.SPECIAL_CALLERS);
		flow.start();

	}

	/**
	 * Chooses one of three PriceDetailsLoader paths, and the presenter is handed to the loader.
	 * Multiple price points for a BRT user load the subscription list; multiple price points
	 * otherwise load price details; a single price point only refreshes the subscription.
	 */
	@Override
	public void applySettings(final DetailedPresenterView presenter, boolean isMultiplePricePoint, String ringbackId, RingbackDTO ringbackItem, boolean isBRTUser) {
		PriceDetailsLoader priceDetailsLoader = new PriceDetailsLoader(DeviceUtils.appContext, isMultiplePricePoint, presenter);

		if (isMultiplePricePoint) {

			if (isBRTUser) {
				priceDetailsLoader.loadSubscriptionList(ringbackItem, ringbackId);
			} else {
				priceDetailsLoader.loadPriceDetails(ringbackItem, ringbackId);
			}

		} else {
			priceDetailsLoader.refreshSubscription();
		}

	}

	/**
	 * Deletes the play rule for one contact. The dto is wrapped in a one-element list and sent
	 * with "DELETE" and the tone ID in a single PlayRuleDeleteRequest. Failure is reported to
	 * onPlayRuleBatch, and success as a DeletePlayRuleBatchEvent to onDeletePlayRuleBatch.
	 */
	@Override
	public void saveContact(final String playRuleID, ContactDetailsDTO dto, final String modelRingtone, final DetailedPresenterView presenter) {
		final List<ContactDetailsDTO> list = new ArrayList<ContactDetailsDTO>();
		list.add(dto);

		List<String> playRules = new ArrayList<String>();
		int c=0;

		for(ContactDetailsDTO dtos:list) {
			playRules.add(playRuleID);
			c++;
		}

		new PlayRuleDeleteRequest(DeviceUtils.appContext,"DELETE",list,modelRingtone,new BaseLineAPICallBack() {
			@Override
			public void success(Object responseDTO) {
				handleDeletePlayRuleBatch((DeletePlayRuleBatchResponse) responseDTO);
			}

			@Override
			public void failed(ErrorResponse response) {
				PlayRuleBatchEvent event = new PlayRuleBatchEvent(Constants.Result.FAILURE, response);
				presenter.onPlayRuleBatch(event);
			}

			public void handleDeletePlayRuleBatch(DeletePlayRuleBatchResponse response) {
				DeletePlayRuleBatchEvent event = new DeletePlayRuleBatchEvent(Constants.Result.SUCCESS, response) {
				};
				presenter.onDeletePlayRuleBatch(event);
			}
		}).execute();

	}

	/**
	 * Returns the USER_ID setting value and caches it in userId. getReferenceId and showSelection
	 * depend on it.
	 */
	@Override
	public String getLanguage() {
		userId = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("USER_ID").getValue();
		return userId;
	}

	/**
	 * Entry point for combo purchases, with three paths tried in order. If non-network and Wi-Fi
	 * blocking is on, the network type is fetched and the purchase runs only if it does not match
	 * the configured block response. Otherwise, if non-network CG is supported, the network type
	 * is fetched and the purchase always runs with it. Otherwise the purchase runs at once,
	 * without network info.
	 */
	@Override
	public void removeRuleAction(final DetailedPresenterView presenter, final AssetInfo assetInfo, final PlayRule playRule, final PurchaseInfo purchaseInfo, final SubscriptionInfo2 subscriptionInfo) {
		// Sets the global flag only when a connection is present. It is never cleared here, and
		// the purchase continues whether or not a connection exists.
		if (DeviceUtils.hasActiveConnection(DeviceUtils.appContext)) {
			DeviceUtils.connectionChecked = true;
		}
		AppFeatureFlags featureFlags = new AppFeatureFlags();
		if (featureFlags.shouldBlockNonNetworkAndWifi()) {
			// the network type decides whether the purchase is blocked
			GetNetworkTypeRequest.newRequest().setBaselineAPICallBack(new BaseLineAPICallBack() {
				@Override
				public void success(Object responseDTO) {
					handleNetworkType((NetworkTypeDTO) responseDTO);
				}

				@Override
				public void failed(ErrorResponse response) {
					presenter.onError(response);
				}

				public void handleNetworkType(NetworkTypeDTO networkTypeDTO) {
					// The fetched network type is stored app-wide before the block check, so it is
					// saved even when the purchase is then blocked.
					BaselineApp.getInstance().setNetworkType(networkTypeDTO);
					String networkType = networkTypeDTO.getNetworkType();
					// This walks a chain of config objects. Any null link throws a
					// NullPointerException inside the callback.
					BlockNonNetworkAndWifi blockNonNetworkAndWifi = BaselineApp.getInstance().getAppConfig().getAppDTO().getConsentGateWayDTO().getBlockNonNetworkAndWifi();
					// Case-insensitive match. Example: block response "WIFI" and network type
					// "wifi" show the configured message, and no purchase starts. A null network
					// type always lets the purchase continue.
					if (networkType != null && blockNonNetworkAndWifi.getBlockResponseMessage() != null && blockNonNetworkAndWifi.getBlockResponseMessage().equalsIgnoreCase(networkType)) {
						presenter.showMessage(blockNonNetworkAndWifi.getMessageInfo());
					} else {
						NetworkInfo2 networkInfo = new NetworkInfo2();
						networkInfo.setNetworkType(networkTypeDTO.getNetworkType());
						// DetailedModelImpl.this is required because plain this inside the
						// anonymous callback would be the callback itself.
						ComboPurchaseHandler handler = new ComboPurchaseHandler(presenter, DetailedModelImpl.this);
						handler.setAssetInfo(assetInfo);
						handler.setPlayRule(playRule);
						handler.setPurchaseInfo(purchaseInfo);
						handler.setSubscriptionInfo(subscriptionInfo);
						handler.setNetworkInfo(networkInfo);
						handler.start();
					}
				}
			}).build(BaselineApp.getInstance()).execute();
		} else if (featureFlags.isNonNetworkCgSupported()) {
			GetNetworkTypeRequest.newRequest().setBaselineAPICallBack(new BaseLineAPICallBack() {
				@Override
				public void success(Object responseDTO) {
					handleNetworkType((NetworkTypeDTO) responseDTO);
				}

				@Override
				public void failed(ErrorResponse response) {
					presenter.onError(response);
				}

				public void handleNetworkType(NetworkTypeDTO networkTypeDTO) {
					BaselineApp.getInstance().setNetworkType(networkTypeDTO);
					NetworkInfo2 networkInfo = new NetworkInfo2();
					networkInfo.setNetworkType(networkTypeDTO.getNetworkType());
					ComboPurchaseHandler handler = new ComboPurchaseHandler(presenter, DetailedModelImpl.this);
					handler.setAssetInfo(assetInfo);
					handler.setPlayRule(playRule);
					handler.setPurchaseInfo(purchaseInfo);
					handler.setSubscriptionInfo(subscriptionInfo);
					handler.setNetworkInfo(networkInfo);
					handler.start();
				}
			}).build(BaselineApp.getInstance()).execute();
		} else {
			// This path sets no NetworkInfo on the handler, unlike the two paths that fetch the
			// network type.
			ComboPurchaseHandler handler = new ComboPurchaseHandler(presenter, this);
			handler.setAssetInfo(assetInfo);
			handler.setPlayRule(playRule);
			handler.setPurchaseInfo(purchaseInfo);
			handler.setSubscriptionInfo(subscriptionInfo);
			handler.start();
		}
	}

	/**
	 * Requests the first page of the manual profile chart for the group, from offset 0 up to
	 * Configuration.max_profile_chart_items. Images are sized to half the screen width using
	 * integer division, so 1080 or 1081 pixels both give 540.
	 */
	@Override
	public void loadProfileChart(final DetailedPresenterView presenter, String groupName) {
		int imageWidth = DeviceUtils.getScreenWidth(DeviceUtils.appContext) / 2;
		GetManualProfileChartRequest.newRequest().offset(0).max(Configuration.max_profile_chart_items).imageWidth(imageWidth).callback(new BaseLineAPICallBack() {

			@Override
			public void success(Object responseDTO) {
				handleChart((ChartDTO) responseDTO);
			}

			@Override
			public void failed(ErrorResponse response) {
				ManualProfileChartEvent event = new ManualProfileChartEvent(Constants.Result.FAILURE, response);
				presenter.onManualProfileChart(event);
			}

			public void handleChart(ChartDTO response) {
				// The success event carries an extra false flag that the failure event lacks.
				ManualProfileChartEvent event = new ManualProfileChartEvent(Constants.Result.SUCCESS, response, false);
				presenter.onManualProfileChart(event);
			}
		}).groupName(groupName).build(DeviceUtils.appContext).execute();
	}

	/**
	 * Marks the user as subscribed locally: RBT_STATUS becomes ACTIVE and RBT_STATUS_RAW becomes
	 * ACTIVATIONPENDING. Once stored, isPrepaid returns false and isActivationPending returns
	 * true.
	 */
	@Override
	public void storeValue(String modelRingtone, String class_of_service) {
		UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(new UserSettings("RBT_STATUS", Constants.RbtStatus.ACTIVE.toString()));
		UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(new UserSettings("RBT_STATUS_RAW", Constants.RbtStatus.ACTIVATIONPENDING.toString()));

		// With a null modelRingtone, only the two settings change. No Subscription is created and
		// shared preferences are untouched.
		if (modelRingtone != null) {
			Subscription subscription = new Subscription();
			// parseInt throws NumberFormatException for a non-numeric value or one outside int
			// range. That happens before anything is written to shared preferences or BaselineApp.
			subscription.setCatalogSubscriptionID(Integer.parseInt(modelRingtone));
			subscription.setStatus(Constants.RbtStatus.ACTIVE.toString());
			subscription.setClass_of_service(class_of_service);
			SharedPrefProvider.getInstance(DeviceUtils.appContext).writeSharedStringValue("actual_user_subscription_status", Constants.RbtStatus.ACTIVATIONPENDING.toString());
			BaselineApp.getInstance().setSubscription(subscription);
		}
	}

	/**
	 * Deletes the default play rule identified by play rule ID, song and item type.
	 */
	@Override
	public void setContactPlayRule(String playRuleID, String ringtoneName, String itemtype, final DetailedPresenterView presenter) {

		DeleteDefaultPlayRuleRequest.newRequest().callback(new BaseLineAPICallBack() {

			@Override
			public void success(Object responseDTO) {
				// Unlike the other callbacks, the success payload is cast straight to
				// DeleteMessageEvent and forwarded unchanged. The request must therefore deliver a
				// ready-made event.
				handleDeleteMessage((DeleteMessageEvent) responseDTO);
			}

			@Override
			public void failed(ErrorResponse response) {
				DeleteMessageEvent event = new DeleteMessageEvent(Constants.Result.FAILURE, response);
				presenter.onDeleteMessage(event);
			}

			public void handleDeleteMessage(DeleteMessageEvent response) {
				presenter.onDeleteMessage(response);
			}

		}).playruleId(playRuleID).songId(ringtoneName).itemType(itemtype).build(DeviceUtils.appContext).execute();
	}

	/**
	 * Reads the MSISDN setting into the msisdn field. That is the only place the field is filled
	 * before isOptedIn and getAuthToken use it.
	 */
	@Override
	public String getStatusMessage() {
		msisdn = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("MSISDN").getValue();
		return msisdn;
	}

	/**
	 * Same flow as removeRuleAction, including the feature-flag network checks.
	 */
	@Override
	public void applyRuleAction(DetailedPresenterView presenter, AssetInfo assetInfo, PlayRule playRule, PurchaseInfo purchaseInfo, SubscriptionInfo2 subscriptionInfo) {
		removeRuleAction(presenter, assetInfo, playRule, purchaseInfo, subscriptionInfo);
	}

	/**
	 * Fetches one ringback by item ID and reports a RingbackEvent. handleMessage,
	 * handleDebugMessage and sendMessage all end up here.
	 */
	@Override
	public void removeRingback(final DetailedPresenterView presenter, String ringtoneName) {

		GetRingbackRequest.newRequest().itemID(ringtoneName).callback(new BaseLineAPICallBack() {

			@Override
			public void success(Object responseDTO) {
				handleRingback((RingbackDTO) responseDTO);
			}

			@Override
			public void failed(ErrorResponse response) {
				RingbackEvent event = new RingbackEvent(Constants.Result.FAILURE, response);
				presenter.onRingbackEvent(event);
			}

			public void handleRingback(RingbackDTO response) {
				RingbackEvent event = new RingbackEvent(Constants.Result.SUCCESS, response);
				presenter.onRingbackEvent(event);
			}
		}).build(DeviceUtils.appContext).execute();


	}

	/**
	 * Looks up the user's tone entry for modelRingtone in BaselineApp's tone list, then deletes
	 * the play rules of all its caller entries in one PlayRuleDeleteRequest.
	 * DeviceUtils.appContext must be the BaselineApp instance, or the cast throws
	 * ClassCastException.
	 */
	@Override
	public void deleteContactPlayRule(String is_valid_caller, String modelRingtone, String playrule, final DetailedPresenterView presenter) {
		List<ContactDetailsDTO> dto = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(modelRingtone).getCallerIds();

		int c=0;

		List<String> playRules = new ArrayList<String>();
		for(ContactDetailsDTO dtos:dto) {
			c++;
			playRules.add(dtos.getPlayRuleId());
		}
		new PlayRuleDeleteRequest(DeviceUtils.appContext,"DELETE",dto,modelRingtone,new BaseLineAPICallBack() {
			@Override
			public void success(Object responseDTO) {
				handleDeletePlayRuleBatch((DeletePlayRuleBatchResponse) responseDTO);
			}

			@Override
			public void failed(ErrorResponse response) {
				PlayRuleBatchEvent event = new PlayRuleBatchEvent(Constants.Result.FAILURE, response);
				presenter.onPlayRuleBatch(event);
			}

			public void handleDeletePlayRuleBatch(DeletePlayRuleBatchResponse response) {
				DeletePlayRuleBatchEvent event = new DeletePlayRuleBatchEvent(Constants.Result.SUCCESS, response) {
				};
				presenter.onDeletePlayRuleBatch(event);
			}
		}).execute();

	}

	/**
	 * Searches for up to 35 name-tune ringback results from offset 0. Results and failures arrive
	 * as SearchNameTuneLanguageEvent on onSearchNameTuneLanguage.
	 */
	@Override
	public void openContactPicker(final DetailedPresenterView presenter, String searchWord) {
		SearchRequestForNameTuneLanguages.newRequest().query(searchWord).max(35)
				.callback(new BaseLineAPICallBack() {
					@Override
					public void success(Object responseDTO) {
						handleSearchResults((SearchResultsDTO) responseDTO);
					}

					@Override
					public void failed(ErrorResponse response) {
						SearchNameTuneLanguageEvent event = new SearchNameTuneLanguageEvent(Constants.Result.FAILURE, response);
						presenter.onSearchNameTuneLanguage(event);
					}

					public void handleSearchResults(SearchResultsDTO response) {
						SearchNameTuneLanguageEvent event = new SearchNameTuneLanguageEvent(Constants.Result.SUCCESS,
								response);
						presenter.onSearchNameTuneLanguage(event);
					}

				}).offset(0).itemType(ContentItemType.RINGBACK_TONE)
				.itemSubtype(ContentItemType.RINGBACK_NAMETUNE).build(DeviceUtils.appContext).execute();

	}

	/**
	 * Asks the settings store whether the IS_USER_SUBSCRIBED flag marks the user as subscribed,
	 * and caches the result. isSubscribed, isUpgradeUser and isActiveUser build on it.
	 */
	@Override
	public boolean isRingbackActive() {
		subscribed = UserSettingsDataSource.getInstance(DeviceUtils.appContext).isUserSubscribed("IS_USER_SUBSCRIBED");
		return subscribed;
	}

	/**
	 * Same as removeRingback, but built with the ringback-station request variant.
	 */
	@Override
	public void resetSelection(final DetailedPresenterView presenter, String ringbacktoneId) {
		GetRingbackRequest.newRequestForRingbackStation().itemID(ringbacktoneId).callback(new BaseLineAPICallBack() {
			@Override
			public void success(Object responseDTO) {
				handleRingback((RingbackDTO) responseDTO);
			}

			@Override
			public void failed(ErrorResponse response) {
				RingbackEvent event = new RingbackEvent(Constants.Result.FAILURE, response);
				presenter.onRingbackEvent(event);
			}

			public void handleRingback(RingbackDTO ringback) {
				RingbackEvent event = new RingbackEvent(Constants.Result.SUCCESS, ringback);
				presenter.onRingbackEvent(event);
			}

		}).build(DeviceUtils.appContext).execute();

	}

	@Override
	public boolean isOptedIn() {
		// Passes the cached msisdn, which is null unless getStatusMessage or getSession ran
		// earlier.
		userInfoLoaded = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserInfoRequest(msisdn, DeviceUtils.appContext);
		return userInfoLoaded;
	}

	/**
	 * True when RBT_STATUS is neither ACTIVE nor ACTIVATIONPENDING, compared case-insensitively.
	 * Example: "NEW_USER" gives true, and "active" gives false. A missing status value throws a
	 * NullPointerException. isNewUser, isPreBuyUser, isPremium, isCrossSellEligible and
	 * isRetryAllowed all depend on it.
	 */
	@Override
	public boolean isPrepaid() {

		boolean is_new = false;

		String status = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("RBT_STATUS").getValue();


		if (!status.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) && !status.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())) {
			is_new = true;
			Log.d(DetailedModelImpl.class.getSimpleName(), "is new true");
		} else {
			Log.d(DetailedModelImpl.class.getSimpleName(), "is new false");
		}
		return is_new;
	}

	/**
	 * False only when isPending() is true and the status is neither NEW_USER nor CANCELED.
	 * Examples: pending with ACTIVE gives false; pending with CANCELED gives true; not pending
	 * gives true whatever the status.
	 */
	@Override
	public boolean isSubscriber() {
		boolean shouldShowMultiplePricePoints = true;
		String status = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("RBT_STATUS").getValue();
		if (isPending() && !status.equalsIgnoreCase(Constants.RbtStatus.NEW_USER.toString()) && !status.equalsIgnoreCase(Constants.RbtStatus.CANCELED.toString())) {
			shouldShowMultiplePricePoints = false;
			Log.d("shouldShowMultiplePric", ": " + shouldShowMultiplePricePoints);
		} else {
			Log.d("shouldShowMultiplePric", ": " + shouldShowMultiplePricePoints);
		}

		return shouldShowMultiplePricePoints;
	}

	@Override
	public boolean hasContacts() {
		// True only when IS_OPERATED_SUPPORTED equals "TRUE" ignoring case. isSupportedUser and
		// isSupportedOperatorUser both use it.
		return UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("IS_OPERATED_SUPPORTED").getValue().equalsIgnoreCase("TRUE");
	}

	/**
	 * Matches the current subscription's class of service, ignoring case, against the configured
	 * non-supported user types. The "allusers" entry is checked first, then the entry keyed by
	 * getLanguageCode(). Example: allusers with "TRIAL" and a subscription with "trial" gives
	 * true. With no subscription the result is false. The map from getNonSupportedUserTypes must
	 * be non-null.
	 */
	@Override
	public boolean isTrialUser() {
		boolean isTrialUser = false;
		LinkedTreeMap<String, NonSupportedUserTypeDTO> nonSupportedUserTypes = BaselineApp.getNonSupportedUserTypes();
		Subscription subscription = BaselineApp.getInstance().getSubscription();
		NonSupportedUserTypeDTO allUsers = null;

		// The lookup key is whatever getLanguageCode returns, which is the RBT_STATUS setting
		// value.
		NonSupportedUserTypeDTO langwiseUsers = nonSupportedUserTypes.get(getLanguageCode());

		allUsers = nonSupportedUserTypes.get("allusers");
		if (allUsers != null && allUsers.getClassOfService() != null && subscription != null && allUsers.getClassOfService().equalsIgnoreCase(subscription.getClass_of_service())) {
			isTrialUser = true;
		} else if (langwiseUsers != null && subscription != null) {
			String nonSupportedUserTypeDTOCOS = langwiseUsers.getClassOfService();
			String subscriptionCOS = subscription.getClass_of_service();
			if (nonSupportedUserTypeDTOCOS != null && subscriptionCOS != null && nonSupportedUserTypeDTOCOS.equalsIgnoreCase(subscriptionCOS)) {
				isTrialUser = true;
			}
		}
		return isTrialUser;
	}

	@Override
	public String getLanguageCode() {
		// Reads the same RBT_STATUS setting as isPrepaid and isSubscriber.
		return UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("RBT_STATUS").getValue();
	}
	@Override
	public boolean isPending() {
		// Delegates to checkIfSubscribed. isEnabled, isRegistered, isRegistrationRequired,
		// canSetForSpecialCallers and isSubscriber build on it.
		return UserSettingsDataSource.getInstance(DeviceUtils.appContext).checkIfSubscribed(DeviceUtils.appContext);

	}

	@Override
	public boolean isRetryAllowed() {
		// False when the status is not active or pending, or when buildCallerKey has ever seen
		// differing values. Example: ACTIVE status with no mismatch seen gives true. The result
		// overwrites valuesMatch.
		if (isPrepaid() || isCallerVerified()) {
			valuesMatch = false;
		} else {
			valuesMatch = true;
		}
		return valuesMatch;
	}

	/**
	 * Always equals isPrepaid(); only the debug log is added. requiresSubscription delegates here.
	 */
	@Override
	public boolean isPremium() {
		boolean premium;
		if (isPrepaid() == true) {
			premium = true;
		} else {
			premium = false;
		}
		String isPremium = premium ? "true" : "false";
		Log.d(DetailedModelImpl.class.getSimpleName(), "userNeedsSubscription " + isPremium);
		return premium;
	}

	@Override
	public boolean isEnabled() {
		// Always the negation of isPending().
		boolean ringbackItemIsEnabled = true;

		if (isPending() == true) {
			ringbackItemIsEnabled = false;
		} else {
			ringbackItemIsEnabled = true;
		}
		return ringbackItemIsEnabled;
	}

	@Override
	public String getCallerId() {
		// Returns the raw IS_USER_SUBSCRIBED setting as text rather than the boolean from
		// isRingbackActive. getRegistrationStatus returns the same value.
		return UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("IS_USER_SUBSCRIBED").getValue();

	}

	@Override
	public boolean isCallerVerified() {
		return valuesDiffer;
	}

	@Override
	public AuthenticationToken getAuthToken() {
		AuthenticationToken AuthToken = null;
		// Runs synchronously via executeSync, using the cached msisdn and the storefront ID as a
		// string. The result is stored app-wide through setAuthToken even when it is null.
		AuthToken = (AuthenticationToken) AuthenticationTokenRequestSync.newRequest().msisdn(msisdn).storeId(Integer.toString(Configuration.getStorefrontID())).build(DeviceUtils.appContext).executeSync();
		BaselineApp.setAuthToken(AuthToken);
		return AuthToken;
	}

	@Override
	public void notifyRingback(DetailedPresenterView presenter, String groupName) {
		loadProfileChart(presenter, groupName);
	}

	@Override
	public boolean isNewUser() {
		return isPrepaid();
	}

	/**
	 * Status is active or pending, but the subscribed flag is off.
	 */
	@Override
	public boolean isUpgradeUser() {
		return !isPrepaid() && !isRingbackActive();
	}

	/**
	 * Status is active or pending, and the subscribed flag is on. hasSpecialCallerAccess returns
	 * this.
	 */
	@Override
	public boolean isActiveUser() {
		return !isPrepaid() && isRingbackActive();
	}

	@Override
	public boolean isRegistered() {
		return isPending();
	}

	@Override
	public boolean isRegistrationRequired() {
		return !isPending();
	}

	@Override
	public String getRegistrationStatus() {
		return getCallerId();
	}

	@Override
	public boolean isSubscribed() {
		return isRingbackActive();
	}

	@Override
	public boolean isActivationPending() {
		UserSettings rawStatus = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("RBT_STATUS_RAW");
		// Tolerates a missing RBT_STATUS_RAW setting by returning false. Other status checks in
		// this class dereference the setting directly.
		return rawStatus != null && Constants.RbtStatus.ACTIVATIONPENDING.toString().equalsIgnoreCase(rawStatus.getValue());
	}

	@Override
	public boolean isSupportedUser() {
		return hasContacts();
	}

	@Override
	public boolean isSupportedOperatorUser() {
		return hasContacts();
	}

	@Override
	public boolean isBlockedUser() {
		return isTrialUser();
	}

	@Override
	public String getBlockedUserMessage() {
		// The null argument yields the same message that getRestrictionMessage returns.
		return new AppFeatureFlags().getNonSupportedUserMessage(null);
	}

	@Override
	public boolean hasRestriction() {
		return isTrialUser();
	}

	@Override
	public String getRestrictionMessage() {
		return new AppFeatureFlags().getNonSupportedUserMessage(null);
	}

	@Override
	public boolean isPreBuyUser() {
		return isPrepaid();
	}

	@Override
	public boolean hasMultiplePricing() {
		// hasMultiplePricing and isComboPricing both return isSubscriber.
		return isSubscriber();
	}

	@Override
	public boolean isComboPricing() {
		return isSubscriber();
	}

	@Override
	public boolean isCrossSellEligible() {
		return isNewUser();
	}

	@Override
	public boolean canSetForSpecialCallers() {
		return isPending();
	}

	@Override
	public boolean hasSpecialCallerAccess() {
		return isActiveUser();
	}

	@Override
	public boolean requiresSubscription() {
		return isPremium();
	}

	@Override
	public boolean isServerReachable() {
		// Only checks the device connection; no server request is made.
		return DeviceUtils.hasActiveConnection(DeviceUtils.appContext);
	}

	@Override
	public String getSubscriptionKey() {
		return getStatusMessage();
	}

	@Override
	public String getReferenceId() {
		return getLanguage();
	}

	@Override
	public AuthenticationToken getSession() {
		// getAuthToken signs in with the cached msisdn, which getStatusMessage fills in.
		getStatusMessage();
		return getAuthToken();
	}

	@Override
	public String resolveSubscriptionId(String subscriptionId, String pricingEndpoint) {
		// subscriptionId wins when non-empty. A case-insensitive mismatch with pricingEndpoint
		// sets valuesDiffer, which then makes isRetryAllowed return false.
		return buildCallerKey(subscriptionId, pricingEndpoint);
	}

	@Override
	public HashMap<String, String> filterCallers(HashMap<String, String> selectedNumbers) {
		// Callers come back keyed by digits only, as signParameters does.
		return signParameters(selectedNumbers);
	}

	@Override
	public HashMap<String, String> buildSelectedCallers(HashMap<String, String> callerIds) {
		return signParameters(callerIds);
	}

	@Override
	public void fetchPricing(DetailedPresenterView presenter, boolean isMultiplePricePoint, String subscriptionKey, RingbackDTO ringback, boolean isCrossSell) {
		// isCrossSell is passed as applySettings' BRT flag, so with multiple price points it
		// selects the subscription-list path.
		applySettings(presenter, isMultiplePricePoint, subscriptionKey, ringback, isCrossSell);
	}

	@Override
	public void purchaseContent(DetailedPresenterView presenter, AssetInfo assetInfo, PlayRule playRule, PurchaseInfo purchaseInfo, SubscriptionInfo2 subscriptionInfo) {
		// purchaseContent and purchaseComboContent both end in removeRuleAction.
		removeRuleAction(presenter, assetInfo, playRule, purchaseInfo, subscriptionInfo);
	}

	@Override
	public void purchaseComboContent(DetailedPresenterView presenter, AssetInfo assetInfo, PlayRule playRule, PurchaseInfo purchaseInfo, SubscriptionInfo2 subscriptionInfo) {
		applyRuleAction(presenter, assetInfo, playRule, purchaseInfo, subscriptionInfo);
	}

	@Override
	public void purchaseSong(RingbackDTO ringback, DetailedPresenterView presenter) {
		selectRingback(ringback, presenter);
	}

	@Override
	public void activateSubscription(DetailedPresenterView presenter, String subscriptionId) {
		// The subscriptionId becomes showSelection's modelRingtone, which storeValue parses as an
		// int on success.
		showSelection(presenter, subscriptionId);
	}

	@Override
	public void addPlayRule(CallingParty.CallingPartyType type, PlayRule playRule, DetailedPresenterView presenter) {
		setCallingParty(type, playRule, presenter);
	}

	@Override
	public void sendPlayRuleBatch(DetailedPresenterView presenter, BatchRequestListDTO dto, List<String> callerIds, List<String> callerNames) {
		// callerIds becomes submitBatch's phoneNumbers, and callerNames its playRuleNumbers list.
		submitBatch(presenter, dto, callerIds, callerNames);
	}

	@Override
	public void removeAllCallersRule(String playRuleId, String songId, String itemType, DetailedPresenterView presenter) {
		// Routes to the delete-default-play-rule request.
		setContactPlayRule(playRuleId, songId, itemType, presenter);
	}

	@Override
	public void removeSpecialCallersRule(String playRuleId, String songId, String itemType, DetailedPresenterView presenter) {
		// The arguments shift position. songId lands in the modelRingtone slot, the tone whose
		// caller entries are all deleted.
		deleteContactPlayRule(playRuleId, songId, itemType, presenter);
	}

	@Override
	public void removeContactRule(String playRuleId, ContactDetailsDTO contact, String songId, DetailedPresenterView presenter) {
		// Deletes the play rule for the single given contact via saveContact.
		saveContact(playRuleId, contact, songId, presenter);
	}

	@Override
	public void deleteTrack(DetailedPresenterView presenter, long songId, String itemType, boolean isComboPurchase) {
		// isComboPurchase is passed as the selection-model flag of the delete request.
		updateDuration(presenter, songId, itemType, isComboPurchase);
	}

	/**
	 * Appends each map entry as a query parameter, which Uri.Builder encodes, then opens the URI
	 * with ACTION_VIEW. Example: entries a=1 and b=2 add ?a=1&b=2 in map iteration order. A null
	 * map opens the URL unchanged.
	 */
	@Override
	public void openManualRender(String url, Map<String, String> params) {
		Uri.Builder builder = Uri.parse(url).buildUpon();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				builder.appendQueryParameter(param.getKey(), param.getValue());
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
		// context, not from an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// startActivity throws ActivityNotFoundException if no installed app handles the URI.
		DeviceUtils.appContext.startActivity(intent);
	}

	@Override
	public void handleMessage(DetailedPresenterView presenter, String id) {
		removeRingback(presenter, id);
	}

	@Override
	public void handleDebugMessage(DetailedPresenterView presenter, String message) {
		// Logs the ID, then fetches the ringback exactly as handleMessage does.
		Log.d(DetailedModelImpl.class.getSimpleName(), "loading track id: " + message);
		removeRingback(presenter, message);
	}

	@Override
	public void sendMessage(DetailedPresenterView presenter, String id) {
		removeRingback(presenter, id);
	}

	@Override
	public void hint(DetailedPresenterView presenter, String query) {
		// Runs the name-tune search with the query text.
		openContactPicker(presenter, query);
	}
}
