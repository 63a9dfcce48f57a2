/*
 * Holds a set of take-down entries plus a through date, and two lists are equal only when both
 * match. The set is created empty once and is never replaced. Callers change it through the set
 * returned by getTakeDowns, and entries that are equal by TakeDownDTO.equals collapse into one.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class TakeDownListDTO {

	private final Set<TakeDownDTO> takeDowns = new HashSet<TakeDownDTO>();
	private Date throughDate;


	public TakeDownListDTO() {
		super();
	}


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
		final TakeDownListDTO other = (TakeDownListDTO) obj;
		if (this.takeDowns == null) {
			if (other.takeDowns != null) {
				return false;
			}
		} else if (!this.takeDowns.equals(other.takeDowns)) {
			return false;
		}
		if (this.throughDate == null) {
			if (other.throughDate != null) {
				return false;
			}
		} else if (!this.throughDate.equals(other.throughDate)) {
			return false;
		}
		return true;
	}


	/**
	 * Returns the takeDowns.
	 * 
	 * @return the takeDowns
	 */
	public Set<TakeDownDTO> getTakeDowns() {
		// Returns the internal set itself, not a copy, so additions by callers change this
		// object's equality and hash.
		return this.takeDowns;
	}


	/**
	 * Returns the throughDate.
	 * 
	 * @return the throughDate
	 */
	public Date getThroughDate() {
		// Returns the stored Date object, which is mutable.
		return this.throughDate;
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// HashSet hashing sums the element hashes, so the result does not depend on the order of
		// the entries.
		result = (prime * result) + ((this.takeDowns == null) ? 0 : this.takeDowns.hashCode());
		result = (prime * result) + ((this.throughDate == null) ? 0 : this.throughDate.hashCode());
		return result;
	}

}
