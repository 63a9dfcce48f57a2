/*
 * Connects the chart detail screen's layout to the fields of a ChartDetailActivity and wires its
 * bookmark button. ButterKnife runs bind when the activity calls ButterKnife.bind. bind looks up
 * each view id in the inflated layout, casts it to the field's declared type and stores it on the
 * target. Its one click listener forwards bookmark taps to the activity's onBookmarkSongClicked.
 * unbind clears the same fields so the target stops pointing at its views.
 */
package com.vallevel.rbt.baseline.shuffle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.airtelin.hellotunes.R;

public class ChartDetailActivity$$ViewBinder<T extends com.vallevel.rbt.baseline.shuffle.ChartDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup reuses the local view variable and is followed at once by its cast, so each find
   * and cast pair must stay together. The quoted description strings (for example "field 'title'")
   * are what the library puts into its error message when a required view is missing or has the
   * wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookups fail with an error naming the field if the id is absent from the layout, so
    // every layout used with this activity must contain these ids.
    view = finder.findRequiredView(source, R.id.recylcler_chart_Detail_rinbacks, "field 'ringbackRecycler'");
    target.ringbackRecycler = finder.castView(view, R.id.recylcler_chart_Detail_rinbacks, "field 'ringbackRecycler'");
    view = finder.findRequiredView(source, R.id.recylcler_chart_detail_shuffles, "field 'chartRecycler'");
    target.chartRecycler = finder.castView(view, R.id.recylcler_chart_detail_shuffles, "field 'chartRecycler'");
    view = finder.findRequiredView(source, R.id.img_chart_detail, "field 'chartImage'");
    target.chartImage = finder.castView(view, R.id.img_chart_detail, "field 'chartImage'");
    view = finder.findRequiredView(source, R.id.progressBar_chart_detail, "field 'imageProgress'");
    target.imageProgress = finder.castView(view, R.id.progressBar_chart_detail, "field 'imageProgress'");
    view = finder.findRequiredView(source, R.id.txt_chart_detail_title, "field 'title'");
    target.title = finder.castView(view, R.id.txt_chart_detail_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.img_chart_detail_back, "field 'backButton'");
    target.backButton = finder.castView(view, R.id.img_chart_detail_back, "field 'backButton'");
    view = finder.findRequiredView(source, R.id.btn_chart_detail_see_more, "field 'seeMoreBtn'");
    target.seeMoreBtn = finder.castView(view, R.id.btn_chart_detail_see_more, "field 'seeMoreBtn'");
    view = finder.findRequiredView(source, R.id.txt_chart_detail_set_shuffle_btn, "field 'setShuffleBtn'");
    target.setShuffleBtn = finder.castView(view, R.id.txt_chart_detail_set_shuffle_btn, "field 'setShuffleBtn'");
    view = finder.findRequiredView(source, R.id.linear_more_charts_base, "field 'moreChartsBase'");
    target.moreChartsBase = finder.castView(view, R.id.linear_more_charts_base, "field 'moreChartsBase'");
    view = finder.findRequiredView(source, R.id.relative_chart_detail_shuffle_set_layout, "field 'shuffleSetInfo'");
    target.shuffleSetInfo = finder.castView(view, R.id.relative_chart_detail_shuffle_set_layout, "field 'shuffleSetInfo'");
    view = finder.findRequiredView(source, R.id.txt_chart_detail_shuffle_set_for, "field 'shuffleSetForText'");
    target.shuffleSetForText = finder.castView(view, R.id.txt_chart_detail_shuffle_set_for, "field 'shuffleSetForText'");
    view = finder.findRequiredView(source, R.id.img_single_view_share, "field 'shareButton'");
    target.shareButton = finder.castView(view, R.id.img_single_view_share, "field 'shareButton'");
    // Optional lookups pass null as the description and leave the view null when the id is absent.
    // The cast then stores null, so the activity's @Nullable fields (circleOverlayView,
    // downloadCOuntCoachmarkLayout and both coach mark OK buttons) may be null after binding.
    view = finder.findOptionalView(source, R.id.cicleOverlay, null);
    target.circleOverlayView = finder.castView(view, R.id.cicleOverlay, "field 'circleOverlayView'");
    view = finder.findOptionalView(source, R.id.relative_single_content_coachmark_download_count, null);
    target.downloadCOuntCoachmarkLayout = finder.castView(view, R.id.relative_single_content_coachmark_download_count, "field 'downloadCOuntCoachmarkLayout'");
    view = finder.findOptionalView(source, R.id.btn_ok_coachmark_download_count, null);
    target.OkButtonDownloadCountCoachMark = finder.castView(view, R.id.btn_ok_coachmark_download_count, "field 'OkButtonDownloadCountCoachMark'");
    view = finder.findRequiredView(source, R.id.txt_coachmark_download_count, "field 'downloadCountCoachMarkText'");
    target.downloadCountCoachMarkText = finder.castView(view, R.id.txt_coachmark_download_count, "field 'downloadCountCoachMarkText'");
    view = finder.findRequiredView(source, R.id.text_chart_detail_download_count, "field 'downloadCount'");
    target.downloadCount = finder.castView(view, R.id.text_chart_detail_download_count, "field 'downloadCount'");
    view = finder.findRequiredView(source, R.id.relative_single_content_coachmark_bookmark, "field 'bookmarkCoachmarkLayout'");
    target.bookmarkCoachmarkLayout = finder.castView(view, R.id.relative_single_content_coachmark_bookmark, "field 'bookmarkCoachmarkLayout'");
    view = finder.findRequiredView(source, R.id.cicleOverlay_bookmark, "field 'circleOverlayViewBookmark'");
    target.circleOverlayViewBookmark = finder.castView(view, R.id.cicleOverlay_bookmark, "field 'circleOverlayViewBookmark'");
    view = finder.findOptionalView(source, R.id.btn_ok_coachMark_bookmark, null);
    target.OkButtonBookmarkCoachMark = finder.castView(view, R.id.btn_ok_coachMark_bookmark, "field 'OkButtonBookmarkCoachMark'");
    // The description names both the field and the method because this view also gets a click
    // handler. The listener below must be attached before view is reassigned to the next id.
    view = finder.findRequiredView(source, R.id.btn_bookmark_song, "field 'bookmarkButton' and method 'onBookmarkSongClicked'");
    target.bookmarkButton = finder.castView(view, R.id.btn_bookmark_song, "field 'bookmarkButton'");
    // DebouncingOnClickListener passes a click through doClick and drops rapid repeat taps. Each
    // tap that gets through calls onBookmarkSongClicked with the tapped view.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBookmarkSongClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imgViewArrowCoachMark, "field 'bookmarkCOachmarkArrow1'");
    target.bookmarkCOachmarkArrow1 = finder.castView(view, R.id.imgViewArrowCoachMark, "field 'bookmarkCOachmarkArrow1'");
    view = finder.findRequiredView(source, R.id.imgViewArrowCoachMark2, "field 'bookmarkCOachmarkArrow2'");
    target.bookmarkCOachmarkArrow2 = finder.castView(view, R.id.imgViewArrowCoachMark2, "field 'bookmarkCOachmarkArrow2'");
    view = finder.findRequiredView(source, R.id.imgViewArrowCoachMark3, "field 'bookmarkCOachmarkArrow3'");
    target.bookmarkCOachmarkArrow3 = finder.castView(view, R.id.imgViewArrowCoachMark3, "field 'bookmarkCOachmarkArrow3'");
    view = finder.findRequiredView(source, R.id.scroll_chart_detail, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_chart_detail, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.downloadCoachMarkContainer, "field 'downloadCoachMarkContainer'");
    target.downloadCoachMarkContainer = finder.castView(view, R.id.downloadCoachMarkContainer, "field 'downloadCoachMarkContainer'");
  }

  /**
   * unbind only nulls the fields that bind set; the click listener stays attached to the bookmark
   * button's view.
   */
  @Override public void unbind(T target) {
    target.ringbackRecycler = null;
    target.chartRecycler = null;
    target.chartImage = null;
    target.imageProgress = null;
    target.title = null;
    target.backButton = null;
    target.seeMoreBtn = null;
    target.setShuffleBtn = null;
    target.moreChartsBase = null;
    target.shuffleSetInfo = null;
    target.shuffleSetForText = null;
    target.shareButton = null;
    target.circleOverlayView = null;
    target.downloadCOuntCoachmarkLayout = null;
    target.OkButtonDownloadCountCoachMark = null;
    target.downloadCountCoachMarkText = null;
    target.downloadCount = null;
    target.bookmarkCoachmarkLayout = null;
    target.circleOverlayViewBookmark = null;
    target.OkButtonBookmarkCoachMark = null;
    target.bookmarkButton = null;
    target.bookmarkCOachmarkArrow1 = null;
    target.bookmarkCOachmarkArrow2 = null;
    target.bookmarkCOachmarkArrow3 = null;
    target.scrollView = null;
    target.downloadCoachMarkContainer = null;
  }
}
