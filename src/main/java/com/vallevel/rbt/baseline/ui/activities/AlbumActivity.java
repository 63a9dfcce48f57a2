/*
 * Shows one chart or album as an artwork header over a list of tones and sub-charts, loads further
 * pages as the user scrolls, and plays tone previews. onCreate takes a ChartDTO, a chart id or an
 * album id from the Intent; a chart is shown at once, otherwise a request is sent and its reply
 * arrives as a ChartEvent. Each page is appended to the list the activity shares with
 * AlbumAdapter, then refreshActiveState marks rows among the user's active tunes. Preview state
 * lives in previewActive, playingPosition and MusicPlayBackIntent.pendingSeek; tapping a chart row
 * sets navigateToChart so its reply opens a new screen.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomScrollView;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableHeightListView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetAlbumRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetChartRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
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
import java.util.Iterator;
import java.util.List;

public class AlbumActivity extends BaseNetworkActivity implements AdapterView.OnItemClickListener,
        CustomScrollView.OnScrollViewListener {
    /**
     * Static, so shared by every instance; set when a preview service is started from a row and
     * cleared by a STOPPED or PAUSED event, a second tap, or a back press with a pending seek.
     */
    public static boolean previewActive = false;
    /**
     * Set with pendingChartId when a chart row is tapped; while true, a ChartEvent for that id
     * opens a screen instead of being appended as a page. Both are static, so they outlive this
     * instance.
     */
    private static boolean navigateToChart;
    private static String pendingChartId;
    private final static DebugLogger logger = DebugLogger.forClass(AlbumActivity.class);
    private ChartDTO chart;
    private String imageUrl, chartId;
    private List<RingbackDTO> items;
    /**
     * Cleared when onScroll sends a page request and set again when a reply for this chart or an
     * error arrives, so at most one scroll-triggered page request is pending.
     */
    private boolean canPaginate = true;
    /**
     * Start index of the next page. With Configuration.max of 20, a chart from the Intent counts
     * as the first page, so offset starts at 20; the next reply for this chart moves it to 40.
     */
    public int offset = 0;
    /**
     * Taken from the chart in bindChart and only forwarded to the pager screen.
     */
    private int totalItemCount;
    private String albumId;
    private PlayBackIndicatorController previewController;
    @Bind(R.id.preview)
    ImageView preview;
    @Bind(R.id.delete)
    ImageView delete;
    @Bind(R.id.single_content_title)
    CustomTextView single_content_title;
    @Bind(R.id.single_content_sub_title)
    CustomTextView single_content_sub_title;
    @Bind(R.id.img_bg)
    ImageView img_bg_container;
    @Bind(R.id.image)
    ImageView image;
    /**
     * Built in onCreate before bindChart runs, since bindChart loads the header art into it.
     */
    BitmapImageViewTarget imageTarget;
    @Bind(R.id.single_content_set_for)
    CustomTextView setForText;
    @Bind(R.id.coachmark_layout)
    View autoPlayCoachmark;
    /**
     * mPaginationProgressBar shows while a further page loads; imageLoadingProgress shows while
     * the header art loads.
     */
    @Bind(R.id.progressBarImageloading)
    ProgressBar mPaginationProgressBar, imageLoadingProgress;

    /**
     * Its list is the same object as items, so adding through the adapter grows the activity's
     * list too.
     */
    private AlbumAdapter adapter;
    @Bind(R.id.listview)
    ExpandableHeightListView listview;
    @Bind(R.id.scrollView)
    CustomScrollView mScrollView;

    /**
     * onCreate reads the "ChartDTO" extra first, so a screen opened this way shows the chart
     * without a network request.
     */
    public static void start(Activity activity, ChartDTO chartDTO) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("ChartDTO", chartDTO);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_up,
                R.anim.slide_out_up);
    }

    /**
     * Fills the header from a chart: title, total count, and art URL rewritten to width 720, which
     * Glide loads into imageTarget. A null chart does nothing; that happens when onCreate starts
     * from an id, and the first ChartEvent reply then calls this.
     */
    private void bindChart(ChartDTO chart) {

        if (chart != null) {
            // This keeps the list reference that the adapter was built on, so refreshActiveState
            // walks the same rows the adapter shows.
            items = adapter.items;

            single_content_title.setText(chart.getChartName());
            totalItemCount = chart.getTotalItemCount();
            this.imageUrl = chart.getChartImageUrl();
            listview.setExpanded(true);
            listview.setSmoothScrollbarEnabled(true);
            listview.setSmoothScrollbarEnabled(true);
            listview.setFocusable(false);

            // The 720 here matches the width test in onResourceReady that decides whether the art
            // is shown only as the background.
            final String url = DeviceUtils.replaceWidthParam(this, imageUrl, 720);
            logger.verbose("imageUrl : " + url);
            imageUrl = url;

            Glide.with(this).load(url).asBitmap().placeholder(R.drawable.default_preview_album_art)
                    .error(R.drawable.default_preview_album_art).into(imageTarget);

        }
    }

    /**
     * A null page adds nothing but still reruns refreshActiveState, so active marks are refreshed
     * either way.
     */
    private void appendItems(List<RingbackDTO> items) {
        if (items != null) {
            adapter.addItems(items);
        }

        refreshActiveState();
    }

    /**
     * Clearing every flag first means a tune no longer in the user's library loses its mark; the
     * second pass costs rows times active tunes comparisons.
     */
    private void refreshActiveState() {
        //reset isActive flag
        for (RingbackDTO ringback : items) {
            ringback.setIsActive(false);
            ringback.setSpecialCallerType(false);
        }
        //update isActive flag
        List<UserRBTToneDTO> activeItems = BaselineApp.getInstance().getUserRbtToneList().getAllActiveTunesFromLibrary();
        for (RingbackDTO ringback : items) {
            for (UserRBTToneDTO activeItem : activeItems) {
                // IDs are strings while song ids are longs, so the long is rendered as text; row
                // ID "12345" matches song id 12345.
                if (ringback.getID().contentEquals(Long.toString(activeItem.getSongId()))) {
                    ringback.setIsActive(true);
                    if(activeItem.isSetForSpecialCallers()){
                        ringback.setSpecialCallerType(true);
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the request only for a non-empty id.
     */
    public void loadAlbum() {
        if (albumId != null && albumId.length() > 0) {
            GetAlbumRequest.newRequest().itemId(albumId).build(this).execute();

        }
    }

    /**
     * Besides the view with the given id, each call also hides preview, delete and setForText;
     * findViewById must find the id or the first setVisibility throws.
     */
    public void hideViews(int id) {
        View view = findViewById(id);
        view.setVisibility(View.GONE);
        preview.setVisibility(View.INVISIBLE);
        delete.setVisibility(View.INVISIBLE);
        setForText.setVisibility(View.GONE);
    }

    /**
     * Requests the next page only when a chart is known, offset is below its total, no page
     * request is pending, and the shown chart's id matches chartId.
     */
    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        if (mScrollView != null && chart != null) {
            if (mScrollView.getChildCount() > 0 && offset < chart.getTotalItemCount()) {
                if (canPaginate && TextUtils.equals(chartId, chart.getChartID())) {
                    View view = mScrollView.getChildAt(mScrollView.getChildCount() - 1);
                    // load the next page once the content is scrolled to its bottom
                    if (view != null) {
                        // Distance between the last child's bottom and the bottom of the visible
                        // window: child bottom 2000, height 800 and scrollY 1200 give 0, which
                        // triggers a load; only exactly 0 does.
                        int diff = (view.getBottom() - (mScrollView.getHeight() + mScrollView
                                .getScrollY()));
                        if (diff == 0) {
                            // Cleared before sending so further scroll events at the bottom don't
                            // send duplicate requests.
                            canPaginate = false;
                            mPaginationProgressBar.setVisibility(View.VISIBLE);
                            loadChart(chartId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks for Configuration.max items from the current offset; the reply comes back as a
     * ChartEvent.
     */
    public void loadChart(String groupName) {
        GetChartRequest.newRequest().offset(offset).max(Configuration.max).groupName(groupName).build(this).execute();
    }

    /**
     * If MusicPlayBackIntent reports a playing index other than -1, it is passed to startPreview,
     * the same call a second tap on a row's play button uses to end that row's preview.
     */
    public void resetPlayback() {
        if (adapter != null) {
            int positionToReset = MusicPlayBackIntent.getPlayerIndex();
            if (positionToReset != -1) {
                previewController.startPreview(positionToReset, Constants.PreViewType.ALBUM);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Always starts at offset 0 and asks for images half the screen width; used for the chart a
     * row tap opens.
     */
    public void loadChartWithImage(String groupName) {
        int screenWidth = DeviceUtils.getScreenWidth(this);
        screenWidth = screenWidth / 2;
        GetChartRequest.newRequest().offset(0).imageWidth(screenWidth).max(Configuration.max).groupName(groupName).build(this).execute();
    }

    @Override
    public void onBackPressed() {
        // After the super call, a preview whose start is still pending is stopped and
        // previewActive is cleared, since that static flag would otherwise block previews on the
        // next screen.
        super.onBackPressed();
        if(MusicPlayBackIntent.pendingSeek) {
            MusicPlayBackIntent.stop(0, Constants.PreViewType.ALBUM);
            previewActive=false;
        }
        overridePendingTransition(R.anim.slide_in_down,
                R.anim.slide_out_down);
    }

    @OnClick({R.id.delete, R.id.back})
    public void onClick(View view) {
        // A delete click falls to the default branch and does nothing.
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Left empty; this activity sends its requests from onCreate.
     */
    @Override
    protected void startNetworkTask() {
    }


    /**
     * Order matters: views must be bound before use, the list and adapter built before
     * appendItems, and imageTarget built before bindChart. Intent sources are tried as ChartDTO,
     * then ChartID, then AlbumId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_content);

        ButterKnife.bind(this);
        // Tints the header spinner with the app's progress bar colour.
        imageLoadingProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
        items = new ArrayList<>();
        Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screen_name_albumactivity));

        adapter = new AlbumAdapter(this, R.layout.album_item, items, listview);
        listview.setAdapter(adapter);
        previewController = new PlayBackIndicatorController(this, listview, true);
        imageTarget = new BitmapImageViewTarget(img_bg_container) {
            @Override
            public void onLoadStarted(Drawable drawable) {
                super.onLoadStarted(drawable);
                imageLoadingProgress.setVisibility(View.VISIBLE);
                Log.d("Glide", "started");
            }

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                // Art at least 720 wide is used only as the background with the foreground image
                // hidden; narrower art is shown in front and UiUtils.loadAlbumArt reloads the
                // background from imageUrl.
                super.onResourceReady(bitmap, anim);
                if (bitmap.getWidth() >= 720) {
                    image.setVisibility(View.INVISIBLE);

                    image.setImageBitmap(bitmap);
                    img_bg_container.setImageBitmap(bitmap);
                } else {
                    image.setImageBitmap(bitmap);
                    image.setVisibility(View.VISIBLE);
                    img_bg_container.setImageBitmap(bitmap);
                    UiUtils.loadAlbumArt(img_bg_container, imageUrl, AlbumActivity.this);

                }
                imageLoadingProgress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                imageLoadingProgress.setVisibility(View.INVISIBLE);

                Log.d("Glide", "failed");
            }


        };
        mScrollView.setOnScrollViewListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            albumId = intent.getStringExtra("AlbumId");
            chart = (ChartDTO) intent.getSerializableExtra("ChartDTO");
            chartId = intent.getStringExtra("ChartID");
            if (chart != null) {
                chartId = chart.getChartID();
                appendItems(chart.getItems());
                adapter.notifyDataSetChanged();
                // The chart from the Intent counts as the first page, so the next request starts
                // at Configuration.max.
                offset = Configuration.max;
            } else if (chartId != null && chartId.length() > 0) {
                offset = 0;
                // The progress dialog shown here is dismissed at the start of the ChartEvent
                // handler.
                showProgressSearch(this, true);
                loadChart(chartId);
            } else if (albumId != null && albumId.length() > 0) {
                offset = 0;
                showProgressSearch(this, true);
                loadAlbum();
            }
        }

        // Both calls also hide preview, delete and setForText.
        hideViews(R.id.button_all_callers);
        hideViews(R.id.button_special_callers);
        bindChart(chart);
        listview.setOnItemClickListener(this);
        listview.setFocusable(false);
        autoPlayCoachmark.setVisibility(View.GONE);
    }

    /**
     * Hides both progress indicators first on every event; on success the reply either opens a
     * tapped chart or becomes the next page, and on error paging is re-enabled and a snackbar
     * shows.
     */
    @Subscribe
    public void onEventMainThread(final ChartEvent event) {
        mPaginationProgressBar.setVisibility(View.GONE);
        dismissProgressSearch();

        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            ChartDTO chartDTO = event.getDto();

            // Results are ignored while neither a chart nor a chart id is known.
            if (chart != null || chartId != null) {
                if (navigateToChart && chartDTO.getType().equals(ContentItemType.CHART.toString())
                        && pendingChartId.equals(chartDTO.getChartID())) {

                    // Only the chart the user tapped is opened; any other chart arriving while
                    // navigateToChart is true is handled as a page below.
                    if (pendingChartId.equals(chartDTO.getChartID())) {
                        // A display type of "grid" opens ChartViewActivity, "list" opens another
                        // AlbumActivity, any other non-null value opens nothing, and null opens
                        // ChartViewActivity after posting a ResultEvent.
                        if (chartDTO.getDisplayType() != null) {
                            if (chartDTO.getDisplayType().contentEquals("grid")) {
                                Intent intent = new Intent(this, ChartViewActivity.class);
                                intent.putExtra("ChartDTO", chartDTO);
                                this.startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_up,
                                        R.anim.slide_out_up);

                            } else if (chartDTO.getDisplayType().contentEquals("list")) {
                                Intent intent = new Intent(this, AlbumActivity.class);
                                intent.putExtra("ChartDTO", chartDTO);
                                this.startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_up,
                                        R.anim.slide_out_up);
                            }
                        } else {
                            // Any subscriber to ResultEvent receives this, including this activity
                            // if registered, whose handler reruns refreshActiveState.
                            EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                            Intent intent = new Intent(this, ChartViewActivity.class);
                            intent.putExtra("ChartDTO", chartDTO);
                            this.startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_up,
                                    R.anim.slide_out_up);
                        }
                    }

                    // Cleared whichever branch ran, so later replies are treated as pages.
                    navigateToChart = false;
                } else {
                    // Only replies for the chart this screen shows are appended; replies for other
                    // ids are dropped.
                    if (chartId.equals(event.getDto().getChartID())) {
                        canPaginate = true;
                        // When the screen started from an id, the first reply fills the header.
                        if (chart == null) {
                            bindChart(event.getDto());
                        }
                        chart = event.getDto();
                        appendItems(chart.getItems());
                        // Advances by a full page whatever the number of items returned.
                        offset = offset + Configuration.max;
                    }
                }
                adapter.notifyDataSetChanged();

            }
        } else {
            canPaginate = true;

            // Tags the error with the chart API key so ErrorHandler can choose a message for it.
            event.getErrorResponse().setApiKey(ApiKey.GET_CHARTS_API);
            UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
        }

    }

    /**
     * Handles only ALBUM previews: STOPPED and PAUSED reset the row and clear playingPosition and
     * previewActive, PLAYING updates progress only while previewActive, BUFFRED and PREPARING
     * update the indicator, ERROR shows a snackbar. Every ALBUM event redraws the list.
     */
    @Subscribe
    public void onEventMainThread(final PlayBackEvent event) {

        if (event.getPreViewType().equals(Constants.PreViewType.ALBUM)) {

            if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
                previewController.resetChildView(event.getPlayerIndex());
                adapter.playingPosition = -1;
                previewActive = false;
            } else if (event.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
                if (previewActive) {
                    previewController.updateProgress(event.getPlayerIndex(), event);
                }
            } else if (event.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {
                previewController.showBuffered(event.getPlayerIndex(), event);
            } else if (event.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
                previewController.showPreparing(event.getPlayerIndex(), event);
            } else if (event.getStatus().equals(Constants.PlayerStatus.PAUSED)) {
                adapter.playingPosition = -1;
                previewActive = false;
                previewController.resetChildView(event.getPlayerIndex());
            } else if (event.getStatus().equals(Constants.PlayerStatus.ERROR)) {
                UiUtils.showSnackbarFromContext(this,getString(R.string.preview_error),true);
            }

            adapter.notifyDataSetChanged();
        }
    }


    @Subscribe
    public void onEventMainThread(ContentResultEvent event) {
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            refreshActiveState();
        }
    }


    @Subscribe
    public void onEventMainThread(ResultEvent event) {
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            refreshActiveState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes any playing row to startPreview when the screen loses focus.
        resetPlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A chart reply arriving after this is no longer used to open a screen.
        navigateToChart = false;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception, such as a position outside the list, is caught and only logged.
        try {
            RingbackDTO ringback = items.get(position);
            // Works on a copy so removing chart rows leaves the adapter's list intact; the pager
            // gets only tones plus the paging state it needs to load more.
            List<RingbackDTO> ringbackDTOs = new ArrayList<>(items);

            for (Iterator<RingbackDTO> iter = ringbackDTOs.iterator(); iter.hasNext(); ) {
                RingbackDTO dto = iter.next();
                if (!dto.getType().equals(ContentItemType.RINGBACK_TONE)) {
                    iter.remove();
                }
            }
            Intent intent = new Intent(AlbumActivity.this, ContentPagerActivity.class);
            intent.putExtra("ringbackList", (Serializable) ringbackDTOs);
            intent.putExtra("contentType", ContentItemType.RINGBACK_TONE.toString());
            intent.putExtra("selectedSongID", ringback.getID());
            intent.putExtra("paginationOffset", offset);
            intent.putExtra("paginationTotalItemCount", totalItemCount);
            intent.putExtra("paginationChartId", chartId);
            intent.putExtra("fromPage", ContentPagerActivity.ContentTab.ALBUM.toString());
            AlbumActivity.this.startActivity(intent);
            overridePendingTransition(R.anim.slide_in_up,
                    R.anim.slide_out_up);


        } catch (Exception ex) {
            Log.e(AlbumActivity.class.getSimpleName(), "ringback null");
        }


    }


    /**
     * An inner class, so it reads the activity's offset, chartId, totalItemCount and
     * previewController directly; its items is the activity's list.
     */
    public class AlbumAdapter extends BaseAdapter {
        /**
         * -1 means no row is playing; getView draws the stop icon and progress wheel only on this
         * position.
         */
        private int playingPosition = -1;
        /**
         * Last row whose play button was tapped; its progress is hidden when any row is opened.
         */
        private int lastClickedPosition;
        private Context context;
        private List<RingbackDTO> items;
        int layoutResId;
        private ExpandableHeightListView listView;

        public AlbumAdapter(Context context, int resourceId, List<RingbackDTO> rowItems, ExpandableHeightListView aqListView) {

            this.context = context;
            this.layoutResId = resourceId;
            this.items = rowItems;
            this.listView = aqListView;
        }

        /**
         * A chart row requests its chart and sets pendingChartId and navigateToChart, so the
         * ChartEvent handler opens it; a tone row opens the pager over the tones, like
         * onItemClick. Other types do nothing.
         */
        public void openItem(RingbackDTO ringback) {
            final Activity activity = (Activity) this.context;
            if (ringback.getType().equals(ContentItemType.CHART)) {


                showProgressSearch(AlbumActivity.this, true);
                pendingChartId = ringback.getID();
                loadChartWithImage(pendingChartId);
                navigateToChart = true;

            } else if (ringback.getType().equals(ContentItemType.RINGBACK_TONE)) {

                List<RingbackDTO> ringbackDTOs = new ArrayList<>(AlbumActivity.this.items);
                for (Iterator<RingbackDTO> iter = ringbackDTOs.iterator(); iter.hasNext(); ) {
                    RingbackDTO dto = iter.next();
                    if (!dto.getType().equals(ContentItemType.RINGBACK_TONE)) {
                        iter.remove();
                    }
                }
                Intent intent = new Intent(AlbumActivity.this, ContentPagerActivity.class);
                intent.putExtra("ringbackList", (Serializable) ringbackDTOs);
                intent.putExtra("contentType", ContentItemType.RINGBACK_TONE.toString());
                intent.putExtra("selectedSongID", ringback.getID());
                intent.putExtra("paginationOffset", offset);
                intent.putExtra("paginationTotalItemCount", totalItemCount);
                intent.putExtra("paginationChartId", chartId);
                intent.putExtra("fromPage", ContentPagerActivity.ContentTab.ALBUM.toString());
                AlbumActivity.this.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_up,
                        R.anim.slide_out_up);
                navigateToChart = false;

            }
        }

        /**
         * Appends to the shared list, so the activity's items sees the new rows.
         */
        public void addItems(List<RingbackDTO> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int id) {
            return items.get(id);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row and its holder from the tag, fills it by item type, draws the play
         * state from playingPosition, installs fresh listeners capturing this position and item,
         * and loads a half-screen-width thumbnail.
         */
        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            View view;
            ViewHolder holder = null;
            if (v == null) {
                // Inflated with no parent, and the cast requires the row layout's root to be a
                // RelativeLayout.
                RelativeLayout rowView = (RelativeLayout) LayoutInflater.from(this.context).inflate(this.layoutResId, null);
                view = rowView;
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                view = v;
                holder = (ViewHolder) view.getTag();
            }
            final RingbackDTO ringback = items.get(position);
            if (ringback.getType().equals(ContentItemType.RINGBACK_TONE)) {
                holder.addView.setVisibility(View.VISIBLE);
                holder.playView.setVisibility(View.VISIBLE);
                holder.title.setText(ringback.getTrackName());
                holder.subTitle.setText(ringback.getPrimaryArtistName());
                // The icon follows isActive as set by refreshActiveState.
                holder.addView.setImageResource(ringback.isActive() ? R.drawable.ic_set_select : R.drawable.ic_plus_grey);
            } else if (ringback.getType().equals(ContentItemType.CHART)) {
                holder.title.setText(ringback.getName());
                holder.subTitle.setText(ringback.getPrimaryArtistName());
                holder.playView.setVisibility(View.GONE);
                holder.addView.setVisibility(View.INVISIBLE);

            }


            if (playingPosition == position) {
                holder.playView.setImageResource(R.drawable.ic_stop_small);
                holder.progressWheel.setVisibility(View.VISIBLE);
            } else {
                holder.playView.setImageResource(R.drawable.ic_play_small);
                holder.progressWheel.setVisibility(View.GONE);

            }


            holder.playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_album), getResources().getString(R.string.category_album), getResources().getString(R.string.action_album), ringback.getTrackName() + " - " + ringback.getID());
                    if (position != -1) {
                        // A new preview starts only if this row isn't playing and no preview is
                        // active or pending; otherwise, e.g. tapping row 3 while row 1 plays,
                        // startPreview is called for the tapped row and both state fields are
                        // cleared without starting the service.
                        if (playingPosition != position && !previewActive && !MusicPlayBackIntent.pendingSeek) {
                            Intent intent = new Intent(context, MusicPlayBackIntent.class);
                            PlayBackBundleEvent bundleEvent = new PlayBackBundleEvent();
                            bundleEvent.setMediaId(ringback.getID());
                            bundleEvent.setRingbackDTO(ringback);
                            bundleEvent.setType(Constants.PreViewType.ALBUM);
                            bundleEvent.setPlayerStatus(Constants.PlayerStatus.STARTED);
                            bundleEvent.setPosition(position);
                            // Set before the service starts; it blocks further starts here and
                            // lets onBackPressed stop a preview not yet under way.
                            MusicPlayBackIntent.pendingSeek = true;
                            MusicPlayBackIntent.setBundle(bundleEvent, context);
                            context.startService(intent);
                            previewActive = true;
                            playingPosition = position;


                        } else {
                            previewController.startPreview(position, Constants.PreViewType.ALBUM);
                            previewActive = false;
                            playingPosition = -1;
                        }
                    }
                    lastClickedPosition = position;


                }
            });

            // Opens the item, then hides the last clicked row's progress, calls startPreview for
            // this row and clears playingPosition.
            holder.addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItem(ringback);

                    previewController.hideProgress(lastClickedPosition);
                    previewController.startPreview(position, Constants.PreViewType.ALBUM);
                    playingPosition = -1;
                    notifyDataSetChanged();
                }
            });

            // A row tap does the same preview reset before opening, but leaves playingPosition as
            // it is.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewController.hideProgress(lastClickedPosition);
                    previewController.startPreview(position, Constants.PreViewType.ALBUM);

                    openItem(ringback);
                }
            });
            // Thumbnails are requested at half the screen width, as loadChartWithImage does.
            int screenWidth = DeviceUtils.getScreenWidth(context);
            screenWidth = screenWidth / 2;

            final String url = DeviceUtils.replaceWidthParam(context, ringback.getImageURL(), screenWidth);
            logger.verbose("imageUrl : " + url);
            String imageUrl = url;

            Glide.with(context).load(imageUrl).placeholder(R.drawable.default_album_art)
                    .error(R.drawable.default_album_art).into(holder.playViewBg);

            return view;
        }

        /**
         * Holds one row's child views, filled by its binder and kept in the row's tag for reuse.
         */
        class ViewHolder {
            @Bind(R.id.rowTitleText)
            CustomTextView title;
            @Bind(R.id.rowSubTitleText)
            CustomTextView subTitle;
            @Bind(R.id.remove)
            ImageView addView;
            @Bind(R.id.play)
            ImageView playView;
            @Bind(R.id.previewBackGround)
            ImageView playViewBg;
            @Bind(R.id.progressWheel)
            ProgressWheelIndicator progressWheel;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }
    }
}
