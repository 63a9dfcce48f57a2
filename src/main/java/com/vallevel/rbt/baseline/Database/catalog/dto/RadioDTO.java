/*
 * Represents a radio content item with a name, description, item count and list of child content
 * items, tagged ContentItemType.RADIO at construction. Equality and hashing rest on these four
 * fields alone, not on any state inherited from ContentDTO.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.util.ArrayList;
import java.util.List;

public class RadioDTO extends ContentDTO {

	private static final long serialVersionUID = 2202958352053317541L;
	private String description;
	private int itemCount;
	private List<ContentDTO> items = new ArrayList<ContentDTO>();
	private String radioName;

	public RadioDTO() {
		super(ContentItemType.RADIO);
	}
	
	/**
	 * Two radios with the same items in a different order are unequal, since List.equals compares
	 * element by element in order using each ContentDTO's own equals.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RadioDTO other = (RadioDTO) obj;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (itemCount != other.itemCount)
			return false;
		if (items == null) {
			if (other.items != null)
				return false;
		} else if (!items.equals(other.items))
			return false;
		if (radioName == null) {
			if (other.radioName != null)
				return false;
		} else if (!radioName.equals(other.radioName))
			return false;
		return true;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the itemCount
	 */
	public int getItemCount() {
		return itemCount;
	}

	/**
	 * Supplies the radio name as the item name for ContentDTO callers.
	 */
	@Override
	public String getItemName() {
		return radioName;
	}

	/**
	 * @return the items
	 */
	public List<ContentDTO> getItems() {
		return items;
	}

	/**
	 * @return the radioName
	 */
	public String getRadioName() {
		return radioName;
	}

	/**
	 * Because items is part of the hash, adding to or removing from the list returned by getItems
	 * changes the hash of a radio already stored in a hash set or used as a map key.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((description == null) ? 0 : description.hashCode());
		result = prime * result + itemCount;
		result = prime * result + ((items == null) ? 0 : items.hashCode());
		result = prime * result
				+ ((radioName == null) ? 0 : radioName.hashCode());
		return result;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param itemCount
	 *            the itemCount to set
	 */
	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(List<ContentDTO> items) {
		this.items = items;
	}

	/**
	 * @param radioName
	 *            the radioName to set
	 */
	public void setRadioName(String radioName) {
		this.radioName = radioName;
	}
}
