/*
 * Wraps a page of Purchase entries together with their count and the Pager that places the page
 * within the full result set.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.purchase;

import java.io.Serializable;
import java.util.List;

public class PurchaseList implements Serializable {
	private static final long serialVersionUID = 4379784068188991637L;
	/**
	 * As an int, count reads 0 both when it was never set and when the page is empty.
	 */
	private int count;
	private Pager pager;
	private List<Purchase> purchases;

	public int getCount() {
		return count;
	}

	public Pager getPager() {
		return pager;
	}

	public List<Purchase> getPurchases() {
		return purchases;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPager(Pager pager) {
		this.pager = pager;
	}

	public void setPurchases(List<Purchase> purchases) {
		this.purchases = purchases;
	}

}
