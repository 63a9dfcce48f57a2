/*
 * Loads one chart's items and banners asynchronously through GetChartRequest and
 * GetBannersRequest, and takes the replies in the onEventMainThread handlers. Those handlers merge
 * each reply into the ringbacks list that ChartAdapter renders, keyed by the chartId from the
 * fragment arguments. The static awaitingChartOpen and pendingChartId flags mark a tap on a chart
 * item or chart banner, so the next matching ChartEvent opens a chart screen instead of being
 * appended. paginationOffset and canPaginate gate paging, so scrolling does not request another
 * page until the previous reply arrives. Previews are started through MusicPlayBackIntent and
 * ended through PlayBackIndicatorController, and stopPreview is called on pause, stop, tab scroll
 * and a ringing call.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomGridView;
import com.vallevel.customview.CustomScrollView;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.banner.BannerDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.callbacks.Callbacks;
import com.vallevel.rbt.baseline.cds.catalog.tasks.CoachMarkEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetBannersRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetChartRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.BannerListEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.ringbacks.RingbackEntry;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.ui.activities.AlbumActivity;
import com.vallevel.rbt.baseline.ui.activities.ChartViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.fragments.base.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.BaseGridAdapter;
import com.vallevel.rbt.baseline.ui.support.BottomHeaderHelper;
import com.vallevel.rbt.baseline.ui.support.ContentResultEvent;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.PlayBackIndicatorController;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Grid of chart items with a banner slider above, paged by scrolling to the bottom. It implements
 * the slider's click listener, whose single method is onSliderClick(...) below, and the scroll listener of
 * CustomScrollView.
 */
public class OldChildFragment extends BaseFragment
        implements com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener, CustomScrollView.OnScrollViewListener {
    /**
     * Created once per instance, so each fragment registers its own listener object. onDestroy
     * therefore unregisters only this fragment's listener.
     */
    PhoneStateListener phoneListener;
    /**
     * Static, so every instance of this fragment shares it. It becomes true when a play tap starts
     * the playback service, and false on a second tap or a STOPPED or PAUSED PlayBackEvent.
     * stopPreview does nothing while it is false.
     */
    public static boolean isPlaying = false;
    /**
     * Set when a chart item or chart banner is tapped. It is cleared when the ChartEvent with
     * pendingChartId arrives, or in onStop. Being static, it is shared across instances.
     */
    private static boolean awaitingChartOpen;
    /**
     * Chart id requested by that tap. A ChartEvent opens a screen only when its chart id equals
     * this value.
     */
    private static String pendingChartId;
    boolean itemTapPending;
    /**
     * Set in onAttach(Context). It stays null when there is no parent fragment, and appendItems
     * then skips the callback.
     */
    Callbacks.Callback2 parentCallback;
    public ChartAdapter adapter;
    @Bind(R.id.viewFlipper)
    SliderLayout mBannerFlipper;
    @Bind(R.id.error_view)
    TextView mEmptyTextView;
    @Bind(R.id.root_layout)
    RelativeLayout mRootLayout;
    @Bind(R.id.gridview)
    CustomGridView mGridView;
    @Bind(R.id.paginationProgress)
    ProgressBar mPaginationProgressBar;
    private final DebugLogger log = DebugLogger.forClass(OldChildFragment.class);
    /**
     * Read from the "ChartId" argument, defaulting to empty. Chart and banner replies are applied
     * only when their chart id matches this one.
     */
    private String chartId;
    private Context context;
    @Bind(R.id.scrollView)
    CustomScrollView mScrollView;
    private View rootView;
    /**
     * Latest page reply for this chart. Its total item count bounds paging in onScrollChanged and
     * is passed on when a tone is opened.
     */
    private ChartDTO chart;
    /**
     * Set to true by the first scroll-triggered page request. From then on loadChart leaves
     * progressBarLayout hidden and only the small pagination bar shows.
     */
    boolean loadingMore = false;

    /**
     * Offset of the next page to request. It grows by Configuration.max after each reply for this
     * chart; with a max of 20 the requests go 0, 20, 40, and stop once the offset reaches the
     * total item count.
     */
    public int paginationOffset = 0;
    /**
     * Cleared when a scroll triggers a page request. It is set again on a failed reply or on a
     * successful reply for this chart, so the bottom of the grid fires one request per reply.
     */
    private boolean canPaginate = true;
    private PlayBackIndicatorController playbackController;
    /**
     * The same list object is handed to ChartAdapter, so appendItems and the clear in onCreateView
     * change what the grid shows without replacing the adapter's data.
     */
    private List<RingbackDTO> ringbacks;
    /**
     * Replaced on each matching BannerListEvent. The slides store indexes into this list, which
     * onBannerClicked uses to look up the banner.
     */
    private List<BannerDTO> banners;
    /**
     * Host activity kept from onAttach(Activity). The subscription event handler casts it to
     * SubscriptionListener.
     */
    private Activity activity;
    @Bind(R.id.viewFlipperLayout)
    RelativeLayout viewFlipperLayout;
    @Bind(R.id.layoutProgressChildFragment)
    LinearLayout progressBarLayout;
    @Bind(R.id.progressBarChildFragment)
    ProgressBar progressBar;
    /**
     * Created in onCreateView around the root view and passed to HomeActivity.updateBottomHeader.
     * It is null until the view exists, which onResume checks for.
     */
    private BottomHeaderHelper loadingHelper;

    /**
     * Reads the download-count view's position on screen (x in slot 0, y in slot 1), passes it to
     * HomeActivity, then posts a CoachMarkEvent with the tone and grid position. It is reached
     * only from ShowCoachMarkListener after layout, and updateDownloadCount adds that listener
     * only when the host is a HomeActivity, which makes the casts hold.
     */
    private void showCoachMark(TextView downloadCountText, RingbackDTO ringback, int position) {
        int[] location = new int[2] ;
        downloadCountText.getLocationOnScreen(location);
        ((HomeActivity) getActivity()).setCoachMarkX(location[0]);
        ((HomeActivity) getActivity()).setCoachMarkY(location[1]);
        // The coordinates are stored in every case, but isNoticeShown is set and the event posted
        // only when the application object is a BaselineApp.
        if (getActivity().getApplicationContext() instanceof BaselineApp) {
            ((BaselineApp) getActivity().getApplicationContext()).isNoticeShown = true;
            CoachMarkEvent coachMarkEvent = new CoachMarkEvent(1);
            coachMarkEvent.setChartId(chartId);
            coachMarkEvent.setRingbackDTO(ringback);
            coachMarkEvent.setDownloadCountIndex(position);
            EventBus.getDefault().post(coachMarkEvent);
        }
    }

    /**
     * save the chart to cache
     *
     * @param chart the Chart data to cache
     */
    private void cacheChart(ChartDTO chart) {
        // Adds the chart to the entry list of BaselineApp's shared helper, unless an entry with
        // the same group id (ignoring case) is already there. Items of type CHART are left out;
        // for example, a page of three tones and one sub-chart caches three items. The ChartEvent
        // handler calls this only for the reply at offset 0.
        RingbackEntry cachedRingbackList = new RingbackEntry();
        List<RingbackDTO> ringbackItems = new ArrayList<>();
        if (isChartCached(chart.getChartID()) == false) {
            cachedRingbackList.setGroupId(chart.getChartID());

            for (RingbackDTO ringback : chart.getItems()) {
                if (ringback.getType().equals(ContentItemType.CHART) == false) {
                    ringbackItems.add(ringback);
                }
            }

            cachedRingbackList.setRingbacks(ringbackItems);
            BaselineApp.getInstance().getSharedHelper().getEntries().add(cachedRingbackList);
        }
    }

    /**
     * append  chart items
     *
     * @param ringbaclks list of Ringbacks to append
     */
    private void appendItems(List<RingbackDTO> ringbaclks) {
        // A null page is ignored and the parent is not called back. The grid itself is refreshed
        // later, by markActiveTunes in the same ChartEvent handler.
        if (ringbaclks != null) {
            ringbacks.addAll(ringbaclks);

            if (parentCallback != null) {
                parentCallback.onComplete();
            }
        }
    }

    private void showProgress9() {
        // Shows the full-screen progress layout used for the first page. Calling it when the
        // layout is already visible changes nothing.
        if (progressBarLayout.getVisibility() != View.VISIBLE) {
            progressBarLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (progressBarLayout.getVisibility() == View.VISIBLE) {
            progressBarLayout.setVisibility(View.GONE);
        }
    }

    private void markActiveTunes() {
        // Returns without a refresh while ringbacks is still null, which is the case before the
        // arguments have been read.
        if (ringbacks != null) {
            // Every flag is cleared first, so tones that are no longer active lose their marks.
            for (RingbackDTO ringback : ringbacks) {
                ringback.setIsActive(false);
                ringback.setSpecialCallerType(false);
            }

            // Each item's id string is compared with the tone's numeric song id written in
            // decimal; for example, id "1042" matches song id 1042. A match marks the item active,
            // and also marks it special-caller when that tone is set for special callers. The cost
            // is items times active tones comparisons.
            List<UserRBTToneDTO> userRBTToneDTOs = BaselineApp.getInstance().getUserRbtToneList().getAllActiveTunesFromLibrary();

            for (RingbackDTO ringback : ringbacks) {
                for (UserRBTToneDTO activeTone : userRBTToneDTOs) {
                    if (ringback.getID().contentEquals(Long.toString(activeTone.getSongId()))) {
                        ringback.setIsActive(true);
                        if (activeTone.isSetForSpecialCallers()) {
                            ringback.setSpecialCallerType(true);
                        }
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * check if this chart is cached
     *
     * @param chartId the chartId to search for
     * @return boolean indicating whether chart is cached
     */
    private boolean isChartCached(String chartId) {
        // Linear scan that skips entries with a null group id. A null or empty list counts as not
        // cached.
        List<RingbackEntry> cachedRingbackListList = BaselineApp.getInstance().getSharedHelper().getEntries();
        if (cachedRingbackListList != null && cachedRingbackListList.size() > 0) {
            for (RingbackEntry entry : cachedRingbackListList) {
                if (entry.getGroupId() != null) {
                    if (entry.getGroupId().equalsIgnoreCase(chartId)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private void setupBanners() {
        // Old slides are removed first, so calling this again (on view creation and on each banner
        // reply) rebuilds the slider instead of adding duplicates.
        mBannerFlipper.removeAllSliders();

        // While banners is null, for example on the first view creation before any reply, the
        // slider stays empty.
        if (banners != null) {
            ((BaselineApp) getActivity().getApplicationContext()).isFirstRun = true;
            for (int i = 0; i < banners.size(); i++) {
                com.daimajia.slider.library.SliderTypes.TextSliderView textSliderView = new com.daimajia.slider.library.SliderTypes.TextSliderView(getActivity());
                // The image URL's width parameter is replaced with the full screen width, so each
                // slide image is requested at that width.
                int screenWidth = DeviceUtils.getScreenWidth(getActivity());
                String imageUrl = DeviceUtils.replaceWidthParam(getActivity(), banners.get(i).getImageURL(), screenWidth);
                textSliderView
                        .image(imageUrl)
                        .error(R.drawable.default_main_banner)
                        .empty(R.drawable.default_main_banner)
                        .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);
                // A bundle is attached before putInt, because putInt writes into getBundle().
                textSliderView.bundle(new Bundle());
                // The index is stored in each slide's bundle; onSliderClick(...) reads it back to find the
                // BannerDTO that was clicked.
                textSliderView.getBundle().putInt("banner_position", i);
                mBannerFlipper.addSlider(textSliderView);
            }
            mBannerFlipper.setPresetTransformer(SliderLayout.Transformer.Default);
            mBannerFlipper.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mBannerFlipper.setCustomIndicator((PagerIndicator) rootView.findViewById(R.id.custom_indicator));
            // Slides advance automatically every 4000 ms.
            mBannerFlipper.setDuration(4000);
        }
    }

    /**
     * Implemented by the host activity and called when a ListOfUserSubscriptionEvent succeeds.
     */
    public static interface SubscriptionListener {
        void onSubscriptionChanged();
    }

    public void stopPreview() {
        // Acts only while a preview is flagged as playing and the playback service reports a
        // player index other than -1. It then makes the same startPreview call that a second play
        // tap makes for that index, and redraws the grid.
        if (adapter != null && isPlaying) {
            int playerRunning = MusicPlayBackIntent.getPlayerIndex();
            if (playerRunning != -1) {
                playbackController.startPreview(playerRunning, Constants.PreViewType.HOME);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void onBannerClicked(int position) {
        // position comes from the slide's bundle, so it indexes banners as the list stood when
        // setupBanners ran.
        BannerDTO dto = banners.get(position);

        log.verbose("banner type : " + dto.getType());

        // A CHART banner starts the same pending-chart flow as tapping a chart item: the chart is
        // requested from offset 0 with half-screen image widths, and the ChartEvent handler opens
        // it once the ids match.
        if (dto.getType().equals(BannerDTO.BannerTargetType.CHART)) {
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_banner_album),
                    context.getString(R.string.category_banner),
                    context.getString(R.string.action_banner_album),
                    dto.getName() + " - " + dto.getID());
            Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.my_music_frag));
            pendingChartId = dto.getID();
            // The progress message adds "name - id" only when the banner has a name.
            showProgressSearch(getActivity(), true, context.getString(R.string.childfragment_progress_message) + " " + ((dto.getName() != null) ? (dto.getName() + " - " + dto.getID()) : ""));
            loadChartWithImages(pendingChartId);
            awaitingChartOpen = true;
        } else if (dto.getType().equals(BannerDTO.BannerTargetType.RINGBACK_TONE)) {
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_banner_song),
                    context.getString(R.string.category_banner),
                    context.getString(R.string.action_banner_song),
                    dto.getName() + " - " + dto.getID());
            // A tone banner opens the single-content screen by its id directly, without a chart
            // request.
            SingleContentFragmentContainerActivity.startWithTrackId(getActivity(), dto.getID());
        }


        boolean isDeeplinkEnabled = false;
        if (isDeeplinkEnabled) {
            startActivity(null);

            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (null != mScrollView) {
            // Paging needs a chart reply already received, at least one child in the scroll view,
            // an offset below the chart's total item count, and no scroll-triggered request in
            // flight.
            if (chart != null && mScrollView.getChildCount() > 0 && paginationOffset < chart.getTotalItemCount() && canPaginate) {
                View bottomView = mScrollView.getChildAt(mScrollView.getChildCount() - 1);
                if (bottomView != null) {

                    // Fires only when the scroll lands exactly on the bottom. For example, a child
                    // bottom of 2400 with a height of 800 and scrollY of 1600 gives 2400 - (800 +
                    // 1600) = 0 and loads the next page, while scrollY 1590 leaves 10 and does
                    // nothing.
                    if ((bottomView.getBottom() - (mScrollView.getHeight() + mScrollView.getScrollY())) == 0) {

                        // If the bottom header is showing, HomeActivity refreshes it before the
                        // page load starts.
                        if (loadingHelper.isHeaderVisible() && getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getActivity()).updateBottomHeader(loadingHelper);
                        }
                        // canPaginate is cleared before the request, so further scroll callbacks
                        // do nothing while it is in flight.
                        canPaginate = false;
                        loadingMore = true;
                        mPaginationProgressBar.setVisibility(View.VISIBLE);
                        loadChart(chartId);
                    }
                }
            }
        }
    }

    @Override
    public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
        onBannerClicked(slider.getBundle().getInt("banner_position"));
    }

    public void loadBanners(String chartId) {
        // The application maps the chart id to a banner group. Without a group, the slider area is
        // hidden and no request is sent. Otherwise the area is shown at once, before any banner
        // arrives, and the reply comes back as a BannerListEvent carrying this chart id.
        String boardId = BaselineApp.getInstance().getBannerGroupChartId(chartId);
        if (boardId != null) {
            viewFlipperLayout.setVisibility(View.VISIBLE);
            GetBannersRequest.newRequest().groupName(boardId).chartId(chartId).build(getActivity()).execute();
        } else {
            viewFlipperLayout.setVisibility(View.GONE);
        }
    }

    public void loadChart(String chartId) {
        // The full progress layout is shown only for loads not triggered by scrolling.
        if (!loadingMore)
            this.showProgress9();
        // Asks for Configuration.max items starting at paginationOffset. The reply is a
        // ChartEvent, which is appended only if its chart id equals this fragment's chartId.
        GetChartRequest.newRequest().offset(paginationOffset).max(Configuration.max).groupName(chartId).build(getActivity()).execute();
    }

    public void loadChartWithImages(String chartId) {
        // Fetches a chart that is about to be opened: always from offset 0, with images at half
        // the screen width (540 on a screen 1080 pixels wide). It leaves paginationOffset and the
        // progress layout untouched.
        int requiredItemWidth = DeviceUtils.getScreenWidth(getActivity()) / 2;

        GetChartRequest.newRequest().offset(0).max(Configuration.max).imageWidth(requiredItemWidth).groupName(chartId).build(getActivity()).execute();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments, no chart id is read, nothing is requested, and the grid gets no
        // adapter.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            chartId = bundle.getString("ChartId", "");
            // The list is created before the requests and is the same list the adapter holds, so
            // replies append directly into what the grid shows.
            ringbacks = new ArrayList<>();
            loadBanners(chartId);
            loadChart(chartId);
            adapter = new ChartAdapter(getActivity(), R.layout.grid_item, ringbacks);
            mGridView.setAdapter(adapter);
            if (phoneListener == null) {
                phoneListener = new CallStateListener();
            }

            TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            // With LISTEN_CALL_STATE, the phone state goes to CallStateListener, which stops a
            // preview when the phone rings.
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);


        }

        // The grid sits inside the scroll view. On touch down both ask their parents not to
        // intercept, so the outer scroll does not take the grid's touches, and on touch up they
        // allow it again. Returning false leaves the event to the grid's normal handling, so item
        // clicks still fire.
        mGridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        mGridView.requestDisallowInterceptTouchEvent(true);
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                        return false;
                    case MotionEvent.ACTION_UP:
                        mGridView.requestDisallowInterceptTouchEvent(false);
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                        return false;
                    default:
                        return false;
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host for the SubscriptionListener cast in the subscription event handler.
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // With no parent fragment, getParentFragment returns null and the cast succeeds,
            // leaving parentCallback null. A parent of another type throws ClassCastException,
            // which is logged, and the field keeps its previous value.
            parentCallback = (Callbacks.Callback2) getParentFragment();
        } catch (ClassCastException e) {
            log.error(" not intiliazed");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_child, container, false);
        // Binding must happen before any @Bind field is used below. It fails if an id is missing
        // from fragment_child.
        ButterKnife.bind(this, rootView);
        mPaginationProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
        mGridView.setExpanded(true);
        mGridView.setFocusable(false);

        // On view recreation the old items are cleared and paginationOffset is reset, so the
        // next load starts from the first page.
        if (ringbacks != null && adapter != null) {
            ringbacks.clear();
            paginationOffset = 0;
            adapter.notifyDataSetChanged();
        }

        // Refreshed on each view creation. onBannerClicked, the list-display chart launch and the
        // preview error snackbar use it.
        context = getActivity();

        loadingHelper = new BottomHeaderHelper(getActivity(), rootView);
        // A new controller is created with each new grid, so it always refers to the current grid
        // view.
        playbackController = new PlayBackIndicatorController(getActivity(), mGridView);


        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.progressbar_color), android.graphics.PorterDuff.Mode.MULTIPLY);
        // Scroll callbacks from here drive pagination through onScrollChanged.
        mScrollView.setOnScrollViewListener(this);
        // Builds slides from banners kept from an earlier reply, if there are any. On the first
        // creation banners is null, and the slides arrive later through BannerListEvent.
        setupBanners();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // LISTEN_NONE stops call-state callbacks, so a ringing call no longer reaches stopPreview
        // after this point.
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (phoneListener != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(BannerListEvent event) {
        // Only a reply whose chart id matches chartId (ignoring case) replaces the banners. A
        // failure shows a snackbar whichever chart it belongs to.
        if (event.getResult() == Constants.Result.SUCCESS) {
            if (chartId.equalsIgnoreCase(event.getChartId())) {
                Collection<BannerDTO> receivedBanners = event.getDto().getBanners();
                banners = new ArrayList<>();
                banners.clear();
                if (receivedBanners != null) {
                    // A null banner collection leaves an empty list, which clears the slider.
                    for (BannerDTO banner : receivedBanners) {
                        banners.add(banner);
                    }
                }
                setupBanners();
            }
        } else {
            UiUtils.showSnackbar(getActivity(), mRootLayout, ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()), true);
        }
    }

    @Subscribe
    public void onEventMainThread(ChartEvent event) {
        // Every reply, success or failure and for any chart, first hides all three progress
        // indicators.
        dismissProgressSearch();
        hideProgress();
        mPaginationProgressBar.setVisibility(View.GONE);
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            ChartDTO chartDTO = event.getDto();
            if (chartDTO != null) {
                // A reply for a pending chart tap opens it. A "grid" display type or no display
                // type opens ChartViewActivity, and "list" opens AlbumActivity. The flag is
                // cleared once the reply with the pending id arrives.
                if (awaitingChartOpen && chartDTO.getType().equals(ContentItemType.CHART.toString())
                        && pendingChartId != null && pendingChartId.equals(chartDTO.getChartID())) {
                    if (pendingChartId.equals(chartDTO.getChartID())) {
                        if (chartDTO.getDisplayType() != null) {
                            if (chartDTO.getDisplayType().contentEquals("grid")) {
                                Intent intent = new Intent(getActivity(), ChartViewActivity.class);
                                intent.putExtra("ChartDTO", chartDTO);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                            } else if (chartDTO.getDisplayType().contentEquals("list")) {
                                Intent intent = new Intent(context, AlbumActivity.class);
                                intent.putExtra("ChartDTO", chartDTO);
                                context.startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                            }
                        } else {
                            // Only this path with no display type also posts a successful
                            // ResultEvent, and this fragment's ResultEvent handler answers it with
                            // markActiveTunes.
                            EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                            Intent intent = new Intent(getActivity(), ChartViewActivity.class);
                            intent.putExtra("ChartDTO", chartDTO);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        }
                    }
                    // Also cleared when the display type is neither grid nor list; in that case no
                    // screen opens.
                    awaitingChartOpen = false;
                } else {
                    itemTapPending = false;
                    // Replies for another chart id get only the shared progress hiding and
                    // markActiveTunes here.
                    if (this.chartId.contentEquals(event.getDto().getChartID())) {
                        // The floating header is refreshed when no tone is active, or when it is
                        // already visible.
                        if (!BaselineApp.isRbtActive() || loadingHelper.isHeaderVisible()) {
                            loadingHelper.refreshFloater();
                        }

                        /** allows pagination again - set false when a call is made **/
                        canPaginate = true;

                        chart = event.getDto();

                        // Only the first page is cached, so later pages never reach the cache.
                        if (paginationOffset == 0)
                            cacheChart(chart);

                        appendItems(chart.getItems());

                        // The offset grows by the requested page size, not by the number of items
                        // received. With a max of 20, a last page of 7 items still moves the
                        // offset from 40 to 60, which meets a total of 47 and stops paging.
                        paginationOffset += Configuration.max;

                        // The empty message shows only while no items have arrived at all.
                        mEmptyTextView.setVisibility(ringbacks.size() > 0 ? View.GONE : View.VISIBLE);
                        // currentItems and the application's ringbacks hold only the latest page,
                        // not the accumulated list.
                        currentItems = (ArrayList<RingbackDTO>) chart.getItems();

                        BaselineApp.getInstance().setRingbacks(chart.getItems());
                    }
                }

            }

            // Runs after every successful reply, including replies for other charts, and its
            // notifyDataSetChanged is what shows newly appended items.
            markActiveTunes();
        } else {
            // On failure the offset was not advanced, so re-enabling paging, once now and again
            // after 500 ms, lets the next scroll to the bottom retry the same page.
            canPaginate = true;
            // Added Artificial Delay for Retrying pagination
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canPaginate = true;
                }
            }, 500);
            // The error is tagged with the chart API key before it is turned into a user message.
            event.getErrorResponse().setApiKey(ApiKey.GET_CHARTS_API);
            UiUtils.showSnackbar(getActivity(), mRootLayout, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
        }
    }

    @Subscribe
    public void onEventMainThread(ListOfUserSubscriptionEvent event) {
        // On success the host is notified, which requires the activity from onAttach to implement
        // SubscriptionListener. For HomeActivity hosts the bottom header is refreshed after both
        // success and failure.
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            log.info("UserEvent Successful");
            ((SubscriptionListener) activity).onSubscriptionChanged();
        }
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).updateBottomHeader(loadingHelper);
        }
    }

    @Subscribe
    public void onEventMainThread(TabScrolledEvent event) {
        // Switching tabs ends any running preview in this grid.
        stopPreview();
    }


    @Subscribe
    public void onEventMainThread(PlayBackEvent event) {
        // Only HOME preview events are handled. STOPPED and PAUSED reset that player's cell and
        // clear the playing state, and PLAYING updates progress only while isPlaying is still
        // true. BUFFRED and PREPARING update the indicator for that player index, and ERROR shows
        // a snackbar. Every handled event ends with a grid refresh.
        if (event.getPreViewType().equals(Constants.PreViewType.HOME)) {
            if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
                playbackController.resetChildView(event.getPlayerIndex());
                adapter.playingPosition = -1;
                isPlaying = false;
            } else if (event.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
                if (isPlaying) {
                    playbackController.updateProgress(event.getPlayerIndex(), event);
                }
            } else if (event.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {
                playbackController.showBuffered(event.getPlayerIndex(), event);
            } else if (event.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
                playbackController.showPreparing(event.getPlayerIndex(), event);
            } else if (event.getStatus().equals(Constants.PlayerStatus.PAUSED)) {
                isPlaying = false;
                playbackController.resetChildView(event.getPlayerIndex());
                adapter.playingPosition = -1;
            } else if (event.getStatus().equals(Constants.PlayerStatus.ERROR)) {
                UiUtils.showSnackbar(context, mRootLayout, getString(R.string.preview_error), true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(ContentResultEvent event) {
        // After a successful content change, the active and special-caller marks are recomputed.
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            markActiveTunes();
        }
    }

    @Subscribe
    public void onEventMainThread(ResultEvent event) {
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            markActiveTunes();

        }
    }

    @Override
    public void onPause() {
        log.logDebug("onPause");
        super.onPause();
        // Previews stop when the fragment leaves the foreground.
        stopPreview();
    }

    @Override
    public void onResume() {
        super.onResume();
        log.error(" back from chart view activity");

        // Refreshes the floating header when the fragment returns to the foreground, for example
        // after a chart screen opened from here is closed.
        if (loadingHelper != null) {
            loadingHelper.refreshFloater();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Once this flag is cleared, a pending chart reply that arrives after the user has left is
        // appended or ignored instead of opening a screen.
        awaitingChartOpen = false;
        log.logDebug("onStop");
        stopPreview();


    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Only the ringing state stops the preview; off-hook and idle states are passed to
            // super and otherwise ignored.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                log.error("call incoming");
                stopPreview();
            }
        }
    }

    /**
     * Items of the latest page, set in the ChartEvent handler.
     */
    private ArrayList<RingbackDTO> currentItems;

    /**
     * Renders the shared ringbacks list as grid cells and handles their taps. Chart items go
     * through the pending-chart flow, tones open ContentPagerActivity, and the play button toggles
     * a preview through MusicPlayBackIntent. playingPosition marks the cell that shows the stop
     * icon and progress wheel, and is -1 when no cell does.
     */
    class ChartAdapter extends BaseGridAdapter {

        private Context context;
        private List<RingbackDTO> items;
        int itemLayoutId;
        private String chartId;
        private int playingPosition = -1;
        /**
         * Position of the last play-button tap. Add taps and cell taps hide the progress indicator
         * at this position.
         */
        private int lastClickedPosition;
        private ViewHolder holder;

        ChartAdapter(Context context, int layoutId, List<RingbackDTO> ringbacks) {
            this.context = context;
            itemLayoutId = layoutId;
            this.items = ringbacks;
        }

        private void updateDownloadCount(int position, RingbackDTO ringback, TextView downloadCountText) {
            // Coach marks apply only when this fragment's chart id equals the id of the first
            // chart reference held by the application.
            String chartReferenceId = "";
            if ((BaselineApp.getInstance().getChartReferences() != null) && (BaselineApp.getInstance().getChartReferences().size() > 0)) {
                chartReferenceId = BaselineApp.getInstance().getChartReferences().get(0).getID();
            }
            if (chartReferenceId != null && OldChildFragment.this.chartId != null && chartReferenceId.contentEquals(OldChildFragment.this.chartId)) {
                // The mark goes on the first cell if it shows a download count. Otherwise it goes
                // on the second cell, but only when the first cell has no count and the second has
                // one.
                if ((position == 0) && (ringback.getDisplayDownloadCount() != null && !ringback.getDisplayDownloadCount().isEmpty())) {
                    if (getActivity() instanceof HomeActivity) {
                        // Added as a layout listener because the view has no position on screen
                        // until it has been laid out.
                        downloadCountText.getViewTreeObserver().addOnGlobalLayoutListener(new ShowCoachMarkListener(downloadCountText, ringback, position));
                    }
                }
                if (position == 1 && getActivity() instanceof HomeActivity) {
                    RingbackDTO firstRingback = items.get(0);
                    if ((firstRingback.getDisplayDownloadCount() == null || firstRingback.getDisplayDownloadCount().isEmpty())
                            && (ringback.getDisplayDownloadCount() != null && !ringback.getDisplayDownloadCount().isEmpty())) {
                        downloadCountText.getViewTreeObserver().addOnGlobalLayoutListener(new ShowCoachMarkListener(downloadCountText, ringback, position));
                    }
                }
            }
        }

        private class ShowCoachMarkListener implements ViewTreeObserver.OnGlobalLayoutListener {
            private final TextView textView;
            private final RingbackDTO ringback;
            private final int position;

            public ShowCoachMarkListener(TextView downloadCountText, RingbackDTO ringback, int position) {
                this.textView = downloadCountText;
                this.ringback = ringback;
                this.position = position;
            }

            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so each registration posts
                // one coach mark. Devices below JELLY_BEAN use the older method name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                showCoachMark(textView, ringback, position);
            }
        }

        public void onItemClicked(final RingbackDTO itemDTO) {
            // A chart item is fetched from offset 0 and opened by the ChartEvent handler when the
            // reply with pendingChartId arrives.
            if (itemDTO.getType().equals(ContentItemType.CHART)) {
                showProgressSearch(getActivity(), true, context.getString(R.string.childfragment_progress_message) + " " + itemDTO.getName());
                pendingChartId = itemDTO.getID();
                loadChartWithImages(pendingChartId);
                awaitingChartOpen = true;
            } else if (itemDTO.getType().equals(ContentItemType.RINGBACK_TONE)) {
                // The pager gets a copy of the loaded items with every non-tone item removed, and
                // the adapter's own list is left untouched. For example, items [tone A, chart B,
                // tone C] give the pager [A, C], with the tapped id selected.
                List<RingbackDTO> list = new ArrayList(items);

                Iterator itr = list.iterator();
                while (itr.hasNext()) {
                    RingbackDTO dto = (RingbackDTO) itr.next();
                    if (dto.getType().equals(ContentItemType.RINGBACK_TONE) == false) {
                        itr.remove();
                    }
                }

                Intent intent = new Intent(context, ContentPagerActivity.class);
                intent.putExtra("ringbackList", (Serializable) list);
                intent.putExtra("contentType", ContentItemType.RINGBACK_TONE.toString());
                intent.putExtra("selectedSongID", itemDTO.getID());
                intent.putExtra("paginationOffset", paginationOffset);
                // chart is non-null here, because the grid has items only after a ChartEvent has
                // set it.
                intent.putExtra("paginationTotalItemCount", chart.getTotalItemCount());
                intent.putExtra("paginationChartId", OldChildFragment.this.chartId);

                context.startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

            }
        }

        public void setChartId(String chartId) {
            this.chartId = chartId;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item view is inflated and its holder bound only when convertView is null.
            // Otherwise the holder stored in the view's tag is reused.
            holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(itemLayoutId, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final RingbackDTO dto = items.get(position);

            // The add icon shows a check for active tones and a plus for the rest. The caller-type
            // icon (special callers or all callers) is visible only for active tones.
            if (dto.getType().equals(ContentItemType.RINGBACK_TONE)) {
                holder.addImageView.setVisibility(View.VISIBLE);
                holder.playImageView.setVisibility(View.VISIBLE);
                holder.trackTextView.setText(dto.getTrackName());
                setChartId(dto.getTrackName());
                holder.albumTextView.setText(dto.getPrimaryArtistName());
                holder.addImageView.setImageResource(dto.isActive() ? R.drawable.ic_set_select : R.drawable.ic_plus_normal);

                holder.callerTypeImageView.setImageResource(dto.isSpecialCallerType() ? R.drawable.ic_spcl_callers_white : R.drawable.ic_all_callers_white);
                holder.callerTypeImageView.setVisibility(dto.isActive() ? View.VISIBLE : View.INVISIBLE);

                holder.albumTextView.setVisibility(View.VISIBLE);

                AppFeatureFlags appFeatureFlags = new AppFeatureFlags();
                // The count is shown only when AppFeatureFlags allows it and the item's count is
                // non-empty.
                if (appFeatureFlags.isDownloadCountRequired() && dto.getDisplayDownloadCount() != null && !dto.getDisplayDownloadCount().isEmpty()) {
                    holder.downloadCount.setVisibility(View.VISIBLE);
                    holder.downloadCount.setText(dto.getDisplayDownloadCount());
                } else {
                    holder.downloadCount.setVisibility(View.GONE);
                }

                updateDownloadCount(position, dto, holder.downloadCount);

            } else if (dto.getType().equals(ContentItemType.CHART)) {
                boolean showChartName = true;
                Log.e("Size tokens", "" + (dto.getTokens() != null ? dto.getTokens().size() : 0));
                // Any token equal to disable_chart_name_display, ignoring case, hides the chart
                // name; other tokens have no effect.
                if (dto.getTokens() != null && dto.getTokens().size() > 0) {
                    for (String token : dto.getTokens()) {
                        showChartName = token.equalsIgnoreCase("disable_chart_name_display") ? false : showChartName;
                    }
                }
                if (showChartName) {
                    holder.trackTextView.setText(dto.getName());
                }
                holder.albumTextView.setVisibility(View.GONE);
                holder.playImageView.setVisibility(View.GONE);
                holder.addImageView.setVisibility(View.INVISIBLE);
            }

            // The cell at playingPosition shows the stop icon and progress wheel; every other cell
            // shows play.
            if (playingPosition == position) {
                holder.playImageView.setImageResource(R.drawable.ic_stop_big);
                holder.progressWheel.setVisibility(View.VISIBLE);
            } else {
                holder.playImageView.setImageResource(R.drawable.ic_play_big);
                holder.progressWheel.setVisibility(View.GONE);
            }


            holder.gridBaseLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!itemTapPending) {
                    }
                }

            });

            holder.playImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Configuration.getInstance().doSendGAForEvent(getActivity().getString(R.string.homescreen_preview),
                            getActivity().getString(R.string.category_preview),
                            getActivity().getString(R.string.action_preview_homescreen),
                            dto.getTrackName() + " - " + dto.getID());

                    if (position != -1) {
                        // A preview starts only when this cell is not the playing one, nothing is
                        // flagged as playing, and no seek is pending. The item and its position go
                        // to MusicPlayBackIntent as a HOME bundle, the service is started, and
                        // this cell is marked playing. Any other tap calls
                        // playbackController.startPreview, the same call stopPreview uses, and
                        // clears the playing state.
                        if (playingPosition != position && !isPlaying && !MusicPlayBackIntent.pendingSeek) {
                            Intent service = new Intent(context, MusicPlayBackIntent.class);
                            PlayBackBundleEvent bundleEvent = new PlayBackBundleEvent();
                            bundleEvent.setMediaId(dto.getID());
                            bundleEvent.setRingbackDTO(dto);
                            bundleEvent.setType(Constants.PreViewType.HOME);//by default for homescreen
                            bundleEvent.setPlayerStatus(Constants.PlayerStatus.STARTED);
                            bundleEvent.setPosition(position);

                            // pendingSeek is set before the service starts, so taps that arrive
                            // while it is still set take the other branch.
                            MusicPlayBackIntent.pendingSeek = true;
                            MusicPlayBackIntent.setBundle(bundleEvent, context);
                            context.startService(service);
                            isPlaying = true;
                            playingPosition = position;
                        } else {
                            playbackController.startPreview(position, Constants.PreViewType.HOME);
                            isPlaying = false;
                            playingPosition = -1;
                        }
                    }

                    lastClickedPosition = position;
                }
            });


            // Opens the item as a cell tap does. It then hides the last play cell's progress,
            // calls startPreview for this position, and clears playingPosition before redrawing.
            holder.addImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Configuration.getInstance().doSendGAForEvent(getActivity().getString(R.string.screen_name_addsong),
                            getActivity().getString(R.string.category_addsong),
                            getActivity().getString(R.string.action_addsong_plus_icon),
                            dto.getTrackName() + " - " + dto.getID());

                    log.error("click position" + position);
                    onItemClicked(dto);
                    playbackController.hideProgress(lastClickedPosition);
                    playbackController.startPreview(position, Constants.PreViewType.HOME);
                    playingPosition = -1;
                    notifyDataSetChanged();
                }
            });

            // A tap anywhere on the cell opens the item. The category event is sent only while the
            // banner slider is not on screen, labelled with the position and the track name, or
            // with "name - id" when the track name is null.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    onItemClicked(dto);
                    log.error("click position" + position);
                    playbackController.hideProgress(lastClickedPosition);
                    playbackController.startPreview(position, Constants.PreViewType.HOME);

                    if (!mBannerFlipper.isShown()) {
                        Configuration.getInstance().doSendGAForEvent(getActivity().getString(R.string.screen_name_category),
                                getActivity().getString(R.string.category_category),
                                String.valueOf(position),
                                items.get(position).getTrackName() != null ? items.get(position).getTrackName() : (items.get(position).getName() + " - " + items.get(position).getID()));
                    }

                }
            });
            // Images are requested at half the screen width, the same width loadChartWithImages
            // uses. Glide is tied to the fragment, so image loads follow its lifecycle.
            int requiredItemWidth = DeviceUtils.getScreenWidth(context) / 2;
            String imageUrl = DeviceUtils.replaceWidthParam(context, dto.getImageURL(), requiredItemWidth);

            Glide.with(OldChildFragment.this).load(imageUrl).placeholder(R.drawable.default_album_art).error(R.drawable.default_album_art).into(holder.backgroundImage);
            return convertView;
        }

        /**
         * Holds one cell's views. They are bound once in the constructor and kept in the cell's
         * tag for reuse.
         */
        class ViewHolder {
            @Bind(R.id.grid_item_base_layout)
            RelativeLayout gridBaseLayout;
            @Bind(R.id.grid_item_text_tune)
            CustomTextView trackTextView;
            @Bind(R.id.grid_item_text_album)
            CustomTextView albumTextView;
            @Bind(R.id.grid_item_image_play_center)
            ImageView playImageView;
            @Bind(R.id.imgViewTrackItemImage)
            ImageView backgroundImage;
            @Bind(R.id.grid_item_image_add_bottom_left)
            ImageView addImageView;

            @Bind(R.id.progressWheel)
            ProgressWheelIndicator progressWheel;
            @Bind(R.id.imgViewToneSetForAllCallers)
            ImageView callerTypeImageView;
            @Bind(R.id.grid_item_text_download_count)
            TextView downloadCount;



            public ViewHolder(View convertView) {
                ButterKnife.bind(this, convertView);
            }
        }
    }


}
