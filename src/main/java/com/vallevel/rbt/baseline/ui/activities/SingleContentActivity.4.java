/*
 * Drives the set-tune flow for one ringback tune. showDialog picks a subscription or confirmation
 * dialog from the pricing flags, and sendConfirmRequest sends either a special-caller batch
 * request or a default play-rule request. saveSelectedTune then records the chosen tune in local
 * settings, the profile-tune stores and the app's tone list. Other methods fill the voice,
 * language and duration spinners and load or show pricing text. Shared fields such as
 * currentRingback2, callerNames, allCallers, isFromProfileTunes, isNameTune, profileDuration and
 * callerTimestamps carry state between these steps, so they must hold their values before the
 * dialog, request and save methods run.
 */
package com.vallevel.rbt.baseline.ui.activities;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.BindString;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableHeightListView;
import com.vallevel.rbt.baseline.Database.catalog.dto.NewUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.UnknownUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.UpgradeUser;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRbtProfileTuneRefreshEvnt;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.SetDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.SplCallerBatchRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionSelectionRequest;
import com.vallevel.rbt.baseline.ui.purchase.PricingInfoFetcher;
import com.vallevel.rbt.baseline.ui.support.ProfileSpinnerAdapter;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.UiUtils;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTuneManager;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This Activity class shows the selected tune details
 */
public class SingleContentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used only for verbose and debug tracing of the parsed duration and the caller list
     * visibility.
     */
    private static final DebugLogger LOG = DebugLogger.forClass(SingleContentActivity.class);
    @Bind(R.id.pricing_info_container)
    LinearLayout pricingInfoContainer;
    @Bind(R.id.pricing_info_progress)
    ProgressBar pricingInfoProgressBar;
    @Bind(R.id.list_caller_details)
    ExpandableHeightListView mCallerListView;
    @Bind(R.id.pvoice_spinner)
    Spinner mPVoiceSpinner;
    @Bind(R.id.profile_duration_selected)
    CustomTextView mProfileDurationSelected;

    @Bind(R.id.language_spinner_p)
    Spinner mPLanguageSpinner;
    @Bind(R.id.days_spinner)
    Spinner mDaysPicker;
    @Bind(R.id.hours_spinner)
    Spinner mHourPicker;
    @Bind(R.id.mins_spinner)
    Spinner mMinsPicker;

    /**
     * Button and terms strings injected from resources; showDialog's fallback branch overwrites
     * the two button fields, so later dialogs reuse the replaced labels.
     */
    @BindString(R.string.subscription_cancle_button)
    String subscription_cancle_button;
    @BindString(R.string.subscription_subscribe_button)
    String subscription_subscribe_button;
    @BindString(R.string.subscription_terms_and_conditions)
    String subscription_terms_and_conditions;

    /**
     * When false, every dialog path passes null as the checkbox text.
     */
    private boolean allCallers;
    String currentTitle;
    BaselineApp app;
    HashMap<String, String> callerNames;
    String imageUrl;
    boolean hasPendingDialog;
    private boolean isChargeable;
    private String pricingDescription;
    boolean isNewUserPricing;
    boolean isUpdatePending;
    private boolean isNameTune;
    boolean isCancelPending;
    private boolean showUpdateCancel;
    /**
     * Holds the value returned by the last showDialogWithTerms call and stays null until a dialog
     * has been shown.
     */
    Constants.DialogType dialogType = null;
    boolean isFromBanner = false;
    boolean isFromProfileTunes = false;
    boolean fromProfileTunes = false;
    /**
     * Empty by default; hasCustomName treats empty or blank as no custom name, and the value is
     * passed on to play rules and saveChartProfileTune.
     */
    String chartId = "";
    /**
     * Passed to buildProfilePlayRule whenever the request comes from the profile-tunes flow.
     */
    private String profileDuration;
    private ProfileSpinnerAdapter languageAdapter;
    private ProfileSpinnerAdapter durationAdapter;
    /**
     * Three values fed to ProfileTunesManager.getProfileDurationMillis when a profile tune is
     * saved.
     */
    private long[] callerTimestamps = {0L, 0L, 0L};
    String previewUrl;
    /**
     * The tune being shown; its ID, track name, artist, language and sub type are read by the save
     * and request methods, which assume it is non-null.
     */
    RingbackDTO currentRingback2;

    boolean isToneSet;

    RingbackDTO backupRingback;

    boolean deletingAll;

    /**
     * Chooses the dialog in a fixed priority: a pending upgrade first, then new-user pricing, then
     * the per-type fallback, where non-chargeable caller types skip the dialog and act at once.
     */
    public void showDialog(final Constants.DialogType selectedDialogType) {
        boolean shouldShowDialog = true;
        int strDialogTitle;
        int strDialogMessage;
        int strCheckboxText;
        String dialogTitle = "";
        String dialogMessage = "";
        String checkboxText = "";
        // This branch wins even when isNewUserPricing is also true.
        if (isUpdatePending) {
            dialogTitle = getString(R.string.upgrade_title);
            // With pricing requests enabled, the text comes from the previously fetched
            // pricingDescription; otherwise it comes from the cached content price.
            if (isPricingRequestEnabled()) {
                // An empty terms string leaves the description alone; otherwise the terms follow
                // it after a newline.
                if (subscription_terms_and_conditions != null && subscription_terms_and_conditions.isEmpty()) {
                    dialogMessage = pricingDescription;
                } else {
                    dialogMessage = pricingDescription + "\n" + subscription_terms_and_conditions;
                }
            } else {
                UpgradeUser upgrageUser = BaselineApp.getInstance().getContentPrice().getUpgradeUser();
                // If no upgrade price is cached, the message stays the empty string it started as.
                if (upgrageUser != null) {
                    dialogMessage = upgrageUser.getLongPricingInfo();
                    if (subscription_terms_and_conditions == null || !subscription_terms_and_conditions.isEmpty()) {
                        dialogMessage += "\n" + subscription_terms_and_conditions;
                    }
                }
            }
            strCheckboxText = R.string.checkbox_message_subscribe;

            checkboxText = getString(strCheckboxText);

            // The subscribe checkbox is offered only when the tune is set for all callers.
            if (!allCallers) {
                checkboxText = null;
            }
            dialogType = UiUtils.showDialogWithTerms(this, this, dialogTitle, dialogMessage, checkboxText, subscription_subscribe_button, subscription_cancle_button,
                    selectedDialogType);
        } else if (isNewUserPricing) {
            // Unlike the upgrade branch, terms are appended here without checking for an empty
            // string.
            dialogTitle = getString(R.string.subscription_title);
            if (isPricingRequestEnabled()) {
                dialogMessage = pricingDescription + "\n" + subscription_terms_and_conditions;
            } else {
                NewUser newUser = BaselineApp.getInstance().getContentPrice().getNewUser();
                if (newUser != null) {
                    dialogMessage = newUser.getLongPricingInfo() + "\n" + subscription_terms_and_conditions;
                }
            }
            strCheckboxText = R.string.checkbox_message_set_rbt_charge;

            checkboxText = getString(strCheckboxText);

            if (!allCallers) {
                checkboxText = null;
            }
            dialogType = UiUtils.showDialogWithTerms(this, this, dialogTitle, dialogMessage, checkboxText, subscription_subscribe_button, subscription_cancle_button,
                    selectedDialogType);
        } else {
            // Replaces the injected button labels in the fields themselves, so any later upgrade
            // or new-user dialog in this activity shows these sign-up labels.
            subscription_subscribe_button = getString(R.string.sunscription_signup_confirm).toUpperCase();
            subscription_cancle_button = getString(R.string.sunscription_signup_cancle);
            switch (selectedDialogType) {
                case ALL_CALLERS:
                    // A non-chargeable all-caller set needs no confirmation: it goes straight to
                    // handleAllCallersDialog and clears shouldShowDialog so no second dialog
                    // appears.
                    if (isChargeable) {
                        strDialogTitle = R.string.subscription_title_detail;
                        strDialogMessage = R.string.subscription_body_detail;
                        strCheckboxText = R.string.checkbox_message_set_rbt_charge;

                        dialogTitle = getString(strDialogTitle);
                        dialogMessage = getString(strDialogMessage);
                        checkboxText = getString(strCheckboxText);
                    } else {
                        handleAllCallersDialog(Constants.DialogType.ALL_CALLERS);
                        shouldShowDialog = false;
                    }
                    break;
                case SPECIAL_CALLERS:
                    // Same rule as all callers: chargeable shows an alert, otherwise
                    // handleSpecialCallersDialog runs directly.
                    if (isChargeable) {
                        strDialogTitle = R.string.alert;
                        strDialogMessage = R.string.alert_dialog_message;
                        strCheckboxText = R.string.checkbox_message_set_rbt_charge;

                        dialogTitle = getString(strDialogTitle);
                        dialogMessage = getString(strDialogMessage);
                        checkboxText = getString(strCheckboxText);
                    } else {
                        handleSpecialCallersDialog(Constants.DialogType.SPECIAL_CALLERS);
                        shouldShowDialog = false;
                    }
                    break;
                // A song purchase always shows its dialog, whatever isChargeable holds.
                case PURCHASE_SONG:
                    strDialogTitle = R.string.dialog_title_purchase_song;
                    strDialogMessage = R.string.dialog_message_purchase_song;
                    strCheckboxText = R.string.checkbox_text_purchase_song;

                    dialogTitle = getString(strDialogTitle);
                    dialogMessage = getString(strDialogMessage);
                    checkboxText = getString(strCheckboxText);
                    break;
                // Any other type shows nothing.
                default:
                    shouldShowDialog = false;
                    break;
            }
            if (shouldShowDialog) {
                if (!allCallers) {
                    checkboxText = null;
                }
                dialogType = UiUtils.showDialogWithTerms(this, this, dialogTitle, dialogMessage, checkboxText, subscription_subscribe_button, subscription_cancle_button,
                        selectedDialogType);
            }
        }
    }

    /**
     * Builds a UserRBTToneDTO from currentRingback2 and the chosen play rule and saves it locally.
     * For example, a caller type of DEFAULT marks the tone as set for all callers, while any other
     * type attaches the play rule as a single caller entry. It then refreshes the view and posts a
     * success ResultEvent.
     */
    public void saveSelectedTune(SubscriptionSelectionRequest subscription) {
        boolean allCaller = subscription.getPlayRule().getCallingparty().getType() == (CallingParty.CallingPartyType.DEFAULT);
        UserRBTToneDTO mUserrbtTone = new UserRBTToneDTO();
        // Long.parseLong throws NumberFormatException if the ringback ID is not numeric.
        mUserrbtTone.setSongId(Long.parseLong(currentRingback2.getID()));
        mUserrbtTone.setSongDetails(currentRingback2);
        mUserrbtTone.setIsActive(true);
        {
            // Marks the RBT status ACTIVE in user settings before any other local record is
            // written.
            UserSettings setting = new UserSettings("RBT_STATUS", "ACTIVE");
            UserSettingsDataSource userSettingsDS = UserSettingsDataSource.getInstance(DeviceUtils.appContext);
            userSettingsDS.updateSettings(setting);
        }
        // currentTitle is parsed as the catalog subscription ID and replaces the app's
        // subscription; a non-numeric title throws here.
        if (currentTitle != null) {
            Subscription newSubscription = new Subscription();
            newSubscription.setCatalogSubscriptionID(Integer.parseInt(currentTitle));
            BaselineApp.getInstance().setSubscription(newSubscription);
        }
        // For special callers the subscription's own PlayRule object is added with its id cleared,
        // so the caller's request object is changed as well.
        if (allCaller == false) {
            mUserrbtTone.setIsSetForAllCallers(false);
            PlayRule item = subscription.getPlayRule();
            item.setId("");
            mUserrbtTone.addCaller(item);
        } else {
            // All-caller tones keep an empty play-rule id instead of a caller entry.
            mUserrbtTone.setPlayRuleId("");
            mUserrbtTone.setIsSetForAllCallers(true);
        }
        // Manual profile tune
        if (currentRingback2.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString())) {
            ProfileTunesMyRbtItemDTO profileTunesMyRbtItemDTO = new ProfileTunesMyRbtItemDTO();
            profileTunesMyRbtItemDTO.setSongId(currentRingback2.getID());
            profileTunesMyRbtItemDTO.setTag(Constants.PROFILE_TUNES.MANUAL);
            // One duration in milliseconds, derived from callerTimestamps, feeds both formatters
            // and saveChartProfileTune; setDurationInMilliSecs receives the days-and-hours text.
            long durationInMillis = ProfileTunesManager.getProfileDurationMillis(callerTimestamps);
            String duration = ProfileTunesManager.formatDurationFromMillis(durationInMillis);
            String durationInDays = ProfileTunesManager.formatMillisAsDaysHours(durationInMillis);
            profileTunesMyRbtItemDTO.setDuration(duration);
            profileTunesMyRbtItemDTO.setDurationInMilliSecs(durationInDays);
            profileTunesMyRbtItemDTO.setLanguage(currentRingback2.getLanguage());
            profileTunesMyRbtItemDTO.setVoice(currentRingback2.getPrimaryArtistName());
            profileTunesMyRbtItemDTO.setManualProfile(false);
            mUserrbtTone.setProfileTune(true);
            mUserrbtTone.setProfileTunesMyRbtItemDTO(profileTunesMyRbtItemDTO);
            // Save manual profile tune info
            long currentTimeInMilles = System.currentTimeMillis();
            String trackName = currentRingback2.getTrackName();
            String vocalist = currentRingback2.getPrimaryArtistName();
            String language = currentRingback2.getLanguage();
            String imageUrl = currentRingback2.getImageURL();
            // The audio list holds a single empty refId entry, and the same refId goes to
            // saveChartProfileTune.
            List<String> audioLibUrlList = new ArrayList<>();
            String refId = "";
            audioLibUrlList.add(refId);
            ContactProfileTuneDataSource.getInstance(this).insertOrUpdateContacts(mUserrbtTone.getCallerIds(), currentRingback2.getID(), true, audioLibUrlList);
            // Saved with the current time as its start, durationInMillis in both duration
            // arguments and the fixed ALL_CALLERS label.
            ManualProfileTuneManager.getInstance(this).saveChartProfileTune(chartId, Long.parseLong(currentRingback2.getID()), currentTimeInMilles, durationInMillis, durationInMillis, trackName, "ALL_CALLERS", vocalist, language, imageUrl, refId);
            // Only all-caller profile tunes touch the auto-profile store; special-caller saves
            // leave it as it is.
            if (mUserrbtTone != null && mUserrbtTone.isSetForAllCallers()) {
                AutoProfileTuneDataSource.getInstance(this).updateAutoProfileTuneRefId(null, false, null);
            }
            saveManualProfile();
            // Tells profile-tune views to refresh before the general ResultEvent below is posted.
            EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));
        }
        ((BaselineApp) (DeviceUtils.appContext)).getUserRbtToneList().addUserRBTToneForCallers(mUserrbtTone);
        refreshView();
        EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
        // Set last, after the tone list and view are updated.
        BaselineApp.isAutoDetectReady = true;
    }

    /**
     * Expects "days:hours:mins"; for example "2:5:30" gives 2, 5 and 30, and each number is used
     * directly as the spinner position. Fewer than three parts throws
     * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
     */
    public void setDuration(String timeInText) {
        String[] timeComponents = timeInText.split(":");
        if (timeComponents != null) {
            int days = Integer.parseInt(timeComponents[0] + "");
            int hours = Integer.parseInt(timeComponents[1] + "");
            int mins = Integer.parseInt(timeComponents[2] + "");
            LOG.verbose("duration days" + days);
            LOG.verbose("duration hours" + hours);
            LOG.verbose("duration mins" + mins);
            mDaysPicker.setSelection(days);
            mHourPicker.setSelection(hours);
            mMinsPicker.setSelection(mins);
            // The pickers and the summary text are updated from the same three numbers.
            String description = ProfileTunesManager.formatLocalizedDuration(days, hours, mins);
            mProfileDurationSelected.setText(description);
        }

    }

    /**
     * Hides the pricing area when the song is already active, otherwise shows it with a tinted
     * progress bar, and then starts a pricing fetch.
     */
    public void updatePricingInfo(String pricingInfo, String chartPriceText) {
        if (isSongActive()) {
            pricingInfoContainer.setVisibility(View.GONE);
        }else{
            pricingInfoContainer.setVisibility(View.VISIBLE);
            // MULTIPLY blends the app's progress colour over the indeterminate drawable.
            pricingInfoProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);

        }
        //If user is subscribed but pricing is empty then try to fetch user subscription first
        if(UserSettingsDataSource.getInstance(this).isUserSubscribed("IS_USER_SUBSCRIBED") && pricingInfo.isEmpty()){
            // The stored MSISDN is used to refresh user info; getUserInfoRequest returns whether
            // that refresh succeeded.
            String msisdn = UserSettingsDataSource.getInstance(this).getUserSettings("MSISDN").getValue();
            //fetch user subscription and then load pricing
            boolean updated = UserSettingsDataSource.getInstance(this).getUserInfoRequest(msisdn, this);
            // On success the fetch uses the stored USER_ID as its second argument in place of the
            // empty pricingInfo; on failure a cannot-reach-server snackbar is shown.
            if(updated){
                String userId = UserSettingsDataSource.getInstance(this).getUserSettings("USER_ID").getValue();
                new PricingInfoFetcher(true,this).fetchPriceDetails(chartPriceText,userId);
            }else{
                //Show message no network
                UiUtils.showSnackbarFromContext(this,getResources().getString(R.string.cant_reach_server),true);
            }

        }else {
            // Normal path: pricingInfo goes to the fetcher unchanged.
            new PricingInfoFetcher(true,this).fetchPriceDetails(chartPriceText,pricingInfo);

        }
    }

    /**
     * Shows progress, logs an analytics event chosen by the source (profile tunes, name tune, or
     * song), then sends a batch request for CALLER or a default play-rule request for any other
     * type.
     */
    public void sendConfirmRequest(String chartId, HashMap<String, String> selectedContacts, boolean hasCaller, boolean isSetForWinBack, CallingParty.CallingPartyType callingPartyType) {
        toggleProgress(true);
        List<String> previousCallerIDS = new ArrayList<>();
        List<String> previousCallerVocals = new ArrayList<>();
        // The CALLER path builds one batch item per entry in the callerNames field, whose keys
        // must be numeric MSISDNs.
        if (callingPartyType == CallingParty.CallingPartyType.CALLER) {
            if (isFromProfileTunes) {
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_add_tune), getResources().getString(R.string.category_auto_confirm), getResources().getString(R.string.action_manual_confirm_spl_callers), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
            } else if (isNameTune) {
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail), getResources().getString(R.string.category_nametune_confirm), getResources().getString(R.string.action_nametune_confirm_spl), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
            } else {
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_songs_detail), getResources().getString(R.string.category_add_spl_confirm), getResources().getString(R.string.action_add_spl_confirm), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
            }
            BatchRequestListDTO batchList = new BatchRequestListDTO();
            // Items are numbered from 1 upward; for example, two callers become items 1 and 2.
            int counter = 1;
            for (Map.Entry<String, String> entry : this.callerNames.entrySet()) {
                // Long.parseLong throws NumberFormatException on a non-numeric key.
                Long msisdnn = Long.parseLong(entry.getKey());
                String username = entry.getValue();
                // Profile-tune requests carry profileDuration through buildProfilePlayRule.
                if (isFromProfileTunes) {
                    batchList.batchItems.add(buildPlayRuleRequest(buildProfilePlayRule(chartId, hasCaller, msisdnn, username, entry.getKey(), profileDuration), counter++));

                } else {
                    if (isNameTune || showUpdateCancel) {
                        batchList.batchItems.add(buildPlayRuleRequest(buildPlayRule(chartId, hasCaller, msisdnn, username, entry.getKey()), counter++));
                    } else {
                        batchList.batchItems.add(buildPlayRuleRequest(buildPlayRule(chartId, hasCaller, msisdnn, username, entry.getKey()), counter++));
                    }
                }
                // These two lists stay parallel to each other and to the batch items, in map
                // iteration order.
                previousCallerIDS.add(entry.getKey());
                previousCallerVocals.add(username);
            }
            // The batch goes out as a NORMAL_RBT play rule together with the caller IDs and names
            // it covers.
            SplCallerBatchRequest.newRequest().requestBody(batchList, callingPartyType, previousCallerIDS, previousCallerVocals).playRuleType(Constants.Play_Rule_Type.NORMAL_RBT).build(this).execute();
        } else {
            if (isFromProfileTunes) {
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_add_tune), getResources().getString(R.string.category_auto_confirm), getResources().getString(R.string.action_manual_confirm_all_callers), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
            } else if (isNameTune) {
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail), getResources().getString(R.string.category_nametune_confirm), getResources().getString(R.string.action_nametune_confirm_all), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
            } else {
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_songs_detail), getResources().getString(R.string.category_add_all_confirm), getResources().getString(R.string.action_add_all_confirm), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
            }
            // The default request uses caller number 0L with null names and MSISDN "0", so it
            // names no specific caller.
            SetDefaultPlayRuleRequest.SetDefaultPlayRuleRequestBuilder builder = new SetDefaultPlayRuleRequest.SetDefaultPlayRuleRequestBuilder();

            if (isFromProfileTunes) {
                builder.setPlayRule(buildProfilePlayRule(chartId, hasCaller, 0L, null, null, profileDuration));
            } else {
                builder.setPlayRule(buildPlayRule(chartId, hasCaller, 0L, null, null));
            }

            builder.setMSISDN("0");
            // isSetForWinBack becomes the request's reverse flag.
            builder.setReverse(isSetForWinBack);
            builder.playRuleType(Constants.Play_Rule_Type.NORMAL_RBT);
            builder.setCallerType(callingPartyType);
            builder.build(this).execute();
        }

    }

    /**
     * Fills the voice spinner from the given list, preselects the current voice, sets up the
     * duration pickers and loads that voice. The spinner tag keeps the last position so that
     * callbacks repeating it do nothing.
     */
    public void setupCallerSpinner(List<String> languages) {
        languageAdapter = new ProfileSpinnerAdapter(SingleContentActivity.this, languages);
        int selectedPosition = indexOfSelectedVoice(languages);
        languageAdapter.setSelectedPosition(selectedPosition);
        mPVoiceSpinner.setAdapter(languageAdapter);
        setupDurationPickers();
        // true marks the first load; user changes below pass false.
        selectLanguage(selectedPosition, true);
        mPVoiceSpinner.setTag(selectedPosition);
        mPVoiceSpinner.setSelection(selectedPosition);
        LOG.debug("caller list " + mCallerListView.getVisibility());
        mPVoiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Android also calls onItemSelected for programmatic selections; comparing against
                // the tag skips reloads when the position has not changed.
                int selectedItem = (int) mPVoiceSpinner.getTag();
                if (selectedItem != position) {
                    Log.d("spinner", "onchanged");
                    languageAdapter.setSelectedPosition(position);
                    selectLanguage(position, false);
                } else {
                    Log.d("spinner", "nochange");

                }
                // Updated on every callback, so the next change is compared against this position.
                mPVoiceSpinner.setTag(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    /**
     * Puts the caller list in the voice spinner and language names in the language spinner, each
     * with the first item preselected and no listener attached. A language with no mapped key is
     * shown by its ISO code; for example, an unmapped "xx" is listed as "xx".
     */
    public void setupSpinners(List<String> callers, List<String> languages) {

        ProfileSpinnerAdapter callerAdapter = new ProfileSpinnerAdapter(SingleContentActivity.this, callers);
        callerAdapter.setSelectedPosition(0);
        mPVoiceSpinner.setAdapter(callerAdapter);
        List<String> languageNames = new ArrayList<>();
        for (int i = 0; i < languages.size(); i++) {
            languageNames.add(BaselineApp.getInstance().getLanguageKeyFromIso(languages.get(i)) == null ? languages.get(i) : BaselineApp.getInstance().getLanguageKeyFromIso(languages.get(i)));
        }
        // This local adapter leaves the languageAdapter field unchanged.
        ProfileSpinnerAdapter languageAdapter = new ProfileSpinnerAdapter(SingleContentActivity.this, languageNames);
        languageAdapter.setSelectedPosition(0);
        mPLanguageSpinner.setAdapter(languageAdapter);

    }

    /**
     * Shows display names but finds the selected index in the ISO list; both lists share
     * positions, so the index fits either. The adapter is kept in the durationAdapter field.
     */
    public void setupLanguageSpinner(List<String> languages, boolean shouldSelectSong) {
        List<String> languageNames = new ArrayList<>();
        for (int i = 0; i < languages.size(); i++) {
            languageNames.add(BaselineApp.getInstance().getLanguageKeyFromIso(languages.get(i)) == null ? languages.get(i) : BaselineApp.getInstance().getLanguageKeyFromIso(languages.get(i)));
        }
        durationAdapter = new ProfileSpinnerAdapter(SingleContentActivity.this, languageNames);
        int selectedPosition = indexOfSelectedLanguage(languages);
        durationAdapter.setSelectedPosition(selectedPosition);
        mPLanguageSpinner.setAdapter(durationAdapter);
        mPLanguageSpinner.setTag(selectedPosition);
        // The initial song load passes false; user changes in the listener pass true.
        if (shouldSelectSong) {
            selectSong(selectedPosition, false);
        }
        mPLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                int selectedItem = (int) mPLanguageSpinner.getTag();
                if (selectedItem != position) {
                    durationAdapter.setSelectedPosition(position);
                    selectSong(position, true);
                }
                mPLanguageSpinner.setTag(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        // Called after the tag and listener are set, so the callback it triggers sees an equal tag
        // and does not reload the song.
        mPLanguageSpinner.setSelection(selectedPosition);
    }

    /**
     * Hides the pricing area first. Users whose IS_USER_SUBSCRIBED setting equals TRUE, ignoring
     * case, get loadPricingInfo; any other value shows the cached unknown-user short text and
     * disclaimer, or nothing if none is cached.
     */
    public void refreshPricing(boolean shouldRefresh) {
        pricingInfoContainer.setVisibility(View.GONE);
        if (UserSettingsDataSource.getInstance(this).getUserSettings("IS_USER_SUBSCRIBED").getValue().equalsIgnoreCase("TRUE")){
            loadPricingInfo(shouldRefresh);
        }
        else {
            UnknownUser unknown = BaselineApp.getInstance().getContentPrice().getUnknownUser();
            if (unknown != null) {
                showPricing(unknown.getShortPricingInfo(), unknown.getDisclaimerText());
            }
        }
    }

    /**
     * True only for a non-null chartId with at least one non-whitespace character; for example, "
     * " gives false.
     */
    public boolean hasCustomName(){
        return (chartId!=null && !chartId.trim().isEmpty());
    }
}
