/*
 * A Money value with an extra id, whose equals and hashCode extend the parent's checks to cover
 * that id.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto;

public class RetailPrice extends Money implements Cloneable {
	private String id;

	@Override
	public RetailPrice clone() {
		return (RetailPrice) super.clone();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// Exact class match, so a RetailPrice never equals a plain Money or an instance of a
		// subclass.
		if (getClass() != obj.getClass())
			return false;
		RetailPrice other = (RetailPrice) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	public String getID() {
		return id;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Folds id into the parent hash, with 0 for a null id, so objects equal under equals hash
		// alike.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	public void setID(String id) {
		this.id = id;
	}
}
