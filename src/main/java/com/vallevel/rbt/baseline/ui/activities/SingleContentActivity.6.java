/*
 * Drives the detail screen for one ringback tone. It fills the title, artwork, pricing, the
 * special-caller list, the download button and the profile-tune duration pickers from
 * currentRingback2 and from the user's tone list held by the application object. The lookups are
 * chained: groupByArtist fills artistToRingbacks, getLanguagesForArtist reads it to build
 * durationRingbackMap, and getRingbackForLanguage reads that, so they must run in that order.
 * Several separately set flags (isFromProfileTunes, fromProfileTunes, fromProfileTune,
 * showUpdateCancel, isNameTune) choose which feature switches, intent extras and layouts apply.
 * Network work such as pricing, chart loading and batch caller deletion is started here, and its
 * results arrive through callbacks.
 */
package com.vallevel.rbt.baseline.ui.activities;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableHeightListView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ActiveUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.NewUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.NonSupportedUserTypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.UpgradeUser;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetManualProfileChartRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteSplCallerBatchRequest;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.ui.custom.SpinnerLayout;
import com.vallevel.rbt.baseline.ui.purchase.PricingInfoFetcher;
import com.vallevel.rbt.baseline.ui.support.ContactsListAdapter;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.UiUtils;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class SingleContentActivity extends BaseNetworkActivity implements View.OnClickListener {

    /**
     * TAG is used with android Log in checkPricingOnResume, and LOG with DebugLogger everywhere
     * else.
     */
    private static final String TAG = SingleContentActivity.class.getSimpleName();
    private static final DebugLogger LOG  = DebugLogger.forClass(SingleContentActivity.class);

    RingbackDTO currentRingback;

    @Bind(R.id.ringback_download)
    ImageView downloadSongToLibrary;
    @Bind(R.id.main_image_view)
    ImageView mMainImageView;

    @Bind(R.id.single_content_title)
    CustomTextView mSingleContentTitleTextView;
    @Bind(R.id.single_content_subtitle)
    CustomTextView mSingleContentSubTitle;
    @Bind(R.id.text_disclaimer)
    CustomTextView mDisclaimerTextView;

    @Bind(R.id.component_image_preview_layout)
    RelativeLayout mImagePreviewLayout;
    @Bind(R.id.sp_gender)
    SpinnerLayout mProfileGenderLayout;
    @Bind(R.id.span_duration)
    SpinnerLayout mProfileDurationLayout;
    @Bind(R.id.tv_selected_duration)
    CustomTextView mProfileDurationSelected;
    @Bind(R.id.root_profile_tunes_layout)
    RelativeLayout mRootProfileTunesLayout;
    @Bind(R.id.btn_profile_drop_down)
    SpinnerLayout mDrop_down;
    @Bind(R.id.ll_profile_button)
    LinearLayout mDurationLayoutSelection;

    /**
     * removeSplCallers resets these before a batch delete: the index goes to 0 and the count to
     * the number of callers on the current song.
     */
    int callerIndex;
    int callerCount;

    /**
     * Inside removeSplCallers a local list with the same name shadows this map, so that method
     * does not write to this field.
     */
    HashMap<String, String> callerNames;
    ContactsListAdapter callerAdapter;
    /**
     * removeSplCallers sets this to true before it sends the batch delete request.
     */
    boolean deleteInProgress;
    /**
     * When true, refreshView keeps the delete button invisible even if deleting is allowed.
     */
    private boolean allCallersRemoved;

    @Bind(R.id.delete_caller_icon)
    ImageButton mDeleteImageButton;

    LinearLayout bottomLayout;

    View headerView;

    @Bind(R.id.ListView_Caller)
    ExpandableHeightListView mCallerListView;

    boolean deletingAll;
    BaselineApp app;
    boolean isToneSet;
    /**
     * Keeps toggleProgress from showing or dismissing the progress indicator twice in a row.
     */
    private boolean isProgressShowing;

    List<ContactDetailsDTO> contacts;
    @Bind(R.id.pricing_info_layout)
    LinearLayout mPricingInfoLayout;
    @Bind(R.id.pricing_info_container)
    LinearLayout pricingInfoContainer;
    @Bind(R.id.days_picker)
    Spinner mDaysPicker;
    @Bind(R.id.hour_picker)
    Spinner mHourPicker;
    @Bind(R.id.minute_picker)
    Spinner mMinsPicker;

    /**
     * refreshView reloads this from the user's tone list. It is null when the shown song is not
     * set as a tone.
     */
    UserRBTToneDTO currentTone;

    private boolean canDownload;
    String previewUrl;
    String imageUrl;

    /**
     * Filled by groupByArtist and keyed by primary artist name. getLanguagesForArtist reads it.
     */
    private HashMap<String, List<RingbackDTO>> artistToRingbacks;
    /**
     * Despite its name, this map is keyed by the ringback's language. getLanguagesForArtist
     * rebuilds it on every call, and getRingbackForLanguage reads it.
     */
    private HashMap<String, List<RingbackDTO>> durationRingbackMap;

    private String defaultDuration;
    private String hoursLabel;

    private boolean canDelete;
    private boolean isDataLoaded;
    private boolean isNameTune;
    private boolean showUpdateCancel;

    Constants.DialogType dialogType = null;
    boolean isDialogDone = false;
    boolean isFromBanner = false;
    /**
     * These flags are set separately. isFromProfileTunes drives the analytics screens,
     * isProfileModifySupported and canPurchaseProfile. fromProfileTunes drives the intent-based
     * lookups, isProfileTunePlaying, the drop-down rule and contact merging. fromProfileTune only
     * triggers loadCallerList in refreshView.
     */
    boolean isFromProfileTunes = false;
    boolean fromProfileTunes = false;
    boolean fromProfileTune = false;
    boolean isEditing = false;

    /**
     * Returns the position of the list entry that matches the "isFromProfileTunes_Voice" extra,
     * ignoring case. The loop does not stop at the first match, so a duplicate entry yields its
     * last position. For example, with ["Male","Female"] and extra "female" the result is 1. The
     * result is 0 when there is no match, when the list is null, or when fromProfileTunes is
     * false, so 0 cannot tell "first item" apart from "none".
     */
    public int indexOfSelectedVoice(final List<String> voiceList) {
        int position = 0;
        if (fromProfileTunes) {
            String voiceFromIntent = getIntent().getStringExtra("isFromProfileTunes_Voice");
            if (voiceList != null) {
                for (int i = 0; i < voiceList.size(); i++) {
                    if (voiceFromIntent.equalsIgnoreCase(voiceList.get(i))) {
                        position = i;
                    }
                }
            }
        }
        return position;
    }

    /**
     * The label updates at once from the three spinner positions, while setProfileDuration runs
     * 500 ms later. The positions are captured as final values, so spinner changes made during the
     * delay do not alter what gets applied. A no-argument Handler binds to the calling thread's
     * looper, so this must run on a looper thread such as the UI thread.
     */
    public void updateDurationText() {
        final int day, hour, min;
        day = mDaysPicker.getSelectedItemPosition();
        hour = mHourPicker.getSelectedItemPosition();
        min = mMinsPicker.getSelectedItemPosition();

        String duration = ProfileTunesManager.formatLocalizedDuration(day, hour, min);
        mProfileDurationSelected.setText(duration);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setProfileDuration(day, hour, min);
            }
        }, 500);
    }

    /**
     * Inside profile tunes, the drop-down shows only when modification is supported. Elsewhere,
     * the same rule applies only if the song is playing as an active profile tune; otherwise the
     * drop-down is always shown. isProfileModifySupported also depends on isFromProfileTunes, so
     * it returns false unless that flag is set. currentRingback2 must be non-null on the second
     * path.
     */
    public void updateDropDownVisibility(UserRBTToneDTO userToneDTO){
        if(fromProfileTunes){
            if (isProfileModifySupported(userToneDTO)){
                mDrop_down.setVisibility(View.VISIBLE);
            } else {
                mDrop_down.setVisibility(View.GONE);
            }
        } else {
            if(isProfileTunePlaying(currentRingback2.getID())){
                if (isProfileModifySupported(userToneDTO)){
                    mDrop_down.setVisibility(View.VISIBLE);
                } else {
                    mDrop_down.setVisibility(View.GONE);
                }

            } else{
                mDrop_down.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * loadPricingInfo sets isNewUserPricing when the RBT is inactive, and loadSubscriptionPricing
     * records isUpdatePending.
     */
    boolean isNewUserPricing, isUpdatePending, isCancelPending;
    String currentTitle;
    /**
     * The ringback being displayed. Among the methods here, only refreshView and
     * checkPricingOnResume test it for null before use.
     */
    RingbackDTO currentRingback2;

    /**
     * When per-song pricing is enabled, this reads the stored USER_ID and requests active price
     * options. A null or blank songId makes it do nothing. Otherwise it falls back to a
     * subscription status check through PricingInfoFetcher.
     */
    public void requestSongPricing(String songId) {
        if (isPricingRequestEnabled()) {
            String userId = UserSettingsDataSource.getInstance(this).getUserSettings("USER_ID").getValue();
            if (songId != null && !songId.trim().isEmpty())
                requestActivePriceOptions(userId, songId);
        } else {
            PricingInfoFetcher pricingInfoFetcher = new PricingInfoFetcher(false, this);
            pricingInfoFetcher.checkSubscriptionStatus();
        }
    }

    /**
     * Removes every special caller from the current tone in one batch request. It sends an
     * analytics event first: the add-tune screen event inside profile tunes, the songs-detail
     * event outside profile tunes when not editing, and no event when editing outside profile
     * tunes. currentTone must be non-null. The outcome arrives through the request's callback, so
     * deleteInProgress and the progress indicator stay on until that handler clears them.
     */
    public void removeSplCallers(boolean isEditing) {
        int index = 0;
        this.isEditing = isEditing;
        if (isFromProfileTunes) {
            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_add_tune), getResources().getString(R.string.category_auto_confirm), getResources().getString(R.string.action_manual_remove_spl_callers),
                    currentRingback2.getTrackName() + " - " + currentRingback2.getID());
        } else if (!isFromProfileTunes && !isEditing)
            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_songs_detail), getResources().getString(R.string.category_remove_spl_confirm), getResources().getString(R.string.action_remove_spl_confirm),
                    currentRingback2.getTrackName() + " - " + currentRingback2.getID());

        deleteInProgress = true;
        long curSongID = currentTone.getSongId();
        // The callers come from the application's tone list for the song id, not from the contacts
        // shown on screen.
        List<ContactDetailsDTO> callers = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getAllCallersForSong(curSongID);
        callerCount = callers.size();
        callerIndex = 0;
        toggleProgress(true);
        BatchRequestListDTO batchRequestListDTO = new BatchRequestListDTO();

        // These two lists are filled in the same order as the batch items, so position i in each
        // refers to the same caller.
        List<String> callerNumbers = new ArrayList<>();
        List<String> callerNames = new ArrayList<>();
        for (ContactDetailsDTO callerDetail : callers) {
            // The index is incremented before use, so batch items are numbered from 1. Three
            // callers give items 1, 2 and 3.
            index++;
            batchRequestListDTO.batchItems.add(buildDeleteRequest(callerDetail, index));
            callerNames.add(callerDetail.getUsename());
            callerNumbers.add(callerDetail.getCallerNumber());
        }

        deleteInProgress = true;
        DeleteSplCallerBatchRequest.newRequest()
                .requestBody(batchRequestListDTO, callerNumbers, callerNames, Long.toString(curSongID))
                .playRuleType(Constants.Play_Rule_Type.NORMAL_RBT)
                .build(this)
                .execute();
    }

    /**
     * Works like indexOfSelectedVoice but matches the "isFromProfileTunes_Language" extra and
     * returns the last case-insensitive match. languageList is iterated without a null check here,
     * so it must be non-null when fromProfileTunes is true.
     */
    public int indexOfSelectedLanguage(final List<String> languageList) {
        int position = 0;
        if (fromProfileTunes) {
            String languageFromIntent = getIntent().getStringExtra("isFromProfileTunes_Language");
            for (int i = 0; i < languageList.size(); i++) {
                if (languageFromIntent.equalsIgnoreCase(languageList.get(i))) {
                    position = i;
                }
            }
        }
        return position;
    }

    /**
     * Replaces contacts with a fresh empty list and notifies the adapter. It then detaches both
     * the header view and the adapter from the list view, so the list must be set up again before
     * it can show callers.
     */
    public void clearCallerList() {
        contacts = new ArrayList<ContactDetailsDTO>();
        contacts.clear();
        if (callerAdapter != null) callerAdapter.notifyDataSetChanged();
        if (mCallerListView != null) {
            mCallerListView.removeHeaderView(headerView);
            mCallerListView.setAdapter(null);
        }
    }

    /**
     * A user who is not TIM always gets the setup message, whatever userType is. A TIM user gets a
     * message only when userType has an entry in the non-supported map, and that entry's text is
     * shown.
     */
    public void showUserTypeMessage(String userType){

        if(!isTimUser()){
            UiUtils.showSnackbarFromContext(this,getString(R.string.non_tim_user_BRT_Setup), true);
        } else if(hasNonSupportedUserType(userType))
            UiUtils.showSnackbarFromContext(this, getNonSupportedMessage(userType), true);
    }

    /**
     * For an active RBT, this swaps the pricing layout's contents for a general progress view,
     * hides the container, and defers to loadSubscriptionPricing with the upgrade flag. For an
     * inactive RBT, it marks new-user pricing and shows the new-user price text if the content
     * price holds one.
     */
    public void loadPricingInfo(boolean isUpgrade) {
        if (!isRbtInactive()) {
            mPricingInfoLayout.removeAllViews();
            View root_layout = getLayoutInflater().inflate(R.layout.progress_bar_general, null);
            mPricingInfoLayout.addView(root_layout);
            pricingInfoContainer.setVisibility(View.GONE);
            loadSubscriptionPricing(isUpgrade);
        }else{
            isNewUserPricing = true;
            pricingInfoContainer.setVisibility(View.GONE);
            NewUser contentPrice = BaselineApp.getInstance().getContentPrice().getNewUser();
            if (contentPrice != null)
                showPricing(contentPrice.getShortPricingInfo(),contentPrice.getDisclaimerText());
        }
    }



    /**
     * The result depends only on isFromProfileTunes and on the ProfileTuneModifySupported feature
     * value being exactly "true". contentEquals is case-sensitive, so "TRUE" yields false. The
     * feature map and its entry must exist.
     */
    public boolean isProfileModifySupported(UserRBTToneDTO userToneDTO){
        if (isFromProfileTunes) {
            HashMap<String, String> profileTunesHashMap = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.ProfileTune.toString());
            String available = profileTunesHashMap.get(AppConfigConstants.ProfileTune.ProfileTuneModifySupported.toString());
            return  available.contentEquals("true");
        }
        return false;
    }
    /**
     * The server's duration wins when the current tone carries a profile item flagged as a
     * profile. Every other case, including no current tone, falls back to the locally stored
     * duration.
     */
    public void loadProfileDuration() {
        if (currentTone != null) {
            ProfileTunesMyRbtItemDTO itemDTO = currentTone.getProfileTunesMyRbtItemDTO();
            if (itemDTO != null && itemDTO.isProfile()) {
                String serverDuration = itemDTO.getDurationInMilliSecs();
                LOG.verbose("server duration" + serverDuration);
                setDuration(serverDuration);
            } else {
                loadLocalDuration();
            }
        } else {
            loadLocalDuration();
        }

    }

    /**
     * Adds one user tone per play rule. Each tone takes its song id from the rule's asset, but its
     * track name, artist, preview and image come from currentRingback2, so every added tone shares
     * the displayed song's details. An empty list adds nothing, and app must already be set.
     */
    public void addRbtTonesFromRules(List<PlayRule> playrules) {
        for (int i = 0; i < playrules.size(); i++) {
            UserRBTToneDTO userRBTToneDTO = new UserRBTToneDTO();
            long id = playrules.get(i).getAsset().getId();
            LOG.verbose("add To UserRbtToneList DTO " + id);
            userRBTToneDTO.setSongId(id);
            RingbackDTO toneDTO = new RingbackDTO();
            toneDTO.setID("" + id);
            toneDTO.setTrackName(currentRingback2.getTrackName());
            toneDTO.setPrimaryArtistName(currentRingback2.getPrimaryArtistName());
            toneDTO.setPreviewURL(currentRingback2.getPreviewURL());
            toneDTO.setImageURL(currentRingback2.getImageURL());
            userRBTToneDTO.setSongDetails(toneDTO);
            app.getUserRbtToneList().addUserRBTTone(userRBTToneDTO);
        }
    }

    /**
     * The flag chooses between active-user and upgrade-user pricing and is stored in
     * isUpdatePending. Pricing text and a disclaimer are shown only when that price entry exists.
     * The container is hidden on both paths.
     */
    public void loadSubscriptionPricing(final boolean isUpgradePending) {

        if (!isUpgradePending) {
            isUpdatePending = false;
            LOG.error("Validate User Rbt Subscription Active User");
            ActiveUser contentPrice = BaselineApp.getInstance().getContentPrice().getActiveUser();
            if (contentPrice != null){
                showPricing(contentPrice.getShortPricingInfo(),contentPrice.getDisclaimerText());
            }
        } else {
            isUpdatePending = true;
            LOG.error("Validate User Rbt Subscription Upgrade User");
            UpgradeUser contentPrice = BaselineApp.getInstance().getContentPrice().getUpgradeUser();
            if (contentPrice != null)
                showPricing(contentPrice.getShortPricingInfo(),contentPrice.getDisclaimerText());
        }

        pricingInfoContainer.setVisibility(View.GONE);
    }

    /**
     * Splits on newline characters. String.split drops trailing empty strings, so "a\nb\n" gives
     * ["a","b"] while "a\n\nb" keeps the empty middle entry. Text without a newline comes back as
     * a one-element array, and input must not be null.
     */
    public String[] splitLines(String input) {
        String[] result;
        if (input.contains("\n")) {
            result = input.split("\n");
            int size = result.length;
        } else {
            result = new String[]{input};
        }

        return result;
    }

    /**
     * Rebuilds artistToRingbacks from scratch, appending each ringback to its artist's list in
     * input order. For example, [A1 by x, B1 by y, A2 by x] gives x→[A1,A2] and y→[B1]. The
     * returned names follow HashMap key order, which is not the input order.
     */
    public List<String> groupByArtist(List<RingbackDTO> ringbackDTOList) {
        artistToRingbacks = new HashMap<>();

        for (int i = 0; i < ringbackDTOList.size(); i++) {
            RingbackDTO tone = ringbackDTOList.get(i);
            String key = tone.getPrimaryArtistName();

            if (!artistToRingbacks.containsKey(key)) {
                List<RingbackDTO> list = new ArrayList<>();
                list.add(tone);
                artistToRingbacks.put(key, list);
            } else {
                artistToRingbacks.get(key).add(tone);
            }
        }

        Set<String> strings = artistToRingbacks.keySet();
        return new ArrayList<>(strings);
    }

    /**
     * A stored duration is applied only when it is positive and the tune is marked as set for this
     * song. Otherwise the configured default is applied only if all pickers are still unset, so a
     * selection the user already made is left alone.
     */
    public void loadLocalDuration() {
        long duration = ManualProfileTuneDataSource.getInstance(this).getManualProfileTuneDuration(currentRingback2.getID());
        boolean isTune = ManualProfileTuneDataSource.getInstance(this).isTuneSetForSong(currentRingback2.getID());
        if (duration > 0 && isTune) {
            String durationStr = ProfileTunesManager.formatMillisAsDaysHours(duration);
            LOG.verbose("local duration" + durationStr);
            if (durationStr != null) {
                setDuration(durationStr);
            }
        } else if (isDurationUnset()) {
            setDefaultDuration();
        }
    }

    /**
     * Requests the first page (offset 0, up to Configuration.max items) of the chart for the
     * group. Images are sized to half the screen width, so a 1080 px screen asks for 540 px. The
     * progress indicator shown here is not tracked by isProgressShowing.
     */
    public void fetchManualProfileChart(String groupName) {
        showProgressSearch(this, false);
        int deviceWidth = DeviceUtils.getScreenWidth(this) / 2;
        GetManualProfileChartRequest.newRequest()
                .offset(0)
                .max(Configuration.max)
                .imageWidth(deviceWidth)
                .groupName(groupName)
                .build(this)
                .execute();
    }

    /**
     * Calls are idempotent: show only acts when hidden and hide only acts when shown, so repeated
     * calls do not stack dialogs.
     */
    public void toggleProgress(boolean show) {
        if (show && !isProgressShowing) {
            showProgressSearch(this, false);
            isProgressShowing = true;
        } else if (!show && isProgressShowing) {
            dismissProgressSearch();
            isProgressShowing = false;
        }
    }

    /**
     * Languages come back in the order first seen among that artist's ringbacks. For example, hi,
     * en, hi returns [hi, en], and hi maps to two tones. The map is recreated on each call, so it
     * only ever holds the last artist asked for. groupByArtist must have run first, and artistName
     * must be one of its keys.
     */
    public List<String> getLanguagesForArtist(String artistName) {
        List<String> languageStrings = new ArrayList<>();

        durationRingbackMap = new HashMap<>();

        if (durationRingbackMap.isEmpty()) {
            List<RingbackDTO> ringbacks = artistToRingbacks.get(artistName);
            for (int i = 0; i < ringbacks.size(); i++) {
                RingbackDTO tone = ringbacks.get(i);
                String key = tone.getLanguage();
                if (!durationRingbackMap.containsKey(key)) {
                    languageStrings.add(key);
                    List<RingbackDTO> list = new ArrayList<>();
                    list.add(tone);
                    durationRingbackMap.put(key, list);
                } else {
                    this.durationRingbackMap.get(key).add(tone);
                }
            }
        }
        return languageStrings;
    }

    /**
     * True only when all three spinner positions are 0 or lower. A position of -1, meaning nothing
     * is selected, also counts as unset.
     */
    public boolean isDurationUnset() {
        int iDay = mDaysPicker.getSelectedItemPosition();
        int iHour = mHourPicker.getSelectedItemPosition();
        int iMin = mMinsPicker.getSelectedItemPosition();
        return (iDay <= 0 && iHour <= 0 && iMin <= 0);

    }

    /**
     * Returns the first ringback grouped under that language by the last getLanguagesForArtist
     * call. A language missing from the map makes get return null, and the call then fails.
     */
    public RingbackDTO getRingbackForLanguage(String languageString) {
        return durationRingbackMap.get(languageString).get(0);
    }

    /**
     * The configured default must be an integer string, or parseInt throws NumberFormatException.
     * It is then formatted with formatDuration and applied through setDuration.
     */
    public void setDefaultDuration() {
        String duration = formatDuration(Integer.parseInt(Configuration.getManual_Profile_Tunes_Default_Duration()));
        duration.split(":");
        setDuration(duration);
    }

    /**
     * Shows the profile section and makes the preview area and main image square: full width and a
     * height equal to the screen width converted from dp to px. It then hides both the gender and
     * the duration spinners.
     */
    public void setupProfileLayout() {

        mRootProfileTunesLayout.setVisibility(View.VISIBLE);
        float screenWidthDp = DeviceUtils.getScreenWidthDp(this);
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mImagePreviewLayout.getLayoutParams().height = dpToPx(screenWidthDp);
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = dpToPx(screenWidthDp);
        mProfileGenderLayout.setVisibility(View.GONE);
        mProfileDurationLayout.setVisibility(View.GONE);

    }


    /**
     * True only when profile modification is supported and the tune is playing. The playing check
     * is skipped once support is false.
     */
    public boolean isProfileTuneModifiable(String songId) {
        boolean isDurOk = false;
        boolean isPlaying = false;
        isDurOk = isProfileModifySupported(currentTone);

        if (isDurOk) {
            isPlaying = isProfileTunePlaying(songId);
        }
        return isPlaying;
    }

    /**
     * Uses the same square image sizing as setupProfileLayout, but hides the whole duration
     * selection row and leaves the gender and duration spinners as they were.
     */
    public void setupLayoutWithoutGender() {
        mRootProfileTunesLayout.setVisibility(View.VISIBLE);
        float screenWidthDp = DeviceUtils.getScreenWidthDp(this);
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mImagePreviewLayout.getLayoutParams().height = dpToPx(screenWidthDp);
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = dpToPx(screenWidthDp);
        mDurationLayoutSelection.setVisibility(View.GONE);
    }

    /**
     * Inside profile tunes, the answer is the "isProfilePlaying" intent extra or isDataLoaded.
     * Otherwise it is true only when the user's tone for this song exists and is both active and a
     * profile tune. The initial true is overwritten on both paths.
     */
    public boolean isProfileTunePlaying(String songId) {
        boolean isPlaying = true;
        if (fromProfileTunes) {
            isPlaying = getIntent().getBooleanExtra("isProfilePlaying", false) || isDataLoaded ? true : false;
        } else {
            UserRBTToneDTO tone = app.getUserRbtToneList().getRBTToneForSong(songId);
            isPlaying = tone != null ? tone.isActive() && tone.isProfileTune() : false;
        }
        return isPlaying;
    }

    public void refreshView() {
        if (currentRingback2 != null) {
            // Rereading the tone on every refresh keeps isToneSet and the caller list in line with
            // the latest tone list after a purchase or delete.
            currentTone = app.getUserRbtToneList().getRBTToneForSong(currentRingback2.getID());
            isToneSet = (currentTone != null);
            hideProfileSettings();
            if (isToneSet) {
                // The delete button is visible only when a tone is set, deleting is allowed, and
                // not all callers have been removed.
                if (canDelete) {
                    if (allCallersRemoved) {
                        mDeleteImageButton.setVisibility(View.INVISIBLE);
                    } else {
                        mDeleteImageButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    mDeleteImageButton.setVisibility(View.INVISIBLE);
                }
                if (currentTone!=null && currentTone.getCallerIds().size() > 0) {
                    setupCallerList();
                }
                if(fromProfileTune ){
                    loadCallerList();
                }
            } else {
                mDeleteImageButton.setVisibility(View.INVISIBLE);
            }

            mSingleContentTitleTextView.setText((currentRingback2.getTrackName()));

            // Name tunes and update/cancel mode show the language name under the title; other
            // tones show the primary artist.
            if (isNameTune || showUpdateCancel){
                mSingleContentSubTitle.setText(BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback2.getLanguage()));
            } else {
                mSingleContentSubTitle.setText(currentRingback2.getPrimaryArtistName());
            }
            previewUrl = currentRingback2.getPreviewURL();
            imageUrl = currentRingback2.getImageURL();

            setFontFromResource(mSingleContentTitleTextView, R.string.font_roboto_medium);
            setFontFromResource(mSingleContentSubTitle, R.string.font_roboto_light);
            setFontFromResource(mDisclaimerTextView, R.string.font_roboto_regular);
        }

        // The caller buttons are refreshed even when no ringback is loaded.
        refreshCallerButton(R.id.button_all_callers);
        refreshCallerButton(R.id.button_special_callers);

        HashMap<String, String> ringBackToneHashMap = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString());
        String isDownloadable = ringBackToneHashMap.get(AppConfigConstants.RingBackTone.DownloadNow_SetLater.toString());
        // Downloading needs the DownloadNow_SetLater feature to be exactly "true" and
        // canPurchaseProfile to hold. The icon then switches to the enabled variant when the tone
        // is already set.
        canDownload = isDownloadable.contentEquals("true");
        if (canDownload && canPurchaseProfile()) {
            downloadSongToLibrary.setVisibility(View.VISIBLE);

            if (isToneSet) {
                downloadSongToLibrary.setImageResource(R.drawable.ic_download_enabled);
            } else {
                downloadSongToLibrary.setImageResource(R.drawable.ic_download);
            }
        } else {
            downloadSongToLibrary.setVisibility(View.GONE);
        }
    }

    /**
     * True when the non-supported user type map has a non-null entry for userType.
     */
    public boolean hasNonSupportedUserType(String userType) {
        return BaselineApp.getNonSupportedUserTypes().get(userType) != null;
    }

    /**
     * Returns the entry's message, or null when userType is not in the non-supported map.
     */
    public String getNonSupportedMessage(String userType) {
        NonSupportedUserTypeDTO dto = (NonSupportedUserTypeDTO) BaselineApp.getNonSupportedUserTypes().get(userType);
        if (dto != null) {
            return dto.getMessage();
        } else {
            return null;
        }
    }

    /**
     * Purchasing is always allowed outside profile tunes. Inside profile tunes, the
     * CanProfileTunesPurchasable feature must be exactly "true".
     */
    public boolean canPurchaseProfile() {
        if (isFromProfileTunes) {
            HashMap<String, String> profileTunesHashMap = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.ProfileTune.toString());
            String purchase = profileTunesHashMap.get(AppConfigConstants.ProfileTune.CanProfileTunesPurchasable.toString());
            return purchase.contentEquals("true");
        }
        return true;
    }

    /**
     * Editing is only considered in update/cancel mode, where the NameTuneModifySupported feature
     * must be exactly "true".
     */
    public boolean isNameTuneModifiable() {
        boolean isEditable = false;
        if (showUpdateCancel) {
            HashMap<String, String> nameTunesHashMap = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.NameTune.toString());
            String editable = nameTunesHashMap.get(AppConfigConstants.NameTune.NameTuneModifySupported.toString());
            isEditable = editable.contentEquals("true");
        }
        return isEditable;
    }

    /**
     * Mirrors requestSongPricing but takes the song id from currentRingback2. It only logs when no
     * ringback is loaded, and requests nothing for a blank id.
     */
    public void checkPricingOnResume() {
        if (isPricingRequestEnabled()) {
            if (currentRingback2 != null) {
                String songID = currentRingback2.getID();
                String userId = UserSettingsDataSource.getInstance(this).getUserSettings("USER_ID").getValue();
                if (songID != null && ! songID.trim().isEmpty())
                requestActivePriceOptions(userId, songID);
            } else {
                Log.d(TAG, "checkAndInitSongPricingDetails: on resume error");
            }
        } else {
            PricingInfoFetcher pricingInfoFetcher = new PricingInfoFetcher(false, this);
            pricingInfoFetcher.checkSubscriptionStatus();
        }
    }

    /**
     * Compares the stored IS_TIM setting with "TRUE", ignoring case, so any other value means
     * false. The setting must exist, because getValue is called on it directly.
     */
    public boolean isTimUser() {
        String value = UserSettingsDataSource.getInstance(this).getUserSettings("IS_TIM").getValue();
        boolean value1 = value.equalsIgnoreCase("TRUE") ? true : false;
        return value1;
    }


    /**
     * Only request code 100 with RESULT_OK is handled. Its "Contact list" extra maps caller number
     * to name, and the merged map goes to setContactNumbers. Any other result is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    HashMap<String, String> contactList = (HashMap<String, String>) data.getSerializableExtra("Contact list");


                    if (fromProfileTunes) {
                        List<ContactDetailsDTO> list = ContactProfileTuneDataSource.getInstance(this).getAllCallerDetails(currentRingback2.getID());
                        if (list.size() >= 1) {
                            // Stored callers for this song are put into the picked map, so a
                            // number present in both keeps the stored name. Already configured
                            // callers stay in the list the user submits.
                            for (int i = 0; i < list.size(); i++) {
                                contactList.put(list.get(i).getCallerNumber(), list.get(i).getUsename());
                            }
                        }
                    }
                    setContactNumbers(contactList);
                    break;

            }
        } else {
            LOG.error("MainActivity Failed to pick contact");
        }

    }

    /**
     * After the default back handling, this sends the user home if a dialog finished and clears
     * the push flag so later launches are not treated as coming from a push. It also stops preview
     * audio and applies a slide-down transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isDialogDone)
            showHomeScreen(SingleContentActivity.this,true);
        if (Configuration.getInstance().PUSH_BOOLEAN) {
            Configuration.getInstance().PUSH_BOOLEAN = false;
        }
        stopPreviewPlayback();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);

    }

}
