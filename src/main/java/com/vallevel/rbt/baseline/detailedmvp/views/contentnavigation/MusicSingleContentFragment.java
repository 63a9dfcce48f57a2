/*
 * Drives the detail screen for one music ringback tune: pricing text or a row of pricing options,
 * a paged list of suggested tunes, YouTube buttons, and an add-to-cart toggle. onCreate builds a
 * TuneDetailPresenter. onCreateView reads the arguments and either asks the presenter to fetch by
 * track id or loads the given ringback and calls onProfileLoaded; after that the presenter calls
 * back into the MusicSingleView methods here. Suggestion paging is shared between showChartItems,
 * which sets chartOffset and totalChartItemCount, and the scroll listener, which asks for the next
 * page; canLoadMore keeps them from sending duplicate requests. Previews in the suggestion list
 * are stopped through resetSuggestions on stop, detach, loss of visibility and navigation.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.addtocart.CartManager;
import com.vallevel.rbt.baseline.addtocart.support.CartRefreshEvent;
import com.vallevel.rbt.baseline.addtocart.view.IAddToCartView;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.audioplayer.BaseRadioActivity;
import com.vallevel.rbt.baseline.bookmark.MultiplePricingAdapter;
import com.vallevel.rbt.baseline.bookmark.MultiplePricingUIDTO;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.DigitalStarKeys;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.model.DigitalStartData;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.customdialog.AddToCartListener;
import com.vallevel.rbt.baseline.customdialog.CongratulationDialogManager;
import com.vallevel.rbt.baseline.detailedmvp.RingbackGaTracker;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneHelper;
import com.vallevel.rbt.baseline.detailedmvp.interactors.DetailedModelImpl;
import com.vallevel.rbt.baseline.detailedmvp.presenter.TuneDetailPresenter;
import com.vallevel.rbt.baseline.detailedmvp.views.MusicSingleView;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.adapter.MusicSuggestionsAdapter;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ringbacks.RingbackEntry;
import com.vallevel.rbt.baseline.ringbacks.RingbackGroup;
import com.vallevel.rbt.baseline.ui.activities.AlbumActivity;
import com.vallevel.rbt.baseline.ui.activities.ChartViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.YoutubeActivity;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.ui.support.TabSettings;
import com.vallevel.rbt.baseline.utils.BitmapLoadTask;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.YoutubeLinkParser;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MusicSingleContentFragment extends BaseSingleContentFragment implements ExpandableTextView.OnExpandStateChangeListener, IAddToCartView.IAddToCartShowDialog, MultiplePricingAdapter.OnPricingItemClickListener, MusicSingleView {

    private String logTag = MusicSingleContentFragment.class.getSimpleName();
    /**
     * The tune shown on this screen, taken from the arguments or from the digital-start data. The
     * YouTube buttons and the cart logic use it, while saveRingbackState, play-all and analytics
     * use the separate inherited ringback field.
     */
    private RingbackDTO ringbackDto;
    @Bind(R.id.recyclerViewMusicSuggestions)
    RecyclerView musicSuggestionRecyclerView;
    public String contentTitle;
    private String trackId;
    private View rootView3;
    private LinearLayoutManager suggestionLayoutManager;
    MusicSuggestionsAdapter suggestionsAdapter;
    private List<RingbackDTO> suggestionItems;
    private DigitalStartData digitalStartContent;

    @Bind(R.id.button_special_callers)
    RelativeLayout specialCallerButtonContainer;

    /**
     * Offset of the next suggestion page, always 10 past the offset of the last chart response.
     * Example: with responses at offsets 0, 10, 20, 30 and a total of 35, it goes 10, 20, 30, 40,
     * and at 40 the scroll check 35 > 40 fails, so loading stops.
     */
    private int chartOffset;
    private int totalChartItemCount;
    /**
     * Set to false when a page request goes out and back to true by showChartItems or
     * showSuggestions, so one scroll to the bottom sends at most one request.
     */
    private boolean canLoadMore = true;

    @Nullable
    @Bind(R.id.img_single_view_addtocart)
    ImageButton mAddToCart;

    @Bind(R.id.expand_text_view)
    ExpandableTextView pricingExpandableView;
    @Bind(R.id.disclaimerTextFirstLine)
    CustomTextView pricingTextFirstLine;
    @Bind(R.id.image_button_pricing_layout_expand)
    ImageView pricingExpandImageButton;
    @Bind(R.id.imgViewPlayAllMusicSuggestions)
    ImageView playAllMusicSuggestionButton;
    @Bind(R.id.image_view_pricing_info_icon)
    ImageView pricingTagIcon;
    @Nullable
    @Bind(R.id.btn_youtube_link)
    ImageButton mYouTubeButton;
    @Nullable
    @Bind(R.id.youtube_icon_view)
    ImageView mYoutubeOverPreviewIcon;
    @Bind(R.id.progress_bar_suggestion)
    ProgressBar progressBarMusicSuggestions;
    @Bind(R.id.progress_bar_suggestion_pagination)
    ProgressBar progressBarMusicSuggestionsPagination;
    @Nullable
    @Bind(R.id.layout_content_suggestion)
    ViewGroup layoutContentSuggestion;
    @Bind(R.id.scroll_view_music_single_content_fragment)
    NestedScrollView nestedScrollView;

    @Bind(R.id.pricing_layout)
    ViewGroup pricingLayout;

    @Bind(R.id.pricingLayout)
    View pricingLayoutBase;
    @Nullable
    @Bind(R.id.tv_selected_price)
    TextView selectedPriceDetailTextView;

    @Nullable
    @Bind(R.id.setForTextContainer)
    LinearLayout setForTextContainer;

    /**
     * Callbacks from the suggestion list adapter. The position passed in indexes suggestionItems,
     * which is the list the adapter was built from in showChartItems.
     */
    MusicSuggestionsAdapter.ItemActionListener suggestionListener = new MusicSuggestionsAdapter.ItemActionListener() {
        @Override
        public void onPlayRequested() {
            if (presenter != null) {
                presenter.onBackPressed();
            }
        }

        @Override
        public void onItemClicked(int position) {
            // Analytics are sent before routing. A ringback tune opens a new detail screen; a
            // chart asks the presenter to load that chart's group; any other type is only tracked.
            // In every case the previews are then stopped.
            new RingbackGaTracker(getActivity(), suggestionItems.get(position)).sendSuggestionAddSongEvent();
            if (suggestionItems.get(position).getType().equals(ContentItemType.RINGBACK_TONE)) {
                SingleContentFragmentContainerActivity.startWithRingback(getActivity(), suggestionItems.get(position));
            } else if (suggestionItems.get(position).getType().equals(ContentItemType.CHART)) {
                ((TuneDetailPresenter)presenter).loadChartByGroup(suggestionItems.get(position).getID());
            }
            resetSuggestions();
            if (presenter != null) {
                presenter.stopPreview();
            }
        }

        @Override
        public void onPlaybackStopped() {
            showMessage(getString(R.string.preview_error));
        }
    };

    /**
     * Pricing LAyout
     */
    @Nullable
    @Bind(R.id.multiple_pricing_recycler_view)
    public RecyclerView mMultiplePricingRecylerView;
    /**
     * Only used for the horizontal pricing row built in showMultiplePricing.
     */
    private LinearLayoutManager pricingLayoutManager;

    private MultiplePricingUIDTO selectedPricing;

    /**
     * The options currently shown. onPricingPicked flips their selected flags in place and then
     * refreshes pricingAdapter.
     */
    private ArrayList<MultiplePricingUIDTO> pricingList;
    private MultiplePricingAdapter pricingAdapter;






    private void openHomeActivity() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing HomeActivity back to the front,
        // clearing the screens above it, instead of stacking a new one. The extras open the music
        // tab and suppress the upgrade popup.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("DontShowUpgradePopup", true);
        intent.putExtra("rbtSetSuccess", false);
        intent.putExtra("fromTab", TabSettings.getMusicTab());
        startActivity(intent);
    }

    private void resetSuggestions() {
        // The adapter exists only after the first chart page arrives, so calls made before that do
        // nothing.
        if (suggestionsAdapter != null) {
            suggestionsAdapter.stopPreview();
        }
    }

    /**
     * Stores the current tune and its suggestions as a named entry in the app-wide RingbackGroup,
     * keyed by the tune's ID. Chart entries are dropped, so a saved list with items [tune, chart,
     * tune] keeps two tunes. A null ringback leaves the name unset, but ringbacks must not be
     * null.
     */
    private void saveRingbackState(RingbackDTO ringback, List<RingbackDTO> ringbacks) {
        RingbackGroup savedState = BaselineApp.getInstance().getSharedHelper();
        RingbackEntry state = new RingbackEntry();
        List<RingbackDTO> filteredRingbacks = new ArrayList<RingbackDTO>();

        if (ringback != null) {
            state.setName(ringback.getID());
        }

        state.setRingback(ringback);

        // filter out chart
        for (RingbackDTO item : ringbacks) {
            if (!item.getType().equals(ContentItemType.CHART)) {
                filteredRingbacks.add(item);
            }
        }
        state.setRingbacks(filteredRingbacks);

        savedState.addNamedEntry(state);
    }

    private void onPlayRequested() {
        // Posts a successful CartRefreshEvent so that EventBus subscribers refresh their cart
        // state; onUserStateChanged calls this on every login-state change.
        CartRefreshEvent cartRefreshEvent = new CartRefreshEvent(Constants.Result.SUCCESS);
        EventBus.getDefault().post(cartRefreshEvent);
    }

    /**
     * /----------------------------------/ / Contract / /----------------------------------/*
     **/

    @Override
    public void onProfileLoaded() {
        // The add button is shown only when the add-to-cart feature is on and the presenter has no
        // current user tone; in every other case it is hidden.
        presenter.setProfileSubType(new ProfileSubType(ProfileSubType.SubType.RINGBACK_MUSICTUNE));
        if (AppFeatureFlags.isYoutubeLinkFeatureEnabled()) {
            onPreviewReset();
        }
        if (new AppFeatureFlags().isAddToCartFeatureEnabled() && presenter.currentUserTone == null) {
            onUserStateChanged(true);
        } else {
            onUserStateChanged(false);
        }

    }


    @Override
    public void hideSuggestions() {
        layoutContentSuggestion.setVisibility(View.GONE);
    }

    @Override
    public void showSuggestions() {
        // Re-arms paging, because a request sent before the suggestions were hidden may have left
        // canLoadMore false.
        canLoadMore = true;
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

    @Override
    public void showSuggestionsProgress() {
        progressBarMusicSuggestions.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSuggestionsProgress() {
        progressBarMusicSuggestions.setVisibility(View.GONE);
    }

    @Override
    public void hideSuggestionsLayout() {
        layoutContentSuggestion.setVisibility(View.GONE);
    }

    @Override
    public void reloadSuggestions() {
        resetSuggestions();
    }

    @Override
    public void hidePricingIcons() {
        pricingExpandImageButton.setVisibility(View.INVISIBLE);
        pricingTagIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void disablePricingClicks() {
        // Raises maxCollapsedLines to 100 and removes every click handler, so the pricing block
        // can no longer be toggled.
        pricingExpandableView.maxCollapsedLines = 100;
        pricingLayout.setOnClickListener(null);
        pricingExpandableView.setOnClickListener(null);
        mDisclaimerTextView.setOnClickListener(null);
    }

    @Override
    public void enablePricingClicks() {
        // The expand arrow is shown only outside the TfSpain configuration and only when there is
        // expandable text. An empty string from setPricingInfoLayout's single-line case therefore
        // keeps the arrow invisible.
        if (!AppFeatureFlags.isTfSpainScreenConfigEnabled() && pricingExpandableView != null && !pricingExpandableView.getText().toString().isEmpty()) {
            pricingExpandImageButton.setVisibility(View.VISIBLE);
        } else {
            pricingExpandImageButton.setVisibility(View.INVISIBLE);
        }
        if (!AppFeatureFlags.isTfSpainScreenConfigEnabled()) {
            pricingTagIcon.setVisibility(View.VISIBLE);
        }
        pricingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap anywhere on the pricing block is forwarded to the expandable view, so the
                // whole block toggles and not just the text.
                pricingExpandableView.onClick(null);
            }
        });
    }

    @Override
    public void updatePricingLayout() {
        mPricingInfoLayout.setVisibility(View.GONE);
        // The pricing block stays clickable only while the suggestion section is visible and the
        // TfSpain configuration is off; otherwise clicks and icons are both removed.
        if (layoutContentSuggestion.getVisibility() == View.VISIBLE && !AppFeatureFlags.isTfSpainScreenConfigEnabled()) {
            enablePricingClicks();
        } else {
            disablePricingClicks();
            hidePricingIcons();
        }
    }

    @Override
    public void showPricingInfo() {
        mPricingInfoLayout.setVisibility(View.VISIBLE);
        mDisclaimerTextLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAddedToCart() {
        showSuccessfullyAddedToCart();
    }

    public void showPlayAllButton() {
        playAllMusicSuggestionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setImagePreviewHeight(float previewHeightDp) {
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The float is cast to int and written straight into layout params, which are in pixels,
        // so 180.7 becomes a height of 180.
        mImagePreviewLayout.getLayoutParams().height = (int) previewHeightDp;
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = (int) previewHeightDp;
        mCoachMarkPreviewlayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mCoachMarkPreviewlayout.getLayoutParams().height = (int) previewHeightDp;

    }

    @Override
    public void setClickListeners(View.OnClickListener listener) {
        super.setClickListeners(listener);
    }

    @Override
    public void onExpandStateChanged(TextView textView, boolean isExpanded) {
        Log.d(logTag, "onExpandStateChanged: " + isExpanded);
        // Expanded text shows the down arrow and collapsed text shows the up arrow.
        if (isExpanded) {
            pricingExpandImageButton.setImageResource(R.drawable.ic_drpdwnarrw_dwn);
        } else {
            pricingExpandImageButton.setImageResource(R.drawable.ic_drpdwnarrw_up);
        }
    }

    @Override
    public void showChartItems(ChartDTO chartDTO) {
        totalChartItemCount = chartDTO.getTotalItemCount();
        // Response offset 0 gives 10, which marks the first page. Example: offset 0 gives
        // chartOffset 10 and builds a new adapter; offset 10 gives 20 and appends through
        // addItems. That means any page after the first needs the adapter that the first page
        // created.
        chartOffset = 10 + chartDTO.getOffset();
        canLoadMore = true;
        if (chartOffset == 10) {
            if (AppFeatureFlags.isRadioPlayerFeatureEnabled()) {
                showPlayAllButton();
            }
            suggestionLayoutManager = new LinearLayoutManager(getActivity());
            musicSuggestionRecyclerView.setLayoutManager(suggestionLayoutManager);
            suggestionItems = chartDTO.getItems();
            suggestionsAdapter = new MusicSuggestionsAdapter(suggestionItems, getActivity(), suggestionListener);
            musicSuggestionRecyclerView.setAdapter(suggestionsAdapter);
            // Saved only on the first page, so the stored suggestion state holds the first ten
            // items and not the appended pages.
            saveRingbackState(ringback, suggestionItems);
        } else {
            suggestionsAdapter.addItems(chartDTO.getItems());
        }
    }

    @Override
    public void onPricingSelected(MultiplePricingUIDTO senderDTO) {
        selectedPricing = senderDTO;
        presenter.selectPricingOption(senderDTO);
        selectedPriceDetailTextView.setText(senderDTO.getDescriptionText());

    }

    @Override
    public void setPricingInfoLayout(final String ringtonePricingData, String nonMandatePricingData, boolean pricingLoading) {
        // If the tune is already set and active, no pricing is shown. If pricing is still loading,
        // the loading state is shown. Otherwise the text is split on newlines: "A\nB\nC" puts "A"
        // in the first-line view and "B\nC" in both the disclaimer and the expandable view.
        if(presenter.isSetAndActive()) {
            mPricingInfoLayout.setVisibility(View.GONE);
        } else {
            if (pricingLoading) {
                Log.d("PricingInfo",this + " - setPricingInfoLayout: " +true);
                setPricingLoading(true);
            } else
            {
                Log.d("PricingInfo", this + " - setPricingInfoLayout: " + false);
                if (ringtonePricingData != null) {
                    Log.d(logTag,ringtonePricingData);
                    if (ringtonePricingData.contains("\n")) {
                        String[] splitText = ringtonePricingData.split("\n");

                        pricingTextFirstLine.setText(splitText[0]);
                        String otherlines = "";

                        // String.split drops trailing empty strings, so for "A\n" the array is
                        // ["A"], this branch is skipped, and the disclaimer keeps whatever text it
                        // had before.
                        if(splitText.length > 1) {
                            for (int i = 1; i < splitText.length; i++) {

                                if(i != splitText.length -1) {
                                    otherlines += splitText[i] + "\n";
                                } else {
                                    otherlines += splitText[i];
                                }

                            }

                            if(!otherlines.isEmpty()) {
                                mDisclaimerTextView.setText(otherlines);
                                pricingExpandableView.setText(otherlines);
                            }
                        }
                } else {
                        pricingTextFirstLine.setText(ringtonePricingData);
                        pricingExpandImageButton.setVisibility(View.INVISIBLE);
                    }
                    mPricingInfoLayout.setVisibility(View.GONE);
                    // The disclaimer block is shown only while the fragment is attached and
                    // auto-detect is not active.
                    if (getActivity() != null && !((BaselineApp) getActivity().getApplication()).isAutoDetectActive()) {
                        mDisclaimerTextLayout.setVisibility(View.VISIBLE);
                        ((BaselineApp) getActivity().getApplication()).setAutoDetectActive(false);
                    }
                }
            }
        }

        // In the TfSpain configuration the listener is removed, so the arrow icon no longer
        // follows the expand state.
        if (AppFeatureFlags.isTfSpainScreenConfigEnabled()) {
            pricingExpandableView.setOnExpandStateChangeListener(null);
        } else {
            pricingExpandableView.setOnExpandStateChangeListener(this);
        }

    }

    @Override
    public void showMultiplePricing(ArrayList<MultiplePricingUIDTO> pricingUIDTOs) {
        pricingInfoContainer.setVisibility(View.GONE);
        multiplePricingLayout.setVisibility(View.VISIBLE);
        // Builds a horizontal list and passes this fragment as the adapter's click listener, so
        // taps reach onPricingPicked or onPricingSelected.
        pricingLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mMultiplePricingRecylerView.setLayoutManager(pricingLayoutManager);
        pricingList = pricingUIDTOs;
        pricingAdapter = new MultiplePricingAdapter(getActivity(), pricingList, this);
        mMultiplePricingRecylerView.setAdapter(pricingAdapter);
    }

    @Override
    public void showAddButton(boolean show) {
        // mAddToCart is declared @Nullable, so this method checks for a missing view before using
        // it.
        if (mAddToCart != null) {
            mAddToCart.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setPreviewHeightPx(int previewHeightPx) {
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The preview container, the main image and the coach-mark layer get previewHeightPx plus
        // dpToPx(64). mImageView gets exactly previewHeightPx and is pinned to the top, which
        // leaves the extra 64dp band below it.
        mImagePreviewLayout.getLayoutParams().height = previewHeightPx + ProfileTuneHelper.getInstance().dpToPx(64);
        mImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mImageView.getLayoutParams().height = previewHeightPx;
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = previewHeightPx + ProfileTuneHelper.getInstance().dpToPx(64);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mImageView.setLayoutParams(layoutParams);
        mCoachMarkPreviewlayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mCoachMarkPreviewlayout.getLayoutParams().height = previewHeightPx + ProfileTuneHelper.getInstance().dpToPx(64);
    }

    @Override
    public void loadBitmapPreview(final Bitmap bitmap) {
        // Both images are set together in the callback, only after the task delivers loadedBitmap,
        // so mImageView stays in its earlier state until then.
        BitmapLoadTask task = new BitmapLoadTask();
        task.setOnBitmapLoadedListener(new BitmapLoadTask.OnBitmapLoadedListener() {
            @Override
            public void onBitmapLoaded(Bitmap loadedBitmap) {
                // the original goes to the preview, the processed one to the main image
                mImageView.setImageBitmap(bitmap);
                mImageView.setVisibility(View.VISIBLE);
                mMainImageView.setImageBitmap(loadedBitmap);
            }
        });
        task.execute(bitmap);
    }

    @Override
    public void openChartView(ChartDTO chartDto) {
        // A null display type or "grid" opens ChartViewActivity and "list" opens AlbumActivity;
        // any other value opens nothing.
        if(chartDto.getDisplayType() != null) {
            if (chartDto.getDisplayType().contentEquals("grid")) {
                ChartViewActivity.launchWithChart(getActivity(), chartDto);
            } else if(chartDto.getDisplayType().contentEquals("list")) {
                AlbumActivity.start(getActivity(), chartDto);
            }
        } else {
            ChartViewActivity.launchWithChart(getActivity(), chartDto);
        }
    }

    /**
     * The button is shown only when the feature is on, the tune has a non-empty link, the parser
     * accepts it as a YouTube link and a non-empty video id can be extracted from it. The click
     * listener is attached whatever the visibility. Callers must ensure mYouTubeButton is bound,
     * because this method does not check it for null.
     */
    public void onPreviewReset() {
        YoutubeLinkParser youtubeLinkParser = new YoutubeLinkParser();
        if (AppFeatureFlags.isYoutubeLinkFeatureEnabled() && ringbackDto != null && ringbackDto.getYoutubeLink() != null && !ringbackDto.getYoutubeLink().isEmpty() && youtubeLinkParser.isYoutubeLink(ringbackDto.getYoutubeLink())) {
            String videoId = youtubeLinkParser.getVideoId(ringbackDto.getYoutubeLink());
            if (videoId != null && !videoId.isEmpty()) {
                mYouTubeButton.setVisibility(View.VISIBLE);
            } else {
                mYouTubeButton.setVisibility(View.GONE);
            }
        } else {
            mYouTubeButton.setVisibility(View.GONE);
        }
        mYouTubeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previews are stopped before YoutubeActivity starts, so playback does not overlap
                // the video.
                onPreviewCleanup();
                YoutubeActivity.start(getActivity(), ringbackDto);
                if (ringback != null) {
                    presenter.analytics.sendYoutubeEvent(ringback.getTrackName());
                }

            }
        });
    }

    @Override
    public void onUserStateChanged(boolean loggedIn) {
        // Posts the cart refresh first, then shows the button only for a logged-in user. The icon
        // is active when the tune's ID is already in the cart catalog.
        onPlayRequested();
        mAddToCart.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        if (ringbackDto != null) {
            boolean itemAddedToCart = CartManager.getInstance().isSongExistsInCartCatalog(ringbackDto.getID());
            mAddToCart.setImageResource(itemAddedToCart ? R.drawable.ic_add_catalogiue_active : R.drawable.ic_add_catalogiue_normal);
        }
    }

    @Override
    public void showAddToCartCoachMark() {

    }

    public void setPricingLayoutVisible(boolean multiPleSetEnabled) {
        // true hides the single-price layouts and shows the options row unless TfSpain is on;
        // false does the reverse, and checks multiplePricingLayout for null before hiding it.
        if(multiPleSetEnabled) {
            pricingLayout.setVisibility(View.GONE);
            mPricingInfoLayout.setVisibility(View.GONE);
            if(!AppFeatureFlags.isTfSpainScreenConfigEnabled()) {
                multiplePricingLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if(!AppFeatureFlags.isTfSpainScreenConfigEnabled() && multiplePricingLayout != null) {
                multiplePricingLayout.setVisibility(View.GONE);
            }
            pricingLayout.setVisibility(View.VISIBLE);
            mPricingInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPreviewCleanup() {
        // Extends the base cleanup so that suggestion-list previews stop too.
        super.onPreviewCleanup();
        resetSuggestions();
    }

    /**
     * /----------------------------------/ / Listeners / /----------------------------------/*
     **/

    @OnClick(R.id.img_single_view_addtocart)
    void onAddToCartClick() {
        // this is to show congratulation popup
        if (CartManager.doAddToShowCartDialog() == false) {
            // When CartManager reports the dialog should not be skipped, the dialog is shown and
            // its negative button performs the toggle. Otherwise the tune is removed if its ID is
            // already in the cart catalog and added if not.
            showAddToCartDialog(null);
        } else {
            if (CartManager.getInstance().isSongExistsInCartCatalog(ringbackDto.getID())) {
                ((TuneDetailPresenter)presenter).deleteItemAddToCart(ringbackDto);
            } else {
                ((TuneDetailPresenter)presenter).addItemToAddToCart(ringbackDto);
            }
        }
    }

    /**
     * /----------------------------------/ / Fragment / /----------------------------------/*
     **/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onCreateView, which reads presenter.tuneInteractor right
        // away.
        presenter = new TuneDetailPresenter(this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView3 = super.onCreateView(inflater, container, savedInstanceState);
        // setOnlyForMe is true when the SKIPPED_REG setting equals "TRUE" ignoring case. Multiple
        // pricing for a new user requires the feature flag, a subscriber, and setOnlyForMe false.
        boolean setOnlyForMe = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("SKIPPED_REG").getValue().equalsIgnoreCase("TRUE");
        boolean shouldShowMultiplePricingNewuser = AppFeatureFlags.isMultiplePricingOnPrebuyScreenNewUserSupported() && presenter.tuneInteractor.isSubscriber() && !setOnlyForMe;
        // For subscribers on the new-user pre-buy screen, set-for and special callers are hidden.
        // Otherwise set-for is shown, and special callers appear only when the all-caller feature
        // and TfSpain are both off.
        if (AppFeatureFlags.isNewUserPreBuyScreenSupported() && presenter.tuneInteractor.isSubscriber()) {
            setForTextContainer.setVisibility(View.GONE);
            specialCallerButtonContainer.setVisibility(View.GONE);
        } else {
            setForTextContainer.setVisibility(View.VISIBLE);
            if (!AppFeatureFlags.isAllCallerFeatureEnabled() && !AppFeatureFlags.isTfSpainScreenConfigEnabled()) {
                specialCallerButtonContainer.setVisibility(View.VISIBLE);
            }
        }
        if(!AppFeatureFlags.isTfSpainScreenConfigEnabled()) {
            if (shouldShowMultiplePricingNewuser) {
                setPricingLayoutVisible(true);
            } else {
                setPricingLayoutVisible(false);
            }
        }
        Bundle args = getArguments();
        Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screenname_song_detail));
        if (args != null) {
            ringbackDto = (RingbackDTO) args.getSerializable("ringbackDTO");
            trackId = args.getString("TrackId");
            digitalStartContent = (DigitalStartData) args.getSerializable(DigitalStarKeys.DATA_PASS_KEY);
        }
        // Digital-start data takes precedence over the ringbackDTO argument and also supplies the
        // title.
        if (digitalStartContent != null) {
            ringbackDto = digitalStartContent.getRingback();
            contentTitle = digitalStartContent.getNumber();
        }
        // A missing ringback with a non-empty track id makes the presenter fetch it by id. Every
        // other case loads what is present and applies the profile state at once.
        if (ringbackDto == null && (trackId != null && trackId.length() > 0)) {
            presenter.onMessage(trackId);
            presenter.refreshViews();
        } else {
            presenter.loadRingback(ringbackDto);
            onProfileLoaded();
        }

        progressBarMusicSuggestions.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
        // Nested scrolling is turned off so the list scrolls as part of the outer
        // NestedScrollView, whose listener handles paging.
        musicSuggestionRecyclerView.setNestedScrollingEnabled(false);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
        @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 0) {
                    View view = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);
                    if (view != null) {
                        // A diff of zero means the last child's bottom lines up exactly with the
                        // visible bottom. Example: a child bottom of 2400, a height of 1600 and
                        // scrollY 800 give 0, and the next page is requested at chartOffset.
                        int diff = (view.getBottom() - (nestedScrollView.getHeight() + nestedScrollView.getScrollY()));
                        if (diff == 0 && canLoadMore && totalChartItemCount > chartOffset) {
                            Log.d(logTag, "onScrolled: totalChartItem " + totalChartItemCount + " chart offser " + chartOffset);
                            canLoadMore = false;
                            ((TuneDetailPresenter)presenter).loadSuggestionsPage(chartOffset);
                        }
                    }
                }
    }
});

        return rootView3;
    }

    @Override
    public void onDetach() {
        // Stops previews and clears the presenter's load flags before the fragment leaves its
        // activity.
        resetSuggestions();
        if (presenter != null) {
            ((TuneDetailPresenter)presenter).resetLoadFlags();
        }
        super.onDetach();
    }

    /**
     * /----------------------------------/ / Events / /----------------------------------/*
     **/

    @Subscribe
    public void onEventMainThread(String trackId) {
    }

    @Subscribe
    public void onEventMainThread(ResultEvent event) {
        // The disclaimer is hidden only for a non-prepaid user whose tune is set and active; it is
        // shown in every other case.
        presenter.refreshViews();
        if (!new DetailedModelImpl().isPrepaid() && presenter.isSetAndActive()) {
            mDisclaimerTextLayout.setVisibility(View.GONE);
        } else {
            mDisclaimerTextLayout.setVisibility(View.VISIBLE);
        }


    }


    @OnClick(R.id.imgViewPlayAllMusicSuggestions)
    public void onPlayAllMusicSuggestionClicked(View view) {

        ((BaseRadioActivity) getActivity()).playAllSuggestions(ringback);
    }

    @Override
    public void onPricingPicked(MultiplePricingUIDTO senderDTO) {
        selectedPricing = senderDTO;
        presenter.selectPricingOption(senderDTO);
        selectedPriceDetailTextView.setText(senderDTO.getDescriptionText());

        for (MultiplePricingUIDTO multiplePricingUIDTO : pricingList) {
            if (multiplePricingUIDTO.getCatalogSubscriptionId().equalsIgnoreCase(senderDTO.getCatalogSubscriptionId())) {
                multiplePricingUIDTO.setSelected(true);
            } else {
                multiplePricingUIDTO.setSelected((false));
            }
        }

        pricingAdapter.notifyDataSetChanged();


    }

    @Override
    public void onResume() {
        // Visibility is reapplied only when AutoReadOtpFragment.exitAppOnFinish is set, and that
        // happens before super.onResume.
        if (AutoReadOtpFragment.exitAppOnFinish) {
            //Hide setFor and Special caller from new user
            if (AppFeatureFlags.isNewUserPreBuyScreenSupported() && presenter.tuneInteractor.isSubscriber()) {
                setForTextContainer.setVisibility(View.GONE);
                specialCallerButtonContainer.setVisibility(View.GONE);
                pricingLayout.setVisibility(View.GONE);
            } else {
                setForTextContainer.setVisibility(View.VISIBLE);
                specialCallerButtonContainer.setVisibility(View.VISIBLE);
            }
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Suggestion previews stop whenever the fragment is no longer visible on screen.
        resetSuggestions();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page is hidden, previews stop and the scroll resets to the top. The null check
        // covers calls made before the view exists.
        if (isVisibleToUser) {
            Log.d(logTag, "setUserVisibleHint: " + true);
        } else {
            Log.d(logTag, "setUserVisibleHint: " + false);
            resetSuggestions();
            if (nestedScrollView != null) {
                nestedScrollView.scrollTo(0, 0);
            }

        }
    }

    @Override
    public void showAddToCartDialog(AddToCartListener dialogListener) {
        // This passes its own listener, so the dialogListener parameter does not affect the
        // outcome. The negative button toggles cart membership just as a direct tap does, and the
        // positive button does nothing.
        CongratulationDialogManager.getInstance().showAddToCartDialog(getActivity(), new AddToCartListener() {
            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNegativeClick() {
                boolean itemAddedToCart = CartManager.getInstance().isSongExistsInCartCatalog(ringbackDto.getID());
                if (itemAddedToCart) {
                    ((TuneDetailPresenter)presenter).deleteItemAddToCart(ringbackDto);
                } else {
                    ((TuneDetailPresenter)presenter).addItemToAddToCart(ringbackDto);
                }
            }
        });
        // Records through CartManager that the dialog has been shown; onAddToCartClick decides
        // from CartManager whether to show it again.
        CartManager.updateAddToCartDialogShown();
    }

    @Override
    public void showSuccessfullyAddedToCart() {
        try {
            // The snackbar stays for 5000 ms and its text is limited to one line. The whole block
            // is wrapped in try/catch so that a failure such as a detached fragment with no
            // activity is logged instead of crashing.
            Snackbar snackbar = Snackbar.make(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getResources().getString(R.string.addtocart_song_added), 5000);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(getResources().getColor(R.color.snackbar_background));
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setMaxLines(1);
            snackbar.setAction(getResources().getString(R.string.addtocart_song_Added_action), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends an analytics event before opening the home screen's music tab.
                    Configuration.getInstance().doSendGAForEvent(getString(R.string.view_catalogue_screen_name), getString(R.string.add_to_cart_category_name), getString(R.string.add_to_cart_view_cart_snackbar_action), "snackbar");
                    openHomeActivity();
                }
            });
            snackbar.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPreviewStopped2() {
        super.onPreviewStopped2();
        YoutubeLinkParser youtubeLinkParser = new YoutubeLinkParser();
        if (AppFeatureFlags.isYoutubeLinkFeatureEnabled() && ringbackDto != null && ringbackDto.getYoutubeLink() != null && !ringbackDto.getYoutubeLink().isEmpty() && youtubeLinkParser.isYoutubeLink(ringbackDto.getYoutubeLink())) {
            String videoId = youtubeLinkParser.getVideoId(ringbackDto.getYoutubeLink());
            if (videoId != null && !videoId.isEmpty()) {
                mYoutubeOverPreviewIcon.setVisibility(View.VISIBLE);
            } else {
                mYoutubeOverPreviewIcon.setVisibility(View.GONE);
            }
        } else {
            if (mYoutubeOverPreviewIcon != null) {
                mYoutubeOverPreviewIcon.setVisibility(View.GONE);
            }
        }
        if (mYoutubeOverPreviewIcon != null) {
            mYoutubeOverPreviewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPreviewCleanup();
                    EventBus.getDefault().post(new PlayBackEvent(Constants.PlayerStatus.PAUSE_RADIO_PLAYER));
                    if (ringback != null) {
                        presenter.analytics.sendYoutubeEvent(ringback.getTrackName());
                    }

                    YoutubeActivity.start(getActivity(), ringbackDto);

                }
            });
        }
    }
}
