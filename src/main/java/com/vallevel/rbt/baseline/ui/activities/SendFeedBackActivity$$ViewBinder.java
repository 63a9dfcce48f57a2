/*
 * Connects the feedback screen's layout views to the activity's fields and later lets go of them.
 * bind runs when the activity calls ButterKnife.bind, finding each of the ten views by resource id
 * in the source and casting it to the field's declared type. unbind clears the same ten fields to
 * null so the views are no longer held.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class SendFeedBackActivity$$ViewBinder<T extends com.vallevel.rbt.baseline.ui.activities.SendFeedBackActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds a view that must be present and casts it to the field type. The
   * quoted field name is the label ButterKnife puts in the exception when the view is missing or
   * has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel_fb, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel_fb, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.submit_fb, "field 'mSubmit'");
    target.mSubmit = finder.castView(view, R.id.submit_fb, "field 'mSubmit'");
    view = finder.findRequiredView(source, R.id.contactName, "field 'mName'");
    target.mName = finder.castView(view, R.id.contactName, "field 'mName'");
    view = finder.findRequiredView(source, R.id.contactNumber, "field 'mNum'");
    target.mNum = finder.castView(view, R.id.contactNumber, "field 'mNum'");
    view = finder.findRequiredView(source, R.id.contactEmailId, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.contactEmailId, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.contactMessage, "field 'mMsg'");
    target.mMsg = finder.castView(view, R.id.contactMessage, "field 'mMsg'");
    view = finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    view = finder.findRequiredView(source, R.id.contactSuggestion, "field 'feedbackOptions'");
    target.feedbackOptions = finder.castView(view, R.id.contactSuggestion, "field 'feedbackOptions'");
    view = finder.findRequiredView(source, R.id.iv_spinnerSuggestion, "field 'dropArrowSpinnerSuggestion'");
    target.dropArrowSpinnerSuggestion = finder.castView(view, R.id.iv_spinnerSuggestion, "field 'dropArrowSpinnerSuggestion'");
    view = finder.findRequiredView(source, R.id.relative_suggestionDropDown, "field 'relativeSuggestionDropDown'");
    target.relativeSuggestionDropDown = finder.castView(view, R.id.relative_suggestionDropDown, "field 'relativeSuggestionDropDown'");
  }

  /**
   * Nulls every field that bind assigned, so the activity must not touch these views after this
   * runs.
   */
  @Override public void unbind(T target) {
    target.mCancel = null;
    target.mSubmit = null;
    target.mName = null;
    target.mNum = null;
    target.mEmail = null;
    target.mMsg = null;
    target.coordinatorLayout = null;
    target.feedbackOptions = null;
    target.dropArrowSpinnerSuggestion = null;
    target.relativeSuggestionDropDown = null;
  }
}
