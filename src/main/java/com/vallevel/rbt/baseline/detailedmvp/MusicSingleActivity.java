/*
 * Shows the detail screen for one tune: pricing text, a header image, and a paged list of
 * suggested items below it. onCreate creates a TuneDetailPresenter, reads the tune from the
 * intent, either as an object or as an id, and hands it to the presenter. Results come back
 * through the MusicSingleView methods this class implements, which fill in pricing, images and
 * chart pages. Suggestion paging shares three fields: onChartLoaded records the total count and
 * next offset and re-arms hasMoreSuggestions, and the scroll listener disarms it while it requests
 * the next page.
 */
package com.vallevel.rbt.baseline.detailedmvp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.onesignal.OneSignal;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.bookmark.MultiplePricingUIDTO;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.detailedmvp.presenter.TuneDetailPresenter;
import com.vallevel.rbt.baseline.detailedmvp.views.MusicSingleView;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.adapter.MusicSuggestionsAdapter;
import com.vallevel.rbt.baseline.ui.activities.AlbumActivity;
import com.vallevel.rbt.baseline.ui.activities.ChartViewActivity;
import com.vallevel.rbt.baseline.utils.BitmapLoadTask;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import java.util.ArrayList;
import java.util.List;

public class MusicSingleActivity extends BaseSingleContentActivity implements MusicSingleView {

    @Bind(R.id.recyclerViewMusicSuggestions)
    RecyclerView musicSuggestionRecyclerView;

    @Bind(R.id.expand_text_view)
    ExpandableTextView pricingExpandableView;

    @Bind(R.id.disclaimerTextFirstLine)
    CustomTextView pricingTextFirstLine;

    @Bind(R.id.image_button_pricing_layout_expand)
    ImageView pricingExpandImageButton;

    @Bind(R.id.progress_bar_suggestion)
    ProgressBar progressBarMusicSuggestions;

    @Bind(R.id.progress_bar_suggestion_pagination)
    ProgressBar progressBarMusicSuggestionsPagination;

    @Bind(R.id.layout_content_suggestion)
    ViewGroup layoutContentSuggestion;

    @Bind(R.id.scroll_view_music_single_content_fragment)
    NestedScrollView nestedScrollView;

    @Bind(R.id.pricing_layout)
    ViewGroup pricingLayout;

    @Bind(R.id.image_view_pricing_info_icon)
    ImageView pricingTagIcon;

    /**
     * Created on the first chart page and reused for later pages; it stays null until then, which
     * is why notifySuggestionsChanged checks it.
     */
    MusicSuggestionsAdapter suggestionsAdapter;
    protected RingbackDTO track;
    private LinearLayoutManager layoutManager;
    private static final String TAG = MusicSingleActivity.class.getSimpleName();
    /**
     * Total item count and next page offset from the last loaded chart; the scroll listener
     * requests more only while the total is greater than the offset.
     */
    private int totalChartItems;
    private int chartOffset;
    /**
     * The list the adapter was built with; onItemClicked reads its entries by position.
     */
    private List<RingbackDTO> suggestionItems;
    private String trackId;
    private DebugLogger logger2 = DebugLogger.forClass(MusicSingleActivity.class);
    /**
     * Set from the intent in onCreate; onBackPressed reads it once and then clears it.
     */
    boolean pushReceived = false;
    /**
     * Acts as a one-request latch: the scroll listener sets it to false when it asks for a page,
     * and onChartLoaded or showSuggestions set it back to true, so repeated scroll events at the
     * bottom cause only one request.
     */
    private boolean hasMoreSuggestions = true;



    /**
     * Stops the suggestions preview, if the adapter exists
     */
    private void notifySuggestionsChanged() {
        if (suggestionsAdapter != null)
            suggestionsAdapter.stopPreview();
    }

    /**
     * Sets the ringback music tune profile sub type on the presenter
     */
    @Override
    public void setProfileSubTypeRingback() {
        presenter.setProfileSubType(new ProfileSubType(ProfileSubType.SubType.RINGBACK_MUSICTUNE));

    }

    /**
     * Hides the suggestions layout
     */
    @Override
    public void shouldShowOffersDialog() {
        layoutContentSuggestion.setVisibility(View.GONE);
    }

    /**
     * shows the suggestions
     */
    @Override
    public void showSuggestions() {
        // Re-arms paging so the list can ask for pages again once it is shown.
        hasMoreSuggestions = true;
        layoutContentSuggestion.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPaginationProgress() {
        progressBarMusicSuggestionsPagination.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePaginationProgress() {
        progressBarMusicSuggestionsPagination.setVisibility(View.GONE);
    }


    /**
     * hides the suggestions list
     */
    @Override
    public void collapseSuggestions() {
        layoutContentSuggestion.setVisibility(View.GONE);
    }

    /**
     * Stops the suggestions preview
     */
    @Override
    public void onSuggestionsRefresh() {
        notifySuggestionsChanged();
    }

    /**
     * Hides pricing layout icons
     */
    @Override
    public void hidePricingIcons() {
        pricingExpandImageButton.setVisibility(View.INVISIBLE);
        pricingTagIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Disables pricing layout click
     */
    @Override
    public void disablePricingClicks() {
        // The expandable text's collapse limit is set to 100, and every click handler is removed,
        // so tapping the pricing area does nothing.
        pricingExpandableView.maxCollapsedLines = 100;
        pricingLayout.setOnClickListener(null);
        pricingExpandableView.setOnClickListener(null);
        mDisclaimerTextView.setOnClickListener(null);
    }

    /**
     * Enables pricing layout click
     */
    @Override
    public void enablePricingClick() {
        // The expand arrow is shown only when there is remainder text to expand; an empty text
        // leaves it invisible but keeps the space it takes.
        if (pricingExpandableView != null && !pricingExpandableView.getText().toString().isEmpty()) {
            pricingExpandImageButton.setVisibility(View.VISIBLE);
        } else {
            pricingExpandImageButton.setVisibility(View.INVISIBLE);
        }
        pricingTagIcon.setVisibility(View.VISIBLE);
        pricingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the pricing layout is passed on as a click on the expandable
                // text, which toggles it; the listener in onCreate then swaps the arrow image.
                pricingExpandableView.onClick(null);
            }
        });
    }

    @Override
    public void updatePricingVisibility() {
        mPricingInfoLayout.setVisibility(View.GONE);
        // Pricing stays interactive only while the suggestions layout is visible; if it is GONE or
        // INVISIBLE, clicks are removed and the icons hidden.
        if (layoutContentSuggestion.getVisibility() != View.VISIBLE) {
            disablePricingClicks();
            hidePricingIcons();
        } else {
            enablePricingClick();
        }
    }

    @Override
    public void showPricingInfo() {
        mPricingInfoLayout.setVisibility(View.VISIBLE);
        mDisclaimerTextLayout.setVisibility(View.GONE);
    }

    @Override
    public void clearPricing() {

    }

    @Override
    public void resizePreview(float height) {
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The cast drops the fraction, so a height of 240.7 gives 240 pixels on both the preview
        // layout and the main image.
        mImagePreviewLayout.getLayoutParams().height = (int) height;

        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = (int) height;
    }

    @Override
    public void onChartLoaded(ChartDTO chartDTO) {
        totalChartItems = chartDTO.getTotalItemCount();
        // The offset is moved on by a fixed page size of 10, so a page at offset 0 gives 10 and a
        // page at offset 10 gives 20.
        chartOffset = chartDTO.getOffset() + 10;
        hasMoreSuggestions = true;
        // chartOffset 10 means the first page, at offset 0, so the layout manager, list and
        // adapter are created here. Any other page is appended to the existing adapter, so a later
        // page arriving before the first would find a null adapter.
        if (chartOffset == 10) {
            layoutManager = new LinearLayoutManager(this);
            musicSuggestionRecyclerView.setLayoutManager(layoutManager);
            suggestionItems = chartDTO.getItems();
            suggestionsAdapter = new MusicSuggestionsAdapter(suggestionItems, MusicSingleActivity.this, suggestionListener);
            musicSuggestionRecyclerView.setAdapter(suggestionsAdapter);
        } else {
            suggestionsAdapter.addItems(chartDTO.getItems());
        }


    }

    @Override
    public void onPricingLoaded(MultiplePricingUIDTO pricingUIDTO) {

    }

    @Override
    public void updatePricingInfo(String price, String appliedPrice, boolean isFreeTrail) {
        // An active, already set tune hides pricing. A free trial shows the info layout without
        // the disclaimer. Otherwise a non-null price fills the disclaimer, and a null price leaves
        // every layout as it was.
        if (presenter.isSetAndActive()) {
            mPricingInfoLayout.setVisibility(View.GONE);
        } else if (isFreeTrail) {
            mPricingInfoLayout.setVisibility(View.VISIBLE);
            mDisclaimerTextLayout.setVisibility(View.GONE);
        } else {
            if (price != null) {
                if (price.contains("\n")) {
                    // For "A\nB\nC" the first line gets "A" and the loop rejoins the rest as
                    // "B\nC", with no newline after the last part. String.split drops trailing
                    // empty parts, so "A\n" yields one element and only the first line is set.
                    String[] splitPriceArray = price.split("\n");
                    pricingTextFirstLine.setText(splitPriceArray[0]);
                    if (splitPriceArray.length > 1) {
                        String priceReminder = "";
                        for (int i = 1; i < splitPriceArray.length; i++) {
                            if (i != splitPriceArray.length - 1)
                                priceReminder += splitPriceArray[i] + "\n";
                            else
                                priceReminder += splitPriceArray[i];
                        }

                        if (!priceReminder.isEmpty()) {
                            mDisclaimerTextView.setText(priceReminder);
                            pricingExpandableView.setText(priceReminder);
                        }
                    }
                } else {
                    pricingTextFirstLine.setText(price);
                    // A single-line price has nothing to expand, so the arrow is removed from
                    // layout entirely.
                    pricingExpandImageButton.setVisibility(View.GONE);
                }
                mPricingInfoLayout.setVisibility(View.GONE);
                mDisclaimerTextLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPricingListLoaded(ArrayList<MultiplePricingUIDTO> pricingUIDTOList) {

    }

    @Override
    public void showSelectedPricing(MultiplePricingUIDTO pricing) {
        // The option picked from a loaded list is shown as a single price is, and is the price
        // the caller confirmations name.
        presenter.selectPricingOption(pricing);
        setPricingInfoLayout(pricing.getDescriptionText(), "", false);
    }

    private MusicSuggestionsAdapter.ItemActionListener suggestionListener = new MusicSuggestionsAdapter.ItemActionListener() {
        @Override
        public void onPlayRequested() {
            if (presenter != null) {
                presenter.onBackPressed();
            }
        }

        @Override
        public void onItemClicked(int itemID) {

            // itemID is used as a position in suggestionItems. A RINGBACK_TONE entry opens its own
            // detail screen, a CHART entry asks the presenter to load that chart by its id, and
            // any other type opens nothing. In every case the preview is stopped and
            // presenter.onBackPressed is called.
            new RingbackGaTracker(MusicSingleActivity.this, suggestionItems.get(itemID)).sendSuggestionAddSongEvent();
            if(suggestionItems.get(itemID).getType().equals(ContentItemType.RINGBACK_TONE))
                SingleContentFragmentContainerActivity.startWithRingback(MusicSingleActivity.this, suggestionItems.get(itemID));
            else if(suggestionItems.get(itemID).getType().equals(ContentItemType.CHART)){
                ((TuneDetailPresenter) presenter).loadChartByGroup(suggestionItems.get(itemID).getID());
            }
            notifySuggestionsChanged();
            if (presenter != null) {
                presenter.onBackPressed();
            }
        }

        @Override
        public void onPlaybackStopped() {
            showMessage(getString(R.string.preview_error));
        }
    };


    @Override
    public void setPreviewHeight(int height) {
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The preview layout and the main image are both made taller than the header image by the
        // value ProfileTuneHelper.dpToPx(64) returns. If that returns 192 and height is 300, both
        // get 492, while mImageView gets 300.
        mImagePreviewLayout.getLayoutParams().height = ProfileTuneHelper.getInstance().dpToPx(64.0F) + height;

        mImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mImageView.getLayoutParams().height = height;

        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = ProfileTuneHelper.getInstance().dpToPx(64.0F) + height;
    }



    @Override
    public void loadImageBitmap(final Bitmap imageBitmap) {
        // When the task reports its output, mImageView shows the bitmap that was passed in and
        // mMainImageView shows the task's output, so the two images can differ.
        BitmapLoadTask task = new BitmapLoadTask();
        task.setOnBitmapLoadedListener(new BitmapLoadTask.OnBitmapLoadedListener() {
            @Override
            public void onBitmapLoaded(Bitmap output) {
                mImageView.setImageBitmap(imageBitmap);
                mImageView.setVisibility(View.VISIBLE);
                mMainImageView.setImageBitmap(output);
            }
        });

        task.execute(imageBitmap);
    }

    /**
     * Opens the chart as a grid or a list, depending on its display type
     *
     * @param chartDTO chart
     */
    @Override
    public void openChartView(ChartDTO chartDTO) {
        // A null display type and "grid" both open ChartViewActivity, and "list" opens
        // AlbumActivity. Any other value opens nothing.
        if (chartDTO.getDisplayType() != null) {
            if (chartDTO.getDisplayType().contentEquals("grid")) {
                ChartViewActivity.launchWithChart(this, chartDTO);
            } else if (chartDTO.getDisplayType().contentEquals("list")) {
                AlbumActivity.start(this, chartDTO);
            }
        } else {
            ChartViewActivity.launchWithChart(this, chartDTO);
        }
    }

    @Override
    public void onHideHelp() {
        super.onHideHelp();
        notifySuggestionsChanged();
    }

    /**
     * Show home screen if push has been received
     */
    @Override
    public void onBackPressed() {
        // When the screen was opened from a push, going back also shows the home screen, with a
        // slide-down animation. The flag is cleared first, so this happens only once.
        super.onBackPressed();
        if (pushReceived) {
            pushReceived = false;
            showHomeScreen(this, true);
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);

        }
    }


    /**
     * Method loads the recyclerview and set event listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is assigned before super.onCreate, so it is already set while the base
        // class's onCreate runs.
        presenter = new TuneDetailPresenter(this, this);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screenname_song_detail));

        if (intent != null) {
            track = (RingbackDTO) intent.getSerializableExtra("trackDetails");
            trackId = intent.getStringExtra("TrackId");

            if (intent.hasExtra("push_received")) {
                pushReceived = intent.getBooleanExtra("push_received", false);
                OneSignal.clearOneSignalNotifications();
                String pushTitle = intent.getStringExtra("NotificationTitle");
                String contentAction = intent.getStringExtra("DeepLinkAction");
                String contentType = intent.getStringExtra("DeepLinkContentType");
                String buttonText = "Button 1 - " + intent.getStringExtra("ButtonText") + " - " + contentAction;
                String pushIdentifier = contentType + " - " + pushTitle;
            }
        }

        // A full track object takes priority. An id is used only when the object is missing and
        // the id is non-empty. If neither is present, nothing is loaded here.
        if (track == null && trackId != null && trackId.length() > 0) {

            presenter.onMessage(trackId);
            presenter.refreshViews();

        } else if (track != null) {
            presenter.loadRingback(track);
            setProfileSubTypeRingback();
        }

        pricingExpandableView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                Log.d(TAG, "onExpandStateChanged: " + isExpanded);
                if (isExpanded) {
                    // The arrow points down while the text is expanded and up while it is
                    // collapsed.
                    pricingExpandImageButton.setImageResource(R.drawable.ic_drpdwnarrw_dwn);
                } else {
                    pricingExpandImageButton.setImageResource(R.drawable.ic_drpdwnarrw_up);
                }

            }
        });

        progressBarMusicSuggestions.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
        // Nested scrolling is turned off on the list so that the outer NestedScrollView does the
        // scrolling, and its listener below is where the next page is detected.
        musicSuggestionRecyclerView.setNestedScrollingEnabled(false);

        //Listens to the change in scroll position of the nestedScrollView
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // if scrolled down
                if (scrollY > 0) {
                    // The last child's bottom is compared with the visible bottom edge. With a
                    // bottom of 2000, a height of 800 and scrollY 1200 the difference is 0, so the
                    // page request runs. Any other difference, including an overshoot, does
                    // nothing.
                    View view = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);

                    //If the nestedScrollView has reached bottom, loads the next page
                    if (view != null && (view.getBottom() - (nestedScrollView.getHeight() + nestedScrollView
                            .getScrollY())) == 0) {
                        // With 25 items in total, pages are requested at offsets 10 and 20. After
                        // the page at 20 the offset becomes 30, 25 is not greater than 30, and
                        // paging stops.
                        if (hasMoreSuggestions && totalChartItems > chartOffset) {
                            Log.d(TAG, "onScrolled: totalChartItem " + totalChartItems + " chart offser " + chartOffset);
                            hasMoreSuggestions = false;
                            ((TuneDetailPresenter) presenter).loadSuggestionsPage(chartOffset);
                        }
                    }
                }
            }
        });
    }

}
