/*
 * Binds the name tune screen's views to fields of the activity and later releases them. bind first
 * lets the parent binder fill the base screen's fields. It then looks up each layout id in the
 * source and stores the result in the matching field of the target, cast to that field's type.
 * unbind undoes this in the same order: first the parent's fields, then every field that bind set
 * here is cleared.
 */
package com.vallevel.rbt.baseline.detailedmvp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.coachmarks.fragments.CircleOverlayView;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.custom.SpinnerLayout;

/**
 * The type parameter lets this binder serve NameTuneSingleActivity or any subclass of it.
 * Extending the base binder keeps the bindings of the shared single-content screen in the parent
 * binder, so only this screen's own views are listed here.
 */
public class NameTuneSingleActivity$$ViewBinder<T extends NameTuneSingleActivity> extends BaseSingleContentActivity$$ViewBinder<T> {
  /**
   * source is the object the finder searches for each id. The quoted field name passed with each
   * required lookup is what ButterKnife's error names when that id is missing, so a layout that
   * lacks a required view fails during bind rather than later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the base screen's fields are already bound before this screen's own views are
    // looked up.
    super.bind(finder, target, source);

    View view;
    // Every required binding follows the same two steps. findRequiredView fails with the quoted
    // field name when the id is absent from the layout, and castView then hands the found view to
    // the typed field on the target.
    view = finder.findRequiredView(source, R.id.profile_language_layout, "field 'mProfileLanguageLayout'");
    target.mProfileLanguageLayout = finder.castView(view, R.id.profile_language_layout, "field 'mProfileLanguageLayout'");
    view = finder.findRequiredView(source, R.id.profile_tunes_layout, "field 'mProfileTuneLayout'");
    target.mProfileTuneLayout = finder.castView(view, R.id.profile_tunes_layout, "field 'mProfileTuneLayout'");
    view = finder.findRequiredView(source, R.id.profile_gender_layout, "field 'mGenderLayout'");
    target.mGenderLayout = finder.castView(view, R.id.profile_gender_layout, "field 'mGenderLayout'");
    view = finder.findRequiredView(source, R.id.profile_duration_layout, "field 'mTimeDurationLayout'");
    target.mTimeDurationLayout = finder.castView(view, R.id.profile_duration_layout, "field 'mTimeDurationLayout'");
    view = finder.findRequiredView(source, R.id.duration_layout, "field 'mDurationLayout'");
    target.mDurationLayout = finder.castView(view, R.id.duration_layout, "field 'mDurationLayout'");
    view = finder.findRequiredView(source, R.id.p_voice, "field 'mVoiceSpinner'");
    target.mVoiceSpinner = finder.castView(view, R.id.p_voice, "field 'mVoiceSpinner'");
    view = finder.findRequiredView(source, R.id.profile_language, "field 'mLanguageSpinner'");
    target.mLanguageSpinner = finder.castView(view, R.id.profile_language, "field 'mLanguageSpinner'");
    view = finder.findRequiredView(source, R.id.profile_voice_selected, "field 'mProfileVoiceSelected'");
    target.mProfileVoiceSelected = finder.castView(view, R.id.profile_voice_selected, "field 'mProfileVoiceSelected'");
    view = finder.findRequiredView(source, R.id.profile_language_selected, "field 'mNameTuneLanguageSelected'");
    target.mNameTuneLanguageSelected = finder.castView(view, R.id.profile_language_selected, "field 'mNameTuneLanguageSelected'");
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
    view = finder.findRequiredView(source, R.id.red_layout, "field 'extraLayout'");
    target.extraLayout = finder.castView(view, R.id.red_layout, "field 'extraLayout'");
    view = finder.findRequiredView(source, R.id.update_cancel_tunes, "field 'updateCancelLayout'");
    target.updateCancelLayout = finder.castView(view, R.id.update_cancel_tunes, "field 'updateCancelLayout'");
    view = finder.findRequiredView(source, R.id.nametune_update, "field 'mUpdateTune'");
    target.mUpdateTune = finder.castView(view, R.id.nametune_update, "field 'mUpdateTune'");
    view = finder.findRequiredView(source, R.id.nametune_discard, "field 'mCancelTune'");
    target.mCancelTune = finder.castView(view, R.id.nametune_discard, "field 'mCancelTune'");
    view = finder.findRequiredView(source, R.id.coachmark_layout, "field 'mCoachMarkLayout'");
    target.mCoachMarkLayout = finder.castView(view, R.id.coachmark_layout, "field 'mCoachMarkLayout'");
    view = finder.findRequiredView(source, R.id.coach_mark_pw_spinner, "field 'mCoachMarkProgressWheelIndicator'");
    target.mCoachMarkProgressWheelIndicator = finder.castView(view, R.id.coach_mark_pw_spinner, "field 'mCoachMarkProgressWheelIndicator'");
    view = finder.findRequiredView(source, R.id.coach_preview, "field 'mCoachPreviewImageView'");
    target.mCoachPreviewImageView = finder.castView(view, R.id.coach_preview, "field 'mCoachPreviewImageView'");
    view = finder.findRequiredView(source, R.id.btnOkCoachMark, "field 'mBtnOkCoachMark'");
    target.mBtnOkCoachMark = finder.castView(view, R.id.btnOkCoachMark, "field 'mBtnOkCoachMark'");
    view = finder.findRequiredView(source, R.id.coach_mark_preview_layout, "field 'mCoachMarkPreviewlayout'");
    target.mCoachMarkPreviewlayout = finder.castView(view, R.id.coach_mark_preview_layout, "field 'mCoachMarkPreviewlayout'");
    // Optional lookups pass no description. When the id is absent the finder yields null and the
    // field stays null, which is why these fields carry @Nullable in the activity. Code that uses
    // them needs to expect null.
    view = finder.findOptionalView(source, R.id.relative_single_content_coachmark_download_count, null);
    target.downloadCOuntCoachmarkLayout = finder.castView(view, R.id.relative_single_content_coachmark_download_count, "field 'downloadCOuntCoachmarkLayout'");
    view = finder.findOptionalView(source, R.id.btn_ok_coachmark_download_count, null);
    target.OkButtonDownloadCountCoachMark = finder.castView(view, R.id.btn_ok_coachmark_download_count, "field 'OkButtonDownloadCountCoachMark'");
    view = finder.findOptionalView(source, R.id.txt_coachmark_download_count, null);
    target.downloadCountCoachMarkText = finder.castView(view, R.id.txt_coachmark_download_count, "field 'downloadCountCoachMarkText'");
    // Back to required lookups: the bookmark coach mark container and its overlay must exist in
    // every layout this screen inflates. Only the bookmark OK button a few lines below is
    // optional.
    view = finder.findRequiredView(source, R.id.relative_single_content_coachmark_bookmark, "field 'bookmarkCoachmarkLayout'");
    target.bookmarkCoachmarkLayout = finder.castView(view, R.id.relative_single_content_coachmark_bookmark, "field 'bookmarkCoachmarkLayout'");
    view = finder.findRequiredView(source, R.id.cicleOverlay_bookmark, "field 'circleOverlayViewBookmark'");
    target.circleOverlayViewBookmark = finder.castView(view, R.id.cicleOverlay_bookmark, "field 'circleOverlayViewBookmark'");
    view = finder.findOptionalView(source, R.id.btn_ok_coachMark_bookmark, null);
    target.OkButtonBookmarkCoachMark = finder.castView(view, R.id.btn_ok_coachMark_bookmark, "field 'OkButtonBookmarkCoachMark'");
    // The three arrow images are separate views. The activity makes exactly one of them visible,
    // chosen by two flags, when it shows the bookmark coach mark.
    view = finder.findRequiredView(source, R.id.imgViewArrowCoachMark, "field 'bookmarkCOachmarkArrow1'");
    target.bookmarkCOachmarkArrow1 = finder.castView(view, R.id.imgViewArrowCoachMark, "field 'bookmarkCOachmarkArrow1'");
    view = finder.findRequiredView(source, R.id.imgViewArrowCoachMark2, "field 'bookmarkCOachmarkArrow2'");
    target.bookmarkCOachmarkArrow2 = finder.castView(view, R.id.imgViewArrowCoachMark2, "field 'bookmarkCOachmarkArrow2'");
    view = finder.findRequiredView(source, R.id.imgViewArrowCoachMark3, "field 'bookmarkCOachmarkArrow3'");
    target.bookmarkCOachmarkArrow3 = finder.castView(view, R.id.imgViewArrowCoachMark3, "field 'bookmarkCOachmarkArrow3'");
    view = finder.findOptionalView(source, R.id.tv_selected_price, null);
    target.selectedPriceDetailTextView = finder.castView(view, R.id.tv_selected_price, "field 'selectedPriceDetailTextView'");
    // These two containers are required because the activity's onCreate sets their visibility on
    // every launch, whichever branch of the pricing flag check it takes.
    view = finder.findRequiredView(source, R.id.setForTextContainer, "field 'setForTextContainer'");
    target.setForTextContainer = finder.castView(view, R.id.setForTextContainer, "field 'setForTextContainer'");
    view = finder.findRequiredView(source, R.id.button_special_callers, "field 'specialCallerButtonContainer'");
    target.specialCallerButtonContainer = finder.castView(view, R.id.button_special_callers, "field 'specialCallerButtonContainer'");
    // The multi-price list is optional, so layouts without the horizontal pricing strip still bind
    // without error.
    view = finder.findOptionalView(source, R.id.multiple_pricing_recycler_view, null);
    target.mMultiplePricingRecylerView = finder.castView(view, R.id.multiple_pricing_recycler_view, "field 'mMultiplePricingRecylerView'");
  }

  /**
   * Runs the parent's unbind first, then nulls every field that bind assigned here, optional ones
   * included. After this the activity no longer holds references to the views of the torn-down
   * layout.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mProfileLanguageLayout = null;
    target.mProfileTuneLayout = null;
    target.mGenderLayout = null;
    target.mTimeDurationLayout = null;
    target.mDurationLayout = null;
    target.mVoiceSpinner = null;
    target.mLanguageSpinner = null;
    target.mProfileVoiceSelected = null;
    target.mNameTuneLanguageSelected = null;
    target.mDaysPicker = null;
    target.mHourPicker = null;
    target.mMinsPicker = null;
    target.mProfileDurationSelected = null;
    target.mDrop_down = null;
    target.extraLayout = null;
    target.updateCancelLayout = null;
    target.mUpdateTune = null;
    target.mCancelTune = null;
    target.mCoachMarkLayout = null;
    target.mCoachMarkProgressWheelIndicator = null;
    target.mCoachPreviewImageView = null;
    target.mBtnOkCoachMark = null;
    target.mCoachMarkPreviewlayout = null;
    target.downloadCOuntCoachmarkLayout = null;
    target.OkButtonDownloadCountCoachMark = null;
    target.downloadCountCoachMarkText = null;
    target.bookmarkCoachmarkLayout = null;
    target.circleOverlayViewBookmark = null;
    target.OkButtonBookmarkCoachMark = null;
    target.bookmarkCOachmarkArrow1 = null;
    target.bookmarkCOachmarkArrow2 = null;
    target.bookmarkCOachmarkArrow3 = null;
    target.selectedPriceDetailTextView = null;
    target.setForTextContainer = null;
    target.specialCallerButtonContainer = null;
    target.mMultiplePricingRecylerView = null;
  }
}
