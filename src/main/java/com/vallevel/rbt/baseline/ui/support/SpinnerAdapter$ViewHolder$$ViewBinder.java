/*
 * Binds the title text and item container of SpinnerAdapter.ViewHolder by id, using a required
 * lookup and a cast to each field's type; unbind sets both fields back to null.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class SpinnerAdapter$ViewHolder$$ViewBinder<T extends SpinnerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner_title, "field 'spinner_title'");
    target.spinner_title = finder.castView(view, R.id.spinner_title, "field 'spinner_title'");
    view = finder.findRequiredView(source, R.id.spinner_item_container, "field 'spinner_item_container'");
    target.spinner_item_container = finder.castView(view, R.id.spinner_item_container, "field 'spinner_item_container'");
  }

  /**
   * Clearing the fields releases the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.spinner_title = null;
    target.spinner_item_container = null;
  }
}
