/*
 * Holds one page of purchase history: the PurchaseEx records, the offset of the page, how many
 * items the page contains and how many exist overall.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.purchase;

import java.io.Serializable;
import java.util.List;

public class PurchaseHistory implements Serializable {

	private static final long serialVersionUID = 4491592302965467928L;
	/**
	 * These counters are boxed Integers, so they stay null when never set, unlike the int count of
	 * PurchaseList, which defaults to 0.
	 */
	private Integer itemCount;
	private Integer offset;
	private List<PurchaseEx> records;
	private Integer totalItemCount;

	public Integer getItemCount() {
		return itemCount;
	}

	public Integer getOffset() {
		return offset;
	}

	public List<PurchaseEx> getRecords() {
		return records;
	}

	public Integer getTotalItemCount() {
		return totalItemCount;
	}

	public void setItemCount(Integer itemCount) {
		this.itemCount = itemCount;
	}

	public void setOffset(Integer offset) {
		this.offset = offset;
	}

	public void setRecords(List<PurchaseEx> records) {
		this.records = records;
	}

	public void setTotalItemCount(Integer totalItemCount) {
		this.totalItemCount = totalItemCount;
	}
}
