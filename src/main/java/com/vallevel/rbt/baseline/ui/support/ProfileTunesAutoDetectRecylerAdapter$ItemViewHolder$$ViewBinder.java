/*
 * Connects the six views of one profile-tune row to the matching fields of
 * ProfileTunesAutoDetectRecylerAdapter.ItemViewHolder, and clears those fields again. ButterKnife
 * calls bind from ItemViewHolder's constructor and unbind when the binding is released.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;

public class ProfileTunesAutoDetectRecylerAdapter$ItemViewHolder$$ViewBinder<T extends ProfileTunesAutoDetectRecylerAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {

	/**
	 * For each view, findRequiredView looks up the id in source, and castView casts it to the
	 * field's declared type. The quoted field text is only used in ButterKnife's error message
	 * when a view is missing or has the wrong type, so a layout without one of these ids fails
	 * here, at bind time.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target,
	Object source) {
		View view;
		view = (View)finder.findRequiredView(source, R.id.tvTitleAutoDetectProfileTunesItem, "field 'titleAutoDetectProfileTunesItem'");
		target.titleAutoDetectProfileTunesItem = (CustomTextView)finder.castView(view, R.id.tvTitleAutoDetectProfileTunesItem, "field 'titleAutoDetectProfileTunesItem'");
		view = (View)finder.findRequiredView(source, R.id.tvSubTitleAutoDetectProfileTunesItem, "field 'subTitleAutoDetectProfileTunesItem'");
		target.subTitleAutoDetectProfileTunesItem = (CustomTextView)finder.castView(view, R.id.tvSubTitleAutoDetectProfileTunesItem, "field 'subTitleAutoDetectProfileTunesItem'");
		view = (View)finder.findRequiredView(source, R.id.checkboxAutoDetectProfileTunesItem, "field 'checkboxAutoDetectProfileTunesItem'");
		target.checkboxAutoDetectProfileTunesItem = (AppCompatCheckBox)finder.castView(view, R.id.checkboxAutoDetectProfileTunesItem, "field 'checkboxAutoDetectProfileTunesItem'");
		view = (View)finder.findRequiredView(source, R.id.grid_item_image_play_center, "field 'playImageView'");
		target.playImageView = (ImageView)finder.castView(view, R.id.grid_item_image_play_center, "field 'playImageView'");
		view = (View)finder.findRequiredView(source, R.id.auto_detect_img, "field 'mBackgroundImg'");
		target.mBackgroundImg = (ImageView)finder.castView(view, R.id.auto_detect_img, "field 'mBackgroundImg'");
		view = (View)finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'");
		target.progressWheel = (ProgressWheelIndicator)finder.castView(view, R.id.progressWheel, "field 'progressWheel'");
	}

	/**
	 * Sets every field that bind filled back to null, so the holder no longer keeps the row's
	 * views.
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
