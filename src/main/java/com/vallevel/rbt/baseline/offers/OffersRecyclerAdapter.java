/*
 * Shows a list of subscription offers in a RecyclerView, one row per SubscriptionDTO. The
 * constructor reads an optional validity prefix from the application's config. onCreateViewHolder
 * inflates a row whose holder binds its views through ButterKnife, and onBindViewHolder fills in
 * the description, price and validity and attaches a click listener. A subscribe click passes the
 * offer to the hosting OffersListActivity and reports an event through Configuration, so clicks
 * only act when the adapter's context is that activity.
 */
package com.vallevel.rbt.baseline.offers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;

import java.util.List;

public class OffersRecyclerAdapter extends RecyclerView.Adapter<OffersRecyclerAdapter.OffersViewHolder>{

    List<SubscriptionDTO> subscriptions;
    Context context;
    /**
     * Stays empty unless every link in the config chain down to the new-user offers entry is
     * non-null; it is put in front of each validity text.
     */
    String validityPrefix = "";

    public OffersRecyclerAdapter(Context context, List<SubscriptionDTO> offers) {
        this.context = context;
        this.subscriptions = offers;
        // The cast requires the application object to be a BaselineApp; any other class throws
        // ClassCastException here.
        AppConfigDTO appConfigDTO = ((BaselineApp) this.context.getApplicationContext()).getAppConfig();
        if (appConfigDTO != null && appConfigDTO.getAppConfigOffersDTO() != null
                && appConfigDTO.getAppConfigOffersDTO().getOffersSbscriptionDTO() != null
                && appConfigDTO.getAppConfigOffersDTO().getOffersSbscriptionDTO().getOffersNewUserDTO() != null) {
            validityPrefix = appConfigDTO.getAppConfigOffersDTO().getOffersSbscriptionDTO().getOffersNewUserDTO()
                    .getValidityPrefixText();
        }
    }

    @Override
    public OffersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the row is inflated without parent layout params; viewType is ignored
        // because every row uses the same layout.
        View offersItemView = LayoutInflater.from(context).inflate(R.layout.layout_offer_item,null);
        OffersViewHolder offersViewHolder = new OffersViewHolder(offersItemView);
        return offersViewHolder;
    }

    @Override
    public void onBindViewHolder(OffersViewHolder holder, int position) {
        // Position 0 shows the top spacer; other positions leave its visibility as the layout or
        // an earlier bind left it.
        if (position == 0) {
            holder.topSpace.setVisibility(View.VISIBLE);
        }
        SubscriptionDTO subscriptionDTO = subscriptions.get(position);
        // A null entry leaves the holder's texts and listener as a previous bind set them.
        if(subscriptionDTO != null) {
            if (subscriptionDTO.getDescription() != null) {
                holder.offerDescription.setText(subscriptionDTO.getDescription());
            }
            if (subscriptionDTO.getRetailPrice() != null) {
                // Price is the currency, a space, then the amount, e.g. currency INR and amount 99
                // give "INR 99".
                holder.offerPrice.setText(subscriptionDTO.getRetailPrice().getCurrency() + " " + subscriptionDTO.getRetailPrice().getAmount());
            }
            if (subscriptionDTO.getPeriod() != null) {
                // With prefix "Valid for ", period length 30 and unit DAYS, the text is "Valid for
                // 30 DAYS".
                holder.offerValidity.setText(validityPrefix + (subscriptionDTO.getPeriod().getLength() + " " + subscriptionDTO.getPeriod().getUnit()));
            }
            // A new listener on each bind captures this position's offer, so a reused holder acts
            // on the item it now shows.
            holder.subscribeButton.setOnClickListener(new OffersSubscribeListener(subscriptionDTO));
        }
    }

    @Override
    public int getItemCount() {
        // subscriptions must be non-null, since its size is read directly.
        return subscriptions.size();
    }

    public class OffersViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.view_offers_top_space)
        View topSpace;
        @Bind(R.id.txt_offer_description)
        TextView offerDescription;
        @Bind(R.id.txt_offer_price)
        TextView offerPrice;
        @Bind(R.id.txt_offer_validity)
        TextView offerValidity;
        @Bind(R.id.txt_offer_subscribe_button)
        TextView subscribeButton;

        public OffersViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private class OffersSubscribeListener implements View.OnClickListener {
        private final SubscriptionDTO subscription;

        public OffersSubscribeListener(SubscriptionDTO subscription) {
            this.subscription = subscription;
        }

        @Override
        public void onClick(View v) {
            // With any other context the click does nothing, and no event is sent.
            if (OffersRecyclerAdapter.this.context instanceof OffersListActivity) {
                ((OffersListActivity)OffersRecyclerAdapter.this.context).onOfferSelected(subscription);
                // The event label is the offer's ID turned into a string.
                Configuration.getInstance().doSendGAForEvent(OffersRecyclerAdapter.this.context.getString(R.string.screen_offers),
                        OffersRecyclerAdapter.this.context.getString(R.string.category_offer_list),
                        OffersRecyclerAdapter.this.context.getString(R.string.action_offers_select),
                        (subscription.getID()+""));
            }
        }
    }

}
