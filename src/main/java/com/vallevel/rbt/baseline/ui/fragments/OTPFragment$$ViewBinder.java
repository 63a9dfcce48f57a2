/*
 * Connects OTPFragment's view fields and its click handler to the inflated layout, and clears
 * those fields again. bind finds each required view by resource id through the Finder and casts it
 * into the matching field of the target. For the resend and confirm views it also installs a
 * debouncing click listener that forwards to target.clickAction, so both buttons share one handler
 * that switches on the view id. unbind nulls every field that bind assigned, so the two field
 * lists must stay in step whenever a view is added or removed.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.airtelin.hellotunes.R;

/**
 * T is bounded to OTPFragment so bind can write that fragment's fields directly; any field bound
 * here must therefore stay non-private in OTPFragment.
 */
public class OTPFragment$$ViewBinder<T extends OTPFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each setOnClickListener call relies on view still
    // holding the view found just before it.
    View view;
    // findRequiredView fails with the given description if source has no view with this id, so
    // every id listed here must exist in the layout that OTPFragment inflates.
    view = finder.findRequiredView(source, R.id.otp_header_msg, "field 'headerNumber'");
    target.headerNumber = finder.castView(view, R.id.otp_header_msg, "field 'headerNumber'");
    view = finder.findRequiredView(source, R.id.otp_resend, "field 'reSendOTP' and method 'clickAction'");
    target.reSendOTP = finder.castView(view, R.id.otp_resend, "field 'reSendOTP'");
    // The debouncing listener drops a repeated tap that arrives before the first one is handled,
    // so a quick double tap on resend reaches clickAction only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.clickAction(view);
        }
      });
    // Confirm gets its own debouncing listener but the same target method; clickAction tells the
    // two apart by view.getId().
    view = finder.findRequiredView(source, R.id.button_confirm, "field 'btnConfirm' and method 'clickAction'");
    target.btnConfirm = finder.castView(view, R.id.button_confirm, "field 'btnConfirm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.clickAction(view);
        }
      });
    view = finder.findRequiredView(source, R.id.otp_editor, "field 'otp_editor'");
    target.otp_editor = finder.castView(view, R.id.otp_editor, "field 'otp_editor'");
    view = finder.findRequiredView(source, R.id.confirm_otp, "field 'confirm_otp'");
    target.confirm_otp = finder.castView(view, R.id.confirm_otp, "field 'confirm_otp'");
    view = finder.findRequiredView(source, R.id.error_msg_line1, "field 'error_msg_line1'");
    target.error_msg_line1 = finder.castView(view, R.id.error_msg_line1, "field 'error_msg_line1'");
    view = finder.findRequiredView(source, R.id.error_msg_line2, "field 'error_msg_line2'");
    target.error_msg_line2 = finder.castView(view, R.id.error_msg_line2, "field 'error_msg_line2'");
    view = finder.findRequiredView(source, R.id.otp_help_layout, "field 'otp_help_layout'");
    target.otp_help_layout = finder.castView(view, R.id.otp_help_layout, "field 'otp_help_layout'");
    view = finder.findRequiredView(source, R.id.resend_count_error_msg_layout, "field 'resend_count_error_msg_layout'");
    target.resend_count_error_msg_layout = finder.castView(view, R.id.resend_count_error_msg_layout, "field 'resend_count_error_msg_layout'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    // Explicit casts appear only for fields typed as plain framework widgets; the other fields
    // take castView's result without a cast.
    target.mLoadingView = (ImageView)finder.castView(view, R.id.loadingView, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.enter_otp_text, "field 'enter_otp_text'");
    target.enter_otp_text = finder.castView(view, R.id.enter_otp_text, "field 'enter_otp_text'");
    view = finder.findRequiredView(source, R.id.registration_skip, "field 'mRegSkip'");
    target.mRegSkip = finder.castView(view, R.id.registration_skip, "field 'mRegSkip'");
    view = finder.findRequiredView(source, R.id.registration_help_text1, "field 'mHelpView'");
    target.mHelpView = finder.castView(view, R.id.registration_help_text1, "field 'mHelpView'");
    view = finder.findRequiredView(source, R.id.registration_help_layout, "field 'mRegHelpLayout'");
    target.mRegHelpLayout = (LinearLayout)finder.castView(view, R.id.registration_help_layout, "field 'mRegHelpLayout'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = (ScrollView)finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.otp_header_icon, "field 'otp_header_icon'");
    target.otp_header_icon = (ImageView)finder.castView(view, R.id.otp_header_icon, "field 'otp_header_icon'");
    view = finder.findRequiredView(source, R.id.mobile_verification_progress, "field 'mobile_verification_progress'");
    target.mobile_verification_progress = finder.castView(view, R.id.mobile_verification_progress, "field 'mobile_verification_progress'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops this fragment's references to the views of a released hierarchy.
    // Any code that touches these fields after unbind sees null.
    target.headerNumber = null;
    target.reSendOTP = null;
    target.btnConfirm = null;
    target.otp_editor = null;
    target.confirm_otp = null;
    target.error_msg_line1 = null;
    target.error_msg_line2 = null;
    target.otp_help_layout = null;
    target.resend_count_error_msg_layout = null;
    target.mLoadingView = null;
    target.enter_otp_text = null;
    target.mRegSkip = null;
    target.mHelpView = null;
    target.mRegHelpLayout = null;
    target.mScrollView = null;
    target.otp_header_icon = null;
    target.mobile_verification_progress = null;
  }
}
