/*
 * Fills each view field of an UnsubscriptionActivity from its layout by resource id, and clears
 * those fields again later. bind looks each view up through the Finder, casts it to the field's
 * type and assigns it straight to the target's field. unbind sets the same thirteen fields back to
 * null. The two methods are kept in step, so a field added to one has to be added to the other.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.vallevel.airtelin.hellotunes.R;

public class UnsubscriptionActivity$$ViewBinder<T extends UnsubscriptionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which fails if the id is not in the source. The
   * quoted field description is the text that failure reports, so a layout that lacks any of these
   * ids stops binding at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each found view is cast and stored before
    // the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.recylcler_unsubscription, "field 'myTunesRecycler'");
    // castView checks the found view against the field's declared type, here RecyclerView, and
    // uses the same id and description if the types do not match.
    target.myTunesRecycler = (RecyclerView) finder.castView(view, R.id.recylcler_unsubscription, "field 'myTunesRecycler'");
    view = finder.findRequiredView(source, R.id.viewFlipper, "field 'mBannerFlipper'");
    target.mBannerFlipper = (SliderLayout) finder.castView(view, R.id.viewFlipper, "field 'mBannerFlipper'");
    view = finder.findRequiredView(source, R.id.custom_indicator, "field 'mPagerIndicator'");
    target.mPagerIndicator = (PagerIndicator) finder.castView(view, R.id.custom_indicator, "field 'mPagerIndicator'");
    view = finder.findRequiredView(source, R.id.txt_unsubscription_button, "field 'unsubButton'");
    target.unsubButton = (TextView) finder.castView(view, R.id.txt_unsubscription_button, "field 'unsubButton'");
    view = finder.findRequiredView(source, R.id.txt_unsubscription_cancel_button, "field 'unsubCancelButton'");
    target.unsubCancelButton = (TextView) finder.castView(view, R.id.txt_unsubscription_cancel_button, "field 'unsubCancelButton'");
    view = finder.findRequiredView(source, R.id.relative_unsubscription_confirmation_base, "field 'unsubConfirmationBase'");
    target.unsubConfirmationBase = (RelativeLayout) finder.castView(view, R.id.relative_unsubscription_confirmation_base, "field 'unsubConfirmationBase'");
    view = finder.findRequiredView(source, R.id.view_unsubscription_success_base, "field 'unsubSuccessBase'");
    // unsubSuccessBase is declared as a plain View, so the found view is stored without a cast.
    target.unsubSuccessBase = view;
    view = finder.findRequiredView(source, R.id.progressBar_unsub, "field 'progress'");
    target.progress = (ViewGroup) finder.castView(view, R.id.progressBar_unsub, "field 'progress'");
    view = finder.findRequiredView(source, R.id.txt_unsub_confirmation_title_1, "field 'confirmationBannerTitle1'");
    target.confirmationBannerTitle1 = (TextView) finder.castView(view, R.id.txt_unsub_confirmation_title_1, "field 'confirmationBannerTitle1'");
    view = finder.findRequiredView(source, R.id.txt_unsub_confirmation_title_2, "field 'confirmationBannerTitle2'");
    target.confirmationBannerTitle2 = (TextView) finder.castView(view, R.id.txt_unsub_confirmation_title_2, "field 'confirmationBannerTitle2'");
    view = finder.findRequiredView(source, R.id.txt_unsub_acknowledgement_title, "field 'acknowledgementBannerTitle'");
    target.acknowledgementBannerTitle = (TextView) finder.castView(view, R.id.txt_unsub_acknowledgement_title, "field 'acknowledgementBannerTitle'");
    view = finder.findRequiredView(source, R.id.txt_unsub_acknowledgement_description, "field 'acknowledgementBannerDesc'");
    target.acknowledgementBannerDesc = (TextView) finder.castView(view, R.id.txt_unsub_acknowledgement_description, "field 'acknowledgementBannerDesc'");
    view = finder.findRequiredView(source, R.id.txt_unsub_acknowledgement_cust_care, "field 'customerCareInfo'");
    target.customerCareInfo = (TextView) finder.castView(view, R.id.txt_unsub_acknowledgement_cust_care, "field 'customerCareInfo'");
  }

  /**
   * unbind reads no views and only drops the activity's references to them, so it can run after
   * the layout is gone; the fields stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.myTunesRecycler = null;
    target.mBannerFlipper = null;
    target.mPagerIndicator = null;
    target.unsubButton = null;
    target.unsubCancelButton = null;
    target.unsubConfirmationBase = null;
    target.unsubSuccessBase = null;
    target.progress = null;
    target.confirmationBannerTitle1 = null;
    target.confirmationBannerTitle2 = null;
    target.acknowledgementBannerTitle = null;
    target.acknowledgementBannerDesc = null;
    target.customerCareInfo = null;
  }
}
