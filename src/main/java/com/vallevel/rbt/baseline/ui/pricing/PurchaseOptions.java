package com.vallevel.rbt.baseline.ui.pricing;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Optional settings sent with a purchase. Fields left null are left out of the JSON.
 */
public class PurchaseOptions implements Serializable {

    private static final long serialVersionUID = 1949436093407187270L;

    @SerializedName("purchase_mode")
    private String purchaseMode;

    @SerializedName("new_purchase_mode")
    private String newPurchaseMode;

    /**
     * "TRUE" or "FALSE": whether the user's UDS (user-defined shuffle) option is on.
     */
    @SerializedName("uds_option")
    private String udsOption;

    public void setNewPurchaseMode(String newPurchaseMode) {
        this.newPurchaseMode = newPurchaseMode;
    }

    public void setPurchaseMode(String purchaseMode) {
        this.purchaseMode = purchaseMode;
    }

    public void setUdsOption(String udsOption) {
        this.udsOption = udsOption;
    }
}
