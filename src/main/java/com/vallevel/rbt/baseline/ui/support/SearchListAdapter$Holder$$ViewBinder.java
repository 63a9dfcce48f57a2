/*
 * Binds the five row views of SearchListAdapter.Holder. Each findRequiredView finds a view by id
 * in the source, castView converts it to the field's type, and the quoted text names the field in
 * the error raised when the view is missing. unbind sets the same five fields back to null so the
 * holder drops its references to the views.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;

public class SearchListAdapter$Holder$$ViewBinder<T extends SearchListAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rowTitleText, "field 'title'");
    target.title = finder.castView(view, R.id.rowTitleText, "field 'title'");
    view = finder.findRequiredView(source, R.id.rowSubTitleText, "field 'subTitle'");
    target.subTitle = finder.castView(view, R.id.rowSubTitleText, "field 'subTitle'");
    // The add icon field is bound to the remove id.
    view = finder.findRequiredView(source, R.id.remove, "field 'addView'");
    target.addView = finder.castView(view, R.id.remove, "field 'addView'");
    view = finder.findRequiredView(source, R.id.preview_img, "field 'playView'");
    target.playView = finder.castView(view, R.id.preview_img, "field 'playView'");
    view = finder.findRequiredView(source, R.id.track_img, "field 'playViewBg'");
    target.playViewBg = finder.castView(view, R.id.track_img, "field 'playViewBg'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.subTitle = null;
    target.addView = null;
    target.playView = null;
    target.playViewBg = null;
  }
}
