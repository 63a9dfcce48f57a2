package com.vallevel.rbt.baseline.userdefinedshuffle.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RetailPriceDTO;

/**
 * User defined shuffle: asks whether the new tune joins the tunes already set (played in turn,
 * at the shuffle price) or replaces the current tune (at the normal price). The answer goes to
 * OnOptionSelectedListener: true for shuffle, false for replace.
 */
public class UserDefinedShuffleDialog extends DialogFragment {

    public interface OnOptionSelectedListener {
        void onUserSelectedUserDefinedShuffleOption(boolean isUdsSelected);
    }

    private RetailPriceDTO normalPrice;
    private RetailPriceDTO udsPrice;
    private OnOptionSelectedListener listener;

    public UserDefinedShuffleDialog() {
    }

    public static UserDefinedShuffleDialog newInstance(RetailPriceDTO normalPrice, RetailPriceDTO udsPrice) {
        UserDefinedShuffleDialog dialog = new UserDefinedShuffleDialog();
        dialog.setNormalPrice(normalPrice);
        dialog.setUdsPrice(udsPrice);
        return dialog;
    }

    public void setNormalPrice(RetailPriceDTO normalPrice) {
        this.normalPrice = normalPrice;
    }

    public void setUdsPrice(RetailPriceDTO udsPrice) {
        this.udsPrice = udsPrice;
    }

    /** Same as setNormalPrice: the price of the tune the user picked. */
    public void setSelectedPrice(RetailPriceDTO selectedPrice) {
        setNormalPrice(selectedPrice);
    }

    /** Same as setUdsPrice: the default (shuffle) offer. */
    public void setDefaultPrice(RetailPriceDTO defaultPrice) {
        setUdsPrice(defaultPrice);
    }

    public void setListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    private static String describe(RetailPriceDTO price) {
        if (price == null) {
            return "";
        }
        String description = price.getShortDescription();
        if (description == null || description.trim().isEmpty()) {
            description = String.valueOf(price.getAmount()) + (price.getCurrency() != null ? " " + price.getCurrency() : "");
        }
        return " (" + description + ")";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates the dialog without its prices and listener, so a recreated dialog
        // is closed rather than shown with choices that nothing would answer.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] options = new String[]{
                "Add to my playlist" + describe(udsPrice),
                "Replace my current tune" + describe(normalPrice)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Set tune");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onUserSelectedUserDefinedShuffleOption(which == 0);
                }
                dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }
}
