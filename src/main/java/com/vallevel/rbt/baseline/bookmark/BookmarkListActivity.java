/*
 * Shows the registered user's bookmarked ringbacks as a paged list. On every resume and swipe
 * refresh, offset is reset to 0 and BookmarkManager refreshes the bookmarks. On success, one page
 * is fetched from offset, and its results build the adapter or are passed to setData. Scrolling to
 * the end of the list fetches the next page, but only while isLoading is false. Unregistered
 * users, failed fetches and empty pages get the empty-state layout, and tapping a bookmark opens a
 * screen chosen by its type.
 */
package com.vallevel.rbt.baseline.bookmark;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.repository.bookmark.BookmarkManager;
import com.vallevel.rbt.baseline.repository.bookmark.model.BookmarkList;
import com.vallevel.rbt.baseline.shuffle.ChartDetailActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.ToolbarActivity;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.List;

public class BookmarkListActivity extends ToolbarActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.recycler_view_bookmark_list)
    RecyclerView bookmarksRecyclerView;

    @Bind(R.id.toolbar_title)
    TextView bookmarkScreenTitleText;

    @Bind(R.id.tool_bar_settings)
    Toolbar bookmarksToolbar;

    @Bind(R.id.img_back_btn)
    ImageView backButton;

    @Bind(R.id.layout_bookmark_empty)
    View noBookmarksLayout;

    @Bind(R.id.text_view_bookmark_no_tunes_secondary_text)
    View noBookmarksSecondaryTextView;

    @Bind(R.id.layoutProgressBookmarkListActivity)
    View progressLayout;

    @Bind(R.id.progressBarBookmarkListActivity)
    ProgressBar progressBar;

    @Bind(R.id.progress_bar_pagination_bookmark)
    ProgressBar paginationProgress;


    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * Stays null until the first non-empty page arrives. Several methods use null here to mean
     * nothing is listed yet.
     */
    private BookmarksListAdapter bookmarksListAdapter;
    /**
     * Start index of the page most recently requested. It moves in steps of the pagination page
     * size.
     */
    int offset = 0;

    /**
     * Set just before a page fetch and cleared in both callbacks, so scrolling cannot start a
     * second fetch while one is running.
     */
    private boolean isLoading;

    private LinearLayoutManager mLayoutManager;


    /**
     * Replaced with a new callback on each loadBookmarks call.
     */
    private BaseLineAPICallBack<List<RingbackDTO>> onBookmarksLoadedListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_list);
        // Must come after setContentView, because binding looks up views in the inflated layout.
        ButterKnife.bind(this);
        initializeToolbarUI();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Tints both spinners with the progress bar color.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
        paginationProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);

    }

    private void initializeToolbarUI() {
        bookmarkScreenTitleText.setText(getString(R.string.bookmark_screen_title));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onPause() {
        // Stops any preview that is playing when the screen leaves the foreground. Nothing happens
        // when nothing has loaded yet.
        if (bookmarksListAdapter != null)
            bookmarksListAdapter.stopMusic();
        super.onPause();
    }

    /**
     * Loads the RecyclerView with the bookmarked Ringbacks
     *
     * @param bookmarksList the bookmarked ringbacks to show
     */
    private void loadBookmarkRecyclerView(List<RingbackDTO> bookmarksList) {
        noBookmarksLayout.setVisibility(View.GONE);
        // The first page sets up the layout manager, adapter and scroll listener once. Later pages
        // only pass the new list to setData.
        if (bookmarksListAdapter == null) {
            bookmarksListAdapter = new BookmarksListAdapter(this, bookmarksList, onBookmarkItemClickedListener);
            mLayoutManager = new LinearLayoutManager(BaselineApp.getInstance().getApplicationContext());
            bookmarksRecyclerView.setLayoutManager(mLayoutManager);
            bookmarksRecyclerView.setItemAnimator(new DefaultItemAnimator());
            bookmarksRecyclerView.setAdapter(bookmarksListAdapter);

            RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                    // Fetches the next page when no fetch is running and the last item is visible.
                    // The list must also hold at least one full page, and offset must still be
                    // below BookmarkManager's size. Example with a page size of 20: 20 items,
                    // first visible 12 and 8 visible gives 12 + 8 >= 20, so offset becomes 20. A
                    // first page shorter than the page size never triggers paging.
                    if (!isLoading && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && firstVisibleItemPosition >= 0 && totalItemCount >= Configuration.BOOKMARK_SCREEN_PAGINATION_PAGE_SIZE
                            && offset < BookmarkManager.getInstance().size()) {

                        offset += Configuration.BOOKMARK_SCREEN_PAGINATION_PAGE_SIZE;

                        loadBookmarks(offset);

                    }
                }
            };
            bookmarksRecyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        } else {
            bookmarksListAdapter.setData(bookmarksList);
        }

    }

    /**
     * Handles the back button on the header layout
     */
    @OnClick({R.id.img_back_btn})
    void onBackButtonClicked() {
        // Closes the screen directly, without the slide transition that onBackPressed adds.
        finish();
    }

    /**
     * Show no Tunes Bookmarked screen
     */
    private void showNoTunesBookmarkScreen() {
        noBookmarksLayout.setVisibility(View.VISIBLE);
        // Registered users get the empty layout with the secondary text hidden. The unregistered
        // variant leaves that text as it is.
        noBookmarksSecondaryTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Show no Tunes Bookmarked screen for unregistered users
     */
    private void showNoTunesBookmarkScreenForUnregisteredUser() {
        noBookmarksLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the matching screen for a clicked bookmark
     */
    private BookmarksListAdapter.BookmarkItemClickListener onBookmarkItemClickedListener =
            new BookmarksListAdapter.BookmarkItemClickListener() {
                @Override
                public void onBookmarkItemClicked(RingbackDTO bookmarkedRingback) {
                    // Start Ringback details activity on clicking recycler view item
                    if (bookmarkedRingback.isAzaanStation()) {
                        SingleContentFragmentContainerActivity.startRingbackActivity(BookmarkListActivity.this, bookmarkedRingback);

                    } else if (bookmarkedRingback.isShuffle()) {
                        Intent intent = new Intent(BookmarkListActivity.this, ChartDetailActivity.class);
                        intent.putExtra("chart", bookmarkedRingback);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    } else {

                        SingleContentFragmentContainerActivity.startWithRingback(BookmarkListActivity.this, bookmarkedRingback);
                    }
                }
            };

    /**
     * @param offset - the offset for the api call
     */
    private void loadBookmarks(final int offset) {
        // Only registered users fetch bookmarks. Others see the empty layout straight away.
        if (UserSettingsDataSource.getInstance(DeviceUtils.context).isUserRegistered()) {
            // Called while the adapter state still shows whether this is the first load, which
            // decides which spinner appears.
            showProgressBar();
            BookmarkManager bookmarkManager = BookmarkManager.getInstance();
            isLoading = true;
            onBookmarksLoadedListener = new BaseLineAPICallBack<List<RingbackDTO>>() {
                @Override
                public void failed(ErrorResponse error) {
                    isLoading = false;
                    hideProgressBar();
                    showNoTunesBookmarkScreen();
                }

                @Override
                public void success(List<RingbackDTO> bookmarkedRingbacks) {
                    isLoading = false;
                    hideProgressBar();
                    // A null or empty page shows the empty layout instead of touching the list.
                    if (bookmarkedRingbacks==null || bookmarkedRingbacks.isEmpty()) {
                        showNoTunesBookmarkScreen();
                    } else {
                        // Loads RecyclerView with bookmarks list when the bookmarks fetch is success
                        loadBookmarkRecyclerView(bookmarkedRingbacks);
                    }
                }
            };


            bookmarkManager.fetchBookmarks(offset, Configuration.BOOKMARK_SCREEN_PAGINATION_PAGE_SIZE,
                    onBookmarksLoadedListener);

        } else {
            showNoTunesBookmarkScreenForUnregisteredUser();

        }
    }

    private void showProgressBar() {
        Log.d(TAG, "showProgressBar: ");
        // With no adapter yet, the full-screen progress layout is shown. Otherwise the smaller
        // pagination spinner at the list end is shown.
        if (bookmarksListAdapter == null) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            Log.d(TAG, "showProgressBar: pagination");
            paginationProgress.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        // Hides both spinners, whichever one showProgressBar made visible.
        progressLayout.setVisibility(View.GONE);
        paginationProgress.setVisibility(View.GONE);
    }

    @OnClick(R.id.button_bookmarks_explore_more)
    void onExploreButtonClicked() {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP brings back an existing HomeActivity and removes the activities above it. The
        // extra tells it not to show the upgrade popup.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("DontShowUpgradePopup", true);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        finish();
    }


    @Override
    public void onRefresh() {
        // Starts paging again from the first page.
        offset = 0;
        loadBookmarksList();
        // Hides the swipe spinner at once, while the refresh is still running. The progress views
        // from showProgressBar then show the loading state.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Declared after the methods that use it. It is still set before onCreate because field
     * initializers run at construction.
     */
    private String TAG = BookmarkListActivity.class.getSimpleName();

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page on every return to the screen, so changes made elsewhere
        // appear.
        offset = 0;
        loadBookmarksList();
        Log.d(TAG, "onResume: ");
    }

    private void loadBookmarksList() {
        // Refreshes BookmarkManager's data first, then fetches a page. A failed refresh only hides
        // progress and does not show the empty layout.
        BookmarkManager.getInstance().refreshBookmarks(new BaseLineAPICallBack<BookmarkList>() {
            @Override
            public void failed(ErrorResponse error) {
                hideProgressBar();

            }

            @Override
            public void success(BookmarkList response) {
                // Reads the offset field when the callback runs, not when the refresh was
                // requested.
                loadBookmarks(offset);

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart: ");
    }
}
