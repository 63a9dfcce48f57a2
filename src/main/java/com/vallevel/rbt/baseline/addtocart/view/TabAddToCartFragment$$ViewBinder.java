/*
 * Connects the thirteen view fields of TabAddToCartFragment to views in its inflated layout, and
 * later clears them. bind finds each field's view by resource id through the ButterKnife Finder
 * and casts it to the field's declared type. unbind sets the same thirteen fields back to null, so
 * the fragment keeps no layout views after its view is released. The fragment calls
 * ButterKnife.bind(this, view) in onCreateView, which reaches bind here, so every field is set
 * before initializeView uses it.
 */
package com.vallevel.rbt.baseline.addtocart.view;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;

public class TabAddToCartFragment$$ViewBinder<T extends com.vallevel.rbt.baseline.addtocart.view.TabAddToCartFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup. Each pair first finds the view by id, then
    // casts it. The quoted text names the field in the exception thrown when the view is missing
    // or has the wrong type, so a layout change that drops or retypes an id fails at bind time.
    View view;
    view = finder.findRequiredView(source, R.id.lv_view_catalogue, "field 'viewCatalogueRecyclerView'");
    target.viewCatalogueRecyclerView = finder.castView(view, R.id.lv_view_catalogue, "field 'viewCatalogueRecyclerView'");
    view = finder.findRequiredView(source, R.id.setForTextContainer, "field 'setForContainer'");
    target.setForContainer = finder.castView(view, R.id.setForTextContainer, "field 'setForContainer'");
    view = finder.findRequiredView(source, R.id.containerPricingInfoProgress, "field 'pricingInfoContainer'");
    target.pricingInfoContainer = finder.castView(view, R.id.containerPricingInfoProgress, "field 'pricingInfoContainer'");
    view = finder.findRequiredView(source, R.id.pricingInfoLayout, "field 'mPricingInfoLayout'");
    target.mPricingInfoLayout = finder.castView(view, R.id.pricingInfoLayout, "field 'mPricingInfoLayout'");
    view = finder.findRequiredView(source, R.id.disclaimerTextLayout, "field 'mDisclaimerTextLayout'");
    target.mDisclaimerTextLayout = finder.castView(view, R.id.disclaimerTextLayout, "field 'mDisclaimerTextLayout'");
    view = finder.findRequiredView(source, R.id.pricingInfoProgressBar, "field 'pricingInfoProgressBar'");
    target.pricingInfoProgressBar = finder.castView(view, R.id.pricingInfoProgressBar, "field 'pricingInfoProgressBar'");
    view = finder.findRequiredView(source, R.id.disclaimerText, "field 'mDisclaimerTextView'");
    target.mDisclaimerTextView = finder.castView(view, R.id.disclaimerText, "field 'mDisclaimerTextView'");
    view = finder.findRequiredView(source, R.id.progressBar_layout, "field 'progressBarLayout'");
    target.progressBarLayout = finder.castView(view, R.id.progressBar_layout, "field 'progressBarLayout'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.callerContainer_all_callers, "field 'callerContainer_all_callers'");
    target.callerContainer_all_callers = finder.castView(view, R.id.callerContainer_all_callers, "field 'callerContainer_all_callers'");
    view = finder.findRequiredView(source, R.id.callerContainer_special, "field 'callerContainer_special'");
    target.callerContainer_special = finder.castView(view, R.id.callerContainer_special, "field 'callerContainer_special'");
    view = finder.findRequiredView(source, R.id.single_view_callers_layout, "field 'callersPricingLayout'");
    target.callersPricingLayout = finder.castView(view, R.id.single_view_callers_layout, "field 'callersPricingLayout'");
    // The empty-cart view is cast to ConstraintLayout, so the element with this id in the layout
    // must be that type or a subclass of it.
    view = finder.findRequiredView(source, R.id.emptyCartLayout, "field 'emptyCartLayout'");
    target.emptyCartLayout = finder.castView(view, R.id.emptyCartLayout, "field 'emptyCartLayout'");
  }

  /**
   * Nulls exactly the fields that bind set, so the fragment holds no view references afterwards.
   * Code in the fragment that runs after this must check these fields for null, as hideProgress
   * and showProgress do.
   */
  @Override
  public void unbind(T target) {
    target.viewCatalogueRecyclerView = null;
    target.setForContainer = null;
    target.pricingInfoContainer = null;
    target.mPricingInfoLayout = null;
    target.mDisclaimerTextLayout = null;
    target.pricingInfoProgressBar = null;
    target.mDisclaimerTextView = null;
    target.progressBarLayout = null;
    target.progressBar = null;
    target.callerContainer_all_callers = null;
    target.callerContainer_special = null;
    target.callersPricingLayout = null;
    target.emptyCartLayout = null;
  }
}
