/*
 * Binds the six views of a contact grid item to the fields of a ContactsAdapter.ViewHolder and
 * clears them again. bind looks up each view by id under source through the finder, whose
 * findRequiredView fails when the id is absent, then casts it to the field's declared type. The
 * quoted field name is only used to label those failures. unbind sets every field back to null so
 * the holder stops referring to the item's views.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;

public class ContactsAdapter$ViewHolder$$ViewBinder<T extends ContactsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the item root that ViewHolder's constructor passes to ButterKnife.bind; each view is
   * found first and then cast, so a view whose class does not match the field fails at castView
   * rather than later in getView.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_item_base_layout, "field 'gridBaseLayout'");
    target.gridBaseLayout = (ImageView) finder.castView(view, R.id.grid_item_base_layout, "field 'gridBaseLayout'");
    view = finder.findRequiredView(source, R.id.grid_item_text_tune, "field 'titleTextView'");
    target.titleTextView = (CustomTextView) finder.castView(view, R.id.grid_item_text_tune, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.grid_item_text_album, "field 'albumTextView'");
    target.albumTextView = (CustomTextView) finder.castView(view, R.id.grid_item_text_album, "field 'albumTextView'");
    view = finder.findRequiredView(source, R.id.grid_item_image_add_bottom_left, "field 'deleteImageView'");
    target.deleteImageView = (ImageView) finder.castView(view, R.id.grid_item_image_add_bottom_left, "field 'deleteImageView'");
    view = finder.findRequiredView(source, R.id.containerAllCallerTone, "field 'allCallersToneContainer'");
    target.allCallersToneContainer = (RelativeLayout) finder.castView(view, R.id.containerAllCallerTone, "field 'allCallersToneContainer'");
    view = finder.findRequiredView(source, R.id.tvToneSetForAllCallersLabel, "field 'tonesSetForAllCaller'");
    target.tonesSetForAllCaller = (TextView) finder.castView(view, R.id.tvToneSetForAllCallersLabel, "field 'tonesSetForAllCaller'");
  }

  /**
   * Clears exactly the six fields set in bind; a new field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.gridBaseLayout = null;
    target.titleTextView = null;
    target.albumTextView = null;
    target.deleteImageView = null;
    target.allCallersToneContainer = null;
    target.tonesSetForAllCaller = null;
  }
}
