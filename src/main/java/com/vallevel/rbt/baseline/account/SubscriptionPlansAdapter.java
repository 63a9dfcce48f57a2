/*
 * Shows the available subscription plans as expandable cards, each setting its title, subscription
 * charge, song selection charge and validity text. Each row's expanded or collapsed state is read
 * from and written to the plan object itself, so a recycled row restores the right state when it
 * is bound again. Tapping the details area slides the detail panel open or closed. Tapping the
 * change-plan button, when the context is an AccountActivity, opens a confirmation dialog whose OK
 * button passes the plan to that activity's subscribeToTheNewPlan.
 */
package com.vallevel.rbt.baseline.account;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevel.airtelin.hellotunes.R;

import java.util.ArrayList;

public class SubscriptionPlansAdapter extends RecyclerView.Adapter<SubscriptionPlansAdapter.MyViewHolder>{

    /**
     * Kept as passed to the constructor; the adapter reads it for the count and for binding but
     * never changes it.
     */
    private ArrayList<AvailableSubscriptionPlan> mAvailableSubscriptionPlans;
    private Animation animationUp;
    private Animation animationDown;
    Context mContext;


    public SubscriptionPlansAdapter(Context context, ArrayList<AvailableSubscriptionPlan> availableSubscriptionPlans)
    {
        this.mAvailableSubscriptionPlans = availableSubscriptionPlans;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mAvailableSubscriptionPlans.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(mAvailableSubscriptionPlans.get(position));
    }

    /**
     * Inflates with attachToRoot false because RecyclerView adds the row itself; the parent is
     * still passed so the row's layout params resolve against it.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the layout
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subscription_plan_item_view_new, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textViewTitle, textViewSubscriptionChargeValue, textViewSongSelectionValue, textViewValidityPlanDays, textViewPlanDetails, textViewDisclaimer;
        Button buttonUpgradePlan;
        RelativeLayout planDetailsView, transitionView, expandableDetailView,itemLayout;
        CardView cardView;
        ImageView arrowExpandable;
        LinearLayout itemContainer;


        public MyViewHolder(View itemView) {
            super(itemView);

            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewSubscriptionChargeValue = itemView.findViewById(R.id.textViewSubscriptionValue);
            textViewSongSelectionValue = itemView.findViewById(R.id.textViewSongSelectionValue);
            textViewValidityPlanDays = itemView.findViewById(R.id.textViewValidityPlanValue);
            planDetailsView = itemView.findViewById(R.id.plan_details_view);
            expandableDetailView = itemView.findViewById(R.id.expand_view);
            itemLayout = itemView.findViewById(R.id.item_layout);
            transitionView = itemView.findViewById(R.id.transitionView);
            itemContainer = itemView.findViewById(R.id.item_container);
            cardView = itemView.findViewById(R.id.card_view);
            arrowExpandable = itemView.findViewById(R.id.arrow_right);
            textViewDisclaimer = itemView.findViewById(R.id.textView_Disclaimer_normal_plan);
            buttonUpgradePlan =itemView.findViewById(R.id.buttonChangePlan);

        }

        /**
         * Fills the row from the plan and sets new listeners on every call, since one holder is
         * reused for different plans as the list scrolls.
         */
        public void bind(final AvailableSubscriptionPlan item) {

            textViewTitle.setText(item.getmSubscriptionPlanTitle());
            textViewSubscriptionChargeValue.setText(item.getmSubscriptionCharge());
            textViewSongSelectionValue.setText(item.getmSongSelectionCharge());
            textViewValidityPlanDays.setText(item.getmPlanValidity());

            // New animation objects are loaded on each bind and stored on the adapter; only the
            // slide-up one gets the listener below.
            animationUp  = AnimationUtils.loadAnimation(mContext, R.anim.slide_up);
            animationDown = AnimationUtils.loadAnimation(mContext, R.anim.slide_down);

            // The panel is hidden only when the slide-up ends, so it stays visible while it
            // animates out; notifyDataSetChanged then rebinds every row, and each rebind reads the
            // expanded flag, which is already false.
            animationUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    expandableDetailView.setVisibility(View.GONE);
                    arrowExpandable.setImageResource(R.drawable.ic_upgrd_up_arrw_grey);
                    notifyDataSetChanged();

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Sets the panel from the model flag rather than the view, because a recycled view may
            // still show another plan's state; the down arrow marks an open panel, the up arrow a
            // closed one.
            if (item.isExpanded()) {
                expandableDetailView.setVisibility(View.VISIBLE);
                arrowExpandable.setImageResource(R.drawable.ic_upgrd_dwn_arrw_grey);
            } else {
                expandableDetailView.setVisibility(View.GONE);
                arrowExpandable.setImageResource(R.drawable.ic_upgrd_up_arrw_grey);
            }

            // The disclaimer is shown only for non-null, non-empty text, prefixed by the localized
            // title; a null or "" disclaimer hides the field.
            if(item.getmDisclaimer() != null && !item.getmDisclaimer().isEmpty())
            {
                textViewDisclaimer.setVisibility(View.VISIBLE);
                String strDisclaimerTitle = mContext.getString(R.string.account_active_disclaimer_title);
                textViewDisclaimer.setText(strDisclaimerTitle +item.getmDisclaimer());
            }else{
                textViewDisclaimer.setVisibility(View.GONE);
            }

            // A new listener per bind captures this plan, so a reused holder opens the dialog for
            // the plan it now shows.
            buttonUpgradePlan.setOnClickListener(new OnChangePlanClick(item));

            planDetailsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expandableDetailView.getVisibility() == View.GONE) {

                    }
                    // Expanding shows the panel at once and slides it down, while collapsing only
                    // clears the flag and starts the slide-up, leaving the hide and the arrow
                    // change to the end of that animation.
                    if (!item.isExpanded()) {
                        expandableDetailView.startAnimation(animationDown);
                        expandableDetailView.setVisibility(View.VISIBLE);
                        arrowExpandable.setImageResource(R.drawable.ic_upgrd_dwn_arrw_grey);
                        item.setExpanded(true);
                    } else {
                        item.setExpanded(false);
                        expandableDetailView.startAnimation(animationUp);
                    }
                }
            });

        }

    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so the user must choose OK or
     * Cancel; OK casts the context to AccountActivity and subscribes to the plan, and Cancel only
     * dismisses.
     */
    public void showConfirmationDialog(String textTitle, AvailableSubscriptionPlan availableSubscriptionPlan) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setMessage(textTitle);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ((AccountActivity)mContext).subscribeToTheNewPlan(availableSubscriptionPlan);
            }
        });


        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = dialogBuilder.create();
        alert.show();

    }

    private class OnChangePlanClick implements View.OnClickListener {
        private final AvailableSubscriptionPlan availableSubscriptionPlan;

        public OnChangePlanClick(AvailableSubscriptionPlan availableSubscriptionPlan) {

            this.availableSubscriptionPlan = availableSubscriptionPlan;
        }

        @Override
        public void onClick(View view) {

            // The check stops the dialog from opening in any other context, since its OK button
            // casts the context to AccountActivity.
            if (mContext instanceof AccountActivity) {

                showConfirmationDialog("Please click \"OK\" to confirm your upgrade", availableSubscriptionPlan);
            }


        }
    }

}
