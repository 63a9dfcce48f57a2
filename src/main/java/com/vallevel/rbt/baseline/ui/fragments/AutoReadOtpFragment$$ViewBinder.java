/*
 * Connects the AutoReadOtpFragment's view fields to an inflated layout and later clears them. bind
 * looks up each required view by id in source, casts it to the field's declared type and assigns
 * it to target. Two of the views, init_otp_manualtext and okButton, also get a click listener that
 * forwards to target.clickAction, which uses the view id to choose the action. unbind nulls the
 * same fields, so the fragment must not touch these views after unbind until bind runs again.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomEditText;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.LetterSpacingTextView;

/**
 * The type parameter lets one binder serve AutoReadOtpFragment and any subclass of it, because
 * every field it writes is declared on that class.
 */
public class AutoReadOtpFragment$$ViewBinder<T extends AutoReadOtpFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each assignment replaces the view handled just before
    // it.
    View view;
    // findRequiredView fails when the id is not in source; the description string only names the
    // field in that failure message.
    view = (View) finder.findRequiredView(source, R.id.mobile_number, "field 'mobile_number'");
    target.mobile_number = (LetterSpacingTextView) finder.castView(view, R.id.mobile_number, "field 'mobile_number'");
    view = (View) finder.findRequiredView(source, R.id.mobile_number_invalid, "field 'mobile_number_invalid'");
    target.mobile_number_invalid = (CustomTextView) finder.castView(view, R.id.mobile_number_invalid, "field 'mobile_number_invalid'");
    view = (View) finder.findRequiredView(source, R.id.mobile_verification_progress, "field 'mobile_verification_progress'");
    target.mobile_verification_progress = (CustomTextView) finder.castView(view, R.id.mobile_verification_progress, "field 'mobile_verification_progress'");
    view = (View) finder.findRequiredView(source, R.id.otp_status_text, "field 'otp_status_text'");
    target.otp_status_text = (CustomTextView) finder.castView(view, R.id.otp_status_text, "field 'otp_status_text'");
    view = (View) finder.findRequiredView(source, R.id.otp_status_text_time, "field 'otp_status_text_time'");
    target.otp_status_text_time = (CustomTextView) finder.castView(view, R.id.otp_status_text_time, "field 'otp_status_text_time'");
    view = (View) finder.findRequiredView(source, R.id.mobile_no_error_message, "field 'mobile_no_error_message'");
    target.mobile_no_error_message = (CustomTextView) finder.castView(view, R.id.mobile_no_error_message, "field 'mobile_no_error_message'");
    // The description names both the field and clickAction because this view is bound as a field
    // and also wired to the click handler.
    view = (View) finder.findRequiredView(source, R.id.init_otp_manualtext, "field 'init_otp_manualtext' and method 'clickAction'");
    target.init_otp_manualtext = (CustomTextView) finder.castView(view, R.id.init_otp_manualtext, "field 'init_otp_manualtext'");
    // ButterKnife's DebouncingOnClickListener suppresses a second click that arrives before the
    // first has been handled, so a double tap gives one clickAction call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          // clickedView is passed through so clickAction can switch on its id; the same handler
          // also serves okButton.
          target.clickAction(clickedView);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.error_icon, "field 'error_icon'");
    target.error_icon = (ImageView) finder.castView(view, R.id.error_icon, "field 'error_icon'");
    view = (View) finder.findRequiredView(source, R.id.mobile_error_icon, "field 'mobile_error_icon'");
    target.mobile_error_icon = (ImageView) finder.castView(view, R.id.mobile_error_icon, "field 'mobile_error_icon'");
    view = (View) finder.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingView = (ImageView) finder.castView(view, R.id.loadingView, "field 'mLoadingView'");
    view = (View) finder.findRequiredView(source, R.id.mobile_no_editor, "field 'mMobileNumberEditText'");
    target.mMobileNumberEditText = (CustomEditText) finder.castView(view, R.id.mobile_no_editor, "field 'mMobileNumberEditText'");
    // okButton follows the same pattern: it is bound as mOkButton and routed to clickAction.
    view = (View) finder.findRequiredView(source, R.id.okButton, "field 'mOkButton' and method 'clickAction'");
    target.mOkButton = (CustomButton) finder.castView(view, R.id.okButton, "field 'mOkButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.clickAction(clickedView);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.registration_skip, "field 'mRegSkip'");
    target.mRegSkip = (CustomTextView) finder.castView(view, R.id.registration_skip, "field 'mRegSkip'");
    view = (View) finder.findRequiredView(source, R.id.registration_help_text1, "field 'mHelpView'");
    target.mHelpView = (CustomTextView) finder.castView(view, R.id.registration_help_text1, "field 'mHelpView'");
    view = (View) finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = (ScrollView) finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = (View) finder.findRequiredView(source, R.id.registration_help_layout, "field 'mRegHelpLayout'");
    target.mRegHelpLayout = (LinearLayout) finder.castView(view, R.id.registration_help_layout, "field 'mRegHelpLayout'");
    view = (View) finder.findRequiredView(source, R.id.linear_non_operator_button_base, "field 'nonOperatorButtonBase'");
    target.nonOperatorButtonBase = (ViewGroup) finder.castView(view, R.id.linear_non_operator_button_base, "field 'nonOperatorButtonBase'");
    view = (View) finder.findRequiredView(source, R.id.exploreButton, "field 'exploreButton'");
    target.exploreButton = (Button) finder.castView(view, R.id.exploreButton, "field 'exploreButton'");
    view = (View) finder.findRequiredView(source, R.id.exitButton, "field 'exitButton'");
    target.exitButton = (Button) finder.castView(view, R.id.exitButton, "field 'exitButton'");
  }

  /**
   * Every field set in bind is nulled here; a new bound field needs a matching line in both
   * methods.
   */
  @Override
  public void unbind(T target) {
    target.mobile_number = null;
    target.mobile_number_invalid = null;
    target.mobile_verification_progress = null;
    target.otp_status_text = null;
    target.otp_status_text_time = null;
    target.mobile_no_error_message = null;
    target.init_otp_manualtext = null;
    target.error_icon = null;
    target.mobile_error_icon = null;
    target.mLoadingView = null;
    target.mMobileNumberEditText = null;
    target.mOkButton = null;
    target.mRegSkip = null;
    target.mHelpView = null;
    target.mScrollView = null;
    target.mRegHelpLayout = null;
    target.nonOperatorButtonBase = null;
    target.exploreButton = null;
    target.exitButton = null;
  }
}
