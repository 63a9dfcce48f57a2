/*
 * Connects the search-category activity to its layout. bind looks up each required view by
 * resource id inside source, casts it to the type of the matching field and stores it on the
 * target. It also routes taps on the language icon and the back icon to the activity's handlers.
 * unbind later drops the stored view references, so bind must run after the layout exists, and
 * unbind only once the views are no longer used.
 */
package com.vallevel.rbt.baseline.search.searchcategoryspecific.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;

public class SearchResultCategoryListActivity$$ViewBinder<T extends SearchResultCategoryListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is missing from source, so every
   * id listed here must exist in the activity's content view. The local view variable is reused
   * for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_view_search_result_category, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.text_view_search_result_category, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.textViewNoResultTrendingSearchTitle, "field 'trendingSearchesTitle'");
    target.trendingSearchesTitle = finder.castView(view, R.id.textViewNoResultTrendingSearchTitle, "field 'trendingSearchesTitle'");
    view = finder.findRequiredView(source, R.id.recycler_view_search_result_category, "field 'recyclerViewSearch'");
    target.recyclerViewSearch = finder.castView(view, R.id.recycler_view_search_result_category, "field 'recyclerViewSearch'");
    view = finder.findRequiredView(source, R.id.progress_search_result_category, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_search_result_category, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.progress_pagination_search_result_category, "field 'paginationProgressBar'");
    target.paginationProgressBar = finder.castView(view, R.id.progress_pagination_search_result_category, "field 'paginationProgressBar'");
    view = finder.findRequiredView(source, R.id.spinner_search_result_language_filter, "field 'languageSpinner'");
    target.languageSpinner = finder.castView(view, R.id.spinner_search_result_language_filter, "field 'languageSpinner'");
    view = finder.findRequiredView(source, R.id.layout_no_results, "field 'noResultsLayout'");
    target.noResultsLayout = finder.castView(view, R.id.layout_no_results, "field 'noResultsLayout'");
    view = finder.findRequiredView(source, R.id.textViewNoResult, "field 'textViewNoResult'");
    target.textViewNoResult = finder.castView(view, R.id.textViewNoResult, "field 'textViewNoResult'");
    // One lookup serves both the languageIcon field and its click handler, which is why the
    // description names the field and the method together.
    view = finder.findRequiredView(source, R.id.img_view_search_result_category_language_icon, "field 'languageIcon' and method 'onLanguageButtonClick'");
    target.languageIcon = finder.castView(view, R.id.img_view_search_result_category_language_icon, "field 'languageIcon'");
    // DebouncingOnClickListener filters out rapid repeated taps, so a quick double tap is not
    // delivered twice to the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLanguageButtonClick(v);
      }
    });
    // The back icon only gets a click handler and no field keeps it, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.img_view_search_result_category_back_icon, "method 'onBackButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonClick(v);
      }
    });
  }

  /**
   * Clears the nine view fields set in bind, so the activity no longer holds its views through
   * them. The click handlers attached in bind still refer to target.
   */
  @Override public void unbind(T target) {
    target.titleTextView = null;
    target.trendingSearchesTitle = null;
    target.recyclerViewSearch = null;
    target.progressBar = null;
    target.paginationProgressBar = null;
    target.languageSpinner = null;
    target.noResultsLayout = null;
    target.textViewNoResult = null;
    target.languageIcon = null;
  }
}
