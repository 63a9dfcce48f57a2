/*
 * Looks up the tab strip, view pager and swipe-refresh views of a TabMusicFragment by id and
 * assigns them to its fields. findRequiredView fails when a view is absent, and the quoted string
 * names the field in that error.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class TabMusicFragment$$ViewBinder<T extends com.vallevel.rbt.baseline.ui.fragments.TabMusicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabLayoutMusicTab, "field 'mSmartTabLayout'");
    target.mSmartTabLayout = finder.castView(view, R.id.tabLayoutMusicTab, "field 'mSmartTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpagerMusicTab, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpagerMusicTab, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
  }

  /**
   * Clears the same three fields bind set, so the fragment holds no view references afterwards.
   */
  @Override public void unbind(T target) {
    target.mSmartTabLayout = null;
    target.mViewPager = null;
    target.mSwipeRefreshLayout = null;
  }
}
