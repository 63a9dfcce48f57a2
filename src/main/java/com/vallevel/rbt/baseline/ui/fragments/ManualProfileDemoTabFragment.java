/*
 * Shows a tutorial tab that pages through demo tunes one at a time and plays a preview of the tune
 * on screen. onCreateView inflates and binds the views. onActivityCreated reads the tab type and
 * the app config's manual demo settings, fills the title and description, and requests the demo
 * chart. When the chart arrives, its items become slider pages. Button clicks move between pages
 * or start and stop a preview through MusicPlayBackIntent, and PlayBackEvent updates the preview
 * icon and progress wheel. The static MusicPlayBackIntent.pendingSeek flag is shared state:
 * playDemo sets it, and a STOPPED event for this preview type clears it.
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
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigProfileDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ManualDemoDto;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetProfileDemoChart;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ProfileDemoChartEvent;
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
 * Tutorial tab that previews demo tunes from the chart named in the app config's manual demo
 * settings. It also receives the slider's callback through onSliderClick(...).
 */
public class ManualProfileDemoTabFragment extends BaseFragment implements com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener {
    /**
     * The bound fields are set by ButterKnife.bind in onCreateView, so they are null before that
     * call.
     */
    @Bind(R.id.bProfileTunesViewAllTunes) Button viewAllTunes;
    @Bind(R.id.viewDemoFlipper) NoSwipeLayout mBannerFlipper;
    @Bind(R.id.prof_demo_prev) ImageView mProfDemoPrev;
    @Bind(R.id.demo_preview_icon) ImageView Demo_Preview_Icon;
    @Bind(R.id.checkboxDontShowTutorialAgain) AppCompatCheckBox dontShowAgainAppCompatCheckBox;
    @Bind(R.id.prof_demo_next) ImageView mProfDemoNext;
    @Bind(R.id.tvProfileTunesFirstTimeTitle) CustomTextView mProfileTunesFirstTimeTitle;
    @Bind(R.id.tvProfileTunesFirstTimeDescriptionText) CustomTextView mProfileTunesFirstTimeDescriptionText;
    @Bind(R.id.profileTunesFirstTimePreviewContainer) RelativeLayout mProfileTunesFirstTimePreviewContainer;
    @Bind(R.id.prof_demo_play) ProgressWheelIndicator mProgressWheelIndicator;
    @Bind(R.id.root_layout)RelativeLayout mRootLayout;
    /**
     * Held only for the error snackbar shown in the PlayBackEvent handler.
     */
    private Context context;
    private View rootView;
    private final DebugLogger logger = DebugLogger.forClass(ManualProfileDemoTabFragment.class);
    /**
     * Read from the arguments in onActivityCreated. It keys the "don't show again" preference and
     * is sent in the view-all event.
     */
    private ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType tabType;
    /**
     * Stays null when the app instance or its profile config is missing. In that case no chart is
     * requested and the texts are left as the layout sets them.
     */
    private ManualDemoDto manualDemoDto;
    private PlayBackIndicatorController playerViewHelper;

    /**
     * Rebuilds every page from scratch, one per item, in list order. A null list leaves the
     * flipper empty and skips the indicator setup. An empty list gives no pages but still applies
     * that setup.
     */
    private void loadBanners(List<RingbackDTO> items ) {

        mBannerFlipper.removeAllSliders();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                RingbackDTO ringbackDTO=items.get(i);
                com.daimajia.slider.library.SliderTypes.DefaultSliderView sliderView = new com.daimajia.slider.library.SliderTypes.DefaultSliderView(getActivity());
                // The image URL gets the screen width written into it, so the server can size the
                // image to the device.
                int width = DeviceUtils.getScreenWidth(getActivity());
                String iconPath = ringbackDTO.getImageURL();
                iconPath = DeviceUtils.replaceWidthParam(getActivity(), iconPath, width);
                logger.verbose("bannerUrl : " + iconPath);
                // The default banner is shown both while no image is set and when loading fails.
                sliderView.description(ringbackDTO.getTrackName()).image(iconPath).error(R.drawable.default_main_banner).empty(R.drawable.default_main_banner).setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.Fit);
                // The bundle must be attached before the getBundle() calls below. The preview click and
                // onSliderClick(...) read back these three keys.
                sliderView.bundle(new Bundle());
                sliderView.getBundle().putInt("banner_position", i);
                sliderView.getBundle().putString("song_id", ringbackDTO.getID());
                sliderView.getBundle().putString("song_name", ringbackDTO.getTrackName());
                mBannerFlipper.addSlider(sliderView);
                logger.verbose("PROFILE_PREVIEW_POSITION : " + i);
                logger.verbose("PROFILE_PREVIEW_SONG_ID : " + ringbackDTO.getID());
            }
            mBannerFlipper.setPresetIndicator(NoSwipeLayout.PresetIndicators.Center_Bottom);
            // The page indicator is hidden, and the prev and next arrows do the paging instead.
            mBannerFlipper.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            mBannerFlipper.canScrollHorizontally(android.view.View.SCROLL_AXIS_NONE);
        }
    }

    /**
     * A single handler serves four views and branches on the clicked view's id.
     */
    @OnClick({R.id.bProfileTunesViewAllTunes, R.id.prof_demo_prev, R.id.demo_preview_icon, R.id.prof_demo_next})
    void OnClickViewAllTunes(View v) {
        switch (v.getId()) {
            case R.id.bProfileTunesViewAllTunes:
                /**
                 * store don't show again in sharedpreference
                 */
                if (dontShowAgainAppCompatCheckBox.isChecked()) {
                    SharedPrefSource.getInstance(getActivity()).setShowTutorialAgainProfileTunes(tabType);
                }

                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_manual_tutorial),
                        getResources().getString(R.string.category_view_tunes),
                        getResources().getString(R.string.action_manual_tutorial),
                        getResources().getString(R.string.label_view_tunes));
                // Other subscribers act on this event. The fragment itself only records analytics
                // and posts it.
                EventBus.getDefault().post(new ProfileTunesViewAllTunesClickEvent(Constants.Result.SUCCESS,tabType));
                break;
            case R.id.prof_demo_prev:

                // The preview is stopped before paging, so the tune from the old page does not
                // keep playing under the new one.
                stopPreview();
                mBannerFlipper.movePrevPosition();

                break;


            case R.id.demo_preview_icon:
                /**
                 *pass song id here to playDemo method
                 */
                try {

                    // The current page carries the bundle written in loadBanners. It is null when
                    // no pages have loaded, and then the tap does nothing.
                    com.daimajia.slider.library.SliderTypes.BaseSliderView currentSlider = mBannerFlipper.getCurrentSlider();
                    if (currentSlider != null) {
                        int position;
                        String currentSongId;
                        String currentSongName;
                        position = currentSlider.getBundle().getInt("banner_position");
                        currentSongId = currentSlider.getBundle().getString("song_id");
                        currentSongName = currentSlider.getBundle().getString("song_name");
                        logger.verbose("Position " + position);
                        logger.verbose("currentSongId " + currentSongId);
                        logger.verbose("currentSongName " + currentSongName);
                        // playDemo toggles playback, so tapping while a preview is pending stops
                        // it instead. The analytics event below is sent in both cases.
                        playDemo(currentSongId);

                        // The label joins name and id, for example "Song - 42".
                        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_manual_tutorial),
                                getResources().getString(R.string.category_profile_tune_preview),
                                getResources().getString(R.string.action_manual_tutorial),
                                currentSongName + " - " + currentSongId);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.prof_demo_next:
                stopPreview();
                mBannerFlipper.moveNextPosition();

                break;

        }

    }


  /**
   * Sends a stop only while a preview is pending. It does not clear pendingSeek itself; that
   * happens when the STOPPED event arrives.
   */
  public void stopPreview(){
      if(MusicPlayBackIntent.pendingSeek) {
          MusicPlayBackIntent.stop(0,Constants.PreViewType.DEMO_MANUAL_PROFILE);


      }
  }

    @Override
    public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
        int position;
        String currentSongId;
        String currentSongName;
        position = slider.getBundle().getInt("banner_position");
        currentSongId = slider.getBundle().getString("song_id");
        currentSongName = slider.getBundle().getString("song_name");
        logger.verbose("position :" + position);
        logger.verbose("currentSongId :" + currentSongId);
        logger.verbose("currentSongName :" + currentSongName);
    }

    /**
     * Asks for the first Configuration.max items of the chart, with images sized to the screen
     * width. The result comes back through onEventMainThread(ProfileDemoChartEvent).
     */
    public void loadDemoChart(String demoChartId){
        int screenWidth = DeviceUtils.getScreenWidth(getActivity());
        GetProfileDemoChart.newRequest().offset(0).max(Configuration.max).imageWidth(screenWidth).groupName(demoChartId)
                .build(getActivity()).execute();
    }



    /**
     * The call starts or stops playback depending on the shared pendingSeek flag. When no preview
     * is pending, it starts the playback service at position 0 for this preview type. Otherwise it
     * stops the preview and halts the wheel's spinning.
     */
    public void playDemo(String demoId){
        /**
         * check is playing
         */
        if(! MusicPlayBackIntent.pendingSeek) {
            Intent intent = new Intent(getContext(), MusicPlayBackIntent.class);
            PlayBackBundleEvent bundle = new PlayBackBundleEvent();
            bundle.setMediaId(demoId);
            bundle.setType(Constants.PreViewType.DEMO_MANUAL_PROFILE);
            bundle.setPosition(0);
            bundle.setPlayerStatus(Constants.PlayerStatus.STARTED);
            // The flag is set before the service starts, so a second tap made before any playback
            // event arrives takes the stop branch.
            MusicPlayBackIntent.pendingSeek=true;
            MusicPlayBackIntent.setBundle(bundle, getActivity());
            getActivity().startService(intent);
        }
        else{
         /**
          * stop player here
          */
            stopPreview();
            mProgressWheelIndicator.stopSpinning();
        }


    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Expects arguments holding a tab type under ProfileTunesTabFragment.tabTypeKey.
        tabType = (ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType) getArguments().getSerializable(ProfileTunesTabFragment.tabTypeKey);
        /**
         * Load the manual demo settings from the app config
         */
        if(BaselineApp.getInstance()!=null){
            AppConfigProfileDTO appConfigProfileDTO=BaselineApp.getInstance().getAppConfigProfile();
            if(appConfigProfileDTO!=null){
                manualDemoDto=appConfigProfileDTO.getManualDemoDto();
            }
        }
        // The chart request goes out first. Its result arrives later as an event, so setting the
        // texts here does not wait on it.
        if(manualDemoDto!=null) {
            loadDemoChart(manualDemoDto.getDemoChartId());
            // A null config text falls back to the built-in string, and so does the description
            // below.
            if(manualDemoDto.getDemoTitle()!=null){
                mProfileTunesFirstTimeTitle.setText(manualDemoDto.getDemoTitle());
            }
            else{
                mProfileTunesFirstTimeTitle.setText(getResources().getString(R.string.profiel_tunes_tutorial_tune_type_manual_title));
            }
            if(manualDemoDto.getDemoDescription()!=null){
                mProfileTunesFirstTimeDescriptionText.setText(manualDemoDto.getDemoDescription());
            }else{
                mProfileTunesFirstTimeDescriptionText.setText(getResources().getString(R.string.profiel_tunes_tutorial_tune_type_manual_description));
            }

        }
        // The screen view is recorded even when no demo settings were found.
        Configuration.getInstance().doSendGAForScreen(getString(R.string.screen_manual_tutorial));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here, because the fragment manager adds the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fragment_profile_tunes_first_time, container, false);
        // Binding has to come before the wheel call below and before onActivityCreated writes the
        // title and description.
        ButterKnife.bind(this, rootView);
        context = getActivity();
        playerViewHelper = new PlayBackIndicatorController(getActivity(),rootView);
        mProgressWheelIndicator.setSpinSpeed(5);
        return rootView;
    }

    @Subscribe
    public void onEventMainThread(ProfileDemoChartEvent event) {
        // A successful event with no chart data changes nothing. On failure, the failure type is
        // mapped to a message and shown in a snackbar.
        if(event.getResult().equals(Constants.Result.SUCCESS)) {
            ChartDTO chartDTO=event.getDto();
            if(chartDTO!=null) {
                loadBanners(chartDTO.getItems());
            }
        } else {
            UiUtils.showSnackbarFromContext(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()), true);
        }
    }
    @Subscribe
    public void onEventMainThread(TabScrolledEvent event) {
        // Leaving the tab stops a running preview.
        stopPreview();
    }

    @Subscribe
    public void onEventMainThread(PlayBackEvent event) {
        // Events for other preview types are ignored, so other screens' players do not change this
        // tab's icon.
        if (event.getPreViewType().equals(Constants.PreViewType.DEMO_MANUAL_PROFILE)) {
            // Resets the icon and wheel and clears the flag, so the next tap starts a new preview.
            if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
                Demo_Preview_Icon.setImageResource(R.drawable.ic_profiletune_play);
                mProgressWheelIndicator.stopSpinning();
                mProgressWheelIndicator.setVisibility(View.GONE);
                MusicPlayBackIntent.pendingSeek = false;
            } else if (event.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
                // Progress is shown only while a preview is pending. The value becomes degrees: 50
                // becomes 180 and 100 becomes 360.
                if (MusicPlayBackIntent.pendingSeek) {
                    Demo_Preview_Icon.setImageResource(R.drawable.ic_profiletune_stop);
                    mProgressWheelIndicator.setVisibility(View.VISIBLE);
                    // seek position is a percentage, the wheel takes degrees
                    mProgressWheelIndicator.setProgress((int) (event.getSeekPosition() * 3.6));
                }
            } else if (event.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {
                // Once buffering ends, the indeterminate spin stops and PLAYING events drive the
                // progress.
                mProgressWheelIndicator.stopSpinning();
            } else if (event.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
                // While the tune loads, the stop icon and a spinning wheel show that a tap will
                // cancel it.
                Demo_Preview_Icon.setImageResource(R.drawable.ic_profiletune_stop);
                mProgressWheelIndicator.setVisibility(View.VISIBLE);
                mProgressWheelIndicator.startSpinning();
            } else if (event.getStatus().equals(Constants.PlayerStatus.ERROR)) {
                // Only a message is shown here. The icon, wheel and pendingSeek flag are left as
                // they are.
                String errorMessage = getActivity().getString(R.string.preview_error);
                UiUtils.showSnackbar(context, mRootLayout, errorMessage, true);
            }
        }
    }

}
