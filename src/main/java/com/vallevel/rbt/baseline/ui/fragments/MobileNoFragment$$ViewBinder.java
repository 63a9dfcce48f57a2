/*
 * Connects MobileNoFragment's view fields to the views in its inflated layout and wires the OK
 * button's clicks to the fragment. bind looks up each view by resource id, casts it to the field's
 * type and stores it on the target, so it must run before the fragment touches any of these
 * fields. The quoted descriptions only feed ButterKnife's error message when a required view is
 * absent or has the wrong type. unbind reverses the field assignments so the fragment stops
 * holding views after teardown.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomEditText;
import com.vallevel.customview.CustomTextView;

public class MobileNoFragment$$ViewBinder<T extends com.vallevel.rbt.baseline.ui.fragments.MobileNoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null, so every id listed here must exist in the
    // layout passed as source.
    view = finder.findRequiredView(source, R.id.mobile_no_editor, "field 'mMobileNumberEditText'");
    target.mMobileNumberEditText = finder.<CustomEditText>castView(view, R.id.mobile_no_editor, "field 'mMobileNumberEditText'");
    // One lookup serves both the mOkButton field and the click handler, so the listener is
    // attached to that same view.
    view = finder.findRequiredView(source, R.id.okButton, "field 'mOkButton' and method 'clickedOnOKButton'");
    target.mOkButton = finder.<CustomButton>castView(view, R.id.okButton, "field 'mOkButton'");
    // ButterKnife's debouncing listener drops a tap that arrives while a previous tap is still
    // being handled, so quick double taps reach clickedOnOKButton once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickedOnOKButton(v);
      }
    });
    view = finder.findRequiredView(source, R.id.registration_help_text1, "field 'mHelpView'");
    target.mHelpView = finder.<CustomTextView>castView(view, R.id.registration_help_text1, "field 'mHelpView'");
    view = finder.findRequiredView(source, R.id.registration_skip, "field 'mRegSkip'");
    target.mRegSkip = finder.<CustomTextView>castView(view, R.id.registration_skip, "field 'mRegSkip'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.<LinearLayout>castView(view, R.id.error_layout, "field 'mErrorLayout'");
    view = finder.findRequiredView(source, R.id.error_message2, "field 'mErrorMessageTextView'");
    target.mErrorMessageTextView = finder.<CustomTextView>castView(view, R.id.error_message2, "field 'mErrorMessageTextView'");
    view = finder.findRequiredView(source, R.id.footer_layout, "field 'mFooterView'");
    target.mFooterView = finder.<LinearLayout>castView(view, R.id.footer_layout, "field 'mFooterView'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.<ScrollView>castView(view, R.id.scrollView, "field 'mScrollView'");
  }

  /**
   * Only the eight fields are cleared; the click listener set in bind stays on the OK button view.
   */
  @Override public void unbind(T target) {
    target.mMobileNumberEditText = null;
    target.mOkButton = null;
    target.mHelpView = null;
    target.mRegSkip = null;
    target.mErrorLayout = null;
    target.mErrorMessageTextView = null;
    target.mFooterView = null;
    target.mScrollView = null;
  }
}
