/*
 * Shows one profile tune with voice, language and duration choices, and lets the user update or
 * discard a change. onCreateView reads the grouped tunes and the tune to show from the arguments.
 * onActivityCreated then either asks the presenter to fetch the group or builds a one-entry map,
 * and in both cases reaches onCallerIdsSelected, which fills the labels and builds the spinners. A
 * voice change rebuilds the language list, and a language change replaces currentTune and pushes
 * it to the presenter. A duration change recomputes milliseconds and reports them through
 * presenter.onPositionChanged. currentTune, originalTune, activeTone and durationChanged are
 * shared across these paths and decide which of the update/cancel row and the callers button is
 * visible.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.Bind;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneHelper;
import com.vallevel.rbt.baseline.detailedmvp.presenter.ProfileTunePresenter;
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

public class ProfileTuneSingleContentFragment extends BaseSingleContentFragment implements View.OnClickListener,
        View.OnTouchListener, RingbackGroupView

{

    /**
     * Tunes grouped by a string key. getArtistNames and getSongsByArtist derive the voice list and
     * each voice's tune list from it. It is set from the arguments or by onCallerIdsSelected, or
     * built with one entry in onActivityCreated.
     */
    private HashMap<String, List<RingbackDTO>> allProfileTunes;
    private List<String> voiceNames;
    @Bind(R.id.red_layout)
    ViewGroup extraLayout;
    private List<RingbackDTO> languageTunes;
    @Bind(R.id.p_voice)
    Spinner mVoiceSpinner;
    @Bind(R.id.p_language)
    Spinner mLanguageSpinner;
    DebugLogger log = DebugLogger.forClass(ProfileTuneSingleActivity.class);
    @Bind(R.id.profile_tunes_layout)
    ViewGroup mProfileTuneLayout;
    private boolean updatePending = false;
    @Bind(R.id.duration_layout)
    ViewGroup mDurationLayout;
    @Bind(R.id.activity_content_callers)
    ViewGroup mCallersButton;
    @Bind(R.id.profile_voice_selected)
    CustomTextView mProfileVoiceSelected;
    @Bind(R.id.profile_language_selected)
    CustomTextView mProfileLanguageSelected;
    @Bind(R.id.daysSpinnerPicker)
    Spinner mDaysPicker;
    @Bind(R.id.hoursSpinnerPicker)
    Spinner mHourPicker;
    @Bind(R.id.minsSpinnerPicker)
    Spinner mMinsPicker;
    @Bind(R.id.profile_duration_selected)
    CustomTextView mProfileDurationSelected;
    @Bind(R.id.profile_language_layout)
    SpinnerLayout mProfileLanguageLayout;
    @Bind(R.id.profile_gender_layout)
    SpinnerLayout mGenderLayout;
    @Bind(R.id.profile_duration_layout)
    SpinnerLayout mTimeDurationLayout;
    @Bind(R.id.drop_down)
    SpinnerLayout mDrop_down;
    @Bind(R.id.nametune_update)
    CustomTextView mUpdateTune;
    @Bind(R.id.nametune_discard)
    CustomTextView mCancelTune;
    public String imagePath = null;
    @Bind(R.id.update_cancel_tunes)
    ViewGroup updateCancelLayout;
    /**
     * Set to true by onPlayRequested once a duration picker changes, and never reset in this
     * class. When true, onResumeAction shows the update/cancel row and onPreviewReset shows the
     * picked duration rather than the stored one.
     */
    private boolean durationChanged = false;

    private ProfileSpinnerAdapter voiceAdapter;
    private ProfileSpinnerAdapter daysAdapter;
    private ProfileSpinnerAdapter hoursAdapter;
    private ProfileSpinnerAdapter minsAdapter;
    private ProfileLanguageSpinnerAdapter languageAdapter;
    /**
     * Target restored on discard. It is taken from the arguments, and at the start of each
     * onLanguageSelected it is overwritten with the tune being replaced.
     */
    private RingbackDTO originalTune;

    /**
     * The tune shown and passed to the presenter. Many methods dereference it, so it must be set
     * before onCoachMarkShown or onPreviewReset runs.
     */
    private RingbackDTO currentTune;

    private int languageIndex;
    /**
     * The user's tone record for the tune that was current before the latest language change. When
     * a lookup finds nothing it keeps its earlier value, and an active value steers onResumeAction
     * and onPreviewReset.
     */
    private UserRBTToneDTO activeTone;
    private String profileGroupId;
    private ProfileTuneHelper durationCalculator;
    private long selectedDurationMillis;
    private View rootView;


    /**
     * Discard action. It puts back the tune matching originalTune by ID, with case ignored, hides
     * the duration and update/cancel rows, and rebuilds the spinners. If no entry in any voice's
     * tunes matches, currentTune is left as it was. Nothing happens at all while originalTune is null.
     */
    private void revertToCurrentTune() {
        if (originalTune != null) {
            for (List<RingbackDTO> tunes : allProfileTunes.values()) {
                for (int i = 0; i < tunes.size(); i++) {
                    // The scan does not stop at a match, so if the ID appears in several lists the
                    // last one visited in HashMap order wins.
                    if (tunes.get(i).getID().equalsIgnoreCase(String.valueOf(originalTune.getID()))) {
                        currentTune = tunes.get(i);

                    }
                }
            }
            mDurationLayout.setVisibility(View.GONE);
            updateCancelLayout.setVisibility(View.GONE);
            mCallersButton.setVisibility(View.VISIBLE);

            // The presenter gets the restored tune before onPreviewReset and onCoachMarkShown read
            // currentTune to refill the labels and rebuild the spinners.
            presenter.updateRingback(currentTune);
            onPreviewReset();
            onCoachMarkShown();
            presenter.refreshViews();


        }
    }

    private void setupVoiceSpinnerListener() {
        // The listener is attached in a posted Runnable, so it is set on a later main-thread turn
        // than the setSelection calls made in onCoachMarkShown.
        mVoiceSpinner.post(new Runnable() {
            @Override
            public void run() {
                mVoiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        log.error("adapter spinner working");
                        presenter.stopPreview();

                        // The tag holds the last handled position, and a callback for that same
                        // position only logs. The cast needs the tag to hold an Integer already,
                        // which onCoachMarkShown sets before posting this.
                        if ((int) mVoiceSpinner.getTag() != position) {
                            voiceAdapter.setSelectedPosition(position);
                            // Rebuilding the languages for the new voice also replaces currentTune
                            // through onLanguageSelected.
                            populateLanguages(mVoiceSpinner.getSelectedItem().toString());
                        } else {
                            Log.d("spinner", "nochange");
                        }

                        // The tag is stored after the check, so the next callback is compared
                        // against this position.
                        mVoiceSpinner.setTag(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // do nothing
                    }
                });

            }
        });
    }

    private void setupLanguageSpinnerListener() {
        mLanguageSpinner.post(new Runnable() {
            @Override
            public void run() {
                mLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        presenter.stopPreview();

                        // Same scheme as the voice spinner: only a position that differs from the
                        // tag switches the tune.
                        if ((int) mLanguageSpinner.getTag() != position) {
                            languageAdapter.setSelectedPosition(position);
                            onLanguageSelected();
                            log.error("preview play rbt changed due to set language spinner");
                        }

                        mLanguageSpinner.setTag(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // do nothing
                    }
                });
            }
        });
    }

    private void setupDurationPickerListeners() {
        // These listeners are attached directly, after setupDurationPickers has already set the
        // initial selections and tags.
        mDaysPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.stopPreview();

                // A tag of -1 means the preset value was not found among the options. Such a
                // picker ignores its next callback, and the tag then becomes a real position.
                // Example: tag 2 and user picks 5, so the adapter marks 5 and onPlayRequested
                // recomputes the duration.
                if ((int) mDaysPicker.getTag() != -1 && (int) mDaysPicker.getTag() != position) {
                    daysAdapter.setSelectedPosition(position);
                    onPlayRequested();
                }
                mDaysPicker.setTag(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //do nothing
            }
        });
        mHourPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.stopPreview();

                if ((int) mHourPicker.getTag() != -1 && (int) mHourPicker.getTag() != position) {
                    hoursAdapter.setSelectedPosition(position);
                    onPlayRequested();
                }
                mHourPicker.setTag(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //do nothing
            }
        });
        mMinsPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.stopPreview();
                if ((int) mMinsPicker.getTag() != -1 && (int) mMinsPicker.getTag() != position) {
                    minsAdapter.setSelectedPosition(position);
                    onPlayRequested();
                }

                mMinsPicker.setTag(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //do nothing
            }
        });
    }

    /**
     * initializes duration pickers
     */
    private void setupDurationPickers() {
        log.error("duration from db " + durationCalculator.formatDuration(presenter.getContentId(currentTune.getID())));
        daysAdapter = new ProfileSpinnerAdapter(getActivity(), durationCalculator.getDayOptions());
        hoursAdapter = new ProfileSpinnerAdapter(getActivity(), durationCalculator.getHourOptions());
        minsAdapter = new ProfileSpinnerAdapter(getActivity(), durationCalculator.getMinuteOptions());

        mDaysPicker.setAdapter(daysAdapter);
        mHourPicker.setAdapter(hoursAdapter);
        mMinsPicker.setAdapter(minsAdapter);
        int[] vals;
        // A stored duration of 0 counts as no duration, so the pickers start from the configured
        // default instead. That default is a minute count read with Long.parseLong, which throws
        // on a non-numeric value. Example: a default of 30 gives splitDuration 1,800,000 ms.
        if (presenter.getContentId(currentTune.getID()) != 0) {
            vals = durationCalculator.splitDuration(presenter.getContentId(currentTune.getID()));
        } else {
            vals = durationCalculator.splitDuration(TimeUnit.MINUTES.toMillis(Long.parseLong(Configuration.getManual_Profile_Tunes_Default_Duration())));
        }


        // vals holds days, hours and minutes in that order. Each value is used here as a position
        // and below as a value found by indexOf, so the two agree only when option i equals i.
        mDaysPicker.setSelection(vals[0]);
        mHourPicker.setSelection(vals[1]);
        mMinsPicker.setSelection(vals[2]);

        // indexOf returns -1 for a value that is not among the options, and the listeners treat -1
        // as a callback to skip.
        mDaysPicker.setTag(durationCalculator.getDayOptions().indexOf(vals[0]));
        mHourPicker.setTag(durationCalculator.getHourOptions().indexOf(vals[1]));
        mMinsPicker.setTag(durationCalculator.getMinuteOptions().indexOf(vals[2]));

        // This sets selectedDurationMillis and informs the presenter before any picker listener
        // exists, so the initial value does not go through onPlayRequested.
        updateDurationLabel(vals[0], vals[1], vals[2]);
        setupDurationPickerListeners();
    }

    /**
     * populates languages based on selected artist
     *
     * @param artistName
     */
    private void populateLanguages(String artistName) {
        languageTunes = durationCalculator.getSongsByArtist(allProfileTunes, artistName);
        languageAdapter = new ProfileLanguageSpinnerAdapter(getActivity(), languageTunes);
        mLanguageSpinner.setAdapter(languageAdapter);
        // Setting a new adapter moves the spinner to its first item, so the tag comes from that
        // item, and onLanguageSelected then makes it currentTune.
        mLanguageSpinner.setTag(languageTunes.indexOf(mLanguageSpinner.getSelectedItem()));
        onLanguageSelected();
        log.error("preview play rbt changed due to language spinner");
    }

    @Override
    public void onProfileLoaded() {
        presenter.refreshViews();
    }

    @Override
    public void showMinDurationError() {
        // The configured default duration is inserted into the minimum-duration message.
        showError(MessageFormat.format(getString(R.string.manual_profile_mininum_duration_validation),Configuration.getManual_Profile_Tunes_Default_Duration()));
    }

    /**
     * Rebuilds the voice and language spinners around currentTune, then the duration pickers, and
     * only then attaches the listeners. It runs on each data load and after a discard.
     */
    @Override
    public void onCoachMarkShown() {

        voiceNames = durationCalculator.getArtistNames(allProfileTunes);
        voiceAdapter = new ProfileSpinnerAdapter(getActivity(), voiceNames);

        mVoiceSpinner.setAdapter(voiceAdapter);
        mVoiceSpinner.setSelection(voiceNames.indexOf(currentTune.getPrimaryArtistName()));
        // The tag is read back from the item actually selected, so the first callback for this
        // position counts as no change.
        mVoiceSpinner.setTag(voiceNames.indexOf(mVoiceSpinner.getSelectedItem()));
        languageTunes = durationCalculator.getSongsByArtist(allProfileTunes, mVoiceSpinner.getSelectedItem().toString());
        languageAdapter = new ProfileLanguageSpinnerAdapter(getActivity(), languageTunes);
        mLanguageSpinner.setAdapter(languageAdapter);
        currentTune.getLanguage();
        mLanguageSpinner.setSelection(languageTunes.indexOf(currentTune));
        mLanguageSpinner.setTag(languageTunes.indexOf(mLanguageSpinner.getSelectedItem()));
        setupDurationPickers();
        // The listeners are attached after every setSelection above, so the initial selections are
        // compared against the tags just set.
        setupVoiceSpinnerListener();
        setupLanguageSpinnerListener();

        // With only one voice, or only one tune for that voice, there is nothing to choose, so
        // that spinner is disabled.
        if (voiceNames.size() == 1) {
            mVoiceSpinner.setEnabled(false);
        } else {
            mVoiceSpinner.setEnabled(true);
        }

        if (languageTunes.size() == 1) {
            mLanguageSpinner.setEnabled(false);
        } else {
            mLanguageSpinner.setEnabled(true);
        }

    }

    /**
     * Runs on a drop-down click and on any touch of the profile layout. It registers the update
     * and discard clicks, and when the drop-down is visible it decides which controls to reveal
     * from the user's current tone.
     */
    @Override
    public void onCoachMarkHidden() {
        mUpdateTune.setOnClickListener(this);
        mCancelTune.setOnClickListener(this);
        if (mDrop_down.getVisibility() == View.VISIBLE) {

            log.verbose("profile modification " + "- supported");

            // If the duration row is already open, this call closes it through onDataReady, so
            // repeated calls toggle it.
            if (mDurationLayout.getVisibility() == View.VISIBLE) {
                onDataReady();
            } else {

                UserRBTToneDTO dto = presenter.getCurrentUserTone();

                //profile set
                if (presenter.isSetAndActive()) {
                    // When the profile is set and the tone is active and set for special callers,
                    // extraLayout is shown instead of the duration row. Otherwise onResumeAction
                    // opens the row.
                    if (dto != null && dto.isActive() && dto.isSetForSpecialCallers()) {
                        extraLayout.setVisibility(View.VISIBLE);
                        // when special song is set
                    } else {
                        onResumeAction();
                    }
                }
                //normal song set
                else {
                    // When another song is active, the drop-down is hidden and the duration row
                    // stays closed.
                    if (dto != null && dto.isActive()) {
                        mDrop_down.setVisibility(View.GONE);
                    } else {
                        onResumeAction();
                    }
                }
            }
        } else {
            log.verbose("profile modification " + "-not supported");
        }

    }

    @Override
    public void onLanguageSelected() {
        // The outgoing tune becomes the discard target before currentTune changes below.
        originalTune = currentTune;

        // The lookup is for the outgoing tune. When no record exists, activeTone keeps its value
        // from an earlier call.
        if (((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(currentTune.getID()) != null) {
            activeTone = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(currentTune.getID());
        }
        log.error("setting previous dto " + currentTune.getTrackName());
        if (activeTone != null) {
            log.error("setting previous dto " + activeTone.getSongDetails().getTrackName());
            ((ProfileTunePresenter) presenter).setPreviousTone(activeTone);
        }
        // The tune is taken by position from languageTunes, so the spinner's adapter must be built
        // from that same list, as every adapter set in this class is.
        currentTune = languageTunes.get(mLanguageSpinner.getSelectedItemPosition());
        presenter.updateRingback(currentTune);

        // This opens the duration row and compares activeTone with the new tune to choose between
        // the update/cancel row and the callers button.
        onResumeAction();

        onPreviewReset();
        presenter.refreshViews();
    }

    @Override
    public void setImagePreviewHeight(float density) {
        // The density argument is used directly as a pixel height, truncated to int, for the
        // preview, main image and coach-mark layouts.
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mImagePreviewLayout.getLayoutParams().height = (int) (density);
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = (int) (density);
        mCoachMarkPreviewlayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mCoachMarkPreviewlayout.getLayoutParams().height = (int) (density);
    }


    /**
     * Called with split duration values by setupDurationPickers and with picker positions by
     * onPlayRequested. It stores the milliseconds, shows the text and passes the milliseconds to
     * the presenter.
     */
    public void updateDurationLabel(int days, int hours, int mins) {
        selectedDurationMillis = durationCalculator.daysHoursMinutesToMillis(days, hours, mins);
        String durationString = durationCalculator.formatDurationText(days, hours, mins);
        mProfileDurationSelected.setText(durationString);
        log.error("check dur " + durationString + " " + presenter.contentId);
        presenter.onPositionChanged(selectedDurationMillis);
    }

    @Override
    public void showError(String error) {
        // A null error shows the confirmation text built from the current picker positions, read
        // as days, hours and minutes.
        if (error == null) {
            super.showError(MessageFormat.format(getString(R.string.manual_profile_tunes_confirmation_text), ProfileTunesManager.formatDurationText(mDaysPicker.getSelectedItemPosition(), mHourPicker.getSelectedItemPosition(), mMinsPicker.getSelectedItemPosition())));
        } else {
            super.showError(error);
        }


    }

    @Override
    public void onCallerIdsSelected(HashMap<String, List<RingbackDTO>> groupData, RingbackDTO input) {
        // Stores the grouped tunes, loads input into the presenter, marks the content as a
        // ringback profile, then fills the labels and spinners.
        allProfileTunes = groupData;

        presenter.loadRingback(input);
        currentTune = input;
        languageIndex = new ArrayList<>(allProfileTunes.keySet()).indexOf(input.getLanguage());
        presenter.setProfileSubType(new ProfileSubType(ProfileSubType.SubType.RINGBACK_PROFILE));
        onPreviewReset();
        onCoachMarkShown();
        // This runs the pricing check that refreshPresenter put off while no ringback was set. The
        // flag is cleared first, so the check runs once for each deferral.
        if (forceLoadPricing) {
            forceLoadPricing = false;
            presenter.checkSubscriptionAndSet();
        }
    }


    @Override
    public void setPreviewHeightPx(int previewHeightPx) {
        // Same as setImagePreviewHeight, but it takes pixels directly and leaves the coach-mark
        // layout as it is.
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mImagePreviewLayout.getLayoutParams().height = previewHeightPx;
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = previewHeightPx;
    }

    public void onPlayRequested() {
        // The update/cancel row replaces the callers button only when the user already has an
        // active tone. The flag and the label update happen in either case.
        if(presenter.currentUserTone!=null&& presenter.currentUserTone.isActive()){
            updateCancelLayout.setVisibility(View.VISIBLE);
            mCallersButton.setVisibility(View.GONE);
        }

        durationChanged = true;
        // Positions are passed as days, hours and minutes, so positions 1, 2 and 30 are passed as
        // 1 day, 2 hours and 30 minutes.
        updateDurationLabel(mDaysPicker.getSelectedItemPosition(), mHourPicker.getSelectedItemPosition(), mMinsPicker.getSelectedItemPosition());
    }

    @Override
    public void onDataReady() {
        // Closes the duration and update/cancel rows and shows the callers button again. It is
        // used on update and by the toggle in onCoachMarkHidden.
        mDurationLayout.setVisibility(View.GONE);
        updateCancelLayout.setVisibility(View.GONE);
        mCallersButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshPresenter() {
        // With no ringback yet, pricing is deferred and setTuneData loads it instead.
        if (ringback != null) {
            super.refreshPresenter();
        } else {
            forceLoadPricing = true;
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (currentTune != null) {
            // The tune is loaded before the branch, so the presenter has it even while the group
            // is being fetched.
            presenter.loadRingback(currentTune);
        }

        if (allProfileTunes == null) {
            // With no grouped tunes from the arguments, a non-blank group id is passed to
            // presenter.onHint. Otherwise a lone currentTune is wrapped in a map keyed by its
            // artist, for example {artist: [tune]}.
            if (profileGroupId != null && !profileGroupId.trim().isEmpty()) {
                presenter.onHint(profileGroupId);
            } else {
                if (currentTune != null) {
                    List<RingbackDTO> songs = new ArrayList<>();
                    songs.add(currentTune);
                    allProfileTunes = new HashMap<>();
                    allProfileTunes.put(currentTune.getPrimaryArtistName(), songs);
                    onCallerIdsSelected(allProfileTunes, currentTune);
                }
            }
        } else {
            onCallerIdsSelected(allProfileTunes, currentTune);
        }
        BaselineApp.skipStartActivity = false;
        // Touches on the profile layout call onCoachMarkHidden, and onTouch returns false so the
        // touch is not consumed.
        mProfileTuneLayout.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own ids first, and the switch covers the three that this
        // fragment registers.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.drop_down:
                onCoachMarkHidden();
                break;
            case R.id.nametune_discard:
                revertToCurrentTune();
                break;
            case R.id.nametune_update:
                onDataReady();
                // pendingClick is set whether or not pricing has loaded. Without pricing, the
                // pricing status is shown instead of requesting the caller rule.
                presenter.pendingClick = Constants.ButtonClick.ALL_CALLERS;
                if (presenter.pricingLoaded) {
                    presenter.requestCallerRule();
                    // The analytics event differs only in its action string, depending on whether
                    // the screen was opened from My RBT.
                    if (fromMyRbt) {
                        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_my_rbt_profile_tune), getResources().getString(R.string.category_profile_update), getResources().getString(R.string.action_profile_update_detail_myrbt), ringback.getTrackName() + " - " + ringback.getID());
                    } else {
                        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_my_rbt_profile_tune), getResources().getString(R.string.category_profile_update), getResources().getString(R.string.action_profile_update_detail), ringback.getTrackName() + " - " + ringback.getID());
                    }
                } else {
                    showPricingStatus(presenter.pricingError);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here because onCreateView writes presenter.shareMessage right
        // after the base view is created.
        presenter = new ProfileTunePresenter(this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound fields below are used straight after this call, so the base class must have
        // inflated and bound the layout.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        multiplePricingLayout.setVisibility(View.GONE);
        mProfileTuneLayout.setVisibility(View.VISIBLE);
        mCallersButton.setVisibility(View.VISIBLE);
        durationCalculator = ProfileTuneHelper.getInstance();
        Bundle args = getArguments();
        if (args != null) {
            allProfileTunes = (HashMap) args.getSerializable("allprofiletunes");
            currentTune = (RingbackDTO) args.getSerializable("trackDetails");
            // originalTune starts equal to currentTune, so a discard has a target before any
            // change.
            originalTune = currentTune;

            profileGroupId = args.getString("profile_group_id");
            presenter.shareMessage = profileGroupId;
            imagePath = args.getString("profile_img_path");
        }
        return rootView;
    }


    @Override

    public boolean onTouch(View v, MotionEvent event) {
        onCoachMarkHidden();
        return false;
    }

    @Override
    public void onResumeAction() {

        mDurationLayout.setVisibility(View.VISIBLE);
        if (activeTone != null && activeTone.isActive()) {
            UserRBTToneDTO currentTone = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(currentTune.getID());
            if (activeTone.getSongId() != Long.valueOf(currentTune.getID())) {
                if (currentTone != null && currentTone.isActive()&&!durationChanged) {
                    updateCancelLayout.setVisibility(View.GONE);
                    mCallersButton.setVisibility(View.VISIBLE);
                } else {
                    updateCancelLayout.setVisibility(View.VISIBLE);
                    mCallersButton.setVisibility(View.GONE);
                }

            } else {
                if (durationChanged) {
                    updateCancelLayout.setVisibility(View.VISIBLE);
                    mCallersButton.setVisibility(View.GONE);
                } else {
                    updateCancelLayout.setVisibility(View.GONE);
                    mCallersButton.setVisibility(View.VISIBLE);
                }

            }

        } else {
            updateCancelLayout.setVisibility(View.GONE);
            mCallersButton.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onPreviewReset() {
        mGenderLayout.setVisibility(View.VISIBLE);
        mTimeDurationLayout.setVisibility(View.VISIBLE);
        mProfileLanguageLayout.setVisibility(View.VISIBLE);
        mProfileVoiceSelected.setText(currentTune.getPrimaryArtistName());
        // A language key is first mapped to its ISO code when one exists, and the code is then
        // mapped back to a key for display. When no key is found, the raw value is shown.
        String originalLanguage = currentTune.getLanguage();
        if (BaselineApp.getInstance().getIsoFromLanguageKey(originalLanguage) != null) {
            originalLanguage = BaselineApp.getInstance().getIsoFromLanguageKey(originalLanguage);
        }
        mProfileLanguageSelected.setText(BaselineApp.getInstance().getLanguageKeyFromIso(originalLanguage) != null ? BaselineApp.getInstance().getLanguageKeyFromIso(originalLanguage) : originalLanguage);
        // The label shows the presenter's contentId after a duration change or when no active tone
        // exists. Otherwise it shows the stored duration for the active tone's song.
        if (activeTone != null && activeTone.isActive()) {
            if (durationChanged) {
                mProfileDurationSelected.setText(durationCalculator.formatDuration(presenter.contentId));
            } else {
                mProfileDurationSelected.setText(durationCalculator.formatDuration(presenter.getContentId(String.valueOf(activeTone.getSongId()))));
            }

        } else {
            mProfileDurationSelected.setText(durationCalculator.formatDuration(presenter.contentId));
        }

        mDrop_down.setOnClickListener(this);

    }
}
