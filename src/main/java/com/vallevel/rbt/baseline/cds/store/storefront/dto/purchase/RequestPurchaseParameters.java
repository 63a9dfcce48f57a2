/*
 * Collects the inputs for a purchase request, together with the callback that receives the
 * resulting payment Purchase. Callers read and write the public fields directly.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.purchase;

import com.vallevel.rbt.baseline.cds.store.storefront.client.payment.CreditsUsage;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;

import java.util.HashMap;
import java.util.Map;

public class RequestPurchaseParameters implements Cloneable {

	public Boolean m_autoRenew;

	/**
	 * Defaults to true, while m_autoRenew is a boxed Boolean that stays null unless it is set.
	 */
	public boolean m_CanAddToLib = true;

	public BaseLineAPICallBack<com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Purchase> m_callback = null;

	/**
	 * Credits identifier
	 */
	public Long m_creditsID;

	/**
	 * Credits usage mode
	 */
	public CreditsUsage m_creditsUsage = CreditsUsage.ANY;

	public String m_encodingID;

	public String m_itemAnalyticsID;

	public String m_itemType;

	public String m_mediaID;

	/**
	 * Payment details relevant to payment methods
	 */
	public Map<String, String> m_paymentDetails;

	public String m_quotedCurrency;

	public double m_quotedPrice;

	public String m_retailPriceID;

	@Override
	protected RequestPurchaseParameters clone() {
		RequestPurchaseParameters retval = null;
		try {
			retval = (RequestPurchaseParameters) super.clone();
			// super.clone copies the fields shallowly, so the payment map is copied into a new
			// HashMap to keep the payment details of the two objects apart. The callback and the
			// other references stay shared.
			retval.m_paymentDetails = m_paymentDetails != null ? new HashMap<String, String>(m_paymentDetails) : null;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return retval;
	}

}
