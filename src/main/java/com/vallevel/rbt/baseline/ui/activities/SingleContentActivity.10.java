/*
 * Shows one ringback tone item and runs its preview playback, pricing display, purchase and
 * tone-setting flows, driven mostly by EventBus events handled on the main thread.
 * PricingResultEvent sets pricing flags and text. A confirmed DialogEvent turns those flags into
 * pending state, then either buys the content or sets the tone. A successful PurchaseContentEvent
 * records the new tone locally and, unless a caller choice is still pending, sets it at once. The
 * handlers share currentRingback2 with its backups, and onResume reacts to a static flag raised
 * elsewhere.
 */
package com.vallevel.rbt.baseline.ui.activities;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.BindString;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CGReturnURLRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchaseContentEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.UpdateSubscriptionDetailEvent;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.purchase.PricingResultEvent;
import com.vallevel.rbt.baseline.ui.purchase.RingbackBatchLoader;
import com.vallevel.rbt.baseline.ui.controller.ConsentResultEvent;
import com.vallevel.rbt.baseline.ui.controller.DialogEvent;
import com.vallevel.rbt.baseline.ui.controller.PurchaseResultEvent;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionSelectionRequest;
import com.vallevel.rbt.baseline.ui.support.ContactEvent;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.ui.support.SearchResultEvent;
import com.vallevel.rbt.baseline.ui.support.SpinnerAdapter;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import java.util.HashMap;
import java.util.List;

public class SingleContentActivity extends BaseNetworkActivity implements View.OnClickListener {

    @Bind(R.id.profile_language_selected)
    CustomTextView mProfileLanguageSelected;
    @Bind(R.id.language_spinner)
    Spinner mLanguageSpinner;
    @BindString(R.string.signup_cancle_button)
    String signup_cancle_button;
    @BindString(R.string.signup_subscribe_button)
    String signup_subscribe_button;
    @BindString(R.string.signup_title)
    String signup_title;
    @BindString(R.string.signup_init_info)
    String signup_init_info;


    /**
     * initLanguageSelection searches getItems() of this adapter to pick the spinner position.
     */
    private SpinnerAdapter languageAdapter2;


    /**
     * Set after a successful purchase. isSongActive then treats the song's tone as active, and a
     * confirmed DialogEvent sets the tone instead of buying again.
     */
    boolean isToneSet;

    String currentTitle;

    BaselineApp app;
    UserRBTToneDTO currentTone;

    /**
     * The item every action on this screen works on. It is overwritten from backupRingback when a
     * purchase fails with the update/cancel layout in use, and copied from it by
     * initLanguageSelection.
     */
    RingbackDTO currentRingback2;
    RingbackDTO backupRingback;

    /**
     * Passed through to setRingbackTone for both default and caller-specific settings.
     */
    HashMap<String, String> callerNames;

    /**
     * Holds the value returned by showDialogWithTerms for the sign-up dialog.
     */
    Constants.DialogType dialogType = null;


    /**
     * These two flags are set by PricingResultEvent and read once by a confirmed DialogEvent.
     * There they become isCancelPending and hasPendingDialog, and then both are cleared.
     */
    boolean isNewUserPricing;
    boolean isUpdatePending;
    boolean isCancelPending;

    @Bind(R.id.nametune_update_cancel_layout)
    RelativeLayout updateCancelLayout;

    @Bind(R.id.pricing_info_container)
    LinearLayout pricingInfoContainer;


    @Bind(R.id.description_container)
    LinearLayout containerLayout;


    boolean hasPendingDialog;


    /**
     * Copied into currentTone by initLanguageSelection; it must be set before that call, or the
     * copy step's exception is caught and the rest of the restore is skipped.
     */
    public UserRBTToneDTO backupTone;

    boolean isLoaded;
    int currentPosition;


    @Subscribe
    public void onEventMainThread(PurchaseContentEvent event) {
        // The purchase ID becomes the tone's play rule. The song ID goes through Long.parseLong,
        // which throws NumberFormatException if the ID is not numeric.
        if (event.getResult() == Constants.Result.SUCCESS) {
            toggleProgress(true);
            UserRBTToneDTO tone = new UserRBTToneDTO();


            tone.setPlayRuleId(event.getDto().getPurchaseID());
            tone.setSongId(Long.parseLong(currentRingback2.getID()));

            RingbackDTO ringback = new RingbackDTO();
            ringback.setID(currentRingback2.getID());
            ringback.setTrackName(currentRingback2.getTrackName());
            ringback.setPrimaryArtistName(currentRingback2.getPrimaryArtistName());
            ringback.setPreviewURL(currentRingback2.getPreviewURL());
            ringback.setImageURL(currentRingback2.getImageURL());
            tone.setSongDetails(currentRingback2);


            // The tone is registered locally and refreshUserTones is raised so other screens
            // reload. ResultEvent then tells other subscribers that the purchase succeeded.
            app.getUserToneManager().addUserRBTTone(tone);


            isToneSet = true;
            BaselineApp.refreshUserTones = true;

            EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));


            // When no caller choice is pending, the tone is set right away. ALL_CALLERS maps to
            // DEFAULT with the special-caller flag false; any other caller type maps to CALLER
            // with the flag true.
            if (!callerSelectionPending) {
                CallingParty.CallingPartyType callerType;
                if (event.getDto().getCallerType() == Constants.DialogType.ALL_CALLERS) {
                    callerType = CallingParty.CallingPartyType.DEFAULT;
                } else {
                    callerType = CallingParty.CallingPartyType.CALLER;
                }
                setRingbackTone(currentRingback2.getID(), callerNames, callerType == CallingParty.CallingPartyType.CALLER, false, callerType);

            } else {
                toggleProgress(false);
            }

            refreshView();


        } else {
            toggleProgress(false);
            // The error is tagged as coming from the song purchase API before ErrorHandler turns
            // its code into the snackbar message.
            event.getErrorResponse().setApiKey(ApiKey.SONG_PURCHASE_API);
            UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);

            // With the update/cancel layout in use, it is shown again and the working item is
            // reverted to the backup.
            if (showUpdateCancel) {
                updateCancelLayout.setVisibility(View.VISIBLE);
                currentRingback2 = backupRingback;
            }

        }

        // Cleared after both success and failure, so the next purchase starts with no caller
        // choice pending.
        callerSelectionPending = false;

    }


    @Subscribe
    public void onEventMainThread(UpdateSubscriptionDetailEvent event) {
        // Progress is hidden for both outcomes. On success the subscription is stored app-wide,
        // the RBT_STATUS setting is overwritten with an empty value and the activity closes. On
        // failure it stays open and shows the error.
        toggleProgress(false);
        if (event.getResult() == Constants.Result.SUCCESS) {
            BaselineApp.getInstance().setSubscription(event.getDto());
            UserSettingsDataSource.getInstance(this).updateSettings(new UserSettings("RBT_STATUS", ""));
            finish();


        } else {
            UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
        }

    }


    boolean isFromProfileTunes = false;
    boolean isFromSearch = false;
    /**
     * When true and RBT is inactive, the pricing description comes from the app config's new-user
     * price instead of the event text.
     */
    boolean isOfferShown = false;
    boolean isFromNotification = false;
    boolean isFromDeepLink = false;

    /**
     * Set once initLanguageSelection has copied both backups into the working fields.
     */
    private boolean isBackupRestored = false;

    String previewUrl;


    private boolean isSpecialCallersMode;
    private String pricingDescription;

    /**
     * While false, isSongActive always returns false, so pricing snackbars are never suppressed.
     */
    private boolean hidePricingInfoAfterSelection;

    private boolean canDelete;
    private boolean checkSubscription;
    private boolean callerSelectionPending;
    private boolean showUpdateCancel;

    private String hoursLabel;

    /**
     * Saved from a successful PurchaseResultEvent and sent with the return-URL request.
     */
    private SubscriptionSelectionRequest comboPurchaseBody;

    /**
     * Written only by the layout listener in measureContainerHeight.
     */
    private int containerHeight;
    private boolean isProfileUpdatePending;


    private boolean isProgressShowing;


    @Subscribe
    public void onEventMainThread(PurchaseResultEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS) {
            // On success the request is built with the application context rather than this
            // activity. On failure the alert appears only when the event carries a URL, with that
            // URL as its title; a null URL shows nothing.
            comboPurchaseBody = event.getPurchaseRequest();
            showProgressSearch(this, false);
            CGReturnURLRequest
                    .newRequest()
                    .returnUrl(event.getRequestUrl())
                    .purchaseComboBody(comboPurchaseBody)
                    .build(DeviceUtils.appContext).execute();

        } else {
            if (event.getUrl() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(event.getUrl());
                builder.setMessage("There was a problem with your network. Please try again with ExampleTel mobile data.");
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ConsentResultEvent event) {
        // Progress is hidden for both outcomes, but the view is redrawn only on success.
        toggleProgress(false);
        if (event.getResult() == Constants.Result.SUCCESS) {
            refreshView();
        }
    }


    @Subscribe
    public void onEventMainThread(DialogEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS) {
            // A confirmed new-user pricing becomes a pending cancel, and a confirmed update
            // becomes a pending dialog. Both source flags are then cleared so a later dialog does
            // not repeat them.
            if (isNewUserPricing)
                isCancelPending = true;
            if (isUpdatePending)
                hasPendingDialog = true;
            isNewUserPricing = false;
            isUpdatePending = false;

            if (event.getDialogType() == Constants.DialogType.PURCHASE_SONG) {
                purchaseContent(Constants.DialogType.PURCHASE_SONG);
            } else {
                CallingParty.CallingPartyType callerType;
                // Example: SPECIAL_CALLERS gives CALLER with FromSpecialCaller true, and
                // ALL_CALLERS gives DEFAULT with it false. If the tone is already bought, or the
                // profile cannot be purchased, the tone is set directly; otherwise the content is
                // bought with the dialog's type.
                if (event.getDialogType() == Constants.DialogType.SPECIAL_CALLERS) {
                    callerType = CallingParty.CallingPartyType.CALLER;
                } else {
                    callerType = CallingParty.CallingPartyType.DEFAULT;
                }
                Boolean FromSpecialCaller = (callerType == CallingParty.CallingPartyType.CALLER);

                if (isToneSet || !canPurchaseProfile())
                    setRingbackTone(currentRingback2.getID(), callerNames, FromSpecialCaller, false, callerType);
                else
                    purchaseContent(event.getDialogType());

            }
        } else {
            toggleProgress(false);
            UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
        }

    }


    @Subscribe
    public void onEventMainThread(PricingResultEvent event) {
        // The container is hidden first. A pending subscription or a required upgrade leaves it
        // hidden and changes nothing else.
        pricingInfoContainer.setVisibility(View.GONE);
        if (!event.isSubscriptionPending() && !event.isUpgradeRequired()) {

            if (event.getResult().equals(Constants.Result.SUCCESS)) {
                checkSubscription = true;
                isSpecialCallersMode = false;
                if (event.isMismatch()) {
                    if (event.isRestricted()) {
                        isUpdatePending = false;
                        isNewUserPricing = false;
                    } else {
                        // With a non-restricted mismatch, new-user pricing applies while RBT is
                        // inactive, and an update is pending when the event is invalid.
                        isNewUserPricing = isRbtInactive();
                        isUpdatePending = event.isInvalid();
                        if (isRbtInactive() && isOfferShown)
                            try {
                                // Any null link in this config chain raises NullPointerException,
                                // which is caught, so the description falls back to the event's
                                // long text.
                                pricingDescription = BaselineApp.getInstance().getAppConfig()
                                        .getSubscriptionInfoDTO().getProfiletune().getNewUser().getNewUserPrice().getDescription();
                            } catch (NullPointerException e) {
                                pricingDescription = event.getLongText();
                                e.printStackTrace();
                            }
                        else
                            pricingDescription = event.getLongText();

                        // The title becomes the supported ID for new-user pricing and the app ID
                        // for a pending update; if neither applies, the earlier title stays.
                        if (isNewUserPricing)
                            currentTitle = event.getSupportedSubscriptionId();
                        else if (isUpdatePending)
                            currentTitle = event.getAppSubscriptionId();
                    }
                    showPricing(event.getShortText(), "");
                } else {
                    // Without a mismatch the pricing view is refreshed. The title is the app ID
                    // when an update is pending and the supported ID otherwise.
                    isUpdatePending = event.isInvalid();
                    refreshPricing(isUpdatePending);
                    if (isUpdatePending)
                        currentTitle = event.getAppSubscriptionId();
                    else
                        currentTitle = event.getSupportedSubscriptionId();
                }

            } else {
                // A failure with an error code shows that error. One without a code and without
                // upsell shows "not found". With upsell, subscription checks are turned off and
                // the error snackbar appears only if the song is not active. The first two cases
                // enter special-callers mode.
                if (event.getErrorCode() != null) {
                    UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
                    isSpecialCallersMode = true;
                } else if (!event.isShowUpsell()) {
                    isSpecialCallersMode = true;
                    showPricing(getResources().getString(R.string.pricing_info_not_found), "");
                } else {
                    checkSubscription = false;
                    showPricing("", "");
                    if (!isSongActive())
                        UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
                }
            }

        }
    }

    @Subscribe
    public void onEventMainThread(SearchResultEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS) {
            // Any successful search result brings up the Wi-Fi notice dialog.
            showWifiDialog();

        }
    }

    @Subscribe
    public void onEventMainThread(ContactEvent event) {
        // Uses the static visibility flag so contact changes redraw the screen only while an
        // activity is shown.
        if (BaseActivity.isVisible) {
            refreshView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any running preview so audio does not go on after the screen loses focus.
        stopPreviewPlayback();

    }

    @Override
    protected void onResume() {

        super.onResume();
        // The OTP fragment raises this static flag, and it is reset here so the block runs once
        // per raise. It shows offers and rechecks pricing, and with an active subscription it also
        // fetches purchased songs behind a progress indicator.
        if (AutoReadOtpFragment.exitAppOnFinish) {
            BaselineApp.refreshUserTones = true;
            AutoReadOtpFragment.exitAppOnFinish = false;
            showOffersDialog();
            checkPricingOnResume();
            if (isSubscriptionActive()) {
                toggleProgress(true);
                new RingbackBatchLoader(this).fetchPurchasedSongs();
            }
        }

    }

    public void showPricingInfoStatus() {
        // Nothing is shown while the song is active. Otherwise special-callers mode reports that
        // no pricing was found, and any other state reports that pricing is still loading.
        if (!isSongActive()) {
            if (isSpecialCallersMode)
                UiUtils.showSnackbarFromContext(this, getString(R.string.pricing_info_not_found), true);
            else
                UiUtils.showSnackbarFromContext(this, getString(R.string.fetching_pricing_details), true);
        }
    }


    public String getWifiDialogText() {
        String text = DeviceUtils.getWifiNotSupportedMessage();
        // Falls back to the bundled resource text when the device message is null or empty.
        return (text == null || text.isEmpty()) ? getResources().getString(R.string.wifi_dialog_text) : text;
    }

    public void showWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getWifiDialogText());
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    public void initLanguageSelection() {
        try {
            // Both working objects are rebuilt from the backups before the spinner is updated, so
            // the language comes from the restored item.
            currentRingback2 = (RingbackDTO) RingbackDTO.copy(backupRingback);
            currentTone = (UserRBTToneDTO) UserRBTToneDTO.copy(backupTone);
            isBackupRestored = true;
            List<String> languageList = languageAdapter2.getItems();
            int spinnerPosition = 0;
            int listSize = languageList.size();
            // The last case-insensitive match wins, and no match leaves position 0. A null
            // language key also gives 0, because equalsIgnoreCase(null) is false. Example: items
            // [A, B, C] with key "b" selects 1.
            for (int i = 0; i < listSize; i++) {
                if (languageList.get(i).equalsIgnoreCase(BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback2.getLanguage())))
                    spinnerPosition = i;
            }

            mLanguageSpinner.setSelection(spinnerPosition);
            // Shows the language key, or the raw language value from the item when no key maps to
            // it.
            mProfileLanguageSelected.setText(BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback2.getLanguage()) == null ? currentRingback2.getLanguage() : BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback2.getLanguage()));
            refreshView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void startNetworkTask() {
        // The hours label is loaded only when a non-empty label is set.
        if (hoursLabel != null && hoursLabel.length() > 0) {
            loadHoursLabel();
        }
    }

    // Activity Preview play back section

    public void startPreviewPlayback() {
        // Acts as a toggle. When nothing is playing, it marks playback as started, hands the
        // bundle to the service and starts it; an item without an ID starts nothing. When
        // something is playing, it stops instead.
        if (!MusicPlayBackIntent.isPlaying) {
            Intent playback = new Intent(this, MusicPlayBackIntent.class);
            if (currentRingback2 != null && currentRingback2.getID() != null) {
                PlayBackBundleEvent event = new PlayBackBundleEvent();
                event.setMediaId(currentRingback2.getID());
                event.setRingbackDTO(currentRingback2);
                event.setType(Constants.PreViewType.TRACK);
                event.setPlayerStatus(Constants.PlayerStatus.STARTED);
                MusicPlayBackIntent.isPlaying = true;
                MusicPlayBackIntent.setBundle(event, this);
                startService(playback);
            }
        } else {
            stopPreviewPlayback();

        }

    }


    public void stopPreviewPlayback() {

        // Checks the shared static flag, so it stops playback started by any screen and does
        // nothing when idle.
        if (MusicPlayBackIntent.isPlaying) {
            MusicPlayBackIntent.stop(0, Constants.PreViewType.TRACK);
        }
    }

    public void showSignUpDialog() {
        dialogType = UiUtils.showDialogWithTerms(this, this, signup_title, signup_init_info, null, signup_subscribe_button, signup_cancle_button,
                Constants.DialogType.SIGN_UP);
    }

    public boolean isPricingRequestEnabled() {
        // Reads the RingBackTone module map from the app features, then its PricingRequestAPI
        // entry. The result is true only for the exact, case-sensitive string "true". A missing
        // module or key throws NullPointerException, and a non-string value throws
        // ClassCastException.
        return ((String) (((HashMap) ((BaselineApp) DeviceUtils.appContext).getAppFeatures()
                .get(AppConfigConstants.Modules.RingBackTone.toString())).get(AppConfigConstants.RingBackTone.PricingRequestAPI.toString()))).contentEquals("true");
    }

    public boolean isSongActive() {
        if (hidePricingInfoAfterSelection) {
            // Each call also replaces currentTone with the manager's tone for the current song. A
            // tone counts as active if it is active, or if this screen has just bought it.
            currentTone = app.getUserToneManager().getRBTToneForSong(currentRingback2.getID());
            if (currentTone != null && (currentTone.isActive() || isToneSet))
                return true;
        }
        return false;
    }

    // Returns the last measured height; a fresh measurement is stored once layout completes.
    public int measureContainerHeight() {
        // Each call adds one listener. On its first layout pass it stores the height and removes
        // itself, so listeners do not pile up. Builds at Jelly Bean or later use the newer removal
        // method, and older builds use the deprecated one.
        containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                containerHeight = containerLayout.getHeight();
                ViewTreeObserver observer = containerLayout.getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    observer.removeOnGlobalLayoutListener(this);
                } else {
                    observer.removeGlobalOnLayoutListener(this);
                }
            }
        });
        return containerHeight;
    }

}
