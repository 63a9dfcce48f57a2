/*
 * Plain Serializable holder for store details read from JSON. Each field is bound to the literal
 * key in its SerializedName, and a getter and setter read and write each of the four fields.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DynamicStoreDTO implements Serializable{

	/**
	 * Gson matches the key cirle_name literally, so JSON must use this exact spelling.
	 */
	@SerializedName("cirle_name")
	private String cirleName;
	/**
	 * Package-private and a String, unlike the int msisdnLength in AppConfiguration, so nothing
	 * here parses the value.
	 */
	@SerializedName("msisdn_length")
	String MSISDN_LENGTH;
	@SerializedName("operator_name")
	private String operatorName;
	@SerializedName("store_id")
	private String storeId;

	public String getCirleName(){
		return this.cirleName;
	}

	public String getMSISDN_LENGTH(){
		return this.MSISDN_LENGTH;
	}

	public String getOperatorName(){
		return this.operatorName;
	}

	public String getStoreId(){
		return this.storeId;
	}

	public void setCirleName(String cirleName){
		this.cirleName = cirleName;
	}

	public void setMSISDN_LENGTH(String MSISDN_LENGTH){
		this.MSISDN_LENGTH = MSISDN_LENGTH;
	}

	public void setOperatorName(String operatorName){
		this.operatorName = operatorName;
	}

	public void setStoreId(String storeId){
		this.storeId = storeId;
	}
}
