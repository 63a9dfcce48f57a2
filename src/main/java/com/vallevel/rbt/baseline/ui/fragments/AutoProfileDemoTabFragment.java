/*
 * Shows the automatic profile tunes tutorial: a banner slider of demo ringback tunes taken from
 * the app config's auto-detect settings, with previous/next arrows, a single preview player and a
 * button that posts a view-all-tunes event. onCreateView inflates and binds the views;
 * onActivityCreated then reads the tab type, fills the title and description and requests the demo
 * chart, whose result event fills the slider through showBanners. Playback state is shared through
 * the static MusicPlayBackIntent.isPlaying flag: playDemo sets it when starting the service, and a
 * STOPPED PlayBackEvent for this preview type clears it. Arrow clicks and tab scrolls stop any
 * running preview first.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.NoSwipeLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigProfileDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.AutoDetectDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetAutoProfileDemoChart;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AutoProfileDemoChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.profiletunes.events.ProfileTunesViewAllTunesClickEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.sharedpref.SharedPrefSource;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.fragments.base.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.PlayBackIndicatorController;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

/**
 * Tutorial tab that shows the auto profile demo chart as a banner slider with a single preview
 * player. Slider clicks come back through onSliderClick(BaseSliderView).
 */
public class AutoProfileDemoTabFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener {

    private final DebugLogger logger = DebugLogger.forClass(ManualProfileDemoTabFragment.class);
    @Bind(R.id.bProfileTunesViewAllTunes)
    Button viewAllTunes;
    @Bind(R.id.viewDemoFlipper)
    NoSwipeLayout mBannerFlipper;
    @Bind(R.id.prof_demo_prev)
    ImageView mProfDemoPrev;
    @Bind(R.id.tvProfileTunesFirstTimeTitle)
    CustomTextView mProfileTunesFirstTimeTitle;
    @Bind(R.id.tvProfileTunesFirstTimeDescriptionText)
    CustomTextView mProfileTunesFirstTimeDescriptionText;
    @Bind(R.id.prof_demo_play)
    ProgressWheelIndicator mProgressWheelIndicator;
    @Bind(R.id.demo_preview_icon)
    ImageView Demo_Preview_Icon;
    @Bind(R.id.prof_demo_next)
    ImageView mProfDemoNext;
    @Bind(R.id.checkboxDontShowTutorialAgain)
    AppCompatCheckBox dontShowAgainAppCompatCheckBox;
    @Bind(R.id.root_layout)
    RelativeLayout mRootLayout;
    /**
     * Read from the fragment arguments in onActivityCreated. It is stored with the
     * don't-show-again preference and carried in the view-all event, so both refer to this tab.
     */
    private ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType profileTuneTabType;
    private View rootView;
    private Context context;
    /**
     * Stays null when the app or its config profile is missing. In that case no chart is
     * requested, and the layout's own title and description remain.
     */
    private AutoDetectDTO autoDetectDto;
    private PlayBackIndicatorController viewHelper;
    private void showBanners(List<RingbackDTO> dtoList) {
        // Clearing first keeps repeated chart results from stacking duplicate slides. With a null
        // list, the slider is just left empty.
        mBannerFlipper.removeAllSliders();

        if (dtoList != null) {
            for (int i = 0; i < dtoList.size(); i++) {
                RingbackDTO dto = dtoList.get(i);
                DefaultSliderView textSliderView = new DefaultSliderView(getActivity());

                // The image URL is rewritten to the full screen width, the same width that
                // loadDemoChart passes to the chart request.
                int full_width = DeviceUtils.getScreenWidth(getActivity());
                String bannerUrl = DeviceUtils
                        .replaceWidthParam(getActivity(), dto.getImageURL(), full_width);
                logger.verbose("bannerUrl : " + bannerUrl);

                textSliderView
                        .description(dto.getTrackName())
                        .image(bannerUrl)
                        .error(R.drawable.default_main_banner)
                        .empty(R.drawable.default_main_banner)
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);
                // The bundle has to be attached before getBundle() is read below, because the three puts
                // write into it. Every click handler reads back the same keys.
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle().putInt("banner_position", i);
                textSliderView.getBundle().putString("song_id", dto.getID());
                textSliderView.getBundle().putString("song_name", dto.getTrackName());
                mBannerFlipper.addSlider(textSliderView);
            }

            // The pager indicator is placed but kept invisible, and moving between slides is done
            // by the prev and next arrow handlers.
            mBannerFlipper.setPresetIndicator(NoSwipeLayout.PresetIndicators.Center_Bottom);
            mBannerFlipper.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            mBannerFlipper.canScrollHorizontally(0);
        }
    }

    @OnClick({R.id.bProfileTunesViewAllTunes, R.id.prof_demo_next, R.id.prof_demo_prev, R.id.demo_preview_icon})
    void OnClickViewAllTunes(View v) {
        // All four bound views share this handler, so the id decides the action. Ids outside the
        // four fall through with no effect.
        switch (v.getId()) {
            case R.id.bProfileTunesViewAllTunes:
                // The preference is written before the event is posted, so whatever reacts to the
                // event already sees the tutorial marked as not to be shown again for this tab
                // type.
                if (dontShowAgainAppCompatCheckBox.isChecked()) {
                    SharedPrefSource.getInstance(getActivity()).setShowTutorialAgainProfileTunes(profileTuneTabType);
                }
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_auto_tutorial),
                        getResources().getString(R.string.category_view_tunes), getResources().getString(R.string.action_auto_tutorial), getResources().getString(R.string.label_view_tunes));
                EventBus.getDefault().post(new ProfileTunesViewAllTunesClickEvent(Constants.Result.SUCCESS, profileTuneTabType));
                break;
            case R.id.prof_demo_prev:
                // Stopping first keeps the preview from playing on after its banner has slid away.
                stopDemoPlayback();
                mBannerFlipper.movePrevPosition();
                break;
            case R.id.demo_preview_icon:
                try {
                    // The current slide's bundle, filled in showBanners, supplies the song id to
                    // play and the analytics label. For example, name Song and id 42 give the
                    // label "Song = 42".
                    BaseSliderView mSlider = mBannerFlipper.getCurrentSlider();
                    if (mSlider != null) {
                        int position = mSlider.getBundle().getInt("banner_position");
                        String currentSongId = mSlider.getBundle().getString("song_id");
                        String currentSongName = mSlider.getBundle().getString("song_name");
                        logger.verbose("Position" + position);
                        logger.verbose("currentSongId" + currentSongId);
                        playDemo(currentSongId);
                        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_auto_tutorial),
                                getResources().getString(R.string.category_profile_tune_preview), getResources().getString(R.string.action_auto_tutorial), currentSongName + " = " + currentSongId);
                    }
                } catch (Exception e) {
                    // Any exception while reading the slide or starting playback is only printed,
                    // and the tap then has no further effect.
                    e.printStackTrace();
                }
                break;
            case R.id.prof_demo_next:
                stopDemoPlayback();
                mBannerFlipper.moveNextPosition();
                break;
        }
    }

    public void stopDemoPlayback() {
        // Stop is only requested while the shared flag says a preview is playing. This method does
        // not clear the flag; the STOPPED event handler does.
        if (MusicPlayBackIntent.isPlaying) {
            MusicPlayBackIntent.stop(0, Constants.PreViewType.DEMO_AUTO_PROFILE);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Slide taps only log the stored bundle values; playback starts from the preview icon
        // instead.
        int position = slider.getBundle().getInt("banner_position");
        String currentSongId = slider.getBundle().getString("song_id");
        String currentSongName = slider.getBundle().getString("song_name");
        logger.verbose("position :" + position);
        logger.verbose("currentSongId :" + currentSongId);
        logger.verbose("currentSongName :" + currentSongName);
    }

    public void loadDemoChart(String groupName) {
        int full_width = DeviceUtils.getScreenWidth(getActivity());
        // Requests the first page (offset 0, at most Configuration.max items) with images sized to
        // the screen width. Nothing is returned here; the slides appear only when a successful
        // AutoProfileDemoChartEvent reaches onEventMainThread.
        GetAutoProfileDemoChart.newRequest().offset(0)
                .max(Configuration.max).imageWidth(full_width)
                .groupName(groupName)
                .build(getActivity()).execute();

    }

    public void playDemo(String contentId) {
        // A tap acts as a toggle. While the shared flag is set, the same call stops the preview
        // and halts the wheel instead of starting another.
        if (!MusicPlayBackIntent.isPlaying) {
            Intent mStartPlaybackIntent = new Intent(getContext(), MusicPlayBackIntent.class);
            PlayBackBundleEvent bundleEvent = new PlayBackBundleEvent();
            bundleEvent.setMediaId(contentId);
            bundleEvent.setType(Constants.PreViewType.DEMO_AUTO_PROFILE);
            bundleEvent.setPosition(0);
            bundleEvent.setPlayerStatus(Constants.PlayerStatus.STARTED);
            // The flag is set before the service starts, so a second tap during preparation goes
            // to the stop branch rather than starting a second playback.
            MusicPlayBackIntent.isPlaying = true;
            MusicPlayBackIntent.setBundle(bundleEvent, getActivity());
            getActivity().startService(mStartPlaybackIntent);
        } else {
            stopDemoPlayback();
            mProgressWheelIndicator.stopSpinning();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fragment must be created with arguments; otherwise getArguments() is null and this
        // line throws.
        profileTuneTabType = (ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType) getArguments().getSerializable(ProfileTunesTabFragment.tabTypeKey);
        if (BaselineApp.getInstance() != null) {
            AppConfigProfileDTO profileDTO = BaselineApp.getInstance().getAppConfigProfile();
            if (profileDTO != null) {
                autoDetectDto = profileDTO.getAutoDetectDTO();
            }
        }
        // Views bound in onCreateView already exist here, since onActivityCreated runs after it. A
        // missing demo title or description falls back to the auto tutorial strings.
        if (autoDetectDto != null) {
            loadDemoChart(autoDetectDto.getDemoChartId());
            if (autoDetectDto.getDemoTitle() != null) {
                mProfileTunesFirstTimeTitle.setText(autoDetectDto.getDemoTitle());
            } else {
                mProfileTunesFirstTimeTitle.setText(getResources().getString(R.string.profiel_tunes_tutorial_tune_type_auto_title));
            }
            if (autoDetectDto.getDemoDescription() != null) {
                mProfileTunesFirstTimeDescriptionText.setText(autoDetectDto.getDemoDescription());
            } else {
                mProfileTunesFirstTimeDescriptionText.setText(getResources().getString(R.string.profiel_tunes_tutorial_tune_type_auto_description));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment manager attaches the returned
        // view.
        rootView = inflater.inflate(R.layout.fragment_profile_tunes_first_time, container, false);
        // Binding must come before the wheel is touched below and before onActivityCreated sets
        // the text views.
        ButterKnife.bind(this, rootView);
        context = getActivity();
        viewHelper = new PlayBackIndicatorController(getActivity(), rootView);
        mProgressWheelIndicator.setSpinSpeed(5);
        return rootView;
    }

    @Subscribe
    public void onEventMainThread(AutoProfileDemoChartEvent event) {
        // A successful event with no chart does nothing. A failure shows a snackbar whose message
        // is looked up from the failure type.
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            ChartDTO dto = event.getDto();
            if (dto != null) {
                showBanners(dto.getItems());
            }
        } else {
            UiUtils.showSnackbarFromContext(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()), true);
        }
    }
    @Subscribe
    public void onEventMainThread(TabScrolledEvent event) {
        // Swiping to another tab stops the preview so it does not keep playing for a tab that is
        // out of view.
        stopDemoPlayback();
    }

    @Subscribe
    public void onEventMainThread(PlayBackEvent event) {
        String notification;
        // Events for other preview types are ignored, so previews started elsewhere do not change
        // this tab's icon or wheel.
        if (event.getPreViewType().equals(Constants.PreViewType.DEMO_AUTO_PROFILE)) {
            if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
                Demo_Preview_Icon.setImageResource(R.drawable.ic_profiletune_play);
                mProgressWheelIndicator.stopSpinning();
                mProgressWheelIndicator.setVisibility(View.GONE);
                // Clearing the shared flag here is what lets the next preview tap start playback
                // again in playDemo.
                MusicPlayBackIntent.isPlaying = false;
            } else if (event.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
                // Progress is shown only while the flag is set. Once the STOPPED event has cleared
                // the flag, late progress events cannot bring back the stop icon.
                if (MusicPlayBackIntent.isPlaying) {
                    Demo_Preview_Icon.setImageResource(R.drawable.ic_profiletune_stop);
                    mProgressWheelIndicator.setVisibility(View.VISIBLE);
                    // seek percentage scaled to the wheel's 360 degrees
                    mProgressWheelIndicator.setProgress((int) (event.getSeekPosition() * 3.6));
                }
            } else if (event.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {
                // Ends the spin started at PREPARING; later PLAYING events then set the progress.
                mProgressWheelIndicator.stopSpinning();
            } else if (event.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
                Demo_Preview_Icon.setImageResource(R.drawable.ic_profiletune_stop);
                mProgressWheelIndicator.setVisibility(View.VISIBLE);
                mProgressWheelIndicator.startSpinning();
            } else if (event.getStatus().equals(Constants.PlayerStatus.ERROR)) {
                // An error only shows a snackbar; the icon, the wheel and the shared flag keep
                // their last state.
                notification = getActivity().getString(R.string.preview_error);
                UiUtils.showSnackbar(context, mRootLayout, notification, true);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // An analytics screen event is sent each time the tab becomes visible, not once per
        // instance. The pager marks a page it makes anew (the phone turned) visible before the page
        // is attached.
        if (visible)
            Configuration.getInstance().doSendGAForScreen(BaselineApp.getInstance().getString(R.string.screen_auto_tutorial));
    }
}
