/*
 * Shows one profile ringback tune and lets the user choose its voice, its language and how long it
 * stays set, then update or discard the change. onCreate reads the tune map, the selected tune and
 * the group id from the launching Intent, then either uses that map, asks the presenter to fetch
 * one by group id, or wraps the single tune in a one-entry map. onProfileTunesLoaded then fills
 * the voice spinner, the language spinner (the tunes for the chosen voice) and the day/hour/minute
 * pickers. Each spinner keeps its last handled position in its view tag so that its listener
 * ignores repeat selections. Changes flow through onPositionChangedLanguage and updateDuration to
 * the presenter, and onDataReset switches between the callers button and the update/cancel bar.
 */
package com.vallevel.rbt.baseline.detailedmvp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;

import com.onesignal.OneSignal;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.detailedmvp.presenter.ProfileTunePresenter;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.BaseSingleContentFragment;
import com.vallevel.rbt.baseline.detailedmvp.views.RingbackGroupView;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.ui.custom.SpinnerLayout;
import com.vallevel.rbt.baseline.ui.support.ProfileLanguageSpinnerAdapter;
import com.vallevel.rbt.baseline.ui.support.ProfileSpinnerAdapter;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ProfileTuneSingleActivity extends BaseSingleContentActivity implements View.OnClickListener,
        View.OnTouchListener, RingbackGroupView  {

    DebugLogger logger = DebugLogger.forClass(ProfileTuneSingleActivity.class);

    @Bind(R.id.profile_language_layout)
    SpinnerLayout mProfileLanguageLayout;

    @Bind(R.id.profile_gender_layout)
    SpinnerLayout mGenderLayout;

    @Bind(R.id.profile_duration_layout)
    SpinnerLayout mTimeDurationLayout;

    @Bind(R.id.profile_tunes_layout)
    RelativeLayout mProfileTuneLayout;

    @Bind(R.id.duration_layout)
    RelativeLayout mDurationLayout;

    @Bind(R.id.activity_content_callers)
    RelativeLayout mCallersButton;

    @Bind(R.id.p_voice)
    Spinner mVoiceSpinner;

    @Bind(R.id.p_language)
    Spinner mLanguageSpinner;

    @Bind(R.id.profile_voice_selected)
    CustomTextView mProfileVoiceSelected;

    @Bind(R.id.profile_language_selected)
    CustomTextView mProfileLanguageSelected;

    @Bind(R.id.profile_duration_selected)
    CustomTextView mProfileDurationSelected;

    @Bind(R.id.drop_down)
    SpinnerLayout mDrop_down;

    @Bind(R.id.red_layout)
    RelativeLayout extraLayout;

    @Bind(R.id.update_cancel_tunes)
    RelativeLayout updateCancelLayout;

    @Bind(R.id.nametune_update)
    CustomTextView mUpdateTune;

    @Bind(R.id.nametune_discard)
    CustomTextView mCancelTune;


    @Bind(R.id.daysSpinnerPicker)
    Spinner mDaysPicker;

    @Bind(R.id.hoursSpinnerPicker)
    Spinner mHourPicker;

    @Bind(R.id.minsSpinnerPicker)
    Spinner mMinsPicker;


    /**
     * Taken from the launching Intent's push_received extra; when true, back navigation also opens
     * the home screen, and the flag is then cleared so this happens only once.
     */
    private boolean pushReceived = false;


    /**
     * Tunes grouped under string keys; when built locally the key is the tune's primary artist
     * name. The voice spinner is built from this map, and each voice's list feeds the language
     * spinner.
     */
    private HashMap<String, List<RingbackDTO>> allProfileTunes;

    private Intent intent;
    private String profileGroupId;


    private List<String> voiceList;
    /**
     * The tunes of the selected voice, in language-spinner order, so a position in
     * mLanguageSpinner indexes straight into this list.
     */
    private List<RingbackDTO> languageTunes;

    private ProfileTuneHelper durationHelper;

    private ProfileSpinnerAdapter voiceAdapter;
    private ProfileLanguageSpinnerAdapter languageAdapter;

    private int selectedLanguageIndex;

    public String profileImagePath = null;
    /**
     * originalTune is the tune the screen opened with, and discardChanges returns to it;
     * currentTune follows the language spinner.
     */
    private RingbackDTO originalTune,currentTune;
    /**
     * The user tone of a tune the user moved away from. It is kept when the lookup for a newer
     * tune finds nothing, and onDataReset and refreshTuneDetails rely on it.
     */
    private UserRBTToneDTO previousTune;

    private ProfileSpinnerAdapter daysAdapter,hoursAdapter,minsAdapter;
    /**
     * The total from the three pickers, recomputed on each change.
     */
    private long selectedDurationMillis;
    /**
     * Set once any picker really changes and not cleared anywhere in this class, so from then on
     * onDataReset keeps favouring the update bar.
     */
    private boolean durationChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is assigned before super.onCreate, so it is already set for anything the
        // base class does during creation.
        presenter = new ProfileTunePresenter( this, this);
        super.onCreate(savedInstanceState);
        mProfileTuneLayout.setVisibility(View.VISIBLE);

        mCallersButton.setVisibility(View.VISIBLE);

        this.intent = getIntent();
        this.durationHelper = ProfileTuneHelper.getInstance();
        Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screen_add_tune));

        // A null Intent leaves the map, the tune and the group id null, and then nothing below
        // loads.
        if (intent != null) {
            allProfileTunes = (HashMap<String, List<RingbackDTO>>) intent
                    .getSerializableExtra("allprofiletunes");
            currentTune = (RingbackDTO) intent.getSerializableExtra("trackDetails");
            // Kept separate from currentTune so that a discard can return to the tune the screen
            // was opened with.
            originalTune = currentTune;

            this.profileGroupId = intent.getStringExtra("profile_group_id");
            // The group id reaches the presenter through its shareMessage field.
            presenter.shareMessage = profileGroupId;

            this.profileImagePath = intent.getStringExtra("profile_img_path");

            // Only a screen opened by a push clears OneSignal notifications. The static flag on
            // BaseSingleContentFragment becomes true whenever the extra exists, while the local
            // flag takes the extra's boolean value.
            if (intent.hasExtra("push_received")) {
                BaseSingleContentFragment.pushReceived = intent.hasExtra("push_received");
                pushReceived = intent.getBooleanExtra("push_received", false);
                OneSignal.clearOneSignalNotifications();
            }
        }

        if (currentTune != null) {
            presenter.loadRingback(currentTune);
        }

        // There are three sources for the map: a presenter fetch by group id (the id must be
        // non-blank after trim), a one-entry map keyed by the tune's primary artist name, or the
        // map from the Intent. With no map, no group id and no tune, nothing loads.
        if( allProfileTunes == null){
            if (profileGroupId != null && !profileGroupId.trim().isEmpty()) {
                presenter.onHint(profileGroupId);
            } else {
                if (currentTune != null) {
                    List<RingbackDTO> singleSongList = new ArrayList<>();
                    singleSongList.add(currentTune);
                    allProfileTunes = new HashMap<>();
                    allProfileTunes.put(currentTune.getPrimaryArtistName(), singleSongList);
                    onProfileTunesLoaded(allProfileTunes, currentTune);
                }
            }
        }else {
            onProfileTunesLoaded(allProfileTunes, currentTune);
        }

        BaselineApp.skipStartActivity = false;
        // Touching the tune area runs onPauseView, which opens or collapses the editing controls.
        mProfileTuneLayout.setOnTouchListener(this);
    }

    @Override
    protected void startNetworkTask() {
        logger.d("this is first");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // drop_down toggles editing, nametune_discard restores the original tune, and
        // nametune_update collapses the editors and then requests the caller rule if pricing is
        // loaded, or shows the price dialog first.
        switch (v.getId()) {
            case R.id.drop_down:
                onPauseView();
                break;

            case R.id.nametune_discard:
                discardChanges();
                break;

            case R.id.nametune_update:
                onPlayComplete();
                // Recorded before either branch, so the price-dialog path also knows that the
                // all-callers action started it.
                presenter.pendingClick = Constants.ButtonClick.ALL_CALLERS;

                if (presenter.pricingLoaded) {
                    presenter.requestCallerRule();

                    // The analytics action differs only by whether the screen was reached from My
                    // RBT; the label joins track name and id, e.g. "Song - 123".
                    if(isFromMyRbt)
                    Configuration.getInstance().doSendGAForEvent(
                            getResources().getString(R.string.screen_my_rbt_profile_tune),
                            getResources().getString(R.string.category_profile_update),
                            getResources().getString(R.string.action_profile_update_detail_myrbt), ringbackDTO.getTrackName() + " - " + ringbackDTO
                                    .getID());
                    else
                        Configuration.getInstance().doSendGAForEvent(
                                getResources().getString(R.string.screen_my_rbt_profile_tune),
                                getResources().getString(R.string.category_profile_update),
                                getResources().getString(R.string.action_profile_update_detail), ringbackDTO.getTrackName() + " - " + ringbackDTO
                                        .getID());
                } else {
                    presenter.showAllCallersPriceDialog(presenter.pricingInfo);
                }

                break;
        }
    }

    private void discardChanges() {

        // Does nothing without an original tune. It takes the last entry in the current language
        // list whose id matches the original id (string compare ignoring case); if none matches,
        // currentTune keeps its value. It then collapses editing, shows the callers button and
        // pushes the tune to the presenter.
        if(originalTune != null ){
            for (int i=0; i<languageTunes.size(); i++) {
                if(languageTunes.get(i).getID().equalsIgnoreCase(String.valueOf(originalTune.getID()))){
                    currentTune = languageTunes.get(i);
                }
            }
            mDurationLayout.setVisibility(View.GONE);
            updateCancelLayout.setVisibility(View.GONE);
            mCallersButton.setVisibility(View.VISIBLE);
            presenter.updateRingback(currentTune);
            refreshTuneDetails();
        }
    }

    private void initDurationPickers() {

        /** Picker values */
        logger.d("duration from db "+ ProfileTuneHelper.formatDuration(presenter.getContentId(currentTune.getID())));
        daysAdapter = new ProfileSpinnerAdapter(this,
                profileTuneHelper.getDayOptions());
        hoursAdapter = new ProfileSpinnerAdapter(this,
                profileTuneHelper.getHourOptions());
        minsAdapter = new ProfileSpinnerAdapter(this,
                profileTuneHelper.getMinuteOptions());

        mDaysPicker.setAdapter(daysAdapter);
        mHourPicker.setAdapter(hoursAdapter);
        mMinsPicker.setAdapter(minsAdapter);


        int[] durationArray;
        // A stored duration of 0 means none is stored for this tune, so the configured default,
        // given in minutes, is used. For example, 90 minutes becomes 5,400,000 ms before it is
        // split into three values.
        if( presenter.getContentId(currentTune.getID()) != 0 ){
            durationArray = profileTuneHelper
                    .splitDuration(presenter.getContentId(currentTune.getID()));
        } else {
             durationArray =  profileTuneHelper.splitDuration(TimeUnit.MINUTES.toMillis
                    (Long.parseLong(Configuration.getManual_Profile_Tunes_Default_Duration())));


        }
        // The split values select the picker positions directly. Each tag gets the index of the
        // same value within its option list, and a tag of -1 (value not found) makes that picker's
        // first callback only record its position.
        mDaysPicker.setSelection(durationArray[0]);
        mHourPicker.setSelection(durationArray[1]);
        mMinsPicker.setSelection(durationArray[2]);

        mDaysPicker.setTag(profileTuneHelper.getDayOptions().indexOf(durationArray[0]));
        mHourPicker.setTag(profileTuneHelper.getHourOptions().indexOf(durationArray[1]));
        mMinsPicker.setTag(profileTuneHelper.getMinuteOptions().indexOf(durationArray[2]));

        // Applies the duration before the listeners are attached, so this initial setting does not
        // count as a user change and leaves durationChanged false.
        updateDuration(durationArray[0], durationArray[1], durationArray[2]);

        setupDurationPickerListeners();
    }

    /**
     * Set up the voice spinner listener.
     */
    private void setupVoiceSpinnerListener() {
        // Registered from a posted Runnable, and the tag check still ignores a callback for the
        // position that is already selected.
        mVoiceSpinner.post(new Runnable() {

            @Override
            public void run() {
                mVoiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        logger.d("adapter spinner working");
                        // Only a real change of voice rebuilds the language list; the tag is
                        // updated either way.
                        if (((Integer) mVoiceSpinner.getTag()) != position) {
                            voiceAdapter.setSelectedPosition(position);
                            updateLanguageSpinner(mVoiceSpinner.getSelectedItem().toString());

                        }else {
                            Log.d("spinner", "nochange");
                        }

                        mVoiceSpinner.setTag(position);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
        });
    }

    /**
     * Set up the language spinner listener.
     */
    private void setupLanguageSpinnerListener() {
        mLanguageSpinner.post(new Runnable() {

            @Override
            public void run() {
                mLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // A new language position makes the matching tune current through
                        // onPositionChangedLanguage.
                        if (((Integer) mLanguageSpinner.getTag()) != position) {
                            languageAdapter.setSelectedPosition(position);
                            onPositionChangedLanguage();
                        }

                        mLanguageSpinner.setTag(position);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
        });
    }

    /**
     * Each picker compares the new position with the one in its tag. A real change highlights the
     * item and calls shouldShowOffersDialog, which recomputes the total from all three pickers,
     * not just this one.
     */
    private void setupDurationPickerListeners() {
        mDaysPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (((Integer) mDaysPicker.getTag()) != -1) {
                    if (((Integer) mDaysPicker.getTag()) != position) {
                        daysAdapter.setSelectedPosition(position);

                        shouldShowOffersDialog();
                    }
                }
                mDaysPicker.setTag(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mHourPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (((Integer) mHourPicker.getTag()) != -1) {
                    if (((Integer) mHourPicker.getTag()) != position) {
                        hoursAdapter.setSelectedPosition(position);
                        shouldShowOffersDialog();
                    }
                }
                mHourPicker.setTag(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mMinsPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (((Integer) mMinsPicker.getTag()) != -1) {
                    if (((Integer) mMinsPicker.getTag()) != position) {
                        minsAdapter.setSelectedPosition(position);
                        shouldShowOffersDialog();
                    }
                }
                mMinsPicker.setTag(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }



    private void updateLanguageSpinner(String voice) {
        // The new adapter starts at position 0, so the first tune of the new voice becomes
        // current.
        languageTunes = profileTuneHelper.getSongsByArtist(allProfileTunes, voice);
        languageAdapter = new ProfileLanguageSpinnerAdapter(this, languageTunes);
        mLanguageSpinner.setAdapter(languageAdapter);

        // The tag matches the current selection, so the listener ignores the callback that
        // setAdapter may cause, and the change is applied directly below instead.
        mLanguageSpinner.setTag(languageTunes.indexOf(mLanguageSpinner.getSelectedItem()));

        onPositionChangedLanguage();
    }

    @Override
    public void showMinDurationError() {
        String mininumValidationText = getString(R.string.manual_profile_mininum_duration_validation);

        // MessageFormat fills the message's placeholder with the configured default duration.
        mininumValidationText = MessageFormat.format(mininumValidationText,
                Configuration.getManual_Profile_Tunes_Default_Duration());

        showErrorMessage(mininumValidationText);
    }

    public void shouldShowOffersDialog(){
        // An edit to an active tone swaps the callers button for the update/cancel bar;
        // durationChanged is set and the total is recomputed in every case.
        if (presenter.currentUserTone != null && presenter.currentUserTone.isActive()) {
            updateCancelLayout.setVisibility(View.VISIBLE);
            mCallersButton.setVisibility(View.GONE);
        }
        durationChanged = true;

        updateDuration(mDaysPicker.getSelectedItemPosition(), mHourPicker.getSelectedItemPosition(), mMinsPicker.getSelectedItemPosition());

    }
    @Override
    public void resizePreview(float height) {
        // A fractional height is truncated to whole pixels, and the width always fills the parent.
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mImagePreviewLayout.getLayoutParams().height = (int) height;
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = (int) height;
    }

    /**
     * Updates the RBT duration.
     */
    public void updateDuration(int daysPosition, int hoursPosition, int minutesPosition) {

        // Calculate duration in milliseconds
        selectedDurationMillis = ProfileTuneHelper.daysHoursMinutesToMillis(
                daysPosition, hoursPosition, minutesPosition);
        // The same three positions drive both the stored milliseconds and the label, so the text
        // and the value stay in step.
        String durationText = ProfileTuneHelper
                .formatDurationText(daysPosition, hoursPosition, minutesPosition);

        mProfileDurationSelected.setText(durationText);
        logger.d("check dur "+durationText + " "+ presenter.contentId);
        // The presenter receives every recomputed total, including the initial one from
        // initDurationPickers.
        presenter.onPositionChanged(selectedDurationMillis);
    }

    @Override
    public void showErrorMessage(String message) {
        // A null message means the confirmation text, built from the current picker positions; any
        // other message is shown unchanged.
        if (message == null) {

            message = MessageFormat.format(
                    getString(R.string.manual_profile_tunes_confirmation_text),
                    ProfileTunesManager.formatDurationText(
                            mDaysPicker.getSelectedItemPosition(),
                            mHourPicker.getSelectedItemPosition(),
                            mMinsPicker.getSelectedItemPosition()
                    ));

            super.showErrorMessage(message);
        } else {
            super.showErrorMessage(message);
        }
    }

    @Override
    public void onProfileTunesLoaded(HashMap<String, List<RingbackDTO>> allProfileTunes, RingbackDTO currentTune) {
        // Reached from onCreate or from the presenter once a map exists. The order matters: the
        // fields and the presenter are set, the labels are refreshed, onResumeView then builds the
        // spinners and pickers, and the subscription is checked last.
        this.allProfileTunes = allProfileTunes;
        presenter.loadRingback(currentTune);
        this.currentTune = currentTune;
        // The position of the tune's language among the map's keys, or -1 if it is absent.
        selectedLanguageIndex = new ArrayList<>(this.allProfileTunes.keySet()).indexOf(currentTune.getLanguage());
        presenter.setProfileSubType(new ProfileSubType(ProfileSubType.SubType.RINGBACK_PROFILE));
        refreshTuneDetails();
        onResumeView();
        presenter.checkSubscriptionAndSet();
    }

    @Override
    public void setPreviewHeight(int height) {
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mImagePreviewLayout.getLayoutParams().height = height;
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = height;
    }

    @Override
    public void onDataReset() {
        // Decides between the update bar and the callers button. Without an active previous tone
        // the callers button always shows. When the chosen tune differs from that tone's song, the
        // callers button shows only if the chosen tune already has an active tone and the duration
        // was not edited. For the same song, an edited duration shows the bar.
        mDurationLayout.setVisibility(View.VISIBLE);
        if (previousTune != null && previousTune.isActive()) {
            UserRBTToneDTO currentTone = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(currentTune.getID());
            if(previousTune.getSongId() != Long.valueOf(currentTune.getID()) ){
                if(currentTone != null && currentTone.isActive() && !durationChanged) {
                    updateCancelLayout.setVisibility(View.GONE);
                    mCallersButton.setVisibility(View.VISIBLE);
                }else{
                    updateCancelLayout.setVisibility(View.VISIBLE);
                    mCallersButton.setVisibility(View.GONE);
                }
            }else if (durationChanged){
                updateCancelLayout.setVisibility(View.VISIBLE);
                mCallersButton.setVisibility(View.GONE);
            }else{
                updateCancelLayout.setVisibility(View.GONE);
                mCallersButton.setVisibility(View.VISIBLE);
            }
        }else {
            updateCancelLayout.setVisibility(View.GONE);
            mCallersButton.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onPlayComplete() {
        // Collapses editing; the update click calls this before sending its request.
        mDurationLayout.setVisibility(View.GONE);
        updateCancelLayout.setVisibility(View.GONE);
        mCallersButton.setVisibility(View.VISIBLE);

    }

    @Override
    public void refreshTuneDetails() {
        mGenderLayout.setVisibility(View.VISIBLE);
        mTimeDurationLayout.setVisibility(View.VISIBLE);
        mProfileLanguageLayout.setVisibility(View.VISIBLE);


        mProfileVoiceSelected.setText(currentTune.getPrimaryArtistName());
        String language = currentTune.getLanguage();
        // The language key is turned into its ISO form when a mapping exists, then back into a
        // display key, falling back to the value itself when either mapping is missing.
        if(BaselineApp.getInstance().getIsoFromLanguageKey(language) != null){
            language = BaselineApp.getInstance().getIsoFromLanguageKey(language);
        }
        String selectedLang = BaselineApp.getInstance().getLanguageKeyFromIso(language) != null ? BaselineApp.getInstance().getLanguageKeyFromIso(language) : language;
        mProfileLanguageSelected.setText(selectedLang);

        // For an active previous tone whose duration has not been edited, the stored duration of
        // that tone's song is shown; otherwise presenter.contentId is formatted.
        if(previousTune != null && previousTune.isActive()) {
            if (durationChanged) {
                mProfileDurationSelected.setText(ProfileTuneHelper.formatDuration(presenter.contentId));
            } else {
                mProfileDurationSelected.setText(ProfileTuneHelper.formatDuration(presenter.getContentId(String.valueOf(previousTune.getSongId()))));
            }
        }else{
            mProfileDurationSelected.setText(ProfileTuneHelper.formatDuration(presenter.contentId));
        }

        // The drop-down click listener is attached again on every refresh.
        mDrop_down.setOnClickListener(this);
    }

    @Override
    public void onResumeView() {
        // The voice and language spinners are rebuilt from the map, with the current tune selected
        // in each. Each tag is set to the selected index before the listeners are attached, so
        // these initial selections do not count as changes.
        voiceList = profileTuneHelper.getArtistNames(allProfileTunes);
        voiceAdapter = new ProfileSpinnerAdapter(this, voiceList);
        mVoiceSpinner.setAdapter(voiceAdapter);
        mVoiceSpinner.setSelection(voiceList.indexOf(currentTune.getPrimaryArtistName()));

        mVoiceSpinner.setTag(voiceList.indexOf(mVoiceSpinner.getSelectedItem()));

        languageTunes = profileTuneHelper.getSongsByArtist(allProfileTunes, mVoiceSpinner.getSelectedItem().toString());
        languageAdapter = new ProfileLanguageSpinnerAdapter(this, languageTunes);
        mLanguageSpinner.setAdapter(languageAdapter);

        currentTune.getLanguage();

        // Finding the current tune relies on RingbackDTO equality with the list entries.
        mLanguageSpinner.setSelection(languageTunes.indexOf(currentTune));

        mLanguageSpinner.setTag(languageTunes.indexOf(mLanguageSpinner.getSelectedItem()));

        // The pickers are set up before the spinner listeners are posted.
        initDurationPickers();

        setupVoiceSpinnerListener();
        setupLanguageSpinnerListener();
    }

    @Override
    public void onPauseView() {

        // Attaches the update and discard click listeners on each call. When the drop-down is
        // visible, an open duration area is collapsed; otherwise editing is opened.
        mUpdateTune.setOnClickListener(this);
        mCancelTune.setOnClickListener(this);

        if (mDrop_down.getVisibility() == View.VISIBLE) {

            logger.e("profile modification - supported");
            if (mDurationLayout.getVisibility() == View.VISIBLE) {

                onPlayComplete();

            }else {

                UserRBTToneDTO currentUserTone = presenter.getCurrentUserTone();
                // When no tune can be added, or the active tone is set for special callers,
                // extraLayout is shown instead of the editor.
                if(presenter.canAddTune()){
                    if( currentUserTone != null && currentUserTone.isActive() && currentUserTone.isSetForSpecialCallers()){
                        extraLayout.setVisibility(View.VISIBLE);
                    }else{
                        onDataReset();
                    }
                }else{
                    extraLayout.setVisibility(View.VISIBLE);
                }


            }
        } else {

            logger.e("profile modification -not supported");
        }
    }

    @Override
    public void onPositionChangedLanguage() {
        // Looks up the user tone of the tune being left before currentTune changes; if it has
        // none, the older previousTune is kept and then handed to the presenter.
        previousTune = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(currentTune.getID()) != null ? ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(currentTune.getID()) : previousTune;
        logger.d("setting previous dto "+currentTune.getTrackName());
       if(previousTune != null) {
            logger.d("setting previous dto "+previousTune.getSongDetails().getTrackName());

            ((ProfileTunePresenter) presenter).setPreviousTone(previousTune);
        }

        // This has to follow the lookup above, which uses the outgoing currentTune. The newly
        // selected entry then becomes current, and the UI is reset and refreshed.
        currentTune = languageTunes.get(mLanguageSpinner.getSelectedItemPosition());
        presenter.updateRingback(currentTune);
        onDataReset();
        refreshTuneDetails();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // After normal back handling, a screen opened by a push also opens home with a slide-down
        // animation, and only once.
        if (pushReceived) {
            pushReceived = false;
            showHomeScreen(this, true);

            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        onPauseView();
        // Returning false leaves the touch unconsumed, so the layout's other handling still runs.
        return false;
    }
}
