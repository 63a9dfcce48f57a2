/*
 * Request body with a single flag, written under the key enable, so Gson produces {"enable":true}
 * or {"enable":false}; as a primitive the key is never omitted.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PreRBTRequestBody implements Serializable{
	
	@SerializedName("enable")
	private boolean isPreRBTEnabled;

	public PreRBTRequestBody(boolean isPreRBTEnabled) {
		this.isPreRBTEnabled = isPreRBTEnabled;
	}
	
	public boolean isPreRBTEnabled() {
		return isPreRBTEnabled;
	}

	public void setPreRBTEnabled(boolean isPreRBTEnabled) {
		this.isPreRBTEnabled = isPreRBTEnabled;
	}
	

}
