/*
 * Runs the name tune detail screen, where a user picks which language version of a name tune to
 * set and, where offered, one of several prices. onCreate reads the tune list, the chosen tune and
 * a user-history flag from the launching intent. It hands the tune to the presenter and then
 * either shows the list or asks the presenter for it. The presenter works with this screen through
 * the RingbackListView methods, such as showNameTunes and showMultiplePricingList. The language
 * spinner's positions follow the order of nameTunes, and originalDto keeps the launch tune so
 * changes can be discarded. Coach mark layouts swallow touches while visible, and the bookmark one
 * stays until a preference flag records its dismissal.
 */
package com.vallevel.rbt.baseline.detailedmvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.bookmark.MultiplePricingAdapter;
import com.vallevel.rbt.baseline.bookmark.MultiplePricingUIDTO;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.coachmarks.fragments.CircleOverlayView;
import com.vallevel.rbt.baseline.coachmarks.fragments.CoachMarkKeys;
import com.vallevel.rbt.baseline.customdialog.CongratulationDialogFragment;
import com.vallevel.rbt.baseline.customdialog.CongratulationDialogManager;
import com.vallevel.rbt.baseline.detailedmvp.presenter.SongDetailPresenter;
import com.vallevel.rbt.baseline.detailedmvp.views.RingbackListView;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.custom.SpinnerLayout;
import com.vallevel.rbt.baseline.ui.support.SpinnerAdapter;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used for
 * setting name tunes
 */

public class NameTuneSingleActivity extends BaseSingleContentActivity implements View.OnClickListener, View.OnTouchListener, MultiplePricingAdapter.OnPricingItemClickListener, RingbackListView {

    DebugLogger logger = DebugLogger.forClass(NameTuneSingleActivity.class);
    @Bind(R.id.profile_language_layout)
    SpinnerLayout mProfileLanguageLayout;
    @Bind(R.id.profile_tunes_layout)
    RelativeLayout mProfileTuneLayout;
    @Bind(R.id.profile_gender_layout)
    SpinnerLayout mGenderLayout;
    @Bind(R.id.profile_duration_layout)
    SpinnerLayout mTimeDurationLayout;
    @Bind(R.id.duration_layout)
    RelativeLayout mDurationLayout;
    @Bind(R.id.p_voice)
    Spinner mVoiceSpinner;
    @Bind(R.id.profile_language)
    Spinner mLanguageSpinner;
    @Bind(R.id.profile_voice_selected)
    CustomTextView mProfileVoiceSelected;
    @Bind(R.id.profile_language_selected)
    CustomTextView mNameTuneLanguageSelected;
    @Bind(R.id.daysSpinnerPicker)
    Spinner mDaysPicker;
    @Bind(R.id.hoursSpinnerPicker)
    Spinner mHourPicker;
    @Bind(R.id.minsSpinnerPicker)
    Spinner mMinsPicker;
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
    @Bind(R.id.coachmark_layout)
    RelativeLayout mCoachMarkLayout;
    @Bind(R.id.coach_mark_pw_spinner)
    ProgressWheelIndicator mCoachMarkProgressWheelIndicator;
    @Bind(R.id.coach_preview)
    ImageView mCoachPreviewImageView;
    @Bind(R.id.btnOkCoachMark)
    Button mBtnOkCoachMark;
    @Bind(R.id.coach_mark_preview_layout)
    RelativeLayout mCoachMarkPreviewlayout;
    @Bind(R.id.relative_single_content_coachmark_download_count)
    @Nullable
    RelativeLayout downloadCOuntCoachmarkLayout;
    @Bind(R.id.btn_ok_coachmark_download_count)
    @Nullable
    Button OkButtonDownloadCountCoachMark;

    @Bind(R.id.txt_coachmark_download_count)
    @Nullable
    TextView downloadCountCoachMarkText;
    @Bind(R.id.relative_single_content_coachmark_bookmark)
    RelativeLayout bookmarkCoachmarkLayout;
    @Bind(R.id.cicleOverlay_bookmark)
    CircleOverlayView circleOverlayViewBookmark;
    @Bind(R.id.btn_ok_coachMark_bookmark)
    @Nullable
    Button OkButtonBookmarkCoachMark;
    @Bind(R.id.imgViewArrowCoachMark)
    ImageView bookmarkCOachmarkArrow1;
    @Bind(R.id.imgViewArrowCoachMark2)
    ImageView bookmarkCOachmarkArrow2;
    @Bind(R.id.imgViewArrowCoachMark3)
    ImageView bookmarkCOachmarkArrow3;
    /**
     * selectedDto is the tune currently shown and acted on. originalDto keeps the tune the screen
     * was opened with, so discardChanges can go back to it.
     */
    public RingbackDTO selectedDto;
    public RingbackDTO originalDto;
    @Bind(R.id.tv_selected_price)
    @Nullable
    TextView selectedPriceDetailTextView;
    @Bind(R.id.setForTextContainer)
    LinearLayout setForTextContainer;
    @Bind(R.id.button_special_callers)
    RelativeLayout specialCallerButtonContainer;
    private SpinnerAdapter languageAdapter;
    private ProfileTuneHelper displayHelper;
    /**
     * The user's tone found for the tune that was selected before a language switch. It is only
     * replaced when a lookup finds one, so it can still hold a tone from an earlier switch.
     */
    private UserRBTToneDTO previousTone;
    /**
     * The language versions of the tune. Their order defines the positions of the language
     * spinner.
     */
    private List<RingbackDTO> nameTunes;
    private UserRBTToneDTO selectedTone;
    /**
     * When true, the language cannot be changed from the profile row: its touch listener is
     * removed and the drop-down click does nothing.
     */
    private boolean isUserHistory = false;
    private LinearLayoutManager pricingLayoutManager;
    /**
     * The same entries whose selected flags onPricingPicked rewrites before asking pricingAdapter
     * to redraw.
     */
    private ArrayList<MultiplePricingUIDTO> pricingList;
    private MultiplePricingAdapter pricingAdapter;
    private MultiplePricingUIDTO selectedPricing;

    @Nullable
    @Bind(R.id.multiple_pricing_recycler_view)
    public RecyclerView mMultiplePricingRecylerView;

    /**
     * Goes back to the tune the screen opened with, found in nameTunes by a case-insensitive ID
     * match. The last match wins, and with no match selectedDto is left as it is. It then
     * refreshes the presenter and the profile row and hides the update/cancel bar. Nothing happens
     * when originalDto is null.
     */
    private void discardChanges() {
        if (originalDto != null) {
            for (int i = 0; i < nameTunes.size(); i++) {
                if (nameTunes.get(i).getID().equalsIgnoreCase(originalDto.getID()))
                    selectedDto = nameTunes.get(i);
            }
            presenter.updateRingback(selectedDto);
            setupProfileLayout();
            hideUpdateCancelLayout();
        }
    }

    /**
     * Returns the overlay's x position in pixels: the screen width, less 50dp for each true flag,
     * less a further 30dp. For example, if dpToPx(50) gives 150 and dpToPx(30) gives 90 on a
     * 1080-pixel-wide screen, one true flag yields 1080 - 150 - 90 = 840.
     */
    private int getCoachMarkX(boolean first, boolean second) {

        int result = 0;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (first) {
            result = result + ProfileTuneHelper.getInstance().dpToPx(50.0F);
        }

        if (second) {
            result = result + ProfileTuneHelper.getInstance().dpToPx(50.0F);
        }
        return dm.widthPixels - result - ProfileTuneHelper.getInstance().dpToPx(30.0F);

    }

    /**
     * Picks the arrow by how many flags are true: none shows arrow 1, one shows arrow 2, both show
     * arrow 3. It only makes one arrow visible and hides none of the others.
     */
    private void showCoachMarkArrow(boolean first, boolean second) {
        if (!first && !second) {
            bookmarkCOachmarkArrow1.setVisibility(View.VISIBLE);
        } else if (first && second) {
            bookmarkCOachmarkArrow3.setVisibility(View.VISIBLE);
        } else {
            bookmarkCOachmarkArrow2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only ever shows the layout; passing false leaves its visibility as it was.
     */
    private void showExtraLayout(boolean result) {

        if (result) {
            extraLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the language of the selected tune
     */
    public void updateLanguageText() {

        // The stored language may be a language key or an ISO code. When it maps to an ISO code it
        // is converted first, so both forms reach the display lookup as an ISO code where
        // possible. If no display key exists for it, the raw code is shown instead.
        String lanCode = selectedDto.getLanguage();
        if (BaselineApp.getInstance().getIsoFromLanguageKey(lanCode) != null)
            lanCode = BaselineApp.getInstance().getIsoFromLanguageKey(lanCode);
        mNameTuneLanguageSelected.setText(BaselineApp.getInstance().getLanguageKeyFromIso(lanCode) == null ? lanCode : BaselineApp.getInstance().getLanguageKeyFromIso(lanCode));
        // The subtitle gets the same text as the language label.
        mSingleContentSubTitle.setText(BaselineApp.getInstance().getLanguageKeyFromIso(lanCode) != null ? BaselineApp.getInstance().getLanguageKeyFromIso(lanCode) : lanCode);
    }

    /**
     * The coach mark is shown only while the bookmark feature is on and its preference flag is
     * unset. The OK button sets that flag, so it keeps appearing until the user dismisses it once.
     */
    public void showBookmarkCoachMark() {
        boolean bookMarkShown = SharedPrefProvider.getInstance(this).getSharedBoolean(CoachMarkKeys.screenShownForBookmark, false);
        if (new AppFeatureFlags().isBookmarkFeatureEnabled() && !bookMarkShown) {
            // The share button's visibility decides both how far the circle moves left and which
            // arrow is shown, because the same value is passed as the second flag to both helpers.
            boolean first = mShareButton.getVisibility() == View.VISIBLE ? true : false;
            circleOverlayViewBookmark.setxLoc(getCoachMarkX(false, first));
            circleOverlayViewBookmark.setYLoc(80);
            bookmarkCoachmarkLayout.setVisibility(View.VISIBLE);
            OkButtonBookmarkCoachMark.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    bookmarkCoachmarkLayout.setVisibility(View.GONE);
                    SharedPrefProvider.getInstance(NameTuneSingleActivity.this).writeSharedBooleanValue(CoachMarkKeys.screenShownForBookmark, true);

                }
            });

            // consume touches so the views below the coach mark stay inactive
            bookmarkCoachmarkLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            showCoachMarkArrow(false, first);
        }
    }

    public void openLanguagePicker() {
        // performClick makes the spinner open its list of choices as if the user had tapped it.
        mLanguageSpinner.performClick();
    }

    /**
     * Besides the image areas, this also gives the coach mark preview the same height as the image
     * preview. setImageLayoutHeight leaves the coach mark preview unchanged.
     */
    @Override
    public void setPreviewLayoutHeight(float height) {
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mImagePreviewLayout.getLayoutParams().height = (int) height;
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = (int) height;

        mCoachMarkPreviewlayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mCoachMarkPreviewlayout.getLayoutParams().height = (int) height;
    }

    @Override
    public void setImageLayoutHeight(int imageHeight2) {
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mImagePreviewLayout.getLayoutParams().height = imageHeight2;
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = imageHeight2;
    }

    /**
     * After this call exactly one of the single price block and the multi-price strip is visible.
     */
    public void showPricingLayout(boolean show) {
        if (show) {
            mPricingInfoLayout.setVisibility(View.GONE);
            multiplePricingLayout.setVisibility(View.VISIBLE);
        } else {
            multiplePricingLayout.setVisibility(View.GONE);
            mPricingInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The presenter is assigned before super.onCreate, so it already exists while the base
        // class's onCreate runs.
        presenter = new SongDetailPresenter(this, this);
        super.onCreate(bundle);
        // Registration counts as skipped only when the stored SKIPPED_REG setting equals TRUE,
        // ignoring case.
        boolean skippedReg = UserSettingsDataSource.getInstance(DeviceUtils.context).getUserSettings("SKIPPED_REG").getValue().equalsIgnoreCase("TRUE") ? true : false;
        // Subscribed users have the set-for text and the special caller button hidden when this
        // feature flag is on. Everyone else sees both.
        if (new AppFeatureFlags().isHidePricingInfoAfterSelectionEnabled() && presenter.tuneInteractor.isSubscribed()) {
            setForTextContainer.setVisibility(View.GONE);
            specialCallerButtonContainer.setVisibility(View.GONE);
        } else {
            setForTextContainer.setVisibility(View.VISIBLE);
            specialCallerButtonContainer.setVisibility(View.VISIBLE);
        }

        // The combo pricing shows only when the feature is on, the user can be cross-sold (the
        // presenter then loads a list of prices, not one), and registration was not skipped.
        boolean showCombo = AppFeatureFlags.isMultiplePricingOnPrebuyScreenNewUserSupported() && presenter.tuneInteractor.isCrossSellEligible() ?
                (skippedReg == true ? false : true) : false;

        if (showCombo)
            showPricingLayout(true);
        else
            showPricingLayout(false);

        mProfileTuneLayout.setVisibility(View.VISIBLE);
        displayHelper = ProfileTuneHelper.getInstance();
        Intent intent = getIntent();
        Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screen_nametune_detail));
        if (intent != null) {
            // nameTunes stays null if its extra is missing. originalDto refers to the same object
            // as selectedDto at this point.
            nameTunes = (List<RingbackDTO>) intent.getSerializableExtra("name_tunes_list");
            selectedDto = (RingbackDTO) intent.getSerializableExtra("trackDetails");
            originalDto = selectedDto;
            isUserHistory = intent.getBooleanExtra("is_user_history", false);
        }
        if (selectedDto != null) {
            // Only a tune passed in the intent is loaded and laid out here.
            presenter.loadRingback(selectedDto);
            setupProfileLayout();
        }

        // There are three ways to get the tune list. The passed list is used if it has entries.
        // Otherwise, with a track name, the presenter is asked through onHint, or when from
        // history the single passed tune is used. Failing both, the presenter is asked by tune ID.
        if (nameTunes != null && !nameTunes.isEmpty()) {
            showNameTunes(nameTunes);
        } else if (selectedDto.getTrackName() != null && !selectedDto.getTrackName().isEmpty()) {
            if (!isUserHistory) {
                presenter.onHint(selectedDto.getTrackName());
            } else {
                // From history the list holds just this tune, and showNameTunes is not called
                // here, so the language spinner is not set up in this branch.
                nameTunes = new ArrayList<>();
                nameTunes.add(selectedDto);
            }
        } else {
            presenter.onMessage(selectedDto.getID());
        }


        mLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The tag holds the last position seen. A tag of -1, or an unchanged position, is
                // ignored, and the tag is updated either way, so -1 suppresses only one callback.
                // This keeps the selection made in setupLanguageSpinner from counting as a user
                // change.
                if (((int) mLanguageSpinner.getTag()) != -1 && ((int) mLanguageSpinner.getTag()) != position) {
                    languageAdapter.setSelectedPosition(position);
                    onLanguageSelected();
                }
                mLanguageSpinner.setTag(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        presenter.checkSubscriptionAndSet();
        // consume touches so the views below the coach mark stay inactive
        mCoachMarkLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void showSongDetails(RingbackDTO ringbackDTO) {
        super.showSongDetails(ringbackDTO);
    }

    @Override
    public void showSelectedPricing(MultiplePricingUIDTO detailedMultiplePricingUIDTO) {
        // Stores the chosen price, passes it to the presenter and shows its description. Unlike
        // onPricingPicked, it leaves the list's selected flags untouched.
        selectedPricing = detailedMultiplePricingUIDTO;
        presenter.selectPricingOption(detailedMultiplePricingUIDTO);
        selectedPriceDetailTextView.setText(detailedMultiplePricingUIDTO.getDescriptionText());

    }

    @Override
    public void showMultiplePricingList(ArrayList<MultiplePricingUIDTO> mMultiplePricingList) {
        // Hides pricingInfoContainer, not the mPricingInfoLayout that showPricingLayout toggles,
        // then fills a horizontal strip with the prices. This activity is passed to the adapter as
        // its listener.
        pricingInfoContainer.setVisibility(View.GONE);
        multiplePricingLayout.setVisibility(View.VISIBLE);

        pricingLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        mMultiplePricingRecylerView.setLayoutManager(pricingLayoutManager);
        pricingList = mMultiplePricingList;
        pricingAdapter = new MultiplePricingAdapter(DeviceUtils.context, pricingList, this);
        mMultiplePricingRecylerView.setAdapter(pricingAdapter);
    }

    @Override
    public void showBookmarkState(boolean bookmarked) {

    }

    @Override
    public void showNameTunes(List<RingbackDTO> tuneList) {

        // A default tune is taken only when neither a list nor a tune has been set yet, and in
        // that case tuneList must not be empty. An existing selectedDto is kept even if it is not
        // in the new list.
        if (nameTunes == null && selectedDto == null) {
            selectedDto = tuneList.get(0);
        }
        nameTunes = tuneList;
        presenter.setProfileSubType(new ProfileSubType(ProfileSubType.SubType.RINGBACK_NAMETUNE));
        updateLanguageText();
        // The spinner is rebuilt only after selectedDto is settled, because its starting position
        // is the index of selectedDto.
        setupLanguageSpinner();


    }

    @Override
    public void onTuneSetSuccess() {
        showProgress2(false);
        // When the presenter reports that a purchase was needed, the congratulation dialog is
        // shown; otherwise the tune purchase dialog is. Both report back to
        // CongratulationDialogHandler.
        if (presenter.purchaseRequired) {
            CongratulationDialogManager.getInstance().showCongratulationDialog(this, new NameTuneSingleActivity.CongratulationDialogHandler());
        } else {
            CongratulationDialogManager.getInstance().showTunePurchaseDialog(this, new NameTuneSingleActivity.CongratulationDialogHandler());
        }

    }

    @Override
    public void updateActionLayoutVisibility() {
        // The update/cancel bar appears only when three things hold: the user had an active tone
        // before the switch, the newly selected tune has a different song id, and that tune is not
        // already an active tone of the user. For example, with an active tone for song 101,
        // picking tune 205 (not active) shows the bar, and picking 101 again hides it.
        UserRBTToneDTO rbtToneSong = null;
        if (previousTone != null && previousTone.isActive()) {
            rbtToneSong = ((BaselineApp) (DeviceUtils.context)).getUserRbtToneList().getRBTToneForSong(selectedDto.getID());
            // The selected ID is parsed as a long here, so it has to be numeric.
            if (previousTone.getSongId() != Long.valueOf(selectedDto.getID())) {
                if (rbtToneSong != null && rbtToneSong.isActive()) {
                    updateCancelLayout.setVisibility(View.GONE);
                } else
                    updateCancelLayout.setVisibility(View.VISIBLE);
            } else updateCancelLayout.setVisibility(View.GONE);
        } else {
            updateCancelLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void hideUpdateCancelLayout() {

        updateCancelLayout.setVisibility(View.GONE);

    }

    @Override
    public void setupProfileLayout() {
        // Name tunes use only the language row; the gender and duration rows stay hidden. This
        // runs from both onCreate and discardChanges, so the listeners are set again on each call.
        mGenderLayout.setVisibility(View.GONE);
        mTimeDurationLayout.setVisibility(View.GONE);
        mProfileLanguageLayout.setVisibility(View.VISIBLE);
        updateLanguageText();
        mDrop_down.setOnClickListener(this);
        mUpdateTune.setOnClickListener(this);
        mCancelTune.setOnClickListener(this);
        // From history the language row gets no touch listener, which matches the history check in
        // onClick's drop_down case.
        if (!isUserHistory) mProfileLanguageLayout.setOnTouchListener(this);
        else mProfileLanguageLayout.setOnTouchListener(null);
    }

    @Override
    public void setupLanguageSpinner() {
        List<String> languageList = new ArrayList<>();
        // One label is added per tune in list order, so a spinner position is also an index into
        // nameTunes. Two tunes with the same language give two identical labels.
        for (RingbackDTO tune : nameTunes) {
            languageList.add(BaselineApp.getInstance().getLanguageKeyFromIso(tune.getLanguage()) == null ? tune.getLanguage() : BaselineApp.getInstance().getLanguageKeyFromIso(tune.getLanguage()));
        }
        languageAdapter = new SpinnerAdapter(this, languageList);
        mLanguageSpinner.setAdapter(languageAdapter);
        // indexOf relies on RingbackDTO equality to find the current tune's position.
        mLanguageSpinner.setSelection(nameTunes.indexOf(selectedDto));
        mLanguageSpinner.setTag(nameTunes.indexOf(mLanguageSpinner.getSelectedItem()));
        // With only one language there is nothing to switch to, so the spinner is disabled and the
        // drop-down hidden. A hidden drop-down also makes toggleDurationLayout do nothing.
        if (languageList.size() == 1) {
            mLanguageSpinner.setEnabled(false);
            mDrop_down.setVisibility(View.GONE);
        }

    }


    @Override
    public void toggleDurationLayout() {
        // The drop-down's visibility stands for whether the profile can be changed; only then does
        // the duration block toggle.
        if (mDrop_down.getVisibility() == View.VISIBLE) {
            logger.verbose("profile modification - supported");
            if (mDurationLayout.getVisibility() == View.VISIBLE) {
                mDurationLayout.setVisibility(View.GONE);
            } else mDurationLayout.setVisibility(View.VISIBLE);
        } else
            logger.verbose("profile modification -not supported");

    }

    @Override
    public void onLanguageSelected() {
        // Captures the user's tone for the tune selected before the switch. This must happen
        // before selectedDto is replaced, because the lookup uses its ID.
        if (((BaselineApp) (DeviceUtils.context)).getUserRbtToneList().getRBTToneForSong(selectedDto.getID()) != null) {
            previousTone = ((BaselineApp) (DeviceUtils.context)).getUserRbtToneList().getRBTToneForSong(selectedDto.getID());
        }
        if (previousTone != null) {
            logger.error("setting previous dto " + previousTone.getSongDetails().getTrackName());
            presenter.setUserTone(previousTone);
        }
        // Reads the new tune by spinner position, relying on the list order built in
        // setupLanguageSpinner.
        selectedDto = nameTunes.get(mLanguageSpinner.getSelectedItemPosition());
        updateLanguageText();
        presenter.updateRingback(selectedDto);
        // Must run after selectedDto changes, since it compares previousTone with the newly
        // selected tune.
        updateActionLayoutVisibility();
        presenter.updateBookmarkState();

    }

    @Override
    public void onClick(View view) {
        // The base class handles its own buttons first; this switch only reacts to this screen's
        // ids.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnOkCoachMark:
                mCoachMarkLayout.setVisibility(View.GONE);
                // Records the autoplay coach mark as seen, then goes straight on to the bookmark
                // coach mark, so the two appear one after the other.
                SharedPrefProvider.getInstance(this).writeSharedBooleanValue(CoachMarkKeys.autoplay, true);
                showBookmarkCoachMark();
                break;
            case R.id.nametune_update:
                hideUpdateCancelLayout();
                // The pending action is set before onDetach is called. The analytics event records
                // the tune's name and ID and uses a different action depending on isFromMyRbt.
                presenter.pendingClick = Constants.ButtonClick.ALL_CALLERS;
                presenter.onDetach();
                if (isFromMyRbt)
                    Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail), getResources().getString(R.string.category_nametune_update), getResources().getString(R.string.action_nametune_update_detail_myrbt), trackDto.getTrackName() + " - " + trackDto.getID());
                else
                    Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail), getResources().getString(R.string.category_nametune_update), getResources().getString(R.string.action_nametune_update_detail), trackDto.getTrackName() + " - " + trackDto.getID());
                break;
            case R.id.nametune_discard:
                discardChanges();
                break;
            case R.id.drop_down:
                // When a tune can be set and the current tone is set for special callers, the
                // extra layout is shown instead of the language picker, and the method returns
                // early.
                if (!isUserHistory) {
                    presenter.stopPreview();
                    selectedTone = presenter.getCurrentUserTone();
                    if (presenter.canSetTune() && selectedTone != null && selectedTone.isSetForSpecialCallers()) {
                        showExtraLayout(true);
                        return;
                    }
                    openLanguagePicker();
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Runs the same check as the drop_down click but without the history test, because this
        // listener is only registered when not from history. Returning false leaves the touch
        // unconsumed.
        selectedTone = presenter.getCurrentUserTone();
        presenter.stopPreview();
        if (presenter.canSetTune() && selectedTone != null && selectedTone.isSetForSpecialCallers()) {
            showExtraLayout(true);
            return false;
        }
        openLanguagePicker();
        return false;
    }

    @Override
    public void onPricingPicked(MultiplePricingUIDTO mPricingPickedObject) {
        // Marks as selected only the entries whose catalog subscription ID matches the picked one,
        // ignoring case, and clears the rest before redrawing the list. The presenter and the
        // description text receive the same choice as in showSelectedPricing.
        selectedPricing = mPricingPickedObject;
        presenter.selectPricingOption(selectedPricing);
        selectedPriceDetailTextView.setText(selectedPricing.getDescriptionText());
        for (MultiplePricingUIDTO multiplePricingUIDTO : pricingList) {
            if (multiplePricingUIDTO.getCatalogSubscriptionId().equalsIgnoreCase(mPricingPickedObject.getCatalogSubscriptionId())) {
                multiplePricingUIDTO.setSelected(true);
            } else {
                multiplePricingUIDTO.setSelected(false);
            }
        }
        pricingAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the dialog buttons after a tune is set. Cancel only hides the progress indicator,
     * continue also opens the home screen, and the contest banner does nothing.
     */
    private class CongratulationDialogHandler implements CongratulationDialogFragment.CongratulationDialogListener {

        @Override
        public void onCongratulationDialogFragmentClickCancel() {

            showProgress2(false);
        }

        @Override
        public void onCongratulationDialogFragmentClickContinue() {
            showProgress2(false);
            openHomeActivity();
        }

        @Override
        public void onCongratulationDialogFragmentClickContestBanner() {

        }
    }

}
