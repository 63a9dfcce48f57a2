/*
 * Connects HomeActivity's view fields to views in its layout by id, and clears them again. bind
 * first lets the BaseRadioActivity binder fill the inherited fields. It then looks up each view
 * here, casts it to the field's type and stores it on the target. One close button also gets a
 * click listener that forwards to the activity. unbind runs the parent's unbind and then nulls
 * every field this class set, so when a view is added or removed, both methods must change
 * together.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.audioplayer.BaseRadioActivity$$ViewBinder;
import com.vallevel.rbt.baseline.coachmarks.fragments.CircleOverlayView;

/**
 * The type bound lets bind and unbind write HomeActivity fields directly; because this class is in
 * the same package, those fields must be at least package-visible.
 */
public class HomeActivity$$ViewBinder<T extends com.vallevel.rbt.baseline.ui.activities.HomeActivity>
		extends
		BaseRadioActivity$$ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder,
                     final T target, Object source) {
		// Parent bindings run first, so inherited fields are filled before this class adds its
		// own.
		super.bind(finder, target, source);

		View view;
		// findRequiredView throws if the id is absent from source, and the quoted text names the
		// field in the error message. castView likewise reports that field name if the view has a
		// different type.
		view = finder.findRequiredView(source, R.id.footer, "field 'footerTNC'");
		target.footerTNC = (ViewGroup) finder.castView(view, R.id.footer, "field 'footerTNC'");
		view = finder.findRequiredView(source, R.id.cicleOverlay, "field 'circleOverlayView'");
		target.circleOverlayView = (CircleOverlayView) finder.castView(view, R.id.cicleOverlay, "field 'circleOverlayView'");
		// This run of lookups fills the fields named for the download-count coach mark: its
		// layout, OK buttons, texts and arrow images, in plain and "up" variants.
		view = finder.findRequiredView(source, R.id.relative_home_coachmark_download_count, "field 'downloadCountCoachmarkLayout'");
		target.downloadCountCoachmarkLayout = (RelativeLayout) finder.castView(view, R.id.relative_home_coachmark_download_count, "field 'downloadCountCoachmarkLayout'");
		view = finder.findRequiredView(source, R.id.btn_ok_coachmark_download_count, "field 'OkButtonDownloadCountCoachMark'");
		target.OkButtonDownloadCountCoachMark = (Button) finder.castView(view, R.id.btn_ok_coachmark_download_count, "field 'OkButtonDownloadCountCoachMark'");
		view = finder.findRequiredView(source, R.id.txt_home_coachmark_download_count, "field 'downloadCountCoachMarkText'");
		target.downloadCountCoachMarkText = (TextView) finder.castView(view, R.id.txt_home_coachmark_download_count, "field 'downloadCountCoachMarkText'");
		view = finder.findRequiredView(source, R.id.img_download_count_coachmark_arrow, "field 'coachmarkArrow1'");
		target.coachmarkArrow1 = (ImageView) finder.castView(view, R.id.img_download_count_coachmark_arrow, "field 'coachmarkArrow1'");
		view = finder.findRequiredView(source, R.id.img_download_count_coachmark_arrow2, "field 'coachmarkArrow2'");
		target.coachmarkArrow2 = (ImageView) finder.castView(view, R.id.img_download_count_coachmark_arrow2, "field 'coachmarkArrow2'");
		view = finder.findRequiredView(source, R.id.img_download_count_coachmark_arrow_up, "field 'coachmarkArrowUp1'");
		target.coachmarkArrowUp1 = (ImageView) finder.castView(view, R.id.img_download_count_coachmark_arrow_up, "field 'coachmarkArrowUp1'");
		view = finder.findRequiredView(source, R.id.img_download_count_coachmark_arrow_up2, "field 'coachmarkArrowUp2'");
		target.coachmarkArrowUp2 = (ImageView) finder.castView(view, R.id.img_download_count_coachmark_arrow_up2, "field 'coachmarkArrowUp2'");
		view = finder.findRequiredView(source, R.id.view_downloadcount_coachmark_top_space, "field 'coachmarkTopSace'");
		// The field is a plain View, so no castView step is needed.
		target.coachmarkTopSace = (View) view;
		view = finder.findRequiredView(source, R.id.btn_ok_coachmark_download_count_up, "field 'OkButtonDownloadCountCoachMarkUp'");
		target.OkButtonDownloadCountCoachMarkUp = (Button) finder.castView(view, R.id.btn_ok_coachmark_download_count_up, "field 'OkButtonDownloadCountCoachMarkUp'");
		view = finder.findRequiredView(source, R.id.txt_home_coachmark_download_count_up, "field 'downloadCountCoachMarkTextUp'");
		target.downloadCountCoachMarkTextUp = (TextView) finder.castView(view, R.id.txt_home_coachmark_download_count_up, "field 'downloadCountCoachMarkTextUp'");
		view = finder.findRequiredView(source, R.id.layoutContactLinkHomeBanner, "field 'contactLinkingBannerLayout'");
		target.contactLinkingBannerLayout = (ViewGroup) finder.castView(view, R.id.layoutContactLinkHomeBanner, "field 'contactLinkingBannerLayout'");
		// The description names both the field and the handler method, since this view also gets a
		// click binding.
		view = finder.findRequiredView(source, R.id.btnContactLinkCloseButton, "field 'contactLinkingBannerCloseBtn' and method 'onContactLinkCloseButtonClicked'");
		target.contactLinkingBannerCloseBtn = (ImageButton) finder.castView(view, R.id.btnContactLinkCloseButton, "field 'contactLinkingBannerCloseBtn'");
		// ButterKnife's debouncing listener drops a rapid repeated click and passes the rest to
		// onContactLinkCloseButtonClicked with the clicked view.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onContactLinkCloseButtonClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.txtContactNameHomeBanner, "field 'contactLinkingContactName'");
		target.contactLinkingContactName = (CustomTextView) finder.castView(view, R.id.txtContactNameHomeBanner, "field 'contactLinkingContactName'");
		view = finder.findRequiredView(source, R.id.lblContactLinkLabelHomeBanner, "field 'contactLinkBannerTitle'");
		target.contactLinkBannerTitle = (TextView) finder.castView(view, R.id.lblContactLinkLabelHomeBanner, "field 'contactLinkBannerTitle'");
		// The bottom header layout is bound on its own, between the contact banner fields and the
		// add-to-cart group.
		view = finder.findRequiredView(source, R.id.bottomHeaderLayout, "field 'mBottomHeaderLayout'");
		target.mBottomHeaderLayout = (RelativeLayout) finder.castView(view, R.id.bottomHeaderLayout, "field 'mBottomHeaderLayout'");
		// Fields named for the add-to-cart coach mark follow, with their own OK button, text,
		// arrows and overlay.
		view = finder.findRequiredView(source, R.id.btn_ok_coachmark_addtocart, "field 'OkButtonAddToCartCoachMarkUp'");
		target.OkButtonAddToCartCoachMarkUp = (Button) finder.castView(view, R.id.btn_ok_coachmark_addtocart, "field 'OkButtonAddToCartCoachMarkUp'");
		view = finder.findRequiredView(source, R.id.txt_addtocart_coachmark_download_count_up, "field 'addToCartCoachMarkText'");
		target.addToCartCoachMarkText = (TextView) finder.castView(view, R.id.txt_addtocart_coachmark_download_count_up, "field 'addToCartCoachMarkText'");
		view = finder.findRequiredView(source, R.id.img_addtocart_coachmark_arrow_up, "field 'addTocartImgArrow'");
		target.addTocartImgArrow = (ImageView) finder.castView(view, R.id.img_addtocart_coachmark_arrow_up, "field 'addTocartImgArrow'");
		view = finder.findRequiredView(source, R.id.cicleOverlayAddToCart, "field 'circleOverlayViewAddToCart'");
		target.circleOverlayViewAddToCart = (CircleOverlayView) finder.castView(view, R.id.cicleOverlayAddToCart, "field 'circleOverlayViewAddToCart'");
		view = finder.findRequiredView(source, R.id.img_addtocart_coachmark_arrow_up2, "field 'coachmarkAddToCartArrow'");
		target.coachmarkAddToCartArrow = (ImageView) finder.castView(view, R.id.img_addtocart_coachmark_arrow_up2, "field 'coachmarkAddToCartArrow'");
		// Two FrameLayouts named for the downward and upward coach marks.
		view = finder.findRequiredView(source, R.id.coach_mark_downwards, "field 'coachMarkDownwards'");
		target.coachMarkDownwards = (FrameLayout) finder.castView(view, R.id.coach_mark_downwards, "field 'coachMarkDownwards'");
		view = finder.findRequiredView(source, R.id.coach_mark_up, "field 'coachMarkUpwards'");
		target.coachMarkUpwards = (FrameLayout) finder.castView(view, R.id.coach_mark_up, "field 'coachMarkUpwards'");
		view = finder.findRequiredView(source, R.id.addtocart_coachmark, "field 'addTocartCoachMark'");
		target.addTocartCoachMark = (RelativeLayout) finder.castView(view, R.id.addtocart_coachmark, "field 'addTocartCoachMark'");
		// Last field bound; any new binding added here needs a matching null assignment in unbind.
		view = finder.findRequiredView(source, R.id.contest_footer_layout, "field 'contestFooterLayout'");
		target.contestFooterLayout = (RelativeLayout) finder.castView(view, R.id.contest_footer_layout, "field 'contestFooterLayout'");
	}

	@Override
	public void unbind(T target) {
		// The parent clears the inherited fields first, mirroring the order used in bind.
		super.unbind(target);

		// Nulling each reference drops the activity's hold on these views after unbinding. The
		// click listener set in bind stays on the close button's view and is not removed here.
		target.footerTNC = null;
		target.circleOverlayView = null;
		target.downloadCountCoachmarkLayout = null;
		target.OkButtonDownloadCountCoachMark = null;
		target.downloadCountCoachMarkText = null;
		target.coachmarkArrow1 = null;
		target.coachmarkArrow2 = null;
		target.coachmarkArrowUp1 = null;
		target.coachmarkArrowUp2 = null;
		target.coachmarkTopSace = null;
		target.OkButtonDownloadCountCoachMarkUp = null;
		target.downloadCountCoachMarkTextUp = null;
		target.contactLinkingBannerLayout = null;
		target.contactLinkingBannerCloseBtn = null;
		target.contactLinkingContactName = null;
		target.contactLinkBannerTitle = null;
		target.mBottomHeaderLayout = null;
		target.OkButtonAddToCartCoachMarkUp = null;
		target.addToCartCoachMarkText = null;
		target.addTocartImgArrow = null;
		target.circleOverlayViewAddToCart = null;
		target.coachmarkAddToCartArrow = null;
		target.coachMarkDownwards = null;
		target.coachMarkUpwards = null;
		target.addTocartCoachMark = null;
		target.contestFooterLayout = null;
	}
}
