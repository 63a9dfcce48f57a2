/*
 * Connects ContactDetailActivity's fields to views in the source by id, and sends clicks on the
 * delete and back views to the activity's onClick(View). bind looks up each required view through
 * the Finder and casts it to the field's type. unbind clears the same eight fields afterwards.
 * Both click listeners are DebouncingOnClickListener instances.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.airtelin.hellotunes.R;

public class ContactDetailActivity$$ViewBinder<T extends ContactDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so every id here must exist in the activity's
    // layout. The description string names the field for that error.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.imgViewBackgroundImage, "field 'backgroundImage'");
    target.backgroundImage = finder.castView(view, R.id.imgViewBackgroundImage, "field 'backgroundImage'");
    // The delete view is both stored in a field and given a click listener, and the listener is
    // attached before the view variable is reused.
    view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.single_content_title, "field 'titleLabel'");
    target.titleLabel = finder.castView(view, R.id.single_content_title, "field 'titleLabel'");
    view = finder.findRequiredView(source, R.id.single_content_sub_title, "field 'subTitleLabel'");
    target.subTitleLabel = finder.castView(view, R.id.single_content_sub_title, "field 'subTitleLabel'");
    view = finder.findRequiredView(source, R.id.img_container, "field 'mainImageContainer'");
    target.mainImageContainer = finder.castView(view, R.id.img_container, "field 'mainImageContainer'");
    view = finder.findRequiredView(source, R.id.button_all_callers, "field 'allCallersLayout'");
    target.allCallersLayout = finder.castView(view, R.id.button_all_callers, "field 'allCallersLayout'");
    view = finder.findRequiredView(source, R.id.button_special_callers, "field 'specialCallersLayout'");
    target.specialCallersLayout = finder.castView(view, R.id.button_special_callers, "field 'specialCallersLayout'");
    // back only gets a click listener and has no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Sets every bound field back to null so the activity keeps no view references after
    // unbinding.
    target.listview = null;
    target.backgroundImage = null;
    target.delete = null;
    target.titleLabel = null;
    target.subTitleLabel = null;
    target.mainImageContainer = null;
    target.allCallersLayout = null;
    target.specialCallersLayout = null;
  }
}
