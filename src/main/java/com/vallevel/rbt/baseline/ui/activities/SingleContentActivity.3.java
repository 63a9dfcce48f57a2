/*
 * Manages the screen for a single ringback tone. It shows or hides the profile-tune settings
 * (duration pickers, language spinner, update/cancel bar) and the caller buttons, builds play
 * rules for normal and profile tunes, and starts removals of the tone or of its callers. Removal
 * goes through a confirmation dialog whose text depends on whether this is the last active tone
 * and whether exitWhenNoSongs is set; confirmed deletes are sent as requests built against this
 * activity. Shared flags such as isFromProfileTunes, showUpdateCancel, allCallersRemoved and
 * checkboxRequired decide which views appear and which strings are used, and deletingAll records
 * whether a removal covers every caller. The profile duration is kept in three forms: picker
 * parts, a duration string and milliseconds.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.OnClick;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableHeightListView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubtypeDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.SearchRequestForNameTuneLanguages;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.LanguageSelectedEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteSongFromPurchasedRBTListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteSplCallerBatchRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.ui.custom.SpinnerLayout;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.UiUtils;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own View.OnClickListener, and the dialog helpers below are given this
 * activity both as context and as a second argument.
 */
public class SingleContentActivity extends BaseNetworkActivity implements View.OnClickListener {

    public UserRBTToneDTO backupTone;
    String language;
    @Bind(R.id.all_callers)
    RelativeLayout mButtonAllCallers;
    @Bind(R.id.btn_set_based_callers)
    RelativeLayout mButtonSpecialCallers;
    @Bind(R.id.list_caller_details)
    ExpandableHeightListView mCallerListView;
    @Bind(R.id.days_spinner)
    Spinner mDaysPicker;
    @Bind(R.id.disclaimer)
    CustomTextView mDisclaimerTextView;
    @Bind(R.id.drop_down)
    SpinnerLayout mDrop_down;
    @Bind(R.id.profile_duration_layout)
    LinearLayout mDurationLayoutSelection;
    @Bind(R.id.for_text_container)
    LinearLayout mForTextContainer;

    private static final DebugLogger LOG = DebugLogger.forClass(SingleContentActivity.class);

    /**
     * Holds the type returned by the last showDialogWithTerms call, either ALL_CALLERS_REMOVE or
     * SPECIAL_CALLERS_REMOVE_ALL; it stays null until one of the remove dialogs is shown.
     */
    Constants.DialogType dialogType = null;
    private List<RingbackDTO> ringbackList;
    private boolean isNameTune;
    /**
     * isFromProfileTunes gates the profile settings views and the profile analytics events, while
     * fromProfileTune only decides whether showProfileSettings reloads the caller list.
     */
    boolean isFromProfileTunes = false;
    boolean fromProfileTune = false;
    boolean isEditing;
    /**
     * startBatchRequest resets callerIndex to zero and sets callerCount to the number of caller
     * ids on the tone.
     */
    int callerIndex;
    int callerCount;
    private String defaultDuration;
    private boolean isAutoPurchase;
    private boolean isToneSet;
    String chartId = "";
    /**
     * When the last active tone is being removed, this flag switches both remove dialogs to the
     * unsubscribe title, message and checkbox text.
     */
    private boolean exitWhenNoSongs;
    private List<String> chartItemNames;
    /**
     * When true, touching the language control may search name-tune languages, and buildPlayRule
     * tags the asset with the name-tune subtype.
     */
    private boolean showUpdateCancel;

    boolean isModifyPending = false;
    private boolean isProfileSettingsOpen;
    private String profileDuration;
    private long profileDurationMillis;
    @Bind(R.id.hours_spinner)
    Spinner mHourPicker;
    @Bind(R.id.language_spinner)
    Spinner mLanguageSpinner;
    @Bind(R.id.mins_spinner)
    Spinner mMinsPicker;
    @Bind(R.id.pricingInfoLayout)
    LinearLayout mPricingInfoLayout;
    @Bind(R.id.profile_language_icon)
    ImageView mProfileLanguageIcon;
    @Bind(R.id.profile_language_spinner)
    SpinnerLayout mProfileLanguageLayout;
    @Bind(R.id.profile_voice_selected)
    CustomTextView mProfileVoiceSelected;
    RingbackDTO currentRingback2;
    @Bind(R.id.extra_layout)
    RelativeLayout extraLayout;
    UserRBTToneDTO currentTone;
    RingbackDTO currentRingback;
    /**
     * Makes both remove dialogs treat the removal as covering all callers, except for profile
     * tunes; startBatchRequest also copies it into deletingAll.
     */
    private boolean allCallersRemoved;
    /**
     * Only when this is true do the remove dialogs get checkbox text; otherwise the checkbox
     * message passed on stays null.
     */
    private boolean checkboxRequired;
    RingbackDTO pendingRingback;
    RingbackDTO selectedRingback;
    boolean isToneSet2;
    BaselineApp app;
    List<ContactDetailsDTO> contacts;
    /**
     * Maps a caller number to its name and is rebuilt on each startBatchRequest; if two callers
     * share a number, the later name wins.
     */
    HashMap<String, String> callerNames;
    boolean deleteInProgress;
    boolean deletingAll;
    /**
     * Holds the days, hours and minutes last passed to setProfileDuration, in that order, and is
     * all zero until that method runs.
     */
    private long[] callerTimestamps = { 0, 0, 0 };

    @Bind(R.id.nametune_update_cancel_layout)
    RelativeLayout updateCancelLayout;
    @Bind(R.id.profile_duration_divider)
    View pDuration_divider;
    @Bind(R.id.profile_duration_picker_divider)
    View pDuration_picker_divider;
    @Bind(R.id.profile_language_divider)
    View pLanguage_divider;

    /**
     * Sends analytics for the removal, picks the dialog strings, fixes deletingAll and then shows
     * a confirm/cancel dialog tagged ALL_CALLERS_REMOVE.
     */
    private void showRemoveAllCallersDialog(boolean isAllCallers) {

        String title = null;
        String message = null;
        String checkBoxMessage = null;
        // Profile tunes log a remove event whose action is the add-tune string formatted with "All
        // Callers", labelled with the track name and id.
        if(isFromProfileTunes) {
            String tuneName = MessageFormat.format(getString(R.string.action_add_tune) , "All Callers");
            Configuration.getInstance()
                    .doSendGAForEvent(getString(R.string.screen_add_tune),
                            getString(R.string.category_remove_tune),
                            tuneName, this.currentRingback2.getTrackName() + " - "
                                    + this.currentRingback2.getID());

        }
        // Ordinary tones log their own remove-caller event, and name tunes that are not profile
        // tunes log nothing here.
        if(!isNameTune && !isFromProfileTunes) {
            Configuration.getInstance()
                    .doSendGAForEvent(getResources().getString(R.string.screen_name_remove),
                            getResources().getString(R.string.category_removecaller),
                            getResources().getString(R.string.action_removecaller_all),
                            this.currentRingback2.getTrackName() + " - "
                                    + this.currentRingback2.getID());
        }

        // Three wordings are possible: last tone with exit, last tone without exit, or a tone that
        // is not the last active one.
        boolean lastActiveRBT = app.getUserRbtToneList().isLastActiveRBT();
        if(lastActiveRBT) {
            if(exitWhenNoSongs) {
                title = getString(R.string.dialog_title_remove_last_unsubscribe);
                message = getString(R.string.dialog_message_remove_last_unsubscribe);
                if(checkboxRequired) {
                    checkBoxMessage = getString(R.string.checkbox_message_remove_last_unsubscribe);
                }
            } else {
                title = getString(R.string.remove_last_tune);
                message = getString(R.string.remove_last_tune_message);
                if(checkboxRequired) {
                    checkBoxMessage = getString(R.string.checkbox_text_remove_all_callers);
                }
            }
        } else {
            title = getString(R.string.remove_tune);
            message = getString(R.string.remove_tune_message_all_callers);
            if(checkboxRequired) {
                checkBoxMessage = getString(R.string.checkbox_text_remove_all_callers);
            }
        }

        // Example: isAllCallers false, allCallersRemoved true and isFromProfileTunes false give
        // true; the same values from profile tunes leave it false.
        isAllCallers = isAllCallers || (allCallersRemoved && !isFromProfileTunes);
        deletingAll = isAllCallers;


        dialogType = UiUtils.showDialogWithTerms(this, this,
                title,
                message,
                checkBoxMessage,
                getString(R.string.button_confirm),
                getString(R.string.contact_cancel),
                Constants.DialogType.ALL_CALLERS_REMOVE);
    }

    /**
     * Mirrors the all-callers dialog but uses the special-caller strings, including a separate
     * last-tune message, and tags the dialog SPECIAL_CALLERS_REMOVE_ALL.
     */
    private void showRemoveSpecialCallersDialog(boolean isSpecialCaller) {

        String title = null;
        String message = null;
        String checkBoxMessage = null;
        if(isFromProfileTunes) {
            String tuneName = MessageFormat.format(getString(R.string.action_add_tune) , "Special Callers");
            Configuration.getInstance()
                    .doSendGAForEvent(getString(R.string.screen_add_tune),
                            getString(R.string.category_remove_tune),
                            tuneName, this.currentRingback2.getTrackName() + " - "
                                    + this.currentRingback2.getID());

        }
        if(!isNameTune  && !isFromProfileTunes) {
            Configuration.getInstance()
                    .doSendGAForEvent(getResources().getString(R.string.screen_name_remove),
                            getResources().getString(R.string.category_removecaller),
                            getResources().getString(R.string.action_removecaller_spl),
                            this.currentRingback2.getTrackName() + " - "
                                    + this.currentRingback2.getID());
        }


        boolean lastActiveRBT = app.getUserRbtToneList().isLastActiveRBT();
        if(lastActiveRBT) {
            if(exitWhenNoSongs) {
                title = getString(R.string.dialog_title_remove_last_unsubscribe);
                message = getString(R.string.dialog_message_remove_last_unsubscribe);
                if(checkboxRequired) {
                    checkBoxMessage = getString(R.string.checkbox_message_remove_last_unsubscribe);
                }
            } else {
                title = getString(R.string.remove_last_tune);
                message = getString(R.string.remove_last_tune_for_spcl_caller_message);
                if(checkboxRequired) {
                    checkBoxMessage = getString(R.string.checkbox_message_remove_all_special_callers);
                }
            }
        } else {
            title = getString(R.string.remove_tune);
            message = getString(R.string.remove_tune_message_specail_callers);
            if(checkboxRequired) {
                checkBoxMessage = getString(R.string.checkbox_message_remove_all_special_callers);
            }
        }

        // The same widening as for all callers applies: allCallersRemoved forces true unless the
        // tone came from profile tunes.
        isSpecialCaller = isSpecialCaller || (allCallersRemoved && !isFromProfileTunes);
        deletingAll = isSpecialCaller;

        dialogType = UiUtils.showDialogWithTerms(this, this,
                title,
                message,
                checkBoxMessage,
                getString(R.string.button_confirm),
                getString(R.string.contact_cancel),
                Constants.DialogType.SPECIAL_CALLERS_REMOVE_ALL);
    }

    /**
     * Reads the stored RBT_STATUS setting through the shared device context and returns true for
     * any status other than ACTIVE or ACTIVATIONPENDING. The comparison ignores case, so "active"
     * returns false.
     */
    public static boolean isRbtInactive(){
        UserSettingsDataSource userSettingsDataSource = UserSettingsDataSource.getInstance(DeviceUtils.context);
        String rbtStatus = userSettingsDataSource.getUserSettings("RBT_STATUS").getValue();
        LOG.verbose("RBT Status" + rbtStatus);
        return ((!rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) &&
                !rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())));
    }

    /**
     * Does nothing if the language layout is not bound. Otherwise it attaches a touch listener
     * that either reveals extraLayout or opens language selection.
     */
    public void setupLanguageTouchListener() {
        if(mProfileLanguageLayout != null) {

            mProfileLanguageLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // A modifiable name tune that is set for special callers cannot change
                    // language here, so extraLayout is shown and the press effect and spinner are
                    // skipped.
                    if(showUpdateCancel && isNameTuneModifiable() && currentTone != null && currentTone.isSetForSpecialCallers()) {
                        extraLayout.setVisibility(View.VISIBLE);
                        return false;
                    }

                    // The icon looks pressed at once, and the matching call at the end clears that
                    // state 100 ms later.
                    setPressedDelayed(mProfileLanguageIcon, true, 100);

                    if(showUpdateCancel) {

                        // With exactly one ringback, the languages are fetched by searching up to
                        // 35 name-tune results for the track name from offset 0; with any other
                        // count the existing spinner opens directly.
                        if(ringbackList != null && ringbackList.size() == 1) {
                            showProgressSearch(SingleContentActivity.this, false);
                            SearchRequestForNameTuneLanguages.newRequest()
                                    .query(currentRingback2.getTrackName())
                                    .max(35)
                                    .offset(0)
                                    .itemType(ContentItemType.RINGBACK_TONE)
                                    .itemSubtype(ContentItemType.RINGBACK_NAMETUNE)
                                    .build(SingleContentActivity.this)
                                    .execute();
                        } else {

                            mLanguageSpinner.performClick();
                        }
                    } else {

                        mLanguageSpinner.performClick();
                    }

                    setPressedDelayed(mProfileLanguageIcon, false, 100);

                    // Returning false leaves the touch unconsumed, so the layout still receives
                    // its normal handling.
                    return false;
                }
            });

        }
    }

    /**
     * Acts only while the drop-down is visible and flips isProfileSettingsOpen to match what it
     * does.
     */
    public void toggleProfileSettings() {

        if(mDrop_down.getVisibility() == View.VISIBLE){
            LOG.verbose("profile modification - supported");
            if (isProfileSettingsOpen) {
                hideProfileSettings();
                LOG.verbose("profile settings closed");
                isProfileSettingsOpen = false;
            } else {
                // For an active tone set for special callers, opening is refused and extraLayout
                // is shown instead. isProfileSettingsOpen stays false, so the next toggle tries to
                // open again.
                if(currentTone != null && currentTone.isActive() && currentTone.isSetForSpecialCallers()) {
                    extraLayout.setVisibility(View.VISIBLE);
                } else {
                    showProfileSettings();
                    LOG.verbose("profile settings open");
                    isProfileSettingsOpen = true;
                }
            }

        }else{
            LOG.verbose("profile modification -not supported");
        }
    }

    /**
     * Has an effect only for profile tunes. When the tune is modifiable, the update/cancel bar
     * replaces the caller controls; otherwise the caller controls are shown.
     */
    public void showProfileSettings() {
        if(isFromProfileTunes) {

            mDurationLayoutSelection.setVisibility(View.VISIBLE);

            pLanguage_divider.setVisibility(View.VISIBLE);

            pDuration_divider.setVisibility(View.VISIBLE);

            pDuration_picker_divider.setVisibility(View.VISIBLE);


            if(isProfileTuneModifiable(currentRingback2.getID())) {
                updateCancelLayout.setVisibility(View.VISIBLE);

                mButtonSpecialCallers.setVisibility(View.GONE);
                mButtonAllCallers.setVisibility(View.GONE);
                mPricingInfoLayout.setVisibility(View.GONE);
                mDisclaimerTextView.setVisibility(View.GONE);
                mForTextContainer.setVisibility(View.GONE);
                // The caller list view may not be bound in every layout, so each use is
                // null-checked.
                if(mCallerListView != null) {
                    mCallerListView.setVisibility(View.GONE);
                }

            } else {
                updateCancelLayout.setVisibility(View.GONE);

                mButtonSpecialCallers.setVisibility(View.VISIBLE);
                mButtonAllCallers.setVisibility(View.VISIBLE);
                mPricingInfoLayout.setVisibility(View.VISIBLE);
                mDisclaimerTextView.setVisibility(View.VISIBLE);
                mForTextContainer.setVisibility(View.VISIBLE);
                if(mCallerListView != null) {
                    mCallerListView.setVisibility(View.VISIBLE);
                    // The caller list is reloaded only when fromProfileTune is set and the list
                    // view exists.
                    if(fromProfileTune){
                        loadCallerList();
                    }
                }
            }


        }
    }

    /**
     * Hides the duration, update/cancel and divider views for profile tunes and then always
     * restores the caller controls through showCallerButtons.
     */
    public void hideProfileSettings() {
        if(isFromProfileTunes) {
            mDurationLayoutSelection.setVisibility(View.GONE);
            updateCancelLayout.setVisibility(View.GONE);
            pLanguage_divider.setVisibility(View.GONE);

            pDuration_divider.setVisibility(View.GONE);

            pDuration_picker_divider.setVisibility(View.GONE);

            showCallerButtons();
        }
    }

    /**
     * Bound to the delete view. An active tone goes to one of the remove dialogs, and an inactive
     * tone gets a local confirm dialog that deletes it from the purchased list.
     */
    @OnClick(R.id.delete)
    public void DeleteTrackFromLibrary(View view) {
        // Both remove dialogs are called with true, so deletingAll ends up true on this path.
        if (currentTone.isActive()) {
            if (currentTone.isSetForAllCallers()) {
                showRemoveAllCallersDialog(true);
                return;
            }
            showRemoveSpecialCallersDialog(true);
            return;
        } else {
            // The title depends on whether this is the last library track, while the message
            // always uses the special-callers text.
            String title = getString(app.getUserRbtToneList().isLastLibraryTrack() ? R.string.remove_last_tune : R.string.remove_tune);
            String message = getString(R.string.remove_tune_message_specail_callers);
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.contact_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Key code 4 is KeyEvent.KEYCODE_BACK. Because true is returned for
                            // every key, back dismisses the dialog and all other keys are
                            // swallowed.
                            if (keyCode == 4) {
                                dialog.dismiss();
                            }
                            return true;
                        }
                    })
                    .setPositiveButton(getString(R.string.button_confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The delete request is sent only when canPurchaseProfile returns
                            // true; otherwise confirming just closes the dialog.
                            if (SingleContentActivity.this.canPurchaseProfile()) {
                                // Progress is shown before the request is built, and the
                                // selection-model flag comes from isAutoPurchase.
                                toggleProgress(true);


                                DeleteSongFromPurchasedRBTListRequest.newRequest()
                                        .assetId(currentTone.getSongId())
                                        .isSelectionModelEnabled(isAutoPurchase)
                                        .build(SingleContentActivity.this)
                                        .execute();
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Makes every caller-selection control visible again, including the caller list when it is
     * bound.
     */
    public void showCallerButtons() {
        mButtonSpecialCallers.setVisibility(View.VISIBLE);
        mButtonAllCallers.setVisibility(View.VISIBLE);
        mPricingInfoLayout.setVisibility(View.VISIBLE);
        mDisclaimerTextView.setVisibility(View.VISIBLE);
        mForTextContainer.setVisibility(View.VISIBLE);
        if(mCallerListView != null) {
            mCallerListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the three pickers by selected position, passes them to
     * ProfileTunesManager.formatDurationText and then shows the confirmation snackbar.
     */
    public void saveManualProfile() {


        String snackbarText = getString(R.string.manual_profile_tunes_confirmation_text);

        int selectedDays = mDaysPicker.getSelectedItemPosition();
        int selectedHrs = mHourPicker.getSelectedItemPosition();
        int selectedMins = mMinsPicker.getSelectedItemPosition();
        String profileDuration = ProfileTunesManager.formatDurationText(selectedDays, selectedHrs, selectedMins);


        UiUtils.showSnackbarFromContext(this, getString(R.string.manual_profile_tunes_confirmation_text), true);
    }

    /**
     * Non-profile tunes always pass. Profile tunes must meet the configured default duration,
     * which is read as minutes.
     */
    public boolean isValidProfileDuration() {
        LOG.verbose("isValidProfileDuration start");
        if (!isFromProfileTunes) {
            return true;
        }
        String defaultDuration = Configuration.getManual_Profile_Tunes_Default_Duration();

        long duration = ProfileTunesManager.toMillis(mDaysPicker.getSelectedItemPosition(), mHourPicker.getSelectedItemPosition(), mMinsPicker.getSelectedItemPosition());
        // Example: a default of "30" gives 30 × 60 × 1000 = 1,800,000 ms. A value that is not
        // numeric makes Long.parseLong throw NumberFormatException.
        long minimumDuration = Long.parseLong(defaultDuration) * 60 * 1000;
        if (duration < minimumDuration) {

            // On failure a snackbar shows the minimum, formatted with the raw default duration
            // string.
            UiUtils.showSnackbarFromContext(this, MessageFormat.format(getString(R.string.manual_profile_mininum_duration_validation), defaultDuration), true);
            return false;
        }
        return true;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
     */
    public int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Builds a play rule with a DEFAULT schedule, a song asset and one calling party typed CALLER
     * or DEFAULT, with reverse set to false.
     */
    public PlayRule
    buildPlayRule(String songId, boolean isCaller, long callerId, String callerName, String callerNumber) {

        Schedule schedule = new Schedule(Schedule.ScheduleType.DEFAULT, Configuration.scheduleType);

        schedule.setId(Configuration.scheduleID);

        Asset asset = new Asset(Asset.AssetType.SONG);
        // songId must be a decimal int string, otherwise Integer.valueOf throws
        // NumberFormatException.
        asset.setId(Integer.valueOf(songId));
        // The asset gets the name-tune subtype when the screen is for a name tune or shows
        // update/cancel.
        if(isNameTune || showUpdateCancel)
            asset.setSubtype(new SubtypeDTO(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE.toString()));

        List<CallingParty.CallingPartyType> callingPartyTypes = new ArrayList<CallingParty.CallingPartyType>();

        CallingParty callingParty = new CallingParty(callerId,callerName,callerNumber,null);
        if(isCaller){
            callingParty.setType(CallingParty.CallingPartyType.CALLER);
        } else {
            callingParty.setType(CallingParty.CallingPartyType.DEFAULT);
        }

        callingPartyTypes.add(callingParty.getType());

        String playRuleId = "" + Configuration.playRuleId;

        PlayRule playRule = new PlayRule(playRuleId, schedule);
        playRule.setCallingparty(callingParty);
        playRule.setSchedule(schedule);
        playRule.setAsset(asset);
        playRule.setReverse(false);

        return playRule;
    }


    /**
     * Differs from buildPlayRule in three ways: the schedule is PLAYRANGE with a play duration,
     * the RINGBACK_PROFILE subtype goes on the play rule rather than the asset, and no name-tune
     * subtype is ever set.
     */
    public PlayRule
    buildProfilePlayRule(String songId, boolean isCaller, long callerId, String callerName, String callerNumber, String duration) {

        Schedule schedule = new Schedule(Schedule.ScheduleType.PLAYRANGE, Configuration.scheduleType);

        schedule.setId(Configuration.scheduleID);
        // The duration string is passed to the schedule unchanged.
        schedule.setPlayDuration(duration);
        LOG.verbose("profile duration scheduled for " + duration);

        Asset asset = new Asset(Asset.AssetType.SONG);
        asset.setId(Integer.valueOf(songId));
        ProfileSubType profileSubType = new ProfileSubType(ProfileSubType.SubType.RINGBACK_PROFILE);

        List<CallingParty.CallingPartyType> callingPartyTypes = new ArrayList<CallingParty.CallingPartyType>();

        CallingParty callingParty = new CallingParty(callerId,callerName,callerNumber,null);
        if(isCaller){
            callingParty.setType(CallingParty.CallingPartyType.CALLER);
        } else {
            callingParty.setType(CallingParty.CallingPartyType.DEFAULT);
        }

        callingPartyTypes.add(callingParty.getType());

        String playRuleId = "" + Configuration.playRuleId;
        PlayRule playRule = new PlayRule(playRuleId, schedule);
        playRule.setCallingparty(callingParty);
        playRule.setSchedule(schedule);
        playRule.setAsset(asset);
        playRule.setSubtype(profileSubType);
        playRule.setReverse(false);

        return playRule;
    }

    // Formats a duration in minutes as days:hours:minutes
    public String formatDuration(int defaultDuration) {
        // Example: 1530 minutes gives days 1530/1440 = 1, hours 1530/60 = 25 % 24 = 1 and minutes
        // 30, so the result is "1:1:30" with no zero padding.
        int days = defaultDuration / ( 24 * 60);
        int hours = defaultDuration / 60 % 24;
        int minutes = defaultDuration % 60;
        String text = days+":"+hours+":"+minutes;
        return text;
    }

    /**
     * position indexes chartItemNames, and an index out of range throws IndexOutOfBoundsException.
     * The chosen name is shown and then posted on the default EventBus as a successful
     * LanguageSelectedEvent.
     */
    public void selectLanguage(int position, boolean fromOnCreate) {


        String languageSelected = chartItemNames.get(position);

        mProfileVoiceSelected.setText(languageSelected);

        LanguageSelectedEvent languageSelectedEvent = new LanguageSelectedEvent(com.vallevel.rbt.baseline.helpers.Constants.Result.SUCCESS);
        languageSelectedEvent.setLanguageSelected(languageSelected);
        // fromOnCreate travels with the event as its init-load flag.
        languageSelectedEvent.setInitLoad(fromOnCreate);
        EventBus.getDefault().post(languageSelectedEvent);



    }

    /**
     * Keeps the parts, a duration string and milliseconds in step with each other.
     */
    public void setProfileDuration(long days, long hours, long minutes) {
        callerTimestamps[0] = days;
        callerTimestamps[1] = hours;
        callerTimestamps[2] = minutes;

        String  duration = days + "DT" + hours + "H" + minutes + "M";
        // Example: days 1, hours 2 and minutes 30 give "1DT2H30M" and then "P1DT2H30M0S", an ISO
        // 8601 duration with zero seconds; the log shows only the middle part.
        profileDuration = "P" + duration + "0S";
        profileDurationMillis = ProfileTunesManager.toMillis(days, hours, minutes);
        LOG.verbose("profileDuration:::" + duration);

    }

    /**
     * Pressing is applied at once, while releasing is deferred by delayMillis so the pressed state
     * stays visible briefly.
     */
    public void setPressedDelayed(final ImageView imageView, boolean pressed, long delayMillis) {
        if(pressed) {
            imageView.setPressed(true);
        } else {

            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageView.setPressed(false);
                }
            }, delayMillis);
        }
    }

    /**
     * resId names a string resource whose value is the asset path of the font file.
     */
    public void setFontFromResource(CustomTextView textView, int resId) {

        Typeface font = Typeface.createFromAsset(getAssets(), getString(resId));

        textView.setTypeface(font);
    }

    /**
     * Builds one delete item per caller id of the tone, together with matching name and number
     * lists, then sends them in one DeleteSplCallerBatchRequest for the song as a NORMAL_RBT play
     * rule.
     */
    public void startBatchRequest(UserRBTToneDTO currentTone) {

        isEditing = true;
        long songId = currentTone.getSongId();

        List<ContactDetailsDTO> callerIds = currentTone.getCallerIds();

        // The caller id list is read without a null check, and an empty list still sends an empty
        // batch.
        callerCount = callerIds.size();
        callerIndex = 0;


        toggleProgress(true);
        BatchRequestListDTO batchRequestListDTO = new BatchRequestListDTO();
        List<String> contactNumbers = new ArrayList<>();
        List<String> contactNames = new ArrayList<>();
        for(int i = 0; i < callerIds.size(); i++) {
            ContactDetailsDTO contactDetailsDTO = callerIds.get(i);
            // Items are numbered from one, so n callers give items 1 to n, in the same order as
            // contactNames and contactNumbers.
            batchRequestListDTO.batchItems.add(buildDeleteRequest(contactDetailsDTO, i + 1));
            contactNames.add(contactDetailsDTO.getUsename());
            contactNumbers.add(contactDetailsDTO.getCallerNumber());
        }

        isEditing = true;


        callerNames = new HashMap<>();
        for(ContactDetailsDTO contactDetailsDTO : currentTone.getCallerIds()) {
            callerNames.put(contactDetailsDTO.getCallerNumber(), contactDetailsDTO.getUsename());
        }

        // The batch counts as deleting everything only when allCallersRemoved is already set.
        deletingAll = allCallersRemoved;

        DeleteSplCallerBatchRequest.newRequest()
                .requestBody(batchRequestListDTO, contactNumbers, contactNames, Long.toString(songId))
                .playRuleType(Constants.Play_Rule_Type.NORMAL_RBT)
                .build(this)
                .execute();

    }


}
