package com.vallevel.rbt.baseline.cds.store.storefront.dto.payment;

import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Reply to the purchase-content call. A null purchase id means the purchase did not go through.
 */
public class Purchase {
	private String purchaseId;

	/**
	 * Set by the app to tell which dialog started the purchase; not part of the JSON.
	 */
	private transient Constants.DialogType callerType;

	public Constants.DialogType getCallerType() {
		return callerType;
	}

	public String getPurchaseID() {
		return purchaseId;
	}

	public void setCallerType(Constants.DialogType callerType) {
		this.callerType = callerType;
	}

	public void setPurchaseID(String purchaseId) {
		this.purchaseId = purchaseId;
	}
}
