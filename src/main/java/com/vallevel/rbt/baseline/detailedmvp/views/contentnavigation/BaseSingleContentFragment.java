/*
 * Presents one ringback tune's detail screen, including cover art, title, preview control, pricing
 * rows, caller-selection rows, coach-mark overlay and contact-link banner, as the view side of an
 * MVP pair with SingleContentPresenter. onCreate builds the presenter and reads the autoplay
 * settings, onCreateView inflates the layout id the presenter supplies and binds the fields with
 * ButterKnife, and onActivityCreated passes control to the presenter's setupView; the DetailedView
 * callbacks below are how the screen is then updated. Clicks arrive in onClick, which stores
 * lastButtonClick before delegating, so dialog buttons and activity results can later tell the
 * presenter which action they answer. The static flags are shared by every instance and describe
 * the most recently created fragment and its launch intent, while consent, contact-picker and
 * offline-charging screens report back through onActivityResult with request codes 0, 1 and 2.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.gson.internal.LinkedTreeMap;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableHeightListView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.promotionmessage.OfferDetailDto;
import com.vallevel.rbt.baseline.Database.catalog.dto.preBuyScreenDtos.PreBuyScreenDto;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.offline_cg.event.OfflineCGSetTuneEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.contact_list.IndexTableActivity;
import com.vallevel.rbt.baseline.contactlinking.ContactLinkUtils;
import com.vallevel.rbt.baseline.contactlinking.model.ContactLinkHolder;
import com.vallevel.rbt.baseline.coachmarks.fragments.CoachMarkKeys;
import com.vallevel.rbt.baseline.coachmarks.fragments.SwipeStateListener;
import com.vallevel.rbt.baseline.customdialog.CongratulationDialogFragment;
import com.vallevel.rbt.baseline.customdialog.CongratulationDialogManager;
import com.vallevel.rbt.baseline.detailedmvp.interactors.DetailedModelImpl;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneHelper;
import com.vallevel.rbt.baseline.detailedmvp.presenter.RatingDialog;
import com.vallevel.rbt.baseline.detailedmvp.presenter.SingleContentPresenter;
import com.vallevel.rbt.baseline.detailedmvp.presenter.TuneDetailPresenter;
import com.vallevel.rbt.baseline.detailedmvp.views.DetailedView;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.offline_cg.CustomOfflineCGActivity;
import com.vallevel.rbt.baseline.ui.controller.PurchaseResultEvent;
import com.vallevel.rbt.baseline.ui.fragments.base.BaseFragment;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionSelectionRequest;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseRequest;
import com.vallevel.rbt.baseline.ui.activities.ConscentWebViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.support.ContactsListAdapter;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.TabSettings;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.ui.support.ContactEvent;
import com.vallevel.rbt.baseline.utils.BitmapBlurUtils;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.ThemeResources;
import com.vallevel.rbt.baseline.utils.UiUtils;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;

/**
 * The implementation of the view.
 * This implementation instantiates
 * and handles interactions with the presenter.
 */
public class BaseSingleContentFragment extends BaseFragment implements View.OnClickListener, DetailedView {
    /**
     * These class-wide flags are assigned in onCreate from the instance's runtime subclass, so
     * with several fragments alive they describe whichever one was created last.
     */
    public static boolean isProfileTuneFragment;
    public static boolean isMusicFragment;
    public static boolean isExtraFragment;
    public static boolean isOfflineFragment;
    public static boolean isCallerFragment;
    /**
     * Set in onCreateView from whether the activity intent carries a push_received extra; while
     * true it blocks autoplay and the autoplay coach mark.
     */
    public static boolean pushReceived;
    public static boolean isAzanFragment;
    /**
     * Set in onCreateView from the is_from_deep_link extra; it blocks autoplay in showSongDetails
     * and blocks the coach mark.
     */
    public static boolean isFromDeepLink;
    /**
     * Stays null when the host activity does not implement SwipeStateListener; the coach-mark OK
     * handler checks for null before calling it.
     */
    private SwipeStateListener coachMarkListener;
    protected static final DebugLogger logger = DebugLogger.forClass(BaseSingleContentFragment.class);
    @Bind(R.id.containerPricingInfoProgress)
    LinearLayout pricingInfoContainer;
    @Bind(R.id.pricingInfoLayout)
    LinearLayout mPricingInfoLayout;
    @Bind(R.id.disclaimerTextLayout)
    ViewGroup mDisclaimerTextLayout;
    @Bind(R.id.callerContainer_all_callers)
    RelativeLayout callerContainer_all_callers;
    @Bind(R.id.callerContainer_special)
    RelativeLayout callerContainer_special;
    @Bind(R.id.banner_layout)
    RelativeLayout mImagePreviewLayout;
    @Bind(R.id.verticalLine)
    View divider;
    @Bind(R.id.listviewCallerList)
    ExpandableHeightListView mCallerListView;
    @Bind(R.id.back)
    ImageView mBackImageView;
    @Bind(R.id.preview)
    ImageView mPreviewImageView;
    @Bind(R.id.img_bg)
    ImageView mMainImageView;
    @Bind(R.id.single_content_title)
    CustomTextView mSingleContentTitleTextView;
    @Bind(R.id.single_content_sub_title)
    CustomTextView mSingleContentSubTitle;
    @Bind(R.id.image)
    ImageView mImageView;
    @Bind(R.id.pricingInfoProgressBar)
    ProgressBar pricingInfoProgressBar;
    @Bind(R.id.disclaimerText)
    CustomTextView mDisclaimerTextView;
    @Bind(R.id.progressBarImageloading)
    ProgressBar imageLoadingProgress;
    @Bind(R.id.imgViewDownloadSong)
    ImageView downloadSongToLibrary;
    @Nullable
    @Bind(R.id.scroll_view_music_single_content_fragment)
    NestedScrollView mNestedScrollView;
    @Bind(R.id.pw_spinner)
    ProgressWheelIndicator mProgressWheelIndicator;
    @Bind(R.id.delete)
    ImageButton mDeleteImageButton;
    @Bind(R.id.img_single_view_share)
    ImageButton mShareButton;
    @Bind(R.id.verticalLine_all_callers)
    View verticalLine_all_callers;
    @Bind(R.id.callerTypeText_all_callers)
    CustomTextView callerTypeText_all_callers;
    @Bind(R.id.caller_type_all_callers)
    ImageView caller_type_all_callers;
    @Bind(R.id.rbt_active_all_callers)
    ImageView rbt_active_all_callers;
    @Bind(R.id.callerTypeText)
    CustomTextView callerTypeText;
    @Bind(R.id.caller_type)
    ImageView caller_type;
    @Bind(R.id.rbt_active)
    ImageView rbt_active;
    @Bind(R.id.coachmark_layout)
    RelativeLayout mCoachMarkLayout;
    @Nullable
    @Bind(R.id.single_view_layout)
    RelativeLayout mSingleViewLayout;
    @Bind(R.id.coach_mark_pw_spinner)
    ProgressWheelIndicator mCoachMarkProgressWheelIndicator;
    @Bind(R.id.coach_preview)
    ImageView mCoachPreviewImageView;
    @Bind(R.id.btnOkCoachMark)
    Button mBtnOkCoachMark;
    @Bind(R.id.coach_mark_preview_layout)
    RelativeLayout mCoachMarkPreviewlayout;
    private boolean resultReceived = false;
    private String tag = BaseSingleContentFragment.class.getSimpleName();
    /**
     * Created in onCreate and used by showNonSupportedUserMessage; it is null until onCreate has
     * run.
     */
    private AppFeatureFlags settings;
    /**
     * The last action button the user pressed. DialogButtonListener's positive button and the
     * contact-picker result forward it to the presenter, so it has to be set before the dialog or
     * picker opens.
     */
    public Constants.ButtonClick lastButtonClick;
    /**
     * Read from the from_my_rbt intent extra. When true it suppresses autoplay and the coach mark,
     * and navigateToHome keeps the My Tunes tab.
     */
    boolean fromMyRbt = false;
    /**
     * Starts true and is updated by setUserVisibleHint; only a visible fragment shows error toasts
     * and reacts to ContactEvent.
     */
    private boolean isVisibleToUser = true;
    /**
     * Null until showSongDetails runs. Later GA labels, the contact banner, the download-count
     * listener and openConsentFlow all read it.
     */
    protected RingbackDTO ringback;
    /**
     * Set by showImage and passed to the host activity's bookmark coach mark as a loaded-art
     * indicator.
     */
    public boolean bitmapLoaded;
    private boolean started = false;
    private boolean coachMarkPending = false;
    /**
     * autoPlay holds the user's AUTOPLAY_NOTIFICATIONS setting and autoPlayEnabled holds the
     * feature flag; setupCoachMark only considers the overlay when both are true.
     */
    public boolean autoPlay = false;
    public boolean autoPlayEnabled = false;
    /**
     * Defaults to true, so the autoplay coach mark stays hidden unless onCreate reads a false
     * preference while the autoplay feature is on.
     */
    boolean coachMarkSeen = true;
    /**
     * Comes from the force_load_pricing fragment argument and is consumed once: showSongDetails
     * clears it after the first pricing check.
     */
    public boolean forceLoadPricing = false;
    private boolean cartUpdated = false;
    View rootView;
    SingleContentPresenter presenter;
    ContactsListAdapter callerListAdapter;
    /**
     * Inflated in showSongDetails; setClickListeners dereferences headerLayout, so it can only run
     * after that inflation.
     */
    LinearLayout headerLayout;
    View headerView;
    public ProfileTuneHelper layoutScaler;
    @Bind(R.id.btn_bookmark_song)
    ImageButton bookmarkButton;
    CustomTextView disclaimerTefText;
    @Nullable
    @Bind(R.id.text_download_count)
    TextView downloadCount;

    @Bind(R.id.relative_contact_link_single_content_banner_base)
    ViewGroup contactLinkBanner;
    @Bind(R.id.txt_contact_link_single_content_info)
    TextView contactLinkBannerInfo;
    @Bind(R.id.txt_contact_link_single_content_contact)
    TextView contactLinkBannerContact;
    @Bind(R.id.txt_contact_link_single_content_cancel)
    TextView contactLinkBannerCancelBtn;
    @Bind(R.id.txt_contact_link_single_content_confirm)
    TextView contactLinkBannerConfirmBtn;
    @Bind(R.id.btnContactLinkCloseButton)
    ImageButton contactLinkBannerCloseBtn;
    @Nullable
    @Bind(R.id.multiple_pricing)
    ViewGroup multiplePricingLayout;
    /**
     * Label strings filled by the binder from resources; unbind leaves them in place.
     */
    @BindString(R.string.all_callers)
    String all_callers;
    @BindString(R.string.special_callers)
    String special_callers;

    /**
     * Shows the free-offer dialog when isOfferDialogPending allows it, using the message from the
     * offer entry.
     */
    private void showOffersDialog() {
        if (isOfferDialogPending()) {
            String offerDescription = "";
            // The entry cannot be null here, because isOfferDialogPending returns true only after
            // confirming the map holds it.
            OfferDetailDto offerDetailDtoNewUSer = BaselineApp.getOfferDetailMap().get("5songs_free");

            SharedPrefProvider.getInstance(getActivity()).getSharedBoolean("show_offers_dialog_count", false);

            // The preference is written as true before the dialog appears, so every later
            // isOfferDialogPending call returns false and the dialog is shown only once for as
            // long as the preference lasts.
            SharedPrefProvider.getInstance(getActivity()).writeSharedBooleanValue("show_offers_dialog_count", true);

            offerDescription = offerDetailDtoNewUSer.getMessage();

            UiUtils.showAlertDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, "", offerDescription, getString(R.string.offers_promotion_dialog_ok_button));
        }
    }

    /**
     * Returns true only when every gate passes: the offer map exists and holds the 5songs_free
     * entry, the app instance has a subscription, the offer accepts both the subscription's class
     * of service and its status, and the show_offers_dialog_count preference is still false. For
     * example, an eligible user who already saw the dialog has the preference set to true and gets
     * false.
     */
    private boolean isOfferDialogPending() {

        LinkedTreeMap<String, OfferDetailDto> pricingInfo = BaselineApp.getOfferDetailMap();
        if (pricingInfo != null && pricingInfo.get("5songs_free") != null) {
            OfferDetailDto offerDTO = pricingInfo.get("5songs_free");
            Subscription subscription = null;
            if (BaselineApp.getInstance() != null) {
                subscription = BaselineApp.getInstance().getSubscription();
            }
            // A null subscription, which includes the case where the app instance is null, counts
            // as not eligible.
            if (subscription != null && offerDTO.isOfferValidUserForClass(subscription.getClass_of_service()) && offerDTO.isOfferValidUserForUserStatus(subscription.getStatus())) {

                boolean keepShowing = SharedPrefProvider.getInstance(getActivity()).getSharedBoolean("show_offers_dialog_count", false);

                Log.d("offersss", "in auto screen:" + SharedPrefProvider.getInstance(getActivity()).getSharedBoolean("show_offers_dialog_count", false));
                if (keepShowing == false) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public void onResumeAction() {
        // subclasses may override.
    }

    public void onPlayerReset() {
        // subclasses may override.
    }

    public void onCoachMarkShown() {
    }

    /**
     * DetailedView callbacks with no behaviour in the base screen; subclasses override the ones
     * their layout needs.
     */
    @Override
    public void onPreviewProgress(int time) {
    }

    @Override
    public void onDataReady() {
    }

    @Override
    public void onUserStateChanged(boolean isActive) {
    }

    @Override
    public void onPreviewCleanup() {
    }

    public void onPreviewStopped2() {
        // subclasses may override to take additional action when the preview stops.
    }

    public void onCoachMarkHidden() {
    }

    public void onPreviewReset() {
        // subclasses may override.
    }

    public void onLanguageSelected() {
        // subclasses may override.
    }

    public void onPreviewCompleted2() {
    }

    /**
     * Makes the overlay visible; the touch listener returns true, so the overlay consumes every
     * touch and nothing beneath it reacts until it is hidden.
     */
    public void showCoachMark() {
        if (mCoachMarkLayout != null) {
            mCoachMarkLayout.setVisibility(View.VISIBLE);
            mCoachMarkLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    /**
     * Only the visibility changes; the touch-consuming listener stays attached, but a GONE view
     * receives no touches.
     */
    public void hideCoachMark() {
        if (mCoachMarkLayout != null) {
            mCoachMarkLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public ImageView getMainImageView() {
        return mMainImageView;
    }

    @Override
    public void setImagePreviewHeight(float height) {
        // The banner, the main image and the coach-mark preview get the same
        // height so the coach mark lines up with the real preview.
        mImagePreviewLayout.getLayoutParams().height = (int) height;
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The float height is truncated toward zero, so 240.9 becomes 240 px on all three views.
        mMainImageView.getLayoutParams().height = ((int) height);

        mCoachMarkPreviewlayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mCoachMarkPreviewlayout.getLayoutParams().height = ((int) height);
    }

    /**
     * Wide art is shown directly in the main image view. Narrower art is shown sharp in the
     * smaller image view and blurred into the main view as a background: a 480-pixel-wide bitmap
     * takes the else branch, while 720 or wider takes the first branch.
     */
    @Override
    public void showImage(Bitmap result) {
        // Marked before either branch, so notifyCoachMarkAction reports the art as loaded even
        // while the blur is still running.
        bitmapLoaded = true;
        int width = result.getWidth();
        result.getHeight();
        if (width >= 720) {
            mImageView.setVisibility(View.INVISIBLE);
            mMainImageView.setImageBitmap(result);
        } else {
            mImageView.setImageBitmap(result);
            mImageView.setVisibility(View.VISIBLE);
            // The blur runs on a background thread; the main image view receives the blurred copy
            // in onPostExecute, so until then it keeps whatever image it had before.
            new BlurImageTask(result).execute();
        }
    }

    /**
     * headerLayout must already be inflated, which showSongDetails does before calling this; all
     * eight views share the one listener, and onClick tells them apart by id.
     */
    public void setClickListeners(View.OnClickListener listener) {
        headerLayout.setOnClickListener(listener);
        callerContainer_all_callers.setOnClickListener(listener);
        callerContainer_special.setOnClickListener(listener);
        mPreviewImageView.setOnClickListener(listener);
        mBackImageView.setOnClickListener(listener);
        mShareButton.setOnClickListener(listener);
        downloadSongToLibrary.setOnClickListener(listener);
        mDeleteImageButton.setOnClickListener(listener);
    }

    /**
     * Fills the screen for a tune: title, artist, preview icons, caller-list header, coach mark
     * and click wiring. When forceLoadPricing is set, it also starts autoplay and the subscription
     * check once, and it hides the presenter's loading state at the end.
     */
    @Override
    public void showSongDetails(RingbackDTO ringback) {
        mImagePreviewLayout.measure(mImagePreviewLayout.getWidth(), mImagePreviewLayout.getHeight());
        logger.error("single content view ");
        mProgressWheelIndicator.setSpinSpeed(5);
        mCoachMarkProgressWheelIndicator.setSpinSpeed(5);

        // The stored tune is needed by later clicks, GA labels, the contact banner and the consent
        // flow, all of which read this.ringback.
        this.ringback = ringback;
        mBackImageView.setImageResource(R.drawable.ic_song_detail_back);
        mPreviewImageView.setImageResource(R.drawable.ic_play_big);
        // setting the ringback track and artist name to UI text
        mSingleContentTitleTextView.setText(this.ringback.getTrackName());
        mSingleContentSubTitle.setText(this.ringback.getPrimaryArtistName());

        mBtnOkCoachMark.setOnClickListener(this);
        // The caller-list header is inflated without a parent and attached later by
        // showCallerList; its root view is also a click target with id headerContactList.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.item_contactlist_header_, null);
        headerLayout = (LinearLayout) headerView.findViewById(R.id.headerContactList);
        // The coach mark is set up before the click listeners are attached, and it depends on
        // autoPlay, autoPlayEnabled and coachMarkSeen already having been read in onCreate.
        setupCoachMark();
        setClickListeners(this);
        presenter.updateAddButtonVisibility();

        // The download count appears only for a TuneDetailPresenter, when the optional view
        // exists, the feature flag asks for it and the tune has a non-empty count; otherwise the
        // view's visibility is left as the layout set it.
        if (presenter instanceof TuneDetailPresenter) {
            if (downloadCount != null) {
                AppFeatureFlags featureFlags = new AppFeatureFlags();
                if (featureFlags.isDownloadCountRequired() && ringback.getDisplayDownloadCount() != null && !ringback.getDisplayDownloadCount().isEmpty()) {
                    downloadCount.setVisibility(View.VISIBLE);
                    downloadCount.setText(this.ringback.getDisplayDownloadCount());
                }
            }
        }

        // The app's chart id. When it equals this tune's id, autoplay is skipped on push launches
        // and a refresh is flagged below.
        String id = null;
        if (BaselineApp.getInstance() != null) {
            id = BaselineApp.getInstance().getChartId();
        }
        // Runs once per forced load, because the flag is cleared right after.
        if (forceLoadPricing) {
            // Autoplay starts only when every condition holds: autoplay is on, no preview is
            // already seeking, the screen was not opened from My RBT, it is not a special-callers,
            // Azan or shuffle screen, there was no push or deep link, and the tune is not the
            // chart tune of a push launch. For example, a chart tune opened by a push launch is
            // not autoplayed.
            if (autoPlay && !MusicPlayBackIntent.pendingSeek && !fromMyRbt && !(this instanceof SplCallersFragment) && !pushReceived && !(this instanceof AzanSingleContentFragment) && !isFromDeepLink && !(this instanceof ShuffleDetailFragment) && ((id == null || !id.equals(ringback.getID()) || !BaselineApp.getInstance().isPushLaunch()))) {
                presenter.playPreview();
                logger.error("preview play load the UI " + ringback.getID() + " " + forceLoadPricing);
            }

            forceLoadPricing = false;
            presenter.checkSubscriptionAndSet();

            // Viewing the chart tune marks a refresh as pending on the app instance.
            if (BaselineApp.getInstance() != null && (id != null && id.equals(ringback.getID()))) {
                BaselineApp.getInstance().setPendingRefresh(true);
            }

        }

        presenter.hideLoading();
    }

    public void refreshPresenter() {
        presenter.checkSubscriptionAndSet();
    }

    /**
     * Rebuilds the special-caller list from the tune's caller ids, labelling the adapter with the
     * track name; it is given the presenter so that rows can report back to it.
     */
    @Override
    public void showCallerList(UserRBTToneDTO userRBTToneDTO) {
        mCallerListView.setVisibility(View.VISIBLE);

        List<ContactDetailsDTO> callerList = userRBTToneDTO.getCallerIds();
        callerListAdapter = new ContactsListAdapter(getActivity(), R.layout.list_item_caller, callerList, false, presenter);
        callerListAdapter.setLabel(userRBTToneDTO.getSongDetails().getTrackName());
        if (mCallerListView == null) {
            headerLayout = (LinearLayout) headerView.findViewById(R.id.headerContactList);
        }
        mCallerListView.setExpanded(true);
        // The header is added only when the list has none yet, so repeated calls do not stack
        // duplicate headers.
        if (mCallerListView.getHeaderViewsCount() < 1) {
            mCallerListView.addHeaderView(headerView);
        }
        mCallerListView.setAdapter(callerListAdapter);
    }

    @Override
    public void setButtonClick(Constants.ButtonClick click) {
        this.lastButtonClick = click;
    }

    /**
     * Maps each player state onto the preview button icon and progress wheel, and copies the same
     * change onto the coach-mark preview while the overlay is visible.
     */
    @Override
    public void updatePlayerStatus(Constants.PlayerStatus status, int seekPosition) {
        Log.d("MusicPlayBackIntent", "changePreviewImg: " + status);
        Log.d(tag, "changePreviewImg: status" + status + "seek position - " + seekPosition);
        if (mCoachMarkLayout.getVisibility() == View.VISIBLE) {
            Log.d(tag, "caochmark visible : ");
        } else {
            Log.d(tag, "caochmark invisble : ");
        }
        if (status.equals(Constants.PlayerStatus.STOPPED)) {
            mPreviewImageView.setImageResource(R.drawable.ic_play_big);
            mProgressWheelIndicator.stopSpinning();
            mProgressWheelIndicator.setVisibility(View.GONE);
            // STOPPED clears the shared pendingSeek flag, which the autoplay checks and the
            // PLAYING branch both read.
            MusicPlayBackIntent.pendingSeek = false;
            if (mCoachMarkLayout.getVisibility() == View.VISIBLE) {
                mCoachPreviewImageView.setImageResource(R.drawable.ic_play_big);
                mCoachMarkProgressWheelIndicator.stopSpinning();
                mCoachMarkProgressWheelIndicator.setVisibility(View.GONE);
            }
            onPreviewStopped2();
        } else if (status.equals(Constants.PlayerStatus.PlAYING)) {
            // Progress updates are applied only while pendingSeek is set; a PLAYING status without
            // it leaves the icons unchanged.
            if (MusicPlayBackIntent.pendingSeek) {
                mPreviewImageView.setImageResource(R.drawable.ic_stop_big);
                mProgressWheelIndicator.setVisibility(View.VISIBLE);
                // The seek position is scaled by 3.6 for the wheel: 25 becomes 90 and 100 becomes
                // 360.
                mProgressWheelIndicator.setProgress(((int) (seekPosition * 3.6)));
                if (mCoachMarkLayout.getVisibility() == View.VISIBLE) {
                    mCoachPreviewImageView.setImageResource(R.drawable.ic_stop_big);
                    mCoachMarkProgressWheelIndicator.setVisibility(View.VISIBLE);
                    mCoachMarkProgressWheelIndicator.setProgress(((int) (seekPosition * 3.6)));
                }
            }
        } else if (status.equals(Constants.PlayerStatus.BUFFRED)) {
            // BUFFRED only stops the spin and leaves the wheel visible, so that progress can take
            // over.
            mProgressWheelIndicator.stopSpinning();
            if (mCoachMarkLayout.getVisibility() == View.VISIBLE) {
                mCoachMarkProgressWheelIndicator.stopSpinning();
            }
        } else if (status.equals(Constants.PlayerStatus.PREPARING)) {
            mPreviewImageView.setImageResource(R.drawable.ic_stop_big);
            mProgressWheelIndicator.setVisibility(View.VISIBLE);
            mProgressWheelIndicator.setSpinSpeed(5);
            mProgressWheelIndicator.startSpinning();
            if (mCoachMarkLayout.getVisibility() == View.VISIBLE) {
                mCoachPreviewImageView.setImageResource(R.drawable.ic_stop_big);
                mCoachMarkProgressWheelIndicator.setVisibility(View.VISIBLE);
                mCoachMarkProgressWheelIndicator.startSpinning();
            }
        } else if (status.equals(Constants.PlayerStatus.ERROR)) {
            // The error toast needs an attached activity; once detached, the error is dropped
            // silently.
            if (getActivity() != null) {
                UiUtils.showMessage(getActivity(), getString(R.string.preview_error), true);
            }
        }
    }

    /**
     * Hides the progress dialog and toasts the message if the fragment is visible. After a
     * successful tune set it may also open the rating dialog, so any error or status routed
     * through here can trigger that dialog.
     */
    @Override
    public void showError(String errorMessage) {
        showProgress(false);
        if (isVisibleToUser) {
            UiUtils.showMessage(getActivity(), errorMessage, true);
        }
        if (presenter.tuneSetSuccessfully) {
            Boolean israted = SharedPrefProvider.getInstance(getActivity()).getSharedBoolean(RatingDialog.RATE_NOW_CLICKED_KEY, false);
            int rbtTunesetCount = SharedPrefProvider.getInstance(getActivity()).getSharedInt(SingleContentPresenter.rbtSetCountKey, 0);
            Log.d("Rating", "" + rbtTunesetCount + israted);

            if (AppFeatureFlags.isShowRatingDialogFeatureEnabled()) {
                if (!israted) {
                    // The dialog appears on the first set or on every multiple of the configured
                    // count when the user has not rated yet. With a count of 5 it appears after
                    // sets 1, 5, 10 and so on.
                    if (rbtTunesetCount == 1 || rbtTunesetCount % AppFeatureFlags.getShowRatingDialogAfterSongSelectionCount() == 0) {
                        RatingDialog ratingDialog = new RatingDialog(getActivity());
                        ratingDialog.show();
                        ratingDialog.setCanceledOnTouchOutside(false);
                    }
                }
            }

        }
    }

    @Override
    public void showDialog(String title, String message, String label) {
        UiUtils.showAlertDialog(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, title, message, label);
    }

    /**
     * Both buttons go to DialogButtonListener: positive replays lastButtonClick to the presenter,
     * negative cancels.
     */
    @Override
    public void showConfirmDialog(String title, String message, String btnPositiveText, String btnNegativeText) {
        UiUtils.showTwoButtonDialog(getActivity(), new DialogButtonListener(), title, message, btnPositiveText, null, btnNegativeText, null);
    }

    /**
     * The neutral button reaches DialogButtonListener's default branch, which does nothing.
     */
    @Override
    public void showConfirmDialogWithLabels(String title, String message, String btnPositiveText, String btnNeutralText, String btnNegativeText) {
        UiUtils.showThreeButtonDialog(getActivity(), new DialogButtonListener(), title, message, btnPositiveText, btnNeutralText, btnNegativeText, null);
    }

    /**
     * Uses one of three states: an active tune hides the pricing block, loading shows the spinner,
     * and otherwise each line of content becomes one price row under the disclaimer.
     */
    @Override
    public void setPricingInfoLayout(String content, String disclaimer, boolean loading) {
        Log.d("PricingInfo", this + " - setPricingInfoLayout: " + loading);

        if (presenter.isSetAndActive()) {
            mPricingInfoLayout.setVisibility(View.GONE);
        } else if (loading) {
            setPricingLoading(true);
        } else {
            if (content != null) {
                // For example, "Rs 2/day\nAuto renew" becomes two price_view_child rows.
                String[] lines = splitLines(content);
                // Old rows are cleared first, so repeated calls replace the rows instead of
                // appending to them.
                mPricingInfoLayout.removeAllViews();
                for (int i = 0; i < lines.length; i++) {
                    // The presenter's context is cast to Activity in order to get an inflater, so
                    // the presenter has to hold an Activity context.
                    View lineContainer = ((Activity) presenter.context).getLayoutInflater().inflate(R.layout.price_view_child, null);
                    CustomTextView chargeText = (CustomTextView) lineContainer.findViewById(R.id.charges_text);
                    chargeText.setText(lines[i]);
                    mPricingInfoLayout.addView(lineContainer);
                }
            }

            // The disclaimer is updated even when content is null, in which case the old price
            // rows are kept.
            mDisclaimerTextView.setText(disclaimer);
        }
    }

    /**
     * Restyles the all-callers row (background, text colour, divider, icons) from the enabled
     * state and resets its label to the bound string.
     */
    @Override
    public void setAllCallersSelected(boolean enabled) {
        if (callerContainer_all_callers != null) {
            callerContainer_all_callers.setBackgroundResource(ThemeResources.getCallerContainerBackground(enabled));
        }
        callerTypeText_all_callers.setTextColor(DeviceUtils.appContext.getResources().getColor(ThemeResources.getCallerTextColor(enabled)));
        verticalLine_all_callers.setBackgroundColor(DeviceUtils.appContext.getResources().getColor(ThemeResources.getDividerColor(enabled)));
        rbt_active_all_callers.setImageResource(ThemeResources.getActiveIcon(enabled));
        caller_type_all_callers.setImageResource(ThemeResources.getAllCallersIcon(enabled));
        callerTypeText_all_callers.setText(all_callers);
    }

    @Override
    public void setSpecialCallersSelected(boolean enabled, UserRBTToneDTO userRBTToneDTO) {
        // Short-circuit evaluation means userRBTToneDTO is read only when enabled is true, which
        // is why resetCallerViews can pass null with false.
        boolean callerListState = enabled && userRBTToneDTO.getCallerIds().size() > 0;
        if (callerContainer_special != null) {
            callerContainer_special.setBackgroundResource(ThemeResources.getCallerContainerBackground(callerListState));
        }

        callerTypeText.setTextColor(DeviceUtils.appContext.getResources().getColor(ThemeResources.getCallerTextColor(enabled)));
        divider.setBackgroundColor(DeviceUtils.appContext.getResources().getColor(ThemeResources.getDividerColor(enabled)));
        rbt_active.setImageResource(ThemeResources.getActiveIcon(enabled));
        caller_type.setImageResource(ThemeResources.getSpecialCallersIcon(enabled));

        // With enabled true and three caller ids the label becomes "<special_callers> [3]". With
        // zero ids the list is hidden and the plain label is shown, although the icons and colours
        // set above still follow enabled.
        if (enabled && userRBTToneDTO.getCallerIds().size() > 0) {
            callerTypeText.setText(special_callers + " [" + userRBTToneDTO.getCallerIds().size() + "]");
            mCallerListView.setBackgroundResource(ThemeResources.getCallerListBackground());
        } else {
            mCallerListView.setVisibility(View.GONE);
            callerTypeText.setText(special_callers);
        }
    }


    /**
     * Shared handler for the confirm, three-button and terms dialogs. Positive hands
     * lastButtonClick to the presenter; negative dismisses, logs GA events, may return home, and
     * finally stops the presenter.
     */
    private class DialogButtonListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    logger.error("btn +");
                    presenter.handleButtonAction(lastButtonClick);
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    logger.error("btn -");
                    dialog.dismiss();
                    showProgress(false);
                    AppFeatureFlags settings = new AppFeatureFlags();
                    // Each of the two GA events fires only when the all-caller feature is enabled
                    // and the presenter says a purchase was required.
                    if (settings.isAllCallerFeatureEnabled() && presenter.purchaseRequired) {
                        Configuration.getInstance().doSendGAForEvent(DeviceUtils.appContext.getString(R.string.all_caller_feature_screen_name_subscribe_user),
                                DeviceUtils.appContext.getString(R.string.all_caller_feature_category_add_caller),
                                DeviceUtils.appContext.getString(R.string.all_caller_feature_eocn_action_subscribe_user),
                                ringback.getTrackName() + " - " + ringback.getID());
                    }
                    AppFeatureFlags appFeatureFlags = new AppFeatureFlags();
                    if (appFeatureFlags.isAllCallerFeatureEnabled() && presenter.purchaseRequired) {
                        Configuration.getInstance().doSendGAForEvent(DeviceUtils
                                        .appContext.getString(R.string.all_caller_feature_screen_name_subscribe_user),
                                DeviceUtils.appContext.getString(R.string.all_caller_feature_category_congrats),
                                DeviceUtils.appContext.getString(R.string.all_caller_feature_action_congrats),
                                ringback.getTrackName() + " - " + ringback.getID());
                    }

                    AppFeatureFlags featureFlags = new AppFeatureFlags();
                    // When the congrats-on-subscription flag is on and a tune was just set,
                    // cancelling returns home and logs the success event that matches the last
                    // caller button.
                    if (featureFlags.isShowCongratsDialogOnSubscription() && presenter.tuneSetSuccessfully) {
                        navigateToHome();
                        if (lastButtonClick != null) {
                            if (lastButtonClick.equals(Constants.ButtonClick.ALL_CALLERS)) {
                                Configuration.getInstance().doSendGAForEvent(DeviceUtils.appContext
                                                .getString(R.string.ga_screen_successful_selection),
                                        DeviceUtils.appContext.getString(R.string.ga_category_successful_selection),
                                        DeviceUtils.appContext.getString(R.string.ga_action_successful_selection),
                                        DeviceUtils.appContext.getString(R.string.ga_label_all_successful_selection));
                            } else if (lastButtonClick.equals(Constants.ButtonClick.SPL_CALLERS)) {
                                Configuration.getInstance().doSendGAForEvent(DeviceUtils.appContext
                                                .getString(R.string.ga_screen_successful_selection),
                                        DeviceUtils.appContext.getString(R.string.ga_category_successful_selection),
                                        DeviceUtils.appContext.getString(R.string.ga_action_successful_selection),
                                        DeviceUtils.appContext.getString(R.string.ga_label_special_successful_selection));
                            }
                        }
                    }
                    // A presenter refresh request also returns home, checked on its own after the
                    // congrats branch.
                    if (presenter.refreshRequired) {
                        navigateToHome();
                    }
                    // presenter.onStop runs last, after any navigation has been started.
                    presenter.onStop();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Chooses the consent screen. With the web view enabled and no third-party URL, the offline
     * charging screen opens with request code 2; in all other cases the consent web view opens
     * with request code 0. onActivityResult handles both codes.
     */
    @Override
    public void openConsentFlow(boolean webViewEnabled, PurchaseRequest purchaseRequest, SubscriptionSelectionRequest subscriptionSelectionRequest, String redirectUrl) {

        // getThirdPartyConsent must be non-null, because its URL is read before any branch is
        // chosen.
        String thirdPartyCheckoutUrl = purchaseRequest.getThirdPartyConsent().getThirdPartyUrl();
        if (webViewEnabled) {
            if (thirdPartyCheckoutUrl == null || thirdPartyCheckoutUrl.isEmpty()) {
                Intent intent = new Intent(DeviceUtils.appContext, CustomOfflineCGActivity.class);
                intent.putExtra(CustomOfflineCGActivity.EXTRA_IMAGE_URL, ringback.getImageURL());
                intent.putExtra(CustomOfflineCGActivity.EXTRA_REDIRECT_URL, redirectUrl);
                intent.putExtra(CustomOfflineCGActivity.EXTRA_RETURN_URL,
                        purchaseRequest.getThirdPartyConsent().getReturnUrl());
                // No screen is started when the fragment is detached, so the caller receives no
                // result in that case.
                if (getActivity() != null)
                    startActivityForResult(intent, 2);
            } else {
                Intent intent = new Intent(DeviceUtils.appContext, ConscentWebViewActivity.class);
                intent.putExtra("third_party_url", purchaseRequest.getThirdPartyConsent().getThirdPartyUrl());
                intent.putExtra("return_url", purchaseRequest.getThirdPartyConsent().getReturnUrl());
                intent.putExtra("request_body", subscriptionSelectionRequest);
                if (getActivity() != null)
                    startActivityForResult(intent, 0);
            }
        } else {
            Intent intent = new Intent(DeviceUtils.appContext, ConscentWebViewActivity.class);
            intent.putExtra("third_party_url", purchaseRequest.getThirdPartyConsent().getThirdPartyUrl());
            intent.putExtra("return_url", purchaseRequest.getThirdPartyConsent().getReturnUrl());
            intent.putExtra("request_body", subscriptionSelectionRequest);
            if (getActivity() != null)
                startActivityForResult(intent, 0);
        }
    }

    /**
     * A visible download button shows the enabled icon or the plain icon; hiding it uses GONE, so
     * it also gives up its space.
     */
    @Override
    public void setDownloadVisible(boolean isVisible, boolean isEnabled) {
        if (isVisible) {
            downloadSongToLibrary.setVisibility(View.VISIBLE);
            if (isEnabled) {
                downloadSongToLibrary.setImageResource(R.drawable.ic_download_enabled);
            } else {
                downloadSongToLibrary.setImageResource(R.drawable.ic_download);
            }
        } else {
            downloadSongToLibrary.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the subscription congratulations dialog when a purchase was required and the
     * tune-purchase dialog otherwise; both report to CongratulationCallback.
     */
    @Override
    public void showCongratulationDialog() {
        showProgress(false);

        if (presenter.purchaseRequired) {
            CongratulationDialogManager.getInstance().showCongratulationDialog(getActivity(), new CongratulationCallback());
        } else {
            CongratulationDialogManager.getInstance().showTunePurchaseDialog(getActivity(), new CongratulationCallback());
        }
    }

    /**
     * The argument is treated as dp and converted to pixels by ProfileTuneHelper before being
     * applied to the banner, the main image and the coach-mark preview; each view is skipped if it
     * or its layout params are null.
     */
    @Override
    public void setPreviewHeightPx(int dpValue) {
        if (mImagePreviewLayout != null && mImagePreviewLayout.getLayoutParams() != null) {
            mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            mImagePreviewLayout.getLayoutParams().height = ProfileTuneHelper.getInstance().dpToPx((float) dpValue);
        }

        if (mMainImageView != null && mMainImageView.getLayoutParams() != null) {
            mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            mMainImageView.getLayoutParams().height = ProfileTuneHelper.getInstance().dpToPx((float) dpValue);
        }

        if (mCoachMarkPreviewlayout != null && mCoachMarkPreviewlayout.getLayoutParams() != null) {
            mCoachMarkPreviewlayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            mCoachMarkPreviewlayout.getLayoutParams().height = ProfileTuneHelper.getInstance().dpToPx((float) dpValue);
        }
    }

    /**
     * true shows the pricing block with its spinner and hides the disclaimer. false hides the
     * spinner and shows the disclaimer when the conditions below allow it.
     */
    @Override
    public void setPricingLoading(boolean isShowing) {
        Log.d("PricingInfo", this + " - loadPricingProgress: " + isShowing);
        if (isShowing) {
            // Show pricing layout when progress is shown
            mPricingInfoLayout.setVisibility(View.VISIBLE);

            pricingInfoContainer.setVisibility(View.VISIBLE);
            mDisclaimerTextLayout.setVisibility(View.GONE);
            // The multiple-pricing view is hidden during loading unless the
            // isTfSpainScreenConfigEnabled flag is on; the null check covers layouts without that
            // view.
            if (!AppFeatureFlags.isTfSpainScreenConfigEnabled()) {
                if (multiplePricingLayout != null) {
                    multiplePricingLayout.setVisibility(View.GONE);
                }
            }
            // A failure while tinting the spinner is reported to Crashlytics instead of crashing
            // the screen.
            try {
                if (pricingInfoProgressBar != null) {
                    pricingInfoProgressBar.setVisibility(View.VISIBLE);
                    pricingInfoProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(DeviceUtils.appContext,
                            R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        } else {
            // Hide pricing progress view
            pricingInfoContainer.setVisibility(View.GONE);

            // Show disclaimer text
            if (new DetailedModelImpl().isPrepaid() || (getActivity() != null && (BaselineApp.getInstance() != null && !((BaselineApp) getActivity().getApplication()).isAutoDetectActive()))) {
                // Reached for prepaid users or when the app's auto-detect flag is off; the flag is
                // then cleared, so the next call also shows the disclaimer.
                Log.d("abcdef", "show disclaimer text");
                mDisclaimerTextLayout.setVisibility(View.VISIBLE);

                ((BaselineApp) getActivity().getApplication()).setAutoDetectActive(false);
            }
        }
    }

    /**
     * Splits on "\n" only. "a\nb" gives two lines, text with no newline gives one line, and
     * because String.split drops trailing empty strings, "a\n" gives just "a". content must not be
     * null.
     */
    public String[] splitLines(String content) {
        String[] lines = null;
        if (content.contains("\n")) {
            lines = content.split("\n");
        } else {
            lines = new String[]{
                    content
            };
        }
        return lines;
    }


    /**
     * Returns to HomeActivity with CLEAR_TOP and SINGLE_TOP, so an existing home instance is
     * reused with the activities above it cleared, and passes a tab to open.
     */
    @Override
    public void navigateToHome() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("DontShowUpgradePopup", true);
        intent.putExtra("rbtSetSuccess", true);
        // The default is My Tunes, and it is always My Tunes when the screen came from My RBT;
        // otherwise the runtime subclass picks the tab, and any other subclass keeps My Tunes.
        int tab = TabSettings.getMyTunesTab();
        if (!fromMyRbt) {
            if (this instanceof MusicSingleContentFragment) {
                tab = TabSettings.getMusicTab();
            } else if (this instanceof ProfileTuneSingleContentFragment) {
                tab = TabSettings.getProfileTab();
            } else if (this instanceof AzanSingleContentFragment) {
                tab = TabSettings.getAzanTab();
            } else if (this instanceof NameTuneSingContentFragment) {
                tab = TabSettings.getNameTuneTab();
            } else if (this instanceof ShuffleDetailFragment) {
                tab = TabSettings.getShuffleTab();
            }
        }
        intent.putExtra("fromTab", tab);
        startActivity(intent);
    }

    /**
     * Connects the congratulation dialog's buttons: cancel only hides progress, continue also
     * returns home, and the contest banner does nothing.
     */
    private class CongratulationCallback implements CongratulationDialogFragment.CongratulationDialogListener {
        @Override
        public void onCongratulationDialogFragmentClickCancel() {
            showProgress(false);
        }

        @Override
        public void onCongratulationDialogFragmentClickContinue() {
            showProgress(false);
            navigateToHome();
        }

        @Override
        public void onCongratulationDialogFragmentClickContestBanner() {

        }
    }

    /**
     * Gets the message text from the presenter's feature settings, then shows it as a titled
     * dialog or through showError depending on the settings flag; any exception is logged and
     * nothing is shown.
     */
    @Override
    public void showNonSupportedUserMessage(String message) {
        try {
            String errorMessage = presenter.featureSettings.getNonSupportedUserMessage(message);
            if (settings.shouldShowErrorDialogForNonSupportedUser()) {
                showDialog(getActivity().getString(R.string.non_supported_user_error_dialog_title),
                        errorMessage, getActivity().getString(R.string.button_default_ok));
            } else {
                showError(errorMessage);
            }
        } catch (Exception e) {
            Log.e(tag, "showNonSupportedUserMessage: " + e.toString());
        }
    }

    /**
     * Uses the base fragment's search-progress dialog; show(false) dismisses it, and many result
     * paths call this before showing their own dialogs.
     */
    @Override
    public void showProgress(boolean show) {
        if (show) {
            showProgressSearch(getActivity(), false);
        } else {
            dismissProgressSearch();
        }
    }

    @Override
    public void showSnackbar(String message) {
        UiUtils.showSnackbar(getActivity(), rootView, message, true);
    }

    @Override
    public void showDialog(String title, String message, String checkBoxText, String positiveText, String negativeText) {
        UiUtils.showDialogWithTerms(getActivity(), new DialogButtonListener(), title, message, checkBoxText, positiveText, negativeText, null);
    }

    /**
     * Hides progress first. A non-null checkbox text selects the terms-style dialog; otherwise a
     * plain congratulations dialog is shown. Either way the button only dismisses.
     */
    @Override
    public void showCongratsDialog(String title, String message, String checkBoxText, String buttonText) {
        showProgress(false);
        DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        if (checkBoxText != null) {
            UiUtils.showDialogWithTerms(getActivity(), dismissListener, title, message, checkBoxText, buttonText, null, null);
        } else {
            UiUtils.showCongratulationsDialog(getActivity(), dismissListener, title, message, null, buttonText, null, null);
        }
    }

    /**
     * The fragment inflates presenter.getLayoutId() in onCreateView, so the layout is in place
     * already when the presenter names it.
     */
    @Override
    public void setLayout(int layoutId) {
    }

    /**
     * Reveals the pricing block only when the tune is not already active, and requests a new
     * layout in both cases.
     */
    @Override
    public void refreshPricingLayout() {
        if (!presenter.isSetAndActive()) {
            mPricingInfoLayout.setVisibility(View.VISIBLE);
        }
        mPricingInfoLayout.requestLayout();
    }

    @Override
    public void resetCallerViews() {
        // Passing null is allowed because setSpecialCallersSelected reads the DTO only when
        // enabled is true.
        setAllCallersSelected(false);
        setSpecialCallersSelected(false, null);
    }

    @Override
    public void showActiveTuneState() {
        hidePricingInfo();
    }

    /** The base layout has no add-more button; screens that have one override this. */
    @Override
    public void showAddMoreButton(boolean show) {
    }

    /** The base layout has no add (to cart) button; screens that have one override this. */
    @Override
    public void showAddButton(boolean show) {
    }

    /**
     * Enables or disables both caller rows together.
     */
    @Override
    public void setSetButtonEnabled(boolean enabled) {
        callerContainer_all_callers.setEnabled(enabled);
        callerContainer_special.setEnabled(enabled);
    }

    @Override
    public void dismissPopups() {
        hideCoachMark();
    }

    @Override
    public void resetPlayer() {
        // Reuses the STOPPED path, so this also clears pendingSeek and calls onPreviewStopped2.
        updatePlayerStatus(Constants.PlayerStatus.STOPPED, 0);
    }

    /** Home, on the My Tunes tab, where the user manages the tunes set. */
    @Override
    public void openManageTones() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("DontShowUpgradePopup", true);
        intent.putExtra("rbtSetSuccess", true);
        intent.putExtra("fromTab", TabSettings.getMyTunesTab());
        startActivity(intent);
    }

    @Override
    public void setCartUpdated(boolean updated) {
        cartUpdated = updated;
    }

    @Override
    public void closeScreen() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** Longest preview position, in the same units onPreviewProgress reports. */
    private int previewMaxDuration;

    @Override
    public void setPreviewMaxDuration(int duration) {
        previewMaxDuration = duration;
    }

    @Override
    public void showDialogStartProgress() {
        showProgress(true);
    }

    @Override
    public void showDialogEndProgress() {
        showProgress(false);
    }

    /** This screen has no floating action menu. */
    @Override
    public void hideFab(boolean shouldAnimate) {
    }

    @Override
    public void showFabMenu() {
    }

    /** No multi-selection on this screen: leaving it just refreshes the tune. */
    @Override
    public void quitSelectionMode() {
        if (presenter != null) {
            presenter.refreshViews();
        }
    }

    /**
     * Hides progress, then shows a non-cancelable alert that only the OK button closes.
     */
    @Override
    public void showAlert(String message) {
        showProgress(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void setShareVisible(boolean isVisible) {
        if (isVisible) {
            mShareButton.setVisibility(View.VISIBLE);
        } else {
            mShareButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAllCallersText(String text) {
        callerTypeText_all_callers.setText(text);
    }

    /**
     * Both messages go through showError, so they are toasted only while visible and can also
     * trigger the rating dialog after a successful set.
     */
    @Override
    public void showPricingStatus(boolean success) {
        if (success) {
            showError(getString(R.string.pricing_info_not_found));
        } else {
            showError(getString(R.string.fetching_pricing_details));
        }
    }

    @Override
    public void hidePricingInfo() {
        mPricingInfoLayout.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        UiUtils.showMessage(getActivity(), message, true);
    }

    @Override
    public void setDeleteVisible(boolean isVisible) {
        if (isVisible) {
            mDeleteImageButton.setVisibility(View.VISIBLE);
        } else {
            mDeleteImageButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the current screen state to the host activity so it can place the bookmark coach
     * mark. This is skipped while a contact link is pending, so the banner is not overlapped.
     */
    public void notifyCoachMarkAction() {
        if (BaselineApp.getInstance() != null && BaselineApp.getInstance().getContactLinker() == null) {
            // showPromo is true only when the autoplay overlay is not visible.
            boolean showPromo = mCoachMarkLayout.getVisibility() != View.VISIBLE;
            boolean isTuneDetail = presenter instanceof TuneDetailPresenter;
            boolean isDeleteVisible = mDeleteImageButton.getVisibility() == View.VISIBLE;
            boolean isShareVisible = mShareButton.getVisibility() == View.VISIBLE;
            // A TuneDetailPresenter supplies its real pricing-loaded flag; any other presenter
            // reports pricing as loaded. The single-content host also receives the tune.
            if (presenter instanceof TuneDetailPresenter) {
                if (getActivity() instanceof ContentPagerActivity) {
                    ((ContentPagerActivity) getActivity()).showBookmarkCoachmark(((TuneDetailPresenter) presenter).pricingDetailLoaded,
                            showPromo, bitmapLoaded, isTuneDetail, isDeleteVisible, isShareVisible);
                } else if (getActivity() instanceof SingleContentFragmentContainerActivity) {
                    ((SingleContentFragmentContainerActivity) getActivity()).showBookmarkCoachmark(((TuneDetailPresenter) presenter).pricingDetailLoaded,
                            showPromo, bitmapLoaded, isTuneDetail, isDeleteVisible, isShareVisible, ringback);
                }
            } else {
                if (getActivity() instanceof ContentPagerActivity) {
                    ((ContentPagerActivity) getActivity()).showBookmarkCoachmark(true, showPromo, bitmapLoaded, isTuneDetail, isDeleteVisible, isShareVisible);
                } else if (getActivity() instanceof SingleContentFragmentContainerActivity) {
                    ((SingleContentFragmentContainerActivity) getActivity()).showBookmarkCoachmark(true, showPromo, bitmapLoaded, isTuneDetail, isDeleteVisible, isShareVisible, ringback);
                }
            }
        }
    }

    /**
     * Stores the pending flag; nothing in this class reads it back.
     */
    public void setCoachMarkPending(boolean state) {
        this.coachMarkPending = state;
    }

    /**
     * With autoplay both enabled and on, the overlay appears only on a first visit to an eligible
     * screen; otherwise it is hidden and the host's bookmark coach mark is requested 200 ms later.
     * Digital star screens never make that request.
     */
    public void setupCoachMark() {
        if (autoPlayEnabled && autoPlay) {
            // The overlay is shown only if it has not been seen before, the screen did not come
            // from My RBT, a push or a deep link, and it is not a special-callers, digital star,
            // Azan or shuffle screen.
            if (!coachMarkSeen && !fromMyRbt && !(this instanceof SplCallersFragment) && !(this instanceof DigitalStarFragment) && !pushReceived && !(this instanceof AzanSingleContentFragment) && !isFromDeepLink && !(this instanceof ShuffleDetailFragment)) {
                showCoachMark();
                mCoachMarkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logger.error("click layout");
                    }
                });
            } else {
                hideCoachMark();
                if (!(this instanceof DigitalStarFragment)) {
                    // The Handler is bound to the calling thread's looper, so
                    // notifyCoachMarkAction runs on that thread 200 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyCoachMarkAction();
                        }
                    }, 200);
                }
            }
            // While the overlay is showing, the scroll view consumes all touches so the page
            // cannot scroll. Pressing the coach-mark OK button removes this listener.
            if (mCoachMarkLayout.getVisibility() == View.VISIBLE && mNestedScrollView != null) {
                mNestedScrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
            // The overlay's preview icon always starts in the play state.
            mCoachPreviewImageView.setImageResource(R.drawable.ic_play_big);
        } else {
            if (!(this instanceof DigitalStarFragment)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyCoachMarkAction();
                    }
                }, 200);
            }
        }
    }

    /**
     * Clears the app-wide auto-detect flag when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (BaselineApp.getInstance() != null) {
            ((BaselineApp) getActivity().getApplication()).setAutoDetectActive(false);
        }

    }

    /**
     * Tints the indeterminate spinner with the app's progress colour before making it visible.
     */
    @Override
    public void showImageLoading() {
        imageLoadingProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(DeviceUtils.appContext,
                R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
        imageLoadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideImageLoading() {
        imageLoadingProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the contact index with request code 1. onActivityResult reads the chosen contacts back
     * from the "Contact list" extra.
     */
    @Override
    public void openContactPicker() {
        Intent intent = new Intent(DeviceUtils.appContext, IndexTableActivity.class);
        startActivityForResult(intent, 1);
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    public void showBookmarked() {
        bookmarkButton.setImageResource(R.drawable.ic_pre_buy_bookmark_selected);
    }

    /**
     * Runs after onCreateView, so the bound views already exist when the presenter sets up the
     * view.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.setupView();
    }

    /**
     * Dispatches on the request code. 0 is the consent web view, 1 is the contact picker and 2 is
     * the offline charging screen; any result other than RESULT_OK only marks a result as received
     * and hides progress.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BaseSingleContentFragment.logger.error("working activity result");
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                // For an OK result, data must carry a PurchaseResultEvent in rurl_interface. A
                // successful event goes to the presenter; any other event opens an error alert.
                PurchaseResultEvent data_res = (PurchaseResultEvent) data.getSerializableExtra("rurl_interface");
                if (data_res.getResult() == Constants.Result.SUCCESS) {
                    presenter.onConsentResult(data_res);
                } else {
                    showProgress(false);
                    // The alert title is the event's URL when one is present, and falls back to
                    // the generic consent error title otherwise.
                    String message = data_res.getUrl() != null ? data_res.getUrl() : getString(R.string.consent_webview_error_title);
                    String description = getString(R.string.consent_webview_error_message);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(message);
                    builder.setMessage(description);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            } else if (requestCode == 1) {
                HashMap contacts = (HashMap) data.getSerializableExtra("Contact list");
                // The chosen contacts are applied together with lastButtonClick, which was set
                // when the picker was opened.
                presenter.applyCallerSelection(contacts, lastButtonClick);
            } else if (requestCode == 2) {
                String offlineResult = data.getStringExtra("rurl_offline_interface");
                resultReceived = true;
                showProgress(false);

                // Only a case-insensitive "success" continues the tune set; any other value or a
                // missing value just hides progress.
                if (offlineResult != null && offlineResult.equalsIgnoreCase("success")) {
                    OfflineCGSetTuneEvent event = new OfflineCGSetTuneEvent(Constants.Result.SUCCESS);
                    presenter.onOfflineCgSetTune(event);
                }
            }
        } else {
            resultReceived = true;
            showProgress(false);
        }
    }

    /**
     * Takes the host activity as the swipe-state listener. If the cast fails, the error is logged
     * and the field keeps its previous value.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            coachMarkListener = (SwipeStateListener) getActivity();
        } catch (ClassCastException e) {
            logger.error(getActivity().toString()
                    + " must implement onSomeEventListener");
        }
    }

    /**
     * Wired to the bookmark button by ButterKnife's debouncing listener. It toggles the bookmark
     * and stops any preview.
     */
    @OnClick(R.id.btn_bookmark_song)
    public void onBookmarkSongClicked(View view) {
        presenter.toggleBookmark();
        presenter.stopPreview();
    }

    /**
     * Dispatches on view id. Action buttons record lastButtonClick before calling the presenter,
     * because a confirm dialog or the contact picker that opens next reads it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headerContactList:
                lastButtonClick = Constants.ButtonClick.ADD_MORE;
                // A preview that is currently seeking is stopped before the contact picker opens.
                if (MusicPlayBackIntent.pendingSeek) {
                    MusicPlayBackIntent.stop(0, Constants.PreViewType.TRACK);
                }
                openContactPicker();
                if (this instanceof ProfileTuneSingleContentFragment) {
                    Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_add_tune),
                            getString(R.string.category_add_special_caller),
                            getString(R.string.action_add_special_caller),
                            ringback.getTrackName() + " - " + ringback.getID());
                } else if (this instanceof MusicSingleContentFragment) {
                    Configuration.getInstance().doSendGAForEvent(DeviceUtils.appContext.getResources().getString(R.string.screenname_add_spl),
                            DeviceUtils.appContext.getResources().getString(R.string.category_add_special_caller),
                            DeviceUtils.appContext.getResources().getString(R.string.action_add_special_caller),
                            ringback.getTrackName() + " - " + ringback.getID());
                }
                break;
            // Closing the overlay hides it, asks the host for the bookmark coach mark, re-enables
            // scrolling and swiping, and saves the seen flag so that coachMarkSeen is true on the
            // next onCreate.
            case R.id.btnOkCoachMark:
                hideCoachMark();
                notifyCoachMarkAction();
                if (mNestedScrollView != null) {
                    mNestedScrollView.setOnTouchListener(null);
                }
                if (coachMarkListener != null) {
                    coachMarkListener.onSwipeStateChanged(true);
                }
                SharedPrefProvider.getInstance(getActivity()).writeSharedBooleanValue(CoachMarkKeys.autoplay, true);
                break;
            case R.id.back:
                presenter.stopPreview();
                getActivity().onBackPressed();
                break;
            case R.id.img_single_view_share:
                presenter.stopPreview();
                presenter.shareTune();
                break;
            case R.id.imgViewDownloadSong:
                lastButtonClick = Constants.ButtonClick.DOWNLOAD_BTN;
                presenter.onPurchaseClicked();
                break;
            case R.id.callerContainer_all_callers:
                lastButtonClick = Constants.ButtonClick.ALL_CALLERS;
                presenter.onAllCallersClicked();
                break;
            case R.id.callerContainer_special:
                lastButtonClick = Constants.ButtonClick.SPL_CALLERS;
                presenter.onSpecialCallersClicked();
                break;
            case R.id.delete:
                lastButtonClick = Constants.ButtonClick.TRASH_BTN;
                presenter.onDeleteClicked();
                break;
            // Profile-tune screens log the preview under the add-tune screen name; every other
            // screen logs it under the generic preview name. Playback starts afterwards in both
            // cases.
            case R.id.preview:
                if (this instanceof ProfileTuneSingleContentFragment) {
                    Configuration.getInstance().doSendGAForEvent(DeviceUtils.appContext.getResources().getString(R.string.screen_add_tune),
                            getString(R.string.category_profile_tune_preview),
                            getString(R.string.action_profile_tune_preview),
                            ringback.getTrackName() + " - " + ringback.getID());
                } else {
                    Configuration.getInstance().doSendGAForEvent(DeviceUtils.appContext.getResources().getString(R.string.screen_name_preview),
                            getString(R.string.category_preview),
                            getString(R.string.action_preview),
                            ringback.getTrackName() + " - " + ringback.getID());
                }

                presenter.playPreview();
                break;
            default:
                break;
        }
    }

    /**
     * Records the subclass kind in the shared static flags and creates the presenter here, because
     * onCreateView needs its layout id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new AppFeatureFlags();
        isProfileTuneFragment = this instanceof ProfileTuneSingleContentFragment;
        isMusicFragment = this instanceof MusicSingleContentFragment;
        isExtraFragment = this instanceof ShuffleDetailFragment;
        isCallerFragment = this instanceof SplCallersFragment;
        isAzanFragment = this instanceof AzanSingleContentFragment;
        isOfflineFragment = this instanceof DigitalStarFragment;
        presenter = new SingleContentPresenter(this, getActivity());

        autoPlayEnabled = settings.isAutoPlayEnabled();
        if (autoPlayEnabled) {
            // Autoplay is on only when the stored setting equals "TRUE", compared
            // case-insensitively. coachMarkSeen is read only while the feature flag is enabled, so
            // with the flag off it keeps its default of true.
            autoPlay = UserSettingsDataSource.getInstance(getActivity()).getUserSettings("AUTOPLAY_NOTIFICATIONS").getValue().equalsIgnoreCase("TRUE");
            coachMarkSeen = SharedPrefProvider.getInstance(getActivity()).getSharedBoolean(CoachMarkKeys.autoplay, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout comes from the presenter, so the presenter must exist before inflation;
        // ButterKnife then binds against that layout.
        int layoutId = presenter.getLayoutId();
        layoutScaler = ProfileTuneHelper.getInstance();
        rootView = inflater.inflate(layoutId, container, false);

        ButterKnife.setDebug(true);
        ButterKnife.bind(this, rootView);

        // Waits for a layout pass in which the download count can be measured; see
        // DownloadCountLayoutListener.
        downloadCount.getViewTreeObserver().addOnGlobalLayoutListener(new DownloadCountLayoutListener());

        if (getActivity().getIntent() != null) {
            fromMyRbt = getActivity().getIntent().getBooleanExtra("from_my_rbt", false);
            // Only the presence of these extras matters, not their values.
            pushReceived = getActivity().getIntent().hasExtra("push_received");
            isFromDeepLink = getActivity().getIntent().hasExtra("is_from_deep_link");

            // getArguments must be non-null here, or this throws.
            forceLoadPricing = getArguments().getBoolean("force_load_pricing", false);

        }
        logger.error("heignt " + mImagePreviewLayout.getHeight() + " " + mCoachMarkPreviewlayout.getHeight());
        rootView.setEnabled(false);
        return rootView;
    }

    /**
     * EventBus delivers ContactEvent on the main thread; only the fragment currently visible
     * passes it to the presenter, so hidden pages ignore it.
     */
    @Subscribe
    public void onEventMainThread(ContactEvent event) {
        logger.error("this is called");
        if (isVisibleToUser) {
            presenter.onSingleContentVisible(event);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        logger.error("onpause called");

    }


    /**
     * Blurs a bitmap off the main thread and puts the result into the main image view when it
     * finishes.
     */
    private class BlurImageTask extends AsyncTask<Void, Void, Bitmap> {
        Bitmap sourceBitmap = null;

        public BlurImageTask(Bitmap image) {
            sourceBitmap = image;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // The two arguments are passed to BitmapBlurUtils as they stand; the source bitmap is
            // not changed here.
            return BitmapBlurUtils.blur(sourceBitmap, 2.0F, 25);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            mMainImageView.setImageBitmap(result);
        }
    }

    /**
     * After the OTP flow sets exitAppOnFinish, the next resume hides progress, marks auto-detect
     * ready, may show the offer dialog, refreshes the subscription state and views, and posts a
     * SUCCESS ResultEvent. The flag is cleared so this happens once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AutoReadOtpFragment.exitAppOnFinish) {
            showProgress(false);
            BaselineApp.isAutoDetectReady = true;
            AutoReadOtpFragment.exitAppOnFinish = false;
            showOffersDialog();
            presenter.checkSubscriptionAndSet();
            presenter.refreshViews();
            EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void showNotBookmarked() {
        bookmarkButton.setImageResource(R.drawable.ic_pre_buy_bookmark_normal);
    }

    /**
     * Plays the scale-in animation on the bookmark icon and switches it to the selected image;
     * onBookmarkRemoved does the same with the normal image.
     */
    @Override
    public void onBookmarkAdded() {
        Animation scaleUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bookmark_icon_scale_in_animation);
        bookmarkButton.setAnimation(scaleUpAnimation);
        showBookmarked();
    }

    @Override
    public void onBookmarkRemoved() {
        Animation scaleUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bookmark_icon_scale_in_animation);
        bookmarkButton.setAnimation(scaleUpAnimation);
        showNotBookmarked();
    }

    @Override
    public void hideBookmark() {
        bookmarkButton.setVisibility(View.GONE);
    }

    /**
     * This can be called before onCreate, so presenter and ringback are null-checked. Hiding a
     * page stops a seeking preview and calls the presenter's onBackPressed; showing it may start
     * autoplay.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (ringback != null) {
            logger.logDebug("ringback id = " + ringback.getID() + " - " + visible);
        } else {
            logger.logDebug("ringback id = null" + visible);
        }
        isVisibleToUser = visible;
        if (!visible) {
            if (MusicPlayBackIntent.pendingSeek) {
                MusicPlayBackIntent.stop(0, Constants.PreViewType.TRACK);
                onPreviewCleanup();
            }
            if (presenter != null)
                presenter.onBackPressed();
        } else {
            // Autoplay on becoming visible skips special-callers, Azan and digital star screens,
            // screens from My RBT or a push, and tunes not yet loaded.
            if (autoPlay && !MusicPlayBackIntent.pendingSeek && !fromMyRbt && !(this instanceof SplCallersFragment) && !pushReceived && !(this instanceof AzanSingleContentFragment) && !(this instanceof DigitalStarFragment) && presenter != null && ringback != null && ringback.getID() != null) {
                presenter.playPreview();

                logger.error("preview play set visible hint ");
            }
        }
    }

    @Override
    public void showBookmark() {
        bookmarkButton.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the configured price text into the disclaimerText_tef view, provided each config
     * level exists and the text contains a newline that yields more than one line.
     */
    @Override
    public void updateTefDisclaimer() {
        if (rootView != null) {
            disclaimerTefText = (CustomTextView) rootView.findViewById(R.id.disclaimerText_tef);
            PreBuyScreenDto preBuyScreenDto = null;
            if (BaselineApp.getInstance() != null) {
                preBuyScreenDto = BaselineApp.getInstance().getAppConfig().getPreBuyScreenDto();
            }

            if (preBuyScreenDto != null) {
                if (preBuyScreenDto.getGetTefSpainConfig() != null) {
                    if (preBuyScreenDto.getGetTefSpainConfig().getGetTefSpainMusic() != null) {
                        if (preBuyScreenDto.getGetTefSpainConfig().getGetTefSpainMusic().getGetTefSpainMusicPrice() != null) {
                            String tefSpainContent = preBuyScreenDto.getGetTefSpainConfig().getGetTefSpainMusic().getGetTefSpainMusicPrice().getPrice();
                            if (tefSpainContent != null) {
                                // The rejoin keeps inner lines and drops trailing newlines. "a\nb"
                                // stays "a\nb" and is shown; "a\n" splits into one line and is not
                                // shown; text with no newline is never shown.
                                if (tefSpainContent.contains("\n")) {
                                    String[] lines = tefSpainContent.split("\n");
                                    if (lines.length > 1) {
                                        tefSpainContent = "";
                                        for (int i = 0; i < lines.length; i++) {
                                            if (i != lines.length - 1) {
                                                tefSpainContent += lines[i] + "\n";
                                            } else {
                                                tefSpainContent += lines[i];
                                            }
                                        }
                                        if (!tefSpainContent.isEmpty()) {
                                            disclaimerTefText.setText(tefSpainContent);
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * When a contact link is pending, shows the banner naming the contact and its first phone
     * number. Confirm either just closes the banner when the tune is already set for that caller,
     * or sets the tune for that caller as a special caller; otherwise the banner is hidden.
     */
    @Override
    public void showContactLinkBanner() {
        ContactLinkHolder holder = null;
        if (BaselineApp.getInstance() != null) {
            holder = BaselineApp.getInstance().getContactLinker();
        }
        if (holder != null) {
            presenter.setRingbackSetByUser(true);
            contactLinkBanner.setVisibility(View.VISIBLE);

            final ContactLinkHolder contactLinkHolder = holder;
            // The link must have at least one phone number, and ringback must already be set,
            // because its id is parsed as a long below.
            String contact = contactLinkHolder.getLink().getName() + " (" + contactLinkHolder.getLink().getPhones().get(0) + ")";
            contactLinkBannerContact.setText(contact);

            // A null app instance is treated the same as a tune already set for that caller.
            if (BaselineApp.getInstance() == null || BaselineApp.getInstance().getUserRbtToneList().isSongSetForCaller(Long.parseLong(ringback.getID()),
                    ContactLinkUtils.normalizeNumber(contactLinkHolder.getLink().getPhones().get(0)))) {
                contactLinkBannerInfo.setText(getString(R.string.contact_link_floater_tune_set));
                contactLinkBannerConfirmBtn.setText("OK");
                contactLinkBannerConfirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideContactLinkBanner();
                    }
                });
                contactLinkBannerCancelBtn.setVisibility(View.GONE);
            } else {
                contactLinkBannerConfirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.stopPreview();
                        hideContactLinkBanner();
                        HashMap<String, String> number = new HashMap<>();
                        // The caller is keyed by the last ten digits of the phone number, and
                        // pendingClick is set before the selection is applied.
                        number.put(ContactLinkUtils.lastTenDigits(contactLinkHolder.getLink().getPhones().get(0)), contactLinkHolder.getLink().getName());
                        presenter.pendingClick = Constants.ButtonClick.SPL_CALLERS;
                        presenter.applyCallerSelection(number, Constants.ButtonClick.SPL_CALLERS);
                    }
                });

                contactLinkBannerCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Configuration.getInstance().doSendGAForEvent(getString(R.string.ga_screen_contact_link_navigation),
                                getString(R.string.ga_category_contact_link_navigation),
                                getString(R.string.ga_action_contact_banner_close),
                                getString(R.string.ga_label_contact_banner_cancel));
                        hideContactLinkBanner();
                    }
                });
            }

            contactLinkBannerCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Configuration.getInstance().doSendGAForEvent(getString(R.string.ga_screen_contact_link_navigation),
                            getString(R.string.ga_category_contact_link_navigation),
                            getString(R.string.ga_action_contact_banner_close),
                            getString(R.string.ga_label_contact_banner_purchase_screen_close));
                    hideContactLinkBanner();
                }
            });
        } else {
            contactLinkBanner.setVisibility(View.GONE);
        }
    }

    /**
     * The contact linker is cleared before notifyCoachMarkAction runs, because that method returns
     * early while a linker is present.
     */
    @Override
    public void hideContactLinkBanner() {
        contactLinkBanner.setVisibility(View.GONE);
        if (BaselineApp.getInstance() != null) {
            BaselineApp.getInstance().setContactLinker(null);
        }
        if (!(this instanceof DigitalStarFragment))
            notifyCoachMarkAction();
    }

    /**
     * Keeps firing on every layout until ringback has a non-empty download count. It then removes
     * itself and reports the count view's on-screen top coordinate to the host activity.
     */
    private class DownloadCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        @SuppressWarnings("deprecation")
        public void onGlobalLayout() {
            if (ringback != null && ringback.getDisplayDownloadCount() != null && !ringback.getDisplayDownloadCount().isEmpty()) {
                // removeOnGlobalLayoutListener exists from Jelly Bean onward; older versions use
                // the deprecated method name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    downloadCount.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    downloadCount.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int[] location = new int[2];
                downloadCount.getLocationOnScreen(location);

                // A ContentPagerActivity receives the y coordinate only while its pendingFlag is
                // false; a SingleContentFragmentContainerActivity always receives it.
                if (getActivity() instanceof ContentPagerActivity && !((ContentPagerActivity) getActivity()).pendingFlag) {
                    ((ContentPagerActivity) getActivity()).setCoachmarkWidth(location[1]);
                } else if (getActivity() instanceof SingleContentFragmentContainerActivity) {
                    ((SingleContentFragmentContainerActivity) getActivity()).setCoachmarkHeight(location[1]);
                }
            }
        }
    }
}
