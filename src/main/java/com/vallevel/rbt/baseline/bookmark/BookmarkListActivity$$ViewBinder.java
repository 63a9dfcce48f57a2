/*
 * Connects BookmarkListActivity's @Bind fields and @OnClick handlers to views looked up in source,
 * and clears those fields in unbind. Each lookup goes through findRequiredView, so binding stops
 * with an error if the layout lacks any listed id. The back button and the explore button get
 * debouncing click listeners that call the activity's handler methods.
 */
package com.vallevel.rbt.baseline.bookmark;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.airtelin.hellotunes.R;

public class BookmarkListActivity$$ViewBinder<T extends BookmarkListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent. The quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.recycler_view_bookmark_list, "field 'bookmarksRecyclerView'");
    // castView converts the found View to the field's declared type.
    target.bookmarksRecyclerView = finder.castView(view, R.id.recycler_view_bookmark_list, "field 'bookmarksRecyclerView'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'bookmarkScreenTitleText'");
    target.bookmarkScreenTitleText = finder.castView(view, R.id.toolbar_title, "field 'bookmarkScreenTitleText'");
    view = finder.findRequiredView(source, R.id.tool_bar_settings, "field 'bookmarksToolbar'");
    target.bookmarksToolbar = finder.castView(view, R.id.tool_bar_settings, "field 'bookmarksToolbar'");
    view = finder.findRequiredView(source, R.id.img_back_btn, "field 'backButton' and method 'onBackButtonClicked'");
    target.backButton = finder.castView(view, R.id.img_back_btn, "field 'backButton'");
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bookmark_empty, "field 'noBookmarksLayout'");
    // Assigned without a cast because this field is declared as a plain View.
    target.noBookmarksLayout = view;
    view = finder.findRequiredView(source, R.id.text_view_bookmark_no_tunes_secondary_text, "field 'noBookmarksSecondaryTextView'");
    target.noBookmarksSecondaryTextView = view;
    view = finder.findRequiredView(source, R.id.layoutProgressBookmarkListActivity, "field 'progressLayout'");
    target.progressLayout = view;
    view = finder.findRequiredView(source, R.id.progressBarBookmarkListActivity, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBarBookmarkListActivity, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.progress_bar_pagination_bookmark, "field 'paginationProgress'");
    target.paginationProgress = finder.castView(view, R.id.progress_bar_pagination_bookmark, "field 'paginationProgress'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    // Looked up only to attach the click handler. No field stores this view.
    view = finder.findRequiredView(source, R.id.button_bookmarks_explore_more, "method 'onExploreButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onExploreButtonClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // unbind clears the field references only. The click listeners set in bind stay on their
    // views.
    target.bookmarksRecyclerView = null;
    target.bookmarkScreenTitleText = null;
    target.bookmarksToolbar = null;
    target.backButton = null;
    target.noBookmarksLayout = null;
    target.noBookmarksSecondaryTextView = null;
    target.progressLayout = null;
    target.progressBar = null;
    target.paginationProgress = null;
    target.mSwipeRefreshLayout = null;
  }
}
