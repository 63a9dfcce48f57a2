/*
 * Describes a time span as an integer length and a unit string, with value-based equality over
 * both fields.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

public class PeriodDTO implements Serializable {
	
	private static final long serialVersionUID = 5261032383340577626L;

	/**
	 * Lists the unit names HOUR to YEAR; the unit field itself is a free String, so equality
	 * compares it case-sensitively.
	 */
	public enum Unit {
		HOUR, DAY, WEEK, MONTH, YEAR
	};
	private int length=0;
	private String unit;

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PeriodDTO other = (PeriodDTO) obj;
		if (length != other.length)
			return false;
		else if (unit == null ? other.unit != null : !unit.equals(other.unit))
			return false;
		return true;
	}

	/**
	 * @return the length
	 */
	public int getLength() {
		return length;
	}

	/**
	 * @return the unit
	 */
	public String getUnit() {
		return unit;
	}

	/**
	 * Combines the same two fields equals uses: length 2 with a null unit gives 31 * (31 + 2) =
	 * 1023.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + length;
		result = prime * result + ((unit == null) ? 0 : unit.hashCode());
		return result;
	}

	/**
	 * @param length
	 *            the length to set
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * @param unit
	 *            the unit to set
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}

	@Override
	public String toString() {
		return "PeriodDTO [length=" + length + ", unit=" + unit + "]";
	}
	
}
