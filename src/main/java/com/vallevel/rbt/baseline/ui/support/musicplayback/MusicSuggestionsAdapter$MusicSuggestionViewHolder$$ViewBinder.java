/*
 * Binds the five views of a ringback suggestion row by id into the holder's fields and clears them
 * on unbind, using the same ids as the chart row binder. The ButterKnife.bind call in the holder's
 * constructor reaches bind, so a layout missing any of these ids cannot produce a working holder.
 */
package com.vallevel.rbt.baseline.ui.support.musicplayback;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class MusicSuggestionsAdapter$MusicSuggestionViewHolder$$ViewBinder<T extends MusicSuggestionsAdapter.MusicSuggestionViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView reports the field named in the description when its id is absent, and
     * castView gives the view the field's type. The remove id fills addImageView, and the preview
     * control id fills musicPreviewControl, which the holder wires to the player.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rowTitleText, "field 'trackTextView'");
        target.trackTextView = finder.castView(view, R.id.rowTitleText, "field 'trackTextView'");
        view = finder.findRequiredView(source, R.id.rowSubTitleText, "field 'albumTextView'");
        target.albumTextView = finder.castView(view, R.id.rowSubTitleText, "field 'albumTextView'");
        view = finder.findRequiredView(source, R.id.previewBackGround, "field 'backgroundImage'");
        target.backgroundImage = finder.castView(view, R.id.previewBackGround, "field 'backgroundImage'");
        view = finder.findRequiredView(source, R.id.remove, "field 'addImageView'");
        target.addImageView = finder.castView(view, R.id.remove, "field 'addImageView'");
        view = finder.findRequiredView(source, R.id.music_preview_control_content_suggestion_item, "field 'musicPreviewControl'");
        target.musicPreviewControl = finder.castView(view, R.id.music_preview_control_content_suggestion_item, "field 'musicPreviewControl'");
    }

    /**
     * After this, every bound field is null, so the holder's bindData must not run until bind has
     * filled the fields again.
     */
    @Override public void unbind(T target) {
        target.trackTextView = null;
        target.albumTextView = null;
        target.backgroundImage = null;
        target.addImageView = null;
        target.musicPreviewControl = null;
    }
}
