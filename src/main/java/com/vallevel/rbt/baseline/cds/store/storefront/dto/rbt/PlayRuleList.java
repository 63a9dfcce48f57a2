package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.io.Serializable;
import java.util.List;

/**
 * A wrapper for a collection of {@link PlayRule}s. Has additional information which are not available in the
 * {@link PlayRule} class.
 *
 * @see PlayRule
 */
public class PlayRuleList implements Serializable {


	private static final long serialVersionUID = -2773156097134800813L;

	/**
	 * Number of playrules returned
	 */
	private int count;

	/**
	 * List of matching playrules
	 */
	private List<PlayRule> playrules;

	public PlayRuleList() {
	}

	/**
	 * Count is taken from the list size at construction; a null list throws here, and later
	 * changes to the list do not update count.
	 */
	public PlayRuleList(List<PlayRule> playrules) {
		super();
		this.playrules = playrules;
		count = this.playrules.size();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PlayRuleList other = (PlayRuleList) obj;
		// Count is compared as well as the list, so two wrappers around the same list differ if
		// setCount changed one of them.
		if (count != other.count)
			return false;
		if (playrules == null) {
			if (other.playrules != null)
				return false;
		} else if (!playrules.equals(other.playrules))
			return false;
		return true;
	}

	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * @return the playrules
	 */
	public List<PlayRule> getPlayrules() {
		return playrules;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + count;
		result = prime * result
				+ ((playrules == null) ? 0 : playrules.hashCode());
		return result;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @param playrules
	 *            the playrules to set
	 */
	public void setPlayrules(List<PlayRule> playrules) {
		this.playrules = playrules;
	}
}
