/*
 * Extends the Purchase shape for history listings with one Item, a list of DownloadDetails in
 * place of a single one, the PurchaseDetails from the user DTO package and a purchase identifier.
 * PurchaseHistory holds a list of these as its records.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.purchase;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.PurchaseDetails;

import java.io.Serializable;
import java.util.List;

public class PurchaseEx implements Serializable {

	private static final long serialVersionUID = -2776970884693677953L;

	/**
	 * The setter stores the caller's list and the getter returns that same reference, so later
	 * changes to the list show through this object.
	 */
	private List<DownloadDetails> downloadDetails;
	private Item item;
	private PurchaseDetails purchaseDetails;
	private String purchaseId;

	public List<DownloadDetails> getDownloadDetails() {
		return downloadDetails;
	}

	public Item getItem() {
		return item;
	}

	public PurchaseDetails getPurchaseDetails() {
		return purchaseDetails;
	}

	public String getPurchaseId() {
		return purchaseId;
	}

	public void setDownloadDetails(List<DownloadDetails> downloadDetails) {
		this.downloadDetails = downloadDetails;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public void setPurchaseDetails(PurchaseDetails purchaseDetails) {
		this.purchaseDetails = purchaseDetails;
	}

	public void setPurchaseId(String purchaseId) {
		this.purchaseId = purchaseId;
	}

}
