package com.vallevel.rbt.baseline.customdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The one-time notice on the first cart tap: OK puts the tune into the cart (or asks a guest to
 * sign up) through the AddToCartListener, Cancel leaves the cart as it is.
 */
public class AddToCartDialogFragment extends DialogFragment {

    private AddToCartListener listener;

    public AddToCartDialogFragment() {
    }

    public static AddToCartDialogFragment newInstance() {
        return new AddToCartDialogFragment();
    }

    public void setListener(AddToCartListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add to cart");
        builder.setMessage("Add this tune to your cart? You can buy all the tunes in your cart at once.");
        // Every caller adds the tune in onNegativeClick and leaves onPositiveClick empty, so OK
        // calls onNegativeClick and Cancel onPositiveClick.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
                dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
                dismiss();
            }
        });
        return builder.create();
    }
}
