/*
 * Holds a default flag, false, and its string key for showing the add-to-cart dialog.
 */
package com.vallevel.rbt.baseline.addtocart;

public class AddToCartConstants {

	public static final boolean DO_ADDTOCART_SHOW_DIALOG = false;
	public static final String KEY_ADDTOCART_SHOW_DIALOG = "AddToCartShowDialog";
}
