package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Data-structure that represents and encapsulates a group of subscriptions.
 * 
 */
public class SubscriptionListDTO implements Serializable {

	private static final long serialVersionUID = -2516785234094302454L;
	/**
	 * A group of subscriptions.
	 */
	private List<SubscriptionDTO> subscriptions = new ArrayList<SubscriptionDTO>();


	/**
	 * Constructor. Needed by GSON.
	 */
	public SubscriptionListDTO() {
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
		final SubscriptionListDTO other = (SubscriptionListDTO) obj;
		// Uses List.equals, so order matters and each element is compared through
		// SubscriptionDTO.equals.
		if (this.subscriptions == null) {
			if (other.subscriptions != null) {
				return false;
			}
		} else if (!this.subscriptions.equals(other.subscriptions)) {
			return false;
		}
		return true;
	}


	/**
	 * Returns the subscriptions.
	 * 
	 * @return the subscriptions
	 */
	public List<SubscriptionDTO> getSubscriptions() {
		return this.subscriptions;
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Follows the element hashes, so the list hash changes when any subscription's identity
		// fields change.
		result = (prime * result) + ((this.subscriptions == null) ? 0 : this.subscriptions.hashCode());
		return result;
	}


	/**
	 * Sets the subscriptions.
	 * 
	 * @param subscriptions
	 *            value to set
	 */
	public void setSubscriptions(final List<SubscriptionDTO> subscriptions) {
		this.subscriptions = subscriptions;
	}
}
