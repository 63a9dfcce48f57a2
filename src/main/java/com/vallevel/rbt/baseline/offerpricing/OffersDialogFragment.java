package com.vallevel.rbt.baseline.offerpricing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RetailPriceDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one of the prices on offer for a tune; the picked price goes to the
 * OffersSelectedListener when the user confirms.
 */
public class OffersDialogFragment extends DialogFragment {

    public interface OffersSelectedListener {
        void onOffersSelected(RetailPriceDTO price);
    }

    private List<RetailPriceDTO> prices = new ArrayList<>();
    private OffersSelectedListener listener;
    private int selectedIndex = 0;

    public OffersDialogFragment() {
    }

    public static OffersDialogFragment newInstance(List<RetailPriceDTO> prices) {
        OffersDialogFragment fragment = new OffersDialogFragment();
        fragment.setPrices(prices);
        return fragment;
    }

    public void setPrices(List<RetailPriceDTO> prices) {
        this.prices = prices != null ? new ArrayList<>(prices) : new ArrayList<RetailPriceDTO>();
    }

    public void setOffers(List<RetailPriceDTO> offers) {
        setPrices(offers);
    }

    public void setListener(OffersSelectedListener listener) {
        this.listener = listener;
    }

    private String labelOf(int position) {
        RetailPriceDTO price = prices.get(position);
        String description = price.getShortDescription();
        if (description == null || description.trim().isEmpty()) {
            description = price.getLongDescription();
        }
        if (description == null || description.trim().isEmpty()) {
            description = String.valueOf(price.getAmount()) + (price.getCurrency() != null ? " " + price.getCurrency() : "");
        }
        String kind = getString(position == 0 ? R.string.offers_dialog_radio_normal_title : R.string.offers_dialog_radio_offer_title);
        return kind + "\n" + description;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = new String[prices.size()];
        for (int i = 0; i < prices.size(); i++) {
            labels[i] = labelOf(i);
        }
        if (selectedIndex >= labels.length) {
            selectedIndex = 0;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.title_offers);
        builder.setSingleChoiceItems(labels, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedIndex = which;
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null && selectedIndex < prices.size()) {
                    listener.onOffersSelected(prices.get(selectedIndex));
                }
                dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }
}
