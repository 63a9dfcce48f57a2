/*
 * Connects a SearchActivity to the views of its inflated layout. bind looks each view up by
 * resource id through the ButterKnife finder, casts it into the matching activity field and
 * attaches debounced click listeners that forward to the activity's handler methods. unbind later
 * sets the same eight fields back to null, so the activity no longer holds the views. The click
 * listeners stay attached to the views.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomEditText;
import com.vallevel.customview.CustomScrollView;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails the bind with a message naming the field if the id is absent, and
        // castView reports a wrong view type the same way, so every layout used with this activity
        // needs these ids.
        target.mPaginationProgressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.paginationProgressBar, "field 'mPaginationProgressBar'"), R.id.paginationProgressBar, "field 'mPaginationProgressBar'");
        target.mScrollView = (CustomScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'"), R.id.scroll_view, "field 'mScrollView'");
        // One lookup serves both the field and the click handler, which is why the description
        // string names both.
        view = (View) finder.findRequiredView(source, R.id.know_why_text, "field 'knowWhyTextView' and method 'onClick'");
        target.knowWhyTextView = (TextView) finder.castView(view, R.id.know_why_text, "field 'knowWhyTextView'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick burst of taps
        // reaches the activity's handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.edtToolSearch = (CustomEditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_text_search_category, "field 'edtToolSearch'"), R.id.edit_text_search_category, "field 'edtToolSearch'");
        target.listSearch = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.list_search, "field 'listSearch'"), R.id.list_search, "field 'listSearch'");
        view = (View) finder.findRequiredView(source, R.id.parent_toolbar_search, "field 'listSearchLayout' and method 'onClickDismiss'");
        target.listSearchLayout = (LinearLayout) finder.castView(view, R.id.parent_toolbar_search, "field 'listSearchLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDismiss();
            }
        });
        target.searchLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.search_layout, "field 'searchLayout'"), R.id.search_layout, "field 'searchLayout'");
        // The voice button is looked up as optional, so a layout without it leaves the field null
        // instead of failing the bind.
        target.voiceSearchButton = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.img_view_search_voice, null), R.id.img_view_search_voice, "field 'voiceSearchButton'");
        ((View) finder.findRequiredView(source, R.id.img_tool_back, "method 'onClickBack'")).setOnClickListener(new DebouncingOnClickListener() {
            // Back and cancel are bound only to handlers, with no field, so unbind has nothing of
            // theirs to clear.
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        ((View) finder.findRequiredView(source, R.id.img_tool_cancel, "method 'onClickCancel'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancel();
            }
        });
    }

    public void unbind(T target) {
        target.mPaginationProgressBar = null;
        target.mScrollView = null;
        target.knowWhyTextView = null;
        target.edtToolSearch = null;
        target.listSearch = null;
        target.listSearchLayout = null;
        target.searchLayout = null;
        target.voiceSearchButton = null;
    }
}
