/*
 * Carries two text values from JSON, a disclaimer and a short price note, which Gson maps from the
 * keys disclaimertext and priceinfo_short. The getters and setters only read and write the fields
 * and supply no defaults.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseContentUser implements Serializable {

	@SerializedName("disclaimertext")
	String disclaimerText;
	/**
	 * Stays null when the JSON has no priceinfo_short key, so callers must handle a missing value.
	 */
	@SerializedName("priceinfo_short")
	String shortPricingInfo;

	/**
	 * 
	 * @return The disclaimerText
	 */
	public String getDisclaimerText() {
		return disclaimerText;
	}

	/**
	 * 
	 * @return The shortPricingInfo
	 */
	public String getShortPricingInfo() {
		return shortPricingInfo;
	}

	/**
	 * 
	 * @param disclaimerText
	 *            The disclaimertext
	 */
	public void setDisclaimerText(String disclaimerText) {
		this.disclaimerText = disclaimerText;
	}

	/**
	 * 
	 * @param shortPricingInfo
	 *            The priceinfo_short
	 */
	public void setShortPricingInfo(String shortPricingInfo) {
		this.shortPricingInfo = shortPricingInfo;
	}

}
