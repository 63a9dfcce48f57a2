/*
 * Fills the five bound view fields of SplashActivity from its layout and clears them again. bind
 * looks up each id through the finder and casts the view to the field's type. unbind nulls the
 * same fields, so the activity stops holding those views.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class SplashActivity$$ViewBinder<T extends com.vallevel.rbt.baseline.ui.activities.SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout. The quoted field description names
    // the field in that failure. castView then converts the view to the declared field type.
    view = finder.findRequiredView(source, R.id.loadingView, "field 'LoadingView'");
    target.LoadingView = finder.castView(view, R.id.loadingView, "field 'LoadingView'");
    view = finder.findRequiredView(source, R.id.splash_text, "field 'mSplashText'");
    target.mSplashText = finder.castView(view, R.id.splash_text, "field 'mSplashText'");
    view = finder.findRequiredView(source, R.id.registration_help_text1, "field 'registration_help_text1'");
    target.registration_help_text1 = finder.castView(view, R.id.registration_help_text1, "field 'registration_help_text1'");
    view = finder.findRequiredView(source, R.id.registration_help_text2, "field 'registration_help_text2'");
    target.registration_help_text2 = finder.castView(view, R.id.registration_help_text2, "field 'registration_help_text2'");
    view = finder.findRequiredView(source, R.id.registration_help_layout, "field 'helpWholeLayout'");
    target.helpWholeLayout = finder.castView(view, R.id.registration_help_layout, "field 'helpWholeLayout'");
  }

  /**
   * Must mirror bind field for field. A field left out here keeps its view reachable after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.LoadingView = null;
    target.mSplashText = null;
    target.registration_help_text1 = null;
    target.registration_help_text2 = null;
    target.helpWholeLayout = null;
  }
}
