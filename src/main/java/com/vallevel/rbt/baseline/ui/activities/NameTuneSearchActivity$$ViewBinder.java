/*
 * Binds three views from the activity's layout into the activity's fields and routes clicks on the
 * create button to OnCreateNameTuneClicked. findRequiredView fails with the quoted field
 * description when the layout lacks one of these ids. unbind clears the same three fields, so the
 * activity stops referring to the views once they are released.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomScrollView;

public class NameTuneSearchActivity$$ViewBinder<T extends NameTuneSearchActivity>
    implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object obj)
    {
        target.mPaginationProgressBar = (ProgressBar)finder.castView((View)finder.findRequiredView(obj, R.id.paginationProgressBar, "field 'mPaginationProgressBar'"), R.id.paginationProgressBar, "field 'mPaginationProgressBar'");
        target.mScrollView = (CustomScrollView)finder.castView((View)finder.findRequiredView(obj, R.id.scroll_view, "field 'mScrollView'"), R.id.scroll_view, "field 'mScrollView'");
        // The create button is looked up once and used for both the field and the click listener,
        // so its failure message names both the field and the method.
        View view = (View)finder.findRequiredView(obj, R.id.bCreateNameTunesSearchNameTunesActivity, "field 'createNameTuneButton' and method 'OnCreateNameTuneClicked'");
        target.createNameTuneButton = (Button)finder.castView(view, R.id.bCreateNameTunesSearchNameTunesActivity, "field 'createNameTuneButton'");
        // A debouncing listener keeps a quick repeated tap from reaching OnCreateNameTuneClicked
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view1)
            {
                target.OnCreateNameTuneClicked(view1);
            }

        });
    }

    @Override
    public void unbind(T nametunesearchactivity)
    {
        // These are the three fields that bind set.
        nametunesearchactivity.mPaginationProgressBar = null;
        nametunesearchactivity.mScrollView = null;
        nametunesearchactivity.createNameTuneButton = null;
    }
}
