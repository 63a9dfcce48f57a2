/*
 * Shows one name tune in detail and lets the user switch between its language variants, preview
 * it, and set or discard it, with the presenter doing the loading and tune work. onCreate builds
 * the SongDetailPresenter. onCreateView then reads the tune and its variant list from the
 * arguments, loads the tune, and fills the language spinner through showRingbackList and
 * onCoachMarkShown. Picking a language moves currentDto to that variant, and onResumeAction offers
 * update/cancel when the user's tone for the previous variant is active. Discard returns to
 * trackDetails, while update hands off to the presenter. currentDto, nameTunesList and
 * previousTone are shared by these methods and must be set before the spinner callbacks run.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.vallevel.rbt.baseline.coachmarks.fragments.CoachMarkKeys;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneHelper;
import com.vallevel.rbt.baseline.detailedmvp.presenter.SongDetailPresenter;
import com.vallevel.rbt.baseline.detailedmvp.views.RingbackListView;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.custom.SpinnerLayout;
import com.vallevel.rbt.baseline.ui.support.SpinnerAdapter;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's RingbackListView and as the click, touch and pricing-click listener
 * for its own views, so most methods here are callbacks entered from the presenter, the spinner or
 * the pricing adapter.
 */
public class NameTuneSingContentFragment extends BaseSingleContentFragment implements View.OnClickListener, View.OnTouchListener, RingbackListView, MultiplePricingAdapter.OnPricingItemClickListener {
    /**
     * The tune the screen was opened with, taken from the arguments; updateSelectedTrack uses its
     * ID to return to it.
     */
    public RingbackDTO trackDetails;
    /**
     * The variant currently shown and handed to the presenter; it is replaced when a language is
     * picked or on discard.
     */
    public RingbackDTO currentDto;
    DebugLogger log = DebugLogger.forClass(NameTuneSingContentFragment.class);
    /**
     * Shown by showExtraLayout when the current tone is set for special callers, in place of
     * opening the language list.
     */
    @Bind(R.id.red_layout)
    RelativeLayout extraLayout;
    /**
     * Update/cancel bar; onResumeAction decides its visibility and onDataReady hides it.
     */
    @Bind(R.id.update_cancel_tunes)
    RelativeLayout updateCancelLayout;
    @Bind(R.id.profile_tunes_layout)
    RelativeLayout mProfileTuneLayout;
    @Bind(R.id.nametune_update)
    CustomTextView mUpdateTune;
    @Bind(R.id.nametune_discard)
    CustomTextView mCancelTune;
    @Bind(R.id.setForTextContainer)
    LinearLayout setForTextContainer;
    @Bind(R.id.button_special_callers)
    RelativeLayout specialCallerButtonContainer;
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
    @Nullable
    @Bind(R.id.multiple_pricing_recycler_view)
    public RecyclerView mMultiplePricingRecylerView;
    @Nullable
    @Bind(R.id.multiple_pricing)
    ViewGroup multiplePricingLayout;
    @Nullable
    @Bind(R.id.tv_selected_price)
    TextView selectedPriceDetailTextView;
    private SpinnerAdapter languageAdapter;
    private List<RingbackDTO> nameTunesList; //all nametunes list here revieved and saved here
    private ProfileTuneHelper contentHelper;
    @Bind(R.id.profile_language)
    Spinner mLanguageSpinner;
    @Bind(R.id.drop_down)
    SpinnerLayout mDrop_down;
    @Bind(R.id.profile_language_layout)
    SpinnerLayout mProfileLanguageLayout;
    @Bind(R.id.profile_language_selected)
    CustomTextView mNameTuneLanguageSelected;
    @Bind(R.id.profile_gender_layout)
    SpinnerLayout mGenderLayout;
    @Bind(R.id.profile_duration_layout)
    SpinnerLayout mTimeDurationLayout;
    @Bind(R.id.duration_layout)
    RelativeLayout mDurationLayout;
    @Bind(R.id.p_voice)
    Spinner mVoiceSpinner;
    @Bind(R.id.profile_voice_selected)
    CustomTextView mProfileVoiceSelected;
    @Bind(R.id.minsSpinnerPicker)
    Spinner mDaysPicker, mHourPicker, mMinsPicker;
    @Bind(R.id.profile_duration_selected)
    CustomTextView mProfileDurationSelected;
    /**
     * previousTone is the user's tone for the variant shown before the last language change, and
     * it keeps its old value when no tone is found. profileTone is the presenter's current user
     * tone, re-read on each drop-down click or language-layout touch.
     */
    private UserRBTToneDTO previousTone, profileTone;

    private LinearLayoutManager pricingLayoutManager;
    private MultiplePricingAdapter pricingAdapter;
    private MultiplePricingUIDTO selectedPricing;
    /**
     * The list given to the pricing adapter; onPricingPicked rewrites its selected flags in place.
     */
    private ArrayList<MultiplePricingUIDTO> pricingList;
    /**
     * Restores the screen to the opened tune. It scans nameTunesList for an entry whose ID equals
     * trackDetails' ID ignoring case, keeping the last match, and leaves currentDto unchanged when
     * none matches. It then reloads the presenter, resets labels and listeners, and hides the
     * update/cancel bar through onDataReady. Nothing happens when trackDetails is null.
     */
    private void updateSelectedTrack() {
        if (trackDetails != null) {
            for(int i=0;i<nameTunesList.size();i++){
                if(nameTunesList.get(i).getID().equalsIgnoreCase(String.valueOf(trackDetails.getID())))
                    currentDto=nameTunesList.get(i);
            }
            presenter.updateRingback(currentDto);
            onPlayerReset();
            onDataReady();

        }

    }

    /**
     * Only ever reveals the layout; passing false leaves the visibility as it was.
     */
    private void showExtraLayout(boolean value) {
        if (value) {
            extraLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fills the language spinner with one label per variant, in list order, so spinner position i
     * maps to nameTunesList.get(i); onLanguageSelected relies on this. Each label is the language
     * key mapped from the variant's ISO code, or the raw language value when no mapping exists.
     */
    @Override
    public void onCoachMarkShown() {
        List<String> nameTunesLanguage = new ArrayList<String>();
        for (RingbackDTO dto : nameTunesList)
            nameTunesLanguage.add(BaselineApp.getInstance().getLanguageKeyFromIso(dto.getLanguage())==null?dto.getLanguage():BaselineApp.getInstance().getLanguageKeyFromIso(dto.getLanguage()));
        languageAdapter = new SpinnerAdapter(getActivity(), nameTunesLanguage);

        mLanguageSpinner.setAdapter(languageAdapter);
        mLanguageSpinner.setSelection(nameTunesList.indexOf(currentDto));
        // The tag records the last position the item-selected listener has seen. Here it holds
        // whatever nameTunesList.indexOf gives for the selected item, and a value of -1 makes the
        // next callback only record the position instead of switching tunes.
        mLanguageSpinner.setTag(nameTunesList.indexOf(mLanguageSpinner.getSelectedItem()));


        // With a single variant there is nothing to switch to, so the spinner is disabled and the
        // drop-down hidden; onCoachMarkHidden then leaves the duration layout alone.
        if(nameTunesLanguage.size()==1){
            mLanguageSpinner.setEnabled(false);
            mDrop_down.setVisibility(View.GONE);
        }




    }

    /**
     * Flips the duration layout's visibility on each call, but only while the drop-down is
     * visible; it is hidden when there is only one language.
     */
    @Override
    public void onCoachMarkHidden() {
        if (mDrop_down.getVisibility() == View.VISIBLE) {
            log.verbose("profile modification - supported");
            if (mDurationLayout.getVisibility() == View.VISIBLE) {
                mDurationLayout.setVisibility(View.GONE);
            } else {
                mDurationLayout.setVisibility(View.VISIBLE);
            }
        } else {
            log.verbose("profile modification -not supported");
        }

    }

    /**
     * Runs when the spinner moves to a new position. The tone lookup uses currentDto before it is
     * reassigned, so previousTone belongs to the variant being left, and it is passed to the
     * presenter when present. The method then switches currentDto, refreshes the labels, reloads
     * the presenter and bookmark state, and lets onResumeAction decide whether to offer
     * update/cancel.
     */
    @Override
    public void onLanguageSelected() {
        if(((BaselineApp)DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(currentDto.getID())!=null)
            previousTone = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(currentDto.getID());
        if (previousTone != null) {
            log.error("setting previous dto " + previousTone.getSongDetails().getTrackName());
            presenter.setUserTone(previousTone);
        }
            // Indexing nameTunesList by spinner position works because the adapter was built in
            // the same order.
            currentDto = nameTunesList.get(mLanguageSpinner.getSelectedItemPosition());
            onPlayRequested();
            presenter.updateRingback(currentDto);
            presenter.updateBookmarkState();
            onResumeAction();
    }


    /**
     * The int cast truncates the height, so 240.9 becomes 240. Unlike setPreviewHeightPx, this
     * also sizes the coach-mark preview.
     */
    @Override
    public void setImagePreviewHeight(float imagePreviewHeight) {
        mImagePreviewLayout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mImagePreviewLayout.getLayoutParams().height = (int) imagePreviewHeight;

        mMainImageView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = (int) imagePreviewHeight;

        mCoachMarkPreviewlayout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mCoachMarkPreviewlayout.getLayoutParams().height = (int) imagePreviewHeight;
    }

    @Override
    public void showSongDetails(RingbackDTO ringback) {
        super.showSongDetails(ringback);
    }

    /**
     * Records the pick and shows its description without touching the other entries' selected
     * flags; onPricingPicked also updates those.
     */
    @Override
    public void onPricingSelected(MultiplePricingUIDTO multiplePricingUIDTO) {

        selectedPricing = multiplePricingUIDTO;
        presenter.selectPricingOption(multiplePricingUIDTO);
        selectedPriceDetailTextView.setText(multiplePricingUIDTO.getDescriptionText());

    }

    /**
     * Hides the single-price container and shows the multiple-pricing strip.
     */
    @Override
    public void showMultiplePricing(ArrayList<MultiplePricingUIDTO> supportedPriceList) {



        pricingInfoContainer.setVisibility(View.GONE);
        multiplePricingLayout.setVisibility(View.VISIBLE);

        // Horizontal and not reversed, so the options scroll sideways in list order.
        pricingLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mMultiplePricingRecylerView.setLayoutManager(pricingLayoutManager);

        // Fixed sample pricing options; the supplied list is not used.
        pricingList = new ArrayList<MultiplePricingUIDTO>();
        MultiplePricingUIDTO dto = new MultiplePricingUIDTO();
        dto.setPriceText("Rs 29");
        dto.setValidityText("1 Month");
        dto.setSelected(false);
        dto.setDescriptionText("1 " + "abcd ef "+ "1 "+"ghij kl "+"1 "+"mmnnhjjhf "+"1 "+"wrgr "+"59 "+"etkjbet kgjbket");
        dto.setCatalogSubscriptionId("0");

        MultiplePricingUIDTO dto1 = new MultiplePricingUIDTO();
        dto1.setPriceText("Rs 50");
        dto1.setValidityText("1 Month");
        // dto1 is the only entry created with its selected flag set.
        dto1.setSelected(true);
        dto1.setDescriptionText("2 " + "abcd ef "+ "2 "+"ghij kl "+"2 "+"mmnnhjjhf "+"2 "+"wrgr "+"59 "+"etkjbet kgjbket");
        dto1.setCatalogSubscriptionId("1");

        MultiplePricingUIDTO dto2 = new MultiplePricingUIDTO();
        dto2.setPriceText("Rs 70");
        dto2.setValidityText("1 Month");
        dto2.setSelected(false);
        dto2.setDescriptionText("3 " + "abcd ef "+ "3 "+"ghij kl "+"3 "+"mmnnhjjhf "+"3 "+"wrgr "+"59 "+"etkjbet kgjbket");
        dto2.setCatalogSubscriptionId("2");


        MultiplePricingUIDTO dto3 = new MultiplePricingUIDTO();
        dto3.setPriceText("Rs 39");
        dto3.setValidityText("1 Month");
        dto3.setSelected(false);
        dto3.setDescriptionText("4 " + "abcd ef "+ "4 "+"ghij kl "+"4 "+"mmnnhjjhf "+"4 "+"wrgr "+"59 "+"etkjbet kgjbket");
        dto3.setCatalogSubscriptionId("3");
        MultiplePricingUIDTO dto4 = new MultiplePricingUIDTO();
        dto4.setPriceText("Rs 49");
        dto4.setValidityText("1 Month");
        dto4.setSelected(false);
        dto4.setDescriptionText("5 " + "abcd ef "+ "5 "+"ghij kl "+"5 "+"mmnnhjjhf "+"5 "+"wrgr "+"59 "+"etkjbet kgjbket");
        dto4.setCatalogSubscriptionId("4");
        MultiplePricingUIDTO dto5 = new MultiplePricingUIDTO();
        dto5.setPriceText("Rs 59");
        dto5.setValidityText("2 Months");
        dto5.setSelected(false);
        dto5.setDescriptionText("6 " + "abcd ef "+ "6 "+"ghij kl "+"6 "+"mmnnhjjhf "+"6 "+"wrgr "+"59 "+"etkjbet kgjbket");
        dto5.setCatalogSubscriptionId("5");
        MultiplePricingUIDTO dto6= new MultiplePricingUIDTO();
        dto6.setPriceText("Rs 69");
        dto6.setValidityText("1 Month");
        dto6.setSelected(false);
        dto6.setDescriptionText("7 " + "abcd ef "+ "7 "+"ghij kl "+"7 "+"mmnnhjjhf "+"7 "+"wrgr "+"59 "+"etkjbet kgjbket");
        dto6.setCatalogSubscriptionId("6");
        MultiplePricingUIDTO dto7= new MultiplePricingUIDTO();
        dto7.setPriceText("Rs 89");
        dto7.setValidityText("1 Month");
        dto7.setSelected(false);
        dto7.setDescriptionText("8 " + "abcd ef "+ "8 "+"ghij kl "+"8 "+"mmnnhjjhf "+"8 "+"wrgr "+"59 "+"etkjbet kgjbket");
        dto7.setCatalogSubscriptionId("7");
        MultiplePricingUIDTO dto8= new MultiplePricingUIDTO();
        dto8.setPriceText("Rs 99");
        dto8.setValidityText("1 Month");
        dto8.setSelected(false);
        dto8.setDescriptionText("9 " + "abcd ef "+ "9 "+"ghij kl "+"9 "+"mmnnhjjhf "+"9 "+"wrgr "+"59 "+"etkjbet kgjbket");
        dto8.setCatalogSubscriptionId("8");

        pricingList.add(dto);
        pricingList.add(dto1);
        pricingList.add(dto2);
        pricingList.add(dto3);
        pricingList.add(dto4);
        pricingList.add(dto5);
        pricingList.add(dto6);
        pricingList.add(dto7);
        pricingList.add(dto8);


        // The fragment is passed as the adapter's item-click listener, so picks come back to the
        // pricing callbacks here.
        pricingAdapter = new MultiplePricingAdapter(getActivity(), pricingList, this);
        mMultiplePricingRecylerView.setAdapter(pricingAdapter);

    }

    /**
     * The first variant becomes current only on the first delivery when nothing is current yet;
     * later calls keep currentDto even if the new list differs. The method then marks the
     * presenter's profile subtype as name tune, refreshes the language labels and builds the
     * spinner through onCoachMarkShown. onCreateView calls it only with a non-empty list.
     */
    @Override
    public void showRingbackList(List<RingbackDTO> nameTunes) {
        if (nameTunesList == null&& currentDto==null)
            currentDto = nameTunes.get(0);
        nameTunesList = nameTunes;

        presenter.setProfileSubType(new ProfileSubType(ProfileSubType.SubType.RINGBACK_NAMETUNE));
        onPlayRequested();
        onCoachMarkShown();
    }

    @Override
    public void showCongratulationDialog() {
        super.showCongratulationDialog();
    }

    /**
     * Same as setImagePreviewHeight but in whole pixels, and it leaves the coach-mark preview
     * alone.
     */
    @Override
    public void setPreviewHeightPx(int yourLength) {
        mImagePreviewLayout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mImagePreviewLayout.getLayoutParams().height = yourLength;

        mMainImageView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = yourLength;


    }

    /**
     * Refreshes the language label and subtitle for currentDto. The stored language may be a key
     * or an ISO code, so it is first turned into ISO when a key-to-ISO mapping exists, then mapped
     * back to a key for display, falling back to the raw value. A value with no mapping either way
     * is shown unchanged in both views.
     */
    public void onPlayRequested() {
        String languageIso = currentDto.getLanguage();
        if(BaselineApp.getInstance().getIsoFromLanguageKey(languageIso)!=null)
            languageIso=BaselineApp.getInstance().getIsoFromLanguageKey(languageIso);
        mNameTuneLanguageSelected.setText(BaselineApp.getInstance().getLanguageKeyFromIso(languageIso)==null?languageIso:BaselineApp.getInstance().getLanguageKeyFromIso(languageIso));
        mSingleContentSubTitle.setText(BaselineApp.getInstance().getLanguageKeyFromIso(languageIso)!=null? BaselineApp.getInstance().getLanguageKeyFromIso(languageIso): languageIso);
    }

    /**
     * Hides the update/cancel bar once data is ready, so a finished reload does not keep offering
     * it.
     */
    @Override
    public void onDataReady() {

        updateCancelLayout.setVisibility(View.GONE);
    }

    /**
     * performClick on a Spinner opens its list of choices, which puts the user back to choosing a
     * language.
     */
    public void onPreviewReset() {
        mLanguageSpinner.performClick();

    }


    /**
     * After each call exactly one of the single-price layout and the multiple-pricing layout is
     * visible.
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

    /**
     * The base handler runs first, then the ids owned by this fragment are handled.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.btnOkCoachMark:
                mCoachMarkLayout.setVisibility(View.GONE);
                // Stores the autoplay coach-mark key as true in shared preferences after hiding
                // the overlay.
                SharedPrefProvider.getInstance(getActivity()).writeSharedBooleanValue(CoachMarkKeys.autoplay,true);



                break;
            case R.id.drop_down:

                // When the presenter can set a tune and the current tone is set for special
                // callers, the red layout is shown instead of opening the language list; otherwise
                // the list opens.
                profileTone=presenter.getCurrentUserTone();
                if(presenter.canSetTune()&& profileTone!=null  && profileTone.isSetForSpecialCallers())
                    showExtraLayout(true);
                else
                    onPreviewReset();

                break;

            case R.id.nametune_discard:
                updateSelectedTrack();
                break;

            case R.id.nametune_update:
                // Update stores the all-callers choice on the presenter before calling onDetach.
                // It then logs an analytics event whose action depends on fromMyRbt, with the
                // label as track name, " - ", then ID; for example, track X with ID 42 gives "X -
                // 42".
                presenter.pendingClick = Constants.ButtonClick.ALL_CALLERS;
                presenter.onDetach();
                if(fromMyRbt)
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail), getResources().getString(R.string.category_nametune_update),getResources().getString(R.string.action_nametune_update_detail_myrbt),ringback.getTrackName()+" - "+ringback.getID());
                else
                    Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail), getResources().getString(R.string.category_nametune_update),getResources().getString(R.string.action_nametune_update_detail),ringback.getTrackName()+" - "+ringback.getID());

                break;

            default:
                break;
        }

    }

    /**
     * The presenter is created here because onCreateView reads presenter.tuneInteractor and calls
     * into the presenter before returning.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SongDetailPresenter(this, getActivity());
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // When the pre-buy feature is on and the user is a pre-buy user, the set-for text and
        // special-caller button are hidden.
        if(AppFeatureFlags.isNewUserPreBuyScreenSupported() && presenter.tuneInteractor.isPreBuyUser()){
            setForTextContainer.setVisibility(View.GONE);
            specialCallerButtonContainer.setVisibility(View.GONE);
        }else{
            setForTextContainer.setVisibility(View.VISIBLE);
            specialCallerButtonContainer.setVisibility(View.VISIBLE);
        }

        // Multiple pricing is shown only when its feature flag is on and the interactor reports
        // multiple pricing.
        if(AppFeatureFlags.isMultiplePricingOnPrebuyScreenNewUserSupported()&&presenter.tuneInteractor.hasMultiplePricing()) {
            showPricingLayout(true);
        } else {
            showPricingLayout(false);
        }

        mProfileTuneLayout.setVisibility(View.VISIBLE);
        contentHelper = ProfileTuneHelper.getInstance();


        Bundle bundle = this.getArguments();
        Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screen_nametune_detail));

        // The arguments supply the variant list under "name_tunes_list" and the opened tune under
        // "trackDetails". trackDetails keeps the opened tune for discard, while currentDto moves
        // with the spinner.
        if (bundle != null) {
            nameTunesList = (List<RingbackDTO>) bundle.getSerializable("name_tunes_list");
            currentDto = (RingbackDTO) bundle.getSerializable("trackDetails");
            trackDetails = currentDto;
        }



        // loadRingback runs before onPlayerReset, which reads currentDto to fill the labels.
        presenter.loadRingback(currentDto);
        onPlayerReset();
        // With no variant list, the presenter gets a hint from the track name or, when the name is
        // null or empty, a message with the ID.
        if (nameTunesList != null && !nameTunesList.isEmpty()) {
            showRingbackList(nameTunesList);
        } else {
            if (currentDto.getTrackName() != null && !currentDto.getTrackName().isEmpty())
                presenter.onHint(currentDto.getTrackName());
            else
                presenter.onMessage(currentDto.getID());
        }

        mLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Switches tunes only when the previous tag was not -1 and the position changed,
                // then stores the new position. This way the first callback and re-picks of the
                // same language do not reload. For example, with tag 0, picking 2 runs
                // onLanguageSelected and sets the tag to 2; picking 2 again does nothing. The cast
                // expects onCoachMarkShown to have set the tag.
                if ((Integer) mLanguageSpinner.getTag() != -1&&(Integer) mLanguageSpinner.getTag()!=position) {
                    languageAdapter.setSelectedPosition(position);
                    onLanguageSelected();
                }
                mLanguageSpinner.setTag(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        // Returning true consumes every touch on the coach-mark overlay, so views beneath it
        // receive none while it is shown.
        mCoachMarkLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return view;
    }


    /**
     * Works like onPricingSelected, but also sets the selected flag on the entry whose catalog
     * subscription ID matches ignoring case, clears it on all others, and redraws the list. For
     * example, picking ID "3" sets dto3's flag and clears dto1's initial one.
     */
    @Override
    public void onPricingPicked(MultiplePricingUIDTO multiplePricingUIDTO) {
        selectedPricing = multiplePricingUIDTO;
        presenter.selectPricingOption(multiplePricingUIDTO);
        selectedPriceDetailTextView.setText(multiplePricingUIDTO.getDescriptionText());

        for (MultiplePricingUIDTO dto : pricingList) {

            if (dto.getCatalogSubscriptionId().equalsIgnoreCase(multiplePricingUIDTO.getCatalogSubscriptionId())) {
                dto.setSelected(true);
            } else {
                dto.setSelected(false);
            }
        }
        pricingAdapter.notifyDataSetChanged();
    }


    /**
     * Touch handler for the language layout. It stops any preview, then either shows the red
     * layout or opens the language list by the same rule as the drop-down click. Returning false
     * leaves the touch unconsumed, so the layout's normal handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        profileTone = presenter.getCurrentUserTone();
        presenter.stopPreview();
        if(presenter.canSetTune()&& profileTone!=null && profileTone.isSetForSpecialCallers())
            showExtraLayout(true);
        else
            onPreviewReset();
        return false;

    }

    /**
     * Shows update/cancel only when three things hold: the previous variant's tone is active, the
     * shown variant has a different song ID, and the shown variant has no active tone of its own.
     * For example, with an active previous tone for song 101 and current ID "205" with no tone,
     * the bar is visible; if 205 had an active tone, or the current ID were "101", it stays
     * hidden. Long.valueOf throws NumberFormatException if currentDto's ID is not numeric.
     */
    @Override
    public void onResumeAction() {

        if (previousTone != null&&previousTone.isActive()) {

            UserRBTToneDTO currentTone = ((BaselineApp)DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(currentDto.getID());
            if(previousTone.getSongId()!=Long.valueOf(currentDto.getID())){
                if(currentTone!=null && currentTone.isActive())
                updateCancelLayout.setVisibility(View.GONE);
                else
                    updateCancelLayout.setVisibility(View.VISIBLE);
            }else{
            updateCancelLayout.setVisibility(View.GONE);}
        } else {
            updateCancelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the profile area to its language-only state. It registers the fragment as click
     * listener for the drop-down, update and discard views and as touch listener for the language
     * layout. onCreateView and updateSelectedTrack both call it after loading a tune.
     */
    @Override
    public void onPlayerReset() {
        mGenderLayout.setVisibility(View.GONE);
        mTimeDurationLayout.setVisibility(View.GONE);
        mProfileLanguageLayout.setVisibility(View.VISIBLE);
        onPlayRequested();
        mDrop_down.setOnClickListener(this);
        mUpdateTune.setOnClickListener(this);
        mCancelTune.setOnClickListener(this);
        mProfileLanguageLayout.setOnTouchListener(this);
    }


}
