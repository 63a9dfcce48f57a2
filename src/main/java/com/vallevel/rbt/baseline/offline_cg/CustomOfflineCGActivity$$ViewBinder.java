/*
 * Binds the activity's layout views into its fields and wires four buttons to its click handlers
 * through ButterKnife's Finder. bind looks up each id in the given source, casts the view to the
 * field's type, and attaches a DebouncingOnClickListener to the yes, no, ok and close buttons that
 * calls clickOnYes, clickOnNo, clickOnOK or clickOnClose on the target. unbind only nulls the same
 * fields and leaves the listeners on the views, so bind must run before any field is used and
 * unbind only after the views are no longer needed.
 */
package com.vallevel.rbt.baseline.offline_cg;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomTextView;

public class CustomOfflineCGActivity$$ViewBinder<T extends CustomOfflineCGActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails on a missing id instead of returning null, so every field below is
   * non-null once bind returns; the description string is what the failure message names.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mCustomBtnsLayout = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.custom_cg_btns, "field 'mCustomBtnsLayout'"), R.id.custom_cg_btns, "field 'mCustomBtnsLayout'"));
    target.mCGVerificationFailed = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.cg_verification_failed, "field 'mCGVerificationFailed'"), R.id.cg_verification_failed, "field 'mCGVerificationFailed'"));
    target.mCGVerifying = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.cg_verifying, "field 'mCGVerifying'"), R.id.cg_verifying, "field 'mCGVerifying'"));
    target.mProgressLayout = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_progress, "field 'mProgressLayout'"), R.id.layout_progress, "field 'mProgressLayout'"));
    // The button is looked up once and the same view both fills the field and gets the listener,
    // so the description names both the field and the method.
    View view = (View) finder.findRequiredView(source, R.id.yes_btn, "field 'mYesBtn' and method 'clickOnYes'");
    target.mYesBtn = ((Button) finder.castView(view, R.id.yes_btn, "field 'mYesBtn'"));
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the current click
    // has been handled, so a double tap calls clickOnYes once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOnYes();
      }
    });
    target.mTitleText = ((CustomTextView) finder.castView((View) finder.findRequiredView(source, R.id.title_text, "field 'mTitleText'"), R.id.title_text, "field 'mTitleText'"));
    target.mVerificationFailedText = ((CustomTextView) finder.castView((View) finder.findRequiredView(source, R.id.verification_failed_text, "field 'mVerificationFailedText'"), R.id.verification_failed_text, "field 'mVerificationFailedText'"));
    // view is reused for each button that needs both a field and a click handler.
    view = (View) finder.findRequiredView(source, R.id.no_btn, "field 'mNoBtn' and method 'clickOnNo'");
    target.mNoBtn = ((Button) finder.castView(view, R.id.no_btn, "field 'mNoBtn'"));
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOnNo();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ok_btn, "field 'mOkBtn' and method 'clickOnOK'");
    target.mOkBtn = ((Button) finder.castView(view, R.id.ok_btn, "field 'mOkBtn'"));
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOnOK();
      }
    });
    target.mImageBackgrnd = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_bg, "field 'mImageBackgrnd'"), R.id.img_bg, "field 'mImageBackgrnd'"));
    target.mPricingTxt = ((CustomTextView) finder.castView((View) finder.findRequiredView(source, R.id.pricing_text, "field 'mPricingTxt'"), R.id.pricing_text, "field 'mPricingTxt'"));
    target.smsActionButtonBase = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.changing_layout, "field 'smsActionButtonBase'"), R.id.changing_layout, "field 'smsActionButtonBase'"));
    view = (View) finder.findRequiredView(source, R.id.close_btn, "field 'closeButton' and method 'clickOnClose'");
    target.closeButton = ((CustomButton) finder.castView(view, R.id.close_btn, "field 'closeButton'"));
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOnClose();
      }
    });
    target.loadingView = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'"), R.id.loadingView, "field 'loadingView'"));
  }

  /**
   * Nulling the fields drops the activity's references to the views; the click listeners set in
   * bind stay attached.
   */
  public void unbind(T target) {
    target.mCustomBtnsLayout = null;
    target.mCGVerificationFailed = null;
    target.mCGVerifying = null;
    target.mProgressLayout = null;
    target.mYesBtn = null;
    target.mTitleText = null;
    target.mVerificationFailedText = null;
    target.mNoBtn = null;
    target.mOkBtn = null;
    target.mImageBackgrnd = null;
    target.mPricingTxt = null;
    target.smsActionButtonBase = null;
    target.closeButton = null;
    target.loadingView = null;
  }
}
