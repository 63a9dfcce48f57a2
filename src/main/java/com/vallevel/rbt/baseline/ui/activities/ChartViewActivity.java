/*
 * Shows one chart as a grid of ringback tones and nested charts, and pages more items in from the
 * server as the user scrolls to the bottom. The chart arrives either whole in the intent or as an
 * id that triggers a GetChartRequest. Each ChartEvent either appends a page to items, which the
 * inner ChartViewAdapter uses as its own list, or, after a nested chart was tapped, opens that
 * chart in a new screen. The adapter drives tone previews through the MusicPlayer singleton and
 * keeps one playback state per row. Cart and active-tune marks are refreshed from CartManager and
 * the app's tone library.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.onesignal.OneSignal;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomGridView;
import com.vallevel.customview.CustomScrollView;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.addtocart.CartManager;
import com.vallevel.rbt.baseline.addtocart.dto.CartAssetDTO;
import com.vallevel.rbt.baseline.addtocart.support.CartEventListener;
import com.vallevel.rbt.baseline.addtocart.view.IAddToCartView;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.audioplayer.BaseRadioActivity;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetChartRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.customdialog.AddToCartListener;
import com.vallevel.rbt.baseline.customdialog.CongratulationDialogManager;
import com.vallevel.rbt.baseline.detailedmvp.interactors.DetailedModelImpl;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.ringbacks.RingbackEntry;
import com.vallevel.rbt.baseline.ringbacks.RingbackGroup;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.support.ContentResultEvent;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.ui.support.TabSettings;
import com.vallevel.rbt.baseline.ui.support.musicplayback.MusicPlayer;
import com.vallevel.rbt.baseline.ui.support.musicplayback.model.MusicPlaybackState;
import com.vallevel.rbt.baseline.ui.support.musicplayback.view.MusicPreviewControl;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.RegistrationLauncher;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChartViewActivity extends BaseRadioActivity implements CustomScrollView.OnScrollViewListener, IAddToCartView.IGetCatalogueItems {

    private static final DebugLogger log = DebugLogger.forClass(ChartViewActivity.class);
    /**
     * Most recently loaded page of the chart. Each successful ChartEvent for this chart replaces
     * it, so getTotalItemCount and getItems come from the last page received.
     */
    private ChartDTO chart;
    /**
     * All rows loaded so far. The adapter was built on this same list object, so adding to it is
     * what makes new rows appear after notifyDataSetChanged.
     */
    private List<RingbackDTO> items;
    private ChartViewAdapter adapter;
    /**
     * Cleared when onScroll starts a page request and set again when a success or error event
     * arrives, so reaching the bottom fires only one request at a time.
     */
    private boolean canLoadMore = true;
    /**
     * Offset of the next page to request; it advances by Configuration.max per loaded page. For
     * example, with max 20, a chart from the intent sets it to 20, and the next successful page
     * raises it to 40.
     */
    public int itemOffset = 0;
    private String chartId;
    /**
     * Id of the nested chart most recently tapped. Together with awaitingChartOpen, it tells the
     * ChartEvent handler to open a new screen instead of appending. Both are static, so every
     * instance of this activity sees the same values.
     */
    private static String pendingChartId;
    private static boolean awaitingChartOpen;
    /**
     * Read from the push_received extra. When true, notifications are cleared on create, and
     * pressing back also shows the home screen.
     */
    boolean pushReceived = false;

    /**
     * Shared helper from BaselineApp. cacheChart adds entries to it, and updatePlayAllVisibility
     * reads how many entries it holds.
     */
    private RingbackGroup chartSession;

    public static boolean registrationPending = false;

    @Bind(R.id.play_all)
    ImageButton mActionBarPlayBtn;
    @Bind(R.id.action_bar_title)
    CustomTextView mActionBarTitle;
    @Bind(R.id.error_view)
    TextView mEmptyTextView;
    @Bind(R.id.gridview)
    CustomGridView mGridView;
    @Bind(R.id.paginationProgressBar)
    ProgressBar mPaginationProgressBar;
    @Bind(R.id.scrollView)
    CustomScrollView mScrollView;


    /**
     * Passes the whole chart under "ChartDTO". onCreate prefers this over an id, so the first page
     * shows without a request.
     */
    public static void launchWithChart(Activity context, ChartDTO chart) {
        Intent intent = new Intent(context, ChartViewActivity.class);
        intent.putExtra("ChartDTO", chart);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Passes only the id under "ChartID". onCreate then shows progress and loads the first page
     * from offset 0.
     */
    public static void launchWithChartId(Activity context, String chartId) {
        Intent intent = new Intent(context, ChartViewActivity.class);
        intent.putExtra("ChartID", chartId);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Records the chart's non-chart items as a new RingbackEntry in the shared session. This
     * happens only when the session exists, already has a group id, and that id differs from this
     * chart's id; a null group id or the same id adds nothing. Play-all visibility is recomputed
     * in every case.
     */
    private void cacheChart(ChartDTO chart) {
        chartSession = BaselineApp.getInstance().getSharedHelper();

        if (chartSession != null && chartSession.getGroupId() != null && !chartSession.getGroupId().contentEquals(chart.getChartID())) {
            chartSession.setGroupId(chart.getChartID());
            RingbackEntry tempEntry = new RingbackEntry();
            List<RingbackDTO> tempList = new ArrayList<>();
            tempEntry.setGroupId(chart.getChartID());
            for (RingbackDTO queue : chart.getItems()) {
                if (!queue.getType().equals(ContentItemType.CHART))
                    tempList.add(queue);
            }
            tempEntry.setRingbacks(tempList);
            chartSession.addEntry(tempEntry);
        }

        updatePlayAllVisibility();
    }

    /**
     * A null page adds nothing but still refreshes the active marks. For a non-null page, the
     * playback states are rebuilt for the whole list with one fresh state per item, so any preview
     * progress shown before is reset. For example, 20 loaded items plus a page of 20 gives 40 new
     * states.
     */
    private void appendItems(List<RingbackDTO> list) {
        if (list != null) {
            items.addAll(list);
            adapter.resetItemStates(items);
            adapter.notifyDataSetChanged();
        }
        refreshActiveTunes();
    }

    /**
     * The play-all button shows only when the radio player flag is on, the session holds more than
     * one entry, and the current page has more than one non-chart item. For example, a page with
     * one chart and one tone counts 1 and hides the button.
     */
    private void updatePlayAllVisibility() {
        if (AppFeatureFlags.isRadioPlayerFeatureEnabled()) {
            int playableItemCount = 0;
            for (RingbackDTO track : chart.getItems()) {
                if (!track.getType().equals(ContentItemType.CHART))
                    playableItemCount++;
            }
            if (chartSession.getEntries().size() > 1 && playableItemCount > 1) {
                mActionBarPlayBtn.setVisibility(View.VISIBLE);
            } else {
                mActionBarPlayBtn.setVisibility(View.GONE);
            }
        } else {
            mActionBarPlayBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Works in two passes. First every loaded item is marked inactive and not special. Then each
     * item whose id equals the decimal form of a library song id is marked active, and also
     * special if that library entry is set for special callers. Clearing first removes marks for
     * tones that are no longer active, and a later match never clears a special mark set by an
     * earlier one.
     */
    private void refreshActiveTunes() {
        for (RingbackDTO dto : items) {
            dto.setIsActive(false);
            dto.setSpecialCallerType(false);
        }
        List<UserRBTToneDTO> userActiveTunes = BaselineApp.getInstance().getUserRbtToneList().getAllActiveTunesFromLibrary();
        for (RingbackDTO dto : items) {
            for (UserRBTToneDTO item : userActiveTunes) {
                if (dto.getID().contentEquals(Long.toString(item.getSongId()))) {
                    dto.setIsActive(true);
                    if (item.isSetForSpecialCallers()) {
                        dto.setSpecialCallerType(true);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the message from the signup info text, followed by a blank line and the terms text
     * when the terms flag is on. The positive button marks the user as new, tells
     * AutoReadOtpFragment to exit the app when it finishes, and starts registration for result
     * with request code 101. The negative button only dismisses the dialog.
     */
    private void showSignupDialog() {
        final ChartViewActivity activity = this;
        String infoMessage;

        if (new AppFeatureFlags().isTermsAndConditionsRequiredForSignupDialog()) {
            final String terms = getString(R.string.text_terms_and_conditon_signup_dialog) + " "
                    + getString(R.string.subcribe_tnc2);
            infoMessage = getString(R.string.signup_init_info) + "\n\n" + terms;
        } else {
            infoMessage = getString(R.string.signup_init_info);
        }
        DialogInterface.OnClickListener dialogInterface = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:
                        RegistrationActivity.isExistingUser = false;
                        AutoReadOtpFragment.exitAppOnFinish = true;
                        RegistrationLauncher.startRegistrationForResult(activity,
                                101,
                                false);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialogInterface.dismiss();
                        break;
                }
            }
        };
        UiUtils.showDialogWithTerms(this, dialogInterface, getString(R.string.signup_title), infoMessage, null, getString(R.string.signup_subscribe_button), getString(R.string.contact_cancel), null);
    }

    /**
     * Clear-top together with single-top brings an existing HomeActivity in the task to the front
     * and finishes the screens above it, this one included. The extras suppress the upgrade popup
     * and select the tab given by TabSettings.getMyRbtTab.
     */
    private void openHomeScreen() {
        Intent homeIntent = new Intent(ChartViewActivity.this, HomeActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        homeIntent.putExtra("DontShowUpgradePopup", true);
        homeIntent.putExtra("rbtSetSuccess", false);
        homeIntent.putExtra("fromTab", TabSettings.getMyRbtTab());
        startActivity(homeIntent);
    }

    @Override
    public void onScroll(int index, int chart, int chartSession, int cartCount) {
        if (mScrollView != null && this.chart != null && mScrollView.getChildCount() > 0) {
            if (itemOffset < this.chart.getTotalItemCount() && canLoadMore) {
                mPaginationProgressBar.setVisibility(View.VISIBLE);
                // check if we reached the bottom of the list
                View view = mScrollView.getChildAt(mScrollView.getChildCount() - 1);
                if (view != null) {
                    int diff = (view.getBottom() - (mScrollView.getHeight() + mScrollView.getScrollY()));

                    if (diff == 0) {
                        // notify that we have reached the bottom of the list
                        canLoadMore = false;
                        loadChart(chartId);
                    }
                }
            }
        }
    }

    /**
     * Forwards both buttons of the CongratulationDialogManager add-to-cart dialog to the caller's
     * listener, then tells CartManager that the dialog was shown.
     */
    public void showAddToCartDialog(final AddToCartListener listener) {
        CongratulationDialogManager.getInstance().showAddToCartDialog(this, new AddToCartListener() {
            @Override
            public void onPositiveClick() {
                listener.onPositiveClick();
            }

            @Override
            public void onNegativeClick() {
                listener.onNegativeClick();
            }
        });
        CartManager.updateAddToCartDialogShown();
    }

    /**
     * Requests Configuration.max items starting at itemOffset. The ChartEvent handler accepts the
     * reply as a page only if its chart id equals chartId.
     */
    public void loadChart(String chartId) {
        GetChartRequest.newRequest().offset(itemOffset).max(Configuration.max).groupName(chartId).build(this).execute();
    }


    @Override
    public void addItemToAddToCart(RingbackDTO addToCartDTO) {
        Configuration.getInstance().doSendGAForEvent(getString(R.string.view_catalogue_screen_name),
                getString(R.string.add_to_cart_category_name),
                getString(R.string.add_to_cart_add_homescreen_action),
                addToCartDTO.getID() + " - " + (chart != null ? chart.getChartName() : " "));
        CartManager.getInstance().addMusicInCart(addToCartDTO, new CartEventListener() {
            @Override
            public void onItemAddedInCart(CartAssetDTO addedAddToCartItem) {
                adapter.notifyDataSetChanged();
                dismissProgressSearch();
                showAddedSnackbar();
            }

            @Override
            public void onItemRemovedFromCart(CartAssetDTO removedAddToCartItem) {
                dismissProgressSearch();
            }

            @Override
            public void onCartModificationError(String message) {
                dismissProgressSearch();
                UiUtils.showSnackbarFromContext(ChartViewActivity.this, message, true);

            }
        });
    }

    /**
     * Used for a tapped nested chart. It always starts at offset 0 and asks for images half the
     * screen width (1080 px gives 540). It leaves itemOffset untouched because the result opens a
     * new screen instead of paging this one.
     */
    public void loadChartGrid(String chartId) {
        int screenWidth = DeviceUtils.getScreenWidth(this);
        int width = screenWidth / 2;
        GetChartRequest.newRequest().offset(0).max(Configuration.max).imageWidth(width).groupName(chartId).build(this).execute();
    }

    public String getChartTitle() {
        // Falls back to an empty title until a chart is loaded.
        return chart != null ? chart.getChartName() : "";
    }

    @Override
    public void deleteItemAddToCart(RingbackDTO addToCartDTO) {
        Configuration.getInstance().doSendGAForEvent(getString(R.string.view_catalogue_screen_name),
                getString(R.string.add_to_cart_category_name),
                getString(R.string.add_to_cart_remove_homescreen_action),
                addToCartDTO.getID() + " - " + (chart != null ? chart.getChartName() : " "));
        CartManager.getInstance().removeMusicFromCart(addToCartDTO, new CartEventListener() {
            @Override
            public void onItemAddedInCart(CartAssetDTO addedAddToCartItem) {
                dismissProgressSearch();
            }

            @Override
            public void onItemRemovedFromCart(CartAssetDTO removedAddToCartItem) {
                adapter.notifyDataSetChanged();
                dismissProgressSearch();
            }

            @Override
            public void onCartModificationError(String message) {
                dismissProgressSearch();
            }
        });
    }

    /**
     * Needs chart to be non-null; onCreate calls this only when the intent carried a chart.
     */
    public void updateTitle() {
        mActionBarTitle.setText(chart.getChartName());
    }

    /**
     * Does nothing unless the adapter exists and MusicPlayBackIntent reports a player index other
     * than -1. onPause and onBackPressed both route through here.
     */
    public void stopPreview() {
        if (adapter != null && MusicPlayBackIntent.getPlayerIndex() != -1) {
            adapter.stopPlayback();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The snackbar is created with a 5000 ms duration and single-line text, and its action reports
     * the tap and goes to the home screen. Any exception while building it is printed, and no
     * snackbar is shown.
     */
    public void showAddedSnackbar() {
        try {
            Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), getResources().getString(R.string.addtocart_song_added), 5000); // 5 seconds
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(getResources().getColor(R.color.snackbar_background));
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setMaxLines(1);
            snackbar.setAction(getResources().getString(R.string.addtocart_song_Added_action), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Configuration.getInstance().doSendGAForEvent(getString(R.string.view_catalogue_screen_name),
                            getString(R.string.add_to_cart_category_name),
                            getString(R.string.add_to_cart_view_cart_snackbar_action),
                            "snackbar");
                    openHomeScreen();
                }
            });
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chart_view);
        ButterKnife.bind(this);
        mActionBarPlayBtn.setVisibility(View.GONE);
        items = new ArrayList<>();
        adapter = new ChartViewAdapter(this, R.layout.grid_item, items);
        mGridView.setAdapter(adapter);
        mGridView.setExpanded(true);

        Intent intent = getIntent();
        if (intent != null) {
            chart = (ChartDTO) intent.getSerializableExtra("ChartDTO");
            chartId = intent.getStringExtra("ChartID");
            pushReceived = intent.getBooleanExtra("push_received", false);

            if (pushReceived)
                OneSignal.clearOneSignalNotifications();

            if (chart != null) {
                Configuration.getInstance().doSendGAForScreen("Categories - " + chart.getChartName());
                updateTitle();
                chartId = chart.getChartID();
                appendItems(chart.getItems());
                cacheChart(chart);
                adapter.notifyDataSetChanged();
                itemOffset = Configuration.max;
            } else if (chartId != null && chartId.length() > 0) {
                itemOffset = 0;
                showProgressSearch(this, true);
                loadChart(chartId);
            }
        }
        mScrollView.setOnScrollViewListener(this);
        super.onCreate(savedInstanceState);
    }

    @Subscribe
    public void onEventMainThread(ChartEvent event) {
        mPaginationProgressBar.setVisibility(View.GONE);
        dismissProgressSearch();
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            ChartDTO result = event.getDto();
            if (result != null) {
                if (awaitingChartOpen && result.getType().equals(ContentItemType.CHART.toString())) {
                    if (pendingChartId.equals(result.getChartID())) {
                        if (result.getDisplayType() != null) {
                            if (result.getDisplayType().contentEquals("grid")) {
                                Intent intent = new Intent(this, ChartViewActivity.class);
                                intent.putExtra("ChartDTO", result);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                            } else if (result.getDisplayType().contentEquals("list")) {
                                Intent intent = new Intent(this, AlbumActivity.class);
                                intent.putExtra("ChartDTO", result);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                            }
                        } else {
                            Intent intent = new Intent(this, ChartViewActivity.class);
                            intent.putExtra("ChartDTO", result);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        }
                    }
                    awaitingChartOpen = false;
                } else if (chartId.equals(event.getDto().getChartID())) {
                    canLoadMore = true;
                    chart = event.getDto();
                    cacheChart(chart);
                    mActionBarTitle.setText(chart.getChartName());
                    appendItems(chart.getItems());
                    itemOffset += Configuration.max;
                }
            }
        } else {
            // On failure, paging is re-enabled so the next scroll to the bottom retries. The
            // error, tagged with the chart API key, is shown as a snackbar.
            canLoadMore = true;
            event.getErrorResponse().setApiKey(ApiKey.GET_CHARTS_API);
            UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshActiveTunes();
    }

    @Override
    @Subscribe
    public void onEventMainThread(PlayBackEvent event) {
        super.onEventMainThread(event);
        if (event.getPreViewType().equals(Constants.PreViewType.CATEGORY)) {
        }
    }

    @Subscribe
    public void onEventMainThread(ContentResultEvent event) {
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            refreshActiveTunes();
        }
    }

    @Subscribe
    public void onEventMainThread(ResultEvent event) {
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            refreshActiveTunes();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (pushReceived) {
            showHomeScreen(this, true);
        }
        if (Configuration.getInstance().PUSH_BOOLEAN) {
            Configuration.getInstance().PUSH_BOOLEAN = false;
        }
        stopPreview();
        if (adapter != null) {
            adapter.stopPlayback();
        }
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @OnClick(R.id.back)
    public void onClick() {
        onBackPressed();
        if (adapter != null) {
            adapter.stopPlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPreview();
    }

    @Override
    protected void onStop() {
        super.onStop();
        awaitingChartOpen = false;
    }

    @Override
    protected void startNetworkTask() {

    }

    @Override
    public void getAddToCartItems() {

    }

    @OnClick(R.id.play_all)
    public void onClickPlayAll() {
        playAll();
    }

    /**
     * Renders items as grid rows and owns tone previews. itemList is the activity's own items
     * list, and itemStates holds one MusicPlaybackState per item, indexed by position.
     * playingPosition is -1 when no preview runs; otherwise it is the row whose state the player
     * callbacks update.
     */
    public class ChartViewAdapter extends BaseAdapter {
        private Context context;
        int layoutResId;
        private List<RingbackDTO> itemList;
        private MusicPlayer player;

        private int selectedPosition = -1;
        private int playingPosition = -1;
        private ViewHolder holder;

        List<MusicPlaybackState> itemStates;

        /**
         * Starts with one state per item present at construction; appendItems rebuilds the states
         * as the list grows.
         */
        public ChartViewAdapter(Context context, int layoutResourceId, List<RingbackDTO> itemList) {
            this.context = context;
            this.layoutResId = layoutResourceId;
            this.itemList = itemList;
            itemStates = new ArrayList<MusicPlaybackState>();
            itemStates.addAll(MusicPlaybackState.createStates(itemList.size()));
        }

        /**
         * Each callback ignores events when no row is playing. Error and stop reset the row and
         * clear playingPosition, and stop also stops the player. Buffering keeps the row as
         * current with zero progress.
         */
        private MusicPlayer.PreviewListener previewListener = new MusicPlayer.PreviewListener() {
            @Override
            public void onPreviewError() {
                if (playingPosition != -1) {
                    MusicPlaybackState currentState = itemStates.get(playingPosition);
                    currentState.setPlaying(false);
                    currentState.setBuffering(false);
                    currentState.setProgress(0);
                    playingPosition = -1;
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onPreviewBuffering() {
                if (playingPosition != -1) {
                    MusicPlaybackState currentState = itemStates.get(playingPosition);
                    currentState.setPlaying(false);
                    currentState.setBuffering(true);
                    currentState.setProgress(0);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onPreviewPlaying(int progress) {
                if (playingPosition != -1) {
                    MusicPlaybackState currentState = itemStates.get(playingPosition);
                    currentState.setPlaying(true);
                    currentState.setBuffering(false);
                    // The stored progress is progress times 3.6, truncated. For example, 50 gives
                    // 180 and 33 gives 118.
                    currentState.setProgress((int) (progress * 3.6));
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onPreviewStopped() {
                if (playingPosition != -1) {
                    MusicPlaybackState currentState = itemStates.get(playingPosition);
                    currentState.setPlaying(false);
                    currentState.setBuffering(false);
                    currentState.setProgress(0);
                    playingPosition = -1;
                    stopPlayback();
                    notifyDataSetChanged();
                }
            }
        };

        /**
         * Does nothing until a preview has been started, because player is assigned only in the
         * play handler.
         */
        public void stopPlayback() {
            if (player != null) {
                player.stop();
            }
        }

        /**
         * Stops any preview, then acts on the item type. A chart shows progress, stores its id,
         * requests it through loadChartGrid and sets the waiting flag so the ChartEvent handler
         * opens it. A tone opens ContentPagerActivity with the tapped id selected. Other types
         * only stop playback.
         */
        public void onItemClicked(final RingbackDTO ringback) {
            stopPlayback();
            Activity activity = (Activity) context;
            if (ringback.getType().equals(ContentItemType.CHART)) {
                showProgressSearch(ChartViewActivity.this, true);
                pendingChartId = ringback.getID();
                loadChartGrid(pendingChartId);
                awaitingChartOpen = true;
            } else if (ringback.getType().equals(ContentItemType.RINGBACK_TONE)) {
                // Filters a copy so the grid's own list stays untouched. For example, five tones
                // and two charts pass five tones to the pager.
                List<RingbackDTO> ringbackDTOList = new ArrayList<>(items);
                Iterator<RingbackDTO> iterator = ringbackDTOList.iterator();
                while (iterator.hasNext()) {

                    if (!iterator.next().getType().equals(ContentItemType.RINGBACK_TONE)) {
                        iterator.remove();
                    }
                }
                Intent intent = new Intent(context, ContentPagerActivity.class);
                intent.putExtra("ringbackList", (ArrayList<RingbackDTO>) ringbackDTOList);
                intent.putExtra("contentType", ContentItemType.RINGBACK_TONE.toString());
                intent.putExtra("selectedSongID", ringback.getID());
                startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

                awaitingChartOpen = false;
            }
        }

        /**
         * Replaces the states instead of extending them, so every row shows as stopped afterwards.
         */
        public void resetItemStates(List<RingbackDTO> ringbackDTOList) {
            itemStates = new ArrayList<MusicPlaybackState>();
            itemStates.addAll(MusicPlaybackState.createStates(ringbackDTOList.size()));
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layoutResId, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final RingbackDTO ringback = itemList.get(position);
            if (ringback.getType().equals(ContentItemType.RINGBACK_TONE)) {
                // With the cart flag on, the cart area takes the place of the caller-type icon.
                // The add-to-cart icon is hidden for active tones and uses its active image when
                // the tone is already in the cart.
                if (new AppFeatureFlags().isAddToCartFeatureEnabled()) {
                    holder.callerTypeImageView.setVisibility(View.GONE);
                    holder.layoutAddToCart.setVisibility(View.VISIBLE);
                } else {
                    holder.callerTypeImageView.setVisibility(View.VISIBLE);
                    holder.layoutAddToCart.setVisibility(View.GONE);
                }
                holder.addImageView.setVisibility(View.VISIBLE);
                holder.playImageView.setVisibility(View.VISIBLE);
                holder.trackTextView.setText(ringback.getTrackName());
                holder.albumTextView.setText(ringback.getPrimaryArtistName());
                holder.addToCartImg.setVisibility(ringback.isActive() ? View.GONE : View.VISIBLE);
                holder.addToCartImg.setImageResource(CartManager.getInstance().isSongExistsInCartCatalog(ringback.getID()) ? R.drawable.ic_add_catalogiue_active : R.drawable.ic_add_catalogiue_normal);
                holder.addImageView.setImageResource(ringback.isActive() ? R.drawable.ic_set_select : R.drawable.ic_plus_normal);
                holder.callerTypeImageView.setImageResource(ringback.isSpecialCallerType() ? R.drawable.ic_spcl_callers_white : R.drawable.ic_all_callers_white);
                // This last setting decides the caller-type icon's visibility, overriding the
                // cart-flag choice above. Invisible instead of gone keeps its space in the layout.
                holder.callerTypeImageView.setVisibility(ringback.isActive() ? View.VISIBLE : View.INVISIBLE);
                // The download count is shown only when the flag is on and the count is neither
                // null nor empty. Otherwise it is hidden, so a recycled row keeps no earlier count.
                if (!((new AppFeatureFlags().isDownloadCountRequired()) && (ringback.getDisplayDownloadCount() != null) && !(ringback.getDisplayDownloadCount().isEmpty()))) {
                    holder.downloadCount.setVisibility(View.GONE);
                } else {
                    holder.downloadCount.setVisibility(View.VISIBLE);
                    holder.downloadCount.setText(ringback.getDisplayDownloadCount());
                }
                // When doAddToShowCartDialog returns false, the dialog is shown first, and only
                // its negative button goes on to add the tone (or to show signup when
                // DetailedModelImpl is enabled); the positive button does nothing. Otherwise a
                // tone already in the cart is removed, and one not in it is added, with the same
                // signup substitution.
                holder.addToCartImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CartManager.doAddToShowCartDialog()) {
                            showAddToCartDialog(new AddToCartListener() {
                                @Override
                                public void onPositiveClick() {
                                }

                                @Override
                                public void onNegativeClick() {
                                    if (new DetailedModelImpl().isEnabled()) {
                                        showSignupDialog();
                                    } else {
                                        addItemToAddToCart(ringback);
                                    }
                                }
                            });
                        } else {
                            if (CartManager.getInstance().isSongExistsInCartCatalog(ringback.getID())) {
                                deleteItemAddToCart(ringback);
                            } else {
                                if (new DetailedModelImpl().isEnabled()) {
                                    showSignupDialog();
                                } else {
                                    addItemToAddToCart(ringback);
                                }
                            }
                        }
                    }
                });
            } else if (ringback.getType().equals(ContentItemType.CHART)) {
                // Chart rows show the chart name and hide the album text, play control and add
                // icon.
                holder.trackTextView.setText(ringback.getName());
                holder.albumTextView.setVisibility(View.GONE);
                holder.playImageView.setVisibility(View.GONE);
                holder.addImageView.setVisibility(View.INVISIBLE);
            }

            // Starts a preview of this row only when none is playing, pointing the shared
            // MusicPlayer at this item and at the adapter's listener. A tap while any row is
            // playing just stops it, so at most one row previews at a time.
            holder.playImageView.setOnClickListener(new MusicPreviewControl.PreviewControlListener() {
                @Override
                public void onPlayButtonClicked() {
                    if (playingPosition == -1) {
                        playingPosition = position;
                        player = MusicPlayer.getInstance();
                        player.setRingback(items.get(position));
                        player.setPreviewListener(previewListener);
                        player.play(context);
                    } else {
                        stopPlayback();
                    }
                }

                @Override
                public void onStopButtonClicked() {
                    stopPlayback();
                }
            });

            // Buffering takes priority over playing; otherwise the control shows stopped.
            final MusicPlaybackState currentState = itemStates.get(position);

            if (currentState.isBuffering()) {
                holder.playImageView.showBuffering();
            } else if (currentState.isPlaying()) {
                holder.playImageView.setPlaying(currentState.getProgress());
            } else {
                holder.playImageView.showStopped();
            }

            // The add icon acts like tapping the row, then redraws the grid.
            holder.addImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(ringback);
                    selectedPosition = -1;
                    notifyDataSetChanged();
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClicked(ringback);
                }
            });
            // Asks for an image half the screen wide. Glide shows the default album art while
            // loading and on error.
            int screenWidth = DeviceUtils.getScreenWidth(context);
            int displayWidthForImage = screenWidth / 2;
            String imageURL = DeviceUtils.replaceWidthParam(context, ringback.getImageURL(), displayWidthForImage);
            log.verbose("imageUrl : " + imageURL);
            Glide.with(context)
                    .load(imageURL)
                    .placeholder(R.drawable.default_album_art)
                    .error(R.drawable.default_album_art)
                    .into(holder.backgroundImage);
            return convertView;
        }

        /**
         * Holds one row's views. They are bound from the inflated row in the constructor and
         * reused each time the row is recycled.
         */
        class ViewHolder {
            @Bind(R.id.grid_item_text_tune)
            CustomTextView trackTextView;
            @Bind(R.id.grid_item_text_album)
            CustomTextView albumTextView;
            @Bind(R.id.music_preview_control_content_suggestion_item)
            MusicPreviewControl playImageView;
            @Bind(R.id.imgViewTrackItemImage)
            ImageView backgroundImage;
            @Bind(R.id.grid_item_image_add_bottom_left)
            ImageView addImageView;
            @Bind(R.id.imgViewToneSetForAllCallers)
            ImageView callerTypeImageView;
            @Bind(R.id.addtocart_img)
            ImageView addToCartImg;
            @Bind(R.id.progressWheel)
            ProgressWheelIndicator progressWheel;
            @Bind(R.id.grid_item_text_download_count)
            TextView downloadCount;
            @Bind(R.id.layout_addtocart)
            RelativeLayout layoutAddToCart;

            public ViewHolder(View v) {
                ButterKnife.bind(this, v);
            }
        }
    }
}
