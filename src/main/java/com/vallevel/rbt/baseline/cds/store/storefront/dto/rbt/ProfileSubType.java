/*
 * Wraps one SubType; fromString turns text into a new wrapper, matching constant names
 * case-insensitively.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfileSubType implements Serializable{

	protected SubType	type;

	public ProfileSubType(SubType value)
	{
		this.type=value;

	}

	public enum SubType{
		/**
		 * Gson reads and writes this lowercase value; unannotated constants such as
		 * RINGBACK_COOLTUNE use their constant name.
		 */
		@SerializedName("ringback_profile")
		RINGBACK_PROFILE("RINGBACK_PROFILE"),
		@SerializedName("ringback_nametune")
		RINGBACK_NAMETUNE("RINGBACK_NAMETUNE"),
		RINGBACK_COOLTUNE("RINGBACK_COOLTUNE"),
		RINGBACK_DEVOTIONAL("RINGBACK_DEVOTIONAL"),
		@SerializedName("ringback_musictune")
		RINGBACK_MUSICTUNE("RINGBACK_MUSICTUNE"),
		@SerializedName("ringback_azan")
		RINGBACK_AZAN("RINGBACK_AZAN"),
		RINGBACK_NONMUSICTUNE("RINGBACK_NONMUSICTUNE");
		private final String name;

		private SubType(String s)
		{
			name = s;
		}

		/**
		 * Checks constants in declaration order, so "ringback_azan" yields a wrapper around
		 * RINGBACK_AZAN; null or unknown text returns null.
		 */
		public static ProfileSubType fromString(String value)
		{

			for (SubType s : SubType.values()) {
				if (s.name.equalsIgnoreCase(value)){
					return new ProfileSubType(s);
				}
			}
			return null;

		}

		/**
		 * Overloads rather than overrides equals, and compares case-sensitively, unlike
		 * fromString.
		 */
		public boolean equals(String otherName) {
			return (otherName == null)?false:name.equals(otherName);
		}

		public String toString() {
			return this.name;
		}

	};


	public SubType getType() {
		return type;
	}

	public void setType(SubType type) {
		this.type = type;
	}

}
