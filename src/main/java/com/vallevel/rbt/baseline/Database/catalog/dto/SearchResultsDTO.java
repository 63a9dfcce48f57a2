package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Represents the results of a search query:
 * <p>
 * {<b>itemCount</b>:10,<br/>
 * <b>items</b>:[
 *   {itemIdentifier},
 *   {itemIdentifier},
 *   {itemIdentifier},
 *   ...
 * ],<br/>
 * <b>offset</b>:20,<br/>
 * <b>totalItemCount</b>:65}
 */
public class SearchResultsDTO {


	private int itemCount;
	private List<RingbackDTO> items = new ArrayList<RingbackDTO>();
	private int offset;
	private int totalItemCount;


	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final SearchResultsDTO other = (SearchResultsDTO) obj;
		if (this.itemCount != other.itemCount) {
			return false;
		}
		// Equality compares the raw stored list, including entries that getItems would filter out.
		if (this.items == null) {
			if (other.items != null) {
				return false;
			}
		} else if (!this.items.equals(other.items)) {
			return false;
		}
		if (this.offset != other.offset) {
			return false;
		}
		if (this.totalItemCount != other.totalItemCount) {
			return false;
		}
		return true;
	}


	/**
	 * Returns the itemCount.
	 * 
	 * @return the itemCount
	 */
	public int getItemCount() {
		return this.itemCount;
	}


	/**
	 * Returns the items that have a non-empty language.
	 * 
	 * @return the items
	 */
	public List<RingbackDTO> getItems() {
		// A fresh list is built on every call, so changes to the returned list never reach the
		// stored items.
		List<RingbackDTO> list = new ArrayList<>();
		// Throws NullPointerException if setItems was given null, although equals and hashCode
		// accept a null list.
		for (RingbackDTO ring : items) {
			// Items whose language is null or empty are dropped here, so the returned size can be
			// smaller than itemCount.
			if (ring.getLanguage() != null && !ring.getLanguage().isEmpty()) {
				list.add(ring);
			}
		}
		return list;
	}


	/**
	 * Returns the offset.
	 * 
	 * @return the offset
	 */
	public int getOffset() {
		return this.offset;
	}


	/**
	 * Returns the totalItemCount.
	 * 
	 * @return the totalItemCount
	 */
	public int getTotalItemCount() {
		return this.totalItemCount;
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + this.itemCount;
		result = prime * result + (this.items == null ? 0 : this.items.hashCode());
		result = prime * result + this.offset;
		result = prime * result + this.totalItemCount;
		return result;
	}


	/**
	 * Sets the itemCount.
	 * 
	 * @param itemCount
	 *            value to set
	 */
	public void setItemCount(final int itemCount) {
		this.itemCount = itemCount;
	}


	/**
	 * Sets the items.
	 * 
	 * @param items
	 *            value to set
	 */
	public void setItems(final List<RingbackDTO> items) {
		this.items = items;
	}


	/**
	 * Sets the offset.
	 * 
	 * @param offset
	 *            value to set
	 */
	public void setOffset(final int offset) {
		this.offset = offset;
	}


	/**
	 * Sets the totalItemCount.
	 * 
	 * @param totalItemCount
	 *            value to set
	 */
	public void setTotalItemCount(final int totalItemCount) {
		this.totalItemCount = totalItemCount;
	}

}
