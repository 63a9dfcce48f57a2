/*
 * Connects the profile-tune fragment's view fields to the views in its layout and clears them
 * again. bind first lets the base fragment's binder fill the inherited fields, then looks up each
 * view by resource id through the Finder, casts it to the field's type and stores it on the
 * target. unbind clears the same set, also after the base class. The two methods must cover the
 * same fields, so a field added to one belongs in the other too.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

/**
 * The type bound lets this binder serve the fragment or any subclass of it, while the superclass
 * binder handles the fields declared on BaseSingleContentFragment.
 */
public class ProfileTuneSingleContentFragment$$ViewBinder<T extends com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ProfileTuneSingleContentFragment> extends com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.BaseSingleContentFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The inherited fields are bound first, with the same finder and source, so both sets come
    // from one view tree before this class's fields are filled.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error that names the quoted field when the id is missing from
    // the layout, so each of these views must exist in the fragment's layout; the quoted text is
    // used only in that message.
    view = finder.findRequiredView(source, R.id.profile_tunes_layout, "field 'mProfileTuneLayout'");
    // castView fails in the same way when the found view is not of the field's declared type, for
    // example if p_voice were not a Spinner.
    target.mProfileTuneLayout = finder.castView(view, R.id.profile_tunes_layout, "field 'mProfileTuneLayout'");
    view = finder.findRequiredView(source, R.id.duration_layout, "field 'mDurationLayout'");
    target.mDurationLayout = finder.castView(view, R.id.duration_layout, "field 'mDurationLayout'");
    view = finder.findRequiredView(source, R.id.activity_content_callers, "field 'mCallersButton'");
    target.mCallersButton = finder.castView(view, R.id.activity_content_callers, "field 'mCallersButton'");
    view = finder.findRequiredView(source, R.id.red_layout, "field 'extraLayout'");
    target.extraLayout = finder.castView(view, R.id.red_layout, "field 'extraLayout'");
    view = finder.findRequiredView(source, R.id.update_cancel_tunes, "field 'updateCancelLayout'");
    target.updateCancelLayout = finder.castView(view, R.id.update_cancel_tunes, "field 'updateCancelLayout'");
    view = finder.findRequiredView(source, R.id.profile_language_layout, "field 'mProfileLanguageLayout'");
    target.mProfileLanguageLayout = finder.castView(view, R.id.profile_language_layout, "field 'mProfileLanguageLayout'");
    view = finder.findRequiredView(source, R.id.profile_gender_layout, "field 'mGenderLayout'");
    target.mGenderLayout = finder.castView(view, R.id.profile_gender_layout, "field 'mGenderLayout'");
    view = finder.findRequiredView(source, R.id.profile_duration_layout, "field 'mTimeDurationLayout'");
    target.mTimeDurationLayout = finder.castView(view, R.id.profile_duration_layout, "field 'mTimeDurationLayout'");
    view = finder.findRequiredView(source, R.id.p_voice, "field 'mVoiceSpinner'");
    target.mVoiceSpinner = finder.castView(view, R.id.p_voice, "field 'mVoiceSpinner'");
    view = finder.findRequiredView(source, R.id.p_language, "field 'mLanguageSpinner'");
    target.mLanguageSpinner = finder.castView(view, R.id.p_language, "field 'mLanguageSpinner'");
    view = finder.findRequiredView(source, R.id.profile_voice_selected, "field 'mProfileVoiceSelected'");
    target.mProfileVoiceSelected = finder.castView(view, R.id.profile_voice_selected, "field 'mProfileVoiceSelected'");
    view = finder.findRequiredView(source, R.id.profile_language_selected, "field 'mProfileLanguageSelected'");
    target.mProfileLanguageSelected = finder.castView(view, R.id.profile_language_selected, "field 'mProfileLanguageSelected'");
    view = finder.findRequiredView(source, R.id.daysSpinnerPicker, "field 'mDaysPicker'");
    target.mDaysPicker = finder.castView(view, R.id.daysSpinnerPicker, "field 'mDaysPicker'");
    view = finder.findRequiredView(source, R.id.hoursSpinnerPicker, "field 'mHourPicker'");
    target.mHourPicker = finder.castView(view, R.id.hoursSpinnerPicker, "field 'mHourPicker'");
    view = finder.findRequiredView(source, R.id.minsSpinnerPicker, "field 'mMinsPicker'");
    target.mMinsPicker = finder.castView(view, R.id.minsSpinnerPicker, "field 'mMinsPicker'");
    view = finder.findRequiredView(source, R.id.profile_duration_selected, "field 'mProfileDurationSelected'");
    target.mProfileDurationSelected = finder.castView(view, R.id.profile_duration_selected, "field 'mProfileDurationSelected'");
    view = finder.findRequiredView(source, R.id.drop_down, "field 'mDrop_down'");
    target.mDrop_down = finder.castView(view, R.id.drop_down, "field 'mDrop_down'");
    view = finder.findRequiredView(source, R.id.nametune_update, "field 'mUpdateTune'");
    target.mUpdateTune = finder.castView(view, R.id.nametune_update, "field 'mUpdateTune'");
    view = finder.findRequiredView(source, R.id.nametune_discard, "field 'mCancelTune'");
    target.mCancelTune = finder.castView(view, R.id.nametune_discard, "field 'mCancelTune'");
  }

  @Override public void unbind(T target) {
    // Base fields are cleared first, as in bind, and each field bound above is set to null, so the
    // fragment keeps no view references between unbind and the next bind.
    super.unbind(target);

    target.mProfileTuneLayout = null;
    target.mDurationLayout = null;
    target.mCallersButton = null;
    target.extraLayout = null;
    target.updateCancelLayout = null;
    target.mProfileLanguageLayout = null;
    target.mGenderLayout = null;
    target.mTimeDurationLayout = null;
    target.mVoiceSpinner = null;
    target.mLanguageSpinner = null;
    target.mProfileVoiceSelected = null;
    target.mProfileLanguageSelected = null;
    target.mDaysPicker = null;
    target.mHourPicker = null;
    target.mMinsPicker = null;
    target.mProfileDurationSelected = null;
    target.mDrop_down = null;
    target.mUpdateTune = null;
    target.mCancelTune = null;
  }
}
