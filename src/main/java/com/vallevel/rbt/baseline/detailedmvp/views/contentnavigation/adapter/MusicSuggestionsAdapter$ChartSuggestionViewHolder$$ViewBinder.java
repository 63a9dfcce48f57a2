/*
 * Looks up the five views of a chart suggestion row by id and stores them in the holder's fields;
 * unbind clears those fields again.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.ui.support.musicplayback.view.MusicPreviewControl;

public class MusicSuggestionsAdapter$ChartSuggestionViewHolder$$ViewBinder<T extends MusicSuggestionsAdapter.ChartSuggestionViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Each view is fetched with findRequiredView, which fails at once if the id is missing from
   * source. castView then converts it to the field's declared type, and the quoted text names that
   * field in any error. The one local variable is reused for every lookup.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rowTitleText, "field 'trackTextView'");
    target.trackTextView = finder.castView(view, R.id.rowTitleText, "field 'trackTextView'");
    view = finder.findRequiredView(source, R.id.rowSubTitleText, "field 'albumTextView'");
    target.albumTextView = finder.castView(view, R.id.rowSubTitleText, "field 'albumTextView'");
    view = finder.findRequiredView(source, R.id.previewBackGround, "field 'backgroundImage'");
    target.backgroundImage = finder.castView(view, R.id.previewBackGround, "field 'backgroundImage'");
    // The remove id fills the addImageView field, matching the @Bind annotation on the holder.
    view = finder.findRequiredView(source, R.id.remove, "field 'addImageView'");
    target.addImageView = finder.castView(view, R.id.remove, "field 'addImageView'");
    view = finder.findRequiredView(source, R.id.music_preview_control_content_suggestion_item, "field 'musicPreviewControl'");
    target.musicPreviewControl = finder.castView(view, R.id.music_preview_control_content_suggestion_item, "field 'musicPreviewControl'");
  }

  /**
   * Sets every field that bind filled back to null, so the holder no longer refers to the row's
   * views.
   */
  @Override
  public void unbind(T target) {
    target.trackTextView = null;
    target.albumTextView = null;
    target.backgroundImage = null;
    target.addImageView = null;
    target.musicPreviewControl = null;
  }
}
