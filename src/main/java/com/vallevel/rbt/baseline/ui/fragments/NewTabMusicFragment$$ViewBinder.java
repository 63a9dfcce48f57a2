/*
 * Binds a NewTabMusicFragment's tab strip, pager and swipe-refresh fields to views looked up by id
 * in a source view, and clears them again on unbind.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.vallevel.airtelin.hellotunes.R;

public class NewTabMusicFragment$$ViewBinder<T extends NewTabMusicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is first found as a required view and then cast to the field's type; the string
    // names the field in the error ButterKnife raises when the view is missing or of the wrong
    // type.
    view = finder.findRequiredView(source, R.id.tabLayoutMusicTab, "field 'mSmartTabLayout'");
    target.mSmartTabLayout = finder.castView(view, R.id.tabLayoutMusicTab, "field 'mSmartTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpagerMusicTab, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpagerMusicTab, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the views it was bound to.
    target.mSmartTabLayout = null;
    target.mViewPager = null;
    target.mSwipeRefreshLayout = null;
  }
}
