/*
 * Connects the tutorial fragment's layout views to its fields and sends clicks on four of them to
 * its single click handler. bind looks up each view by resource id with findRequiredView, which
 * throws if the view is absent from the layout, and castView checks the type. The quoted
 * descriptions only appear in those failure messages. bind must run before any bound field is
 * read, and unbind sets all eleven fields back to null.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

/**
 * The type bound lets this binder write the target's package-private fields and call its
 * package-private click handler directly.
 */
public class ManualProfileDemoTabFragment$$ViewBinder<T extends com.vallevel.rbt.baseline.ui.fragments.ManualProfileDemoTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, because this one view feeds both.
    view = finder.findRequiredView(source, R.id.bProfileTunesViewAllTunes, "field 'viewAllTunes' and method 'OnClickViewAllTunes'");
    target.viewAllTunes = finder.castView(view, R.id.bProfileTunesViewAllTunes, "field 'viewAllTunes'");
    // The debouncing listener drops a click that arrives before the previous click has been
    // handled, so a double tap does not run the handler twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override 
      public void doClick(View clickedView) {
        target.OnClickViewAllTunes(clickedView);
      }
    });
    // The flipper is only stored. Its page clicks reach the fragment through the slider library,
    // not through this binder.
    target.mBannerFlipper = finder.castView((View) finder.findRequiredView(source, R.id.viewDemoFlipper, "field 'mBannerFlipper'"), R.id.viewDemoFlipper, "field 'mBannerFlipper'");
    view = finder.findRequiredView(source, R.id.prof_demo_prev, "field 'mProfDemoPrev' and method 'OnClickViewAllTunes'");
    target.mProfDemoPrev = finder.castView(view, R.id.prof_demo_prev, "field 'mProfDemoPrev'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override 
      public void doClick(View clickedView) {
        target.OnClickViewAllTunes(clickedView);
      }
    });
    target.mProfileTunesFirstTimeTitle = finder.castView((View) finder.findRequiredView(source, R.id.tvProfileTunesFirstTimeTitle, "field 'mProfileTunesFirstTimeTitle'"), R.id.tvProfileTunesFirstTimeTitle, "field 'mProfileTunesFirstTimeTitle'");
    target.mProfileTunesFirstTimeDescriptionText = finder.castView((View) finder.findRequiredView(source, R.id.tvProfileTunesFirstTimeDescriptionText, "field 'mProfileTunesFirstTimeDescriptionText'"), R.id.tvProfileTunesFirstTimeDescriptionText, "field 'mProfileTunesFirstTimeDescriptionText'");
    target.mProfileTunesFirstTimePreviewContainer = finder.castView((View) finder.findRequiredView(source, R.id.profileTunesFirstTimePreviewContainer, "field 'mProfileTunesFirstTimePreviewContainer'"), R.id.profileTunesFirstTimePreviewContainer, "field 'mProfileTunesFirstTimePreviewContainer'");
    // The view with id prof_demo_play is stored as the progress wheel, not as a play button.
    target.mProgressWheelIndicator = finder.castView((View) finder.findRequiredView(source, R.id.prof_demo_play, "field 'mProgressWheelIndicator'"), R.id.prof_demo_play, "field 'mProgressWheelIndicator'");
    view = finder.findRequiredView(source, R.id.demo_preview_icon, "field 'Demo_Preview_Icon' and method 'OnClickViewAllTunes'");
    target.Demo_Preview_Icon = finder.castView(view, R.id.demo_preview_icon, "field 'Demo_Preview_Icon'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override 
      public void doClick(View clickedView) {
        target.OnClickViewAllTunes(clickedView);
      }
    });
    // The next arrow gets the same handler as the other three views, and the handler tells them
    // apart by view id.
    view = finder.findRequiredView(source, R.id.prof_demo_next, "field 'mProfDemoNext' and method 'OnClickViewAllTunes'");
    target.mProfDemoNext = finder.castView(view, R.id.prof_demo_next, "field 'mProfDemoNext'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override 
      public void doClick(View clickedView) {
        target.OnClickViewAllTunes(clickedView);
      }
    });
    target.dontShowAgainAppCompatCheckBox = finder.castView((View) finder.findRequiredView(source, R.id.checkboxDontShowTutorialAgain, "field 'dontShowAgainAppCompatCheckBox'"), R.id.checkboxDontShowTutorialAgain, "field 'dontShowAgainAppCompatCheckBox'");
    target.mRootLayout = finder.castView((View) finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'"), R.id.root_layout, "field 'mRootLayout'");
  }

  @Override 
  public void unbind(T target) {
    target.viewAllTunes = null;
    target.mBannerFlipper = null;
    target.mProfDemoPrev = null;
    target.mProfileTunesFirstTimeTitle = null;
    target.mProfileTunesFirstTimeDescriptionText = null;
    target.mProfileTunesFirstTimePreviewContainer = null;
    target.mProgressWheelIndicator = null;
    target.Demo_Preview_Icon = null;
    target.mProfDemoNext = null;
    target.dontShowAgainAppCompatCheckBox = null;
    target.mRootLayout = null;
  }
}
