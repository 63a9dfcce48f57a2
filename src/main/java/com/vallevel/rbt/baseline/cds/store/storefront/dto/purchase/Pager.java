/*
 * Carries the paging state for a purchase listing: where the page starts, how large it is and how
 * many results exist in total. PurchaseList holds one.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.purchase;

import java.io.Serializable;

public class Pager implements Serializable {
	private static final long serialVersionUID = -3763882051423274367L;
	long offset;
	long pagesize;
	long totalresults;

	public Pager() {
		super();
	}

	/**
	 * Sets only the offset and page size; totalresults stays 0 until setTotalresults is called.
	 */
	public Pager(long offset, long pagesize) {
		this.offset = offset;
		this.pagesize = pagesize;
	}

	public long getOffset() {
		return offset;
	}

	public long getPagesize() {
		return pagesize;
	}

	public long getTotalresults() {
		return totalresults;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public void setPagesize(long pagesize) {
		this.pagesize = pagesize;
	}

	public void setTotalresults(long totalresults) {
		this.totalresults = totalresults;
	}
}
