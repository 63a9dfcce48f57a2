/*
 * Presents one ringback tune on a detail screen and turns the user's choices into purchase,
 * play-rule and delete requests. loadRingback or updateRingback installs the tune, reads the
 * user's stored tone for it from the app's user tone manager and fills the view;
 * checkSubscriptionAndSet and loadPricingInfo ask the DetailedActions interactor for prices, and
 * the pricing callbacks set pricingLoaded, which most click paths require. The caller buttons
 * record themselves in pendingClick, may show confirmation, offer or shuffle dialogs, and end in
 * handleButtonAction, which calls the interactor with this presenter as the callback. Results come
 * back through the overridden on... methods, which branch on the same pendingClick, store or drop
 * the tone, call refreshViews and post result events. The static screen flags, except
 * isAddTuneScreen, are overwritten by each constructor call, so they describe the most recently
 * created presenter.
 */
package com.vallevel.rbt.baseline.detailedmvp.presenter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.ActiveUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NetworkTypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NewUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.NonNetworkCG;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionListDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.UnknownUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.UpgradeUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.PricingType;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RetailPriceDTO;
import com.vallevel.rbt.baseline.analytics.AnalyticsManager;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.audioplayer.AudioPlayerState;
import com.vallevel.rbt.baseline.bookmark.MultiplePricingUIDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.DeleteSongEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchNameTuneLanguageEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.offline_cg.event.OfflineCGSetTuneEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorSubCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Purchase;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleError;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CGOfflineRURLRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeletePlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteTrackMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchaseContentEvent;
import com.vallevel.rbt.baseline.detailedmvp.BaseSingleContentActivity;
import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.NameTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.RingbackGaTracker;
import com.vallevel.rbt.baseline.detailedmvp.interactors.ActionHandler;
import com.vallevel.rbt.baseline.detailedmvp.interactors.DetailedActions;
import com.vallevel.rbt.baseline.detailedmvp.interactors.DetailedModelImpl;
import com.vallevel.rbt.baseline.detailedmvp.interactors.PriceDetailsEvent;
import com.vallevel.rbt.baseline.detailedmvp.views.DetailedView;
import com.vallevel.rbt.baseline.detailedmvp.views.MusicSingleView;
import com.vallevel.rbt.baseline.detailedmvp.views.RingbackListView;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.AzanSingleContentFragment;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.MusicSingleContentFragment;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ProfileTuneSingleContentFragment;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ShuffleDetailFragment;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.offerpricing.OffersDialogFragment;
import com.vallevel.rbt.baseline.pushnotification.receivers.RefreshMyRBTReceiver;
import com.vallevel.rbt.baseline.repository.bookmark.BookmarkManager;
import com.vallevel.rbt.baseline.repository.bookmark.callbacks.SongActionListener;
import com.vallevel.rbt.baseline.share.RingbackShareHelper;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.purchase.CgProcessSongsStore;
import com.vallevel.rbt.baseline.ui.controller.PurchaseResultEvent;
import com.vallevel.rbt.baseline.ui.pricing.AssetInfo;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseInfo;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseOptions;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseRequest;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionInfo2;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionSelectionRequest;
import com.vallevel.rbt.baseline.ui.support.ContactEvent;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.ui.support.ResultEvent2;
import com.vallevel.rbt.baseline.userdefinedshuffle.ShuffleConstants;
import com.vallevel.rbt.baseline.userdefinedshuffle.ShuffleUtils;
import com.vallevel.rbt.baseline.userdefinedshuffle.ui.UserDefinedShuffleDialog;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.RegistrationLauncher;
import com.vallevel.rbt.baseline.utils.ServerUrls;
import com.vallevel.rbt.baseline.utils.UiUtils;
import com.vallevel.rbt.baseline.wiring.ComboPurchaseHandler;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the DetailedPresenterView callbacks, so interactor calls that receive this presenter
 * report back through the overridden methods below; per-screen state lives in public and private
 * fields that those callbacks and the click handlers share.
 */
public class SingleContentPresenter implements DetailedPresenterView {

    private static final DebugLogger log = DebugLogger.forClass(SingleContentPresenter.class);
    /**
     * Static, so shared by every presenter in the process; the constructor clears them and sets
     * the one matching its view, and getScreenName, loadPricingInfo, onAllCallersClicked and
     * onTuneSetSuccess read them to pick screen names, cross-sell rules and analytics.
     */
    public static boolean isProfileTuneScreen = false;
    public static boolean isMusicScreen = false;
    public static boolean isShuffleScreen = false;
    public static boolean isNameTuneScreen = false;
    public static boolean isAzaanScreen = false;
    /**
     * Not touched by resetScreenFlags or the constructor, so it keeps whatever value other code
     * gave it.
     */
    public static boolean isAddTuneScreen = false;
    /**
     * Shared-preferences key whose integer onTuneSetSuccess increments once per successful tune
     * setting, starting from 0 when the key is absent.
     */
    public static String rbtSetCountKey = "RBTSetCount";
    public String shareSubject;
    /**
     * Text that shareTune passes to the share helper, but only for profile tunes.
     */
    public String shareMessage;
    /**
     * Returned as is by getContentId, whatever id is passed there.
     */
    public long contentId;
    public ActionHandler contentModel;
    /**
     * Created per tune in loadRingback; the click and success paths call it, so a ringback must be
     * loaded before any click is handled.
     */
    public RingbackGaTracker analytics;
    /**
     * Filled from the pricing event in onPricingLoaded; resolveChargeClass falls back to its id
     * when no selected price exists, and the shuffle dialog can choose it as the offer.
     */
    public RetailPriceDTO defaultPrice;
    /**
     * Set from the shuffle dialog answer and cleared at the end of every handleButtonAction run.
     */
    public boolean udsSelected;
    /**
     * Also replaced by selectPricingOption when the user picks one of the multiple pricing rows;
     * resolveChargeClass prefers its id over the default price.
     */
    public RetailPriceDTO selectedPrice;
    /**
     * Price chosen in the offers or shuffle dialog and passed to buildPricingRequest;
     * handleButtonAction resets it to null after each action so a choice never carries into the
     * next click.
     */
    public RetailPriceDTO offerPrice;
    /**
     * Glide target built in loadAlbumArt; its callbacks push the loaded bitmap, the error image or
     * the loading state to the view.
     */
    private com.bumptech.glide.request.target.BitmapImageViewTarget imageTarget;
    /**
     * Contact picked for removal in removeSingleContact; read by the SINGLE_CONTACT_DEL case of
     * handleButtonAction, which needs it set first.
     */
    private ContactDetailsDTO selectedContact;
    /**
     * Purchase response kept by showPricingDialog so refreshTone can finish the same purchase
     * after an offline consent succeeds.
     */
    private PurchaseRequest pendingResponse;
    /**
     * Reported through isRingbackSetByUser; onTuneSetSuccess sends an extra analytics event when
     * it is true.
     */
    private boolean ringbackSetByUser;
    /**
     * All retail prices from the last pricing result; handleButtonClick shows the offers dialog
     * from this list when ShuffleUtils finds offers in it.
     */
    private List<RetailPriceDTO> retailPrices;
    /**
     * Subscription id of the last successful pricing result; buildPricingRequest compares a
     * price's catalog id against it.
     */
    private String currentSubscriptionId;
    /**
     * Row chosen among the multiple pricing options; when set, purchases send its catalog
     * subscription id and class of service instead of pricingRef.
     */
    private MultiplePricingUIDTO selectedPricingOption;
    /**
     * Subscription request from the last consent result, stored by onConsentResult.
     */
    private SubscriptionSelectionRequest pricingSelection;
    /**
     * Held only for getUserTone and setUserTone; the flows in this class work on currentUserTone.
     */
    private UserRBTToneDTO userTone;
    public RingbackDTO ringback;
    /**
     * Interactor that performs the network and store calls; created in initHelpers, and most calls
     * pass this presenter so results return to the overridden callbacks.
     */
    public DetailedActions tuneInteractor;
    /**
     * Feature flag reader; some checks use this instance, others create a new AppFeatureFlags or
     * call its static methods.
     */
    public AppFeatureFlags featureSettings;
    /**
     * Rebuilt for every consent result in onConsentResult.
     */
    public ComboPurchaseHandler contentBinder;
    /**
     * Refreshed from the interactor in loadPricingInfo and at the start of handleButtonAction.
     */
    protected String referenceId;
    /**
     * The user's stored tone for the shown ringback, or null when the user has none; reloaded from
     * the user tone manager by loadRingback, initAllCallerState and refreshToneState, replaced
     * after purchases and set to null after deletes.
     */
    public UserRBTToneDTO currentUserTone;
    /**
     * When true after a play-rule removal succeeds, onDeleteMessage and onDeletePlayRuleBatch go
     * on to delete the whole track; onDeleteTrackMessage clears it so the chain ends there.
     */
    public boolean removeAllCallers;
    /**
     * Button that started the current flow. Dialog confirmations, handleButtonAction,
     * buildPlayRule and the result callbacks all branch on it, so it must be set before a request
     * is sent; it stays until the next click changes it.
     */
    public Constants.ButtonClick pendingClick;
    /**
     * Passed to every buildPlayRule call; set from outside through setProfileSubType.
     */
    public ProfileSubType profileSubType;
    boolean loading = false;
    /**
     * Set by the pricing callbacks; while false the click handlers show the pricing status instead
     * of acting, and pricingError tells the view whether the load failed.
     */
    public boolean pricingLoaded = false;
    public boolean pricingError = false;
    /**
     * Subscription description, shown in the upgrade and subscription dialogs when the pricing
     * request API flag is on.
     */
    public String descriptionText = null;
    /**
     * Long pricing text shown in prebuy confirmations and passed to openConsentFlow; the failure
     * branches of the pricing callbacks set it to an empty or not-found message.
     */
    public String pricingInfo = null;
    /**
     * Short pricing and congratulations texts from the pricing event; onTuneSetSuccess shows them
     * when isTfSpainScreenConfigEnabled is on.
     */
    String shortPricing = "";
    String congratsMessage = "";
    /**
     * String id of the loaded ringback, set by loadContent and updateRingback; buildPlayRule
     * parses it as an integer, so it must be set and numeric before a play rule is built.
     */
    public String ringbackId = null;
    /**
     * Key passed to loadPricingInfo; an empty key with combo pricing makes it fetch with the
     * interactor's own key instead.
     */
    protected String subscriptionKey = null;
    /**
     * True when the user tone manager holds a tone for this ringback; it decides between buying
     * the song with a play rule or only adding a play rule, and whether the add-more button and
     * caller list show.
     */
    protected boolean hasTone = false;
    /**
     * Subscription id resolved from the pricing result; used when no pricing row or offer supplies
     * another id.
     */
    protected String pricingRef = null;
    /**
     * Set by onPurchaseInitiated while activation is pending; onTuneSetSuccess then takes its
     * subscription congratulations path.
     */
    public boolean purchaseRequired = false;
    /**
     * Set by onTuneSetSuccess and not cleared anywhere in this class.
     */
    public boolean tuneSetSuccessfully = false;
    public boolean refreshRequired = false;
    protected DetailedView view;
    /**
     * Callers chosen for a special-callers rule, keyed by number with the contact name as value;
     * keys are parsed as longs when play rules are built, so each must be all digits. Replaced by
     * applyCallerSelection.
     */
    public HashMap<String, String> selectedCallers;
    public Context context;

    /**
     * Builds the helpers first so tuneInteractor exists, then sets the static screen flags from
     * the view's concrete type. Activities can mark music, profile or name tune screens; fragments
     * can mark music, profile, shuffle or azaan screens, so a fragment never sets isNameTuneScreen
     * and an activity never sets the shuffle or azaan flags.
     */
    public SingleContentPresenter(DetailedView detailedView, Context context) {
        this.view = detailedView;
        initHelpers();
        selectedCallers = new HashMap<>();
        this.context = context;
        // Clears the flags left by an earlier presenter, since they are static and shared.
        resetScreenFlags();

        if (view instanceof Activity) {
            isMusicScreen = view instanceof MusicSingleActivity;
            isProfileTuneScreen = view instanceof ProfileTuneSingleActivity;
            isNameTuneScreen = view instanceof NameTuneSingleActivity;
        } else {
            isMusicScreen = view instanceof MusicSingleContentFragment;
            isProfileTuneScreen = view instanceof ProfileTuneSingleContentFragment;
            isShuffleScreen = view instanceof ShuffleDetailFragment;
            isAzaanScreen = view instanceof AzanSingleContentFragment;
        }
    }

    /**
     * Initializes the helper objects.
     */
    private void initHelpers() {
        // Each presenter gets its own interactor, flag reader and action handler; the constructor
        // calls this before any other code touches tuneInteractor.
        tuneInteractor = new DetailedModelImpl();
        featureSettings = new AppFeatureFlags();
        contentModel = new ActionHandler();
    }

    /**
     * Clears three static flags on DeviceUtils at the start of each caller-button click;
     * handleButtonClick later sets flagTwo for new users before the subscription dialog.
     */
    private void resetFlags() {
        DeviceUtils.flagOne = false;
        DeviceUtils.flagTwo = false;
        DeviceUtils.flagThree = false;
    }

    private void resetScreenFlags() {
        isMusicScreen = false;
        isProfileTuneScreen = false;
        isNameTuneScreen = false;
        isShuffleScreen = false;
        isAzaanScreen = false;
    }

    /**
     * Takes the row's description for both descriptionText and pricingInfo, so the later
     * subscription dialog and the consent flow show the same text; the row must not be null.
     */
    public void selectPricingOption(MultiplePricingUIDTO selectedPricingOption) {

        this.selectedPricingOption = selectedPricingOption;
        this.selectedPrice = selectedPricingOption.getRetailPriceDTO();
        descriptionText = selectedPricingOption.getDescriptionText();
        pricingInfo = selectedPricingOption.getDescriptionText();

    }

    /**
     * Removes the current tone; currentUserTone and ringback must be set. An active tone has its
     * all-callers or special-callers rule removed, with removeAllCallers set so the delete
     * callbacks go on to delete the track; an inactive tone is deleted directly unless it is the
     * last one and last-tune removal is disallowed.
     */
    private void removeSelectedTone() {

        if (currentUserTone.isActive()) {
            // Set before the request so the removal callback knows to delete the whole track
            // afterwards.
            removeAllCallers = true;
            if (currentUserTone.isSetForAllCallers()) {
                tuneInteractor.removeAllCallersRule(currentUserTone.getPlayRuleId(), Long.toString(currentUserTone.getSongId()), ringback.getType().toString(), this);
            } else {
                tuneInteractor.removeSpecialCallersRule(currentUserTone.getPlayRuleId(), Long.toString(currentUserTone.getSongId()), ringback.getType().toString(), this);

            }
        } else {
            // Last tune means it is the last active tone and its stored entry has exactly one
            // caller id, e.g. a tone with caller ids [123] counts, one with [123, 456] does not.
            // The stored entry must exist for this lookup.
            boolean isLastTune = ((BaselineApp) DeviceUtils.appContext).getUserToneManager().isLastActiveRBT()
                    && ((BaselineApp) DeviceUtils.appContext).getUserToneManager().getRBTToneForSong(Long.toString(currentUserTone.getSongId()))
                    .getCallerIds()
                    .size() == 1;


            if (!featureSettings.isRemovalOfLastTuneAllowed() && isLastTune) {
                view.showDialog(null, context.getString(R.string.error_remove_last_item), null, null, context.getString(R.string.dialog_error_remove_last_item_ok_button));
            } else {

                // An inactive tone has no play rule to remove, so the track itself is deleted at
                // once.
                tuneInteractor.deleteTrack(this, currentUserTone.getSongId(), ringback.getType().toString(), AppFeatureFlags.isSelectionModelEnabled());

            }
        }
    }

    /**
     * The first true flag wins, in the order music, profile tune, shuffle, azaan; any other
     * screen, name tunes included, gives an empty name.
     */
    private String getScreenName() {
        String screenName = "";
        if (isMusicScreen) {
            screenName = context.getString(R.string.screen_songs_detail);
        } else if (isProfileTuneScreen) {
            screenName = context.getString(R.string.screen_manual_home);
        } else if (isShuffleScreen) {
            screenName = context.getString(R.string.screenname_shuffle_detail);
        } else if (isAzaanScreen) {
            screenName = context.getString(R.string.screenname_azaan_detail);
        }
        return screenName;
    }

    /**
     * Sends the request for a special-callers choice. With exactly one caller and the selection
     * model on, it buys the tune with that caller's play rule. Otherwise, new and upgrade users
     * without the tune buy it with one caller's rule, those who own it only activate the
     * subscription, and every other user sends all callers in one batch. Nothing is sent when the
     * map is empty.
     */
    private void handleSpecialCallerSelection() {

        String mCallerId = null, mCallerName = null;

        // only the last selected entry is used for a single purchase request
        for (Map.Entry<String, String> entry : selectedCallers.entrySet()) {
            mCallerId = entry.getKey();
            mCallerName = entry.getValue();
        }

        // New and upgrade users send the chosen pricing row's catalog id and class of service, or
        // pricingRef when no row is chosen; active users send no subscription id. Other user types
        // send nothing on this path.
        if (selectedCallers.size() == 1 && AppFeatureFlags.isSelectionModelEnabled()) {
            if (tuneInteractor.isNewUser() || tuneInteractor.isUpgradeUser()) {
                analytics.sendUpgradeEvent(tuneInteractor.isNewUser(), tuneInteractor.isUpgradeUser());
                if (selectedPricingOption != null) {
                    tuneInteractor.purchaseContent(this, buildRingbackRequest(), buildPlayRule(true, Long.parseLong(mCallerId), mCallerName, mCallerId, buildSchedule(), profileSubType),
                            buildPricingParams(resolveChargeClass()), buildPricingRequest(null, selectedPricingOption.getCatalogSubscriptionId(), offerPrice, selectedPricingOption.getClassOfService()));
                } else {

                    tuneInteractor.purchaseContent(this, buildRingbackRequest(), buildPlayRule(true, Long.parseLong(mCallerId), mCallerName, mCallerId, buildSchedule(), profileSubType),
                            buildPricingParams(resolveChargeClass()), buildPricingRequest(null, this.pricingRef, offerPrice, ""));
                }
            } else if (tuneInteractor.isActiveUser()) {
                analytics.sendAddSpecialCallersEvent();
                tuneInteractor.purchaseContent(this, buildRingbackRequest(), buildPlayRule(true, Long.parseLong(mCallerId), mCallerName, mCallerId, buildSchedule(), profileSubType),
                        buildPricingParams(resolveChargeClass()), buildPricingRequest(null, null, offerPrice, ""));
            }
        } else if (!selectedCallers.isEmpty()) {
            if (tuneInteractor.isNewUser() || tuneInteractor.isUpgradeUser()) {
                if (!hasTone) {
                    if (selectedPricingOption != null) {
                        tuneInteractor.purchaseContent(this, buildRingbackRequest(), buildPlayRule(true, Long.parseLong(mCallerId), mCallerName, mCallerId, buildSchedule(), profileSubType),
                                buildPricingParams(resolveChargeClass()), buildPricingRequest(null, selectedPricingOption.getCatalogSubscriptionId(), offerPrice, selectedPricingOption.getClassOfService()));
                    } else {
                        tuneInteractor.purchaseContent(this, buildRingbackRequest(), buildPlayRule(true, Long.parseLong(mCallerId), mCallerName, mCallerId, buildSchedule(), profileSubType),
                                buildPricingParams(resolveChargeClass()), buildPricingRequest(null, this.pricingRef, offerPrice, ""));
                    }
                } else {
                    // A new or upgrade user who already owns the tune only activates the
                    // subscription, and only when pricingRef has been resolved.
                    if (pricingRef != null) {
                        tuneInteractor.activateSubscription(this, pricingRef);
                    }
                }
            } else {
                // Active users, and the single-caller case without the selection model, get one
                // play rule per selected caller in a single batch request.
                sendBatchRequest();
            }
        }
    }

    /**
     * Builds one batch item per selected caller with ids counting from 1, e.g. three callers give
     * items 1, 2 and 3, and fills the id and name lists in the same iteration order so index i in
     * each list refers to the same caller.
     */
    private void sendBatchRequest() {
        List mCallerIdList = new ArrayList<>();
        List<String> mCallerNameList = new ArrayList<>();

        int uniqueId = 1;
        BatchRequestListDTO items = new BatchRequestListDTO();
        for (Map.Entry<String, String> entry : selectedCallers.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            PlayRule mPlayRuleDTO = buildPlayRule(true, Long.parseLong(key), value, key, buildSchedule(), profileSubType);
            items.batchItems.add(buildBatchItem(mPlayRuleDTO, uniqueId));
            mCallerIdList.add(entry.getKey());
            mCallerNameList.add(value);
            uniqueId++;
        }

        tuneInteractor.sendPlayRuleBatch(this, items, mCallerIdList, mCallerNameList);

    }

    /**
     * Wraps one play rule as a POST batch item: the URL is the store's playrules endpoint for this
     * storefront, the body is the rule serialised by Gson and the only header is the JSON content
     * type.
     */
    private BatchItemRequestDTO buildBatchItem(PlayRule mPlayRuleRequestDTO, int id) {
        new UserSettingsDataSource(DeviceUtils.appContext);


        // The credential token goes in the query string; the app-wide auth token is used when
        // present, and the interactor's session token only when none is set.
        Uri mUri = Uri.parse(ServerUrls.getBaseUrl()).buildUpon()
                .appendPath(Configuration.SERVER_NAME_STORE)
                .appendPath(Configuration.getVersion())
                .appendPath("ringback").appendPath("subs").appendPath("playrules").
                        appendQueryParameter("store_id",
                                String.valueOf(Configuration.getStorefrontID()))
                .appendQueryParameter("cred.token",
                        BaselineApp.getAuthToken() == null ? tuneInteractor.getSession().getToken() : BaselineApp.getAuthToken().getToken())
                .build();

        String uri = mUri.toString();
        // the query carries the credential token, so only the path is logged
        log.error("uri  : " + mUri.getPath());
        BatchItemRequestDTO batchItemRequestDTO = new BatchItemRequestDTO();
        List<Map<String, String>> headers = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("name", "Content-Type");
        map.put("value", "application/json");
        headers.add(map);

        batchItemRequestDTO.id = id;
        batchItemRequestDTO.url = uri;
        batchItemRequestDTO.method = "POST";
        Gson gson = new Gson();
        String json = gson.toJson(mPlayRuleRequestDTO);
        batchItemRequestDTO.body = json;
        batchItemRequestDTO.headers = headers;

        return batchItemRequestDTO;
    }

    /**
     * Adds the first discount back onto the retail price to get the amount before discount, e.g.
     * retail 30 and discount 10 give "40"; a missing retail price counts as 0 and a missing or
     * non-positive discount adds nothing.
     */
    private String getTotalPrice(SubscriptionDTO subscriptionDTO) {
        int discount = 0, retailPrice = 0;
        if (subscriptionDTO.getDiscountList() != null && subscriptionDTO.getDiscountList().size() > 0 && subscriptionDTO.getDiscountList().get(0) != null &&
                subscriptionDTO.getDiscountList().get(0).getAmount() > 0) {
            discount = subscriptionDTO.getDiscountList().get(0).getAmount();
        }
        if (subscriptionDTO.getRetailPrice() != null) {
            retailPrice = subscriptionDTO.getRetailPrice().getAmount();
        }
        int total = discount + retailPrice;
        return String.valueOf(total);
    }

    /**
     * Picks the removal dialog texts: with the last active tone and unsubscribe supported it
     * offers unsubscribing; with the last tone and last-tune removal disallowed it shows only an
     * error with one button; with the last tone otherwise it warns; otherwise the text depends on
     * whether all callers or special callers are being removed. The checkbox appears only when
     * unsubscribe is supported.
     */
    private void showRemoveDialog(boolean progressing, Constants.ButtonClick click) {
        String title = null, message = null, checkBoxText = null, pButtonText = context.getString(R.string.button_remove_selection), nButtonText = context.getString(R.string.contact_cancel);
        boolean lastActiveRBT = ((BaselineApp) DeviceUtils.appContext).getUserToneManager().isLastActiveRBT();

        if (lastActiveRBT && (featureSettings.isUnsubscribeFeatureSupported())) {
            title = context.getString(R.string.dialog_title_remove_last_unsubscribe);
            message = context.getString(R.string.dialog_message_remove_last_unsubscribe);
            checkBoxText = featureSettings.isUnsubscribeFeatureSupported() ? context.getString(R.string.checkbox_message_remove_last_unsubscribe) : null;
        } else if (!featureSettings.isRemovalOfLastTuneAllowed() && lastActiveRBT) {
            title = null;
            message = context.getString(R.string.error_remove_last_item);
            pButtonText = null;
            nButtonText = context.getString(R.string.dialog_error_remove_last_item_ok_button);
            checkBoxText = null;
        } else if (lastActiveRBT) {
            title = context.getString(R.string.remove_last_tune);
            message = context.getString(R.string.remove_last_tune_message);
            if (click == Constants.ButtonClick.ALL_CALLERS) {
                checkBoxText = featureSettings.isUnsubscribeFeatureSupported() ? context.getString(R.string.checkbox_text_remove_all_callers) : null;
            } else {
                checkBoxText = featureSettings.isUnsubscribeFeatureSupported() ? context.getString(R.string.checkbox_message_remove_all_special_callers) : null;
            }
        } else if (click == Constants.ButtonClick.ALL_CALLERS) {
            title = context.getString(R.string.remove_tune);
            message = context.getString(R.string.remove_tune_message_all_callers);
            checkBoxText = featureSettings.isUnsubscribeFeatureSupported() ? context.getString(R.string.checkbox_text_remove_all_callers) : null;

        } else {
            title = context.getString(R.string.remove_tune);
            message = context.getString(R.string.remove_tune_message_specail_callers);
            checkBoxText = featureSettings.isUnsubscribeFeatureSupported() ? context.getString(R.string.checkbox_message_remove_all_special_callers) : null;

        }

        // Both calls in this class pass false, so here the flag follows the remove-from-library
        // setting and decides whether the track is deleted after its rule.
        this.removeAllCallers = progressing || featureSettings.isRemoveRbtFromLibraryOnUnsettingPlayRuleEnabled();
        //Confirmation
        view.showDialog(title, message, checkBoxText, pButtonText, nButtonText);
    }

    /**
     * Completes the purchase held in pendingResponse after an offline consent, in the same steps
     * as the success path of onRUrlResponse: open any manual render page, record the tone, then
     * add the reloaded tone to CgProcessSongsStore. pendingResponse must have been stored by
     * showPricingDialog.
     */
    private void refreshTone() {
        if (pendingResponse.getManualRender() != null && pendingResponse.getManualRender().getUrl() != null) {
            onPurchaseInitiated();
            tuneInteractor.openManualRender(pendingResponse.getManualRender().getUrl(), pendingResponse.getManualRender().getParams());
        }
        onRingbackTone(pendingResponse);
        currentUserTone = ((BaselineApp) DeviceUtils.appContext).getUserToneManager().getRBTToneForSong(ringback.getID());
        CgProcessSongsStore.addCgProcessSong(currentUserTone);
    }

    /**
     * Sets a wake-up alarm that fires RefreshMyRBTReceiver five minutes later.
     */
    private void scheduleRefresh() {
        Calendar calendar = Calendar.getInstance();
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent my_intent = new Intent(context, RefreshMyRBTReceiver.class);
        // The request code is the current millisecond (0 to 999), so successive calls usually get
        // distinct PendingIntents and do not replace each other's alarm; two calls landing on the
        // same millisecond value share one, and the later alarm replaces the earlier.
        PendingIntent pending_intent = PendingIntent.getBroadcast(context, calendar.get(Calendar.MILLISECOND), my_intent, 0);
        // 60000 * 5 = 300000 ms after now, in wall-clock time.
        manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (60000 * 5), pending_intent);  //5 mins
    }

    /**
     * Needs context to be an Activity; OK closes the dialog and sends the user home.
     */
    private void showDeleteConfirmation() {
        UiUtils.showDialogWithTerms((Activity) context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                view.navigateToHome();
            }
        }, null, context.getString(R.string.confirmation_after_delete), null, "OK", null, null);
    }

    /**
     * Runs the consent step of a purchase. For the no-autoreply non-network consent it reports the
     * return URL itself and shows the outcome in dialogs; for any other configuration, including
     * no config, it opens the pricing dialog.
     */
    private void handleConsentFlow(final PurchaseRequest purchaseRequest, final SubscriptionSelectionRequest subscriptionRequest) {

        AppConfigDTO appConfigDTO = ((BaselineApp) context.getApplicationContext()).getAppConfig();
        if (appConfigDTO != null && appConfigDTO.getAppDTO().getConsentGateWayDTO().getNonNetworkCG() != null &&
                appConfigDTO.getAppDTO().getConsentGateWayDTO().getNonNetworkCG()
                        .getType() != null && appConfigDTO.getAppDTO().getConsentGateWayDTO().getNonNetworkCG().getType().equals("no_autoreply")) {
            // Reports the consent return URL with status code "0" and waits for the callback below
            // instead of showing the pricing dialog.
            CGOfflineRURLRequest.newRequest().returnUrl(purchaseRequest.getCgInfo().getReturnUrl()).statusCode("0")
                    .callback(new EventCallback() {


                        @Override
                        public void eventCallback(BaseEvent event) {

                            // Progress is hidden first because every branch below ends in a
                            // dialog.
                            view.showProgress(false);
                            if (event instanceof OfflineCGSetTuneEvent) {
                                if (event.getResult().equals(Constants.Result.SUCCESS)) {
                                    String message_dialog = context.getString(R.string.message_dialog_consent);
                                    NonNetworkCG nonNetworkCG = null;
                                    try {
                                        // Falls back to the default consent text when this lookup
                                        // throws or returns null.
                                        nonNetworkCG = BaselineApp.getInstance().getAppConfig().getAppDTO().getConsentGateWayDTO().getNonNetworkCG();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (nonNetworkCG != null) {
                                        message_dialog = nonNetworkCG.getNo_autoreply_message();
                                    }

                                    UiUtils.showDialogWithTerms((Activity) context, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Only with the congratulations flag does OK also
                                            // leave the screen.
                                            if (new AppFeatureFlags().isShowCongratsDialogOnSubscription()) {
                                                view.navigateToHome();
                                            }

                                        }
                                    }, context.getString(R.string.title_dialog_consent), message_dialog, null, "OK", "Cancel", null);

                                    Configuration.getInstance().doSendGAForScreen(context.getString(R.string.ga_screen_wifi_consent_dialog));

                                } else {
                                    ErrorResponse responseDTO = event.getErrorResponse();
                                    // The monthly download limit gets a titled dialog and
                                    // corporate content an untitled one, both tagged with the
                                    // combo purchase API key before the message is looked up; any
                                    // other sub-code shows the message for the error code.
                                    if (responseDTO.getSubCode().toString().equalsIgnoreCase(ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED.name().toString())) {
                                        String mTitle = context.getResources().getString(R.string.download_limit_dialog_title);
                                        responseDTO.setApiKey(ApiKey.PURCHASE_COMBO_API);
                                        String errMsg = ErrorHandler.getErrorMessageFromErrorCode(responseDTO);
                                        view.showDialog(mTitle, errMsg, null, "OK", null);
                                    } else
                                        if (responseDTO.getSubCode().toString().equalsIgnoreCase(ErrorSubCode.CORPORATE_CONTENT_NOT_ALLOWED.name().toString())) {
                                            responseDTO.setApiKey(ApiKey.PURCHASE_COMBO_API);
                                            String errMsg = ErrorHandler.getErrorMessageFromErrorCode(responseDTO);
                                            view.showDialog(null, errMsg, null, "OK", null);
                                        } else {
                                            view.showDialog(null, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse().getCode()), null, context.getString(R.string.button_default_ok), null);
                                        }

                                }
                            } else {
                                // Any event other than OfflineCGSetTuneEvent is treated as a
                                // failure and shows the message for its error code.
                                view.showDialog(null, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse().getCode()), null, context.getString(R.string.button_default_ok), null);
                                view.showDialog(null, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse().getCode()), null, context.getString(R.string.button_default_ok), null);
                            }
                        }
                    }).build(DeviceUtils.appContext).execute();
        } else {
            showPricingDialog(purchaseRequest, subscriptionRequest);
        }

    }


    /**
     * True only when the first discount entry exists and is positive; later entries are ignored.
     */
    private boolean hasDiscount(SubscriptionDTO subscriptionDTO) {
        return subscriptionDTO.getDiscountList() != null && subscriptionDTO.getDiscountList().size() > 0 && subscriptionDTO.getDiscountList().get(0) != null &&
                subscriptionDTO.getDiscountList().get(0).getAmount() > 0;
    }

    /**
     * Percentage of the pre-discount amount with integer division, e.g. retail 30 and discount 10
     * give 10 * 100 / 40 = 25, and "{$}" in the template becomes 25; a negative discount gives
     * empty text. It expects a retail price and at least one discount entry, which
     * isDiscountVisible checks before this is called.
     */
    private String getDiscountText(SubscriptionDTO subscriptionDTO) {
        int RetailPrice = subscriptionDTO.getRetailPrice().getAmount();
        int discount = subscriptionDTO.getDiscountList().get(0).getAmount();
        int actual = RetailPrice + discount;
        String discountText;
        if (discount < 0) {
            discountText = "";
        } else {
            int discountPercentage = (discount * 100) / actual;
            discountText = context.getString(R.string.multiple_pricing_discount).replace("{$}", String.valueOf(discountPercentage));
        }
        return discountText;
    }

    /**
     * Remembers the purchase for refreshTone, then lets the view run the consent flow with the
     * current pricingInfo text.
     */
    private void showPricingDialog(PurchaseRequest purchaseObj, SubscriptionSelectionRequest pricingObj) {
        pendingResponse = purchaseObj;
        view.openConsentFlow(featureSettings.isNonNetworkCgSupported(), purchaseObj, pricingObj, pricingInfo);
    }


    /**
     * Shown only when the first discount is positive, a retail price exists and the rounded-down
     * percentage is at least 1, e.g. retail 1000 and discount 5 give 500 / 1005 = 0, so no badge.
     */
    private boolean isDiscountVisible(SubscriptionDTO subscriptionDTO) {
        boolean isDiscountVisible = false;
        if (subscriptionDTO.getDiscountList() != null && subscriptionDTO.getDiscountList().size() > 0 && subscriptionDTO.getDiscountList().get(0) != null &&
                subscriptionDTO.getDiscountList().get(0).getAmount() > 0 && subscriptionDTO.getRetailPrice() != null) {
            int RetailPrice = subscriptionDTO.getRetailPrice().getAmount();
            int discount = subscriptionDTO.getDiscountList().get(0).getAmount();
            int actual = RetailPrice + discount;

            if (discount >= 0) {
                isDiscountVisible = (discount * 100) / actual >= 1;
            }
        }
        return isDiscountVisible;
    }

    /**
     * Pluralises only "day" and "month", ignoring case, e.g. "Month" becomes "months"; other units
     * and null come back unchanged.
     */
    private String pluralizeUnit(String units) {
        if (units != null && !units.isEmpty() && units.equalsIgnoreCase("day")) {
            units = "days";
        } else if (units != null && !units.isEmpty() && units.equalsIgnoreCase("month")) {
            units = "months";
        }
        return units;
    }

    /**
     * Pauses the radio player through EventBus and stops any track preview before sharing. Profile
     * tunes share with shareMessage, other tunes with the helper's default text; the share is
     * reported under the current screen name, which is empty on screens no flag matches. The
     * ringback must have a subtype.
     */
    public void shareTune() {
        PlayBackEvent pauseEvent = new PlayBackEvent(Constants.PlayerStatus.PAUSE_RADIO_PLAYER);
        pauseEvent.type = Constants.PreViewType.TRACK;
        EventBus.getDefault().post(pauseEvent);
        stopPreview();

        if (ringback.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString())) {
            new RingbackShareHelper(context).share(ringback, shareMessage);
        } else {
            new RingbackShareHelper(context).share(ringback);
        }
        String currentScreenName = getScreenName();
        Configuration.getInstance().doSendGAForEvent(currentScreenName, context.getString(R.string.ga_category_social_share), context.getString(R.string.ga_action_share_button), ringback.getTrackName() + " - " + ringback.getID());
    }

    /**
     * Adds or removes the tune from bookmarks for registered users; the listener hides the
     * progress, shows the result and records the change in analytics. Unregistered users get a
     * snackbar and nothing changes.
     */
    public void toggleBookmark() {
        EventBus.getDefault().post(new PlayBackEvent(Constants.PlayerStatus.PAUSE_RADIO_PLAYER));

        SongActionListener actionListener = new SongActionListener() {
            @Override
            public void onAdded(String songID) {
                view.showProgress(false);
                view.showSnackbar(context.getString(R.string.bookmark_added_message));
                view.onBookmarkAdded();
                analytics.addBookmarkEvent(getScreenName());
            }

            @Override
            public void onRemoved(String songId) {
                view.showProgress(false);
                view.showSnackbar(context.getString(R.string.bookmark_deleted_message));
                view.onBookmarkRemoved();
                analytics.removeBookmarkEvent(getScreenName());
            }

            @Override
            public void onChanged(String message) {
                view.showProgress(false);
                view.showSnackbar(message);
            }
        };

        if (UserSettingsDataSource.getInstance(DeviceUtils.appContext).isUserRegistered()) {

            view.showProgress(true);


            if (BookmarkManager.getInstance().containsSong(ringback.getID())) {

                BookmarkManager.getInstance().removeSong(ringback.getID(), actionListener);
            } else {
                BookmarkManager.getInstance().insertSong(ringback, actionListener);
            }
        } else {
            // The error text is formatted with the operator name string.
            String snackbarText = String.format(context.getString(R.string.bookmark_selection_unregistered_user_error_message),
                    context.getString(R.string.operator));
            view.showSnackbar(snackbarText);
        }
    }

    /**
     * Confirm dialog for setting a tune for all callers; the all-caller feature swaps in its own
     * texts, and the terms line is appended when that flag requires it.
     */
    public void showAllCallersDialog() {
        String message, title;

        if (AppFeatureFlags.isAllCallerFeatureEnabled()) {
            title = context.getString(R.string.specailcaller_feature_all_caller_dialog_title);
            message = context.getString(R.string.specailcaller_feature_all_caller_dialog_message);
        } else {
            title = context.getString(R.string.subscription_title_detail);
            message = context.getString(R.string.subscription_body_detail);
        }
        if (new AppFeatureFlags().isTermsAndConditionsRequiredForAllCallersActivationDialog()) {
            message = message + "\n\n" + context.getString(R.string.text_terms_and_conditon_all_callers_activation_dialog) + " " + context.getString(R.string.subcribe_tnc2);
        }

        view.showDialog(title, message, null, context.getString(R.string.button_confirm), context.getString(R.string.contact_cancel));
    }

    /**
     * Confirm dialog for special callers, with the terms line appended when that flag is on.
     */
    public void showSpecialCallersDialog() {
        String message = context.getString(R.string.alert_dialog_message);
        if (new AppFeatureFlags().isTermsAndConditionsRequiredForSpecialCallersActivationDialog()) {
            message = message + "\n\n" + context.getString(R.string.text_terms_and_conditon_special_callers_activation_dialog) + " " + context.getString(R.string.subcribe_tnc2);
        }
        view.showDialog(context.getString(R.string.alert), message, null, context.getString(R.string.button_confirm), context.getString(R.string.contact_cancel));
    }

    /**
     * Shows the upgrade offer or, when its confirmation is turned off, runs the pending click at
     * once.
     */
    public void showUpgradeDialog() {
        String pricingDesc = "";
        context.getString(R.string.checkbox_message_subscribe);
        String title;
        if (AppFeatureFlags.isAllCallerFeatureEnabled()) {
            title = context.getString(R.string.upgrade_title);
        } else {
            title = context.getString(R.string.upgrade_title);
        }
        // With the pricing request API the text comes from the last pricing result; otherwise from
        // the config's upgrade-user entry, and it stays empty when that entry is missing.
        if (featureSettings.isPricingRequestApiEnabled()) {
            pricingDesc = descriptionText;
        } else {
            UpgradeUser upgrade_user = BaselineApp.getInstance().getAppConfig().getContentPriceDTO().getUpgradeUser();
            if (upgrade_user != null)
                pricingDesc = upgrade_user.getLongPricingInfo();
        }

        if (new AppFeatureFlags().isTermsAndConditionsRequiredForUpgradeDialog()) {
            pricingDesc = pricingDesc + "\n\n" + context.getString(R.string.text_terms_and_conditon_upgrade_dialog) + " " + context.getString(R.string.subcribe_tnc2);
        }

        if (featureSettings.isShowUpgradeConfirmationDialog()) {
            view.showDialog(title, pricingDesc, null, context.getString(R.string.subscription_subscribe_button), context.getString(R.string.subscription_cancle_button));
        } else {
            handleButtonAction(pendingClick);
        }
    }

    /**
     * Shows the new-subscriber offer; the body comes from the all-caller feature text first, then
     * the pricing description, then the config's new-user text.
     */
    public void showSubscriptionDialog() {
        String message = "";
        String title;
        if (AppFeatureFlags.isAllCallerFeatureEnabled()) {
            title = context.getString(R.string.specailcaller_feature_subscription_title);
        } else {
            title = context.getString(R.string.subscription_title);
        }

        if (AppFeatureFlags.isAllCallerFeatureEnabled()) {
            message = context.getString(R.string.specailcaller_feature_subscription_message);
        } else if (featureSettings.isPricingRequestApiEnabled()) {
            message = descriptionText;
        } else {
            NewUser new_user = BaselineApp.getInstance().getAppConfig().getContentPriceDTO().getNewUser();
            if (new_user != null)
                message = new_user.getLongPricingInfo();
        }

        if (new AppFeatureFlags().isTermsAndConditionsRequiredForSubscriptionDialog()) {
            message = message + "\n\n" + context.getString(R.string.text_terms_and_conditon_subscription_dialog) + " " + context.getString(R.string.subcribe_tnc2);
        }

        // Combo pricing with multiple pricing on the prebuy screen clears the whole body, terms
        // line included.
        if (AppFeatureFlags.isMultiplePricingOnPrebuyScreenNewUserSupported() && tuneInteractor.isComboPricing()) {
            message = "";
        }

        if (featureSettings.isShowSubscriptionConfirmationDialog()) {
            view.showDialog(title, message, null, context.getString(R.string.subscription_subscribe_button), context.getString(R.string.subscription_cancle_button));
        } else {

            // With the confirmation turned off, a combo offer still asks for confirmation outside
            // the profile tune screen; otherwise the pending click runs straight away.
            boolean hasOneForCombo = BaselineApp.getInstance().hasComboOffer();

            if (hasOneForCombo && !isProfileTuneScreen) {
                view.showDialog(title, message, null, context.getString(R.string.button_confirm), context.getString(R.string.subscription_cancle_button));
            } else {
                handleButtonAction(pendingClick);
            }
        }


    }

    /**
     * Resets the caller views and redraws the all-callers state from a fresh tone lookup, also
     * refreshing hasTone. Without a ringback only the button text is set, and only under the
     * all-caller feature.
     */
    public void initAllCallerState() {

        view.resetCallerViews();
        if (ringback != null) {

            currentUserTone = ((BaselineApp) DeviceUtils.appContext).getUserToneManager().getRBTToneForSong(ringback.getID());

            Log.e("PK", "InitializeAllCaller ringback not null");
            if (null != currentUserTone) {
                Log.e("PK", "InitializeAllCaller mUserRbtTone not null");
                // Shows the active state only when the trash icon flag is on and the tone is
                // active.
                if (isSetAndActive()) {
                    view.showActiveTuneState();
                }
            }

            hasTone = null != currentUserTone;
            if (currentUserTone != null && currentUserTone.isSetForAllCallers()) {

                view.setAllCallersSelected(true);
                if (AppFeatureFlags.isAllCallerFeatureEnabled() || AppFeatureFlags.isTfSpainScreenConfigEnabled()) {
                    view.setAllCallersText(context.getString(R.string.specailcaller_feature_all_caller_button_user_subscribed_already_set_song));
                }
            } else {
                view.setAllCallersSelected(false);
                if (AppFeatureFlags.isAllCallerFeatureEnabled() || AppFeatureFlags.isTfSpainScreenConfigEnabled()) {
                    // Unsubscribed or unregistered users get the not-subscribed text, and each
                    // state logs its own analytics screen.
                    if (tuneInteractor.isNewUser() || tuneInteractor.isRegistrationRequired()) {
                        view.setAllCallersText(context.getString(R.string.specailcaller_feature_all_caller_button_user_not_subscribed));
                        Configuration.getInstance().doSendGAForScreen(context.getString(R.string.all_caller_feature_screen_name_new_user));
                    } else {
                        view.setAllCallersText(context.getString(R.string.specailcaller_feature_all_caller_button_user_subscribed));
                        Configuration.getInstance().doSendGAForScreen(context.getString(R.string.all_caller_feature_screen_name_subscribe_user));
                    }
                }
            }
        } else {
            if (AppFeatureFlags.isAllCallerFeatureEnabled()) {
                if (tuneInteractor.isNewUser() || tuneInteractor.isRegistrationRequired()) {
                    view.setAllCallersText(context.getString(R.string.specailcaller_feature_all_caller_button_user_not_subscribed));
                } else {
                    view.setAllCallersText(context.getString(R.string.specailcaller_feature_all_caller_button_user_subscribed));
                }
            }
        }
    }

    /**
     * Redraws the special-caller selection from a fresh tone lookup; the caller list is shown only
     * for an active special-callers tone with at least one caller.
     */
    public void refreshToneState() {
        // View for Special contacts as Default

        view.resetCallerViews();
        if (ringback != null) {
            currentUserTone = ((BaselineApp) DeviceUtils.appContext).getUserToneManager().getRBTToneForSong(ringback.getID());
            hasTone = null != currentUserTone;
            if (currentUserTone != null && currentUserTone.isSetForSpecialCallers() && currentUserTone.isActive()) {
                view.setSpecialCallersSelected(true, currentUserTone);

                if (currentUserTone.getCallerIds().size() > 0) {
                    view.showCallerList(currentUserTone);
                }
            } else {
                view.setSpecialCallersSelected(false, currentUserTone);

            }
        }
    }

    /**
     * Uses hasTone and currentUserTone as left by the two methods before it in refreshViews. The
     * add-more button shows only for an owned tune with the all-caller feature on and library
     * removal on unset off.
     */
    public void updateCallerViews() {
        if (hasTone) {
            if (!featureSettings.isRemoveRbtFromLibraryOnUnsettingPlayRuleEnabled() && AppFeatureFlags.isAllCallerFeatureEnabled()) {
                view.showAddMoreButton(true);
            } else {
                view.showAddMoreButton(false);
            }
            if (currentUserTone != null && currentUserTone.getCallerIds().size() > 0) {
                if (currentUserTone.isActive()) {
                    view.showCallerList(currentUserTone);
                }
            }
        } else {
            view.showAddMoreButton(false);
        }
    }

    /**
     * Shows the add button exactly when the add-to-cart feature is on.
     */
    public void updateAddButtonVisibility() {
        boolean addToCartEnabled = new AppFeatureFlags().isAddToCartFeatureEnabled();
        if (addToCartEnabled) {
            view.showAddButton(true);
        } else {
            view.showAddButton(false);
        }
    }

    /**
     * Setting is offered unless the download-now-set-later mode is on.
     */
    public boolean canSetTune() {
        return !featureSettings.isDownloadNowSetLater();
    }

    public boolean canAddTune() {
        return featureSettings.isAddToCartFeatureEnabled();
    }


    public void onStop() {
    }

    /**
     * Snackbar after a rule removal; the all-caller feature has its own wording.
     */
    public void showDeleteSuccess() {
        String message = null;
        if (AppFeatureFlags.isAllCallerFeatureEnabled()) {
            message = context.getString(R.string.specailcaller_feature_confirmation_after_delete);
        } else {
            message = context.getString(R.string.confirmation_after_delete);
        }
        view.showSnackbar(message);
    }

    public UserRBTToneDTO getUserTone() {
        return userTone;
    }


    /**
     * Announces a change to the user's tones: marks the app for a pending refresh, schedules the
     * five-minute refresh alarm and posts ResultEvent and ResultEvent2 with SUCCESS to EventBus
     * subscribers. Some flows call it more than once, and each call schedules another alarm.
     */
    public void onToneChanged() {
        BaselineApp.getInstance().setPendingRefresh(true);
        scheduleRefresh();
        EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));

        EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));

    }

    /**
     * Tells EventBus subscribers that this ringback's song was deleted.
     */
    protected void postDeleteSongEvent() {
        final DeleteSongEvent event = new DeleteSongEvent();
        event.setSongID(ringback.getID());
        EventBus.getDefault().post(event);
    }


    public boolean isRingbackSetByUser() {
        return ringbackSetByUser;
    }

    /**
     * True only when a network type is known and equals the non-opt type, ignoring case.
     */
    public boolean isNonOptNetwork() {
        NetworkTypeDTO networkTypeDTO = BaselineApp.getInstance().getNetworkType();
        return networkTypeDTO != null && networkTypeDTO.getNetworkType().equalsIgnoreCase(NetworkTypeDTO.NON_OPT_NETWORK);
    }

    /**
     * Charge class sent with purchases: null unless the old pricing model is on. Then the profile
     * tune screen uses the config's profile tune class, or null when any step of the config is
     * missing, and other screens use the selected price id, the default price id, or "" when
     * neither exists. buildPricingParams treats null and "" alike.
     */
    public String resolveChargeClass() {
        String chargeClass = null;
        if (new AppFeatureFlags().isPricingModelOld()) {
            if (isProfileTuneScreen) {
                if ((BaselineApp.getInstance().getAppConfig() != null) && (BaselineApp.getInstance().getAppConfig().getSubscriptionInfoDTO() != null) &&
                        (BaselineApp.getInstance().getAppConfig().getSubscriptionInfoDTO().getProfiletune() != null)) {
                    chargeClass = BaselineApp.getInstance().getAppConfig().getSubscriptionInfoDTO().getProfiletune().getChargeClass();
                }
            } else {
                if (selectedPrice != null) {
                    chargeClass = selectedPrice.getID();
                } else if (defaultPrice != null) {
                    chargeClass = defaultPrice.getID();
                } else {
                    chargeClass = "";
                }
            }
        }
        return chargeClass;
    }

    /**
     * Builds the play rule sent to the server. The caller type comes from pendingClick:
     * SPL_CALLERS and ADD_MORE produce a CALLER party with the given id, every other click a
     * DEFAULT party. The asset id is parsed from ringbackId.
     */
    public PlayRule buildPlayRule(boolean isSplCallersRule, long id, String name, String phoneNumber, Schedule schedule, ProfileSubType profileSubType) {

        //----Start setting ASSET object----
        Asset asset = new Asset(DeviceUtils.toAssetType(ringback));
        // Throws NumberFormatException unless ringbackId holds an integer string.
        asset.setId(new Integer(ringbackId).intValue());

        List callingPartyTypeList = new ArrayList<>();

        CallingParty caller = new CallingParty(id, name, phoneNumber, null);
        if (pendingClick == Constants.ButtonClick.SPL_CALLERS || pendingClick == Constants.ButtonClick.ADD_MORE) {
            caller.setType(CallingParty.CallingPartyType.CALLER);
            caller.setId(id);
        } else {
            caller.setType(CallingParty.CallingPartyType.DEFAULT);
        }
        callingPartyTypeList.add(caller.getType());

        // The rule id comes from the shared Configuration.playRuleId; the schedule is passed here
        // and set again by setSchedule below.
        PlayRule playRule = new PlayRule("" + Configuration.playRuleId, schedule);
        playRule.setCallingparty(caller);
        playRule.setSchedule(schedule);
        playRule.setAsset(asset);
        // The subtype is copied only when the ringback has one.
        if (ringback.getSubType() != null)
            playRule.setSubtype(ProfileSubType.SubType.fromString(ringback.getSubType().getType()));
        playRule.setReverse(false);
        //----End setting PLAYRULE object----

        return playRule;
    }

    /**
     * Chooses the subscription id for a purchase. A UDS-type price yields an info with the UDS
     * flag set and its catalog id; an OFFER price uses its catalog id; any other price uses its
     * catalog id only when it differs from currentSubscriptionId, e.g. current "7" and catalog "9"
     * send "9", while catalog "7" sends the subscriptionId argument. With no price the argument is
     * used as is.
     */
    public SubscriptionInfo2 buildPricingRequest(String firstPurchasePlayrule, String subscriptionId, RetailPriceDTO retailPriceDTO,
        String classOfService) {
        SubscriptionInfo2 subscriptionInfo;
        if (retailPriceDTO != null) {
            String catalogSubscriptionId = retailPriceDTO.getCatalogSubscriptionId();

            if (retailPriceDTO.getType() != null && retailPriceDTO.getType().equalsIgnoreCase(PricingType.UDS.toString())) {
                subscriptionInfo = new SubscriptionInfo2(firstPurchasePlayrule, catalogSubscriptionId, true, "", classOfService);
            } else if (retailPriceDTO.getType() != null && retailPriceDTO.getType().equalsIgnoreCase(PricingType.OFFER.toString())) {
                subscriptionInfo = newPricingRequest(firstPurchasePlayrule, catalogSubscriptionId, classOfService);
            } else {
                if (catalogSubscriptionId != null && !catalogSubscriptionId.contentEquals(currentSubscriptionId)) {
                    subscriptionInfo = newPricingRequest(firstPurchasePlayrule, catalogSubscriptionId, classOfService);
                } else {
                    subscriptionInfo = newPricingRequest(firstPurchasePlayrule, subscriptionId, classOfService);
                }
            }
        } else {
            subscriptionInfo = newPricingRequest(firstPurchasePlayrule, subscriptionId, classOfService);
        }
        return subscriptionInfo;
    }

    public SubscriptionInfo2 newPricingRequest(String firstPurchasePlayrule, String subscriptionId,
        String classOfService) {
        return new SubscriptionInfo2(firstPurchasePlayrule, subscriptionId, "",
            classOfService);
    }

    /**
     * Purchase parameters: the configured currency with fixed location and segment ids. Options
     * are attached only when a non-empty charge class is given; then UDS subscribers under local
     * UDS handling get a UDS option, and the configured purchase mode is added when that flag is
     * on.
     */
    public PurchaseInfo buildPricingParams(String overrideClassType) {
        String currency = Configuration.getCurrency().toString();
        String locationId = "1";
        String segmentId = "34";

        PurchaseInfo purchaseInfo = new PurchaseInfo(currency, locationId, segmentId);
        PurchaseOptions purchaseOptions = new PurchaseOptions();
        if (overrideClassType != null && !overrideClassType.equals("")) {
            purchaseInfo.setChargeClass(overrideClassType);
            if (AppFeatureFlags.isUdsLocalHandlingEnabled() && BaselineApp.isUdsSubscriber()) {
                // A locally stored TRUE or FALSE, in any case, wins; without it the subscription's
                // extra info decides, and anything other than TRUE there gives FALSE.
                String udsValue = SharedPrefProvider.getInstance(context).getSharedString("uds_toggle_local_status", null);
                if (udsValue != null && udsValue.equalsIgnoreCase("TRUE") ) {
                    purchaseOptions.setUdsOption("TRUE");
                } else if( udsValue != null && udsValue.equalsIgnoreCase("FALSE")) {
                    purchaseOptions.setUdsOption("FALSE");
                } else {
                    Subscription subscriptionObj = BaselineApp
                            .getInstance().getSubscription();
                    if (subscriptionObj != null &&
                            subscriptionObj.getExtraInfo() != null &&
                            subscriptionObj.getExtraInfo()
                                    .getUDSOption() != null && subscriptionObj.getExtraInfo()
                            .getUDSOption().equalsIgnoreCase("TRUE")) {
                        purchaseOptions.setUdsOption("TRUE");
                    } else {
                        purchaseOptions.setUdsOption("FALSE");
                    }
                }
            }
            if (AppFeatureFlags.shouldSendPurchaseModeForPurchase()
                    && BaselineApp.getInstance().getAppConfig() != null &&
                    BaselineApp.getInstance().getAppConfig().getAppDTO() != null &&
                    BaselineApp.getInstance().getAppConfig().getAppDTO().getPurchaseMode() != null) {

                purchaseOptions.setPurchaseMode(BaselineApp.getInstance().getAppConfig()
                        .getAppDTO().getPurchaseMode());
            }
            purchaseInfo.setOptions(purchaseOptions);
        }
        return purchaseInfo;
    }

    /**
     * Asset for the purchase call, with the ringback id parsed as an int and status AVAILABLE; the
     * id must be numeric.
     */
    public AssetInfo buildRingbackRequest() {
        AssetInfo asset = new AssetInfo();
        asset.setId(Integer.valueOf(ringback.getID()).intValue());
        asset.setType(String.valueOf(DeviceUtils.toAssetType(ringback)));
        asset.setStatus("AVAILABLE");
        if (ringback.getSubType() != null)
            asset.setSubType(ProfileSubType.SubType.fromString(ringback.getSubType().getType()));
        return asset;
    }

    /**
     * Default schedule built from the type and id held in Configuration.
     */
    public Schedule buildSchedule() {

        Schedule schedule = new Schedule(Schedule.ScheduleType.DEFAULT, Configuration.scheduleType);
        schedule.setId(Configuration.scheduleID);

        return schedule;
    }

    /**
     * Turns each subscription into a pricing row. A discounted row shows the pre-discount amount
     * with the currency as the dummy price and the retail amount without it, e.g. retail 30 and
     * discount 10 give dummy "<currency> 40", price "30" and a 25 percent badge. Undiscounted rows
     * show only the retail amount with the currency. The first row is preselected and handed to
     * the view; null or empty input gives an empty list.
     */
    public ArrayList<MultiplePricingUIDTO> buildPricingOptions(SubscriptionListDTO subscriptionListDTO) {
        ArrayList<MultiplePricingUIDTO> multiplePricingUIDTOArrayList = new ArrayList<>();

        if (subscriptionListDTO != null && subscriptionListDTO.getSubscriptions() != null && subscriptionListDTO.getSubscriptions().size() > 0) {
            int i = 0;
            for (SubscriptionDTO subscriptionDTO : subscriptionListDTO.getSubscriptions()) {
                MultiplePricingUIDTO multiplePricingUIDTO = new MultiplePricingUIDTO();
                multiplePricingUIDTO.setDescriptionText(subscriptionDTO.getDescription());
                String currency = context.getString(R.string.multiple_pricing_currency);
                if (hasDiscount(subscriptionDTO)) {

                    multiplePricingUIDTO.setDummyPriceVisibility(View.VISIBLE);
                    multiplePricingUIDTO.setDummyPriceText(currency + " " + getTotalPrice(subscriptionDTO));
                    if (subscriptionDTO.getRetailPrice() != null) {
                        multiplePricingUIDTO.setPriceText("" + subscriptionDTO.getRetailPrice().getAmount());
                    }
                } else {
                    multiplePricingUIDTO.setDummyPriceVisibility(View.GONE);
                    // Undiscounted rows need a retail price.
                    multiplePricingUIDTO.setPriceText(currency + " " + subscriptionDTO.getRetailPrice().getAmount());
                }
                if (isDiscountVisible(subscriptionDTO)) {
                    multiplePricingUIDTO.setDiscountTextVisibility(View.VISIBLE);
                    multiplePricingUIDTO.setDiscountText(getDiscountText(subscriptionDTO));
                } else {
                    multiplePricingUIDTO.setDiscountTextVisibility(View.GONE);
                }
                if (subscriptionDTO.getPeriod() != null) {
                    // Validity reads as length and pluralised unit, e.g. 30 and "day" give "30
                    // days".
                    multiplePricingUIDTO.setValidityText(subscriptionDTO.getPeriod().getLength() + " " + pluralizeUnit(subscriptionDTO.getPeriod().getUnit()));
                }
                multiplePricingUIDTO.setCatalogSubscriptionId(String.valueOf(subscriptionDTO.getCatalogSubscriptionId()));
                // Both tests hold only on the first pass, so just the first row is selected and
                // reported to the view.
                if (i == 0 && multiplePricingUIDTOArrayList.size() == 0) {
                    multiplePricingUIDTO.setSelected(true);
                    if (view instanceof MusicSingleView) {
                        ((MusicSingleView) view).selectDefaultPricing(multiplePricingUIDTO);
                    } else if (view instanceof RingbackListView) {
                        ((RingbackListView) view).onPricingSelected(multiplePricingUIDTO);
                    }
                    // The preselected row never shows the discount badge, even when it has a
                    // discount.
                    multiplePricingUIDTO.setDiscountTextVisibility(View.GONE);
                } else {
                    multiplePricingUIDTO.setSelected(false);
                }
                multiplePricingUIDTOArrayList.add(multiplePricingUIDTO);
                i++;
            }
        }
        return multiplePricingUIDTOArrayList;

    }

    public void setRingbackSetByUser(boolean ringbackSetByUser) {
        this.ringbackSetByUser = ringbackSetByUser;
    }

    public void setUserTone(UserRBTToneDTO mUserRbtTone) {
        this.userTone = mUserRbtTone;
    }

    public void setProfileSubType(ProfileSubType profileSubType) {
        this.profileSubType = profileSubType;
    }

    /**
     * Like showAllCallersDialog, but without the all-caller feature the body is the given pricing
     * text.
     */
    public void showAllCallersPriceDialog(String pricingDetails) {
        String title, message;
        if (AppFeatureFlags.isAllCallerFeatureEnabled()) {
            title = context.getString(R.string.specailcaller_feature_all_caller_dialog_title);
            message = context.getString(R.string.specailcaller_feature_all_caller_dialog_message);
        } else {
            title = context.getString(R.string.subscription_title_detail);
            message = pricingDetails;
        }

        if (new AppFeatureFlags().isTermsAndConditionsRequiredForAllCallersActivationDialog()) {
            message = message + "\n\n" + context.getString(R.string.text_terms_and_conditon_all_callers_activation_dialog) + " " + context.getString(R.string.subcribe_tnc2);
        }

        view.showDialog(title, message, null, context.getString(R.string.button_confirm), context.getString(R.string.contact_cancel));
    }

    /**
     * Special-callers confirmation whose body is the given pricing text, plus the terms line when
     * required.
     */
    public void showSpecialCallersConfirm(String pricingDetails) {
        String message = pricingDetails;
        if (new AppFeatureFlags().isTermsAndConditionsRequiredForSpecialCallersActivationDialog()) {
            message = message + "\n\n" + context.getString(R.string.text_terms_and_conditon_special_callers_activation_dialog) + " " + context.getString(R.string.subcribe_tnc2);
        }
        view.showDialog(context.getString(R.string.alert), message, null, context.getString(R.string.button_confirm), context.getString(R.string.contact_cancel));

    }

    /**
     * Handles the all-callers button. Stops any playback, records ALL_CALLERS and checks the user
     * in order: supported and not blocked, pricing loaded, registered. A registered user with an
     * active all-callers tone is asked to remove it unless consent is still processing, one whose
     * active tone is for special callers gets a warning, and one without an active tone goes on to
     * handleButtonClick.
     */
    public void onAllCallersClicked() {
        EventBus.getDefault().post(new PlayBackEvent(Constants.PlayerStatus.PAUSE_RADIO_PLAYER));

        stopPreview();
        resetFlags();

        view.dismissPopups();
        // Set before any dialog so a later confirmation runs the all-callers action.
        pendingClick = Constants.ButtonClick.ALL_CALLERS;
        if (tuneInteractor.isSupportedUser() && !tuneInteractor.isBlockedUser()) {
            if (pricingLoaded) {
                if (tuneInteractor.isRegistered()) {
                    if (hasTone && currentUserTone != null && currentUserTone.isActive()) {
                        if (currentUserTone.isSetForAllCallers()) {

                            if (currentUserTone.isProcessingByCG()) {
                                view.showSnackbar(context.getString(R.string.tune_processed_by_cg));
                            } else {
                                showRemoveDialog(false, pendingClick);
                                if (isProfileTuneScreen) {
                                    // The analytics label is the action string formatted with "All
                                    // Callers".
                                    String label = MessageFormat.format(context.getString(R.string.action_add_tune), "All Callers");

                                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_add_tune),
                                            context.getString(R.string.category_remove_tune), label, ringback.getTrackName() + " - " + ringback.getID());
                                } else if (isMusicScreen) {
                                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_remove),
                                            context.getString(R.string.category_removecaller),
                                            context.getString(R.string.action_removecaller_all), ringback.getTrackName() + " - " + ringback.getID());
                                } else if (isShuffleScreen) {

                                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.ga_screen_name_shuffle),
                                            context.getString(R.string.category_removecaller),
                                            context.getString(R.string.ga_action_shuffle_remove_success_all_caller),
                                            ringback.getTrackName() + " - " + ringback.getID());
                                }

                            }
                        } else {
                            view.showSnackbar(context.getString(R.string.warning_spcl_callers_to_all_callers_selection));
                        }
                    } else {
                        handleButtonClick(pendingClick);
                    }
                } else if (tuneInteractor.isRegistrationRequired()) {
                    String message = context.getString(R.string.signup_init_info);
                    if (new AppFeatureFlags().isTermsAndConditionsRequiredForSignupDialog()) {
                        message = message + "\n\n" + context.getString(R.string.text_terms_and_conditon_signup_dialog) + " " + context.getString(R.string.subcribe_tnc2);
                    }
                    view.showDialog(context.getString(R.string.signup_title), message, null, context.getString(R.string.signup_subscribe_button), context.getString(R.string.contact_cancel));
                }
            } else {
                view.showPricingStatus(pricingError);
            }
        } else if (!tuneInteractor.isSupportedUser()) {
            view.showDialog(context.getString(R.string.signup_title), context.getString(R.string.signup_init_info), null, context.getString(R.string.signup_subscribe_button), context.getString(R.string.contact_cancel));

        } else if (tuneInteractor.isBlockedUser()) {
            view.showNonSupportedUserMessage(tuneInteractor.getBlockedUserMessage());

        }
    }

    /**
     * Same checks as onAllCallersClicked for the special-callers button: an active special-callers
     * tone can be removed, an active all-callers tone gives a warning, and with no active tone the
     * contact picker opens instead of a purchase starting.
     */
    public void onSpecialCallersClicked() {
        EventBus.getDefault().post(new PlayBackEvent(Constants.PlayerStatus.PAUSE_RADIO_PLAYER));

        stopPreview();
        resetFlags();

        view.dismissPopups();
        pendingClick = Constants.ButtonClick.SPL_CALLERS;
        if (tuneInteractor.isSupportedUser() && !tuneInteractor.isBlockedUser()) {
            if (pricingLoaded) {
                if (tuneInteractor.isRegistered()) {
                    if (hasTone && currentUserTone != null && currentUserTone.isActive()) {
                        if (!currentUserTone.isSetForAllCallers()) {
                            if (currentUserTone.isProcessingByCG()) {
                                view.showSnackbar(context.getString(R.string.tune_processed_by_cg));
                            } else {
                                showRemoveDialog(false, pendingClick);
                            }
                        } else {
                            view.showSnackbar(context.getString(R.string.warning_all_callers_to_special_callers_selection));
                        }
                    } else {
                        view.openContactPicker();
                    }
                } else if (tuneInteractor.isRegistrationRequired()) {
                    view.showDialog(context.getString(R.string.signup_title), context.getString(R.string.signup_init_info), null, context.getString(R.string.signup_subscribe_button), context.getString(R.string.contact_cancel));

                }
            } else {
                view.showPricingStatus(pricingError);
            }
        } else if (!tuneInteractor.isSupportedUser()) {
            view.showDialog(context.getString(R.string.signup_title), context.getString(R.string.signup_init_info), null, context.getString(R.string.signup_subscribe_button), context.getString(R.string.contact_cancel));
        } else if (tuneInteractor.isBlockedUser()) {
            view.showNonSupportedUserMessage(tuneInteractor.getBlockedUserMessage());
        }

    }

    /**
     * Handles the download button without changing pendingClick. An owned tune gives a snackbar;
     * otherwise active users confirm a song purchase, new users get the subscription dialog and
     * upgrade users the upgrade dialog. Unsupported users get a dialog or a snackbar depending on
     * a flag, blocked users their message.
     */
    public void onPurchaseClicked() {

        if (tuneInteractor.isSupportedUser() && !tuneInteractor.isBlockedUser()) {
            if (pricingLoaded) {
                if (tuneInteractor.isRegistered()) {
                    if (hasTone) {
                        view.showSnackbar(context.getString(R.string.song_already_downloaded));
                    } else {
                        if (tuneInteractor.isActiveUser()) {

                            String title = context.getString(R.string.dialog_title_purchase_song);
                            String message = context.getString(R.string.dialog_message_purchase_song);
                            String checkbox = context.getString(R.string.checkbox_text_purchase_song);
                            view.showDialog(title, message, checkbox, context.getString(R.string.sunscription_signup_confirm), context.getString(R.string.subscription_cancle_button));

                        } else if (tuneInteractor.isNewUser()) {
                            showSubscriptionDialog();
                        } else if (tuneInteractor.isUpgradeUser()) {
                            showUpgradeDialog();
                        }

                    }
                } else {
                    view.showDialog(context.getString(R.string.signup_title), context.getString(R.string.signup_init_info), null, context.getString(R.string.signup_subscribe_button), context.getString(R.string.contact_cancel));
                }
            } else {
                view.showPricingStatus(pricingError);
            }
        } else if (!tuneInteractor.isSupportedUser()) {
            if (new AppFeatureFlags().shouldShowErrorDialogForNonSupportedUser()) {
                view.showDialog(context.getString(R.string.non_supported_user_error_dialog_title), context.getString(R.string.non_tim_user_BRT_Setup), context.getString(R.string.button_default_ok));
            } else {
                view.showSnackbar(context.getString(R.string.non_tim_user_BRT_Setup));
            }
        } else if (tuneInteractor.isBlockedUser()) {
            view.showNonSupportedUserMessage(tuneInteractor.getBlockedUserMessage());

        }

    }

    /**
     * Deletes the shown tone after checks; currentUserTone must be set. An active last tone is
     * refused when last-tune removal is disallowed; with the confirmation flag on, the title
     * depends on whether it is the last library track and the body on the caller mode; otherwise
     * removal starts at once.
     */
    public void onDeleteClicked() {
        boolean lastActiveRBT = ((BaselineApp) DeviceUtils.appContext).getUserToneManager().isLastActiveRBT();
        if (!featureSettings.isRemovalOfLastTuneAllowed() && currentUserTone.isActive() && lastActiveRBT) {
            view.showDialog(null, context.getString(R.string.error_remove_last_item), null, null, context.getString(R.string.dialog_error_remove_last_item_ok_button));
        } else if (AppFeatureFlags.isShowConfirmationDialogForSongDeletionEnabled()) {
            String title = ((BaselineApp) DeviceUtils.appContext).getUserToneManager().isLastLibraryTrack()
                    ? context.getString(R.string.delete_last_tune)
                    : context.getString(R.string.delete_tune);
            String message = currentUserTone.isSetForAllCallers()
                    ? context.getString(R.string.delete_tune_message_all_callers)
                    : context.getString(R.string.delete_tune_for_spcl_caller_message);
            view.showDialog(title, message, null, context.getString(R.string.button_delete), context.getString(R.string.contact_cancel));
        } else {
            removeSelectedTone();
        }
    }

    /**
     * Result of the return-URL call after consent. On success with a response it opens any manual
     * render page, records the tone from the response and adds the reloaded tone to
     * CgProcessSongsStore; a null response does nothing, and a failure shows the return-URL error.
     */
    @Override
    public void onRUrlResponse(Constants.Result result, PurchaseRequest t) {
        view.showProgress(false);
        log.error("rUrlResponse " + ringback.getTrackName());
        view.showProgress(false);
        if (result == Constants.Result.SUCCESS) {
            if (t != null) {
                if (t.getManualRender() != null && t.getManualRender().getUrl() != null) {
                    onPurchaseInitiated();
                    tuneInteractor.openManualRender(t.getManualRender().getUrl(), t.getManualRender().getParams());
                }
                onRingbackTone(t);
                currentUserTone = ((BaselineApp) DeviceUtils.appContext).getUserToneManager().getRBTToneForSong(ringback.getID());
                CgProcessSongsStore.addCgProcessSong(currentUserTone);
            }
        } else {
            view.showSnackbar(context.getString(R.string.RURL_API_ERROR));
        }
    }

    /**
     * Records the tone bought through a purchase response. While consent is pending only a dialog
     * is shown and nothing is stored. Otherwise it updates the stored tone or builds a new one,
     * applies the pending click's caller mode, schedule, play rule info and subtype, marks it
     * active and saves it through saveUserTone.
     */
    @Override
    public void onRingbackTone(PurchaseRequest purchaseRequestDTO) {
        log.error("handleNewRingbacktoneDTO " + ringback.getTrackName());
        UserRBTToneDTO mUserRbtTone = ((BaselineApp) DeviceUtils.appContext).getUserToneManager().getRBTToneForSong(ringback.getID());
        if (isConsentPending(purchaseRequestDTO)) {
            view.showDialog(context.getString(R.string.consent_pending_dialog_title), context.getString(R.string.consent_pending_dialog_body),
                    null, null, context.getString(R.string.button_default_ok));
        } else {
            if (null == mUserRbtTone) {
                mUserRbtTone = new UserRBTToneDTO();
                mUserRbtTone.setSongId(Long.parseLong(ringback.getID()));
                mUserRbtTone.setSongDetails(ringback);
                // A new tone bought through a consent gateway starts as processing, and its play
                // rule id is cleared to an empty string.
                if (purchaseRequestDTO.getCgInfo() != null) {
                    mUserRbtTone.setProcessingByCG(true);
                    purchaseRequestDTO.getPlayRule().setId("");
                }
            }
            // Special callers and add-more append the rule's caller; all callers store the rule
            // id. Other clicks leave the caller mode as it was.
            if (pendingClick == Constants.ButtonClick.SPL_CALLERS) {
                mUserRbtTone.setIsSetForAllCallers(false);
                mUserRbtTone.addCaller(purchaseRequestDTO.getPlayRule());
            } else if (pendingClick == Constants.ButtonClick.ALL_CALLERS) {
                mUserRbtTone.setPlayRuleId(purchaseRequestDTO.getPlayRule().getId());
                mUserRbtTone.setIsSetForAllCallers(true);
            } else if (pendingClick == Constants.ButtonClick.ADD_MORE) {
                mUserRbtTone.setIsSetForAllCallers(false);
                mUserRbtTone.addCaller(purchaseRequestDTO.getPlayRule());

            }
            mUserRbtTone.setSchedule(purchaseRequestDTO.getPlayRule().getSchedule());
            mUserRbtTone.setPlayRuleInfo(purchaseRequestDTO.getPlayRule().getPlayRuleInfo());
            mUserRbtTone.setIsActive(true);
            // The subtype is matched by name, ignoring case; other subtypes leave it unset. The
            // ringback must have a subtype here.
            if (ringback.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE.toString())) {
                mUserRbtTone.setSubType(UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE);
            } else if (ringback.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString())) {
                mUserRbtTone.setSubType(UserRBTToneDTO.SubType.RINGBACK_PROFILE);
            } else if (ringback.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE.toString())) {
                mUserRbtTone.setSubType(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE);
            }
            saveUserTone(mUserRbtTone);
        }
    }

    /**
     * Decides whether a purchase may go to consent. Off Wi-Fi it always does. On Wi-Fi it does
     * when non-network consent or the consent gateway is supported; otherwise the Wi-Fi message,
     * or the default text when that is empty, is shown, except that with the block flag on and no
     * activation pending the consent flow still runs.
     */
    @Override
    public void checkWifiAndPurchase(PurchaseRequest purchaseObj, SubscriptionSelectionRequest pricingObj) {

        if (DeviceUtils.isWifiConnected(context)) {
            if (featureSettings.isNonNetworkCgSupported()) {
                handleConsentFlow(purchaseObj, pricingObj);
            } else if (DeviceUtils.isCgSupported()) {
                handleConsentFlow(purchaseObj, pricingObj);
            } else {
                String wifiErrorMsg = DeviceUtils.getWifiNotSupportedMessage();
                if (wifiErrorMsg == null || wifiErrorMsg.isEmpty()) {
                    wifiErrorMsg = context.getString(R.string.wifi_dialog_text);
                }

                if (featureSettings.shouldBlockNonNetworkAndWifi()) {
                    if (tuneInteractor.isActivationPending()) {
                        view.showAlert(wifiErrorMsg);
                    } else {
                        handleConsentFlow(purchaseObj, pricingObj);
                    }
                } else {
                    view.showAlert(wifiErrorMsg);
                }

            }
        } else {
            handleConsentFlow(purchaseObj, pricingObj);
        }

    }

    /**
     * Hands the consent result to a new ComboPurchaseHandler bound to this presenter and the
     * interactor.
     */
    public void onConsentResult(PurchaseResultEvent event) {
        pricingSelection = event.getSubscriptionRequest();
        this.contentBinder = new ComboPurchaseHandler(this, tuneInteractor);
        this.contentBinder.handlePurchaseResult(event);

    }

    /**
     * Reloads the tune when a contact event arrives while the single content activity is visible
     * and a tune with an id is loaded.
     */
    public void onSingleContentVisible(ContactEvent event) {
        if (BaseSingleContentActivity.isVisible && ringback != null && ringback.getID() != null) {
            loadRingback(ringback);
        }
    }

    /**
     * Treats a finished purchase as a successful content purchase, then, without the selection
     * model, sends every selected caller in one batch.
     */
    @Override
    public void onPurchaseSuccess() {
        onPurchaseContent(new PurchaseContentEvent(Constants.Result.SUCCESS, new Purchase()));
        if (!selectedCallers.isEmpty() && !AppFeatureFlags.isSelectionModelEnabled()) {
            sendBatchRequest();
        }
    }

    public void onHint(String result) {
    }

    /**
     * Enables the set button unless the tune is already set and active, then asks for pricing.
     * Cross-sell needs the multiple-pricing flag, eligibility and registration not skipped. Combo
     * pricing with an empty key fetches with the interactor's key, needs the server reachable and
     * drops cross-sell under isTfSpainScreenConfigEnabled; any other case fetches with the given
     * key.
     */
    public void loadPricingInfo(String subscriptionKey, String contentId) {

        if (isSetAndActive()) {
            view.setSetButtonEnabled(false);
        } else {
            view.setSetButtonEnabled(true);
        }
        // Reads the SKIPPED_REG user setting; TRUE in any case counts as skipped. The setting must
        // exist.
        boolean isRegistrationSkipped = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("SKIPPED_REG").getValue().equalsIgnoreCase("TRUE");
        if (tuneInteractor.isComboPricing() && subscriptionKey.isEmpty()) {
            referenceId = tuneInteractor.getReferenceId();
            boolean isCrossSell = AppFeatureFlags.isMultiplePricingOnPrebuyScreenNewUserSupported() && tuneInteractor.isCrossSellEligible() && !isRegistrationSkipped;
            // upselling only applies on the music and name tune screens
            if ((!(isMusicScreen || isNameTuneScreen)) || isShuffleScreen) {
                isCrossSell = false;
            }
            if (AppFeatureFlags.isTfSpainScreenConfigEnabled()) {
                isCrossSell = false;
            }
            if (tuneInteractor.isServerReachable()) {
                String key = tuneInteractor.getSubscriptionKey();
                tuneInteractor.fetchPricing(this, true, key, ringback, isCrossSell);
            } else {
                String message = DeviceUtils.appContext.getString(R.string.cant_reach_server);
                view.showSnackbar(message);
            }
        } else {
            boolean isCrossSell = AppFeatureFlags.isMultiplePricingOnPrebuyScreenNewUserSupported() && tuneInteractor.isCrossSellEligible() && !isRegistrationSkipped;
            // upselling only applies on the music and name tune screens
            if ((!(isMusicScreen || isNameTuneScreen)) || isShuffleScreen) {
                isCrossSell = false;
            }
            tuneInteractor.fetchPricing(this, true, subscriptionKey, ringback, isCrossSell);
        }
    }

    /**
     * Final confirmation after a tune is set: outside the profile tune screen,
     * download-now-set-later opens the tone manager; otherwise it is the congratulations dialog,
     * or a plain dialog when the dialog-with-icon flag is on.
     */
    protected void showConfirmDialog(String title, String message, String checkbox, String dialogButton) {

        // Checks the profile tune type for either an activity or a fragment view.
        boolean isProfileTune = view instanceof Activity ? view instanceof ProfileTuneSingleActivity : view instanceof ProfileTuneSingleContentFragment;
        if (new AppFeatureFlags().isDownloadNowSetLater() && !isProfileTune) {
            view.openManageTones();
        } else if (!AppFeatureFlags.isShowCongratulationsDialogWithIconEnabled()) {
            view.showCongratsDialog(title, message, checkbox, dialogButton);
        } else {
            view.showDialog(title, message, checkbox, null, dialogButton);
        }
    }

    /**
     * Keeps only the callers the interactor's filter returns, then treats the choice as a click of
     * the given button.
     */
    public void applyCallerSelection(HashMap<String, String> selectedNumbers, Constants.ButtonClick clickEvent) {
        log.error("song id" + ringback.getTrackName());
        selectedCallers = tuneInteractor.filterCallers(selectedNumbers);
        handleButtonClick(clickEvent);
    }


    /**
     * Fetches pricing: through loadPricingInfo with the interactor's key when the pricing request
     * API is on, otherwise directly with the stored key and the same cross-sell rules.
     */
    public void checkSubscriptionAndSet() {
        if (featureSettings.isPricingRequestApiEnabled()) {
            subscriptionKey = tuneInteractor.getSubscriptionKey();
            loadPricingInfo(subscriptionKey, ringbackId);
        } else {
            boolean isRegistrationSkipped = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("SKIPPED_REG").getValue().equalsIgnoreCase("TRUE");
            boolean isCrossSell = (AppFeatureFlags.isMultiplePricingOnPrebuyScreenNewUserSupported() && tuneInteractor.isCrossSellEligible()) && !isRegistrationSkipped;

            // upselling only applies on the music and name tune screens
            if ((!(isMusicScreen || isNameTuneScreen)) || isShuffleScreen) {
                isCrossSell = false;
            }
            tuneInteractor.fetchPricing(this, false, subscriptionKey, ringback, isCrossSell);
        }
    }

    public void onCallerIdsSelected(HashMap<String, String> selectedCallerIds, String pickerType) {

    }

    public void onPlayRulesReceived(List<PlayRule> playRules) {
    }

    public long getContentId(String id) {
        return contentId;
    }

    /**
     * Layout priority: the all-caller layout, then the isTfSpainScreenConfigEnabled one, then the
     * default.
     */
    public int getLayoutId() {
        int layoutId;
        if (AppFeatureFlags.isAllCallerFeatureEnabled()) {
            layoutId = R.layout.activity_single_contentview_all_caller;
        } else if (AppFeatureFlags.isTfSpainScreenConfigEnabled()) {
            layoutId = R.layout.activity_single_contentview_tef_spain;
        } else {
            layoutId = R.layout.activity_single_contentview;
        }
        return layoutId;
    }

    /**
     * Sets the layout and the preview height from the header offset; the all-caller layout takes
     * it in pixels, the other as a float.
     */
    public void setupView() {

        if (AppFeatureFlags.isAllCallerFeatureEnabled()) {
            view.setLayout(R.layout.activity_single_contentview_all_caller);
        } else {
            view.setLayout(R.layout.activity_single_contentview);
        }

        if (AppFeatureFlags.isAllCallerFeatureEnabled()) {
            view.setPreviewHeightPx(DeviceUtils.getHeaderOffset(context));
        } else {
            view.setImagePreviewHeight((float) DeviceUtils.getHeaderOffset(context));
        }
    }

    /**
     * Shows the bookmark control and its state only when the bookmark feature is on; needs a
     * loaded ringback.
     */
    public void updateBookmarkState() {
        if (featureSettings.isBookmarkFeatureEnabled()) {
            view.showBookmark();
            if (BookmarkManager.getInstance().containsSong(ringback.getID())) {
                view.showBookmarked();
            } else {
                view.showNotBookmarked();
            }
        } else {
            view.hideBookmark();
        }
    }

    /**
     * True only with the trash icon flag on and an active stored tone.
     */
    public boolean isSetAndActive() {
        return featureSettings.isDisplayTrashIconEnabled() && currentUserTone != null && currentUserTone.isActive();
    }

    public void onBackPressed() {
        stopPreview();
    }


    /**
     * Stops the track preview service only while a preview is marked as pending, but always resets
     * the player view.
     */
    public void stopPreview() {
        if (MusicPlayBackIntent.pendingSeek) {
            MusicPlayBackIntent.stop(0, Constants.PreViewType.TRACK);
        }
        view.resetPlayer();
    }

    /**
     * Order matters: initAllCallerState and refreshToneState reload currentUserTone and hasTone,
     * which updateCallerViews and the download visibility then read.
     */
    public void refreshViews() {
        initAllCallerState();
        refreshToneState();
        updateCallerViews();
        view.setDownloadVisible(!featureSettings.isHidePricingInfoAfterSelectionEnabled(), hasTone);
        updateAddButtonVisibility();
    }

    /**
     * The monthly download limit gets a dialog with an OK button; any other error a snackbar.
     * Needs context to be an Activity for the dialog.
     */
    @Override
    public void onError(ErrorResponse errorResponse) {
        view.showProgress(false);
        if (errorResponse != null && errorResponse.getSubCode() != null && errorResponse.getSubCode().toString().equalsIgnoreCase(ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED.toString())) {
            String mTitle = context.getResources().getString(R.string.download_limit_dialog_title);
            UiUtils.showDialogWithTerms((Activity) context, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, mTitle, ErrorHandler.getErrorMessageFromErrorCode(errorResponse), null, null, "OK", null);
        } else {
            UiUtils.showSnackbarFromContext(context, ErrorHandler.getErrorMessageFromErrorCode(errorResponse), true);

        }
    }

    /**
     * Buys the tune with an all-callers rule in one combo call when the selection model is on: new
     * and upgrade users send pricingRef as the subscription, active users no subscription info.
     * Other users, or the selection model off, send nothing.
     */
    public void requestCallerRule() {
        if (AppFeatureFlags.isSelectionModelEnabled()) {
            if (tuneInteractor.isNewUser() || tuneInteractor.isUpgradeUser()) {
                tuneInteractor.purchaseComboContent(this, buildRingbackRequest(), buildPlayRule(false, 0, null, null, buildSchedule(), profileSubType),
                        buildPricingParams(resolveChargeClass()), newPricingRequest(null, pricingRef, ""));

            } else if (tuneInteractor.isActiveUser()) {
                tuneInteractor.purchaseComboContent(this, buildRingbackRequest(), buildPlayRule(false, 0, null, null, buildSchedule(), profileSubType),
                        buildPricingParams(resolveChargeClass()), null);
            }
        }
    }

    /**
     * Reads the batch result: successful rules go to onPlayRulesReceived and each error counts as
     * already owned (sub-code SUBALREADYOWNSCONTENT) or failed. E.g. errors for A (owned), B
     * (failed) and C (owned) list "1. A - ..." and "2. C - ..." as owned and "1. B - ..." as
     * failed, each group in its own dialog. Success handling runs only with no errors; the
     * tone-changed notice always runs.
     */
    @Override
    public void onPlayRuleBatchResponse(PlayRuleBatchEvent event) {
        view.showProgress(false);
        PlayRuleBatchResponse dto = event.getmDto();

        List<PlayRule> playRules = dto.getPlayRule();
        List playRuleErrors = dto.getPlayRuleError();

        if (!playRules.isEmpty()) {
            onPlayRulesReceived(playRules);
        }

        int alreadyCount = 0, errorCount = 0;
        boolean hasErrors = false;
        boolean hasAlreadyOwned = false;
        StringBuilder alreadyOwnedCallers = new StringBuilder();
        alreadyOwnedCallers.append("\n");

        StringBuilder failedCallers = new StringBuilder();
        failedCallers.append("\n");

        if (!playRuleErrors.isEmpty()) {
            for (int i = 0; i < playRuleErrors.size(); i++) {
                PlayRuleError playRuleError = (PlayRuleError) playRuleErrors.get(i);
                if (playRuleError.getErrorResponse().getSubCode() != null && playRuleError.getErrorResponse().getSubCode().equals(ErrorSubCode.SUBALREADYOWNSCONTENT)) {
                    alreadyCount++;
                    alreadyOwnedCallers.append(alreadyCount + ". " + playRuleError.getCallerName() + " - " + playRuleError.getCallers() + "\n");
                    hasAlreadyOwned = true;
                } else {
                    errorCount++;
                    failedCallers.append(errorCount + ". " + playRuleError.getCallerName() + " - " + playRuleError.getCallers() + "\n");
                    hasErrors = true;
                }
            }
        }
        if (hasErrors) {
            view.showProgress(false);
            String body = context.getString(R.string.error_spl_init_info);

            view.showDialog(context.getString(R.string.error_spl_title), body + "\n" + failedCallers, null, null, context.getString(R.string.button_default_ok));
        }

        if (hasAlreadyOwned) {
            view.showProgress(false);
            String body = context.getString(R.string.error_spl_already_downloaded);

            view.showDialog(context.getString(R.string.error_spl_already_tittle), body + "\n" + alreadyOwnedCallers, null, null, context.getString(R.string.button_default_ok));
        }

        if (playRuleErrors.isEmpty()) {
            onTuneSetSuccess();
        }
        onToneChanged();

    }

    /**
     * A successful event with an id replaces and loads the ringback. A failure shows the error and
     * finishes the hosting activity 2000 ms later, if the context is one.
     */
    @Override
    public void onRingbackEvent(RingbackEvent event) {
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            if (event.getDto() != null && event.getDto().getID() != null) {
                ringback = event.getDto();
                loadRingback(ringback);
            }
        } else {
            view.showSnackbar(ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse().getCode()));

            // new Handler() binds to the calling thread's looper, so this must run on a thread
            // that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ((null != context) && (context instanceof Activity)) {
                        ((Activity) context).finish();
                    }
                }
            }, 2000);


        }
    }


    @Override
    public void onSearchNameTuneLanguage(SearchNameTuneLanguageEvent event) {

    }

    @Override
    public void onManualProfileChart(ManualProfileChartEvent event) {

    }

    /**
     * Batch failure: the monthly limit gets a titled dialog with the combo API key, other errors a
     * snackbar. The event must carry an error response with a sub-code.
     */
    @Override
    public void onPlayRuleBatch(PlayRuleBatchEvent event) {
        ErrorResponse errorResponse = event.getErrorResponse();
        if (errorResponse.getSubCode().toString().equalsIgnoreCase(ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED.toString())) {
            errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
            String mTitle = context.getResources().getString(R.string.download_limit_dialog_title);
            view.showDialog(mTitle, ErrorHandler.getErrorMessageFromErrorCode(errorResponse), null, "OK", null);
        } else
            view.showSnackbar(ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()));
    }

    /**
     * Handles the multiple pricing result. pricingLoaded is set before the result is checked and
     * reset on failure. On success the rows from buildPricingOptions go to the music or list view.
     * On failure an error response shows its message and clears the text, a non-server failure
     * shows the not-found text, and a server failure clears the text and shows the failure message
     * without setting pricingError.
     */
    @Override
    public void onSpecialPricingLoaded(PriceDetailsEvent event) {
        pricingLoaded = true;
        pricingError = false;

        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            if (this.view instanceof MusicSingleView) {
                MusicSingleView musicSingleView = (MusicSingleView) view;
                SubscriptionListDTO subscriptionListDTO = event.getSubscriptionList();
                musicSingleView.onPricingListLoaded(buildPricingOptions(subscriptionListDTO));
            } else if (view instanceof RingbackListView) {
                RingbackListView ringbackListView = (RingbackListView) view;
                SubscriptionListDTO subscriptionListDTO = event.getSubscriptionList();
                ringbackListView.showMultiplePricing(buildPricingOptions(subscriptionListDTO));
            }
        } else {
            if (event.getErrorResponse() != null) {
                view.showSnackbar(ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()));
                pricingError = true;
                pricingLoaded = false;
                String message = "";
                view.setPricingInfoLayout("", message, false);
                pricingInfo = message;
            } else {
                if (!event.isServerFailure()) {
                    pricingError = true;
                    pricingLoaded = false;
                    String message = context.getString(R.string.pricing_info_not_found);
                    view.setPricingInfoLayout(message, "", false);
                    pricingInfo = message;
                } else {
                    pricingLoaded = false;
                    String message = "";
                    view.setPricingInfoLayout("", message, false);
                    pricingInfo = message;
                    view.showSnackbar(ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()));
                }
            }
        }
    }

    /**
     * Stores the pricing result. On success it keeps the subscription id, prices and the resolved
     * pricingRef, and takes the pricing texts from the event or, if it has none, from the config
     * entry for the user's type. Failures are handled as in onSpecialPricingLoaded.
     */
    @Override
    public void onPricingLoaded(PriceDetailsEvent event) {
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            pricingLoaded = true;
            pricingError = false;
            this.currentSubscriptionId = event.getSubscriptionId();
            String pricingEndpoint = event.getPricingEndpoint();
            defaultPrice = event.getDefaultPrice();
            selectedPrice = event.getSelectedPrice();
            retailPrices = event.getRetailPrices();
            this.pricingRef = tuneInteractor.resolveSubscriptionId(currentSubscriptionId, pricingEndpoint);
            if (event.hasPricingInfo()) {
                view.setPricingInfoLayout(event.getPricingInfo(), "", false);
                descriptionText = event.getSubscriptionDescription();
                pricingInfo = event.getPricingInfo();
                shortPricing = event.getShortPricing();
                congratsMessage = event.getCongratsMessage();
            } else {
                // Registration status TRUE selects by new, active or other (upgrade) user; any
                // other status uses the unknown-user entry. Missing entries leave the layout and
                // pricingInfo as they were.
                if (tuneInteractor.getRegistrationStatus().equalsIgnoreCase("TRUE")) {
                    String message = "";
                    if (tuneInteractor.isNewUser()) {
                        NewUser newUser = BaselineApp.getInstance().getAppConfig().getContentPriceDTO().getNewUser();
                        if (newUser != null) {
                            message = newUser.getShortPricingInfo();
                            view.setPricingInfoLayout(message, newUser.getDisclaimerText(), false);
                            pricingInfo = message;
                        }
                    } else {
                        // Clears the layout first; the active or upgrade entry, when present,
                        // fills it again.
                        view.setPricingInfoLayout(null, null, true);
                        if (tuneInteractor.isActiveUser()) {
                            ActiveUser activeUser = BaselineApp.getInstance().getAppConfig().getContentPriceDTO().getActiveUser();
                            if (activeUser != null) {
                                message = activeUser.getShortPricingInfo();
                                view.setPricingInfoLayout(message, activeUser.getDisclaimerText(), false);
                                pricingInfo = message;
                            }

                        } else {
                            UpgradeUser upgradeUser = BaselineApp.getInstance().getAppConfig().getContentPriceDTO().getUpgradeUser();
                            if (upgradeUser != null) {
                                message = upgradeUser.getShortPricingInfo();
                                view.setPricingInfoLayout(message, upgradeUser.getDisclaimerText(), false);
                                pricingInfo = message;
                            }
                        }
                    }
                } else {
                    UnknownUser unknownUser = BaselineApp.getInstance().getAppConfig().getContentPriceDTO().getUnknownUser();
                    if (unknownUser != null) {
                        String message = unknownUser.getShortPricingInfo();
                        view.setPricingInfoLayout(message, unknownUser.getDisclaimerText(), false);
                        pricingInfo = message;
                    }
                }
            }
        } else {
            if (event.getErrorResponse() != null) {
                view.showSnackbar(ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()));
                pricingError = true;
                pricingLoaded = false;
                String message = "";
                view.setPricingInfoLayout("", message, false);
                pricingInfo = message;
            } else {
                if (!event.isServerFailure()) {
                    pricingError = true;
                    pricingLoaded = false;
                    String message = context.getString(R.string.pricing_info_not_found);
                    view.setPricingInfoLayout(message, "", false);
                    pricingInfo = message;
                } else {
                    pricingLoaded = false;
                    String message = "";
                    view.setPricingInfoLayout("", message, false);
                    pricingInfo = message;
                    view.showSnackbar(ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()));
                }
            }
        }
        // Refreshes the pricing layout under this flag whatever the result.
        if (AppFeatureFlags.isTfSpainScreenConfigEnabled()) {
            view.refreshPricingLayout();
        }
    }

    /**
     * Handle the click events for the registered views.
     *
     * @param pendingClickType the clicked button
     */
    public void handleButtonClick(final Constants.ButtonClick pendingClickType) {


        // && binds before ||, so a non-empty price list or a non-null default price suffices. Then
        // the offers dialog comes first when ShuffleUtils finds offers, else the shuffle dialog
        // when that feature applies; each stores the choice in offerPrice and runs
        // handleButtonAction. Without a dialog, or without prices, routing goes by user type.
        if (retailPrices != null && retailPrices.size() > 0 || defaultPrice != null) {
            OffersDialogFragment.OffersSelectedListener offerSelectedListener = new OffersDialogFragment.OffersSelectedListener() {
                @Override
                public void onOffersSelected(RetailPriceDTO price) {
                    offerPrice = price;
                    handleButtonAction(pendingClickType);
                }
            };

            if (ShuffleUtils.hasOffers(retailPrices)) {
                OffersDialogFragment offersDialog = OffersDialogFragment.newInstance(retailPrices);
                offersDialog.setOffers(retailPrices);
                offersDialog.setListener(offerSelectedListener);
                // Shown through the activity's fragment manager, so context must be an Activity.
                offersDialog.show(((Activity) context).getFragmentManager(), ShuffleConstants.DIALOG_TAG);
            } else if (AppFeatureFlags.isUserDefinedShuffleFeatureEnabled() && ShuffleUtils.shouldShowUdsDialog(pendingClickType, defaultPrice, selectedCallers, ringback)) {
                final UserDefinedShuffleDialog udsDialog = UserDefinedShuffleDialog.newInstance(selectedPrice, defaultPrice);
                udsDialog.setSelectedPrice(selectedPrice);
                udsDialog.setDefaultPrice(defaultPrice);
                udsDialog.setListener(new UserDefinedShuffleDialog.OnOptionSelectedListener() {
                    @Override
                    public void onUserSelectedUserDefinedShuffleOption(boolean useDefaultOffer) {

                        if (useDefaultOffer) {
                            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.uds_screen_name), context.getString(R.string.uds_category_name),
                                    context.getString(R.string.uds_add_to_playlist_action), context.getString(R.string.uds_add_to_playlist_label));
                        } else {
                            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.uds_screen_name), context.getString(R.string.uds_category_name),
                                    context.getString(R.string.uds_replace_current_tune_action), context.getString(R.string.uds_replace_current_tune_label));
                        }
                        udsSelected = useDefaultOffer;
                        // Choosing the default offer purchases at defaultPrice, otherwise at
                        // selectedPrice.
                        offerPrice = useDefaultOffer ? defaultPrice : selectedPrice;
                        handleButtonAction(pendingClickType);
                    }
                });

                udsDialog.show(((Activity) context).getFragmentManager(), ShuffleConstants.DIALOG_TAG);
            } else {


                // New users get the subscription dialog, active users a confirmation or the action
                // itself, upgrade users the upgrade dialog; any other type is only logged.
                if (tuneInteractor.isNewUser()) {
                    DeviceUtils.flagTwo = true;
                    showSubscriptionDialog();
                } else if (tuneInteractor.isActiveUser()) {
                    // With double confirmation, all callers and special callers each get a dialog
                    // with or without pricing text; without it the action runs at once.
                    if (featureSettings.isShowDoubleConfirmationToSetRbtEnabled()) {
                        if (pendingClickType == Constants.ButtonClick.ALL_CALLERS) {
                            if (AppFeatureFlags.isShowPricingInPreBuyConfirmationDialogEnabled()) {

                                showAllCallersPriceDialog(pricingInfo);
                            } else {
                                showAllCallersDialog();
                            }
                        } else {
                            if (AppFeatureFlags.isShowPricingInPreBuyConfirmationDialogEnabled()) {
                                showSpecialCallersConfirm(pricingInfo);
                            } else {
                                showSpecialCallersDialog();
                            }

                        }
                    } else {
                        handleButtonAction(pendingClickType);
                    }
                } else if (tuneInteractor.isUpgradeUser()) {
                    showUpgradeDialog();
                } else {
                    log.error("Invalid user");
                }
            }
        } else {
            if (tuneInteractor.isNewUser()) {
                DeviceUtils.flagTwo = true;
                showSubscriptionDialog();
            } else if (tuneInteractor.isActiveUser()) {
                if (featureSettings.isShowDoubleConfirmationToSetRbtEnabled()) {
                    if (pendingClickType == Constants.ButtonClick.ALL_CALLERS) {
                        if (AppFeatureFlags.isShowPricingInPreBuyConfirmationDialogEnabled()) {

                            showAllCallersPriceDialog(pricingInfo);
                        } else {
                            showAllCallersDialog();
                        }
                    } else {
                        if (AppFeatureFlags.isShowPricingInPreBuyConfirmationDialogEnabled()) {
                            showSpecialCallersConfirm(pricingInfo);
                        } else {
                            showSpecialCallersDialog();
                        }

                    }
                } else {
                    handleButtonAction(pendingClickType);
                }
            } else if (tuneInteractor.isUpgradeUser()) {
                showUpgradeDialog();
            } else {
                log.error("Invalid user");
            }
        }
    }

    /**
     * A successful purchase stores an inactive tone, not set for all callers, for this ringback
     * and refreshes the views; hasTone is set again after refreshViews and the download button
     * updated. Failures tag the song purchase API and show the limit dialog or a snackbar.
     */
    @Override
    public void onPurchaseContent(PurchaseContentEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS) {
            view.showProgress(false);
            UserRBTToneDTO ringbackToneDTO = new UserRBTToneDTO();
            ringbackToneDTO.setSongId(Long.parseLong(ringback.getID()));
            ringbackToneDTO.setSongDetails(ringback);
            ringbackToneDTO.setIsSetForAllCallers(false);
            ringbackToneDTO.setIsActive(false);

            ((BaselineApp) DeviceUtils.appContext).getUserToneManager().addUserRBTTone(ringbackToneDTO);
            currentUserTone = ringbackToneDTO;
            refreshViews();
            onToneChanged();
            hasTone = true;
            view.setDownloadVisible(!featureSettings.isHidePricingInfoAfterSelectionEnabled(), hasTone);
            onToneChanged();
        } else {
            view.showProgress(false);
            ErrorResponse errorResponse = event.getErrorResponse();
            if (errorResponse != null) {
                errorResponse.setApiKey(ApiKey.SONG_PURCHASE_API);
            }
            if (errorResponse != null && errorResponse.getSubCode() != null && errorResponse.getSubCode().toString().equalsIgnoreCase(ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED.toString())) {
                String mTitle = context.getResources().getString(R.string.download_limit_dialog_title);
                view.showDialog(mTitle, ErrorHandler.getErrorMessageFromErrorCode(errorResponse), null, "OK", null);
            } else {
                view.showSnackbar(ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()));
            }
        }
    }

    /**
     * Only track previews update the player view.
     */
    @Override
    public void onPlayBack(PlayBackEvent event) {
        if (event.getPreViewType().equals(Constants.PreViewType.TRACK)) {
            view.updatePlayerStatus(event.getStatus(), event.getSeekPosition());
        }
    }

    /**
     * After a play rule is added, updates or creates the stored tone for the pending click's
     * caller mode, marks it active and saves it; failures show the limit dialog or a snackbar.
     */
    @Override
    public void onPlayRule(PlayRuleEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS) {

            PlayRule mPlayRule = event.getDto();
            UserRBTToneDTO mUserRbtTone = ((BaselineApp) DeviceUtils.appContext).getUserToneManager().getRBTToneForSong(ringback.getID());
            if (null == mUserRbtTone) {
                mUserRbtTone = new UserRBTToneDTO();
                mUserRbtTone.setSongId(Long.parseLong(ringback.getID()));
                mUserRbtTone.setSongDetails(ringback);
            }
            if (pendingClick == Constants.ButtonClick.SPL_CALLERS) {
                mUserRbtTone.setIsSetForAllCallers(false);
                mUserRbtTone.addCaller(mPlayRule);
            } else if (pendingClick == Constants.ButtonClick.ALL_CALLERS) {
                mUserRbtTone.setPlayRuleId(mPlayRule.getId());
                mUserRbtTone.setIsSetForAllCallers(true);
            } else if (pendingClick == Constants.ButtonClick.ADD_MORE) {
                mUserRbtTone.setIsSetForAllCallers(false);
                mUserRbtTone.addCaller(mPlayRule);
            }
            mUserRbtTone.setIsActive(true);
            saveUserTone(mUserRbtTone);
        } else {

            ErrorResponse errorResponse = event.getErrorResponse();

            if (errorResponse != null && errorResponse.getSubCode() != null && errorResponse.getSubCode().toString().equalsIgnoreCase(ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED.name().toString())) {
                errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
                String mTitle = context.getResources().getString(R.string.download_limit_dialog_title);
                view.showDialog(mTitle, ErrorHandler.getErrorMessageFromErrorCode(errorResponse), null, "OK", null);
            } else
                view.showSnackbar(ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()));
        }
    }

    /**
     * Stores the tone in the user tone manager before refreshViews, which reloads it from there,
     * then runs the success and tone-changed steps.
     */
    public void saveUserTone(UserRBTToneDTO mUserRbtTone) {

        ((BaselineApp) DeviceUtils.appContext).getUserToneManager().addUserRBTTone(mUserRbtTone);
        currentUserTone = mUserRbtTone;
        refreshViews();
        onTuneSetSuccess();
        onToneChanged();


    }

    /**
     * Applies a batch removal. Status and caller lists are read by the same index; each SUCCESS
     * removes just that caller for SINGLE_CONTACT_DEL and the whole tone for other clicks. Failed
     * callers are listed in a numbered dialog; with no errors the track is also deleted when
     * removeAllCallers is set, and the delete is announced. A failed event changes nothing.
     */
    @Override
    public void onDeletePlayRuleBatch(DeletePlayRuleBatchEvent event) {
        StringBuilder failedCallers = new StringBuilder();
        failedCallers.append("\n");
        boolean isError = false;
        int i = 1;
        if (event.getResult() == Constants.Result.SUCCESS) {
            String mSongId = event.getmDto().getSongId();

            // Assumes the callers list is at least as long as the status list.
            for (int index = 0; index < event.getmDto().getStatus().size(); index++) {
                String status = event.getmDto().getStatus().get(index);
                String id = event.getmDto().getCallers().get(index);
                if (status.equalsIgnoreCase("SUCCESS")) {
                    if (pendingClick == Constants.ButtonClick.SINGLE_CONTACT_DEL) {
                        ((BaselineApp) DeviceUtils.appContext).getUserToneManager().removeCallerForTone(Integer.parseInt(mSongId), id);
                    } else {
                        ((BaselineApp) DeviceUtils.appContext).getUserToneManager().removeUserRBTToneFromList(Integer.parseInt(mSongId));
                    }
                }
            }

            for (int index = 0; index < event.getmDto().getErrors().size(); index++) {

                PlayRuleError playRuleError = event.getmDto().getErrors().get(index);
                failedCallers.append(i++ + ". " + playRuleError.getCallerName() + " - " + playRuleError.getCallers() + "\n");
                isError = true;
            }
            if (isError) {
                String body = context.getString(R.string.error_spl_del_body);
                view.showDialog(context.getString(R.string.error_spl_del_tittle), body + "\n" + failedCallers, null, null, context.getString(R.string.button_default_ok));
            } else {

                if (removeAllCallers) {
                    tuneInteractor.deleteTrack(this, currentUserTone.getSongId(), ringback.getType().toString(), AppFeatureFlags.isSelectionModelEnabled());
                }
                view.showSnackbar(context.getString(R.string.confirmation_after_delete));
                postDeleteSongEvent();
            }

            refreshViews();

            onToneChanged();
        }

    }

    /**
     * Only a successful offline consent completes the held purchase; other results change nothing.
     */
    public void onOfflineCgSetTune(OfflineCGSetTuneEvent event) {
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            // The consent by SMS made the charge: the user is active, as after the consent page.
            tuneInteractor.storeValue(null, null);
            refreshTone();
        }
    }

    /**
     * After a play rule is removed, the track delete is requested first when removeAllCallers is
     * set outside the azaan screen. Then the selection model removes the tone and shows a
     * snackbar; else the success-dialog flag removes it and shows the dialog when the track is
     * kept or on azaan; else the tone is only marked inactive. currentUserTone is then cleared and
     * views refreshed.
     */
    @Override
    public void onDeleteMessage(DeleteMessageEvent event) {
        log.error("base tune presenter");
        view.showProgress(false);
        if (event.getResult() == Constants.Result.SUCCESS) {
            if (removeAllCallers && !isAzaanScreen) {
                tuneInteractor.deleteTrack(this, currentUserTone.getSongId(), ringback.getType().toString(), AppFeatureFlags.isSelectionModelEnabled());
            }
            if (AppFeatureFlags.isSelectionModelEnabled() && currentUserTone != null) {
                ((BaselineApp) DeviceUtils.appContext).getUserToneManager().removeUserRBTToneFromList(currentUserTone.getSongId());
                showDeleteSuccess();
            } else if (AppFeatureFlags.isShowSuccessDialogForSongDeletionEnabled() && (!removeAllCallers || isAzaanScreen)) {
                ((BaselineApp) DeviceUtils.appContext).getUserToneManager().removeUserRBTToneFromList(currentUserTone.getSongId());
                showDeleteConfirmation();
            } else if (currentUserTone != null) {
                ((BaselineApp) DeviceUtils.appContext).getUserToneManager().setSongInactive(currentUserTone.getSongId());
            }
            currentUserTone = null;
            refreshViews();
            onToneChanged();
        } else {
            view.showProgress(false);
            event.getErrorResponse().setApiKey(ApiKey.REMOVE_PALYRULE_API);
            view.showSnackbar(ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()));
        }
    }

    /**
     * After the track itself is deleted: stops playback, clears removeAllCallers so no further
     * delete is chained, removes the tone from the list and marks a pending refresh. Errors are
     * tagged with the delete song API; a failure without an error response shows the generic text.
     */
    @Override
    public void onDeleteTrackMessage(DeleteTrackMessageEvent event) {
        EventBus.getDefault().post(new PlayBackEvent(Constants.PlayerStatus.PAUSE_RADIO_PLAYER));
        stopPreview();
        removeAllCallers = false;
        view.showProgress(false);
        if (event.getResult() == Constants.Result.SUCCESS) {
            if (AppFeatureFlags.isShowSuccessDialogForSongDeletionEnabled()) {
                showDeleteConfirmation();
            }
            if (currentUserTone != null) {
                ((BaselineApp) DeviceUtils.appContext).getUserToneManager().removeUserRBTToneFromList(currentUserTone.getSongId());
                currentUserTone = null;

            }
            BaselineApp.getInstance().setPendingRefresh(true);
            if (((BaselineApp) DeviceUtils.appContext).getUserToneManager().getNumberOfActiveSongs() == 0) {
            }
            refreshViews();
            onToneChanged();
        } else if (event.getErrorResponse() != null) {
            ErrorResponse errorResponse = event.getErrorResponse();
            errorResponse.setApiKey(ApiKey.DELETE_SONG_API);
            view.showSnackbar(ErrorHandler.getErrorMessageFromErrorCode(errorResponse));
        } else {
            String errorMessage = context.getString(R.string.error_deleting_track);
            view.showSnackbar(errorMessage);
        }
    }

    /**
     * Counts and reports a successful setting, then shows one confirmation, e.g. a stored count of
     * 3 becomes 4. The message is chosen by precedence: a purchase that needed activation with the
     * congratulations flag, then the active-user dialog flag, then the all-caller feature, then
     * isTfSpainScreenConfigEnabled, then the congratulations flag alone, and otherwise a snackbar.
     */
    public void onTuneSetSuccess() {
        tuneSetSuccessfully = true;
        int currentCount = SharedPrefProvider.getInstance(context).getSharedInt(rbtSetCountKey, 0);
        SharedPrefProvider.getInstance(context).writeSharedIntValue(rbtSetCountKey, currentCount + 1);

        // A preview played before the setting is reported once, then its flag is cleared.
        if (AudioPlayerState.previewPlayed) {
            AudioPlayerState.previewPlayed = false;
            analytics.sendRadioPlayerSelectionEvent(pendingClick, ringback.getTrackName());
        }
        analytics.sendButtonClickEvent(pendingClick);

        if (isShuffleScreen) {
            Configuration.getInstance().doSendGAForScreen(context.getString(R.string.ga_screen_shuffle_selection_success));
        } else {
            Configuration.getInstance().doSendGAForScreen(context.getString(R.string.screen_name_successful_tune_selection));
        }

        if (isRingbackSetByUser()) {
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.ga_screen_contact_link_navigation),
                    context.getString(R.string.ga_category_contact_link_navigation),
                    context.getString(R.string.ga_action_contact_banner_purchase_success),
                    context.getString(R.string.ga_label_contact_banner_purchase_success));
        }

        if (featureSettings.isShowCongratsDialogOnSubscription() && purchaseRequired) {
            tuneSetSuccessfully = true;
            if (AppFeatureFlags.isTfSpainScreenConfigEnabled()) {
                showConfirmDialog(context.getString(R.string.congrats_title), congratsMessage, (String) null, context.getString(R.string.button_default_ok));
            } else if (isNonOptNetwork() && AppFeatureFlags.isSubscriptionConfirmationForNonOptNetworkEnabled()) {
                if (DeviceUtils.getNonOptCongratsMessage() != null) {
                    view.showDialog(context.getString(R.string.congrats_title), DeviceUtils.getNonOptCongratsMessage(), null, null, context.getString(R.string.button_default_ok));
                }
            } else if (AppFeatureFlags.isShowCustomDialogOnSubscriptionEnabled()) {
                view.openManageTones();
            } else {
                String message = context.getString(R.string.congrats_init_info) + " " + context.getString(R.string.confirmation_after_setting_rbt);
                showConfirmDialog(context.getString(R.string.congrats_title), message, (String) null, context.getString(R.string.button_default_ok));
            }
            onToneChanged();
        } else if (featureSettings.isActiveUserDialogEnabled()) {
            if (isNonOptNetwork() && DeviceUtils.getNonOptActiveMessage() != null) {
                view.showDialog(context.getString(R.string.congrats_title), DeviceUtils.getNonOptActiveMessage(), null, null, context.getString(R.string.button_default_ok));
            } else if (featureSettings.isShowCongratsDialogOnSubscription()) {
                tuneSetSuccessfully = true;
                showConfirmDialog(context.getString(R.string.congrats_title), context.getString(R.string.congrats_init_active), (String) null, context.getString(R.string.button_default_ok));
            } else {
                view.showSnackbar(context.getString(R.string.confirmation_after_setting_rbt));
            }
        } else if (AppFeatureFlags.isAllCallerFeatureEnabled()) {
            String message = context.getString(R.string.specailcaller_feature_confirmation_after_setting_rbt);
            if (featureSettings.isShowCongratsDialogOnSubscription()) {
                tuneSetSuccessfully = true;
                showConfirmDialog(context.getString(R.string.congrats_title), message, (String) null, context.getString(R.string.button_default_ok));
                onToneChanged();
            } else {
                view.showSnackbar(message);
            }

        } else if (AppFeatureFlags.isTfSpainScreenConfigEnabled()) {
            tuneSetSuccessfully = true;
            showConfirmDialog(context.getString(R.string.congrats_title), shortPricing, (String) null, context.getString(R.string.button_default_ok));
        } else if (featureSettings.isShowCongratsDialogOnSubscription()) {
            String message = context.getString(R.string.congrats_init_active);
            tuneSetSuccessfully = true;
            showConfirmDialog(context.getString(R.string.congrats_title), message, (String) null, context.getString(R.string.button_default_ok));
        } else {
            String message = context.getString(R.string.confirmation_after_setting_rbt);
            view.showSnackbar(message);
        }

    }

    /**
     * Consent is pending when either the play rule status or the consent info status is
     * "consent_pending", ignoring case.
     */
    public boolean isConsentPending(PurchaseRequest purchaseRequestDTO) {
        boolean isConsent = purchaseRequestDTO.getPlayRule() != null && purchaseRequestDTO.getPlayRule().getStatus() != null &&
                purchaseRequestDTO.getPlayRule().getStatus().equalsIgnoreCase("consent_pending");
        if (purchaseRequestDTO.getConsentInfo() != null && purchaseRequestDTO.getConsentInfo().getStatus() != null && purchaseRequestDTO.getConsentInfo().getStatus().equalsIgnoreCase("consent_pending")) {
            isConsent = true;
        }
        return isConsent;
    }

    /**
     * Installs the tune, reloads the user's tone and builds the analytics tracker, then fills the
     * details and starts the album art. With null, the earlier currentUserTone is kept and
     * loadContent draws nothing.
     */
    public void loadRingback(RingbackDTO ringbackDTO) {
        ringback = ringbackDTO;
        if (ringbackDTO != null) {
            currentUserTone = ((BaselineApp) DeviceUtils.appContext).getUserToneManager().getRBTToneForSong(ringback.getID());
            analytics = new RingbackGaTracker(context, ringback);
        }
        hasTone = currentUserTone != null;
        loadContent();
        loadAlbumArt();
    }

    /**
     * Swaps the tune and refreshes the views, then stores its id before fetching pricing, since
     * checkSubscriptionAndSet passes ringbackId on.
     */
    public void updateRingback(RingbackDTO ringbackDTO) {
        ringback = ringbackDTO;
        refreshViews();
        ringbackId = ringback.getID();
        checkSubscriptionAndSet();
    }

    public void onMessage(String id) {
    }

    public void onPositionChanged(long position) {
    }

    /**
     * Marks a purchase that needs activation so onTuneSetSuccess shows the subscription
     * congratulations, and reports the activation.
     */
    @Override
    public void onPurchaseInitiated() {
        if (tuneInteractor.isActivationPending()) {
            purchaseRequired = true;
            AnalyticsManager.getInstance().sendUserActivatedEvent();
        }
    }

    public void showAlbumArt(Bitmap imageBitmap) {
        view.showImage(imageBitmap);
        view.hideImageLoading();
    }

    /**
     * Loads the tune image with Glide only when image loading is enabled; the default album art
     * serves as placeholder and error image. On failure the error drawable is shown, and it must
     * be a BitmapDrawable.
     */
    public void loadAlbumArt() {
        if (BaseSingleContentActivity.isImageLoadEnabled) {
            imageTarget = new com.bumptech.glide.request.target.BitmapImageViewTarget(view.getMainImageView()) {
                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation animation) {
                    SingleContentPresenter.log.logDebug("Glide loaded image");
                    SingleContentPresenter.this.showAlbumArt(bitmap);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    SingleContentPresenter.log.logDebug("Glide failed loading image");
                    if (errorDrawable != null) {
                        Bitmap bitmap = ((BitmapDrawable) errorDrawable).getBitmap();
                        SingleContentPresenter.this.showPreviewImage(bitmap);
                    }
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    SingleContentPresenter.log.logDebug("Glide started loading image");
                    SingleContentPresenter.this.view.showImageLoading();
                }
            };

            String url = DeviceUtils.getImageUrl(context, ringback.getImageURL(), 720);
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .placeholder(R.drawable.default_preview_album_art)
                    .error(R.drawable.default_preview_album_art)
                    .into(imageTarget);
        }
    }

    /**
     * Draws the tune details, refreshes the caller views, stores ringbackId and updates the
     * bookmark state; does nothing without a ringback.
     */
    public void loadContent() {
        if (ringback != null) {
            view.showSongDetails(ringback);
            refreshViews();
            ringbackId = ringback.getID();
            log.error("how many times " + ringbackId);
            updateBookmarkState();
        }

    }

    public void showPreviewImage(Bitmap bitmap) {
        view.showImage(bitmap);
        view.hideImageLoading();
    }

    @Override
    public void showMessage(String message) {
        view.showSnackbar(message);
    }

    @Override
    public void showErrorDialog(String message) {
        view.showProgress(false);
        view.showDialog(null, message, "OK");
    }

    /**
     * Toggles the preview: when none is pending it marks one pending, passes the tune and this
     * presenter to the service and starts it; otherwise it stops the preview.
     */
    public void playPreview() {
        if (!MusicPlayBackIntent.pendingSeek) {
            Intent playBackIntentService = new Intent(context, MusicPlayBackIntent.class);
            if (ringback != null && ringback.getID() != null) {
                PlayBackBundleEvent event = new PlayBackBundleEvent();
                event.setMediaId(ringback.getID());
                event.setRingbackDTO(ringback);
                event.setType(Constants.PreViewType.TRACK);
                event.setPlayerStatus(Constants.PlayerStatus.STARTED);
                // Set before the service starts so a second tap stops the preview instead of
                // starting another.
                MusicPlayBackIntent.pendingSeek = true;
                MusicPlayBackIntent.setBundle(event, context, this);
                context.startService(playBackIntentService);

            }
        } else {
            stopPreview();
        }
    }

    public void onResume() {

    }

    /** Loading of the tune screen finished: the progress goes away. */
    public void hideLoading() {
        view.showProgress(false);
    }

    /** Applies the pending click, as the update button of the detail screens asks. */
    public void onDetach() {
        handleButtonAction(pendingClick);
    }

    public void closeScreen() {
        view.closeScreen();
    }

    /**
     * Runs the action of the given button, or of the last clicked one when it is null.
     *
     * @param clickType the clicked button
     */
    public void handleButtonAction(Constants.ButtonClick clickType) {

        // Progress is shown before any branch; the ALL_CALLERS registration path hides it again
        // before leaving the screen.
        view.showProgress(true);
        if (clickType != null) {
            // A null argument reuses the last pendingClick, as onDetach does.
            pendingClick = clickType;
        }

        referenceId = tuneInteractor.getReferenceId();

        switch (pendingClick) {
            case ALL_CALLERS:
                if (pricingLoaded) {
                    // An active all-callers tone is removed rather than set again.
                    if (currentUserTone != null && currentUserTone.isSetForAllCallers() && currentUserTone.isActive()) {
                        tuneInteractor.removeAllCallersRule(currentUserTone.getPlayRuleId(), Long.toString(currentUserTone.getSongId()), ringback.getType().toString(), this);
                        analytics.sendRemoveAllCallersEvent();
                    } else if (tuneInteractor.isRegistered()) {
                        if (tuneInteractor.isNewUser() || tuneInteractor.isUpgradeUser()) {
                            analytics.sendUpgradeEvent(tuneInteractor.isNewUser(), tuneInteractor.isUpgradeUser());
                            // A new or upgrade user who owns the tune buys the subscription
                            // without purchase parameters; one who does not also sends the charge
                            // class. The chosen pricing row's catalog id and class of service win
                            // over pricingRef.
                            if (hasTone) {
                                if (selectedPricingOption != null) {
                                    tuneInteractor.purchaseContent(this, buildRingbackRequest(), buildPlayRule(false, 0L, null, null, buildSchedule(), profileSubType),
                                            null, buildPricingRequest(null, selectedPricingOption.getCatalogSubscriptionId(), offerPrice, selectedPricingOption.getClassOfService()));
                                } else {
                                    tuneInteractor.purchaseContent(this, buildRingbackRequest(), buildPlayRule(false, 0L, null, null, buildSchedule(), profileSubType),
                                            null, buildPricingRequest(null, this.pricingRef, offerPrice, ""));
                                }
                            } else {
                                if (selectedPricingOption != null) {
                                    tuneInteractor.purchaseContent(this, buildRingbackRequest(), buildPlayRule(false, 0L, null, null, buildSchedule(), profileSubType),
                                            buildPricingParams(resolveChargeClass()), buildPricingRequest(null, selectedPricingOption.getCatalogSubscriptionId(), offerPrice, selectedPricingOption.getClassOfService()));
                                } else {
                                    tuneInteractor.purchaseContent(this, buildRingbackRequest(), buildPlayRule(false, 0L, null, null, buildSchedule(), profileSubType),
                                            buildPricingParams(resolveChargeClass()), buildPricingRequest(null, this.pricingRef, offerPrice, ""));
                                }
                            }
                        } else if (tuneInteractor.isActiveUser()) {
                            analytics.sendAllCallersEvent();
                            if (hasTone) {
                                // An active user who owns the tune only adds a default play rule;
                                // otherwise the tune is bought with no subscription id.
                                tuneInteractor.addPlayRule(CallingParty.CallingPartyType.DEFAULT, buildPlayRule(false, 0L, null, null, buildSchedule(), profileSubType), this);
                            } else {
                                tuneInteractor.purchaseContent(this, buildRingbackRequest(), buildPlayRule(false, 0L, null, null, buildSchedule(), profileSubType),
                                        buildPricingParams(resolveChargeClass()), buildPricingRequest(null, null, offerPrice, ""));
                            }
                        }
                    } else if (tuneInteractor.isRegistrationRequired()) {
                        // Sets the two static registration flags before starting registration for
                        // a result with request code 101.
                        RegistrationActivity.isExistingUser = false;
                        AutoReadOtpFragment.exitAppOnFinish = true;
                        view.showProgress(false);
                        RegistrationLauncher.startRegistrationForResult((Activity) context, 101, false);
                    }
                } else {
                    view.showPricingStatus(pricingError);
                }
                break;
            case SPL_CALLERS:
                if (pricingLoaded) {
                    // An active special-callers tone is removed; otherwise a registered user goes
                    // on with the selected callers.
                    if (currentUserTone != null && currentUserTone.isSetForSpecialCallers() && currentUserTone.isActive()) {
                        tuneInteractor.removeSpecialCallersRule(currentUserTone.getPlayRuleId(), Long.toString(currentUserTone.getSongId()), ringback.getType().toString(), this);
                        analytics.sendRemoveSpecialCallersEvent();
                    } else if (tuneInteractor.isRegistered()) {
                        handleSpecialCallerSelection();
                    } else if (tuneInteractor.isRegistrationRequired()) {
                        RegistrationActivity.isExistingUser = false;
                        AutoReadOtpFragment.exitAppOnFinish = true;
                        RegistrationLauncher.startRegistrationForResult((Activity) context, 101, false);
                    }
                } else {
                    view.showPricingStatus(pricingError);
                }
                break;
            case DOWNLOAD_BTN:
                if (pricingLoaded) {
                    if (tuneInteractor.isRegistrationRequired()) {
                        RegistrationActivity.isExistingUser = false;
                        AutoReadOtpFragment.exitAppOnFinish = true;
                        RegistrationLauncher.startRegistrationForResult((Activity) context, 101, false);

                    } else if (tuneInteractor.isNewUser() || tuneInteractor.isUpgradeUser()) {
                        // New and upgrade users buy the song without a play rule, using
                        // pricingRef; active users only purchase the song.
                        tuneInteractor.purchaseContent(this, buildRingbackRequest(), null,
                                buildPricingParams(resolveChargeClass()), newPricingRequest(null, pricingRef, ""));
                    } else if (tuneInteractor.isActiveUser()) {
                        tuneInteractor.purchaseSong(ringback, this);
                    }
                } else {
                    // Unlike the other cases, missing pricing here gives a not-found snackbar.
                    String message_dialog = context.getString(R.string.pricing_info_not_found);
                    view.showSnackbar(message_dialog);
                }

                break;
            case ADD_MORE:
                // Adds the newly picked callers without checking pricingLoaded.
                handleSpecialCallerSelection();
                break;
            case SINGLE_CONTACT_DEL:
                if (pricingLoaded) {
                    // Removes the contact chosen in removeSingleContact; selectedContact and
                    // currentUserTone must be set.
                    tuneInteractor.removeContactRule(selectedContact.getPlayRuleId(), selectedContact, Long.toString(currentUserTone.getSongId()), this);
                } else {
                    view.showPricingStatus(pricingError);
                }
                break;
            case TRASH_BTN:
                removeSelectedTone();
                break;
            default:

                break;
        }
        // Clears the dialog choices so the next click starts without an offer or shuffle choice.
        udsSelected = false;
        offerPrice = null;
    }

    public UserRBTToneDTO getCurrentUserTone() {
        return currentUserTone;
    }

    /**
     * Starts removing one contact from the tone: stops playback, marks SINGLE_CONTACT_DEL on the
     * presenter and the view, and refuses while consent is processing. For a stored caller it
     * blocks removal of the last caller of the last tone when that is disallowed, asks for
     * confirmation when double confirmation is on, or removes at once. currentUserTone must be
     * set.
     */
    public void removeSingleContact(ContactDetailsDTO contactDetails) {
        EventBus.getDefault().post(new PlayBackEvent(Constants.PlayerStatus.PAUSE_RADIO_PLAYER));
        stopPreview();

        currentUserTone.getCaller(contactDetails.getCallerNumber());
        pendingClick = Constants.ButtonClick.SINGLE_CONTACT_DEL;
        view.setButtonClick(pendingClick);

        if (currentUserTone.isSongProcessingByCG()) {

            UiUtils.showSnackbarFromContext(context, context.getString(R.string.tune_processed_by_cg), true);
        } else {

            selectedContact = contactDetails;
            if (currentUserTone != null && currentUserTone.getCaller(contactDetails.getCallerNumber()) != null) {
                // Last tune here means the last active tone whose stored entry has one caller, so
                // this contact is its only one.
                boolean isLastTune = ((BaselineApp) DeviceUtils.appContext).getUserToneManager().isLastActiveRBT()
                        && ((BaselineApp) DeviceUtils.appContext).getUserToneManager().getRBTToneForSong(Long.toString(currentUserTone.getSongId()))
                        .getCallerIds()
                        .size() == 1;
                if (!featureSettings.isRemovalOfLastTuneAllowed() && isLastTune) {
                    view.showDialog(null, context.getString(R.string.error_remove_last_item), null, null, context.getString(R.string.dialog_error_remove_last_item_ok_button));
                } else {
                    if (featureSettings.isShowDoubleConfirmationToSetRbtEnabled()) {
                        if (isLastTune) {
                            view.showDialog(context.getString(R.string.remove_last_tune), context.getString(R.string.remove_last_tune_for_spcl_caller_message), null, context.getString(R.string.button_confirm), context.getString(R.string.contact_cancel));
                        } else {
                            view.showDialog(context.getString(R.string.remove_specialcaller_dialog_title), context.getString(R.string.remove_specialcaller_dialog_message), null, context.getString(R.string.button_confirm), context.getString(R.string.contact_cancel));
                        }
                    } else {
                        handleButtonAction(Constants.ButtonClick.SINGLE_CONTACT_DEL);
                    }
                }
            }
        }
    }

}
