package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Credit counts and restrictions; restrictions stays null until set and has no empty default.
 */
public class CreditDTO implements Serializable {

	private static final long serialVersionUID = -6008015201496263297L;

	private int available;

	private int count;

	private List<RestrictionDTO> restrictions;

	/**
	 * 
	 * @return The available
	 */
	public int getAvailable() {
		return available;
	}

	/**
	 * 
	 * @return The count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * 
	 * @return The restrictions
	 */
	public List<RestrictionDTO> getRestrictions() {
		return restrictions;
	}

	/**
	 * 
	 * @param available
	 *            The available
	 */
	public void setAvailable(int available) {
		this.available = available;
	}

	/**
	 * 
	 * @param count
	 *            The count
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * 
	 * @param restrictions
	 *            The restrictions
	 */
	public void setRestrictions(List<RestrictionDTO> restrictions) {
		this.restrictions = restrictions;
	}

}
