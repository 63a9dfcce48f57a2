/*
 * Fills the list screen's recycler view and progress bar fields from the layout, and sets them
 * back to null when the screen is unbound.
 */
package com.vallevel.rbt.baseline.myrbt;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class DetailListScreenActivity$$ViewBinder<T extends DetailListScreenActivity> implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView fails when the id is absent from source, so the layout must contain both
    // views; castView then gives each view its field's type.
    target._recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.allCallersRecyclerView, "field '_recyclerView'"), R.id.allCallersRecyclerView, "field '_recyclerView'");
    target.progressBar = finder.castView((View) finder.findRequiredView(source, R.id.paginationProgressBar, "field 'progressBar'"), R.id.paginationProgressBar, "field 'progressBar'");
  }

  @Override
  public void unbind(T target)
  {
    target._recyclerView = null;
    target.progressBar = null;
  }
}
