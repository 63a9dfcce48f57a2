package com.vallevel.rbt.baseline.cds.store.storefront.dto.user;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.account.CatalogSubscriptionDTO;
import com.vallevel.rbt.baseline.ui.pricing.ThirdPartyConsent;

import java.util.List;

/**
 * A user's subscription as the store returns it: its state, the catalog subscription (plan) it is
 * for and details about the subscriber. The id is written back as a JSON number (see
 * SubscriptionAdapterFactory). Names without SerializedName follow the store's snake_case policy.
 */
public class Subscription {

	private String id;

	private int catalogSubscriptionId;

	/**
	 * E.g. active, suspended; compared ignoring case.
	 */
	private String status;

	private String class_of_service;

	private String subscriber_type;

	private String accountType;

	private String circle;

	private String language;

	/**
	 * Date text of the next renewal.
	 */
	private String nextSubscription;

	/**
	 * Date text of the last renewal.
	 */
	private String lastSubscription;

	private ExtraInfoSubscription extraInfo;

	@SerializedName("subscriber_behavior")
	private List<SubscriberBehaviorDTO> subscriberBehaviorDTOList;

	/**
	 * Present when activating the subscription needs the user's consent on a third-party page.
	 */
	private ThirdPartyConsent thirdpartyconsent;

	@SerializedName("catalog_subscription")
	private CatalogSubscriptionDTO catalogSubscriptionDTO;

	public String getAccountType() {
		return accountType;
	}

	public CatalogSubscriptionDTO getCatalogSubscriptionDTO() {
		return catalogSubscriptionDTO;
	}

	public int getCatalogSubscriptionID() {
		return catalogSubscriptionId;
	}

	public String getCircle() {
		return circle;
	}

	public String getClass_of_service() {
		return class_of_service;
	}

	public ExtraInfoSubscription getExtraInfo() {
		return extraInfo;
	}

	public String getID() {
		return id;
	}

	public String getLanguage() {
		return language;
	}

	public String getLastSubscription() {
		return lastSubscription;
	}

	public String getNextSubscription() {
		return nextSubscription;
	}

	public String getStatus() {
		return status;
	}

	public List<SubscriberBehaviorDTO> getSubscriberBehaviorDTOList() {
		return subscriberBehaviorDTOList;
	}

	public String getSubscriber_type() {
		return subscriber_type;
	}

	public ThirdPartyConsent getThirdpartyconsent() {
		return thirdpartyconsent;
	}

	public void setCatalogSubscriptionID(int catalogSubscriptionId) {
		this.catalogSubscriptionId = catalogSubscriptionId;
	}

	public void setClass_of_service(String class_of_service) {
		this.class_of_service = class_of_service;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
