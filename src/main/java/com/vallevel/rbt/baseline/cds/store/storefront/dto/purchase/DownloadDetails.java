/*
 * Holds the download limits for a purchased item: a maximum count, a remaining count and a status.
 * Purchase carries one of these and PurchaseEx carries a list of them.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.purchase;

import java.io.Serializable;

public class DownloadDetails implements Serializable {

	private static final long serialVersionUID = 5895747396628265244L;
	private int max;
	private int remaining;
	private Status status;

	public int getMax() {
		return max;
	}

	public int getRemaining() {
		return remaining;
	}

	public Status getStatus() {
		return status;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setRemaining(int remaining) {
		this.remaining = remaining;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * Only COMPLETE is defined, so no other status can be represented.
	 */
	public enum Status {
		COMPLETE,
	}
}
