/*
 * Connects each view field of the account screen to the widget with the matching resource id, and
 * releases those references again. bind goes through the thirteen fields in turn. For each one it
 * finds the view in the given source, casts it to the field's declared type and assigns it
 * straight into the target. unbind nulls the same thirteen fields. Because the fields are written
 * directly from this package, none of them can be private on the target.
 */
package com.vallevel.rbt.baseline.account;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

// Generated code from Butter Knife. Do not modify!
public class AccountActivity$$ViewBinder<T extends com.vallevel.rbt.baseline.account.AccountActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks a view up by id and then casts it. Butter Knife's required lookup
   * fails with an error naming the quoted field when the id is absent, so every one of these ids
   * must exist in the target's content before binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; it only carries the found view from
    // findRequiredView to castView.
    View view;
    view = finder.findRequiredView(source, R.id.textViewActiveTitle, "field 'textViewActiveTitle'");
    // castView takes its result type from the assigned field. A widget of another class than the
    // field, for example a plain layout where the CardView field expects a card, therefore fails
    // at binding rather than at first use.
    target.textViewActiveTitle = finder.castView(view, R.id.textViewActiveTitle, "field 'textViewActiveTitle'");
    view = finder.findRequiredView(source, R.id.active_textViewSubscriptionValue, "field 'textViewActiveSubscriptionChargeValue'");
    target.textViewActiveSubscriptionChargeValue = finder.castView(view, R.id.active_textViewSubscriptionValue, "field 'textViewActiveSubscriptionChargeValue'");
    view = finder.findRequiredView(source, R.id.active_textViewSongSelectionValue, "field 'textViewActiveSongSelectionValue'");
    target.textViewActiveSongSelectionValue = finder.castView(view, R.id.active_textViewSongSelectionValue, "field 'textViewActiveSongSelectionValue'");
    view = finder.findRequiredView(source, R.id.active_textViewValidityPlanValue, "field 'textViewActiveValidityPlanDays'");
    target.textViewActiveValidityPlanDays = finder.castView(view, R.id.active_textViewValidityPlanValue, "field 'textViewActiveValidityPlanDays'");
    view = finder.findRequiredView(source, R.id.active_textViewNextSubscriptionValue, "field 'textViewActiveNextSubscriptionValue'");
    target.textViewActiveNextSubscriptionValue = finder.castView(view, R.id.active_textViewNextSubscriptionValue, "field 'textViewActiveNextSubscriptionValue'");
    view = finder.findRequiredView(source, R.id.active_textViewLastSubscriptionValue, "field 'textViewActiveLastSubscriptionValue'");
    target.textViewActiveLastSubscriptionValue = finder.castView(view, R.id.active_textViewLastSubscriptionValue, "field 'textViewActiveLastSubscriptionValue'");
    view = finder.findRequiredView(source, R.id.textView_Disclaimer, "field 'textViewDisclaimer'");
    target.textViewDisclaimer = finder.castView(view, R.id.textView_Disclaimer, "field 'textViewDisclaimer'");
    view = finder.findRequiredView(source, R.id.main_card_view, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.main_card_view, "field 'cardView'");
    view = finder.findRequiredView(source, R.id.subscription_plan_recycler_view, "field 'mSubscriptionPlansRecylerView'");
    target.mSubscriptionPlansRecylerView = finder.castView(view, R.id.subscription_plan_recycler_view, "field 'mSubscriptionPlansRecylerView'");
    view = finder.findRequiredView(source, R.id.active_arrow_right, "field 'activeArrowExpandable'");
    target.activeArrowExpandable = finder.castView(view, R.id.active_arrow_right, "field 'activeArrowExpandable'");
    view = finder.findRequiredView(source, R.id.active_plan_details_view, "field 'activePlanDetailsView'");
    target.activePlanDetailsView = finder.castView(view, R.id.active_plan_details_view, "field 'activePlanDetailsView'");
    view = finder.findRequiredView(source, R.id.active_expand_view, "field 'activeExpandableDetailView'");
    target.activeExpandableDetailView = finder.castView(view, R.id.active_expand_view, "field 'activeExpandableDetailView'");
    view = finder.findRequiredView(source, R.id.layout_no_plans, "field 'layoutNoPlansAvailable'");
    target.layoutNoPlansAvailable = finder.castView(view, R.id.layout_no_plans, "field 'layoutNoPlansAvailable'");
  }

  /**
   * Touches only the fields that bind set and leaves the target's other state alone. Afterwards
   * any read of these fields on the target sees null.
   */
  public void unbind(T target) {
    target.textViewActiveTitle = null;
    target.textViewActiveSubscriptionChargeValue = null;
    target.textViewActiveSongSelectionValue = null;
    target.textViewActiveValidityPlanDays = null;
    target.textViewActiveNextSubscriptionValue = null;
    target.textViewActiveLastSubscriptionValue = null;
    target.textViewDisclaimer = null;
    target.cardView = null;
    target.mSubscriptionPlansRecylerView = null;
    target.activeArrowExpandable = null;
    target.activePlanDetailsView = null;
    target.activeExpandableDetailView = null;
    target.layoutNoPlansAvailable = null;
  }
}
