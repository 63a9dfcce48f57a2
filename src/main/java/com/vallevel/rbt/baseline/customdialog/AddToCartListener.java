/*
 * Callback pair that a caller implements to hear a positive or negative choice.
 */
package com.vallevel.rbt.baseline.customdialog;

public interface AddToCartListener {
    void onPositiveClick();

    void onNegativeClick();
}
