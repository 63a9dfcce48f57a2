/*
 * Wires the views of an AlbumActivity layout into that activity's fields and click handling, and
 * clears the fields again. bind looks up each view by resource id with the Finder's
 * findRequiredView, then casts it to the field's type with castView. The quoted string passed to
 * both calls names the field or method that wanted the view, so an error for a missing view or
 * wrong type says which one failed. The delete and back views also get a listener that forwards to
 * target.onClick, so both clicks reach one method that switches on the view id. unbind nulls each
 * field that bind set and leaves the listeners on the views.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomScrollView;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableHeightListView;

public class AlbumActivity$$ViewBinder<T extends com.vallevel.rbt.baseline.ui.activities.AlbumActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("unchecked")
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each pair of calls first finds a view by id and
        // then stores it, cast, in the matching field.
        View view;
        view = (View) finder.findRequiredView(source, R.id.paginationProgressBar, "field 'mPaginationProgressBar'");
        target.mPaginationProgressBar = (ProgressBar) finder.castView(view, R.id.paginationProgressBar, "field 'mPaginationProgressBar'");
        view = (View) finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
        target.mScrollView = (CustomScrollView) finder.castView(view, R.id.scrollView, "field 'mScrollView'");
        view = (View) finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = (ExpandableHeightListView) finder.castView(view, R.id.listview, "field 'listview'");
        view = (View) finder.findRequiredView(source, R.id.preview, "field 'preview'");
        target.preview = (ImageView) finder.castView(view, R.id.preview, "field 'preview'");
        // The delete view is both stored and given a click listener, so its lookup message names
        // the field and the method together.
        view = (View) finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
        target.delete = (ImageView) finder.castView(view, R.id.delete, "field 'delete'");
        ((View) view).setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before
                    // calling doClick, so a double tap reaches onClick once.
                    @Override
                    public void doClick(
                    android.view.View clickedView
                    ) {
                        target.onClick(clickedView);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.single_content_title, "field 'single_content_title'");
        target.single_content_title = (CustomTextView) finder.castView(view, R.id.single_content_title, "field 'single_content_title'");
        view = (View) finder.findRequiredView(source, R.id.single_content_sub_title, "field 'single_content_sub_title'");
        target.single_content_sub_title = (CustomTextView) finder.castView(view, R.id.single_content_sub_title, "field 'single_content_sub_title'");
        // The layout id img_bg fills a field with a different name, img_bg_container; the messages
        // use the field name.
        view = (View) finder.findRequiredView(source, R.id.img_bg, "field 'img_bg_container'");
        target.img_bg_container = (ImageView) finder.castView(view, R.id.img_bg, "field 'img_bg_container'");
        view = (View) finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = (ImageView) finder.castView(view, R.id.image, "field 'image'");
        view = (View) finder.findRequiredView(source, R.id.single_content_set_for, "field 'setForText'");
        target.setForText = (CustomTextView) finder.castView(view, R.id.single_content_set_for, "field 'setForText'");
        view = (View) finder.findRequiredView(source, R.id.progressBarImageloading, "field 'imageLoadingProgress'");
        target.imageLoadingProgress = (ProgressBar) finder.castView(view, R.id.progressBarImageloading, "field 'imageLoadingProgress'");
        view = (View) finder.findRequiredView(source, R.id.coachmark_layout, "field 'autoPlayCoachmark'");
        // The field is a plain View, so the found view is stored without a castView check.
        target.autoPlayCoachmark = (View) view;
        // back has no field; only its click is wired, and it reaches the same onClick as delete,
        // which tells them apart by id.
        view = (View) finder.findRequiredView(source, R.id.back, "method 'onClick'");
        ((View) view).setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                    android.view.View clickedView
                    ) {
                        target.onClick(clickedView);
                    }
                });
    }

    @Override 
    public void unbind(T target) {
        // Nulling the fields stops the activity from holding the views; back had no field, so
        // there is nothing to clear for it.
        target.mPaginationProgressBar = null;
        target.mScrollView = null;
        target.listview = null;
        target.preview = null;
        target.delete = null;
        target.single_content_title = null;
        target.single_content_sub_title = null;
        target.img_bg_container = null;
        target.image = null;
        target.setForText = null;
        target.imageLoadingProgress = null;
        target.autoPlayCoachmark = null;
    }
}
