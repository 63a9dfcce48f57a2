/*
 * Shows one ringback chart: its title, cover image, preview tracks, download count and more charts
 * of the same type, and lets the user bookmark, share or set it. onCreate reads the chart from the
 * launching intent and builds the views. If the chart carries no items, it asks the server for the
 * full station and binds it when the success event arrives; otherwise it binds at once. bindChart
 * then schedules first-run coach marks, and scrolling stays blocked until they are dismissed.
 * onResume refreshes the "already set" and bookmark state each time the screen returns to the
 * front.
 */
package com.vallevel.rbt.baseline.shuffle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackStationDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetRingbackStationRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackStationEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.coachmarks.fragments.CircleOverlayView;
import com.vallevel.rbt.baseline.coachmarks.fragments.CoachMarkKeys;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneHelper;
import com.vallevel.rbt.baseline.detailedmvp.views.BookmarkView;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.share.RingbackShareHelper;
import com.vallevel.rbt.baseline.profile_tunes.SpacingItemDecoration;
import com.vallevel.rbt.baseline.repository.bookmark.BookmarkManager;
import com.vallevel.rbt.baseline.repository.bookmark.callbacks.SongActionListener;
import com.vallevel.rbt.baseline.ui.activities.BaseNetworkActivity;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.ThemeResources;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

/**
 * Bookmark state is driven through the BookmarkView methods. The station request's API callbacks
 * are left empty, and its result is acted on only in the EventBus subscriber onEventMainThread.
 */
public class ChartDetailActivity extends BaseNetworkActivity implements BookmarkView, BaseLineAPICallBack {
    @Bind(R.id.txt_chart_detail_title)
    TextView title;
    /**
     * The chart on screen. It comes from the intent, or from a fetched station that replaces it,
     * and is null when the intent has neither a list nor a single chart. Share, set, bookmark and
     * onResume all read it.
     */
    private RingbackDTO currentChart;
    @Bind(R.id.recylcler_chart_detail_shuffles)
    RecyclerView chartRecycler;
    @Bind(R.id.recylcler_chart_Detail_rinbacks)
    RecyclerView ringbackRecycler;
    @Bind(R.id.img_chart_detail)
    ImageView chartImage;
    @Bind(R.id.progressBar_chart_detail)
    ProgressBar imageProgress;
    @Bind(R.id.img_chart_detail_back)
    ImageView backButton;
    @Bind(R.id.btn_chart_detail_see_more)
    Button seeMoreBtn;
    @Bind(R.id.txt_chart_detail_set_shuffle_btn)
    TextView setShuffleBtn;
    private ArrayList<RingbackDTO> charts;
    /**
     * Position of the opened chart in charts, defaulting to 0. It must be within the list's bounds
     * or charts.get throws.
     */
    private int ringbackIndex;
    @Bind(R.id.linear_more_charts_base)
    ViewGroup moreChartsBase;
    @Bind(R.id.relative_chart_detail_shuffle_set_layout)
    ViewGroup shuffleSetInfo;
    @Bind(R.id.txt_chart_detail_shuffle_set_for)
    TextView shuffleSetForText;
    /**
     * Null until bindChart runs, which is why onPause checks it before releasing the preview
     * player.
     */
    private RingbackPreviewAdapter adapter;
    @Bind(R.id.img_single_view_share)
    ImageButton shareButton;
    @Nullable
    @Bind(R.id.cicleOverlay)
    CircleOverlayView circleOverlayView;
    @Nullable
    @Bind(R.id.relative_single_content_coachmark_download_count)
    RelativeLayout downloadCOuntCoachmarkLayout;
    @Nullable
    @Bind(R.id.btn_ok_coachmark_download_count)
    Button OkButtonDownloadCountCoachMark;
    @Bind(R.id.txt_coachmark_download_count)
    TextView downloadCountCoachMarkText;
    @Bind(R.id.text_chart_detail_download_count)
    TextView downloadCount;
    @Bind(R.id.relative_single_content_coachmark_bookmark)
    RelativeLayout bookmarkCoachmarkLayout;
    @Bind(R.id.cicleOverlay_bookmark)
    CircleOverlayView circleOverlayViewBookmark;
    @Nullable
    @Bind(R.id.btn_ok_coachMark_bookmark)
    Button OkButtonBookmarkCoachMark;
    @Bind(R.id.btn_bookmark_song)
    ImageButton bookmarkButton;
    @Bind(R.id.imgViewArrowCoachMark)
    ImageView bookmarkCOachmarkArrow1;
    @Bind(R.id.imgViewArrowCoachMark2)
    ImageView bookmarkCOachmarkArrow2;
    @Bind(R.id.imgViewArrowCoachMark3)
    ImageView bookmarkCOachmarkArrow3;
    @Bind(R.id.scroll_chart_detail)
    NestedScrollView scrollView;
    @Bind(R.id.downloadCoachMarkContainer)
    RelativeLayout downloadCoachMarkContainer;

    /**
     * Screen Y of the download count, written by DownloadCountLayoutListener after a layout pass.
     * It is 0 before that pass. It is used to place the download coach mark circle and to size its
     * container.
     */
    private int downloadCountY;

    /**
     * currentChart must be set before disableScrollOnCoachMark, because that method reads its
     * download count. Views must be bound before setupViews touches them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_detail);
        ButterKnife.bind(this);
        // Turning off nested scrolling lets the grid move with the enclosing NestedScrollView
        // instead of scrolling on its own.
        chartRecycler.setNestedScrollingEnabled(false);
        final Intent intent = getIntent();
        if (intent != null) {
            ringbackIndex = intent.getIntExtra("ringbackIndex", 0);
            charts = (ArrayList<RingbackDTO>) intent.getSerializableExtra("charts");
            // A non-empty list wins over the single "chart" extra. For example, a list of five
            // with ringbackIndex 2 shows the third entry.
            if (charts != null && charts.size() > 0) {
                currentChart = charts.get(ringbackIndex);
            } else {
                currentChart = (RingbackDTO) intent.getSerializableExtra("chart");
            }
            disableScrollOnCoachMark();
            setupViews();
            if (currentChart != null) {
                // A chart with a null or empty item list is only a summary, so the full station is
                // fetched by its ID and bound later in onEventMainThread. A chart that already has
                // items is bound immediately.
                if (currentChart.getItems() == null || currentChart.getItems().size() == 0) {
                    requestRingbackStation(currentChart.getID());
                } else {
                    bindChart(currentChart);
                }
            }
        }
    }


    /**
     * Shows a progress indicator and runs a request in RINGBACK_STATION mode for the given ID. The
     * indicator is dismissed in onEventMainThread.
     */
    private void requestRingbackStation(String ringBackStationId) {
        showProgressSearch(this, false);
        GetRingbackStationRequest.newRequest()
                .mode(ContentItemType.RINGBACK_STATION.toString())
                .itemID(ringBackStationId)
                .setCallback(this)
                .build(this)
                .execute();
    }

    @Subscribe
    public void onEventMainThread(RingbackStationEvent ringbackStationEvent) {
        // The progress indicator is dismissed for every event, including failures and null events,
        // so it never stays up after a reply.
        dismissProgressSearch();
        Log.d("abdhdh", "" + ringbackStationEvent);
        if (ringbackStationEvent != null && ringbackStationEvent.getResult() ==
                Constants.Result.SUCCESS) {
            RingbackStationDTO ringbackStationDTO = ringbackStationEvent.getDto();
            if (ringbackStationDTO != null) {
                // Replacing currentChart makes later share, set-shuffle and bookmark actions use
                // the fetched station rather than the summary from the intent.
                currentChart = ringbackStationDTO;
                bindChart(ringbackStationDTO);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the preview adapter's player whenever the screen leaves the front, so a preview
        // does not keep playing in the background.
        if (adapter != null && adapter.player != null) {
            adapter.player.release();
        }
    }

    private void setupViews() {
        imageProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color
                .progressbar_color), PorterDuff.Mode.MULTIPLY);
        LinearLayoutManager ringbacksLayoutManager = new LinearLayoutManager(this);
        ringbackRecycler.setLayoutManager(ringbacksLayoutManager);
        // The grid's span of 3 must match the count passed to SpacingItemDecoration and
        // ShuffleChartAdapter for spacing to line up.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        int spaceBetweenItems = getResources().getDimensionPixelSize(R.dimen.spacing);
        chartRecycler.addItemDecoration(new SpacingItemDecoration(spaceBetweenItems,
                3));
        chartRecycler.setLayoutManager(layoutManager);

        // The "more charts" section is hidden when the intent gave no list, or when getOtherCharts
        // finds no other station in it.
        if (charts != null && charts.size() > 0) {
            ArrayList<RingbackDTO> otherCharts = getOtherCharts();
            if (otherCharts.size() > 0) {
                ShuffleChartAdapter chartAdapter = new ShuffleChartAdapter(this,
                        otherCharts, charts, 3);
                chartRecycler.setAdapter(chartAdapter);
            } else {
                moreChartsBase.setVisibility(View.GONE);
            }
        } else {
            moreChartsBase.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        seeMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChartDetailActivity.this, ShuffleChartActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing ShuffleChartActivity back to the
                // front, closing the activities above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        });
        setShuffleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button and shuffleSetInfo open the same screen; onResume decides which of
                // the two is visible.
                SingleContentFragmentContainerActivity.startWithRingback(ChartDetailActivity.this, currentChart);
            }
        });
        shuffleSetInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleContentFragmentContainerActivity.startWithRingback(ChartDetailActivity.this, currentChart);
            }
        });
        // The share button's visibility decided here also moves the bookmark coach mark later,
        // since showBookmarkCoachMark reads it.
        if (new AppFeatureFlags().isSocialShareFeatureRequired()) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any pending track preview is stopped before the share flow starts.
                    if (MusicPlayBackIntent.pendingSeek)
                        MusicPlayBackIntent.stop(0, Constants.PreViewType.TRACK);
                    new RingbackShareHelper(ChartDetailActivity.this).share(currentChart);
                }
            });
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Blocks scrolling with a touch listener that consumes every event while a coach mark is due.
     * The OK handlers put back a listener that returns false. Because && binds tighter than ||,
     * the download-count checks apply only to the download condition. With bookmarks enabled and
     * their coach mark unseen, scrolling locks even when the chart has no download count.
     */
    private void disableScrollOnCoachMark() {

        boolean bookmarkCoachMarkShown = SharedPrefProvider
                .getInstance(this)
                .getSharedBoolean(CoachMarkKeys.screenShownForBookmark, false);

        boolean downloadCoachMarkShown = SharedPrefProvider
                .getInstance(this)
                .getSharedBoolean(CoachMarkKeys.DOWNLOAD_COUNT_COACHMARK_SHOWN, false);


        AppFeatureFlags appFeatureFlags = new AppFeatureFlags();


        if ((appFeatureFlags.isBookmarkFeatureEnabled() && !bookmarkCoachMarkShown) || (appFeatureFlags.isDownloadCountRequired() && !downloadCoachMarkShown)
                && currentChart != null
                && currentChart.getDisplayDownloadCount() != null
                && !currentChart.getDisplayDownloadCount().isEmpty()) {

            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

        }
    }

    @Override
    public void showBookmark() {
        bookmarkButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBookmark() {
        bookmarkButton.setVisibility(View.GONE);
    }


    /**
     * Only the icon changes; whether the button is visible is handled by showBookmark and
     * hideBookmark.
     */
    @Override
    public void showBookmarked() {
        bookmarkButton.setImageResource(R.drawable.ic_pre_buy_bookmark_selected);
    }

    @Override
    public void showNotBookmarked() {
        bookmarkButton.setImageResource(R.drawable.ic_pre_buy_bookmark_normal);
    }

    /**
     * Puts the chart's tracks in the preview list, its name in the title and its cover in the
     * header, and shows the download count when allowed. It then arranges for the download count's
     * position to be recorded and for the coach marks to start 200 ms later.
     */
    private void bindChart(RingbackDTO ringBackStation) {
        adapter = new RingbackPreviewAdapter(this, ringBackStation, ringbackRecycler);
        ringbackRecycler.setAdapter(adapter);
        // The string concatenation turns a null track name into the text "null" rather than
        // failing.
        title.setText("" + ringBackStation.getTrackName());
        // The image URL is rewritten to ask for a 720-pixel width.
        final String imgUrl = DeviceUtils.replaceWidthParam(this, ringBackStation
                .getImageURL(), 720);
        BitmapImageViewTarget imageTarget = new BitmapImageViewTarget(chartImage) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super
                    Bitmap> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                // Both branches show the loaded bitmap. A bitmap narrower than 720, for example
                // 480 pixels, is also passed with the same URL to UiUtils.loadAlbumArt.
                if (resource.getWidth() >= 720) {
                    chartImage.setImageBitmap(resource);
                } else {
                    chartImage.setImageBitmap(resource);
                    UiUtils.loadAlbumArt(chartImage, imgUrl, ChartDetailActivity
                            .this);
                }
                // The spinner is hidden after both success and failure; onLoadStarted is the only
                // place that shows it.
                imageProgress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                imageProgress.setVisibility(View.INVISIBLE);
                Log.d("Glide", "failed");
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                imageProgress.setVisibility(View.VISIBLE);
                Log.d("Glide", "started");
            }
        };
        Glide
                .with(this)
                .load(imgUrl)
                .asBitmap()
                .placeholder(R.drawable.default_preview_album_art)
                .error(R.drawable.default_preview_album_art)
                .into(imageTarget);

        // The count appears only when the feature flag is on and the text is non-empty. Otherwise
        // the view keeps the visibility it already has.
        if (new AppFeatureFlags().isDownloadCountRequired() && ringBackStation.getDisplayDownloadCount() != null
                && !ringBackStation.getDisplayDownloadCount().isEmpty()) {

            downloadCount.setVisibility(View.VISIBLE);
            downloadCount.setText(ringBackStation.getDisplayDownloadCount());
        }


        // Added on every bind, and each listener removes itself after its first layout callback.
        downloadCount.getViewTreeObserver().addOnGlobalLayoutListener(new DownloadCountLayoutListener());


        // The coach mark flow reads downloadCountY, which has a value only after the layout
        // listener has fired. The 200 ms delay leaves room for that layout pass.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showBookmarkCoachMark();
            }
        }, 200);

    }

    /**
     * Runs the first-run coach marks in sequence: the bookmark mark if the feature is on and it
     * has not been seen, then the download mark once it is dismissed. If no bookmark mark is due,
     * it goes straight to the download mark.
     */
    public void showBookmarkCoachMark() {


        boolean bookmarkCoachMarkShown = SharedPrefProvider
                .getInstance(this)
                .getSharedBoolean(CoachMarkKeys.screenShownForBookmark, false);

        AppFeatureFlags appFeatureFlags = new AppFeatureFlags();

        if (appFeatureFlags.isBookmarkFeatureEnabled() && !bookmarkCoachMarkShown) {

            boolean shareVisible = (shareButton.getVisibility() == View.VISIBLE);

            // The circle is placed at the right edge, moved further left when the share button is
            // visible. For example, on a 1080-pixel-wide screen where dpToPx gives 150 for 50 and
            // 90 for 30, x is 840 with sharing shown and 990 without.
            circleOverlayViewBookmark.setxLoc(computeCoachOffset(false,
                    shareVisible));
            circleOverlayViewBookmark.setYLoc((int) getResources().getDimension(R.dimen
                    .radius));
            bookmarkCoachmarkLayout.setVisibility(View.VISIBLE);

            //ok
            OkButtonBookmarkCoachMark.setOnClickListener(

                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bookmarkCoachmarkLayout.setVisibility(View.GONE);
                            // Saving the flag before moving on means the bookmark mark is not
                            // shown again on later visits.
                            SharedPrefProvider.getInstance(ChartDetailActivity.this)
                                    .writeSharedBooleanValue(CoachMarkKeys.screenShownForBookmark, true);
                            showDownloadCoachMark();

                            // Scrolling is unlocked here even though showDownloadCoachMark may
                            // just have shown the next mark, whose own layout consumes touches.
                            scrollView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return false;
                                }
                            });
                        }
                    });


            // no touch
            bookmarkCoachmarkLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // With isFirst false, this shows arrow 2 when sharing is visible and arrow 1
            // otherwise; arrow 3 needs both flags true.
            showBookmarkArrow(false, shareVisible);


        } else {
            showDownloadCoachMark();
        }


    }

    /**
     * Chooses the arrow image: arrow 3 when both flags are true, arrow 2 when exactly one is true,
     * and arrow 1 when neither is.
     */
    private void showBookmarkArrow(boolean isFirst, boolean isLast) {
        if (isFirst || isLast) {
            (isFirst && isLast ? bookmarkCOachmarkArrow3 : bookmarkCOachmarkArrow2)
                    .setVisibility(View.VISIBLE);
        } else {
            bookmarkCOachmarkArrow1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires currentChart to be non-null, since its download count is read without a check.
     * Nothing happens when the feature is off, the count is empty or this mark has already been
     * seen.
     */
    private void showDownloadCoachMark() {
        if (new AppFeatureFlags().isDownloadCountRequired()
                && currentChart.getDisplayDownloadCount() != null
                && !currentChart.getDisplayDownloadCount().isEmpty()) {

            boolean downloadCoachMarkShown = SharedPrefProvider
                    .getInstance(this)
                    .getSharedBoolean(CoachMarkKeys.DOWNLOAD_COUNT_COACHMARK_SHOWN, false);

            if (!downloadCoachMarkShown) {
                circleOverlayView.setxLoc((int) getResources().getDimension(R.dimen.radius));
                // The circle sits 10 dp above the count's screen Y. For example, a Y of 600 with
                // 10 dp equal to 30 pixels puts it at 570.
                circleOverlayView.setYLoc(downloadCountY - ProfileTuneHelper.getInstance().dpToPx(10.0F));

                // The container spans the full width and is as tall as the distance from the top
                // to the download count. If downloadCountY is still 0, its height is 0.
                ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, downloadCountY);
                downloadCoachMarkContainer.setLayoutParams(params);


                downloadCOuntCoachmarkLayout.setVisibility(View.VISIBLE);
                downloadCountCoachMarkText.setText(this.getString(R.string.text_coachmark_downloadcount));

                //ok
                OkButtonDownloadCountCoachMark.setOnClickListener(

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                downloadCOuntCoachmarkLayout.setVisibility(View.GONE);
                                // Once saved, the flag keeps this mark and the scroll lock in
                                // disableScrollOnCoachMark from coming back.
                                SharedPrefProvider.getInstance(ChartDetailActivity.this)
                                        .writeSharedBooleanValue(CoachMarkKeys.DOWNLOAD_COUNT_COACHMARK_SHOWN, true);
                                scrollView.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        return false;
                                    }
                                });
                            }
                        });

                downloadCOuntCoachmarkLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }

        }
    }

    /**
     * Collects up to three stations from charts, in list order, skipping any with the current
     * chart's ID. A list of one always gives an empty result. For example, with [A (current), B,
     * C, D, E], all stations, the result is [B, C, D]. Entries of other types are skipped, and
     * duplicates of the current ID are also left out.
     */
    private ArrayList<RingbackDTO> getOtherCharts() {
        ArrayList<RingbackDTO> otherChartList = new ArrayList();

        if (charts.size() > 1) {
            for (RingbackDTO chart : charts) {
                if (otherChartList.size() < 3) {
                    if (chart.getType().equals(ContentItemType.RINGBACK_STATION)) {
                        // currentChart here is still the entry picked from the intent, because
                        // setupViews runs before any fetched station arrives.
                        if (!currentChart.getID().equals(chart.getID())) {
                            otherChartList.add(chart);
                        }
                    }
                } else {
                    break;
                }
            }
        }
        return otherChartList;

    }

    /**
     * Returns the screen width minus 30 dp, minus a further 50 dp for each flag that is set.
     */
    private int computeCoachOffset(boolean isFirst, boolean isLast) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int padding = 0;

        if (isFirst) {
            padding += ProfileTuneHelper.getInstance().dpToPx(50.0F);
        }
        if (isLast) {
            padding += ProfileTuneHelper.getInstance().dpToPx(50.0F);
        }

        return metrics.widthPixels - padding - ProfileTuneHelper.getInstance().dpToPx(30.0F);
    }

    /**
     * Run from onResume, so the icon reflects bookmark changes made while the screen was in the
     * background. With the feature off, the button is hidden.
     */
    private void refreshBookmarkState() {
        AppFeatureFlags appFeatureFlags = new AppFeatureFlags();
        if (appFeatureFlags.isBookmarkFeatureEnabled()) {
            showBookmark();
            if (currentChart != null && currentChart.getID() != null) {
                if (BookmarkManager.getInstance().containsSong(currentChart.getID())) {
                    showBookmarked();
                } else {
                    showNotBookmarked();
                }
            }

        } else {
            hideBookmark();
        }

    }

    /**
     * Toggles the bookmark for currentChart, which must be non-null: it is removed if
     * BookmarkManager already holds its ID, otherwise inserted. The listener then shows a
     * snackbar, animates the icon and, when a track name exists, sends an analytics event for the
     * add or remove.
     */
    @OnClick(value = R.id.btn_bookmark_song)
    public void onBookmarkSongClicked(View view) {
        SongActionListener songActionListener = new SongActionListener() {

            @Override
            public void onAdded(String message) {
                UiUtils.showSnackbarFromContext(ChartDetailActivity.this, getString(R.string.bookmark_added_message), true);
                onBookmarkAdded();
                if (currentChart != null &&
                        currentChart.getTrackName() != null) {
                    Configuration.getInstance().doSendGAForEvent(getString(R.string.ga_screen_name_shuffle),
                            getString(R.string.ga_category_bookmark), getString(R.string.ga_action_bookmark_add),
                            currentChart.getTrackName());
                }
            }

            @Override
            public void onRemoved(String message) {
                UiUtils.showSnackbarFromContext(ChartDetailActivity.this, getString(R.string.bookmark_deleted_message), true);
                onBookmarkRemoved();
                if (currentChart != null &&
                        currentChart.getTrackName() != null) {
                    Configuration.getInstance().doSendGAForEvent(getString(R.string.ga_screen_name_shuffle),
                            getString(R.string.ga_category_bookmark), getString(R.string.ga_action_bookmark_remove),
                            currentChart.getTrackName());
                }
            }

            @Override
            public void onChanged(String message) {
                // Shows the manager's own message unchanged, unlike the add and remove paths,
                // which use fixed strings.
                UiUtils.showSnackbarFromContext(ChartDetailActivity.this, message, true);
            }
        };
        if (BookmarkManager.getInstance().containsSong(currentChart.getID())) {
            BookmarkManager.getInstance().removeSong(currentChart.getID(), songActionListener);
        } else {
            BookmarkManager.getInstance().insertSong(currentChart, songActionListener);
        }

    }

    /**
     * Plays the scale-in animation on the button and switches to the selected icon;
     * onBookmarkRemoved does the same with the normal icon.
     */
    @Override
    public void onBookmarkAdded() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bookmark_icon_scale_in_animation);
        bookmarkButton.setAnimation(animation);
        showBookmarked();
    }

    @Override
    public void onBookmarkRemoved() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bookmark_icon_scale_in_animation);
        bookmarkButton.setAnimation(animation);
        showNotBookmarked();
    }

    @Override
    protected void startNetworkTask() {

    }

    /**
     * Left empty; the station request's outcome is handled only through the event in
     * onEventMainThread.
     */
    @Override
    public void success(Object message) {

    }

    @Override
    public void failed(ErrorResponse message) {

    }

    /**
     * Looks up the user's tone entry for the chart in the app-wide list. When an active entry
     * exists, the set button is swapped for the info row, labelled for all callers or for special
     * callers. Otherwise the set button comes back. Styling and bookmark state are refreshed every
     * time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserRBTToneDTO userRBTToneDTO = null;
        if (currentChart != null) {
            // The application context is cast to BaselineApp to reach the user's tone list.
            userRBTToneDTO = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(currentChart.getID());
        }
        if (userRBTToneDTO != null
                && userRBTToneDTO.isActive()) {
            setShuffleBtn.setVisibility(View.GONE);
            shuffleSetInfo.setVisibility(View.VISIBLE);
            if (userRBTToneDTO.isSetForAllCallers()) {
                shuffleSetForText.setText(getString(R.string.label_shuffle_set_for_all));
            } else {
                shuffleSetForText.setText(getString(R.string.label_shuffle_set_for_special));
            }

        } else {
            setShuffleBtn.setVisibility(View.VISIBLE);
            shuffleSetInfo.setVisibility(View.GONE);
        }
        applyShuffleSetStyle();
        refreshBookmarkState();
    }


    /**
     * Finds the divider and arrow by id on each call and gives the info row its themed background,
     * text colour, divider and edit icon.
     */
    private void applyShuffleSetStyle() {
        View divider = findViewById(R.id.verticalLine);
        ImageView arrow = (ImageView) findViewById(R.id.rbt_active_all_callers);
        shuffleSetInfo.setBackgroundResource(ThemeResources.getCallerButtonBackground(true));
        shuffleSetForText.setTextColor(getResources().getColor(ThemeResources.getCallerTextColor(true)));
        divider.setBackgroundResource(ThemeResources.getDividerColor(true));
        arrow.setImageResource(ThemeResources.getEditIcon());
    }


    // Remembers the on-screen Y position of the download count for the coach mark overlay.
    private class DownloadCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * The listener removes itself so the position is read only once per bind. Before Jelly
         * Bean the older removal method name is used. loc[1] holds the view's top edge in screen
         * coordinates.
         */
        @Override
        public void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                downloadCount.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                downloadCount.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            final int[] loc = new int[2];

            downloadCount.getLocationOnScreen(loc);

            downloadCountY = loc[1];

        }
    }
}
