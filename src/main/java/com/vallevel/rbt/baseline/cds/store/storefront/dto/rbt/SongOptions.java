/*
 * Holds a single autoRenew flag, which Gson writes under that name, and compares instances by that
 * flag alone.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import com.google.gson.annotations.SerializedName;

public class SongOptions {
	@SerializedName("autoRenew")
	private boolean autoRenew;

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing classes rather than using instanceof means a subclass instance never equals a
		// SongOptions.
		if (getClass() != obj.getClass())
			return false;
		SongOptions other = (SongOptions) obj;
		if (autoRenew != other.autoRenew)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 match Boolean.hashCode, so true gives 31+1231=1262 and false gives
		// 31+1237=1268.
		result = prime * result + (autoRenew ? 1231 : 1237);
		return result;
	}

	public boolean isAutoRenew() {
		return autoRenew;
	}

	public void setAutoRenew(boolean autoRenew) {
		this.autoRenew = autoRenew;
	}
}
