/*
 * Serializable holder for a subscription update: an int catalog subscription id and a status
 * string. The field names already contain underscores and no capitals, so lower-case-underscore
 * naming leaves them unchanged.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto;

import java.io.Serializable;

public class UpdateUserSubscriptionDTO implements Serializable{
	
	private int catalog_subscription_id;
	
	private String status;
	
	public int getCatalog_subscription_id() {
		return catalog_subscription_id;
	}

	public String getStatus() {
		return status;
	}

	public void setCatalog_subscription_id(int catalog_subscription_id) {
		this.catalog_subscription_id = catalog_subscription_id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
