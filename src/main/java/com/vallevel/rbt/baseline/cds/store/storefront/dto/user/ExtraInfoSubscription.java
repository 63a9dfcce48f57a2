/*
 * Gson-mapped holder for two string settings, read from and written to the JSON keys PROMPT and
 * UDS_OPTIN through the SerializedName annotations rather than the field names.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExtraInfoSubscription implements Serializable {

	@SerializedName("PROMPT")
	private String preRbtPrompt;
	@SerializedName("UDS_OPTIN")
	private String UDSOption;

	public String getPreRbtPrompt() {
		return preRbtPrompt;
	}

	public String getUDSOption() {
		return UDSOption;
	}

	public void setPreRbtPrompt(String preRbtPrompt) {
		this.preRbtPrompt = preRbtPrompt;
	}

	public void setUDSOption(String uDSOption) {
		UDSOption = uDSOption;
	}

}
