/*
 * Shows a list of ringback and profile items from the launching intent as swipeable pages, opening
 * on the item whose id matches the selected song id. onCreate binds the views and then calls
 * readIntentExtras, which builds the adapter and registers the activity as page listener. The
 * scroll-state and scroll callbacks together detect a drag at the last page and call
 * loadMoreContent. Its search or chart result reaches appendItems, which grows ringbackList and
 * jumps to the first new page; lastPaginatedPosition and the loading overlay hold off repeat
 * requests meanwhile. The public coachmark methods show a bookmark overlay and then a
 * download-count overlay, each recorded in shared preferences.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.audioplayer.AudioPlayerService;
import com.vallevel.rbt.baseline.audioplayer.BaseRadioActivity;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetChartRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.SearchRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.DeleteSongEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.coachmarks.fragments.CircleOverlayView;
import com.vallevel.rbt.baseline.coachmarks.fragments.CoachMarkKeys;
import com.vallevel.rbt.baseline.coachmarks.fragments.CustomContentViewPager;
import com.vallevel.rbt.baseline.coachmarks.fragments.SwipeStateListener;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneHelper;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.ManualProfileChartDTO;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.Subscribe;

import java.util.Iterator;
import java.util.List;

/**
 * Swipeable single content view over a list of ringback and profile items.
 */
public class ContentPagerActivity extends BaseRadioActivity implements ViewPager.OnPageChangeListener, SwipeStateListener {

    private static final DebugLogger logger = DebugLogger.forClass(ContentPagerActivity.class);

    @Bind(R.id.view_pager_content)
    public CustomContentViewPager contentPager;

    /**
     * Set to this activity in onCreate before readIntentExtras, which uses it to read the autoplay
     * user setting.
     */
    public Context activityContext;
    /**
     * Read from user settings only when the autoplay feature flag is on; otherwise it stays false
     * and swiping is enabled.
     */
    boolean autoPlayEnabled;
    /**
     * Starts true so swiping stays enabled unless the autoplay path reads the coachmark as not yet
     * seen.
     */
    boolean autoPlayCoachMarkSeen = true;
    public boolean pendingFlag = false;
    /**
     * When true, a DeleteSongEvent removes the matching page; when false such events change
     * nothing.
     */
    private boolean fromMyRbt;
    /**
     * Never null after readIntentExtras, which falls back to an empty string; it follows each page
     * selection and is saved across recreation.
     */
    private String selectedSongId;
    /**
     * Non-null only when the audio service was running during onCreate, and onDestroy unbinds only
     * in that case.
     */
    private ServiceConnection audioServiceConnection;
    private String contentType;
    private ContentPagerAdapter pagerAdapter;
    /**
     * appendItems and the delete handler change this list and then call notifyDataSetChanged on
     * the adapter that was built from it.
     */
    private List<Object> ringbackList;
    /*
   * Pagination--------------------------------------------------
   */
    private int paginationOffset;
    /**
     * loadMoreContent requests only while the offset is below this; a missing extra reads as 0, so
     * no requests are made.
     */
    private int paginationTotalCount;
    /**
     * Last-page position that already has a request outstanding; both result paths reset it to -1
     * so the next drag can request again.
     */
    private int lastPaginatedPosition;
    private String paginationChartId;
    /**
     * True only while a drag that began on the last page is in progress; written by
     * onPageScrollStateChanged and read by onPageScrolled.
     */
    private boolean atLastItem;
    /*
* Search Pagination
* -------------------------------------------------------------------
*/
    private String fromPage;
    private String searchQuery;
    private String logTag = "ContentPagerActivity";
    /**
     * Its height is set to coachmarkWidth just before the download-count coachmark appears.
     */
    @Bind(R.id.downloadCoachMarkContainer)
    RelativeLayout downloadCoachMarkContainer;
    @Bind(R.id.relative_single_content_coachmark_bookmark)
    RelativeLayout bookmarkCoachmarkLayout;
    @Bind(R.id.img_loading_content_pager)
    ImageView loadingView;
    @Bind(R.id.view_pager_container_layout)
    RelativeLayout mContainerLayout;
    @Bind(R.id.relative_loading_content_pager)
    RelativeLayout loadingScreen;

    /**
     * showBookmarkArrow makes one of these three visible, chosen by how many of the download and
     * share counts are present.
     */
    @Bind(R.id.imgViewArrowCoachMark)
    ImageView bookmarkCOachmarkArrow1;
    @Bind(R.id.imgViewArrowCoachMark2)
    ImageView bookmarkCOachmarkArrow2;
    @Bind(R.id.imgViewArrowCoachMark3)
    ImageView bookmarkCOachmarkArrow3;

    /*
   * OverLay DownloadCount Coach ---------------------------------------------------
   */
    @Nullable
    @Bind(R.id.cicleOverlay)
    CircleOverlayView circleOverlayView;
    /**
     * The download-count coachmark views are optional bindings and may be null when the layout
     * lacks them.
     */
    @Nullable
    @Bind(R.id.relative_single_content_coachmark_download_count)
    RelativeLayout downloadCOuntCoachmarkLayout;
    @Nullable
    @Bind(R.id.btn_ok_coachmark_download_count)
    Button OkButtonDownloadCountCoachMark;
    @Nullable
    @Bind(R.id.txt_coachmark_download_count)
    TextView downloadCountCoachMarkText;
    /**
     * Per-instance guard so the download-count coachmark is shown at most once while this activity
     * lives, on top of the stored preference.
     */
    private boolean downloadCoachMarkShown;

    /*
	 * OverLayBookmark Coach ---------------------------------------------------
	 */
    @Bind(R.id.cicleOverlay_bookmark)
    CircleOverlayView circleOverlayViewBookmark;
    @Nullable
    @Bind(R.id.btn_ok_coachMark_bookmark)
    Button OkButtonBookmarkCoachMark;
    /**
     * Per-instance guard for the bookmark coachmark, matching downloadCoachMarkShown.
     */
    private boolean bookmarkCoachMarkShown;
    /**
     * Zero until setCoachmarkWidth accepts a value; used both as the container height and for the
     * overlay's Y position.
     */
    private int coachmarkWidth;
    /**
     * Both callbacks hide the loading overlay and clear lastPaginatedPosition, so a failed or
     * finished load does not block the next request at the end.
     */
    private GetChartRequest.ChartLoadedListener chartLoadedListener = new GetChartRequest.ChartLoadedListener() {
        @Override
        public void onChartLoadError(ErrorResponse errorResponse, String errorMessage) {
            setLoading(false);
            lastPaginatedPosition = -1;
            UiUtils.showSnackbarFromContext(ContentPagerActivity.this, errorMessage, true);
        }

        @Override
        public void onChartLoadSuccess(ChartDTO dto) {
            setLoading(false);
            lastPaginatedPosition = -1;
            // With a null result or null items nothing is appended and the offset is not advanced,
            // so the next drag at the end requests the same offset again.
            if (dto != null && dto.getItems() != null) appendItems(dto.getItems());
        }
    };

    /**
     * Gets the index of the item with the given song id.
     *
     * @return the index of the first match, or 0 when there is none
     */
    private int indexOfSong(List<Object> songList, String songId) {
        // Items of other types are skipped; for ids [a, b, c], "b" gives 1, while "x" gives 0, the
        // same as a match at the first item.
        int index = 0;
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i) instanceof RingbackDTO) {
                String itemID = getSongId((RingbackDTO) songList.get(i));
                if (itemID.equals(songId)) {
                    index = i;
                    break;
                }
            } else if (songList.get(i) instanceof ManualProfileChartDTO.ManualProfileItem) {
                String itemID = getSongId((ManualProfileChartDTO.ManualProfileItem) songList.get(i));
                if (itemID.equals(songId)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Get the song id from an object
     */
    private String getSongId(Object object) {
        // A null id becomes an empty string, so callers can call equals on the result without a
        // null check.
        String itemId = "";
        if (object instanceof RingbackDTO) {
            itemId = ((RingbackDTO) object).getID();
        } else if (object instanceof ManualProfileChartDTO.ManualProfileItem) {
            itemId = ((ManualProfileChartDTO.ManualProfileItem) object).getId();
        }

        return itemId == null ? "" : itemId;
    }

    /**
     * Get the song id at a particular index
     */
    private String getSongIdAt(List<Object> songList, int itemPosition) {
        // The position must be inside the list, since List.get throws otherwise.
        return getSongId(songList.get(itemPosition));
    }

    /**
     * Read intent extras.
     */
    private void readIntentExtras(Bundle savedInstance) {

        // With no intent or no extras nothing is set up, and the pager is left without an adapter.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();

            if (bundle != null) {

                contentType = bundle.getString("contentType", "");
                // The list comes from a serializable extra; indexOfSong and the adapter need it to
                // be present.
                ringbackList = (List<Object>) bundle.getSerializable("ringbackList");

                // On recreation the saved id wins over the launch id, so the page last selected is
                // restored.
                if (savedInstance == null)
                    selectedSongId = bundle.getString("selectedSongID");
                else
                    selectedSongId = savedInstance.getString("selectedSongID");
                if (selectedSongId == null)
                    selectedSongId = "";


            /*
           * Pagination extras --------------------------------------------------------
		   */
                paginationOffset = bundle.getInt("paginationOffset");

                paginationTotalCount = bundle.getInt("paginationTotalItemCount");

                paginationChartId = bundle.getString("paginationChartId");

                fromPage = bundle.getString("fromPage", "");

                searchQuery = bundle.getString("searchQuery");

                fromMyRbt = bundle.getBoolean("from_my_rbt");

                boolean isUserHistory = bundle.getBoolean("is_user_history");

            /*
           * -------------------------------------------------------------------------
			 */

                int startItemIndex = indexOfSong(ringbackList, selectedSongId);

                pagerAdapter = new ContentPagerAdapter(this, getSupportFragmentManager(), contentType, ringbackList, fromMyRbt, isUserHistory);
                pagerAdapter.setSelectedIndex(startItemIndex);
                pagerAdapter.setSelectedId(selectedSongId);
                contentPager.setAdapter(pagerAdapter);

                // One offscreen page is kept on each side. The listener is added after
                // setCurrentItem, so the initial jump does not reach onPageSelected.
                contentPager.setOffscreenPageLimit(1);
                contentPager.setCurrentItem(startItemIndex);
                contentPager.addOnPageChangeListener(this);
                // Swiping is disabled only when autoplay is on and its coachmark is unseen;
                // onSwipeStateChanged(true) turns it back on later.
                if (new AppFeatureFlags().isAutoPlayEnabled()) {
                    autoPlayEnabled = UserSettingsDataSource.getInstance(activityContext).getUserSettings("AUTOPLAY_NOTIFICATIONS").getValue().equalsIgnoreCase("TRUE");
                    autoPlayCoachMarkSeen = SharedPrefProvider.getInstance(this).getSharedBoolean(CoachMarkKeys.autoplay, false);
                    logger.error("autoplay " + autoPlayEnabled + " " + autoPlayCoachMarkSeen);
                }
                if (!autoPlayEnabled || autoPlayCoachMarkSeen) {
                    contentPager.setSwipeEnabled(true);
                } else {
                    contentPager.setSwipeEnabled(false);
                }
            }
        }
    }

    /**
     * Appends a loaded page of items to the pager.
     *
     * @param rbt the loaded items
     */
    private void appendItems(List<RingbackDTO> rbt) {
        // Append to the existing tracks list.
        paginationOffset = paginationOffset + Configuration.max;

        // For ringback content, items of any other type are removed from the loaded list in place,
        // so a page of 10 with 2 profile items adds 8.
        if (contentType.equals(ContentItemType.RINGBACK_TONE.toString())) {
            Iterator<RingbackDTO> iterator = rbt.iterator();
            while (iterator.hasNext()) {
                RingbackDTO ringbackDTO = iterator.next();
                if (!ringbackDTO.getType().equals(ContentItemType.RINGBACK_TONE))
                    iterator.remove();
            }
        }

        // A page that is empty after filtering adds nothing, but the offset has already moved on,
        // so the next request skips past it.
        if (rbt.size() > 0) {
            // prevListSize is the index of the first new item: with 20 items and 10 appended, the
            // pager moves to index 20 after a 10 ms delay that runs once the notify call has
            // returned.
            final int prevListSize = ringbackList.size();
            ringbackList.addAll(rbt);
            pagerAdapter.notifyDataSetChanged();
            contentPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    contentPager.setCurrentItem(prevListSize, true);
                }
            }, 10);
        }
    }

    private void showBookmarkArrow(boolean downloadCountPresent, boolean shareCountPresesnt) {
        // Neither count present shows arrow 1, both show arrow 3, and exactly one shows arrow 2;
        // the other arrows are left unchanged.
        if (!downloadCountPresent && !shareCountPresesnt) {
            bookmarkCOachmarkArrow1.setVisibility(View.VISIBLE);
        } else if (downloadCountPresent && shareCountPresesnt) {
            bookmarkCOachmarkArrow3.setVisibility(View.VISIBLE);
        } else {
            bookmarkCOachmarkArrow2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * X is the screen width minus dpToPx(50) for each present count and minus dpToPx(30); if those
     * give 150 and 90 px on a 1080 px screen with both counts present, X is 1080 - 300 - 90 = 690.
     */
    private int calculateCoachmarkX(boolean downloadCountPresent, boolean shareCountPresent) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int halfWidth = 0;
        halfWidth += (downloadCountPresent == true ? ProfileTuneHelper.getInstance().dpToPx(50.0F) : 0);
        halfWidth += (shareCountPresent == true ? ProfileTuneHelper.getInstance().dpToPx(50.0F) : 0);
        halfWidth = displayMetrics.widthPixels - halfWidth - ProfileTuneHelper.getInstance().dpToPx(30.0F);
        return halfWidth;
    }

    /**
     * Method responsible for displaying loading dialog with animation
     */
    private void setLoading(boolean shouldLoad) {

        // instantiateItem returns the fragment for the current page, and the fragment is told a
        // coachmark is pending for as long as loading lasts.
        BaseSingleContentFragment fragment = (BaseSingleContentFragment) pagerAdapter.instantiateItem(contentPager, contentPager.getCurrentItem());
        if (fragment != null)
            fragment.setCoachMarkPending(shouldLoad);
        if (shouldLoad) {
            loadingScreen.setVisibility(View.VISIBLE);
            setLoadingAnimation(true);
        } else {
            loadingScreen.setVisibility(View.GONE);
            setLoadingAnimation(false);
        }
    }

    /**
     * Method responsible for setting loading animation
     */
    private void setLoadingAnimation(boolean shouldLoad) {

        // Relies on the drawable set in onCreate being an AnimationDrawable, since the cast fails
        // otherwise; setOneShot(false) makes it loop until stopped.
        AnimationDrawable animation = (AnimationDrawable) loadingView.getDrawable();
        if (shouldLoad) {
            animation.setOneShot(false);
            animation.start();
        } else {
            animation.stop();
        }
    }

    private void bindAudioService() {
        // Binding happens only when the service is already running, and flags 0 mean binding does
        // not create the service.
        if (DeviceUtils.isServiceRunning(this, AudioPlayerService.class)) {
            audioServiceConnection = new ServiceConnection() {

                @Override
                public void onServiceDisconnected(ComponentName className) {
                    Log.d("PreBuyAudioPlayer", "onServiceDisconnected");
                    onPreviewStopped();
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    logger.logDebug("onServiceDisconnected");
                    String stoppableChartId = BaselineApp.getInstance().getChartId();
                    // Keep playing when the current item is already the one playing, or when not launched from a push
                    if (stoppableChartId != null && (stoppableChartId.equals(selectedSongId) || !BaselineApp.getInstance().isPushLaunch())) {
                        return;
                    }
                    ((AudioPlayerService.LocalBinder) service).getService().performAction(AudioPlayerService.PlaybackAction.PAUSE);
                    Log.d("PreBuyAudioPlayer", "connected but pause");
                    onPreviewStopped();
                }
            };

            bindService(new Intent(this, AudioPlayerService.class), audioServiceConnection, 0);
        }
    }

    /**
     * Loads the next page of results when more are available.
     */
    private void loadMoreContent() {

        // With offset 20 and total 45 a request is made; with offset 60 and total 45 nothing is
        // requested.
        if (paginationOffset < paginationTotalCount) {

            // Any playing preview is stopped and the loading overlay shown before the request
            // starts; search results come back as a SearchEvent, chart results through
            // chartLoadedListener.
            if (MusicPlayBackIntent.isPlaying) MusicPlayBackIntent.stop(0, Constants.PreViewType.TRACK);

            setLoading(true);

            if (fromPage.equals(ContentTab.SEARCH.toString())) {

                SearchRequest.newRequest().query(searchQuery).max(Configuration.max_search).offset(paginationOffset).itemType(ContentItemType.RINGBACK_TONE).build(ContentPagerActivity.this).execute();

            } else {

                GetChartRequest.newRequest().offset(paginationOffset).max(Configuration.max).groupName(paginationChartId).chartLoadListener(chartLoadedListener).build(this).execute();

            }

            Log.d(logTag, "loadMoreContent: pagination call");

        } else {
            Log.d(logTag, "loadMoreContent: no pagination call");
        }
    }

    private void updateDownloadCoachmarkLayout() {
        // The container fills the parent's width and takes coachmarkWidth as its height, which is
        // 0 until a width of 360 or more has been set.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, getCoachmarkWidth());
        downloadCoachMarkContainer.setLayoutParams(param);
    }

    public void setCoachmarkWidth(int coachmarkWidth) {
        // Values below 360 are ignored, keeping the previous width.
        if (coachmarkWidth >= 360)
            this.coachmarkWidth = coachmarkWidth;
    }

    @Override
    public void onSwipeStateChanged(boolean swipeEnabled) {
        // Only true has an effect: it re-enables swiping and clears any touch listener on the
        // pager, while false leaves swiping as it is.
        if (swipeEnabled == true) {
            contentPager.setSwipeEnabled(true);
            contentPager.setOnTouchListener(null);
        }
    }

    public void showDownloadCountCoachmark(boolean downloadCountPresent, boolean bookMarkPresent, boolean shareCountPresent) {
        // The overlay appears only for a music-tune ringback page when the feature flag is on and
        // the item has a non-empty download count. The bookmark must also be present, with the
        // stored flag unset and no earlier showing in this instance.
        if (ringbackList.get(contentPager.getCurrentItem()) instanceof RingbackDTO) {
            if (((RingbackDTO) ringbackList.get(contentPager.getCurrentItem())).getSubType().getType().equalsIgnoreCase(Constants.SubType.RINGBACK_MUSICTUNE.toString())) {
                RingbackDTO ringbackDTO = (RingbackDTO) ringbackList.get(contentPager.getCurrentItem());
                AppFeatureFlags featureFlags = new AppFeatureFlags();
                if (featureFlags.isDownloadCountRequired() && ringbackDTO.getDisplayDownloadCount() != null && !ringbackDTO.getDisplayDownloadCount().isEmpty()) {
                    boolean screenShownForDownload = SharedPrefProvider.getInstance(this).getSharedBoolean(CoachMarkKeys.screenShownForSingleContentScreen, false);
                    if (bookMarkPresent && !screenShownForDownload && !downloadCoachMarkShown) {
                        updateDownloadCoachmarkLayout();
                        downloadCoachMarkShown = true;
                        // The circle sits at the radius dimension on X and 10 dp above
                        // coachmarkWidth on Y.
                        circleOverlayView.setxLoc((int) getResources().getDimension(R.dimen.radius));
                        circleOverlayView.setYLoc(getCoachmarkWidth() - ProfileTuneHelper.getInstance().dpToPx(10.0F));
                        downloadCOuntCoachmarkLayout.setVisibility(View.VISIBLE);
                        downloadCountCoachMarkText.setText(getString(R.string.text_coachmark_downloadcount));
                        OkButtonDownloadCountCoachMark.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                downloadCOuntCoachmarkLayout.setVisibility(View.GONE);
                                // Pressing OK hides the overlay and stores the flag, so it does
                                // not appear again in later sessions.
                                SharedPrefProvider.getInstance(ContentPagerActivity.this).writeSharedBooleanValue(CoachMarkKeys.screenShownForSingleContentScreen, true);
                            }
                        });
                        // Consuming every touch keeps taps from reaching the views under the
                        // overlay while it is visible.
                        downloadCOuntCoachmarkLayout.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });
                    }
                }
            }
        }
    }

    public void showBookmarkCoachmark(final boolean downloadCountPresent, final boolean bookMarkPresent, final boolean shareCountPresent, final boolean bookmarkPositioned, boolean downloadCountShown, boolean shareCountPresesnt) {
        AppFeatureFlags featureFlags = new AppFeatureFlags();
        boolean screenShownForBookmark = SharedPrefProvider.getInstance(this).getSharedBoolean(CoachMarkKeys.screenShownForBookmark, false);
        // When the bookmark feature is off or its coachmark was already seen, the flow goes
        // straight to the download-count coachmark, but only if the bookmark is positioned.
        if (!featureFlags.isBookmarkFeatureEnabled() || screenShownForBookmark) {
            if (bookmarkPositioned) showDownloadCountCoachmark(downloadCountPresent, bookMarkPresent, shareCountPresent);
        } else {
            if (bookMarkPresent && !bookmarkCoachMarkShown) {
                bookmarkCoachMarkShown = true;
                // X comes from calculateCoachmarkX using downloadCountShown and
                // shareCountPresesnt, the same pair that picks the arrow.
                circleOverlayViewBookmark.setxLoc(calculateCoachmarkX(downloadCountShown, shareCountPresesnt));
                circleOverlayViewBookmark.setYLoc((int) getResources().getDimension(R.dimen.radius));
                bookmarkCoachmarkLayout.setVisibility(View.VISIBLE);
                OkButtonBookmarkCoachMark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bookmarkCoachmarkLayout.setVisibility(View.GONE);
                        SharedPrefProvider.getInstance(ContentPagerActivity.this).writeSharedBooleanValue(CoachMarkKeys.screenShownForBookmark, true);
                        // Dismissing the bookmark coachmark chains into the download-count
                        // coachmark, so they appear one after the other.
                        if (bookmarkPositioned)
                            showDownloadCountCoachmark(downloadCountPresent, bookMarkPresent, shareCountPresent);
                    }
                });
                bookmarkCoachmarkLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                showBookmarkArrow(downloadCountShown, shareCountPresesnt);
            }
        }
    }

    public int getCoachmarkWidth() {
        return coachmarkWidth;
    }

    @Override
    protected void startNetworkTask() {
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Any returning activity result updates the SKIPPED_REG setting to "False", whatever the
        // request or result code.
        UserSettingsDataSource.getInstance(this).updateSettings(new UserSettings("SKIPPED_REG", "False"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stopping the preview may throw; the exception is ignored so the slide-down transition
        // and finish still run.
        try {
            if (MusicPlayBackIntent.isPlaying) {
                MusicPlayBackIntent.stop(MusicPlayBackIntent.getPlayerIndex(), Constants.PreViewType.TRACK);
            }
        } catch (Exception e) {
        }
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Views are bound before super.onCreate, and readIntentExtras must come after binding
        // because it uses contentPager.
        setContentView(R.layout.activity_content_pager);
        ButterKnife.bind(this);

        super.onCreate(savedInstanceState);
        // Sets the loading drawable that setLoadingAnimation later casts and starts.
        loadingView.setImageResource(R.drawable.loading);

        activityContext = this;

        readIntentExtras(savedInstanceState);

        bindAudioService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only when bindAudioService actually bound, since its connection is null
        // otherwise.
        if (audioServiceConnection != null) {
            unbindService(audioServiceConnection);
        }
        BaselineApp.getInstance().setPendingRefresh(false);
    }

    /**
     * EventBus event when user deletes ringtone from my RBT page
     */
    @Subscribe
    public void onEventMainThread(DeleteSongEvent event) {
        // Finds the first item whose id equals the deleted song id; with no match position stays
        // -1 and object is null.
        int position = -1;
        Object object = null;
        String songId = event.getSongID();
        for (int i = 0; i < ringbackList.size(); i++) {
            if (ringbackList.get(i) instanceof RingbackDTO) {
                object = ringbackList.get(i);
                if (((RingbackDTO) object).getID().equals(songId)) {
                    position = i;
                    break;
                }
            } else if (ringbackList.get(i) instanceof ManualProfileChartDTO.ManualProfileItem) {
                object = ringbackList.get(i);
                if (((ManualProfileChartDTO.ManualProfileItem) object).getId().equals(songId)) {
                    position = i;
                    break;
                }
            }
        }
        if (position == -1)
            object = null;
        if (fromMyRbt) {
            ringbackList.remove(object);
            pagerAdapter.shiftItemIds(position);
            pagerAdapter.notifyDataSetChanged();

            // After deleting index 3 the pager moves to index 2; deleting index 0 leaves the pager
            // where it is, and an empty list finishes the activity.
            if (ringbackList.size() > 0) {
                if (position > 0)
                    contentPager.setCurrentItem(position - 1);
            } else {
                // No songs left to display
                finish();
            }

        }
    }

    /**
     * EventBus event when more songs are loaded in search activity.
     */
    @Subscribe
    public void onEventMainThread(final SearchEvent event) {
        Log.d(logTag, "onEventMainThread()> searchEvent: " + event);
        // Clears loading and lastPaginatedPosition the same way as the chart listener before
        // appending the search results.
        setLoading(false);
        lastPaginatedPosition = -1;
        if (event != null && event.getDto() != null && event.getDto().getItems() != null) {
            appendItems(event.getDto().getItems());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int last1stItem = pagerAdapter.getCount() - 1;
        int currentPosition = contentPager.getCurrentItem();
        // With 10 pages, starting a drag on page 9 sets this true; any other state, such as
        // settling or idle, sets it false.
        atLastItem = currentPosition == last1stItem
                && state == ViewPager.SCROLL_STATE_DRAGGING;
        logger.error(" last & 1st Item " + last1stItem + " " + currentPosition);
    }

    @Override
    public void onPageScrolled(int scrolledPosition, float positionOffset, int positionOffsetPixels) {
        // At the last page the reported position stays at the last index while dragging further,
        // which is what triggers the load.
        int position = scrolledPosition;
        int last1stItem = pagerAdapter.getCount() - 1;
        if (atLastItem && position == last1stItem) {
            // lastPaginatedPosition makes each end position request once while a load is pending.
            // When the load finishes it is cleared, which allows the next request.
            if (lastPaginatedPosition != position) {
                lastPaginatedPosition = position;
                // if the last position of the view pager is scrolled, append the next set of result.
                loadMoreContent();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps selectedSongId in step with the visible page, for saved state and the audio
        // service check.
        selectedSongId = getSongIdAt(ringbackList, position);
        Log.e("onPageSelected", "position: " + position + " songid = " + selectedSongId);

        logger.error("position: " + position);
        // getItem is used only for the type check; the live fragment comes from instantiateItem at
        // the current item, and the first page is not reported as swiped.
        if (pagerAdapter.getItem(position) instanceof BaseSingleContentFragment) {
            BaseSingleContentFragment fragment = (BaseSingleContentFragment) pagerAdapter.instantiateItem(contentPager, contentPager.getCurrentItem());
            if (position != 0)
                fragment.onPageSwiped();
            if (fragment instanceof ProfileTuneSingleContentFragment) {
                ((ProfileTuneSingleContentFragment) fragment).refreshPresenter();
            } else {
                fragment.refreshPresenter();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        logger.error("checking pause thing");
        logger.error("check stop thing");
        // Stops any playing preview whenever the activity is paused.
        if (MusicPlayBackIntent.isPlaying) {
            MusicPlayBackIntent.stop(MusicPlayBackIntent.getPlayerIndex(), Constants.PreViewType.TRACK);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // keep the selected song across recreation.
        savedInstanceState.putString("selectedSongID", selectedSongId);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The app-level timer is stopped each time the activity starts.
        BaselineApp.getInstance().stopTimer();
    }

    /**
     * The Enum ContentTab.
     */
    public enum ContentTab {

        /**
         * The Constant MUSIC_TAB.
         */
        MUSIC_TAB,

        /**
         * The Constant PROFILE_TAB.
         */
        PROFILE_TAB,

        /**
         * The Constant MY_RBT_TAB.
         */
        MY_RBT_TAB,

        /**
         * The Constant SEARCH.
         */
        SEARCH,

        /**
         * The Constant ALBUM.
         */
        ALBUM
    }
}
