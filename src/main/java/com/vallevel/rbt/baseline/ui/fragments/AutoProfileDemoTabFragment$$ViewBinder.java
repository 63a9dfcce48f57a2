/*
 * Connects AutoProfileDemoTabFragment's annotated fields and click handler to views in an inflated
 * layout. bind looks up each required view by id, casts it to its field's type and stores it on
 * the target. Four of the views (view-all button, previous, preview icon, next) also get a
 * debounced listener that forwards to OnClickViewAllTunes, which tells them apart by view id.
 * unbind clears the ten fields so the fragment stops holding the views, but the listeners set
 * during bind stay on the views.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daimajia.slider.library.NoSwipeLayout;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;

public class AutoProfileDemoTabFragment$$ViewBinder<T extends AutoProfileDemoTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field and method in that error. castView fails the same way if the view's class does not
    // match the field.
    view = finder.findRequiredView(source, R.id.bProfileTunesViewAllTunes, "field 'viewAllTunes' and method 'OnClickViewAllTunes'");
    target.viewAllTunes = finder.castView(view, R.id.bProfileTunesViewAllTunes, "field 'viewAllTunes'");
    // A DebouncingOnClickListener ignores a click that arrives while a previous debounced click is
    // still being handled, so quick double taps reach the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickViewAllTunes(p0);
      }
    });
    // Views with no click handler are found and cast inline, without going through the shared view
    // variable.
    target.mBannerFlipper = finder.castView((View) finder.findRequiredView(source, R.id.viewDemoFlipper, "field 'mBannerFlipper'"), R.id.viewDemoFlipper, "field 'mBannerFlipper'");
    view = finder.findRequiredView(source, R.id.prof_demo_prev, "field 'mProfDemoPrev' and method 'OnClickViewAllTunes'");
    target.mProfDemoPrev = finder.castView(view, R.id.prof_demo_prev, "field 'mProfDemoPrev'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickViewAllTunes(p0);
      }
    });
    target.mProfileTunesFirstTimeTitle = finder.castView((View) finder.findRequiredView(source, R.id.tvProfileTunesFirstTimeTitle, "field 'mProfileTunesFirstTimeTitle'"), R.id.tvProfileTunesFirstTimeTitle, "field 'mProfileTunesFirstTimeTitle'");
    target.mProfileTunesFirstTimeDescriptionText = finder.castView((View) finder.findRequiredView(source, R.id.tvProfileTunesFirstTimeDescriptionText, "field 'mProfileTunesFirstTimeDescriptionText'"), R.id.tvProfileTunesFirstTimeDescriptionText, "field 'mProfileTunesFirstTimeDescriptionText'");
    target.mProgressWheelIndicator = finder.castView((View) finder.findRequiredView(source, R.id.prof_demo_play, "field 'mProgressWheelIndicator'"), R.id.prof_demo_play, "field 'mProgressWheelIndicator'");
    view = finder.findRequiredView(source, R.id.demo_preview_icon, "field 'Demo_Preview_Icon' and method 'OnClickViewAllTunes'");
    target.Demo_Preview_Icon = finder.castView(view, R.id.demo_preview_icon, "field 'Demo_Preview_Icon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickViewAllTunes(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.prof_demo_next, "field 'mProfDemoNext' and method 'OnClickViewAllTunes'");
    target.mProfDemoNext = finder.castView(view, R.id.prof_demo_next, "field 'mProfDemoNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickViewAllTunes(p0);
      }
    });
    target.dontShowAgainAppCompatCheckBox = finder.castView((View) finder.findRequiredView(source, R.id.checkboxDontShowTutorialAgain, "field 'dontShowAgainAppCompatCheckBox'"), R.id.checkboxDontShowTutorialAgain, "field 'dontShowAgainAppCompatCheckBox'");
    target.mRootLayout = finder.castView((View) finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'"), R.id.root_layout, "field 'mRootLayout'");
  }

  /**
   * Only fields are reset here, so reading a bound field after unbind gives null until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target.viewAllTunes = null;
    target.mBannerFlipper = null;
    target.mProfDemoPrev = null;
    target.mProfileTunesFirstTimeTitle = null;
    target.mProfileTunesFirstTimeDescriptionText = null;
    target.mProgressWheelIndicator = null;
    target.Demo_Preview_Icon = null;
    target.mProfDemoNext = null;
    target.dontShowAgainAppCompatCheckBox = null;
    target.mRootLayout = null;
  }
}
