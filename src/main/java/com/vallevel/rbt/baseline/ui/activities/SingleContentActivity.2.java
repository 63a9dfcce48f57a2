/*
 * Drives the ringback-tone screen's choice between setting a tune for all callers or for special
 * callers, and what follows that choice. handleAllCallers and handleSpecialCallers check the user
 * type, the checkSubscription flag, the stored subscription and the current tone, send an
 * analytics event, then open the caller dialog or the contact picker. The dialog handlers then
 * branch on shared flags (isNewUserPricing, isUpdatePending, isToneSet, isFromProfileTunes,
 * isAutoPurchase) to a RingbackPurchase, a SubscriptionFlow, a server PurchaseContentRequest or a
 * confirm request. Helpers build batch DELETE and POST items for play rules, fetch and cache an
 * auth token, and schedule a background refresh alarm.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.promotionmessage.OfferDetailDto;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetRingbackRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequestSync;
import com.vallevel.rbt.baseline.cds.store.storefront.task.PurchaseContentRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.UpdateUserSubscriptionRequest;
import com.vallevel.rbt.baseline.contact_list.IndexTableActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.pushnotification.receivers.RefreshMyRBTReceiver;
import com.vallevel.rbt.baseline.ui.purchase.RingbackPurchase;
import com.vallevel.rbt.baseline.ui.purchase.SubscriptionFlow;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.UiUtils;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.ServerUrls;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The flow's state lives in the fields below, and the handlers read and write them across several
 * calls, so they must be set before a handler runs.
 */
public class SingleContentActivity extends BaseNetworkActivity implements View.OnClickListener {
    private static final DebugLogger LOG = DebugLogger.forClass(SingleContentActivity.class);
    private com.bumptech.glide.h.b.b_2 imageTarget;
    public UserRBTToneDTO backupTone;
    private boolean canDownload;
    private boolean allCallersEnabled;
    /**
     * Indicates whether the current tone is already set for the user
     */
    boolean isToneSet;
    private boolean checkboxRequired;

    private boolean allCallersRemoved;

    private boolean exitWhenNoSongs;

    private String hoursLabel;
    /**
     * Read with isToneSet by both caller handlers. They check it for null before use, so a null
     * tone is handled like an unset one.
     */
    UserRBTToneDTO currentTone;
    private ContactDetailsDTO contactDetails;
    private boolean isRefreshing;
    /**
     * Only purchaseContent assigns this in this code, and only to true. Once it is true, every
     * later purchaseContent call skips RingbackPurchase and goes straight to
     * PurchaseContentRequest.
     */
    private boolean callerSelectionPending;

    /**
     * Supplies the id and track name for analytics labels and purchase requests. It is
     * dereferenced without a null check, so it must be loaded before any caller handler runs.
     */
    RingbackDTO currentRingback2;
    BaselineApp app;
    boolean deletingAll;
    List<ContactDetailsDTO> contacts;
    /**
     * Maps phone number to contact name. After setContactNumbers, the keys hold digits only.
     */
    HashMap<String, String> callerNames;
    /**
     * When either pricing flag is set, isSubscriptionActive returns false and the dialog handlers
     * go to the upgrade or subscription-pricing purchase path.
     */
    boolean isNewUserPricing, isUpdatePending, isCancelPending;
    LinearLayout bottomLayout;
    String currentTitle;
    Constants.DialogType dialogType = null;
    boolean isDialogDone = false;
    /**
     * Indicates whether the subscription is checked before the caller
     * selection is handled.
     */
    private boolean checkSubscription;
    String imageUrl;
    /**
     * Changes the analytics labels, requires isValidProfileDuration before most actions, and makes
     * purchaseContent send canAddToLib as false.
     */
    boolean isFromProfileTunes = false;
    String chartId = "";
    private boolean isNameTune;
    private boolean isAutoPurchase;
    /**
     * This same array instance is passed to every RingbackPurchase built here.
     */
    private long[] callerTimestamps = new long[]{0, 0, 0};

    /**
     * Returns true only when all of these hold: the offer map has a "5songs_free" entry, a
     * subscription exists, the offer accepts the subscription's class of service and status, and
     * the shared-preference flag is not set. Any other case falls through to false.
     */
    private boolean shouldShowFiveSongsOffer() {
        LinkedTreeMap<String, OfferDetailDto> offerDetailsMap = BaselineApp.getOfferDetailsMap();
        if (offerDetailsMap != null && offerDetailsMap.get("5songs_free") != null) {
            OfferDetailDto freeOffer = offerDetailsMap.get("5songs_free");
            Subscription subscription = BaselineApp.getInstance().getSubscription();
            if (subscription == null)
                return false;
            if (freeOffer.isOfferValidUserForClass(subscription.getClass_of_service()) && freeOffer.isOfferValidUserForUserStatus(subscription.getStatus())) {
                // The flag defaults to false, so a missing preference counts as "not yet shown"
                // and lets the offer through.
                boolean shown = SharedPrefProvider.getInstance(this).getSharedBoolean("show_offers_dialog_count", false);
                Log.d("offersss", "in auto screen:" + SharedPrefProvider.getInstance(this).getSharedBoolean("show_offers_dialog_count", false));
                if (!shown) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Verifies whether the user subscription is active.
     *
     * @return true if the user subscription status is active or activation
     * pending.
     */
    private boolean isSubscriptionActive() {
        // Either pending pricing state forces false, whatever RBT_STATUS holds.
        if (isUpdatePending || isNewUserPricing) {
            return false;
        }
        else {
            // The stored status string is compared case-insensitively against the two enum
            // strings. Any other value, such as a cancelled state, gives false.
            return UserSettingsDataSource.getInstance(this).getUserSettings("RBT_STATUS").getValue().equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString())
                    || UserSettingsDataSource.getInstance(this).getUserSettings("RBT_STATUS").getValue()
                    .equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString());
        }
    }

    /**
     * Turns progress on, then sends the ringback lookup keyed by hoursLabel through execute(),
     * unlike the executeSync() call in fetchAuthToken.
     */
    private void requestRingback() {
        toggleProgress(true);
        GetRingbackRequest.newRequest().itemID(hoursLabel).build(this).execute();
    }

    /**
     * The checks run in a fixed order: user type first, then the checkSubscription flag, then the
     * stored subscription, then the tone's current state. Only a subscribed, supported user with
     * no conflicting tone reaches the contact picker. For example, a tone already set with two
     * caller ids opens the remove dialog, and a tone active for all callers only shows a warning.
     */
    private void handleSpecialCallers() {

        String state = UserSettingsDataSource.getInstance(this).getUserSettings("RBT_STATUS").getValue();

        // Users who fail isTimUser or have an unsupported status only get a message. No
        // subscription or tone checks run for them.
        if (!isTimUser() || hasNonSupportedUserType(state)) {
            showUserTypeMessage(state);
        }
        else {
            // With checkSubscription false, pricing info is shown instead of checking whether the
            // user is subscribed.
            if (checkSubscription) {
                if (UserSettingsDataSource.getInstance(this).checkIfSubscribed(this)) {
                    // the tone is already set for special callers
                    if (isToneSet && currentTone != null && currentTone.getCallerIds().size() > 0) {
                        // While the tune is processing on the CG side, removal is blocked and only
                        // a snackbar is shown.
                        if (currentTone.isSongProcessingByCG()) {
                            UiUtils.showSnackbarFromContext(this, getString(R.string.tune_processed_by_cg), true);
                        }
                        else {
                            showRemoveSpecialCallersDialog(false);
                        }
                    }
                    // the tone is active for all callers
                    else if (isToneSet && currentTone != null && currentTone.isActive() && currentTone.isSetForAllCallers()) {
                        UiUtils.showSnackbarFromContext(this, getString(R.string.warning_all_callers_to_special_callers_selection), true);
                    }
                    else {
                        // Exactly one of the three analytics events is sent, chosen by where the
                        // screen was opened: profile tunes, name tune, or the default add-song
                        // path.
                        if (isFromProfileTunes) {
                            String catSpecialCaller = MessageFormat.format(getString(R.string.action_add_tune), "Special Callers");
                            Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_add_tune),
                                    getString(R.string.category_add_tune),
                                    catSpecialCaller, currentRingback2.getTrackName() + " - " + currentRingback2.getID());
                        }
                        else if (isNameTune) {
                            String spclnametune = MessageFormat.format(getString(R.string.action_nametune_detail), "Spl Callers");
                            Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_nametune_detail),
                                    getString(R.string.category_nametune_add),
                                    spclnametune, currentRingback2.getTrackName() + " - " + currentRingback2.getID());
                        }
                        else {
                            Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_name_addsong),
                                    getString(R.string.category_addsong),
                                    getString(R.string.action_addsong_spl), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
                        }

                        // Profile tunes open the contact picker only when isValidProfileDuration
                        // passes. The picker is opened with request code 100, so its result
                        // returns to onActivityResult under that code.
                        if (isFromProfileTunes) {
                            if (isValidProfileDuration()) {
                                Intent profileTunesIntent = new Intent(SingleContentActivity.this, IndexTableActivity.class);
                                profileTunesIntent.putExtra("isFromProfileTunes", isFromProfileTunes);
                                startActivityForResult(profileTunesIntent, 100);
                                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                            }
                        }
                        else {
                            Intent intent = new Intent(SingleContentActivity.this, IndexTableActivity.class);
                            intent.putExtra("isFromProfileTunes", isFromProfileTunes);
                            startActivityForResult(intent, 100);
                            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        }
                    }
                }
                else {
                    showSignUpDialog();
                }
            }
            else {
                showPricingInfoStatus();
            }
        }
    }

    /**
     * Mirrors handleSpecialCallers with the tone states reversed. A tone active for all callers
     * opens the remove dialog, and a tone active for special callers only warns. Otherwise the
     * ALL_CALLERS dialog opens after the analytics event.
     */
    private void handleAllCallers() {

        String state = UserSettingsDataSource.getInstance(this).getUserSettings("RBT_STATUS").getValue();

        if (!isTimUser() || hasNonSupportedUserType(state)) {
            showUserTypeMessage(state);
        }
        else {
            if (checkSubscription) {
                if (UserSettingsDataSource.getInstance(this).checkIfSubscribed(this)) {
                    // the tone is active for all callers
                    if (isToneSet && currentTone != null && currentTone.isActive() && currentTone.isSetForAllCallers()) {

                        if (currentTone.isSongProcessingByCG()) {
                            UiUtils.showSnackbarFromContext(this, getString(R.string.tune_processed_by_cg), true);
                        }
                        else
                            showRemoveAllCallersDialog(false);
                    }
                    // the tone is active for special callers
                    else if (isToneSet && currentTone != null && currentTone.isActive() && !currentTone.isSetForAllCallers()) {
                        UiUtils.showSnackbarFromContext(this, getString(R.string.warning_spcl_callers_to_all_callers_selection), false);
                    }
                    else {
                        if (isFromProfileTunes) {

                            String catSpecialCaller = MessageFormat.format(getString(R.string.action_add_tune), "All Callers");
                            Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_add_tune), getString(R.string.category_add_tune),
                                    catSpecialCaller, currentRingback2.getTrackName() + " - " + currentRingback2.getID());
                        }
                        else if (isNameTune) {
                            String allCallersNameTune = MessageFormat.format(getString(R.string.action_nametune_detail), "All Callers");
                            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail),
                                    getResources().getString(R.string.category_nametune_add),
                                    allCallersNameTune, currentRingback2.getTrackName() + " - " + currentRingback2.getID());
                        }
                        else {
                            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_name_addsong),
                                    getResources().getString(R.string.category_addsong),
                                    getResources().getString(R.string.action_addsong), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
                        }

                        // For profile tunes, no dialog opens unless isValidProfileDuration passes.
                        if (isFromProfileTunes) {
                            if (isValidProfileDuration()) {
                                showDialog(Constants.DialogType.ALL_CALLERS);
                            }
                        }
                        else {
                            showDialog(Constants.DialogType.ALL_CALLERS);
                        }
                    }

                }
                else {
                    showSignUpDialog();
                }
            }
            else {
                showPricingInfoStatus();
            }
        }
    }

    /**
     * Returns the caller names for the special callers.
     *
     * @return the caller names returned in a map keyed by the contact
     * numbers with all non-digit characters removed
     */

    private HashMap<String, String> getContactNumbers() {
        // Strips every run of non-digits from each key. For example, "+91 98-765" becomes
        // "9198765". If two numbers reduce to the same digits they collapse into one entry, and
        // whichever the HashMap iterates last keeps its name. callerNames must be set before this
        // is called.
        HashMap<String, String> contacts = new HashMap<>();
        for (Map.Entry<String, String> call : callerNames.entrySet()) {
            String number = call.getKey();
            String name = call.getValue();
            contacts.put(number.replaceAll("[^0-9]+", ""), name);
        }
        return contacts;
    }

    /**
     * This method reschedules the refresh alarm that runs in the
     * background.
     */
    private void scheduleRefreshAlarm() {
        // The request code is the current millisecond within the second, from 0 to 999. The alarm
        // fires 300000 ms (five minutes) after now and uses RTC_WAKEUP, so it can wake the device.
        Calendar currentTime = Calendar.getInstance();
        AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        Intent refreshIntent = new Intent(this, RefreshMyRBTReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(this, currentTime.get(Calendar.MILLISECOND), refreshIntent, 0);
        mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 300000L, pi);
    }

    /**
     * Blocks the calling thread on executeSync() to get a token for the stored MSISDN and
     * storefront id. It then caches the token on BaselineApp, so later request builders reuse it
     * instead of fetching again.
     */
    private AuthenticationToken fetchAuthToken() {
        String msisdn = UserSettingsDataSource.getInstance(this).getUserSettings("MSISDN").getValue();
        AuthenticationToken authenticationToken = (AuthenticationToken) AuthenticationTokenRequestSync.newRequest().msisdn(msisdn).storeId(Integer.toString(Configuration.getStorefrontID())).build(DeviceUtils.appContext).executeSync();
        BaselineApp.setAuthToken(authenticationToken);
        return authenticationToken;
    }

    /**
     * Needs a current subscription on BaselineApp, because its catalog subscription id is read
     * without a check. The request marks that subscription as "CANCELED" and runs after progress
     * is shown.
     */
    private void cancelSubscription() {
        toggleProgress(true);
        UpdateUserSubscriptionRequest.newRequest().subscriptionId(BaselineApp.getInstance().getSubscription().getCatalogSubscriptionID()).type("CANCELED").build(SingleContentActivity.this).execute();
    }

    /**
     * Constructs the delete batch request to delete a particular contact for a
     * given playrule.
     *
     * @param contact the contact details
     * @param id      the id of the batch item
     * @return the batch item for the delete request
     */
    private BatchItemRequestDTO buildDeleteRequest(ContactDetailsDTO contact, int id) {
        // Builds
        // server/store/version/ringback/subs/playrules/{playRuleId}?store_id=…&cred.token=…, with
        // appendPath encoding each segment. The token comes from the cache, or from a synchronous
        // fetchAuthToken when nothing is cached.
        String url = Uri.parse(ServerUrls.getServerUrl()).buildUpon().appendPath(Configuration.SERVER_NAME_STORE).appendPath(Configuration.getVersion()).appendPath("ringback")
                .appendPath("subs").appendPath("playrules").appendPath(contact.getPlayRuleId())
                .appendQueryParameter("store_id", String.valueOf(Configuration.getStorefrontID())).appendQueryParameter("cred.token",
                        (BaselineApp.getAuthToken() == null ? fetchAuthToken().getToken() : BaselineApp.getAuthToken().getToken())).build().toString();
        // A DELETE item carries only an id, a method and a URL, with no body or headers.
        BatchItemRequestDTO bitem = new BatchItemRequestDTO();
        bitem.id = id;
        bitem.method = "DELETE";
        bitem.url = url;
        return bitem;
    }

    /**
     * Constructs the set request to set content for a particular rule
     *
     * @param rule playrule
     * @return used to batch add the rule
     */
    private BatchItemRequestDTO buildPlayRuleRequest(PlayRule rule, int id) {

        // Unlike buildDeleteRequest, a missing cached token falls back to the stored "token"
        // setting rather than a network fetch.
        UserSettingsDataSource dataSource = new UserSettingsDataSource(DeviceUtils.appContext);

        // Same path as the delete URL but without a play-rule id, so the POST targets the
        // playrules collection.
        String url = Uri.parse(ServerUrls.getServerUrl()).buildUpon().appendPath(Configuration.SERVER_NAME_STORE).appendPath(Configuration.getVersion()).appendPath("ringback")
                .appendPath("subs").appendPath("playrules").appendQueryParameter("store_id", String.valueOf(Configuration.getStorefrontID()))
                .appendQueryParameter("cred.token",
                        BaselineApp.getAuthToken() == null ? dataSource.getUserSettings("token").getValue() : BaselineApp.getAuthToken().getToken())
                .build().toString();
        // the query holds the credential token, so only the path is logged
        LOG.error("uri  : " + Uri.parse(url).getPath());
        BatchItemRequestDTO bitem = new BatchItemRequestDTO();
        // Headers are a list of name/value maps. The single entry declares the JSON body set
        // below.
        List<Map<String, String>> headers = new ArrayList<>();
        Map<String, String> head = new HashMap<>();
        head.put("name", "Content-Type");
        head.put("value", "application/json");
        headers.add(head);

        bitem.id = id;
        bitem.url = url;
        bitem.method = "POST";
        // Gson serialises the rule by its fields, so the body's keys follow PlayRule's field names
        // unless annotations say otherwise.
        bitem.body = new Gson().toJson(rule);
        bitem.headers = headers;

        return bitem;
    }

    /**
     * Returns the manager instance for the given context.
     */
    private com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTuneManager getRefreshReceiverHelper(Context context) {
        return com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTuneManager.getInstance(context);
    }

    /**
     * The field must be assigned first, because getContactNumbers reads this.callerNames rather
     * than the argument. The second assignment then swaps in the digits-only copy. A null argument
     * makes getContactNumbers throw, and the catch turns that into the read-contacts error
     * snackbar.
     */
    private void setContactNumbers(HashMap<String, String> callerNames) {
        try {
            this.callerNames = callerNames;
            this.callerNames = getContactNumbers();

            if (this.callerNames != null) {
                showDialog(Constants.DialogType.SPECIAL_CALLERS);
                return;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            UiUtils.showSnackbarFromContext(this, getString(R.string.error_read_contact_info), true);
        }
    }


    /**
     * With canShowDialog passing, the map has at most one entry, so the loop leaves that caller's
     * number and name, or empty strings for an empty map. Pending pricing goes to a
     * subscription-pricing RingbackPurchase. An unset profile tune or auto-purchase goes to a
     * plain RingbackPurchase. Anything else sends a confirm for the whole map. With two or more
     * callers, the else branch uses the upgrade dialog or a duration-gated purchase or confirm
     * instead.
     */
    private void handleSpecialCallersDialog(Constants.DialogType dialogType) {
        if (canShowDialog(dialogType)) {
            String name = "";
            String number = "";
            for (Map.Entry<String, String> call : callerNames.entrySet()) {
                number = call.getKey();
                name = call.getValue();
            }

            if (isNewUserPricing || isUpdatePending) {
                RingbackPurchase ringbackPurchase = new RingbackPurchase(SingleContentActivity.this, currentRingback2, true,
                        true, true, currentTitle, Constants.DialogType.SPECIAL_CALLERS, number, name, callerTimestamps, chartId);
                ringbackPurchase.purchase();
            }
            else {
                if (!isToneSet && isFromProfileTunes && canPurchaseProfile()) {
                    RingbackPurchase ringbackPurchase = new RingbackPurchase(SingleContentActivity.this, currentRingback2, false, true, true, "", Constants.DialogType.SPECIAL_CALLERS,
                            number, name, callerTimestamps, chartId);
                    ringbackPurchase.purchase();
                }
                else if (isAutoPurchase) {
                    RingbackPurchase ringbackPurchase = new RingbackPurchase(SingleContentActivity.this, currentRingback2, false, true, true, "", Constants.DialogType.SPECIAL_CALLERS,
                            number, name, callerTimestamps, chartId);
                    ringbackPurchase.purchase();
                }
                else {

                    sendConfirmRequest(currentRingback2.getID(), callerNames, true, false, CallingParty.CallingPartyType.CALLER);
                }

            }
        }
        else {
            if (isNewUserPricing || isUpdatePending) {
                showUpgradeDialog(Constants.DialogType.SPECIAL_CALLERS);
            }
            else {
                // With two or more callers, canShowDialog rejects SPECIAL_CALLERS inside
                // purchaseContent too, so this path ends in a PurchaseContentRequest.
                if (!isToneSet && canPurchaseProfile()) {
                    if (isValidProfileDuration())
                        purchaseContent(Constants.DialogType.SPECIAL_CALLERS);
                }
                else if (isAutoPurchase) {
                    if (isValidProfileDuration())
                        purchaseContent(Constants.DialogType.SPECIAL_CALLERS);
                }
                else {
                    if (isValidProfileDuration())
                        sendConfirmRequest(currentRingback2.getID(), callerNames, true, false, CallingParty.CallingPartyType.CALLER);
                }

            }
        }
    }


    /**
     * canShowDialog always accepts ALL_CALLERS, so the else branch runs only for types it rejects,
     * such as PURCHASE_SONG with neither pricing flag set. Number and name are passed as empty
     * strings because no single caller applies. The confirm request goes out with no caller map
     * and the DEFAULT calling-party type.
     */
    private void handleAllCallersDialog(Constants.DialogType dialogType) {

        if (canShowDialog(dialogType)) {
            if (isNewUserPricing || isUpdatePending) {
                RingbackPurchase ringbackPurchase = new RingbackPurchase(SingleContentActivity.this, currentRingback2, true, true, true, currentTitle,
                        Constants.DialogType.ALL_CALLERS, "", "", callerTimestamps, chartId);
                ringbackPurchase.purchase();
            }
            else {
                if (!isToneSet && isFromProfileTunes && canPurchaseProfile()) {
                    RingbackPurchase ringbackPurchase = new RingbackPurchase(SingleContentActivity.this, currentRingback2, false, true, true, currentTitle, Constants.DialogType.ALL_CALLERS,
                            "", "", callerTimestamps, chartId);
                    ringbackPurchase.purchase();
                }
                else if (isAutoPurchase) {
                    RingbackPurchase ringbackPurchase = new RingbackPurchase(SingleContentActivity.this, currentRingback2, false, true, true, currentTitle, Constants.DialogType.ALL_CALLERS,
                            "", "", callerTimestamps, chartId);
                    ringbackPurchase.purchase();
                }
                else {
                    sendConfirmRequest(currentRingback2.getID(), null, false, false, CallingParty.CallingPartyType.DEFAULT);
                }
            }
        }
        else {
            if (isNewUserPricing || isUpdatePending) {
                showUpgradeDialog(Constants.DialogType.ALL_CALLERS);
            }
            else {
                if (!isToneSet && canPurchaseProfile()) {
                    if (isValidProfileDuration())
                        purchaseContent(Constants.DialogType.ALL_CALLERS);
                }
                else if (isAutoPurchase) {
                    purchaseContent(Constants.DialogType.ALL_CALLERS);
                }
                else {
                    if (isValidProfileDuration())
                        sendConfirmRequest(currentRingback2.getID(), null, false, false, CallingParty.CallingPartyType.DEFAULT);
                }
            }

        }
    }

    /**
     * PURCHASE_SONG passes only when a pricing flag is pending. ALL_CALLERS always passes.
     * SPECIAL_CALLERS passes for zero or one caller, so two callers give false. Any other type
     * gives false.
     */
    private boolean canShowDialog(Constants.DialogType dialogType) {

        boolean canShow = false;
        if (dialogType == Constants.DialogType.PURCHASE_SONG) {
            if (isNewUserPricing || isUpdatePending) {
                canShow = true;
            }
        }
        else if (dialogType == Constants.DialogType.ALL_CALLERS) {
            canShow = true;
        }
        else if (dialogType == Constants.DialogType.SPECIAL_CALLERS) {
            // callerNames must be non-null here, because size() is called directly.
            if (callerNames.size() <= 1)
                canShow = true;
        }

        return canShow;
    }

    /**
     * Progress is turned on before the flow starts. isUpdatePending is checked first, so when both
     * flags are set only the upgrade analytics event is sent.
     */
    private void showUpgradeDialog(Constants.DialogType dialogType) {
        toggleProgress(true);
        // sending GA events for the upgrade screen view
        if (isUpdatePending) {
            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screenname_subscription),
                    getResources().getString(R.string.category_subscription_upgrade), getResources().getString(R.string.action_upgrade),
                    currentRingback2.getTrackName() + " - " + currentRingback2.getID());
        }
        else if (isNewUserPricing) {
            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screenname_upgrade),
                    getResources().getString(R.string.category_subscription_upgrade), getResources().getString(R.string.action_subscription),
                    currentRingback2.getTrackName() + " - " + currentRingback2.getID());
        }

        UserSettingsDataSource.getInstance(this).getUserSettings("RBT_STATUS").getValue();
        String userId = UserSettingsDataSource.getInstance(this).getUserSettings("USER_ID").getValue();
        // The flow receives the user id, whether this is new-user pricing, the title and the
        // caller type, so it can continue the same selection once it finishes.
        SubscriptionFlow subscriptionFlow = new SubscriptionFlow(this, userId, isNewUserPricing, currentTitle, dialogType);
        subscriptionFlow.start();
    }

    /**
     * PURCHASE_SONG sets the pending flag before the check, so it always ends in the server
     * PurchaseContentRequest. Other types go to RingbackPurchase when canShowDialog passes and no
     * selection is pending. For example, ALL_CALLERS on a fresh screen builds a RingbackPurchase
     * with empty caller fields.
     */
    private void purchaseContent(Constants.DialogType calllerType) {
        toggleProgress(true);
        if (calllerType == Constants.DialogType.PURCHASE_SONG) {
            callerSelectionPending = true;
        }

        if (canShowDialog(calllerType) && !callerSelectionPending) {
            String name = "";
            String number = "";
            // Unlike handleSpecialCallersDialog, this tolerates a null map and keeps the empty
            // strings.
            if (callerNames != null) {
                for (Map.Entry<String, String> call : callerNames.entrySet()) {
                    number = call.getKey();
                    name = call.getValue();
                }
            }
            RingbackPurchase ringbackPurchase = new RingbackPurchase(SingleContentActivity.this, currentRingback2, false, true, true, "",
                    calllerType, number, name, callerTimestamps, chartId);
            ringbackPurchase.purchase();
        }
        else {
            // Sends the fixed encoding and retail-price ids with the configured quoted price and
            // currency. canAddToLib is false for profile tunes.
            PurchaseContentRequest.newRequest().mediaID(currentRingback2.getID()).calllerType(calllerType).itemType((ContentItemType.RINGBACK_TONE).toString()).encodingID("34")
                    .quotedPrice(Configuration.QUOTED_PRICE).quotedCurrency(Configuration.getCurrency().toString()).canAddToLib(!isFromProfileTunes)
                    .retailPriceID("1").build(this).execute();
        }
    }

}
