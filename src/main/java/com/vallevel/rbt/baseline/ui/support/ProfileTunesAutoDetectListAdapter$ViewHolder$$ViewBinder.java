/*
 * Binds the six view fields of the adapter's ViewHolder to views found by resource id in the given
 * source, and clears them again in unbind. bind must run before any of the holder's fields are
 * read, and after unbind every one of those fields is null again.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;

@SuppressWarnings("unchecked")
public class ProfileTunesAutoDetectListAdapter$ViewHolder$$ViewBinder<T extends ProfileTunesAutoDetectListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is first located with findRequiredView and then cast by castView to the field's
   * declared type; the quoted description names the field in the error ButterKnife reports when
   * the id is missing from the layout or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitleAutoDetectProfileTunesItem, "field 'titleAutoDetectProfileTunesItem'");
    target.titleAutoDetectProfileTunesItem = finder.castView(view, R.id.tvTitleAutoDetectProfileTunesItem, "field 'titleAutoDetectProfileTunesItem'");
    view = finder.findRequiredView(source, R.id.tvSubTitleAutoDetectProfileTunesItem, "field 'subTitleAutoDetectProfileTunesItem'");
    target.subTitleAutoDetectProfileTunesItem = finder.castView(view, R.id.tvSubTitleAutoDetectProfileTunesItem, "field 'subTitleAutoDetectProfileTunesItem'");
    view = finder.findRequiredView(source, R.id.checkboxAutoDetectProfileTunesItem, "field 'checkboxAutoDetectProfileTunesItem'");
    target.checkboxAutoDetectProfileTunesItem = finder.castView(view, R.id.checkboxAutoDetectProfileTunesItem, "field 'checkboxAutoDetectProfileTunesItem'");
    view = finder.findRequiredView(source, R.id.grid_item_image_play_center, "field 'playImageView'");
    target.playImageView = finder.castView(view, R.id.grid_item_image_play_center, "field 'playImageView'");
    view = finder.findRequiredView(source, R.id.auto_detect_img, "field 'mBackgroundImg'");
    target.mBackgroundImg = finder.castView(view, R.id.auto_detect_img, "field 'mBackgroundImg'");
    view = finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progressWheel, "field 'progressWheel'");
  }

  /**
   * Drops the holder's references to the row's views, so after this call the fields must not be
   * used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.titleAutoDetectProfileTunesItem = null;
    target.subTitleAutoDetectProfileTunesItem = null;
    target.checkboxAutoDetectProfileTunesItem = null;
    target.playImageView = null;
    target.mBackgroundImg = null;
    target.progressWheel = null;
  }
}
