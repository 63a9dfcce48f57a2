/*
 * Holds one contact's name, number and photo URI plus selection flags, which the contact list
 * adapter reads and sets.
 */
package com.vallevel.rbt.baseline.contact_list;

import android.net.Uri;

public class ContactItem {

	private boolean marked;
	private boolean selected;
	String name;
	String number;
	Boolean active = false;
	Uri photoUri;

	public Uri getPhotoUri() {
		return photoUri;
	}
	public void setPhotoUri(Uri photoUri) {
		this.photoUri = photoUri;
	}

	public void setNumber(String number) {
        this.number = number;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getNumber() {
        return number;
    }

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Two items are equal when they are the same class with the same marked flag and equal
	 * numbers, with two null numbers counting as equal; name, photo, selected and active are
	 * ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this != obj) {
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ContactItem userSelectable = (ContactItem) obj;
			if (marked != userSelectable.marked)
				return false;
			if (number == null) {
				if (userSelectable.number != null)
					return false;
			} else if (!number.equals(userSelectable.number))
				return false;
			return true;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Hashes only the number, so items that equals treats as equal share a hash code; a null
		// number gives 31.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((number == null) ? 0 : number.hashCode());
		return result;
	}
}
