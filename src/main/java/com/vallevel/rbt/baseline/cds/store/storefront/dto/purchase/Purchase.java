/*
 * Pairs one purchased Item with its DownloadDetails and a purchase identifier, and PurchaseList
 * gathers these into a list. PurchaseEx is the fuller form, with several download records and
 * purchase details.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.purchase;

import java.io.Serializable;

public class Purchase implements Serializable {
	private static final long serialVersionUID = -2776970884693677953L;
	private DownloadDetails downloadDetails;
	private Item item;
	private String purchaseId;

	public DownloadDetails getDownloadDetails() {
		return downloadDetails;
	}

	public Item getItem() {
		return item;
	}

	public String getPurchaseId() {
		return purchaseId;
	}

	public void setDownloadDetails(DownloadDetails downloadDetails) {
		this.downloadDetails = downloadDetails;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public void setPurchaseId(String purchaseId) {
		this.purchaseId = purchaseId;
	}
}
