/*
 * Binds the view fields of a ProfileTuneSingleActivity to views in its layout using ButterKnife,
 * after the BaseSingleContentActivity binder has bound the fields it owns. bind looks up each view
 * by resource id through the Finder, casts it to the field's declared type and stores it on the
 * activity. unbind first lets the parent binder clear its fields, then nulls every field assigned
 * here so the activity stops holding view references. The fields stay null until bind has run, so
 * the activity must not read them before that.
 */
package com.vallevel.rbt.baseline.detailedmvp;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The type parameter lets a subclass of the activity reuse this binder, and the superclass binder
 * handles the fields declared in BaseSingleContentActivity.
 */
public class ProfileTuneSingleActivity$$ViewBinder<T extends com.vallevel.rbt.baseline.detailedmvp.ProfileTuneSingleActivity> extends com.vallevel.rbt.baseline.detailedmvp.BaseSingleContentActivity$$ViewBinder<T> {

  /**
   * The super call comes first so the base activity's views are bound before this class's views.
   * Each lookup is required: a view missing from the layout throws with the quoted field name, and
   * no field is left null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // One scratch variable serves every lookup. Each result is cast at once to the field's type
    // (SpinnerLayout, RelativeLayout, Spinner or CustomTextView), so a layout whose view has a
    // different class fails at this point rather than later.
    View view;
    view = finder.findRequiredView(source, com.vallevel.airtelin.hellotunes.R.id.profile_language_layout, "field 'mProfileLanguageLayout'");
    target.mProfileLanguageLayout = finder.castView(view, com.vallevel.airtelin.hellotunes.R.id.profile_language_layout, "field 'mProfileLanguageLayout'");
    view = finder.findRequiredView(source, com.vallevel.airtelin.hellotunes.R.id.profile_gender_layout, "field 'mGenderLayout'");
    target.mGenderLayout = finder.castView(view, com.vallevel.airtelin.hellotunes.R.id.profile_gender_layout, "field 'mGenderLayout'");
    view = finder.findRequiredView(source, com.vallevel.airtelin.hellotunes.R.id.profile_duration_layout, "field 'mTimeDurationLayout'");
    target.mTimeDurationLayout = finder.castView(view, com.vallevel.airtelin.hellotunes.R.id.profile_duration_layout, "field 'mTimeDurationLayout'");
    view = finder.findRequiredView(source, com.vallevel.airtelin.hellotunes.R.id.profile_tunes_layout, "field 'mProfileTuneLayout'");
    target.mProfileTuneLayout = finder.castView(view, com.vallevel.airtelin.hellotunes.R.id.profile_tunes_layout, "field 'mProfileTuneLayout'");
    view = finder.findRequiredView(source, com.vallevel.airtelin.hellotunes.R.id.duration_layout, "field 'mDurationLayout'");
    target.mDurationLayout = finder.castView(view, com.vallevel.airtelin.hellotunes.R.id.duration_layout, "field 'mDurationLayout'");
    view = finder.findRequiredView(source, com.vallevel.airtelin.hellotunes.R.id.activity_content_callers, "field 'mCallersButton'");
    target.mCallersButton = finder.castView(view, com.vallevel.airtelin.hellotunes.R.id.activity_content_callers, "field 'mCallersButton'");
    view = finder.findRequiredView(source, com.vallevel.airtelin.hellotunes.R.id.p_voice, "field 'mVoiceSpinner'");
    target.mVoiceSpinner = finder.castView(view, com.vallevel.airtelin.hellotunes.R.id.p_voice, "field 'mVoiceSpinner'");
    view = finder.findRequiredView(source, com.vallevel.airtelin.hellotunes.R.id.p_language, "field 'mLanguageSpinner'");
    target.mLanguageSpinner = finder.castView(view, com.vallevel.airtelin.hellotunes.R.id.p_language, "field 'mLanguageSpinner'");
    view = finder.findRequiredView(source, com.vallevel.airtelin.hellotunes.R.id.profile_voice_selected, "field 'mProfileVoiceSelected'");
    target.mProfileVoiceSelected = finder.castView(view, com.vallevel.airtelin.hellotunes.R.id.profile_voice_selected, "field 'mProfileVoiceSelected'");
    view = finder.findRequiredView(source, com.vallevel.airtelin.hellotunes.R.id.profile_language_selected, "field 'mProfileLanguageSelected'");
    target.mProfileLanguageSelected = finder.castView(view, com.vallevel.airtelin.hellotunes.R.id.profile_language_selected, "field 'mProfileLanguageSelected'");
    // These three spinners are the day, hour and minute pickers; the activity reads their selected
    // positions to build the duration.
    view = finder.findRequiredView(source, com.vallevel.airtelin.hellotunes.R.id.daysSpinnerPicker, "field 'mDaysPicker'");
    target.mDaysPicker = finder.castView(view, com.vallevel.airtelin.hellotunes.R.id.daysSpinnerPicker, "field 'mDaysPicker'");
    view = finder.findRequiredView(source, com.vallevel.airtelin.hellotunes.R.id.hoursSpinnerPicker, "field 'mHourPicker'");
    target.mHourPicker = finder.castView(view, com.vallevel.airtelin.hellotunes.R.id.hoursSpinnerPicker, "field 'mHourPicker'");
    view = finder.findRequiredView(source, com.vallevel.airtelin.hellotunes.R.id.minsSpinnerPicker, "field 'mMinsPicker'");
    target.mMinsPicker = finder.castView(view, com.vallevel.airtelin.hellotunes.R.id.minsSpinnerPicker, "field 'mMinsPicker'");
    view = finder.findRequiredView(source, com.vallevel.airtelin.hellotunes.R.id.profile_duration_selected, "field 'mProfileDurationSelected'");
    target.mProfileDurationSelected = finder.castView(view, com.vallevel.airtelin.hellotunes.R.id.profile_duration_selected, "field 'mProfileDurationSelected'");
    view = finder.findRequiredView(source, com.vallevel.airtelin.hellotunes.R.id.drop_down, "field 'mDrop_down'");
    target.mDrop_down = finder.castView(view, com.vallevel.airtelin.hellotunes.R.id.drop_down, "field 'mDrop_down'");
    view = finder.findRequiredView(source, com.vallevel.airtelin.hellotunes.R.id.red_layout, "field 'extraLayout'");
    target.extraLayout = finder.castView(view, com.vallevel.airtelin.hellotunes.R.id.red_layout, "field 'extraLayout'");
    view = finder.findRequiredView(source, com.vallevel.airtelin.hellotunes.R.id.update_cancel_tunes, "field 'updateCancelLayout'");
    target.updateCancelLayout = finder.castView(view, com.vallevel.airtelin.hellotunes.R.id.update_cancel_tunes, "field 'updateCancelLayout'");
    view = finder.findRequiredView(source, com.vallevel.airtelin.hellotunes.R.id.nametune_update, "field 'mUpdateTune'");
    target.mUpdateTune = finder.castView(view, com.vallevel.airtelin.hellotunes.R.id.nametune_update, "field 'mUpdateTune'");
    view = finder.findRequiredView(source, com.vallevel.airtelin.hellotunes.R.id.nametune_discard, "field 'mCancelTune'");
    target.mCancelTune = finder.castView(view, com.vallevel.airtelin.hellotunes.R.id.nametune_discard, "field 'mCancelTune'");
  }

  /**
   * Clears the base fields first, then each field assigned in bind; a field added to bind has to
   * be nulled here as well.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mProfileLanguageLayout = null;
    target.mGenderLayout = null;
    target.mTimeDurationLayout = null;
    target.mProfileTuneLayout = null;
    target.mDurationLayout = null;
    target.mCallersButton = null;
    target.mVoiceSpinner = null;
    target.mLanguageSpinner = null;
    target.mProfileVoiceSelected = null;
    target.mProfileLanguageSelected = null;
    target.mDaysPicker = null;
    target.mHourPicker = null;
    target.mMinsPicker = null;
    target.mProfileDurationSelected = null;
    target.mDrop_down = null;
    target.extraLayout = null;
    target.updateCancelLayout = null;
    target.mUpdateTune = null;
    target.mCancelTune = null;
  }
}
