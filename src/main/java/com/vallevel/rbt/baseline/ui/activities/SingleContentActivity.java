package com.vallevel.rbt.baseline.ui.activities;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.BindString;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableHeightListView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.promotionmessage.OfferDetailDto;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTuneManager;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.custom.SpinnerLayout;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionSelectionRequest;
import com.vallevel.rbt.baseline.ui.support.ContactsListAdapter;
import com.vallevel.rbt.baseline.ui.support.ProfileSpinnerAdapter;
import com.vallevel.rbt.baseline.ui.support.SpinnerAdapter;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;
import java.util.HashMap;
import java.util.List;

/**
 * Detail screen for a single ringback, name tune or profile tune, with its pricing, caller scope
 * and profile settings. Many boolean flags select the branch taken by the update and discard
 * buttons, so it matters which screen mode set them.
 */
public class SingleContentActivity extends BaseActivity implements View.OnClickListener {

    private static final DebugLogger LOG = DebugLogger.forClass(SingleContentActivity.class);
    private static final String TAG = SingleContentActivity.class.getSimpleName();
    Constants.DialogType dialogType = null;
    boolean isDialogDone = false;
    boolean isFromBanner = false;
    boolean isFromProfileTunes = false;
    boolean fromProfileTunes = false;
    boolean fromProfileTune = false;
    boolean isEditing = false;
    public boolean isPendingToneAction;
    String chartId = "";
    String pageTitle;
    BaselineApp app;
    RingbackDTO currentRingback;
    RingbackDTO pendingRingback;
    RingbackDTO previousRingback;
    RingbackDTO backupRingback;
    UserRBTToneDTO currentTone;
    public UserRBTToneDTO backupTone;
    boolean isToneSet;
    int callerIndex;
    String mPlayUrl;
    LinearLayout bottomLayout;
    View headerView;
    boolean canDownload;
    HashMap<String, String> callerNames; // <callerId, name>
    boolean isNewUserPricing;
    boolean isUpdatePending;
    boolean isCancelPending;
    boolean deleteInProgress;
    boolean deletingAll;
    public boolean hasPendingChange;
    String language;
    String currentTitle;
    List<ContactDetailsDTO> contacts;
    ContactsListAdapter callerAdapter;
    int callerCount;
    @Bind(R.id.RingbackSubTitle)
    CustomTextView mSingleContentSubTitle;
    @Bind(R.id.RingbackTitle)
    CustomTextView mSingleContentTitleTextView;
    @Bind(R.id.ringback_image)
    ImageView mMainImageView;
    @Bind(R.id.image_view)
    ImageView mImageView;
    @Bind(R.id.back_button)
    ImageView mBackImageView;
    @Bind(R.id.delete_icon)
    ImageButton mDeleteImageButton;
    @Bind(R.id.download_song_to_library)
    ImageView downloadSongToLibrary;
    @Bind(R.id.ringback_image_progress)
    ProgressBar imageLoadingProgress;
    @Bind(R.id.new_subscription_spinner)
    SpinnerLayout mDrop_down;
    @Bind(R.id.pricing_info_layout)
    LinearLayout mPricingInfoLayout;
    @Bind(R.id.pricing_info_progress)
    ProgressBar pricingInfoProgressBar;
    @Bind(R.id.pricing_info_container)
    LinearLayout pricingInfoContainer;
    @Bind(R.id.description_container)
    LinearLayout containerLayout;
    @Bind(R.id.disclaimer_layout)
    ViewGroup mDisclaimerTextLayout;
    @Bind(R.id.disclaimer)
    CustomTextView mDisclaimerTextView;
    @Bind(R.id.image_preview_layout)
    RelativeLayout mImagePreviewLayout;
    @Bind(R.id.preview_image)
    ImageView mPreviewImageView;
    @Bind(R.id.for_text_container)
    LinearLayout mForTextContainer;
    @Bind(R.id.all_callers)
    RelativeLayout mButtonAllCallers;
    @Bind(R.id.btn_set_based_callers)
    RelativeLayout mButtonSpecialCallers;
    @Bind(R.id.list_caller_details)
    ExpandableHeightListView mCallerListView;
    @Bind(R.id.complete_album_list)
    ExpandableHeightListView mAlbumListview;
    @Bind(R.id.nametune_update_cancel_layout)
    RelativeLayout updateCancelLayout;
    @Bind(R.id.profile_tunes_root_layout)
    RelativeLayout mRootProfileTunesLayout;
    @Bind(R.id.profile_tunes_layout)
    LinearLayout mProfileTunesLayout;
    @Bind(R.id.progress_wheel_indicator)
    ProgressWheelIndicator mProgressWheelIndicator;
    @Bind(R.id.left_layout_selected_language)
    CustomTextView mProfileLanguageSelected;
    @Bind(R.id.center_layout_selected_voice)
    CustomTextView mProfileVoiceSelected;
    @Bind(R.id.right_layout_selected_duration)
    CustomTextView mProfileDurationSelected;
    @Bind(R.id.extra_layout)
    RelativeLayout extraLayout;
    @Bind(R.id.profile_language_icon)
    ImageView mProfileLanguageIcon;
    @Bind(R.id.nametune_update)
    CustomTextView mNametuneUpdate;
    @Bind(R.id.nametune_discard)
    CustomTextView mNametuneDiscard;
    @Bind(R.id.profile_language_spinner)
    SpinnerLayout mProfileLanguageLayout;
    @Bind(R.id.profile_gender_spinner)
    SpinnerLayout mProfileGenderLayout;
    @Bind(R.id.profile_duration_spinner)
    SpinnerLayout mProfileDurationLayout;
    @Bind(R.id.language_spinner)
    Spinner mLanguageSpinner;
    @Bind(R.id.language_spinner_p)
    Spinner mPLanguageSpinner;
    @Bind(R.id.pvoice_spinner)
    Spinner mPVoiceSpinner;
    @Bind(R.id.hours_spinner)
    Spinner mHourPicker;
    @Bind(R.id.mins_spinner)
    Spinner mMinsPicker;
    @Bind(R.id.days_spinner)
    Spinner mDaysPicker;
    @Bind(R.id.profile_language_divider)
    View pLanguage_divider;
    @Bind(R.id.profile_duration_divider)
    View pDuration_divider;
    @Bind(R.id.profile_duration_picker_divider)
    View pDuration_picker_divider;
    @Bind(R.id.profile_duration_layout)
    LinearLayout mDurationLayoutSelection;
    @BindString(R.string.subscription_title)
    String subscription_title;
    @BindString(R.string.subscription_subscribe_button)
    String subscription_subscribe_button;
    @BindString(R.string.subscription_cancle_button)
    String subscription_cancle_button;
    @BindString(R.string.signup_title)
    String signup_title;
    @BindString(R.string.signup_init_info)
    String signup_init_info;
    @BindString(R.string.signup_subscribe_button)
    String signup_subscribe_button;
    @BindString(R.string.signup_cancle_button)
    String signup_cancle_button;
    @BindString(R.string.subscription_terms_and_conditions)
    String subscription_terms_and_conditions;
    @BindString(R.string.all_callers)
    String all_callers;
    @BindString(R.string.special_callers)
    String special_callers;
    @BindString(R.string.congrats_title)
    String congrats_title;
    @BindString(R.string.congrats_init_info)
    String congrats_init_info;
    @BindString(R.string.congrats_confirm_text)
    String congrats_confirm_text;
    @BindString(R.string.congrats_pos_btn)
    String congrats_pos_btn;
    private List<String> chartItemNames;
    private String profileVoice;
    private String defaultDuration;
    private int containerHeight;
    private boolean isProfileSettingsOpen;
    private ProfileSpinnerAdapter languageAdapter;
    private ProfileSpinnerAdapter durationAdapter;
    private boolean consentGateway;
    private boolean isSpecialCallersMode;
    private boolean showUpdateCancel;
    private List<RingbackDTO> ringbackList;
    private HashMap<String, List<RingbackDTO>> durationRingbackMap;
    private SpinnerAdapter languageAdapter2;
    private boolean isNameTune;
    private boolean canDelete;
    private ManualProfileTuneManager pushReceiver;
    private List<String> languageKeys;
    private boolean isDataLoaded;
    private String profileDuration;
    private long profileDurationMillis;
    private long[] profileDurationParts = {0L, 0L, 0L};
    private HashMap<String, List<RingbackDTO>> artistToRingbacks;
    private SubscriptionSelectionRequest comboPurchaseBody;
    private boolean isProgressShowing;
    private boolean callerSelectionPending;
    private boolean showConfirmationPopup;
    private boolean allCallersEnabled;
    private boolean checkboxRequired;
    private boolean allCallersRemoved;
    private boolean exitWhenNoSongs;
    private boolean checkSubscription;
    private boolean hasPendingDialog;
    private boolean isAutoPurchase;
    private ContactDetailsDTO contactDetails;
    private com.bumptech.glide.request.target.BitmapImageViewTarget imageTarget;
    private String pricingDescription;
    private String profileLanguage;
    private boolean hidePricingInfoAfterSelection;
    private boolean isOfferShown = false;

    /**
     * Wires the update and discard buttons of the name tune and profile tune settings. Both
     * listeners read currentRingback, so it must be set before either button is tapped.
     */
    private void setupClickListeners() {
        mNametuneUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTone = app.getUserRbtToneList().getRBTToneForSong(currentRingback.getID());
                if (previousRingback != null) {
                }

                // A tone still being processed through the consent gateway cannot be updated yet,
                // so the user only sees a snackbar and no state changes.
                boolean isSettingInProcess = currentTone != null && currentTone.isSongProcessingByCG();
                if (isSettingInProcess) {
                    UiUtils.showSnackbarFromContext(SingleContentActivity.this, getString(R.string.tune_processed_by_cg), true);
                } else {
                    // Analytics only. The name tune label takes priority over the update-cancel
                    // label when both flags are set.
                    if (isNameTune) {
                        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail), getResources().getString(R.string.category_nametune_update), getResources().getString(R.string.action_nametune_update_detail), currentRingback.getTrackName() + " - " + currentRingback.getID());
                    } else if (showUpdateCancel) {
                        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail), getResources().getString(R.string.category_nametune_update), getResources().getString(R.string.action_nametune_update_detail_myrbt), currentRingback.getTrackName() + " - " + currentRingback.getID());
                    }
                    if (isNameTune && isToneSet) {
                        hasPendingChange = true;
                        // Both copies are taken before currentRingback may be swapped for
                        // pendingRingback below, so they keep the tone as it stood before this
                        // update.
                        backupRingback = (RingbackDTO) RingbackDTO.copy(currentRingback);
                        backupTone = (UserRBTToneDTO) UserRBTToneDTO.copy(currentTone);
                        updateCancelLayout.setVisibility(View.GONE);
                        if (isAutoPurchase) {
                            // With auto purchase the staged ringback becomes current, and the
                            // caller name map is rebuilt from contacts so the purchase can be
                            // applied to the same callers.
                            currentRingback = pendingRingback;
                            buildCallerNameMap();
                            if (currentTone != null) {
                                // The new tone copies the caller scope of the existing one. A tone
                                // set for all callers goes to all callers, and any other tone goes
                                // to special callers.
                                purchaseContent(currentTone.isSetForAllCallers() ? Constants.DialogType.ALL_CALLERS : Constants.DialogType.SPECIAL_CALLERS);
                            }
                        } else if (currentTone != null && currentTone.isSetForAllCallers()) {
                            removeDefaultPlayRule(currentTone);
                        } else {
                            startBatchRequest(currentTone);
                        }
                    } else {
                        if (isFromProfileTunes) {
                            // An invalid profile duration stops the whole update. No backup is
                            // taken, the settings stay open and hasPendingChange is left
                            // unchanged.
                            if (isValidProfileDuration()) {
                                updateCancelLayout.setVisibility(View.GONE);
                                hideProfileSettings();
                                backupRingback = (RingbackDTO) RingbackDTO.copy(currentRingback);
                                backupTone = (UserRBTToneDTO) UserRBTToneDTO.copy(currentTone);
                                hasPendingChange = true;
                                if (isAutoPurchase) {
                                    if (pendingRingback == null) {
                                        // With nothing staged, the current ringback is confirmed
                                        // directly for the default calling party.
                                        sendConfirmRequest(currentRingback.getID(), null, false, false, CallingParty.CallingPartyType.DEFAULT);
                                    } else {
                                        currentRingback = pendingRingback;
                                        buildCallerNameMap();
                                        // currentRingback now holds the pending ringback, so the
                                        // caller scope is read from the tone of previousRingback,
                                        // the one being replaced.
                                        UserRBTToneDTO tone = app.getUserRbtToneList().getRBTToneForSong(previousRingback.getID());
                                        if (tone != null) {
                                            purchaseContent(tone.isSetForAllCallers() ? Constants.DialogType.ALL_CALLERS : Constants.DialogType.SPECIAL_CALLERS);
                                        }
                                    }
                                } else if (currentTone != null && currentTone.isActive() && currentTone.isSetForAllCallers()) {
                                    removeAllCallers(true);
                                } else if (currentTone != null && currentTone.isActive()) {
                                    removeSplCallers(true);
                                }
                            }
                        } else {
                            // Outside profile tunes, update only closes the profile settings
                            // panel.
                            hideProfileSettings();
                        }
                        // fromProfileTunes picks the "myrbt" action label, so it is checked first.
                        // The plain profile label applies to the remaining profile-tune case.
                        if (isFromProfileTunes && fromProfileTunes) {
                            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_my_rbt_profile_tune), getResources().getString(R.string.category_profile_update), getResources().getString(R.string.action_profile_update_detail_myrbt), currentRingback.getTrackName() + " - " + currentRingback.getID());
                        } else if (isFromProfileTunes) {
                            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_my_rbt_profile_tune), getResources().getString(R.string.category_profile_update), getResources().getString(R.string.action_profile_update_detail), currentRingback.getTrackName() + " - " + currentRingback.getID());
                        }
                    }
                }
            }
        });

        mNametuneDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discard for a set name tune redraws the screen and hides the update bar. For a
                // profile tune it restores the voice, subtitle and duration, then toggles the
                // settings panel.
                if (isNameTune && isToneSet) {
                    refreshView();
                    // Shows the language key for the ringback's ISO code and falls back to the raw
                    // language value when no key maps to it.
                    mProfileLanguageSelected.setText(BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback.getLanguage()) == null ? currentRingback.getLanguage() : BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback.getLanguage()));
                    updateCancelLayout.setVisibility(View.GONE);
                    isProfileSettingsOpen = false;
                } else {
                    mSingleContentSubTitle.setText(currentRingback.getPrimaryArtistName());
                    // The voice spinner and its label are set from the same index, so both show
                    // the voice matching the ringback.
                    int index = indexOfSelectedVoice(chartItemNames);
                    mPVoiceSpinner.setSelection(index);
                    if (chartItemNames != null) {
                        mProfileVoiceSelected.setText(chartItemNames.get(index));
                    }
                    // The duration is reloaded before the panel toggles, so the panel reopens with
                    // the stored duration rather than the edited one.
                    loadProfileDuration();
                    toggleProfileSettings();
                }
            }
        });
    }

    /**
     * Maps caller number to the name held in contacts. If a number appears twice, the later
     * contact's name wins.
     */
    private void buildCallerNameMap() {
        callerNames = new HashMap<>();
        for (int i = 0; i < contacts.size(); i++) {
            ContactDetailsDTO dto = contacts.get(i);
            callerNames.put(dto.getCallerNumber(), dto.getUsename());
        }
    }

    /**
     * Reads feature flags from the MainApp, RingBackTone and NameTune modules. A flag is true only
     * when its value equals "TRUE", ignoring case, and each listed key is expected to be present
     * in its module map.
     */
    @SuppressWarnings("unchecked")
    private void loadConfigFlags() {
        HashMap<String, String> mainFlags = (HashMap<String, String>) ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString());
        showConfirmationPopup = mainFlags.get(AppConfigConstants.MainApp.ShowConfirmationPopup.toString()).equalsIgnoreCase("TRUE");
        HashMap<String, String> rbtFlags = (HashMap<String, String>) ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString());
        allCallersEnabled = rbtFlags.get(AppConfigConstants.RingBackTone.ShowDoubleConfirmationToSetRBT.toString()).equalsIgnoreCase("TRUE");
        checkboxRequired = rbtFlags.get(AppConfigConstants.RingBackTone.ShowDoubleConfirmationToRemoveRBT.toString()).equalsIgnoreCase("TRUE");
        allCallersRemoved = rbtFlags.get(AppConfigConstants.RingBackTone.RemoveRBTFromLibraryOnUnSettingPlayRule.toString()).equalsIgnoreCase("TRUE");
        // exitWhenNoSongs is taken from the PricingModelOld flag, and the three flags above
        // likewise sit under names that differ from their fields. Check the key, not the field
        // name, before reusing one.
        exitWhenNoSongs = rbtFlags.get(AppConfigConstants.RingBackTone.PricingModelOld.toString()).equalsIgnoreCase("TRUE");
        canDelete = rbtFlags.get(AppConfigConstants.RingBackTone.Display_TrashIcon.toString()).equalsIgnoreCase("TRUE");
        consentGateway = mainFlags.get(AppConfigConstants.MainApp.ConsentGateWay.toString()).equalsIgnoreCase("TRUE");
        // isAutoPurchase comes from the SelectionModel flag and drives the pendingRingback swap in
        // the update handler.
        isAutoPurchase = mainFlags.get(AppConfigConstants.MainApp.SelectionModel.toString()).equalsIgnoreCase("TRUE");
        HashMap<String, String> nameTuneFlags = (HashMap<String, String>) ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.NameTune.toString());
        // isPendingToneAction holds the NameTune RemovePreviousNameTuneOnUpdate flag.
        isPendingToneAction = nameTuneFlags.get(AppConfigConstants.NameTune.RemovePreviousNameTuneOnUpdate.toString()).equalsIgnoreCase("TRUE");
        hidePricingInfoAfterSelection = rbtFlags.get(AppConfigConstants.RingBackTone.HidePricingInfoAfterSelection.toString()).equalsIgnoreCase("TRUE");
    }

    /**
     * Builds the caller list from the user's tone for the current ringback, so that tone must
     * exist in the user tone list.
     */
    private void setupCallerList() {
        mCallerListView.setVisibility(View.VISIBLE);
        currentTone = app.getUserRbtToneList().getRBTToneForSong(currentRingback.getID());
        contacts = currentTone.getCallerIds();
        callerAdapter = new ContactsListAdapter(SingleContentActivity.this, R.layout.list_item_caller, contacts, isFromProfileTunes);
        callerAdapter.setLabel(currentRingback.getTrackName());
        bottomLayout = (LinearLayout) headerView.findViewById(R.id.headerContactList);
        bottomLayout.setOnClickListener(this);
        mCallerListView.setExpanded(true);
        // The header is added only once. Calling this again reuses the header already in the list.
        if (mCallerListView.getHeaderViewsCount() < 1)
            mCallerListView.addHeaderView(headerView);
        mCallerListView.setAdapter(callerAdapter);
    }

    /**
     * Loads callers for profile tunes from local storage instead of the user tone list. It does
     * nothing unless the list view is visible, and that is always the case when fromProfileTunes
     * is set.
     */
    private void loadCallerList() {
        if (fromProfileTunes) {
            mCallerListView.setVisibility(View.VISIBLE);
        }
        if (mCallerListView.getVisibility() == View.VISIBLE) {
            contacts = ContactProfileTuneDataSource.getInstance(SingleContentActivity.this).getAllCallerDetails(currentRingback.getID());
            // An empty result keeps whatever adapter the list already had.
            if (contacts.size() > 0) {
                callerAdapter = new ContactsListAdapter(SingleContentActivity.this, R.layout.list_item_caller, contacts, isFromProfileTunes);
                callerAdapter.setLabel(currentRingback.getTrackName());
                bottomLayout = (LinearLayout) headerView.findViewById(R.id.headerContactList);
                bottomLayout.setOnClickListener(this);
                mCallerListView.setExpanded(true);
                // As in setupCallerList, the header is added once however many times the list is
                // loaded.
                if (mCallerListView.getHeaderViewsCount() < 1)
                    mCallerListView.addHeaderView(headerView);
                mCallerListView.setAdapter(callerAdapter);
            }
        }
    }

    /**
     * Rereads the tone and notifies the adapter in place. callerAdapter must already exist from
     * setupCallerList or loadCallerList.
     */
    private void refreshCallerList() {
        currentTone = app.getUserRbtToneList().getRBTToneForSong(currentRingback.getID());
        contacts = currentTone.getCallerIds();
        callerAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the "5songs_free" offer message in a dialog whose only button dismisses it. The shared
     * flag is written as true whenever the dialog is shown.
     */
    private void showOffersDialog() {
        if (shouldShowFiveSongsOffer()) {
            OfferDetailDto dto = (OfferDetailDto) BaselineApp.getOfferDetails().get("5songs_free");

            SharedPrefProvider.getInstance(this).getSharedBoolean("show_offers_dialog_count", false);
            // The flag is written before the dialog opens, so it is already true even if the
            // dialog is dismissed straight away.
            SharedPrefProvider.getInstance(this).writeSharedBooleanValue("show_offers_dialog_count", true);
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };

            // show the offers details message.
            UiUtils.showAlertDialog(SingleContentActivity.this, dialogClickListener, "", dto.getMessage(), getString(R.string.offers_promotion_dialog_ok_button));
        }
    }
}
