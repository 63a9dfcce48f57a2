package com.vallevel.rbt.baseline.search.searchcategory.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.airtelin.hellotunes.R;

/**
 * Binds the views and the back click of the activity. findRequiredView fails at bind time if the
 * layout lacks an id.
 */
public class SearchCategoryActivity$$ViewBinder<T extends SearchCategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view_search_result_category, "field 'recyclerViewSearch'");
    target.recyclerViewSearch = finder.castView(view, R.id.recycler_view_search_result_category, "field 'recyclerViewSearch'");
    view = finder.findRequiredView(source, R.id.progress_search_result_category, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_search_result_category, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.progress_pagination_search_result_category, "field 'paginationProgressBar'");
    target.paginationProgressBar = finder.castView(view, R.id.progress_pagination_search_result_category, "field 'paginationProgressBar'");
    view = finder.findRequiredView(source, R.id.textViewNoResult, "field 'textViewNoResult'");
    target.textViewNoResult = finder.castView(view, R.id.textViewNoResult, "field 'textViewNoResult'");
    view = finder.findRequiredView(source, R.id.text_view_search_result_category, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.text_view_search_result_category, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.img_view_search_result_category_language_icon, "field 'languageIcon'");
    target.languageIcon = finder.castView(view, R.id.img_view_search_result_category_language_icon, "field 'languageIcon'");
    view = finder.findRequiredView(source, R.id.img_view_search_result_category_back_icon, "method 'onBackButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.recyclerViewSearch = null;
    target.progressBar = null;
    target.paginationProgressBar = null;
    target.textViewNoResult = null;
    target.titleTextView = null;
    target.languageIcon = null;
  }
}
