/*
 * Binds the single-content activity's coachmark views to its fields for ButterKnife, on top of the
 * views the parent binder already handles. bind calls the parent first, then looks up each id in
 * the source and casts the view into the matching field of the target. unbind calls the parent and
 * then nulls the same fields. The two methods must list the same fields, so a field added to one
 * belongs in the other too.
 */
package com.vallevel.rbt.baseline.detailedmvp.views;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.audioplayer.BaseRadioActivity$$ViewBinder;

public class SingleContentFragmentContainerActivity$$ViewBinder<T extends com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity>
      extends BaseRadioActivity$$ViewBinder<T>
{
   /**
    * Each required lookup throws when its id is missing from the layout, with the quoted field
    * description in the message. A layout without one of these views therefore fails at bind time
    * rather than later through a null field.
    */
   @Override
   public void bind(final ButterKnife.Finder finder, final T target, Object source)
   {
      // The parent binds first, so the fields inherited from the radio activity are set before
      // this subclass's own fields.
      super.bind(finder, target, source);
      View view;
      view = finder.findRequiredView(source, R.id.relative_single_content_coachmark_download_count, "field 'downloadCOuntCoachmarkLayout'");
      target.downloadCOuntCoachmarkLayout = finder.castView(view, R.id.relative_single_content_coachmark_download_count, "field 'downloadCOuntCoachmarkLayout'");
      view = finder.findRequiredView(source, R.id.btn_ok_coachmark_download_count, "field 'OkButtonDownloadCountCoachMark'");
      target.OkButtonDownloadCountCoachMark = finder.castView(view, R.id.btn_ok_coachmark_download_count, "field 'OkButtonDownloadCountCoachMark'");
      view = finder.findRequiredView(source, R.id.txt_coachmark_download_count, "field 'downloadCountCoachMarkText'");
      target.downloadCountCoachMarkText = finder.castView(view, R.id.txt_coachmark_download_count, "field 'downloadCountCoachMarkText'");
      view = finder.findRequiredView(source, R.id.relative_single_content_coachmark_bookmark, "field 'bookmarkCoachmarkLayout'");
      target.bookmarkCoachmarkLayout = finder.castView(view, R.id.relative_single_content_coachmark_bookmark, "field 'bookmarkCoachmarkLayout'");
      view = finder.findRequiredView(source, R.id.cicleOverlay, "field 'circleOverlayView'");
      target.circleOverlayView = finder.castView(view, R.id.cicleOverlay, "field 'circleOverlayView'");
      view = finder.findRequiredView(source, R.id.cicleOverlay_bookmark, "field 'circleOverlayViewBookmark'");
      target.circleOverlayViewBookmark = finder.castView(view, R.id.cicleOverlay_bookmark, "field 'circleOverlayViewBookmark'");
      // This lookup is optional and passes no description. The field is marked @Nullable, so a
      // layout without this button binds without error and the field may end up null.
      view = finder.findOptionalView(source, R.id.btn_ok_coachMark_bookmark, null);
      target.OkButtonBookmarkCoachMark = finder.castView(view, R.id.btn_ok_coachMark_bookmark, "field 'OkButtonBookmarkCoachMark'");
      view = finder.findRequiredView(source, R.id.imgViewArrowCoachMark, "field 'bookmarkCOachmarkArrow1'");
      target.bookmarkCOachmarkArrow1 = finder.castView(view, R.id.imgViewArrowCoachMark, "field 'bookmarkCOachmarkArrow1'");
      view = finder.findRequiredView(source, R.id.imgViewArrowCoachMark2, "field 'bookmarkCOachmarkArrow2'");
      target.bookmarkCOachmarkArrow2 = finder.castView(view, R.id.imgViewArrowCoachMark2, "field 'bookmarkCOachmarkArrow2'");
      view = finder.findRequiredView(source, R.id.imgViewArrowCoachMark3, "field 'bookmarkCOachmarkArrow3'");
      target.bookmarkCOachmarkArrow3 = finder.castView(view, R.id.imgViewArrowCoachMark3, "field 'bookmarkCOachmarkArrow3'");
      view = finder.findRequiredView(source, R.id.downloadCoachMarkContainer, "field 'downloadCoachMarkContainer'");
      target.downloadCoachMarkContainer = finder.castView(view, R.id.downloadCoachMarkContainer, "field 'downloadCoachMarkContainer'");
   }

   /**
    * Drops every view reference set in bind, so the target no longer holds the views after
    * unbinding. The parent clears its own fields first.
    */
   @Override
   public void unbind(T target)
   {
      super.unbind(target);
      target.downloadCOuntCoachmarkLayout = null;
      target.OkButtonDownloadCountCoachMark = null;
      target.downloadCountCoachMarkText = null;
      target.bookmarkCoachmarkLayout = null;
      target.circleOverlayView = null;
      target.circleOverlayViewBookmark = null;
      target.OkButtonBookmarkCoachMark = null;
      target.bookmarkCOachmarkArrow1 = null;
      target.bookmarkCOachmarkArrow2 = null;
      target.bookmarkCOachmarkArrow3 = null;
      target.downloadCoachMarkContainer = null;
   }
}
