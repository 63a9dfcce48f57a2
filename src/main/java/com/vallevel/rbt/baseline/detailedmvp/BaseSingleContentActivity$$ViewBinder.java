package com.vallevel.rbt.baseline.detailedmvp;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.airtelin.hellotunes.R;

/**
 * ButterKnife 7 binder for BaseSingleContentActivity (the same views as the detail fragment's layout).
 */
public class BaseSingleContentActivity$$ViewBinder<T extends BaseSingleContentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.containerPricingInfoProgress, "field 'pricingInfoContainer'");
        target.pricingInfoContainer = finder.castView(view, R.id.containerPricingInfoProgress, "field 'pricingInfoContainer'");
        view = finder.findRequiredView(source, R.id.pricingInfoLayout, "field 'mPricingInfoLayout'");
        target.mPricingInfoLayout = finder.castView(view, R.id.pricingInfoLayout, "field 'mPricingInfoLayout'");
        view = finder.findRequiredView(source, R.id.disclaimerTextLayout, "field 'mDisclaimerTextLayout'");
        target.mDisclaimerTextLayout = finder.castView(view, R.id.disclaimerTextLayout, "field 'mDisclaimerTextLayout'");
        view = finder.findRequiredView(source, R.id.callerContainer_all_callers, "field 'callerContainer_all_callers'");
        target.callerContainer_all_callers = finder.castView(view, R.id.callerContainer_all_callers, "field 'callerContainer_all_callers'");
        view = finder.findRequiredView(source, R.id.callerContainer_special, "field 'callerContainer_special'");
        target.callerContainer_special = finder.castView(view, R.id.callerContainer_special, "field 'callerContainer_special'");
        view = finder.findRequiredView(source, R.id.banner_layout, "field 'mImagePreviewLayout'");
        target.mImagePreviewLayout = finder.castView(view, R.id.banner_layout, "field 'mImagePreviewLayout'");
        view = finder.findRequiredView(source, R.id.verticalLine, "field 'divider'");
        target.divider = view;
        view = finder.findRequiredView(source, R.id.listviewCallerList, "field 'mCallerListView'");
        target.mCallerListView = finder.castView(view, R.id.listviewCallerList, "field 'mCallerListView'");
        view = finder.findRequiredView(source, R.id.back, "field 'mBackImageView'");
        target.mBackImageView = finder.castView(view, R.id.back, "field 'mBackImageView'");
        view = finder.findRequiredView(source, R.id.preview, "field 'mPreviewImageView'");
        target.mPreviewImageView = finder.castView(view, R.id.preview, "field 'mPreviewImageView'");
        view = finder.findRequiredView(source, R.id.img_bg, "field 'mMainImageView'");
        target.mMainImageView = finder.castView(view, R.id.img_bg, "field 'mMainImageView'");
        view = finder.findRequiredView(source, R.id.single_content_title, "field 'mSingleContentTitleTextView'");
        target.mSingleContentTitleTextView = finder.castView(view, R.id.single_content_title, "field 'mSingleContentTitleTextView'");
        view = finder.findRequiredView(source, R.id.single_content_sub_title, "field 'mSingleContentSubTitle'");
        target.mSingleContentSubTitle = finder.castView(view, R.id.single_content_sub_title, "field 'mSingleContentSubTitle'");
        view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
        target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
        view = finder.findRequiredView(source, R.id.pricingInfoProgressBar, "field 'pricingInfoProgressBar'");
        target.pricingInfoProgressBar = finder.castView(view, R.id.pricingInfoProgressBar, "field 'pricingInfoProgressBar'");
        view = finder.findRequiredView(source, R.id.disclaimerText, "field 'mDisclaimerTextView'");
        target.mDisclaimerTextView = finder.castView(view, R.id.disclaimerText, "field 'mDisclaimerTextView'");
        view = finder.findRequiredView(source, R.id.progressBarImageloading, "field 'imageLoadingProgress'");
        target.imageLoadingProgress = finder.castView(view, R.id.progressBarImageloading, "field 'imageLoadingProgress'");
        view = finder.findRequiredView(source, R.id.imgViewDownloadSong, "field 'downloadSongToLibrary'");
        target.downloadSongToLibrary = finder.castView(view, R.id.imgViewDownloadSong, "field 'downloadSongToLibrary'");
        view = finder.findRequiredView(source, R.id.pw_spinner, "field 'mProgressWheelIndicator'");
        target.mProgressWheelIndicator = finder.castView(view, R.id.pw_spinner, "field 'mProgressWheelIndicator'");
        view = finder.findRequiredView(source, R.id.delete, "field 'mDeleteImageButton'");
        target.mDeleteImageButton = finder.castView(view, R.id.delete, "field 'mDeleteImageButton'");
        view = finder.findRequiredView(source, R.id.img_single_view_share, "field 'mShareButton'");
        target.mShareButton = finder.castView(view, R.id.img_single_view_share, "field 'mShareButton'");
        view = finder.findRequiredView(source, R.id.verticalLine_all_callers, "field 'verticalLine_all_callers'");
        target.verticalLine_all_callers = view;
        view = finder.findRequiredView(source, R.id.callerTypeText_all_callers, "field 'callerTypeText_all_callers'");
        target.callerTypeText_all_callers = finder.castView(view, R.id.callerTypeText_all_callers, "field 'callerTypeText_all_callers'");
        view = finder.findRequiredView(source, R.id.caller_type_all_callers, "field 'caller_type_all_callers'");
        target.caller_type_all_callers = finder.castView(view, R.id.caller_type_all_callers, "field 'caller_type_all_callers'");
        view = finder.findRequiredView(source, R.id.rbt_active_all_callers, "field 'rbt_active_all_callers'");
        target.rbt_active_all_callers = finder.castView(view, R.id.rbt_active_all_callers, "field 'rbt_active_all_callers'");
        view = finder.findRequiredView(source, R.id.callerTypeText, "field 'callerTypeText'");
        target.callerTypeText = finder.castView(view, R.id.callerTypeText, "field 'callerTypeText'");
        view = finder.findRequiredView(source, R.id.caller_type, "field 'caller_type'");
        target.caller_type = finder.castView(view, R.id.caller_type, "field 'caller_type'");
        view = finder.findRequiredView(source, R.id.rbt_active, "field 'rbt_active'");
        target.rbt_active = finder.castView(view, R.id.rbt_active, "field 'rbt_active'");
        view = finder.findRequiredView(source, R.id.coachmark_layout, "field 'mCoachMarkLayout'");
        target.mCoachMarkLayout = finder.castView(view, R.id.coachmark_layout, "field 'mCoachMarkLayout'");
        // These optional lookups pass a null description, so an absent view just leaves the field
        // null.
        view = finder.findOptionalView(source, R.id.single_view_layout, null);
        target.mSingleViewLayout = finder.castView(view, R.id.single_view_layout, "field 'mSingleViewLayout'");
        view = finder.findRequiredView(source, R.id.coach_mark_pw_spinner, "field 'mCoachMarkProgressWheelIndicator'");
        target.mCoachMarkProgressWheelIndicator = finder.castView(view, R.id.coach_mark_pw_spinner, "field 'mCoachMarkProgressWheelIndicator'");
        view = finder.findRequiredView(source, R.id.coach_preview, "field 'mCoachPreviewImageView'");
        target.mCoachPreviewImageView = finder.castView(view, R.id.coach_preview, "field 'mCoachPreviewImageView'");
        view = finder.findRequiredView(source, R.id.btnOkCoachMark, "field 'mBtnOkCoachMark'");
        target.mBtnOkCoachMark = finder.castView(view, R.id.btnOkCoachMark, "field 'mBtnOkCoachMark'");
        view = finder.findRequiredView(source, R.id.coach_mark_preview_layout, "field 'mCoachMarkPreviewlayout'");
        target.mCoachMarkPreviewlayout = finder.castView(view, R.id.coach_mark_preview_layout, "field 'mCoachMarkPreviewlayout'");
        view = finder.findOptionalView(source, R.id.scroll_view_music_single_content_fragment, null);
        target.mNestedScrollView = finder.castView(view, R.id.scroll_view_music_single_content_fragment, "field 'mNestedScrollView'");
        view = finder.findOptionalView(source, R.id.text_download_count, null);
        target.downloadCount = finder.castView(view, R.id.text_download_count, "field 'downloadCount'");
        // The bookmark button gets both its field and its click handler here.
        // DebouncingOnClickListener drops rapid repeated clicks, so toggleBookmark is not
        // triggered twice by a double tap.
        view = finder.findRequiredView(source, R.id.btn_bookmark_song, "field 'bookmarkButton' and method 'onBookmarkSongClicked'");
        target.bookmarkButton = finder.castView(view, R.id.btn_bookmark_song, "field 'bookmarkButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBookmarkSongClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.relative_contact_link_single_content_banner_base, "field 'contactLinkBanner'");
        target.contactLinkBanner = finder.castView(view, R.id.relative_contact_link_single_content_banner_base, "field 'contactLinkBanner'");
        view = finder.findRequiredView(source, R.id.txt_contact_link_single_content_info, "field 'contactLinkBannerInfo'");
        target.contactLinkBannerInfo = finder.castView(view, R.id.txt_contact_link_single_content_info, "field 'contactLinkBannerInfo'");
        view = finder.findRequiredView(source, R.id.txt_contact_link_single_content_contact, "field 'contactLinkBannerContact'");
        target.contactLinkBannerContact = finder.castView(view, R.id.txt_contact_link_single_content_contact, "field 'contactLinkBannerContact'");
        view = finder.findRequiredView(source, R.id.txt_contact_link_single_content_cancel, "field 'contactLinkBannerCancelBtn'");
        target.contactLinkBannerCancelBtn = finder.castView(view, R.id.txt_contact_link_single_content_cancel, "field 'contactLinkBannerCancelBtn'");
        view = finder.findRequiredView(source, R.id.txt_contact_link_single_content_confirm, "field 'contactLinkBannerConfirmBtn'");
        target.contactLinkBannerConfirmBtn = finder.castView(view, R.id.txt_contact_link_single_content_confirm, "field 'contactLinkBannerConfirmBtn'");
        view = finder.findRequiredView(source, R.id.btnContactLinkCloseButton, "field 'contactLinkBannerCloseBtn'");
        target.contactLinkBannerCloseBtn = finder.castView(view, R.id.btnContactLinkCloseButton, "field 'contactLinkBannerCloseBtn'");
        view = finder.findOptionalView(source, R.id.multiple_pricing, null);
        target.multiplePricingLayout = finder.castView(view, R.id.multiple_pricing, "field 'multiplePricingLayout'");
        // String resources are resolved once at bind time, so all_callers and special_callers do
        // not follow later locale changes until the fragment is bound again.
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        target.all_callers = res.getString(R.string.all_callers);
        target.special_callers = res.getString(R.string.special_callers);
    }

    /**
     * Clears every view field so that detached views are not kept alive. String fields are left
     * set, and after this call any method that touches views would throw.
     */
    @Override
    public void unbind(final T target) {
        target.pricingInfoContainer = null;
        target.mPricingInfoLayout = null;
        target.mDisclaimerTextLayout = null;
        target.callerContainer_all_callers = null;
        target.callerContainer_special = null;
        target.mImagePreviewLayout = null;
        target.divider = null;
        target.mCallerListView = null;
        target.mBackImageView = null;
        target.mPreviewImageView = null;
        target.mMainImageView = null;
        target.mSingleContentTitleTextView = null;
        target.mSingleContentSubTitle = null;
        target.mImageView = null;
        target.pricingInfoProgressBar = null;
        target.mDisclaimerTextView = null;
        target.imageLoadingProgress = null;
        target.downloadSongToLibrary = null;
        target.mProgressWheelIndicator = null;
        target.mDeleteImageButton = null;
        target.mShareButton = null;
        target.verticalLine_all_callers = null;
        target.callerTypeText_all_callers = null;
        target.caller_type_all_callers = null;
        target.rbt_active_all_callers = null;
        target.callerTypeText = null;
        target.caller_type = null;
        target.rbt_active = null;
        target.mCoachMarkLayout = null;
        target.mSingleViewLayout = null;
        target.mCoachMarkProgressWheelIndicator = null;
        target.mCoachPreviewImageView = null;
        target.mBtnOkCoachMark = null;
        target.mCoachMarkPreviewlayout = null;
        target.mNestedScrollView = null;
        target.downloadCount = null;
        target.bookmarkButton = null;
        target.contactLinkBanner = null;
        target.contactLinkBannerInfo = null;
        target.contactLinkBannerContact = null;
        target.contactLinkBannerCancelBtn = null;
        target.contactLinkBannerConfirmBtn = null;
        target.contactLinkBannerCloseBtn = null;
        target.multiplePricingLayout = null;
    }
}
