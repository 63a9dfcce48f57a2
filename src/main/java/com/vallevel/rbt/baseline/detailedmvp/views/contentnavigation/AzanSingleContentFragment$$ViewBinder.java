/*
 * Binds the fragment's coach-mark and caller views to its fields once the base binder has bound
 * the inherited ones, and clears them again on unbind. Required lookups fail when the id is
 * missing from the inflated layout. Optional ones leave the field null, which matches the
 * @Nullable fields in the fragment.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class AzanSingleContentFragment$$ViewBinder<T extends AzanSingleContentFragment> extends BaseSingleContentFragment$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Base fields are bound first, and unbind likewise starts with the base.
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws when the id is absent, and the quoted field name is what its
        // error message reports.
        view = finder.findRequiredView(source, R.id.button_special_callers, "field 'specialCallersLayout'");
        target.specialCallersLayout = finder.castView(view, R.id.button_special_callers, "field 'specialCallersLayout'");
        view = finder.findRequiredView(source, R.id.single_content_set_for, "field 'single_content_set_for'");
        target.single_content_set_for = finder.castView(view, R.id.single_content_set_for, "field 'single_content_set_for'");
        // Optional lookup with a null description: a missing id gives a null view and a null field
        // instead of an error, so the fragment must check the field before using it.
        view = finder.findOptionalView(source, R.id.cicleOverlay, null);
        target.circleOverlayView = finder.castView(view, R.id.cicleOverlay, "field 'circleOverlayView'");
        view = finder.findOptionalView(source, R.id.relative_single_content_coachmark_download_count, null);
        target.downloadCOuntCoachmarkLayout = finder.castView(view, R.id.relative_single_content_coachmark_download_count, "field 'downloadCOuntCoachmarkLayout'");
        view = finder.findOptionalView(source, R.id.btn_ok_coachmark_download_count, null);
        target.OkButtonDownloadCountCoachMark = finder.castView(view, R.id.btn_ok_coachmark_download_count, "field 'OkButtonDownloadCountCoachMark'");
        view = finder.findOptionalView(source, R.id.txt_coachmark_download_count, null);
        target.downloadCountCoachMarkText = finder.castView(view, R.id.txt_coachmark_download_count, "field 'downloadCountCoachMarkText'");
        // The bookmark layout and its circle are required, yet the bookmark OK button is optional,
        // so a layout can carry the bookmark hint without that button.
        view = finder.findRequiredView(source, R.id.relative_single_content_coachmark_bookmark, "field 'bookmarkCoachmarkLayout'");
        target.bookmarkCoachmarkLayout = finder.castView(view, R.id.relative_single_content_coachmark_bookmark, "field 'bookmarkCoachmarkLayout'");
        view = finder.findRequiredView(source, R.id.cicleOverlay_bookmark, "field 'circleOverlayViewBookmark'");
        target.circleOverlayViewBookmark = finder.castView(view, R.id.cicleOverlay_bookmark, "field 'circleOverlayViewBookmark'");
        view = finder.findOptionalView(source, R.id.btn_ok_coachMark_bookmark, null);
        target.OkButtonBookmarkCoachMark = finder.castView(view, R.id.btn_ok_coachMark_bookmark, "field 'OkButtonBookmarkCoachMark'");
        // All three arrows are required because the fragment picks one of them by icon visibility.
        view = finder.findRequiredView(source, R.id.imgViewArrowCoachMark, "field 'bookmarkCOachmarkArrow1'");
        target.bookmarkCOachmarkArrow1 = finder.castView(view, R.id.imgViewArrowCoachMark, "field 'bookmarkCOachmarkArrow1'");
        view = finder.findRequiredView(source, R.id.imgViewArrowCoachMark2, "field 'bookmarkCOachmarkArrow2'");
        target.bookmarkCOachmarkArrow2 = finder.castView(view, R.id.imgViewArrowCoachMark2, "field 'bookmarkCOachmarkArrow2'");
        view = finder.findRequiredView(source, R.id.imgViewArrowCoachMark3, "field 'bookmarkCOachmarkArrow3'");
        target.bookmarkCOachmarkArrow3 = finder.castView(view, R.id.imgViewArrowCoachMark3, "field 'bookmarkCOachmarkArrow3'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Drops each view reference after the base unbind, so the fragment keeps no views of a
        // destroyed layout alive.
        target.specialCallersLayout = null;
        target.single_content_set_for = null;
        target.circleOverlayView = null;
        target.downloadCOuntCoachmarkLayout = null;
        target.OkButtonDownloadCountCoachMark = null;
        target.downloadCountCoachMarkText = null;
        target.bookmarkCoachmarkLayout = null;
        target.circleOverlayViewBookmark = null;
        target.OkButtonBookmarkCoachMark = null;
        target.bookmarkCOachmarkArrow1 = null;
        target.bookmarkCOachmarkArrow2 = null;
        target.bookmarkCOachmarkArrow3 = null;
    }
}
