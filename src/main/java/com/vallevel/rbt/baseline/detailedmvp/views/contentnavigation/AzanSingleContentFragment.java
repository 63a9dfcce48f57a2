/*
 * Shows a single tune's detail screen on top of BaseSingleContentFragment, driven by an
 * AzanContentPresenter created in onCreate. onCreateView reads the tune from the arguments, either
 * as a serialized RingbackDTO or as a track id, and loads it through the presenter. It also hides
 * the caller-choice and multiple-pricing views and may start a preview. Suggested tunes arrive
 * through showRingbackList into a vertical RecyclerView. Two one-time coach marks are chained:
 * notifyCoachMarkAction waits 500ms and reads which icons are visible. It then tries the bookmark
 * hint and, after that hint is dismissed or cannot show, the download-count hint, each remembered
 * in shared preferences once its OK button is tapped.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.bookmark.MultiplePricingUIDTO;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.coachmarks.fragments.CircleOverlayView;
import com.vallevel.rbt.baseline.coachmarks.fragments.CoachMarkKeys;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneHelper;
import com.vallevel.rbt.baseline.detailedmvp.presenter.AzanContentPresenter;
import com.vallevel.rbt.baseline.detailedmvp.presenter.TuneDetailPresenter;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.musicplayback.MusicSuggestionsAdapter;
import com.vallevel.rbt.baseline.utils.BitmapLoadTask;
import com.vallevel.rbt.baseline.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Many ContentListView callbacks below are empty, so calls such as showSuggestions or
 * updatePricingLayout have no effect on this screen.
 */
public class AzanSingleContentFragment extends BaseSingleContentFragment implements ContentListView, MusicSuggestionsAdapter.SuggestionActionListener {

    /**
     * Set once the suggestions list arrives and never reset; every coach-mark check requires it to
     * be true.
     */
    private boolean suggestionsLoaded;
    /**
     * Created in onCreateView only when the fragment has arguments, so showRingbackList relies on
     * arguments having been present.
     */
    private RecyclerView suggestionsRecycler;
    /**
     * Null until the first non-null list reaches showRingbackList, hence the null checks before
     * stopPreview.
     */
    private MusicSuggestionsAdapter suggestionsAdapter;
    private View rootView2;

    private  String trackId;

    /**
     * Also created only when there are arguments; showRingbackList appends to it without clearing,
     * so each call adds to what earlier calls put in.
     */
    List<RingbackDTO> suggestions;
    private String itemType;

    /*COACHMARK VIEWS*/
    @Bind(R.id.cicleOverlay)
    @Nullable
    CircleOverlayView circleOverlayView;

    @Bind(R.id.relative_single_content_coachmark_download_count)
    @Nullable
    RelativeLayout downloadCOuntCoachmarkLayout;
    @Bind(R.id.btn_ok_coachmark_download_count)
    @Nullable
    Button OkButtonDownloadCountCoachMark;
    @Bind(R.id.txt_coachmark_download_count)
    @Nullable
    TextView downloadCountCoachMarkText;

    @Bind(R.id.relative_single_content_coachmark_bookmark)
    RelativeLayout bookmarkCoachmarkLayout;
    @Bind(R.id.cicleOverlay_bookmark)
    CircleOverlayView circleOverlayViewBookmark;
    @Bind(R.id.btn_ok_coachMark_bookmark)
    @Nullable
    Button OkButtonBookmarkCoachMark;

    /**
     * Three arrow positions; showBookmarkArrow makes one of them visible, depending on how many of
     * the delete and share icons are shown.
     */
    @Bind(R.id.imgViewArrowCoachMark)
    ImageView bookmarkCOachmarkArrow1;
    @Bind(R.id.imgViewArrowCoachMark2)
    ImageView bookmarkCOachmarkArrow2;
    @Bind(R.id.imgViewArrowCoachMark3)
    ImageView bookmarkCOachmarkArrow3;

    @Bind(R.id.button_special_callers)
    RelativeLayout specialCallersLayout;

    @Bind(R.id.single_content_set_for)
    CustomTextView single_content_set_for;

    /**
     * The tune passed in as the ringbackDTO argument. When it is null the screen loads by trackId
     * instead, and the download-count hint is not shown.
     */
    private RingbackDTO ringbackDto;

    /**
     * Vertical position of the download-count circle: 360dp, less 40dp, plus 10dp, with each term
     * converted to pixels on its own before adding.
     */
    private int computeCircleYOffset(){
        return
                ProfileTuneHelper.getInstance().dpToPx(360)
                        - ProfileTuneHelper.getInstance().dpToPx
                        (40) + ProfileTuneHelper.getInstance().dpToPx
                        (10);
    }

    /**
     * A status bar colour needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS
     * cleared, so the flags change before the colour is set. The colour call exists only from
     * Lollipop, so earlier versions get only the flag changes.
     */
    public static void setTransparentStatusBar(Window window){
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            window.setStatusBarColor(Color.BLACK);
        }
    }

    /**
     * Horizontal position of the bookmark circle: the screen width, minus 50dp for each visible
     * delete or share icon, minus a further 30dp. On a 1080 px screen where 50dp is 150 px and
     * 30dp is 90 px, both icons visible give 1080 − 300 − 90 = 690.
     */
    private int computeBookmarkXLoc(boolean isDeleteVisible, boolean isShareVisible) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        int size = 0;
        if (isDeleteVisible) {
            size += ProfileTuneHelper.getInstance().dpToPx
                    (50);
        }
        if (isShareVisible) {
            size += ProfileTuneHelper.getInstance().dpToPx
                    (50);
        }

        return displayMetrics.widthPixels - size
                - ProfileTuneHelper.getInstance()
                .dpToPx(30);
    }


    private void showBookmarkArrow(boolean isDeleteVisible, boolean isShareVisible) {
        // Neither icon shown picks the first arrow, both shown picks the third, and exactly one
        // picks the second; the other arrows are not hidden here.
        if (!isDeleteVisible && !isShareVisible) {
            bookmarkCOachmarkArrow1.setVisibility(View.VISIBLE);
        } else if (isDeleteVisible && isShareVisible) {
            bookmarkCOachmarkArrow3.setVisibility(View.VISIBLE);
        } else {

            bookmarkCOachmarkArrow2
                    .setVisibility(View.VISIBLE);

        }
    }

    /** The set state of the tune, once it was loaded by its id. */
    public void refreshTuneState() {
        presenter.initAllCallerState();
    }

    @Override
    public void onProfileLoaded() {
        // Marks the profile subtype as a ringback music tune; onCreateView calls this only on the
        // path where a tune DTO is loaded directly.
        presenter.setProfileSubType(new ProfileSubType(ProfileSubType.SubType.RINGBACK_MUSICTUNE));
    }

    @Override
    public void showSuggestions() {
    }

    private void clearSuggestions() {
        if (suggestionsAdapter != null) {
            suggestionsAdapter.stopPreview();
        }
    }

    @Override
    public void showPaginationProgress() {
    }

    @Override
    public void hidePaginationProgress() {
    }

    @Override
    public void hideSuggestions() {
    }

    @Override
    public void hideSuggestionsLayout() {
    }

    @Override
    public void onNoContent() {
        if (suggestionsAdapter != null) {
            suggestionsAdapter.stopPreview();
        }
    }

    @Override
    public void hidePricingIcons() {

    }

    @Override
    public void disablePricingClicks() {

    }

    @Override
    public void enablePricingClicks() {

    }

    @Override
    public void updatePricingLayout() {

    }

    @Override
    public void showPricingInfo() {

    }

    @Override
    public void onAddedToCart() {

    }

    /**
     * Station items hide the preview image. The share listener is set after the base call, so
     * presenter.shareTune is what a share tap runs.
     */
    @Override
    public void showSongDetails(RingbackDTO tune) {
        super.showSongDetails(tune);
        if (tune.getType() == ContentItemType.RINGBACK_STATION) {
            mPreviewImageView.setVisibility(View.GONE);
        }

        mShareButton.setOnClickListener(v -> presenter.shareTune());

    }

    @Override
    public void showChartItems(ChartDTO chartDto) {
    }


    @Override
    public void onPricingSelected(MultiplePricingUIDTO pricing) {

    }

    @Override
    public void showMultiplePricing(ArrayList<MultiplePricingUIDTO> prices) {

    }

    @Override
    public void showRingbackList(List<RingbackDTO> albumList) {
        // The loaded flag and the coach-mark check come before the null check, so even a null list
        // counts as loaded.
        suggestionsLoaded = true;
        notifyCoachMarkAction();

        if (albumList != null) {
            suggestions.addAll(albumList);
            // A new adapter is built over the whole accumulated list on each call instead of the
            // old one being updated.
            suggestionsAdapter = new MusicSuggestionsAdapter(suggestions, getActivity(), AzanSingleContentFragment.this);
            suggestionsRecycler.setAdapter(suggestionsAdapter);

        }
    }


    /**
     * Shows the download-count hint only when all of these hold: the feature flag is on, the tune
     * has a non-empty display download count, all three readiness flags are true, and the
     * preference is unset. The parameters shadow the fields of the same name.
     */
    public void showDownloadCountCoachMark(final boolean suggestionsLoaded, final boolean isCoachMarkHidden, boolean bitmapLoaded) {
        AppFeatureFlags appFeatureFlags = new AppFeatureFlags();
        if (appFeatureFlags.isDownloadCountRequired() && ringbackDto != null && ringbackDto.getDisplayDownloadCount() != null && !ringbackDto.getDisplayDownloadCount().isEmpty()) {
            boolean coachMarkShown = SharedPrefProvider.getInstance(getActivity()).getSharedBoolean(CoachMarkKeys.screenShownForSingleContentScreen, false);
            if (suggestionsLoaded && isCoachMarkHidden && !coachMarkShown && bitmapLoaded) {
                // The circle sits at x equal to the radius dimension and at the fixed vertical
                // offset computed above.
                circleOverlayView.setxLoc((int) getResources().getDimension(R.dimen.radius));
                circleOverlayView.setYLoc(computeCircleYOffset());
                downloadCOuntCoachmarkLayout.setVisibility(View.VISIBLE);
                downloadCountCoachMarkText.setText(getString(R.string.text_coachmark_downloadcount));
                OkButtonDownloadCountCoachMark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        downloadCOuntCoachmarkLayout.setVisibility(View.GONE);
                        // Writing the preference makes every later check skip this hint, on this
                        // visit and on later ones.
                        SharedPrefProvider.getInstance(getActivity()).writeSharedBooleanValue(CoachMarkKeys.screenShownForSingleContentScreen, true);
                    }
                });
                // Consume touches while the coach mark overlay is shown
                downloadCOuntCoachmarkLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Tries the bookmark hint first. It falls back to the download-count hint when the bookmark
     * feature is off, the hint was already dismissed, or the screen is not ready. When the
     * bookmark hint does show, the download-count hint waits until the bookmark OK button is
     * tapped.
     */
    public void showBookmarkCoachMark(final boolean suggestionsLoaded, final boolean isCoachMarkHidden, boolean bitmapLoaded, final boolean isDownloadCountvisible, final boolean isDeleteVisible, final boolean isShareVisible) {
        boolean coachMarkShown = SharedPrefProvider.getInstance(getActivity()).getSharedBoolean(CoachMarkKeys.screenShownForBookmark, false);
        AppFeatureFlags appFeatureFlags = new AppFeatureFlags();
        if (appFeatureFlags.isBookmarkFeatureEnabled() && !coachMarkShown) {
            if (suggestionsLoaded && isCoachMarkHidden && bitmapLoaded) {
                circleOverlayViewBookmark.setxLoc(computeBookmarkXLoc(isDeleteVisible, isShareVisible));
                // Unlike x, the vertical position is a fixed 80 with no dp conversion.
                circleOverlayViewBookmark.setYLoc(80);
                bookmarkCoachmarkLayout.setVisibility(View.VISIBLE);
                OkButtonBookmarkCoachMark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bookmarkCoachmarkLayout.setVisibility(View.GONE);
                        SharedPrefProvider.getInstance(getActivity()).writeSharedBooleanValue(CoachMarkKeys.screenShownForBookmark, true);
                        // Chains to the download-count hint, which runs its own preference and
                        // readiness checks using the values captured when this hint was shown.
                        if (new AppFeatureFlags().isDownloadCountRequired() && isDownloadCountvisible) {
                            showDownloadCountCoachMark(suggestionsLoaded, isCoachMarkHidden, bitmapLoaded);
                        }
                    }
                });
                bookmarkCoachmarkLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
                showBookmarkArrow(isDeleteVisible, isShareVisible);
            } else {
                showDownloadCountCoachMark(suggestionsLoaded, isCoachMarkHidden, bitmapLoaded);
            }
        } else {
            showDownloadCountCoachMark(suggestionsLoaded, isCoachMarkHidden, bitmapLoaded);
        }
    }

    @Override
    public void loadPreviewImage(Bitmap previewBitmap) {

        // The composite bitmap comes back through the listener: the plain preview goes to
        // mImageView and the composite to the main image. The coach-mark check is queued first but
        // only reads the views 500ms later.
        BitmapLoadTask bitmapLoadTask = new BitmapLoadTask();
        bitmapLoadTask.setOnBitmapLoadedListener(compositeBitmap -> {
            AzanSingleContentFragment.this.notifyCoachMarkAction();

            mImageView.setImageBitmap(previewBitmap);
            mImageView.setVisibility(View.VISIBLE);

            mMainImageView.setImageBitmap(compositeBitmap);

        });
        bitmapLoadTask.execute(previewBitmap);
    }

    @Override
    public void openChartView(ChartDTO chartDTO) {
    }


    @Override
    public void onItemSelected(int position) {
    }

    @Override
    public void onPlayRequested() {
        // Forwards to presenter.onBackPressed, the same call onPause makes.
        Log.d("playpreview","Clicked");
        if (presenter != null) {
            presenter.onBackPressed();
        }

    }


    @Override
    public void setShareVisible(boolean isShareVisible) {
        // Uses GONE rather than INVISIBLE, and notifyCoachMarkAction reads this visibility to
        // place the bookmark circle and arrow.
        if (!isShareVisible) {
            mShareButton.setVisibility(View.GONE);
        } else {

            mShareButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPreviewReset() {
        UiUtils.showSnackbarFromContext(getActivity(), getString(R.string.preview_error), true);
    }

    /**
     * Waits 500ms before reading which views are visible, so it sees the layout after the current
     * changes, unless the fragment has left its activity by then. Handler() binds to the calling
     * thread's looper, so this has to be called on the UI thread.
     */
    @Override
    public void notifyCoachMarkAction() {
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        // The base coach mark counts as hidden for any visibility other than
                        // VISIBLE, INVISIBLE included.
                        boolean isCoachMarkHidden = mCoachMarkLayout.getVisibility() != View.VISIBLE;
                        boolean isProfile = presenter instanceof TuneDetailPresenter;
                        boolean isDeleteIconVisible = mDeleteImageButton.getVisibility() == View.VISIBLE;
                        boolean isShareIconVisible = mShareButton.getVisibility() == View.VISIBLE;
                        // Always true, so the bookmark OK button chains to the download-count hint
                        // whenever that feature flag is on.
                        boolean isDownloadCountVisible = true;
                        showBookmarkCoachMark(suggestionsLoaded, isCoachMarkHidden, bitmapLoaded, isDownloadCountVisible, isDeleteIconVisible, isShareIconVisible);
                    }
                },
                500);
    }

    @Override
    public void onPreviewCleanup() {
        super.onPreviewCleanup();
        clearSuggestions();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate so that onCreateView and every later callback find a presenter; it
        // receives this fragment as its view.
        presenter = new AzanContentPresenter(this, getActivity());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView2 = super.onCreateView(inflater, container, savedInstanceState);
        // The multiple-pricing layout is hidden, matching the empty pricing callbacks above.
        multiplePricingLayout.setVisibility(View.GONE);
        Bundle bundle  = getArguments();
        Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screenname_song_detail));

        // Special callers, the set-for label and the all-callers choice are all hidden on this
        // screen.
        specialCallersLayout.setVisibility(View.GONE);

        single_content_set_for.setVisibility(View.GONE);
        caller_type_all_callers.setVisibility(View.GONE);

        // Without arguments, suggestions, suggestionsRecycler, ringbackDto and trackId all stay
        // null, so the else branch calls loadRingback with null.
        if (bundle != null) {
            ringbackDto = (RingbackDTO) bundle.getSerializable("ringbackDTO");
            trackId = bundle.getString("TrackId");
            itemType = bundle.getString("item_type");
            suggestions = new ArrayList<>();
            suggestionsRecycler = (RecyclerView) rootView2.findViewById(R.id.azan_list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            suggestionsRecycler.setLayoutManager(linearLayoutManager);

        }

        // When only a track id is known, the tune is fetched by id: station items through
        // onMessage, others as a plain ringback. When a DTO was passed in, it is loaded directly.
        if (ringbackDto == null && trackId != null && trackId.length() > 0) {
            // RINGBACK_STATION is matched case-insensitively against the item_type argument; a
            // null itemType takes the other branch.
            if(itemType != null && itemType.equalsIgnoreCase(ContentItemType.RINGBACK_STATION.toString())) {
                presenter.onMessage(trackId);
            } else {
                if (presenter instanceof AzanContentPresenter) {
                    ((AzanContentPresenter) presenter).logDebug(trackId);
                }

            }
            presenter.refreshViews();
        } else {
            presenter.loadRingback(ringbackDto);
            onProfileLoaded();
        }

        // Runs on both paths, so the caller state is set up whether the tune came as a DTO or by
        // id.
        presenter.initAllCallerState();
        setTransparentStatusBar(getActivity().getWindow());


        // Autoplay is skipped if a preview is already playing or if the screen was opened from My
        // RBT or a push notification; an azan screen is never a caller or offline screen.
        if (autoPlay && !MusicPlayBackIntent.isPlaying && !fromMyRbt && !pushReceived) {
            if (presenter != null) {
                presenter.playPreview();
                logger.d("preview play set visible hint ");
            }
        }

        return rootView2;
    }

    @Override
    public void onDetach() {
        clearSuggestions();
        super.onDetach();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            // Every pause, not only leaving the screen, reaches presenter.onBackPressed.
            presenter.onBackPressed();
        }
    }


}
