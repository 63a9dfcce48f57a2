/*
 * Binds the views of MusicSingleActivity's layout to its annotated fields and releases them again.
 * bind first lets the parent binder fill its own fields, then looks up each of ten views by
 * resource id in source and casts it to the field's type. unbind clears the parent's fields and
 * then sets the same ten fields to null. bind must run before any of these fields is read, and
 * after unbind they stay null until bind runs again.
 */
package com.vallevel.rbt.baseline.detailedmvp;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableTextView;

/**
 * The type parameter lets this binder and its parent work on one target, so a single bind call
 * fills the fields handled by both binders.
 */
public class MusicSingleActivity$$ViewBinder<T extends MusicSingleActivity> extends BaseSingleContentActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Calling the parent first binds the base class's views before this class's own; without
        // it those fields would stay unset.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with an error naming the quoted field when the id is not found in
        // source, so a layout missing any of these ids stops binding here rather than leaving a
        // null field. castView then returns the view as the field's declared type.
        view = finder.findRequiredView(source, R.id.recyclerViewMusicSuggestions, "field 'musicSuggestionRecyclerView'");
        target.musicSuggestionRecyclerView = finder.castView(view, R.id.recyclerViewMusicSuggestions, "field 'musicSuggestionRecyclerView'");
        view = finder.findRequiredView(source, R.id.expand_text_view, "field 'pricingExpandableView'");
        target.pricingExpandableView = finder.castView(view, R.id.expand_text_view, "field 'pricingExpandableView'");
        view = finder.findRequiredView(source, R.id.disclaimerTextFirstLine, "field 'pricingTextFirstLine'");
        target.pricingTextFirstLine = finder.castView(view, R.id.disclaimerTextFirstLine, "field 'pricingTextFirstLine'");
        view = finder.findRequiredView(source, R.id.image_button_pricing_layout_expand, "field 'pricingExpandImageButton'");
        target.pricingExpandImageButton = finder.castView(view, R.id.image_button_pricing_layout_expand, "field 'pricingExpandImageButton'");
        view = finder.findRequiredView(source, R.id.progress_bar_suggestion, "field 'progressBarMusicSuggestions'");
        target.progressBarMusicSuggestions = finder.castView(view, R.id.progress_bar_suggestion, "field 'progressBarMusicSuggestions'");
        view = finder.findRequiredView(source, R.id.progress_bar_suggestion_pagination, "field 'progressBarMusicSuggestionsPagination'");
        target.progressBarMusicSuggestionsPagination = finder.castView(view, R.id.progress_bar_suggestion_pagination, "field 'progressBarMusicSuggestionsPagination'");
        view = finder.findRequiredView(source, R.id.layout_content_suggestion, "field 'layoutContentSuggestion'");
        target.layoutContentSuggestion = finder.castView(view, R.id.layout_content_suggestion, "field 'layoutContentSuggestion'");
        view = finder.findRequiredView(source, R.id.scroll_view_music_single_content_fragment, "field 'nestedScrollView'");
        target.nestedScrollView = finder.castView(view, R.id.scroll_view_music_single_content_fragment, "field 'nestedScrollView'");
        view = finder.findRequiredView(source, R.id.pricing_layout, "field 'pricingLayout'");
        target.pricingLayout = finder.castView(view, R.id.pricing_layout, "field 'pricingLayout'");
        view = finder.findRequiredView(source, R.id.image_view_pricing_info_icon, "field 'pricingTagIcon'");
        target.pricingTagIcon = finder.castView(view, R.id.image_view_pricing_info_icon, "field 'pricingTagIcon'");
    }

    @Override public void unbind(T target) {
        // The parent clears its fields first, and the assignments below then drop this class's
        // references to the views so they are not held after unbind.
        super.unbind(target);

        target.musicSuggestionRecyclerView = null;
        target.pricingExpandableView = null;
        target.pricingTextFirstLine = null;
        target.pricingExpandImageButton = null;
        target.progressBarMusicSuggestions = null;
        target.progressBarMusicSuggestionsPagination = null;
        target.layoutContentSuggestion = null;
        target.nestedScrollView = null;
        target.pricingLayout = null;
        target.pricingTagIcon = null;
    }
}
