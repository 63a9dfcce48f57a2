/*
 * Binds each view of a profile tune grid row to the matching field of
 * MyRbtProfileTunesAdapter.ViewHolder, and later clears those fields. bind looks up every view by
 * resource id in the given source through the ButterKnife finder and casts it to the field's type.
 * unbind sets the same fourteen fields back to null. Both methods work on the same field set, so a
 * field added to one must also be added to the other.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;

public class MyRbtProfileTunesAdapter$ViewHolder$$ViewBinder<T extends MyRbtProfileTunesAdapter.ViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * Fills every field from the source in one pass. Each lookup is required: findRequiredView fails
   * when the id is absent from source, and castView fails when the view is not of the field's
   * type. A failure stops the binding part way, so the fields set before it stay bound.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T holder, Object source)
  {
    // The id and the quoted field name go to both calls, so an error from either step names the
    // layout id and the holder field involved.
    holder.mVoiceText = ((CustomTextView)finder.castView((View)finder.findRequiredView(source, R.id.profile_voice_text, "field 'mVoiceText'"), R.id.profile_voice_text, "field 'mVoiceText'"));
    holder.mDurationText = ((CustomTextView)finder.castView((View)finder.findRequiredView(source, R.id.profile_time_text, "field 'mDurationText'"), R.id.profile_time_text, "field 'mDurationText'"));
    holder.mLanguageText = ((CustomTextView)finder.castView((View)finder.findRequiredView(source, R.id.profile_lang_text, "field 'mLanguageText'"), R.id.profile_lang_text, "field 'mLanguageText'"));
    holder.mToggleBtn = ((SwitchCompat)finder.castView((View)finder.findRequiredView(source, R.id.togglebutton, "field 'mToggleBtn'"), R.id.togglebutton, "field 'mToggleBtn'"));
    holder.mLanguageIcon = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.profile_lang_icon, "field 'mLanguageIcon'"), R.id.profile_lang_icon, "field 'mLanguageIcon'"));
    holder.mAutoDetectText = ((CustomTextView)finder.castView((View)finder.findRequiredView(source, R.id.profile_auto_text, "field 'mAutoDetectText'"), R.id.profile_auto_text, "field 'mAutoDetectText'"));
    holder.mTitle = ((CustomTextView)finder.castView((View)finder.findRequiredView(source, R.id.profile_title, "field 'mTitle'"), R.id.profile_title, "field 'mTitle'"));
    holder.mNowPlaying = ((CustomTextView)finder.castView((View)finder.findRequiredView(source, R.id.profile_playing, "field 'mNowPlaying'"), R.id.profile_playing, "field 'mNowPlaying'"));
    holder.playImageView = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.grid_item_image_play_center, "field 'playImageView'"), R.id.grid_item_image_play_center, "field 'playImageView'"));
    holder.mAutoRbtImage = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.auto_detect_myrbt_img, "field 'mAutoRbtImage'"), R.id.auto_detect_myrbt_img, "field 'mAutoRbtImage'"));
    holder.mCallerIcon = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.all_caller_icon, "field 'mCallerIcon'"), R.id.all_caller_icon, "field 'mCallerIcon'"));
    holder.progressWheel = ((ProgressWheelIndicator)finder.castView((View)finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'"), R.id.progressWheel, "field 'progressWheel'"));
    holder.MyRbt_Layout = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.profile_myrbt_layout, "field 'MyRbt_Layout'"), R.id.profile_myrbt_layout, "field 'MyRbt_Layout'"));
    holder.mProfileSubtitle = ((CustomTextView)finder.castView((View)finder.findRequiredView(source, R.id.profile_subtitle, "field 'mProfileSubtitle'"), R.id.profile_subtitle, "field 'mProfileSubtitle'"));
  }

  /**
   * Drops every view reference that bind set, so the holder no longer keeps the row's views
   * reachable. The holder can be bound again afterwards with a fresh bind call.
   */
  public void unbind(T holder)
  {
    holder.mVoiceText = null;
    holder.mDurationText = null;
    holder.mLanguageText = null;
    holder.mToggleBtn = null;
    holder.mLanguageIcon = null;
    holder.mAutoDetectText = null;
    holder.mTitle = null;
    holder.mNowPlaying = null;
    holder.playImageView = null;
    holder.mAutoRbtImage = null;
    holder.mCallerIcon = null;
    holder.progressWheel = null;
    holder.MyRbt_Layout = null;
    holder.mProfileSubtitle = null;
  }
}
