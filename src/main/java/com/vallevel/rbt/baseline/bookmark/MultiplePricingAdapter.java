/*
 * Shows price options as boxes with a radio button, price, validity, a struck-through old price
 * and a discount, styled by each option's selected flag. A tap only reports the option to
 * OnPricingItemClickListener; the adapter never changes selection itself, so the caller must
 * update the isSelected flags and refresh the list to move the highlight.
 */
package com.vallevel.rbt.baseline.bookmark;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;

public class MultiplePricingAdapter extends RecyclerView.Adapter<MultiplePricingAdapter.PricingViewHolder> {

    Context mContext;
    private ArrayList<MultiplePricingUIDTO> mPriceList;
    OnPricingItemClickListener mListener;

    /**
     * Called with the tapped option; selecting and redrawing are up to the implementer.
     */
    public interface OnPricingItemClickListener {

        public void onPricingPicked(MultiplePricingUIDTO multiplePricingUIDTO);
    }

    /**
     * The list is kept by reference, so changes to it appear after the caller notifies the
     * adapter.
     */
    public MultiplePricingAdapter(Context context, ArrayList<MultiplePricingUIDTO> priceList, OnPricingItemClickListener onPricingItemClickListener) {

        mContext = context;
        mPriceList = priceList;
        mListener = onPricingItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mPriceList.size();
    }

    @Override
    public PricingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pricing_box_layout, parent, false);
        return new PricingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PricingViewHolder holder, int position) {

        // Passes the adapter's listener into each bind so the click handler reports to it.
        holder.bind(mPriceList.get(position), mListener);
    }


    public class PricingViewHolder extends RecyclerView.ViewHolder {

        RadioButton radioButton;
        LinearLayout backgroundLayout;
        TextView pricingTextView;
        TextView validityTextView;
        TextView dummyPricingTextView;
        TextView discountPercentageTextView;
        ImageView arrow;

        public PricingViewHolder(View itemView) {
            super(itemView);

            radioButton = (RadioButton) itemView.findViewById(R.id.radio_button_);
            backgroundLayout = (LinearLayout) itemView.findViewById(R.id.price_box_layout);
            pricingTextView = (TextView) itemView.findViewById(R.id.tv_price);
            validityTextView = (TextView) itemView.findViewById(R.id.tv_validity);
            dummyPricingTextView = (TextView) itemView.findViewById(R.id.tv_price_dummy);
            discountPercentageTextView = (TextView) itemView.findViewById(R.id.tv_discount);
            arrow = (ImageView) itemView.findViewById(R.id.arrow_pricing_multiple);
        }

        /**
         * Every view is set in both branches, so a recycled holder never keeps the styling of the
         * option it showed before.
         */
        public void bind(final MultiplePricingUIDTO item, final OnPricingItemClickListener listener) {

            pricingTextView.setText(item.getPriceText());
            validityTextView.setText(item.getValidityText());

            // Selected boxes take the selected color, border and radio drawable, all loaded
            // through DeviceUtils.applicationContext, and show the arrow.
            if (item.isSelected()) {
                pricingTextView.setTextColor(ContextCompat.getColor(DeviceUtils.applicationContext, R.color.pricing_box_price_color_selected));
                backgroundLayout.setBackground(ContextCompat.getDrawable(DeviceUtils.applicationContext, R.drawable.pricing_box_border_selected));
                radioButton.setButtonDrawable(ContextCompat.getDrawable(DeviceUtils.applicationContext, R.drawable.offer_selection_selected));
                arrow.setVisibility(View.VISIBLE);

                dummyPricingTextView.setVisibility(item.getDummyPriceVisibility());
                dummyPricingTextView.setText(item.getDummyPriceText());
                // OR-ing the strike-through flag keeps any other paint flags already on the view.
                dummyPricingTextView.setPaintFlags(dummyPricingTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // Visibility comes from the option, which defaults to VISIBLE unless the caller
                // changed it.
                discountPercentageTextView.setVisibility(item.getDiscountTextVisibility());
                discountPercentageTextView.setText(item.getDiscountText());

            } else {

                pricingTextView.setTextColor(ContextCompat.getColor(DeviceUtils.applicationContext, R.color.pricing_box_price_color_normal));
                backgroundLayout.setBackground(ContextCompat.getDrawable(DeviceUtils.applicationContext, R.drawable.pricing_box_border_normal));
                radioButton.setButtonDrawable(ContextCompat.getDrawable(DeviceUtils.applicationContext, R.drawable.offer_selection_normal));

                dummyPricingTextView.setVisibility(item.getDummyPriceVisibility());
                dummyPricingTextView.setText(item.getDummyPriceText());
                dummyPricingTextView.setPaintFlags(dummyPricingTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                discountPercentageTextView.setVisibility(item.getDiscountTextVisibility());
                discountPercentageTextView.setText(item.getDiscountText());
                // The arrow is hidden here because a recycled holder may have shown it for a
                // selected option.
                arrow.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind, so a tap always reports the option currently
            // shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    listener.onPricingPicked(item);
                }
            });
        }

    }

}
