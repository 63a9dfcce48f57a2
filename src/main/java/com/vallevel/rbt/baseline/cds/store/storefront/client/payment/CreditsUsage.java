/*
 * Three credit-usage choices as a plain enum with no behaviour of its own.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.client.payment;

public enum CreditsUsage {
	ANY,
	SPECIFIC,
	NONE;
}
