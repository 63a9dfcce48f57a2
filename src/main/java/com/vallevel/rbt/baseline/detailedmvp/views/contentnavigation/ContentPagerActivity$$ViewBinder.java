/*
 * Binds the activity's annotated views by resource id: each lookup finds a view in the source and
 * casts it into the matching field on the target. bind runs the parent binder first, so inherited
 * fields are set before these fifteen. unbind clears the same fields after the parent's unbind.
 * Ten lookups use findRequiredView and pass a field description for its failure message. Five use
 * findOptionalView: the first overlay, the download-count layout, its OK button and text, and the
 * bookmark OK button. Those five fields can stay null when the layout lacks the id.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.audioplayer.BaseRadioActivity$$ViewBinder;
import com.vallevel.rbt.baseline.coachmarks.fragments.CircleOverlayView;
import com.vallevel.rbt.baseline.coachmarks.fragments.CustomContentViewPager;

/**
 * The type parameter lets this binder work for ContentPagerActivity or a subclass, and it chains
 * to the base radio activity's binder the same way a subclass binder could chain to this one.
 */
public class ContentPagerActivity$$ViewBinder<T extends ContentPagerActivity> extends BaseRadioActivity$$ViewBinder<T> {
  /**
   * The single view local is reused for every lookup, and each cast names the same field as its
   * lookup, so failure messages point at the field being bound.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.view_pager_content, "field 'contentPager'");
      target.contentPager = finder.castView(view, R.id.view_pager_content, "field 'contentPager'");
    view = finder.findRequiredView(source, R.id.view_pager_container_layout, "field 'mContainerLayout'");
      target.mContainerLayout = finder.castView(view, R.id.view_pager_container_layout, "field 'mContainerLayout'");
    view = finder.findRequiredView(source, R.id.img_loading_content_pager, "field 'loadingView'");
      target.loadingView = finder.castView(view, R.id.img_loading_content_pager, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.relative_loading_content_pager, "field 'loadingScreen'");
      target.loadingScreen = finder.castView(view, R.id.relative_loading_content_pager, "field 'loadingScreen'");
    // Optional lookups pass a null description because a missing id is allowed here, while
    // castView still gets the field name for its own message.
    view = finder.findOptionalView(source, R.id.cicleOverlay, null);
      target.circleOverlayView = finder.castView(view, R.id.cicleOverlay, "field 'circleOverlayView'");
    view = finder.findOptionalView(source, R.id.relative_single_content_coachmark_download_count, null);
      target.downloadCOuntCoachmarkLayout = finder.castView(view, R.id.relative_single_content_coachmark_download_count, "field 'downloadCOuntCoachmarkLayout'");
    view = finder.findOptionalView(source, R.id.btn_ok_coachmark_download_count, null);
      target.OkButtonDownloadCountCoachMark = finder.castView(view, R.id.btn_ok_coachmark_download_count, "field 'OkButtonDownloadCountCoachMark'");
    view = finder.findOptionalView(source, R.id.txt_coachmark_download_count, null);
      target.downloadCountCoachMarkText = finder.castView(view, R.id.txt_coachmark_download_count, "field 'downloadCountCoachMarkText'");
    // From here the bookmark coachmark layout, download coachmark container, bookmark overlay and
    // three arrows are required, so a layout without them fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.relative_single_content_coachmark_bookmark, "field 'bookmarkCoachmarkLayout'");
      target.bookmarkCoachmarkLayout = finder.castView(view, R.id.relative_single_content_coachmark_bookmark, "field 'bookmarkCoachmarkLayout'");
    view = finder.findRequiredView(source, R.id.downloadCoachMarkContainer, "field 'downloadCoachMarkContainer'");
      target.downloadCoachMarkContainer = finder.castView(view, R.id.downloadCoachMarkContainer, "field 'downloadCoachMarkContainer'");
    view = finder.findRequiredView(source, R.id.cicleOverlay_bookmark, "field 'circleOverlayViewBookmark'");
      target.circleOverlayViewBookmark = finder.castView(view, R.id.cicleOverlay_bookmark, "field 'circleOverlayViewBookmark'");
    view = finder.findOptionalView(source, R.id.btn_ok_coachMark_bookmark, null);
      target.OkButtonBookmarkCoachMark = finder.castView(view, R.id.btn_ok_coachMark_bookmark, "field 'OkButtonBookmarkCoachMark'");
    view = finder.findRequiredView(source, R.id.imgViewArrowCoachMark, "field 'bookmarkCOachmarkArrow1'");
      target.bookmarkCOachmarkArrow1 = finder.castView(view, R.id.imgViewArrowCoachMark, "field 'bookmarkCOachmarkArrow1'");
    view = finder.findRequiredView(source, R.id.imgViewArrowCoachMark2, "field 'bookmarkCOachmarkArrow2'");
      target.bookmarkCOachmarkArrow2 = finder.castView(view, R.id.imgViewArrowCoachMark2, "field 'bookmarkCOachmarkArrow2'");
    view = finder.findRequiredView(source, R.id.imgViewArrowCoachMark3, "field 'bookmarkCOachmarkArrow3'");
      target.bookmarkCOachmarkArrow3 = finder.castView(view, R.id.imgViewArrowCoachMark3, "field 'bookmarkCOachmarkArrow3'");
  }

  /**
   * Every field set in bind is nulled here in the same order, after super.unbind, so the target no
   * longer references these views once unbinding finishes.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.contentPager = null;
    target.mContainerLayout = null;
    target.loadingView = null;
    target.loadingScreen = null;
    target.circleOverlayView = null;
    target.downloadCOuntCoachmarkLayout = null;
    target.OkButtonDownloadCountCoachMark = null;
    target.downloadCountCoachMarkText = null;
    target.bookmarkCoachmarkLayout = null;
    target.downloadCoachMarkContainer = null;
    target.circleOverlayViewBookmark = null;
    target.OkButtonBookmarkCoachMark = null;
    target.bookmarkCOachmarkArrow1 = null;
    target.bookmarkCOachmarkArrow2 = null;
    target.bookmarkCOachmarkArrow3 = null;
  }
}
