/*
 * Finds the required YouTube player view in the source and casts it into the activity's
 * mYoutubePlayerView field on bind. Unbind clears that field.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubePlayerView;
import com.vallevel.airtelin.hellotunes.R;

public class YoutubeActivity$$ViewBinder<T extends YoutubeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.youtubePlayerView, "field 'mYoutubePlayerView'");
    target.mYoutubePlayerView = finder.castView(view, R.id.youtubePlayerView, "field 'mYoutubePlayerView'");
  }

  @Override public void unbind(T target) {
    // Dropping the reference lets the view be released with its window.
    target.mYoutubePlayerView = null;
  }
}
