/*
 * Identifies one content item by an id string and a ContentItemType. Equality and hashing cover
 * both fields, so instances can sit in hash sets such as the one in TakeDownListDTO.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

public class TakeDownDTO {

	private String itemId;

	private ContentItemType type;


	public TakeDownDTO() {
		super();
	}


	/**
	 * Two instances whose fields are both null compare equal. The getClass check keeps a subclass
	 * instance from ever equalling one of this class.
	 */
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
		final TakeDownDTO other = (TakeDownDTO) obj;
		if (this.itemId == null) {
			if (other.itemId != null) {
				return false;
			}
		} else if (!this.itemId.equals(other.itemId)) {
			return false;
		}
		if (this.type == null) {
			if (other.type != null) {
				return false;
			}
		} else if (!this.type.equals(other.type)) {
			return false;
		}
		return true;
	}


	/**
	 * Returns the itemID.
	 * 
	 * @return the itemID
	 */
	public String getItemID() {
		return this.itemId;
	}


	/**
	 * Returns the type.
	 * 
	 * @return the type
	 */
	public ContentItemType getType() {
		return this.type;
	}


	/**
	 * A null field contributes 0, in step with equals. Changing either field after the object is
	 * put into a HashSet leaves it in the wrong bucket, so lookups stop finding it.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = (prime * result) + ((this.itemId == null) ? 0 : this.itemId.hashCode());
		result = (prime * result) + ((this.type == null) ? 0 : this.type.hashCode());
		return result;
	}


	/**
	 * Sets the itemID.
	 * 
	 * @param itemID
	 *            value to set
	 */
	public void setItemID(final String itemID) {
		// The field is itemId, while the accessors are spelled ItemID.
		this.itemId = itemID;
	}


	/**
	 * Sets the type.
	 * 
	 * @param type
	 *            value to set
	 */
	public void setType(final ContentItemType type) {
		this.type = type;
	}
}
