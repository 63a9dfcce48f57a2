/*
 * Shows one ringback tone and lets the user preview it, buy it, and choose which callers hear it.
 * The intent extras pick one of four set-up paths in onCreate: profile tune, name tune, plain
 * song, or a banner or push opening that loads the track by its id. Clicks on views and on dialog
 * buttons both come to this activity. Dialog buttons branch on the dialogType field, while view
 * clicks branch on the view id. The current track (currentRingback2), the user's tone for it
 * (currentTone) and isToneSet are read by preview, purchase, download and caller removal.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableHeightListView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.SearchRequestForNameTuneLanguages;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.LanguageSelectedEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRbtProfileTuneRefreshEvnt;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.contact_list.IndexTableActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTuneManager;
import com.vallevel.rbt.baseline.ui.purchase.RingbackPurchase;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.custom.SpinnerLayout;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.support.ContactsListAdapter;
import com.vallevel.rbt.baseline.utils.BitmapBlurUtils;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Takes view clicks through View.OnClickListener and dialog button clicks through the inherited
 * onClick(DialogInterface, int), so both click paths share this activity's state.
 */
public class SingleContentActivity extends BaseNetworkActivity implements View.OnClickListener {

    private static final DebugLogger LOG = DebugLogger.forClass(SingleContentActivity.class);
    private static final String TAG = SingleContentActivity.class.getSimpleName();

    @Bind(R.id.back)
    ImageView mBackImageView;
    @Bind(R.id.preview)
    ImageView mPreviewImageView;
    @Bind(R.id.main_Image_view)
    ImageView mMainImageView;
    @Bind(R.id.image_view)
    ImageView mImageView;
    @Bind(R.id.single_content_header_title_textview)
    CustomTextView mSingleContentTitleTextView;
    @Bind(R.id.scrollable_content_container)
    RelativeLayout extraLayout;
    @Bind(R.id.profile_duration_selected)
    CustomTextView mProfileDurationSelected;
    @Bind(R.id.profile_language_selected)
    CustomTextView mProfileLanguageSelected;
    @Bind(R.id.profile_language_icon)
    ImageView mProfileLanguageIcon;
    @Bind(R.id.profile_voice_selected)
    CustomTextView mProfileVoiceSelected;
    @Bind(R.id.profile_language_spinner)
    Spinner mLanguageSpinner;
    @Bind(R.id.drop_down)
    SpinnerLayout mDrop_down;
    @Bind(R.id.profile_progress)
    ProgressWheelIndicator mProgressWheelIndicator;
    @Bind(R.id.profile_tunes_layout)
    LinearLayout mProfileTunesLayout;
    @Bind(R.id.profile_list_view)
    ExpandableHeightListView mCallerListView;
    @Bind(R.id.profile_duration_layout)
    LinearLayout mDurationLayoutSelection;
    @Bind(R.id.pricing_info_layout)
    LinearLayout mPricingInfoLayout;
    @Bind(R.id.profile_tune_duration_disclaimer_Layout)
    ViewGroup mDisclaimerTextLayout;
    @Bind(R.id.for_text_container)
    LinearLayout mForTextContainer;
    @Bind(R.id.listview)
    ExpandableHeightListView mAlbumListview;
    @Bind(R.id.imageLoadingProgress)
    ProgressBar imageLoadingProgress;
    @Bind(R.id.pDuration_divider)
    View pDuration_divider;
    @Bind(R.id.pDuration_picker_divider)
    View pDuration_picker_divider;
    @Bind(R.id.pLanguage_divider)
    View pLanguage_divider;
    /**
     * While this bar is visible, taps on the all-callers, special-callers and contact-list header
     * containers are ignored.
     */
    @Bind(R.id.updatecancelLayout)
    RelativeLayout updateCancelLayout;

    /**
     * The caller picked for removal; the single-caller and profile-tune removal branches read its
     * play rule id and caller number.
     */
    private ContactDetailsDTO contactDetails;
    private String hoursLabel;
    /**
     * When false, tapping download shows pricing info instead of checking the subscription.
     */
    private boolean checkSubscription;
    private boolean isNameTune;
    private boolean isDataLoaded;
    private String defaultDuration;
    /**
     * Starts from the "name_tunes_myrbt" extra, but the name-tune path replaces it with isToneSet.
     */
    private boolean showUpdateCancel;
    /**
     * True when the user's tone list holds a tone for the current song; the download button then
     * shows an "already downloaded" snackbar instead of a purchase dialog.
     */
    boolean isToneSet;
    boolean deleteInProgress;
    private ManualProfileTuneManager pushReceiver;
    LinearLayout bottomLayout;
    String language;
    private boolean profileChartLoaded;
    private List<String> languageKeys;
    List<ContactDetailsDTO> contacts;
    View headerView;
    int callerIndex;
    HashMap<String, String> callerNames;
    private boolean callerSelectionPending;
    private String profileVoice;
    /**
     * Name-tune candidates. When this holds exactly one entry in update mode, tapping the
     * drop-down runs a language search instead of opening the spinner.
     */
    private List<RingbackDTO> ringbackList;
    private BitmapImageViewTarget imageTarget;
    private int containerHeight;
    String previewUrl;
    BaselineApp app;

    /**
     * Cleared whenever a dialog's negative button is pressed.
     */
    boolean deletingAll;
    int callerCount;
    ContactsListAdapter callerAdapter;
    String imageUrl;

    /**
     * The track passed in the "trackDetails" extra. Preview, analytics labels, purchase and
     * profile-tune removal all read it.
     */
    RingbackDTO currentRingback2;
    RingbackDTO currentRingback;
    UserRBTToneDTO currentTone;

    /**
     * The positive-button branch switches on this enum, so it must be set before a dialog's
     * positive button reaches onClick.
     */
    Constants.DialogType dialogType = null;

    /**
     * Read from the "push_received" extra; together with isFromBanner it routes onCreate to the
     * fetch-by-track-id path.
     */
    boolean isDialogDone = false;

    boolean isFromBanner = false;
    /**
     * From the "isFromProfileTunes" extra; selects the profile-tune set-up and its analytics
     * screen names.
     */
    boolean isFromProfileTunes = false;
    /**
     * From the "isFromProfileTunes_Update" extra; when true, a language event leaves isDataLoaded
     * unchanged.
     */
    boolean fromProfileTunes = false;
    private boolean canDownload;
    private boolean allCallersEnabled;
    private boolean trackIdFetched;
    /**
     * From the "isContactsCacheExist" extra; lets the profile path load the caller list even when
     * the tone has no caller ids.
     */
    boolean fromProfileTune = false;
    boolean isEditing = false;
    boolean isPendingToneAction;
    public boolean hasPendingDialog;
    String currentTitle;
    /**
     * The "profile_group_id" extra, passed to fetchManualProfileChart when the profile has a
     * custom name.
     */
    String chartId = "";

    /**
     * Called when a button is clicked (or a dialog choice is made) in a dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The base class handles the click first; this override then acts on the button and the
        // current dialogType.
        super.onClick(dialog, which);

        // Only positive and negative buttons are handled; any other button value does nothing
        // here.
        switch (which) {

            case DialogInterface.BUTTON_POSITIVE:
                // Dialog types not listed below do nothing on the positive button.
                switch (dialogType) {
                    case ALL_CALLERS:
                        handleAllCallersDialog(dialogType);
                        break;

                    case SPECIAL_CALLERS:
                        handleSpecialCallersDialog(dialogType);
                        break;

                    case PURCHASE_SONG:
                        // When canShowDialog allows it, a RingbackPurchase for the current track
                        // runs. Otherwise purchaseContent handles the purchase-song type.
                        if (canShowDialog(dialogType)) {
                            new RingbackPurchase(SingleContentActivity.this, currentRingback2, true, true, false, Constants.DialogType.PURCHASE_SONG).purchase();
                        } else {
                            purchaseContent(Constants.DialogType.PURCHASE_SONG);
                        }
                        break;

                    case ALL_CALLERS_REMOVE:
                        removeAllCallers(false);
                        break;

                    case SPECIAL_CALLERS_REMOVE_ALL:
                        removeSplCallers(false);
                        break;

                    case SPECIAL_CALLERS_REMOVE_SINGLE:
                        // Shows progress, then asks the server to delete the play rule for this
                        // single caller. The song id goes out as a decimal string, for example
                        // 1234 becomes "1234".
                        toggleProgress(true);
                        deleteInProgress = false;
                        DeleteDefaultPlayRuleRequest.newRequest()
                                .playruleId(contactDetails.getPlayRuleId())
                                .isCallerDeleteReq(true)
                                .songId(Long.toString(currentTone.getSongId()))
                                .callerId(contactDetails.getCallerNumber())
                                .build(SingleContentActivity.this).execute();
                        break;

                    case SPECIAL_CALLERS_REMOVE_PROFILE_TUNE:
                        // Removes the caller only from local storage. If no other contact still
                        // uses the same song id, the manual profile for that song is deleted too.
                        // For example, with two callers on song X, removing one keeps the manual
                        // entry and removing the second deletes it.
                        deleteInProgress = false;
                        ContactProfileTuneDataSource.getInstance(mActivity).deleteCallersByCallerNumber(contactDetails.getCallerNumber());
                        if (!ContactProfileTuneDataSource.getInstance(mActivity).isSongIdExists(currentRingback2.getID())) {
                            ManualProfileTuneDataSource.getInstance(mActivity).deleteManualProfileBySongId(currentRingback2.getID());
                        }
                        // Reloads the list and posts a refresh event so that subscribers showing
                        // profile tunes can update.
                        loadCallerList();
                        EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS));
                        break;

                    case SIGN_UP:
                        // Both static flags are set before the registration screen opens, with
                        // request code 101, so that screen sees a sign-up start rather than an app
                        // launch.
                        RegistrationActivity.isFromAppLaunch = false;
                        AutoReadOtpFragment.isFromSignUp = true;
                        showRegistrationScreen(this, 101, false);
                        break;

                    case CONGRATULATIONS:
                        // Re-runs the pricing check after the congratulations dialog, then
                        // dismisses it.
                        checkPricingOnResume();
                        dialog.dismiss();
                        break;
                }
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                // Dismisses the dialog and clears deletingAll and callerSelectionPending whatever
                // the dialog type was.
                dialog.dismiss();

                if (dialogType == Constants.DialogType.ALL_CALLERS_REMOVE) {
                    deletingAll = false;
                }
                deletingAll = false;
                callerSelectionPending = false;
                break;
        }
    }




    @Override
    public void onClick(View view) {
        // Unmatched view ids fall to the default and do nothing.
        switch (view.getId()) {
            case R.id.back:
                // Playback stops before leaving so the preview does not keep playing after the
                // screen closes.
                stopPreviewPlayback();
                onBackPressed();
                break;

            case R.id.preview:
                // Preview needs a known track. The analytics label joins name and id, for example
                // "Tune - 42", under profile-tune or plain preview names depending on
                // isFromProfileTunes.
                if (currentRingback2 != null) {
                    if (isFromProfileTunes) {
                        Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_add_tune), getString(R.string.category_profile_tune_preview), getString(R.string.action_profile_tune_preview), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
                    }else {
                        Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_name_preview), getString(R.string.category_preview), getString(R.string.action_preview), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
                    }
                    startPreviewPlayback();
                }
                break;

            case R.id.callerContainer_all_callers:
                // Acts only while the update/cancel bar is gone; any running preview stops before
                // caller handling starts.
                if (updateCancelLayout.getVisibility() == View.GONE) {
                    stopPreviewPlayback();
                    handleAllCallers();
                }
                break;

            case R.id.callerContainer_special:
                if (updateCancelLayout.getVisibility() == View.GONE) {
                    stopPreviewPlayback();
                    handleSpecialCallers();
                }
                break;

            case R.id.profile_tunes_layout:
                toggleProfileSettings();
                break;

            case R.id.headerContactList:
                // Opens the contact picker with request code 100 and passes isFromProfileTunes on.
                // Profile tunes and plain songs log different analytics screens; name tunes log
                // none.
                if (updateCancelLayout.getVisibility() != View.VISIBLE) {
                    if (isFromProfileTunes) {
                        Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_add_tune), getString(R.string.category_add_special_caller), getString(R.string.action_add_special_caller), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
                    } else if (!isFromProfileTunes && !isNameTune) {
                        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screenname_add_spl), getResources().getString(R.string.category_add_special_caller), getResources().getString(R.string.action_add_special_caller), currentRingback2.getTrackName() + " - " + currentRingback2.getID());

                    }
                    Intent intent = new Intent(SingleContentActivity.this, IndexTableActivity.class);
                    intent.putExtra("isFromProfileTunes", isFromProfileTunes);

                    startActivityForResult(intent, 100);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }
                break;

            case R.id.drop_down:
                // For a set, modifiable name tune with special callers in update mode, the extra
                // layout is shown instead of a language picker.
                if (isNameTune) {
                    if (showUpdateCancel && isNameTuneModifiable() && currentTone != null && currentTone.isSetForSpecialCallers()) {
                        extraLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        // The icon looks pressed and then released, each change posted with a 100
                        // ms delay, around the picker action.
                        setPressedDelayed(mProfileLanguageIcon, true, 100);

                        if(showUpdateCancel) {
                            // A single candidate means the other languages are not yet known, so a
                            // search by the track name runs for up to 35 name-tune results from
                            // offset 0.
                            if (ringbackList != null && ringbackList.size() == 1) {
                                showProgressSearch(this, false);
                                SearchRequestForNameTuneLanguages.newRequest()
                                        .query(currentRingback2.getTrackName())
                                        .max(35)
                                        .offset(0)
                                        .itemType(ContentItemType.RINGBACK_TONE)
                                        .itemSubtype(ContentItemType.RINGBACK_NAMETUNE)
                                        .build(this)
                                        .execute();
                            } else {
                                mLanguageSpinner.performClick();
                            }
                        }else {
                            mLanguageSpinner.performClick();
                        }

                        setPressedDelayed(mProfileLanguageIcon, false, 100);
                    }
                }
                // Runs for every drop-down tap, name tune or not.
                toggleProfileSettings();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        canRunSyncTaskByDefault = false;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_content);

        ButterKnife.a(this);
        // Tints the indeterminate spinner with the progress-bar color using MULTIPLY.
        imageLoadingProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);

        loadConfigFlags();

        // Sends one analytics screen view: the add-tune screen for profile tunes, the name-tune
        // detail screen for name tunes, otherwise the song detail screen.
        if(isFromProfileTunes){
            Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screen_add_tune));
        }else if(isNameTune) {
            Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screen_nametune_detail));
        }else {
            Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screenname_song_detail));
        }

        mPricingInfoLayout.setVisibility(View.VISIBLE);
        mDisclaimerTextLayout.setVisibility(View.VISIBLE);
        mForTextContainer.setVisibility(View.VISIBLE);

        contacts = new ArrayList<>();

        app = (BaselineApp) DeviceUtils.appContext;

        // Inflated with no parent; it is not attached to any view here.
        headerView = getLayoutInflater().inflate(R.layout.item_contactlist_header_, null);

        mProgressWheelIndicator.setSpinSpeed(5);

        containerHeight = measureContainerHeight();

        mBackImageView.setOnClickListener(this);
        mBackImageView.setImageResource(R.drawable.ic_song_detail_back);

        mPreviewImageView.setOnClickListener(this);
        mProfileTunesLayout.setOnClickListener(this);
        mDrop_down.setOnClickListener(this);

        mPreviewImageView.setImageResource(R.drawable.ic_play_big);

        mAlbumListview.setVisibility(View.GONE);

        mCallerListView.setVisibility(View.GONE);

        defaultDuration = getResources().getString(R.string.profile_tune_default_duration_value);

        // Profile settings start hidden; the clicks above toggle them later.
        hideProfileSettings();

        Intent intent = getIntent();
        // Every extra below is read only when an intent exists; with none, only the shared layout
        // and image set-up at the end run.
        if (intent != null) {

            currentRingback2 = (RingbackDTO) intent.getSerializableExtra("trackDetails");

            if (currentRingback2 != null) {
                Log.e(TAG, "onCreate: ringbackdto" + currentRingback2.getID());
            }
            // The "TrackId" extra; a non-empty value lets a banner or push opening load the track
            // by its id.
            hoursLabel = intent.getStringExtra("TrackId");
            chartId = intent.getStringExtra("profile_group_id");

            intent.getStringExtra("profile_group_id");
            isDialogDone = intent.getBooleanExtra("push_received", false);
            isFromBanner = intent.getBooleanExtra("isFromBanner", false);
            isFromProfileTunes = intent.getBooleanExtra("isFromProfileTunes", false);
            isNameTune = intent.getBooleanExtra("name_tunes", false);
            showUpdateCancel = intent.getBooleanExtra("name_tunes_myrbt", false);
            fromProfileTunes = intent.getBooleanExtra("isFromProfileTunes_Update", false);
            fromProfileTune = intent.getBooleanExtra("isContactsCacheExist", false);
            String profileImageUrl = intent.getStringExtra("profile_image_url");

            // Name tunes have no duration choice or update/cancel bar, so those views and their
            // dividers are hidden.
            if(isNameTune || showUpdateCancel){
                language = currentRingback2.getLanguage();

                mDurationLayoutSelection.setVisibility(View.GONE);

                updateCancelLayout.setVisibility(View.GONE);
                pLanguage_divider.setVisibility(View.GONE);
                pDuration_divider.setVisibility(View.GONE);
                pDuration_picker_divider.setVisibility(View.GONE);
            }

            if (!isFromBanner && !isDialogDone) {
                if (isFromProfileTunes) {
                    imageUrl = profileImageUrl;
                    setupProfileLayout();
                    setupClickListeners();

                    pushReceiver = getRefreshReceiverHelper(SingleContentActivity.this);
                    profileChartLoaded = false;

                    // A custom-named profile loads its chart by chartId. Otherwise the title,
                    // voice, language and duration come straight from the extras.
                    if(hasCustomName()) {
                        fetchManualProfileChart(chartId);
                    }else {
                        profileVoice = getIntent().getStringExtra("isFromProfileTunes_Voice");
                        String profileLanguge = getIntent().getStringExtra("isFromProfileTunes_Language");
                        String profileDuration = getIntent().getStringExtra("duration");
                        String title = getIntent().getStringExtra("title");

                        mProfileVoiceSelected.setText(profileVoice);

                        // Shows the language key when the ISO code maps to one, else the raw code.
                        // For example, an unmapped "xx" is shown as "xx".
                        String isoLanguage = BaselineApp.getInstance().getLanguageKeyFromIso(profileLanguge) == null ? profileLanguge : BaselineApp.getInstance().getLanguageKeyFromIso(profileLanguge);

                        mProfileLanguageSelected.setText(isoLanguage);
                        mProfileDurationSelected.setText(profileDuration);
                        mSingleContentTitleTextView.setText(title);

                        // One-entry lists, so each spinner offers only the voice and language that
                        // were passed in.
                        List<String> voices = new ArrayList<>();
                        voices.add(profileVoice);

                        List<String> languages = new ArrayList<>();
                        languages.add(profileLanguge);

                        setupSpinners(voices, languages);
                        setupDurationPickers();
                        currentTone = app.getUserRbtToneList().getRBTToneForSong(currentRingback2.getID());
                        isToneSet = (currentTone != null);
                        loadProfileDuration();
                        updateDropDownVisibility(currentTone);

                        // Callers come from the existing tone when it has any. Otherwise they load
                        // only when the contacts-cache extra was true.
                        if (currentTone != null && currentTone.getCallerIds().size() > 0) {
                            setupCallerList();
                        } else {
                            if(fromProfileTune) {
                                loadCallerList();
                            }
                        }
                        refreshCallerButton(R.id.button_special_callers);
                        refreshCallerButton(R.id.button_all_callers);
                        checkPricingOnResume();
                        dismissProgressSearch();
                    }
                }
                else {
                    if (isNameTune || showUpdateCancel) {
                        refreshView();
                        mProfileLanguageSelected.setText(BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback2.getLanguage()) == null ? currentRingback2.getLanguage() : BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback2.getLanguage()));
                        currentTone = app.getUserRbtToneList().getRBTToneForSong(currentRingback2.getID());
                        isToneSet = (currentTone != null);
                        // Update mode now follows whether the tone is already set, not the extra
                        // that first set it.
                        showUpdateCancel = isToneSet;

                        // An unset name tune offers every candidate from the "name_tunes_list"
                        // extra. A set one offers only itself, which lets the drop-down later
                        // search for its other languages.
                        if(isNameTune && !isToneSet) {
                            ringbackList = (List<RingbackDTO>) intent.getSerializableExtra("name_tunes_list");
                        }else {
                            ringbackList = new ArrayList<>();
                            ringbackList.add(currentRingback2);
                        }

                        setupNameTuneLanguages(ringbackList);
                        setupLanguageTouchListener();
                        checkPricingOnResume();
                        isNameTuneModifiable();
                    }

                    else {
                        checkPricingOnResume();
                    }
                }
            } else if (hoursLabel != null && hoursLabel.length() > 0) { // Opened from a banner or a push notification
                fetchByTrackId();
            }
        }

        setupLayoutWithoutGender();

        // Routes the loaded bitmap by width. At 720 px or wider it fills the main view alone. A
        // narrower image, for example 480 px, sits sharp in the small view over a blurred copy in
        // the main view.
        imageTarget = new BitmapImageViewTarget(mMainImageView) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                super.onResourceReady(bitmap, anim);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                LOG.verbose("Width : " + width + ", Height : " + height);

                if (width >= 720) {
                    mImageView.setVisibility(View.INVISIBLE);
                    mMainImageView.setImageBitmap(bitmap);
                } else {
                    mImageView.setImageBitmap(bitmap);
                    mImageView.setVisibility(View.VISIBLE);
                    mMainImageView.setImageBitmap(BitmapBlurUtils.blur(bitmap, 2f, 25));
                }
                // The loading spinner hides on success and on failure alike.
                imageLoadingProgress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                imageLoadingProgress.setVisibility(View.INVISIBLE);
                Log.d("Glide", "failed");
            }

            @Override
            public void b(Drawable placeholder) {
                super.b(placeholder);
                imageLoadingProgress.setVisibility(View.VISIBLE);
                Log.d("Glide", "started");
            }
        };

        int i = DeviceUtils.getScreenWidth(SingleContentActivity.this) / 2;
        // Asks for a 720-wide image, the same width the bitmap callback above tests against.
        String finalUrl = DeviceUtils.replaceWidthParam(SingleContentActivity.this, imageUrl, 720);

        LOG.verbose("imageUrl : " + finalUrl);

        // Only plain songs and profile tunes load remote artwork. Name-tune screens hide the small
        // view and show a fixed default image.
        if (!isNameTune && !showUpdateCancel) {
            Glide.a(this).a(finalUrl).h().a(R.drawable.default_preview_album_art)
                    .b(R.drawable.default_preview_album_art)
                    .a(imageTarget);
        }else {
            mImageView.setVisibility(View.INVISIBLE);
            mMainImageView.setImageResource(R.drawable.nametune_default_preview);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, so this activity is never unregistered twice from the
        // event bus.
        boolean registered = EventBus.getDefault().isRegistered(this);
        if (registered) {
            LOG.error("Single Content Event Bus onDestroy : " + registered);
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick(R.id.download_layout)
    public void onDownloadSongClicked(View view) {
        // The user's "RBT_STATUS" setting decides, together with isEligibleUser, whether
        // downloading is offered at all.
        String status = UserSettingsDataSource.getInstance(SingleContentActivity.this).getUserSettings("RBT_STATUS").getValue();
        // Checks run in order: eligibility and user type, then whether a subscription check
        // applies, then subscription, then whether the tone is already set. Only a subscribed user
        // without the tone reaches the purchase dialog.
        if (isEligibleUser() && !hasNonSupportedUserType(status)) {
            if (checkSubscription) {
                if (UserSettingsDataSource.getInstance(SingleContentActivity.this).checkIfSubscribed(SingleContentActivity.this)) {
                    if (isToneSet) {
                        UiUtils.showSnackbarFromContext(SingleContentActivity.this, getString(R.string.song_already_downloaded), true);
                    } else {
                        showConfirmationDialog(Constants.DialogType.PURCHASE_SONG);
                    }
                } else {
                    showSignUpDialog();
                }
            } else {
                showPricingInfoStatus();
            }
        } else {
            showUserTypeMessage(status);
        }
    }

    @Subscribe
    public void onEventMainThread(final LanguageSelectedEvent event) {
        // Only successful language events are handled; others are ignored.
        if (event.getResult() == Constants.Result.SUCCESS) {
            if (!isProgressSearchShowing())
                showProgressSearch(SingleContentActivity.this, false);
            if(!fromProfileTunes) {
                isDataLoaded = false;
            }
            // The keys are stored in a field that the delayed task reads when it runs. Two events
            // within 300 ms therefore both build the spinner from the later list.
            languageKeys = getLanguagesForArtist(event.getLanguageSelected());
            // The Handler is created on the thread delivering this main-thread event, so the
            // spinner is built on that thread 300 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupLanguageSpinner(languageKeys, event.isInitLoad());
                }
            }, 300);
        }
    }

}
