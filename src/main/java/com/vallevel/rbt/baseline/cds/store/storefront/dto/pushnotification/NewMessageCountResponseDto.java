/*
 * Holds the number of new messages returned by a count request. equals treats two null counts as
 * equal and otherwise compares the Integer values.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification;

import java.io.Serializable;

public class NewMessageCountResponseDto implements Serializable {

	private static final long serialVersionUID = 5761162154894703788L;
	/**
	 * Because count is a boxed Integer, a missing count stays null instead of becoming 0.
	 */
	private Integer count;

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NewMessageCountResponseDto other = (NewMessageCountResponseDto) obj;
		if (count == null) {
			if (other.count != null)
				return false;
		} else if (!count.equals(other.count))
			return false;
		return true;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
}
