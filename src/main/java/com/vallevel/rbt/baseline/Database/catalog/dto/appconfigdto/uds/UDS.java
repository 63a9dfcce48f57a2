/*
 * Wraps one ConsiderTypes value read from the JSON key considertypes, adding one level of nesting
 * above type_subtype.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.uds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UDS implements Serializable
{
	/**
	 * Stays null when the JSON omits considertypes, since nothing here supplies a default.
	 */
	@SerializedName("considertypes")
	private ConsiderTypes considertypes;

	public ConsiderTypes getConsidertypes() {
		return considertypes;
	}

	public void setConsidertypes(ConsiderTypes considertypes) {
		this.considertypes = considertypes;
	}
}
