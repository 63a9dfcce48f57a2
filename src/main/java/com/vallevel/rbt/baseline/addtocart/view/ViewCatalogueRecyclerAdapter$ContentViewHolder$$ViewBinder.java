/*
 * Wires the views of one catalogue row into ViewCatalogueRecyclerAdapter.ContentViewHolder. bind
 * finds each required view by its resource id and casts it to the type of the holder field, and
 * unbind clears the same six fields. The description string passed with each lookup names the
 * target field, so a failed lookup or cast can report which field it was.
 */
package com.vallevel.rbt.baseline.addtocart.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.ui.support.musicplayback.view.MusicPreviewControl;

public class ViewCatalogueRecyclerAdapter$ContentViewHolder$$ViewBinder<T extends ViewCatalogueRecyclerAdapter.ContentViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when the holder constructor calls ButterKnife.bind. findRequiredView fails instead of
   * returning null when an id is missing from the row layout, so after a normal return every field
   * is set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_view_catalogue_music_thumbnail, "field 'contentThumbnailImageView'");
    target.contentThumbnailImageView = finder.castView(view, R.id.img_view_catalogue_music_thumbnail, "field 'contentThumbnailImageView'");
    view = finder.findRequiredView(source, R.id.img_view_delete_tune, "field 'deleteIconTune'");
    target.deleteIconTune = finder.castView(view, R.id.img_view_delete_tune, "field 'deleteIconTune'");
    view = finder.findRequiredView(source, R.id.text_view_catalogue_music_title, "field 'contentTitleTextView'");
    target.contentTitleTextView = finder.castView(view, R.id.text_view_catalogue_music_title, "field 'contentTitleTextView'");
    view = finder.findRequiredView(source, R.id.text_view_catalogue_music_sub_title, "field 'contentSubTitleTextView'");
    target.contentSubTitleTextView = finder.castView(view, R.id.text_view_catalogue_music_sub_title, "field 'contentSubTitleTextView'");
    view = finder.findRequiredView(source, R.id.music_preview_control_view_catalogue_music_thumbnail, "field 'musicPreviewControl'");
    target.musicPreviewControl = finder.castView(view, R.id.music_preview_control_view_catalogue_music_thumbnail, "field 'musicPreviewControl'");
    view = finder.findRequiredView(source, R.id.check_tune, "field 'checkTune'");
    target.checkTune = finder.castView(view, R.id.check_tune, "field 'checkTune'");
  }

  /**
   * Drops the holder's view references, so the fields stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.contentThumbnailImageView = null;
    target.deleteIconTune = null;
    target.contentTitleTextView = null;
    target.contentSubTitleTextView = null;
    target.musicPreviewControl = null;
    target.checkTune = null;
  }
}
