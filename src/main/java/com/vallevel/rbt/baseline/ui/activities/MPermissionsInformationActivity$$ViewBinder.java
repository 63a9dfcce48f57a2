/*
 * Binds MPermissionsInformationActivity's annotated views and click handlers. bind looks up each
 * required view in source by id, casts it and assigns it to the target's field. It also attaches
 * the cancel and OK buttons to the target's handler methods. unbind clears only the three view
 * fields; the click listeners stay on their views.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;

public class MPermissionsInformationActivity$$ViewBinder<T extends MPermissionsInformationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing. castView
    // uses the same description when the view has the wrong type.
    target.permissionInfoRootLayout = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layoutPermissionsInfoRoot, "field \'permissionInfoRootLayout\'"), R.id.layoutPermissionsInfoRoot, "field \'permissionInfoRootLayout\'"));
    target.splashLayout = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.splashLayout, "field \'splashLayout\'"), R.id.splashLayout, "field \'splashLayout\'"));
    target.splashText = ((CustomTextView) finder.castView((View) finder.findRequiredView(source, R.id.splash_text, "field \'splashText\'"), R.id.splash_text, "field \'splashText\'"));
    view = (View) finder.findRequiredView(source, R.id.btnCancelPermission, "method \'cancelPermissionClicked\'");
    // A debouncing listener ignores a repeated click that arrives before the previous one is
    // processed. This keeps a double tap from calling the handler twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelPermissionClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btnOkPermission, "method \'allowPermissionClicked\'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allowPermissionClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled here. The listeners set in bind still reference the target.
    target.permissionInfoRootLayout = null;
    target.splashLayout = null;
    target.splashText = null;
  }
}
