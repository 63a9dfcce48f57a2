/*
 * Shows one chart tab as a two-column grid: a banner slider header, one cell per ringback or
 * sub-chart, and a progress footer, filled page by page as the list scrolls. Requests go out
 * through GetChartRequest and GetBannersRequest and come back as EventBus events. Their handlers
 * append items, refresh the active-tune marks and open chart screens. The static pendingChartId
 * and chartOpenPending connect a banner or cell tap on a chart to the later ChartEvent that opens
 * it. ChartGridAdapter shares the fragment's ringback and banner lists and plays tune previews
 * through MusicPlayer, and a call-state listener stops previews when the phone rings.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.banner.BannerDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.addtocart.CartManager;
import com.vallevel.rbt.baseline.addtocart.dto.CartAssetDTO;
import com.vallevel.rbt.baseline.addtocart.support.CartEventListener;
import com.vallevel.rbt.baseline.addtocart.support.CartRefreshEvent;
import com.vallevel.rbt.baseline.addtocart.view.IAddToCartView;
import com.vallevel.rbt.baseline.application.BaselineApp;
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
import com.vallevel.rbt.baseline.contest.ContestWebViewActivity;
import com.vallevel.rbt.baseline.contest.UrlQueryRewriter;
import com.vallevel.rbt.baseline.customdialog.AddToCartListener;
import com.vallevel.rbt.baseline.detailedmvp.interactors.DetailedModelImpl;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.callbacks.Callbacks;
import com.vallevel.rbt.baseline.ringbacks.RingbackEntry;
import com.vallevel.rbt.baseline.ui.activities.AlbumActivity;
import com.vallevel.rbt.baseline.ui.activities.ChartViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.fragments.base.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.ActionResultEvent;
import com.vallevel.rbt.baseline.ui.support.BottomHeaderHelper;
import com.vallevel.rbt.baseline.ui.support.ContentResultEvent;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.ui.support.musicplayback.MusicPlaybackController;
import com.vallevel.rbt.baseline.ui.support.musicplayback.MusicPlayer;
import com.vallevel.rbt.baseline.ui.support.musicplayback.model.PreviewState;
import com.vallevel.rbt.baseline.ui.support.musicplayback.view.MusicPreviewControl;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.RegistrationLauncher;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChildFragment extends BaseFragment implements com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener, IAddToCartView.IGetCatalogueItems {
    /**
     * Static, so shared by every ChildFragment. It is set when a banner or cell asks to open a
     * chart, and cleared when the matching ChartEvent is handled or in onStop.
     */
    private static boolean chartOpenPending;
    /**
     * Static flag shared by all instances. An adapter sets it when it starts a preview, and
     * stopPreview or a preview error clears it, so every tab sees a preview playing in any other
     * tab.
     */
    private static boolean previewPlaying = false;
    private final DebugLogger logger = DebugLogger.forClass(ChildFragment.class);
    @Bind(R.id.root_layout)
    RelativeLayout mRootLayout;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.error_view)
    TextView mEmptyTextView;
    @Bind(R.id.layoutProgressChildFragment)
    LinearLayout progressBarLayout;
    @Bind(R.id.progressBarChildFragment)
    ProgressBar progressBar;
    /**
     * Set in onActivityCreated together with ringbacks and banners, and only when the fragment has
     * arguments. Most event handlers and the span lookup call it directly.
     */
    public ChartGridAdapter adapter;
    /**
     * Set when a scroll asks for the next page. Once it is true, loadChart no longer shows the
     * full progress layout, so the adapter footer is the only loading sign.
     */
    boolean isLoadingMore = false;
    boolean isFloaterHidden = false;
    /**
     * Offset of the next page to request. It grows by Configuration.max for each accepted page,
     * and a page is only accepted when its offset equals this value.
     */
    public int pageOffset = 0;
    boolean navigationPending;
    /**
     * The parent fragment viewed as a Callback2. Its onComplete is called each time a non-null
     * page is appended, and it stays null if the parent is not a Callback2.
     */
    Callbacks.Callback2 parentCallback;
    private int visibleItemCount, totalItemCount, firstVisibleItem;
    private ChartDTO chart;
    private List<RingbackDTO> ringbacks;
    private ArrayList<RingbackDTO> lastRingbacks;
    private boolean canLoadChart = true;
    private Context context;
    private String chartId;
    private GridLayoutManager gridLayoutManager;
    private MusicPlaybackController musicPlayback;
    private boolean isVisibleToUser = false;
    private BottomHeaderHelper headerHelper;
    private List<BannerDTO> banners;
    private Activity activity;
    private View rootView;
    /**
     * True from the moment a scroll asks for the next page until any ChartEvent arrives, so
     * further scrolls in between send no duplicate request.
     */
    private boolean isPaginationPending = false;
    /**
     * Static id of the chart that a banner or cell asked to open. ChartEvent opens a screen only
     * for a chart with this id.
     */
    private static String pendingChartId;
    /**
     * Created once per instance, so each fragment registers its own listener object. onDestroy
     * therefore unregisters only this fragment's listener.
     */
    PhoneStateListener phoneStateListener;

    /**
     * checks if preview is playing, true if playing else otherwise
     *
     * @return true if preview is playing otherwise false
     */
    public static boolean isPreviewPlaying() {
        return previewPlaying;
    }

    /**
     * 获得等待请求数据的chart的Id
     *
     * @return
     */
    static String getPendingChartId() {
        return pendingChartId;
    }

    /**
     * Acts on the banner at the slider position. A CHART banner requests that chart with images
     * and is opened later by onEventMainThread(ChartEvent). A RINGBACK_TONE banner stops this
     * tab's preview and opens that track. A URL banner goes to openContestBanner. A banner with a
     * null type does nothing.
     */
    public void onBannerClicked(int position) {
        BannerDTO firstBanner = banners.get(position);

        logger.verbose("banner type : " + firstBanner.getType());
        if (firstBanner.getType() != null) {
            if (firstBanner.getType().equals(BannerDTO.BannerTargetType.CHART)) {
                Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_banner_album),
                        context.getString(R.string.category_banner),
                        context.getString(R.string.action_banner_album),
                        firstBanner.getName() + " - " + firstBanner.getID());
                Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.my_music_frag));
                // Stored before the request is sent so the response can be matched to this banner.
                // chartOpenPending is set right after the request goes out.
                pendingChartId = firstBanner.getID();
                // The message appends the banner name and id, e.g. name Top and id 42 give "...
                // Top - 42". With a null name nothing is appended after the message.
                showProgressSearch(getActivity(), true, context.getString(R.string.childfragment_progress_message) + " " + ((firstBanner.getName() != null) ? firstBanner.getName() + " - " + firstBanner.getID() : ""));
                loadChartWithImages(pendingChartId);
                chartOpenPending = true;
            } else if (firstBanner.getType().equals(BannerDTO.BannerTargetType.RINGBACK_TONE)) {
                Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_banner_song),
                        context.getString(R.string.category_banner),
                        context.getString(R.string.action_banner_song),
                        firstBanner.getName() + " - " + firstBanner.getID());
                if (adapter != null)
                    adapter.stopPreview();
                SingleContentFragmentContainerActivity.startWithTrackId(getActivity(), firstBanner.getID());
            } else if (firstBanner.getType().equals(BannerDTO.BannerTargetType.URL)) {
                openContestBanner(firstBanner);
            }
        }
        Intent intent = null;
        if (intent != null) {
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }

    /**
     * The banner id is used as the URL. If its query has a contestdata or utm_source key, the
     * contest page opens and a contest event is logged. Any other URL, including one whose parsed
     * params are null, opens as a plain web page.
     */
    private void openContestBanner(BannerDTO firstBanner) {
        final Map<String, String> queryparams = new UrlQueryRewriter(firstBanner.getID()).parseQueryParams();
        if (queryparams != null && (queryparams.containsKey("contestdata") || queryparams.containsKey("utm_source"))) {
            Configuration.getInstance().doSendGAForEvent(getContext().getString(R.string.ga_screen_contest_home),
                    getContext().getString(R.string.ga_category_contest),
                    getContext().getString(R.string.ga_action_contest_banner_click),
                    getContext().getString(R.string.ga_label_contest_home_banner_click));
            ContestWebViewActivity.newInstance().openContestPage(getActivity(), firstBanner.getID());
        } else {
            ContestWebViewActivity.newInstance().openWebPage(getActivity(), firstBanner.getID());
        }
    }

    @Override
    public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
        // The index comes from the bundle each slider got in onBindViewHolder, so it is the
        // banner's index in banners.
        onBannerClicked(slider.getBundle().getInt("banner_position"));
    }

    /**
     * Implemented by the host activity. onUserSubscribed is called after a successful
     * ListOfUserSubscriptionEvent.
     */
    public interface SubscriptionCallback {
        void onUserSubscribed();
    }

    @Override
    public void getAddToCartItems() {
    }

    /**
     * 添加到加入购物车中
     *
     * @param item
     */
    @Override
    public void addItemToAddToCart(RingbackDTO item) {
        // Logs the event, shows a progress dialog and asks CartManager to add the tune. Every
        // listener outcome dismisses the progress. Only a successful add redraws the grid, so the
        // cart icon updates. That path also casts the host to HomeActivity to show the
        // confirmation, so the host must be a HomeActivity.
        Configuration.getInstance().doSendGAForEvent(getString(R.string.view_catalogue_screen_name),
                getString(R.string.add_to_cart_category_name),
                getString(R.string.add_to_cart_add_homescreen_action),
                item.getID() + " - " + item.getID());
        showProgressSearch(getActivity(), false);
        CartManager.getInstance().addMusicInCart(item, new CartEventListener() {
            @Override
            public void onItemAddedInCart(CartAssetDTO cartAsset) {
                adapter.notifyDataSetChanged();
                dismissProgressSearch();
                ((HomeActivity) getActivity()).showSuccessfullyAddedToCart();
            }

            @Override
            public void onItemRemovedFromCart(CartAssetDTO dto) {
                dismissProgressSearch();
            }

            @Override
            public void onCartModificationError(String errorMsg) {
                dismissProgressSearch();
                UiUtils.showSnackbarFromContext(getContext(), errorMsg, true);
            }
        });

    }

    @Override
    public void deleteItemAddToCart(RingbackDTO item) {
        // Works like addItemToAddToCart but removes the tune. Only onItemRemovedFromCart redraws
        // the grid, and errors show a snackbar.
        Configuration.getInstance().doSendGAForEvent(getString(R.string.view_catalogue_screen_name),
                getString(R.string.add_to_cart_category_name),
                getString(R.string.add_to_cart_remove_homescreen_action),
                item.getID() + " - " + item.getID());
        showProgressSearch(getActivity(), false);
        CartManager.getInstance().removeMusicFromCart(item, new CartEventListener() {
            @Override
            public void onItemAddedInCart(CartAssetDTO cartAsset) {
                dismissProgressSearch();
            }

            @Override
            public void onItemRemovedFromCart(CartAssetDTO cartAsset) {
                adapter.notifyDataSetChanged();
                dismissProgressSearch();
            }

            @Override
            public void onCartModificationError(String errorMsg) {
                dismissProgressSearch();
                UiUtils.showSnackbarFromContext(getContext(), errorMsg, true);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Kept for the SubscriptionCallback cast in
        // onEventMainThread(ListOfUserSubscriptionEvent).
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent that is not a Callback2 throws ClassCastException here, which is logged, and
        // parentCallback stays null. With no parent fragment, null is cast to null without error.
        try {
            parentCallback = (Callbacks.Callback2) getParentFragment();
        } catch (ClassCastException e) {
            logger.error(" not intiliazed");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.new_fragment_child, container, false);
        ButterKnife.bind(this, rootView);
        // The fragment can outlive its view, so lists left from a previous view are emptied here
        // before onActivityCreated replaces them.
        if (ringbacks != null && adapter != null) {
            ringbacks.clear();
            adapter.notifyDataSetChanged();
        }
        // context is the host activity, which showSignupDialog later casts to Activity.
        context = getActivity();
        headerHelper = new BottomHeaderHelper(getActivity(), rootView);
        isVisibleToUser = true;
        // Built with the RecyclerView that was just bound, so this must come after
        // ButterKnife.bind. Its adapter is supplied later, in onActivityCreated.
        musicPlayback = new MusicPlaybackController(getActivity(), mRecyclerView);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
        return rootView;
    }

    /**
     * Called from CoachMarkLayoutListener after layout, so the on-screen location is final. A
     * HomeActivity host stores the location. The app-wide notice flag is set and a
     * CoachMarkEvent(1) carrying this chart, the tune and its index is posted.
     */
    private void showCoachMark(TextView downloadCountTextView, RingbackDTO ringback, int position) {

        int[] anchorViewLoc = new int[2];
        downloadCountTextView.getLocationOnScreen(anchorViewLoc);

        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setCoachMarkX(anchorViewLoc[0]);
            ((HomeActivity) getActivity()).setCoachMarkY(anchorViewLoc[1]);
        }
        if (getActivity() != null && getActivity().getApplicationContext() instanceof BaselineApp) {
            ((BaselineApp) getActivity().getApplicationContext()).isNoticeShown = true;
            CoachMarkEvent coachMarkEvent = new CoachMarkEvent(1);
            coachMarkEvent.setChartId(chartId);
            coachMarkEvent.setRingbackDTO(ringback);
            coachMarkEvent.setDownloadCountIndex(position);
            EventBus.getDefault().post(coachMarkEvent);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments, no lists, adapter or call listener are set up.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A missing ChartId becomes the empty string, which is then used as both the chart id
            // and the banner group key.
            chartId = bundle.getString("ChartId", "");
            ringbacks = new ArrayList<>();
            banners = new ArrayList<>();
            // New lists (also for a view rebuilt after the tab was left): the chart is asked for
            // from its first page again, not after the pages the old lists held.
            pageOffset = 0;
            // Both requests run asynchronously. Their results arrive as BannerListEvent and
            // ChartEvent and fill the lists handed to the adapter below.
            loadBanners(chartId);
            loadChart(chartId);
            adapter = new ChartGridAdapter(context, (ArrayList<RingbackDTO>) ringbacks, mRecyclerView, (ArrayList<BannerDTO>) banners);
            mRecyclerView.setAdapter(adapter);
            musicPlayback.setAdapter(adapter);
            // Kept across view rebuilds, so the same listener object is registered each time and
            // is the one removed in onDestroy.
            if (phoneStateListener == null) {
                phoneStateListener = new CallStateListener();
            }
            TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Two columns. The lookup below makes the header and footer rows full width.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);


        // header (0) and footer (2) span both columns, grid cells (1) span one
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Worked example with 10 ringbacks and 12 positions: position 0 spans 2, positions
                // 1 to 10 span 1 each to fill five rows, and position 11 spans 2.
                switch (adapter.getItemViewType(position)) {
                    case 0:
                    case 2:
                        return 2;
                    case 1:
                        return 1;
                    default:
                        return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(null);

        // 4 dp converted to pixels, e.g. density 2.0 gives 8 px. It is passed to
        // GridSpacingDecoration with the column count.
        int spacing = (int) (4 * Resources.getSystem().getDisplayMetrics().density);
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(2, spacing));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each scroll does two things: it shows or hides the HomeActivity floater by
                // scroll direction, and it requests the next page when the end is reached.
                visibleItemCount = gridLayoutManager.getChildCount();
                totalItemCount = gridLayoutManager.getItemCount();
                firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();

                logger.error("start and end of scroll " + dx + " " + dy + " " + visibleItemCount + " " + firstVisibleItem);
                // Stores the first non-zero dy in NewTabMusicFragment's selected position, but
                // only while that value is 0.
                if (NewTabMusicFragment.getSelectedPosition() == 0 && dy != 0) {
                    NewTabMusicFragment.setSelectedPosition(dy);
                }
                // Scrolling up shows the floater only once position 0 (the header row) is back in
                // view and only if this fragment hid it. Scrolling down hides it if it is shown.
                // Both paths cast the host to HomeActivity.
                if (dy < 0) {
                    if (firstVisibleItem == 0) {
                        if (isFloaterHidden && !((HomeActivity) getActivity()).isFloaterShown()) {
                            logger.error("show floater");
                            ((HomeActivity) getActivity()).setFloaterHidden(false);
                            isFloaterHidden = false;
                        }
                    }
                } else if (dy > 0) {
                    if (!isFloaterHidden && ((HomeActivity) getActivity()).isFloaterShown()) {
                        logger.error("hide floater");
                        isFloaterHidden = true;
                        ((HomeActivity) getActivity()).setFloaterHidden(isFloaterHidden);
                    }
                }


                // Pages continue while pageOffset is below the chart's total, e.g. with max 20 and
                // 45 items, offsets 0, 20 and 40 are requested, and loading stops at 60.
                if (chart != null && pageOffset < chart.getTotalItemCount()) {
                    // trying to scroll down
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                    if (dy > 0) {
                        // Fires once the last position is visible, e.g. 6 visible from position 6
                        // out of 12 gives 12 >= 12. isPaginationPending blocks repeats until a
                        // ChartEvent clears it.
                        if (!isPaginationPending && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
                            // Updates the bottom header before loading, but only if it is showing.
                            if (headerHelper.isHeaderVisible() && getActivity() instanceof HomeActivity)
                                ((HomeActivity) getActivity()).updateBottomHeader(headerHelper);
                            isPaginationPending = true;
                            isLoadingMore = true;
                            // Turns on the footer spinner. loadChart then skips the full progress
                            // layout because isLoadingMore is set.
                            adapter.setLoadingMore(true);
                            adapter.notifyDataSetChanged();
                            loadChart(chartId);
                        }
                    }
                }

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // Hiding the tab stops the preview only if the static previewPlaying is set, so a preview
        // started in another tab also triggers this call. stopPreview does nothing unless this
        // adapter has started a preview before.
        super.setUserVisibleHint(visible);
        logger.error("is it visible " + visible);
        if (!visible) {
            if (previewPlaying && adapter != null) // Preview was played
                adapter.stopPreview();
        }
    }


    /**
     * 加载Banner的GroupName,chartId
     *
     * @param chartId
     */
    public void loadBanners(String chartId) {
        // Banners are requested only for charts that BaselineApp maps to a banner group. Other
        // charts keep an empty banner list, which hides the header.
        String groupName = BaselineApp.getInstance().getBannerGroupChartId(chartId);
        if (groupName != null)
            GetBannersRequest.newRequest().groupName(groupName).chartId(chartId).build(getActivity()).execute();
    }


    public void resetPreview() {
        // Acts only while the tab is visible and has an adapter. If a MusicPlayBackIntent playback
        // is running with a valid index (not -1), that row's preview is refreshed. The selection
        // is then cleared and the grid redrawn.
        if (adapter != null && isVisibleToUser) {
            if (MusicPlayBackIntent.isPlaying) {
                int playerIndex = MusicPlayBackIntent.getPlayerIndex();
                if (playerIndex != -1)
                    musicPlayback.refreshPreview(playerIndex, Constants.PreViewType.HOME);
            }
            adapter.setSelectedPosition(-1);
            adapter.notifyDataSetChanged();
        }
    }

    public void loadChart(String chartId) {
        // The request uses the current pageOffset, so two calls before a response both ask for the
        // same page. The full progress layout shows only for loads that are not pagination.
        if (!isLoadingMore)
            showProgressBar();

        GetChartRequest.newRequest().offset(pageOffset).max(Configuration.max).groupName(chartId).build(getActivity()).execute();
    }

    public void loadChartWithImages(String chartId) {
        // Always requests the first page, with images sized for one grid column, e.g. a 1080 px
        // screen gives 540. The response is handled by the chartOpenPending branch when its id
        // matches pendingChartId.
        int screenWidth = DeviceUtils.getScreenWidth(getActivity());
        int reqWidth = screenWidth / 2;
        GetChartRequest.newRequest().offset(0).max(Configuration.max).imageWidth(reqWidth).groupName(chartId).build(getActivity()).execute();

    }

    private void showProgressBar() {
        // The visibility checks here and in hideProgressBar make repeated calls harmless.
        if (progressBarLayout.getVisibility() != View.VISIBLE) {
            progressBarLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (progressBarLayout.getVisibility() == View.VISIBLE) {
            progressBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Scans the shared entries one by one, comparing group ids case-insensitively, so Top and TOP
     * count as the same chart. A null or empty list gives false.
     */
    private boolean isChartCached(String chartId) {
        // checks whether the chart is already among the cached entries
        List<RingbackEntry> ringbackEntries = BaselineApp.getInstance().getSharedHelper().getEntries();
        if (ringbackEntries != null && ringbackEntries.size() > 0) {
            for (RingbackEntry entry : ringbackEntries) {
                if (entry.getGroupId() != null) {
                    if ((entry.getGroupId().equalsIgnoreCase(chartId))) {
                        return true;
                    }
                }
            }
        }
        return false;

    }

    /**
     * Adds one entry per chart id holding only its non-CHART items, so sub-chart cells are left
     * out. A chart that is already cached is skipped, which keeps the entry stored earlier.
     */
    private void cacheChart(ChartDTO chart) {
        RingbackEntry entry = new RingbackEntry();
        List<RingbackDTO> ringbackList = new ArrayList<>();
        if (!isChartCached(chart.getChartID())) {
            entry.setGroupId(chart.getChartID());
            for (RingbackDTO ringback : chart.getItems()) {
                if (!(ringback.getType().equals(ContentItemType.CHART))) {
                    ringbackList.add(ringback);
                }
            }
            entry.setRingbacks(ringbackList);
            BaselineApp.getInstance().getSharedHelper().getEntries().add(entry);
        }
    }

    @Subscribe
    public void onEventMainThread(CartRefreshEvent refreshEvent) {
        // Redraws the grid so each cell reads its cart icon from CartManager again.
        if (refreshEvent.getResult().equals(Constants.Result.SUCCESS)) {
            adapter.notifyDataSetChanged();
        }
    }


    @Subscribe
    public void onEventMainThread(final BannerListEvent bannerListEvent) {
        // A failure shows a snackbar whatever chart it was for. A success is applied only by the
        // tab whose chartId matches, compared case-insensitively.
        if (bannerListEvent.getResult() == Constants.Result.SUCCESS) {
            if (chartId.equalsIgnoreCase(bannerListEvent.getChartId())) {
                Collection<BannerDTO> banners = bannerListEvent.getDto().getBanners();
                // The list is emptied and refilled in place because the adapter holds this same
                // list object. Null banners leave it empty, which hides the header.
                this.banners.clear();
                if (banners != null) {
                    for (BannerDTO dto : banners) {
                        this.banners.add(dto);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            UiUtils.showSnackbar(getActivity(), mRootLayout, ErrorHandler.getErrorMessageFromErrorCode(bannerListEvent.getFailureType()), true);
        }
    }

    @Subscribe
    public void onEventMainThread(ChartEvent chartEvent) {
        // Any ChartEvent ends this tab's loading state, even one for another tab or for a chart
        // being opened: progress hidden, footer off and pagination unblocked.
        dismissProgressSearch();
        hideProgressBar();
        adapter.setLoadingMore(false);
        adapter.notifyDataSetChanged();
        isPaginationPending = false;
        if (chartEvent.getResult().equals(Constants.Result.SUCCESS)) {
            ChartDTO chartDTO = chartEvent.getDto();
            if (chartDTO != null) {
                // Open branch: taken only when a chart open is pending and the response is a
                // CHART-type chart whose id equals pendingChartId. Because the flag is static, the
                // first instance to handle the event clears it, and any other instance then treats
                // the same event as a page response.
                if (chartOpenPending && chartDTO.getType().equals(ContentItemType.CHART.toString()) && pendingChartId != null && pendingChartId.equals(chartDTO.getChartID())) {
                    if (pendingChartId.equals(chartDTO.getChartID())) {
                        // The display type picks the screen: grid or a null type opens
                        // ChartViewActivity, list opens AlbumActivity, and any other value opens
                        // nothing. The pending flag is cleared in every case.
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
                            // Only the path with no display type posts a successful ResultEvent,
                            // which makes listening fragments refresh their active states.
                            EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                            Intent intent = new Intent(getActivity(), ChartViewActivity.class);
                            intent.putExtra("ChartDTO", chartDTO);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        }
                    }
                    chartOpenPending = false;
                } else {
                    navigationPending = false;
                    // Page responses for other tabs' charts, and pages of this chart this tab did not ask
                    // for next (a banner's or cell's open of it), are ignored here.
                    if (chartId.contentEquals(chartEvent.getDto().getChartID()) && chartDTO.getOffset() == pageOffset) {
                        if (!BaselineApp.isRbtActive() || headerHelper.isHeaderVisible())
                            headerHelper.refreshFloater();
                        canLoadChart = true;
                        chart = chartEvent.getDto();
                        // Only the first page goes into the shared cache.
                        if (pageOffset == 0)
                            cacheChart(chart);
                        appendRingbacks(chart.getItems());
                        // Moves to the next page, e.g. from 0 to 20 when max is 20, however many
                        // items actually came back.
                        pageOffset = pageOffset + Configuration.max;
                        // The empty view shows only when no items have been collected across all
                        // pages so far.
                        mEmptyTextView.setVisibility(ringbacks.size() > 0 ? View.GONE : View.VISIBLE);
                        // lastRingbacks and the app-wide ringbacks hold only the latest page, not
                        // the whole grid.
                        lastRingbacks = (ArrayList<RingbackDTO>) chart.getItems();
                        BaselineApp.getInstance().setRingbacks(chart.getItems());
                    }
                }
            }
            // Runs for every successful response, including pages ignored above, so the active
            // marks stay current.
            refreshActiveStates();
        } else {
            // A failure re-enables loading at once and again 500 ms later. The error is tagged
            // with GET_CHARTS_API before it is turned into the snackbar message.
            canLoadChart = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canLoadChart = true;
                }
            }, 500);

            chartEvent.getErrorResponse().setApiKey(ApiKey.GET_CHARTS_API);

            UiUtils.showSnackbar(getActivity(), mRootLayout, ErrorHandler.getErrorMessageFromErrorCode(chartEvent.getErrorResponse()), true);
        }
    }

    @Subscribe
    public void onEventMainThread(ListOfUserSubscriptionEvent listOfUserSubscriptionEvent) {
        // On success only, the activity kept by onAttach(Activity) is called as a
        // SubscriptionCallback. The header update and the IS_OPERATED_SUPPORTED = TRUE setting
        // happen for every result.
        if (listOfUserSubscriptionEvent.getResult().equals(Constants.Result.SUCCESS)) {
            logger.info("UserEvent Successful");
            ((SubscriptionCallback) activity).onUserSubscribed();
        }
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).updateBottomHeader(headerHelper);
        }
        UserSettingsDataSource.getInstance(getActivity()).updateSettings(new UserSettings("IS_OPERATED_SUPPORTED", "TRUE"));
    }

    @Subscribe
    public void onEventMainThread(TabScrolledEvent tabScrolledEvent) {
        // Marks the tab visible first so resetPreview runs, then stops this adapter's preview.
        isVisibleToUser = true;
        resetPreview();
        if (adapter != null)
            adapter.stopPreview();
    }

    @Subscribe
    public void onEventMainThread(ActionResultEvent event) {
        // Any action result stops a running preview, whether the action succeeded or failed.
        if (isPreviewPlaying()) {
            if (adapter != null)
                adapter.stopPreview();
        }
    }

    @Subscribe
    public void onEventMainThread(ContentResultEvent event) {
        // A successful content result marks the tunes that are now active again.
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            refreshActiveStates();
        }
    }

    @Subscribe
    public void onEventMainThread(ResultEvent event) {
        // Same as for ContentResultEvent. It is also posted by this class when a chart without a
        // display type is opened.
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            refreshActiveStates();
        }
    }

    /**
     * Appends to the list the adapter already holds, then rebuilds every preview state through
     * setItems, which resets them all to idle. A null page changes nothing and does not notify
     * parentCallback.
     */
    private void appendRingbacks(List<RingbackDTO> list) {
        if (list != null) {
            ringbacks.addAll(list);
            if (adapter != null)
                adapter.setItems(ringbacks);
            if (parentCallback != null) {
                parentCallback.onComplete();
            }
        }
    }


    /**
     * Works in two passes. First it clears the active and special-caller marks on every item. Then
     * it marks each item whose id equals an active tune's song id as text, e.g. 123 matches 123,
     * and sets the special-caller mark when that tune is set for special callers. The cost is
     * items times active tunes. The adapter always exists when ringbacks does.
     */
    private void refreshActiveStates() {
        if (ringbacks != null) {
            // Reset state for all items
            for (RingbackDTO ringback : ringbacks) {
                ringback.setIsActive(false);
                ringback.setSpecialCallerType(false);
            }
            List<UserRBTToneDTO> activeToneList = BaselineApp.getInstance().getUserRbtToneList().getAllActiveTunesFromLibrary();

            for (RingbackDTO ringback : ringbacks) {
                for (UserRBTToneDTO activeTone : activeToneList) {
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


    @Override
    public void onPause() {
        logger.logDebug("onPause " + getUserVisibleHint());
        super.onPause();
        // Stops this tab's preview when the fragment pauses.
        isVisibleToUser = false;
        resetPreview();
        if (adapter != null)
            adapter.stopPreview();
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.error(" back from chart view activity " + getUserVisibleHint());
        if (headerHelper != null) {
            // The floater is refreshed on every resume once the view has been built.
            headerHelper.refreshFloater();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the static flag here means a chart response that arrives after the tab has
        // stopped opens no screen.
        chartOpenPending = false;
        logger.logDebug("onStop");
    }

    @Override
    public void onDestroy() {
        // Unregisters this fragment's listener. Other live instances keep receiving call states.
        final TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (phoneStateListener != null)
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * Holds the header's slider, its container and its indicator. onBindViewHolder hides the
     * container when there are no banners.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        SliderLayout slider;
        RelativeLayout flipperLayout;
        PagerIndicator indicator;
        View rootView;

        public BannerViewHolder(View v) {
            super(v);
            rootView = v;
            flipperLayout = (RelativeLayout) v.findViewById(R.id.viewFlipperLayout);
            slider = (SliderLayout) v.findViewById(R.id.viewFlipper);
            indicator = (PagerIndicator) v.findViewById(R.id.custom_indicator);
        }
    }

    /**
     * 网格item视图
     */
    class GridItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout baseLayout;
        CustomTextView trackText;
        CustomTextView albumText;
        MusicPreviewControl previewControl;
        ImageView trackImage;
        ImageView selectIcon;
        ImageView addToCartIcon;
        ProgressWheelIndicator progressWheel;
        ImageView allCallersIcon;
        TextView downloadCountText;
        RelativeLayout addToCartLayout;

        /**
         * Looks up every cell view once. Visibility for each item type is set on each bind.
         */
        public GridItemViewHolder(View v) {
            super(v);
            baseLayout = (RelativeLayout) v.findViewById(R.id.grid_item_base_layout);
            trackText = (CustomTextView) v.findViewById(R.id.grid_item_text_tune);
            albumText = (CustomTextView) v.findViewById(R.id.grid_item_text_album);
            previewControl = (MusicPreviewControl) v.findViewById(R.id.music_preview_control_content_suggestion_item);
            trackImage = (ImageView) v.findViewById(R.id.imgViewTrackItemImage);
            selectIcon = (ImageView) v.findViewById(R.id.grid_item_image_add_bottom_left);
            progressWheel = (ProgressWheelIndicator) v.findViewById(R.id.progressWheel);
            allCallersIcon = (ImageView) v.findViewById(R.id.imgViewToneSetForAllCallers);
            downloadCountText = (TextView) v.findViewById(R.id.grid_item_text_download_count);
            addToCartIcon = (ImageView) v.findViewById(R.id.addtocart_img);
            addToCartLayout = (RelativeLayout) v.findViewById(R.id.layout_addtocart);
        }

        @Override
        public void onClick(View v) {

        }
    }


    /**
     * ViewHolder for the pagination progress footer
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.paginationProgress);
        }

    }

    /**
     * listener for download count when the default page is loading
     */
    private class CoachMarkLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private final TextView targetView;
        private final RingbackDTO ringback;
        private final int position;

        public CoachMarkLayoutListener(TextView downloadCountTextView, RingbackDTO ringback, int position) {
            this.targetView = downloadCountTextView;
            this.ringback = ringback;
            this.position = position;
        }

        @Override
        public void onGlobalLayout() {
            // Removes itself on the first layout pass, so the coach mark is sent once per
            // registration. Below API 16 the older removal method is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            showCoachMark(targetView, ringback, position);
        }
    }

    // Checking for phone call incoming
    private class CallStateListener extends PhoneStateListener {
        /**
         * Only the ringing state does anything: it resets and stops this tab's preview. All other
         * states are passed to the superclass only.
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                logger.error("call incoming");
                resetPreview();
                if (adapter != null)
                    adapter.stopPreview();
            }
        }
    }

    /**
     * Position 0 is the banner header, positions 1 to n show ringbacks 0 to n-1, and position n+1
     * is the footer. ringbacks and banners are the fragment's own list objects, so its appends and
     * clears show up here after a notify. Preview state is kept per adapter position in
     * previewItems, and playingPosition marks the one that is playing.
     */
    public class ChartGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private int selectedPosition = -1;
        private int lastPosition = -1;
        private ArrayList<RingbackDTO> ringbacks;
        private boolean loadingMore = false;
        /**
         * Adapter position of the playing preview, or -1 when none is playing. Only one preview
         * plays at a time, so a play click while this is set stops the preview instead.
         */
        private int playingPosition = -1;
        private List<BannerDTO> banners;
        private MusicPlayer previewPlayer;
        private ViewGroup parentView;
        List<PreviewState> previewItems;
        private String trackName;

        public ChartGridAdapter(Context context, ArrayList<RingbackDTO> ringbacks, RecyclerView recyclerView, ArrayList<BannerDTO> banners) {
            this.context = context;
            this.ringbacks = ringbacks;
            // Writes the outer fragment's mRecyclerView; the adapter keeps no view of its own.
            mRecyclerView = recyclerView;
            this.banners = banners;
        }

        // 选中的点击项
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        /**
         * 列表行点击事件
         *
         * @param item
         */
        public void openSong(RingbackDTO item) {
            // Navigate to chart if item type is CHART
            if (item.getType().equals(ContentItemType.CHART)) {
                showProgressSearch(getActivity(), true, context.getString(R.string.childfragment_progress_message) + " " + item.getName());
                pendingChartId = item.getID();
                loadChartWithImages(getPendingChartId());
                chartOpenPending = true;

                // Navigate to player -> if item type is RINGBACK_TONE
            } else if (item.getType().equals(ContentItemType.RINGBACK_TONE)) {

                // Copies the list and drops non-tone items, so sub-chart cells are not paged in
                // the player. The tapped item is found there by its id.
                List<RingbackDTO> musicNowItems = new ArrayList<>(ringbacks);
                Iterator<RingbackDTO> iterator = musicNowItems.iterator();

                while (iterator.hasNext()) {
                    RingbackDTO ringbackDTO = iterator.next();
                    if (!ringbackDTO.getType().equals(ContentItemType.RINGBACK_TONE))
                        iterator.remove();
                }
                Intent intent = new Intent(context, ContentPagerActivity.class);
                intent.putExtra("ringbackList", (Serializable) musicNowItems);
                intent.putExtra("contentType", ContentItemType.RINGBACK_TONE.toString());

                // 用一个Item中的SongId这个字段充当索引的作用
                intent.putExtra("selectedSongID", item.getID());


                // Passes the pagination state so the pager can continue this chart. chart is never
                // null here, because cells exist only after a page has set it.
                intent.putExtra("paginationOffset", pageOffset);
                intent.putExtra("paginationTotalItemCount", chart.getTotalItemCount());
                intent.putExtra("paginationChartId", chartId);
                context.startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

            }
        }

        public void setTrackName(String trackName) {
            this.trackName = trackName;
        }


        /**
         * The size counts one extra slot for the header, which getItemCount counts whether or not
         * banners exist, since adapter positions are shifted by it. For example, 10 ringbacks give
         * 11 states, indexed by adapter position.
         */
        public void setItems(List<RingbackDTO> ringbacks) {
            this.previewItems = new ArrayList<>();

            if (previewItems != null) {
                previewItems.addAll(PreviewState.createList((ringbacks.size() + 1)));
            }
        }

        public void setLoadingMore(boolean loadingMore) {
            this.loadingMore = loadingMore;
        }


        public boolean isLoadingMore() {
            return loadingMore;
        }

        public int getLastPosition() {
            return lastPosition;
        }

        /**
         * Does nothing until this adapter has started a preview, since previewPlayer is only set
         * on the first play.
         */
        public void stopPreview() {
            if (previewPlayer != null) {
                previewPlayer.stop();
                previewPlaying = false;
            }
        }

        @Override
        public int getItemCount() {
            // One header plus one footer, e.g. 10 ringbacks give 12 positions, and an empty list
            // still gives 2.
            return ringbacks.size() + 2;
        }

        // 0: banner header, 1: grid cell, 2: progress footer
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == getItemCount() - 1) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos) {
            // The adapter position indexes previewItems and the click handlers, while pos indexes
            // ringbacks. Both are shifted one past the header.
            final int position = viewHolder.getAdapterPosition();
            if (position > 0 && position < getItemCount() - 1) {
                final GridItemViewHolder holder = (GridItemViewHolder) viewHolder;
                final RingbackDTO ringback = ringbacks.get(pos - 1);

                if (ringback.getType().equals(ContentItemType.RINGBACK_TONE)) {
                    AppFeatureFlags featureFlags = new AppFeatureFlags();

                    // When the add-to-cart feature is on, the all-callers icon is hidden here, but
                    // its visibility is set again below from isActive.
                    if (featureFlags.isAddToCartFeatureEnabled()) { // If feature enable add to cart icon
                        holder.allCallersIcon.setVisibility(View.GONE);
                        holder.addToCartLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.allCallersIcon.setVisibility(View.VISIBLE);
                        holder.addToCartLayout.setVisibility(View.GONE);
                        holder.allCallersIcon.setVisibility(ringback.isActive() ? View.VISIBLE : View.INVISIBLE);
                    }

                    holder.selectIcon.setVisibility(View.VISIBLE);
                    holder.previewControl.setVisibility(View.VISIBLE);
                    holder.previewControl.setOnClickListener(new MusicPreviewControl.PreviewControlListener() {
                        @Override
                        public void onPlayButtonClicked() {
                            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.homescreen_preview),
                                    context.getString(R.string.category_preview),
                                    context.getString(R.string.action_preview_homescreen),
                                    ringback.getTrackName() + " - " + ringback.getID());
                            // Play starts only when nothing is playing. A play click on any cell
                            // while a preview plays stops the current preview.
                            if (playingPosition == -1) {
                                playingPosition = position;
                                previewPlayer = MusicPlayer.getInstance();
                                previewPlayer.setRingback(ringback);
                                previewPlayer.setPreviewListener(previewListener);
                                previewPlayer.play(context);
                                previewPlaying = true;
                            } else {
                                stopPreview();
                            }
                        }

                        @Override
                        public void onStopButtonClicked() {
                            stopPreview();
                        }
                    });
                    // State is read by adapter position, which fits previewItems, whose size is
                    // ringbacks + 1. Any exception is printed and the cell is bound without
                    // preview state.
                    try {
                        PreviewState state = previewItems.get(position);
                        if (state.isBuffering()) {
                            holder.previewControl.showBuffering();
                        } else {
                            if (state.isPlaying()) {
                                holder.previewControl.setPlaying(state.getProgress());
                            } else
                                holder.previewControl.showIdle();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    holder.trackText.setText(ringback.getTrackName());
                    setTrackName(ringback.getTrackName());
                    holder.albumText.setText(ringback.getPrimaryArtistName());
                    holder.selectIcon.setImageResource(ringback.isActive() ? R.drawable.ic_set_select : R.drawable.ic_plus_normal);
                    // Active tunes hide the cart icon. The icon image shows whether CartManager
                    // already holds the tune.
                    holder.addToCartIcon.setVisibility(ringback.isActive() ? View.GONE : View.VISIBLE);
                    holder.addToCartIcon.setImageResource(CartManager.getInstance().isSongExistsInCartCatalog(ringback.getID()) ? R.drawable.ic_add_catalogiue_active : R.drawable.ic_add_catalogiue_normal);
                    holder.allCallersIcon.setImageResource(ringback.isSpecialCallerType() ? R.drawable.ic_spcl_callers_white : R.drawable.ic_all_callers_white);
                    holder.allCallersIcon.setVisibility(ringback.isActive() ? View.VISIBLE : View.INVISIBLE);
                    holder.albumText.setVisibility(View.VISIBLE);

                    // The count shows only when the feature flag requires it and the text is
                    // non-null and non-empty.
                    if (new AppFeatureFlags().isDownloadCountRequired()) {
                        if (ringback.getDisplayDownloadCount() != null && !ringback.getDisplayDownloadCount().isEmpty()) {
                            holder.downloadCountText.setVisibility(View.VISIBLE);
                            holder.downloadCountText.setText(ringback.getDisplayDownloadCount());
                        } else {
                            holder.downloadCountText.setVisibility(View.GONE);
                        }
                    } else {
                        holder.downloadCountText.setVisibility(View.GONE);
                    }

                    // Both coach mark checks take the ringback index, so only the first cells can
                    // trigger them.
                    showCartCoachMark(position - 1, ringback, holder.addToCartIcon);
                    showDownloadCountCoachMark(position - 1, ringback, holder.downloadCountText);
                } else if (ringback.getType().equals(ContentItemType.CHART)) {
                    // Chart cells hide the preview, cart and album views. The name is shown unless
                    // a disable_chart_name_display token is present, compared case-insensitively.
                    boolean isChartNamesVisible = true;

                    // Logs the size before the null check; null tokens log as 0.
                    Log.e("Size tokens", "" + (ringback.getTokens() != null ? ringback.getTokens().size() : 0));
                    if (ringback.getTokens() != null && ringback.getTokens().size() > 0) {
                        for (String token : ringback.getTokens()) {
                            if (token.equalsIgnoreCase("disable_chart_name_display"))
                                isChartNamesVisible = false;
                        }
                    }

                    if (isChartNamesVisible)
                        holder.trackText.setText(ringback.getName());

                    holder.albumText.setVisibility(View.GONE);
                    holder.previewControl.setVisibility(View.GONE);
                    holder.addToCartLayout.setVisibility(View.GONE);
                    holder.selectIcon.setVisibility(View.INVISIBLE);
                }

                holder.baseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!navigationPending) {
                        }
                    }
                });

                holder.selectIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs two events, opens the item just as a cell tap does, moves the
                        // preview highlight to this position, clears the selection and redraws.
                        Configuration.getInstance().doSendGAForEvent(getString(R.string.view_catalogue_screen_name),
                                getString(R.string.add_to_cart_category_name),
                                getString(R.string.add_to_cart_view_cart_snackbar_action),
                                "snackbar");
                        Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_addsong),
                                context.getString(R.string.category_addsong),
                                context.getString(R.string.action_addsong_plus_icon),
                                ringback.getTrackName() + " - " + ringback.getID());
                        logger.error("click position" + position);
                        openSong(ringback);
                        musicPlayback.resetPosition(lastPosition);
                        musicPlayback.refreshPreview(position, Constants.PreViewType.HOME);
                        selectedPosition = -1;
                        notifyDataSetChanged();


                    }
                });


                holder.addToCartIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When doAddToShowCartDialog returns false, a HomeActivity dialog is
                        // shown. The action then runs only from its negative button, the positive
                        // button does nothing, and signup is checked before removal. Without the
                        // dialog, a tune already in the cart is removed before signup is checked.
                        if (!CartManager.doAddToShowCartDialog()) {
                            ((HomeActivity) getActivity()).showAddToCartDialog(new AddToCartListener() {
                                @Override
                                public void onPositiveClick() {

                                }

                                @Override
                                public void onNegativeClick() {
                                    if (new DetailedModelImpl().isEnabled()) {
                                        showSignupDialog();
                                    } else if (CartManager.getInstance().isSongExistsInCartCatalog(ringback.getID())) {
                                        deleteItemAddToCart(ringback);
                                    } else {
                                        addItemToAddToCart(ringback);
                                    }
                                }
                            });
                        } else {
                            if (CartManager.getInstance().isSongExistsInCartCatalog(ringback.getID())) {
                                deleteItemAddToCart(ringback);
                            } else if (new DetailedModelImpl().isEnabled()) {
                                showSignupDialog();
                            } else {
                                addItemToAddToCart(ringback);
                            }
                        }
                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSong(ringback);
                        logger.error("click position" + position);
                        musicPlayback.resetPosition(lastPosition);
                        musicPlayback.refreshPreview(position, Constants.PreViewType.HOME);
                    }
                });

                // Half the screen width, the width of one column, is written into the image URL.
                int imageSize = DeviceUtils.getScreenWidth(context) / 2;

                String imageUrl = DeviceUtils.replaceWidthParam(context, ringback.getImageURL(), imageSize);

                Glide.with(context).load(imageUrl).placeholder(R.drawable.default_album_art).error(R.drawable.default_album_art).into(holder.trackImage);
            } else if (position == 0) {
                final BannerViewHolder holder = (BannerViewHolder) viewHolder;
                // The slider is rebuilt on every bind of the header: all sliders are removed, then
                // one is added per banner, each carrying its index for onSliderClick.
                if (!banners.isEmpty()) {
                    holder.flipperLayout.setVisibility(View.VISIBLE);
                    holder.slider.removeAllSliders();
                    if (banners != null) {
                        ((BaselineApp) getActivity().getApplicationContext()).isFirstRun = true;

                        for (int k = 0; k < banners.size(); k++) {
                            com.daimajia.slider.library.SliderTypes.TextSliderView bannerView = new com.daimajia.slider.library.SliderTypes.TextSliderView(getActivity());
                            // Banner images are requested at the full screen width.
                            int viewWidth = DeviceUtils.getScreenWidth(getActivity());

                            bannerView.image(DeviceUtils.replaceWidthParam(getActivity(), banners.get(k).getImageURL(), viewWidth))
                                    .error(R.drawable.default_main_banner)
                                    .empty(R.drawable.default_main_banner)
                                    .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.Fit)
                                    .setOnSliderClickListener(ChildFragment.this);
                            bannerView.bundle(new Bundle());
                            bannerView.getBundle().putInt("banner_position", k);
                            holder.slider.addSlider(bannerView);
                        }

                        holder.slider.setPresetTransformer(SliderLayout.Transformer.Default);
                        holder.slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                        holder.slider.setCustomIndicator(holder.indicator);
                        holder.slider.setDuration(4000);
                    }
                } else {
                    holder.flipperLayout.setVisibility(View.GONE);
                }
            } else {
                // The footer spinner follows loadingMore, which the scroll listener sets and every
                // ChartEvent clears.
                ProgressViewHolder holder = (ProgressViewHolder) viewHolder;
                holder.progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
                if (isLoadingMore()) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stored for showCartCoachMark, which measures against a parent only after a view
            // holder has been created.
            this.parentView = parent;
            RecyclerView.ViewHolder vh;
            if (viewType == 0) {
                View grid_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_flipper_child_fragment, parent, false);
                vh = new BannerViewHolder(grid_item);
            } else if (viewType == 2) {
                View grid_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_progress_layout, parent, false);
                vh = new ProgressViewHolder(grid_item);
            } else {
                View grid_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
                vh = new GridItemViewHolder(grid_item);
            }
            return vh;
        }

        /**
         * Applies only to the first ringback. After the icon's next layout it reads the icon's
         * screen location and brings a negative x onto the screen by adding the screen width, e.g.
         * -200 on a 1080 px screen becomes 880. It posts a CoachMarkEvent(2) with that location
         * when both coordinates are non-zero and the rect's left is not less than x.
         */
        private void showCartCoachMark(final int position, final RingbackDTO ringback, final View addToCartIcon) {
            if (position == 0) {
                Rect rect = new Rect();
                addToCartIcon.getDrawingRect(rect);
                if (parentView != null) {
                    parentView = (ViewGroup) addToCartIcon.getParent();
                    parentView.offsetDescendantRectToMyCoords(addToCartIcon, rect);
                }
                int top = rect.top;
                final int left = rect.left;

                addToCartIcon.getLocationOnScreen(new int[2]);

                int right = rect.right;
                int bottom = rect.bottom;
                logger.error("print add to cart " + left + " " + top + " " + right + " " + bottom);


                addToCartIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (position == 0) {
                            // Removed on the first layout, so each bind posts at most one event.
                            addToCartIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            int addToCartXLoc, addToCartYLoc;
                            int anchorViewLoc[] = new int[2];
                            addToCartIcon.getLocationOnScreen(anchorViewLoc);
                            addToCartXLoc = anchorViewLoc[0];
                            addToCartYLoc = anchorViewLoc[1];
                            Log.e("print Width and height ", addToCartXLoc + " " + addToCartYLoc);

                            final DisplayMetrics metrics = new DisplayMetrics();
                            if (getActivity() != null)
                                if (getActivity().getWindowManager() != null) {
                                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                    while (addToCartXLoc < 0) {
                                        addToCartXLoc = addToCartXLoc + metrics.widthPixels;
                                    }

                                }

                            Log.e("print Width", addToCartXLoc + " ");
                            if (getActivity() != null)
                                if (getActivity().getApplicationContext() instanceof BaselineApp)
                                    if (addToCartXLoc != 0 && addToCartYLoc != 0) {
                                        ((BaselineApp) getActivity().getApplicationContext()).isNoticeShown = true;
                                        CoachMarkEvent coachMarkEvent = new CoachMarkEvent(2);
                                        coachMarkEvent.setChartId(chartId);
                                        if (left >= addToCartXLoc) {
                                            coachMarkEvent.setRingbackDTO(ringback);
                                            coachMarkEvent.setAddToCartXLoc(addToCartXLoc);
                                            coachMarkEvent.setAddToCartYLoc(addToCartYLoc);
                                            EventBus.getDefault().post(coachMarkEvent);
                                        }


                                    }
                        }
                    }
                });
            }
        }

        /**
         * Applies only to the chart whose id equals the first chart reference's id. The first
         * ringback registers a layout listener when it has a download count and the host is
         * HomeActivity. The second registers one when the first has no count and the second has
         * one.
         */
        private void showDownloadCountCoachMark(int position, RingbackDTO ringback, TextView downloadCountTextView) {
            String chartRefId = "";
            if (BaselineApp.getInstance().getChartReferences() != null && BaselineApp.getInstance().getChartReferences().size() > 0) {
                chartRefId = BaselineApp.getInstance().getChartReferences().get(0).getID();
            }
            if (chartRefId != null && chartId != null)
                if (chartRefId.contentEquals(chartId)) {
                    if (position == 0 && ringback.getDisplayDownloadCount() != null && !ringback.getDisplayDownloadCount().isEmpty() && getActivity() instanceof HomeActivity) {
                        ViewTreeObserver vto = downloadCountTextView.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(new CoachMarkLayoutListener(downloadCountTextView, ringback, position));
                    }
                    if (position == 1) {
                        RingbackDTO firstRingback = ringbacks.get(0);
                        if ((firstRingback.getDisplayDownloadCount() == null || firstRingback.getDisplayDownloadCount().isEmpty()) && ringback.getDisplayDownloadCount() != null && !ringback.getDisplayDownloadCount().isEmpty()) {
                            ViewTreeObserver vto = downloadCountTextView.getViewTreeObserver();
                            vto.addOnGlobalLayoutListener(new CoachMarkLayoutListener(downloadCountTextView, ringback, position));
                        }
                    }
                }
        }

        /**
         * MusicPlayer callbacks update the PreviewState at playingPosition and redraw cells. Stop
         * and error also clear playingPosition and the static previewPlaying.
         */
        private MusicPlayer.PreviewListener previewListener = new MusicPlayer.PreviewListener() {

            @Override
            public void onPreviewPlaying(int progress) {
                if (playingPosition != -1) {
                    if (playingPosition < previewItems.size()) {
                        PreviewState item = previewItems.get(playingPosition);
                        item.setPlaying(true);
                        item.setBuffering(false);
                        // Scales progress by 3.6, e.g. 50 gives 180 and 100 gives 360, before the
                        // cell draws it.
                        item.setProgress((int) (1 * progress * 3.6));
                        notifyItemChanged(playingPosition);
                    }
                }
            }

            @Override
            public void onPreviewStopped() {
                if (playingPosition != -1) {
                    if (playingPosition < previewItems.size()) {
                        PreviewState item = previewItems.get(playingPosition);
                        item.setPlaying(false);
                        item.setBuffering(false);
                        item.setProgress(0);
                        playingPosition = -1;
                        // Stopped also calls stopPreview, so the player is stopped and the flag
                        // cleared. Error only clears the flag.
                        stopPreview();
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onPreviewBuffering() {
                if (playingPosition != -1) {
                    PreviewState item = previewItems.get(playingPosition);
                    item.setPlaying(false);
                    item.setBuffering(true);
                    item.setProgress(0);
                    notifyItemChanged(playingPosition);
                }
            }

            @Override
            public void onPreviewError() {
                if (playingPosition != -1) {
                    PreviewState item = previewItems.get(playingPosition);
                    item.setPlaying(false);
                    item.setBuffering(false);
                    item.setProgress(0);
                    playingPosition = -1;
                    previewPlaying = false;
                    notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Builds the info text, adding the terms lines when the feature flag asks for them, and shows
     * a two-button dialog. Subscribe sets the static registration flags and starts registration
     * for a result on the host activity. Cancel just dismisses the dialog.
     */
    private void showSignupDialog(){
        String infoText;
        if(new AppFeatureFlags().isTermsAndConditionsRequiredForSignupDialog()){
            infoText = context.getString(R.string.signup_init_info) +"\n\n"+ context.getString(R.string.text_terms_and_conditon_signup_dialog) +" "+ context.getString(R.string.subcribe_tnc2);
        }else{
            infoText=context.getString(R.string.signup_init_info);
        }

        UiUtils.showDialogWithTerms(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        RegistrationActivity.isExistingUser=false;
                        AutoReadOtpFragment.exitAppOnFinish=true;
                        RegistrationLauncher.startRegistrationForResult((Activity) context, HomeActivity.REQUEST_CODE_REGISTRATION, false);
                        break;
                    default:
                        break;
                }
            }
        }, context.getString(R.string.signup_title), infoText, null, context.getString(R.string.signup_subscribe_button), context.getString(R.string.contact_cancel), null);
    }
}
