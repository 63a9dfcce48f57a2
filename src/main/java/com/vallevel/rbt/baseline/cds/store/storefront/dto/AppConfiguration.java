/*
 * Carries app-wide settings read from JSON. Gson maps each upper-case key named in a
 * SerializedName onto its public field. SerializedName takes precedence over any field naming
 * policy, so these keys stay upper-case even under the lower-case-underscore Gson built in
 * GsonFactoryStore. The getters and setters only read and write those same fields. The constructor
 * fills just the two IP fields, so every other field keeps its Java default, null or 0 for the two
 * ints, until it is set or deserialized.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppConfiguration implements Serializable {

	@SerializedName("CATALOG_IP")
	public String catalogIP;

	@SerializedName("CATALOG_STORE_ID")
	public String catalogStoreID;

	@SerializedName("MCC")
	public String mcc;

	@SerializedName("MNC")
	public String mnc;

	/**
	 * As a primitive int, a missing MSISDN_LENGTH key leaves 0, not null.
	 */
	@SerializedName("MSISDN_LENGTH")
	public int msisdnLength;

	/**
	 * Gson matches this key exactly as spelt, OTP_LANGTH, so a payload whose key is spelt
	 * otherwise leaves otpLength at 0.
	 */
	@SerializedName("OTP_LANGTH")
	public int otpLength;

	/**
	 * Unlike the two lengths this is held as a String, so callers must parse it themselves.
	 */
	@SerializedName("OTP_TIME_OUT")
	public String otpTimeout;

	@SerializedName("PUSH_NOTIFICATION_STORE_ID")
	public String pushNotificationStoreID;

	@SerializedName("STORE_FRONT_IP")
	public String storeFrontIP;

	@SerializedName("STORE_FRONT_STORE_ID")
	public String storeFrontStoreID;

	@SerializedName("VERSION")
	public String version;

	public AppConfiguration(String catalogIP, String storeFrontIP) {
		super();
		this.catalogIP = catalogIP;
		this.storeFrontIP = storeFrontIP;
	}

	public String getCatalogIP() {
		return catalogIP;
	}
	public String getCatalogStoreID() {
		return catalogStoreID;
	}

	public String getMcc() {
		return mcc;
	}

	public String getMnc() {
		return mnc;
	}

	public int getMsisdnLength() {
		return msisdnLength;
	}

	public int getOtpLength() {
		return otpLength;
	}

	public String getOtpTimeout() {
		return otpTimeout;
	}

	public String getPushNotificationStoreID() {
		return pushNotificationStoreID;
	}

	public String getStoreFrontIP() {
		return storeFrontIP;
	}

	public String getStoreFrontStoreID() {
		return storeFrontStoreID;
	}

	public String getVersion() {
		return version;
	}

	public void setCatalogIP(String catalogIP) {
		this.catalogIP = catalogIP;
	}

	public void setCatalogStoreID(String catalogStoreID) {
		this.catalogStoreID = catalogStoreID;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public void setMnc(String mnc) {
		this.mnc = mnc;
	}

	public void setMsisdnLength(int msisdnLength) {
		this.msisdnLength = msisdnLength;
	}

	public void setOtpLength(int otpLength) {
		this.otpLength = otpLength;
	}

	public void setOtpTimeout(String otpTimeout) {
		this.otpTimeout = otpTimeout;
	}

	public void setPushNotificationStoreID(String pushNotificationStoreID) {
		this.pushNotificationStoreID = pushNotificationStoreID;
	}

	public void setStoreFrontIP(String storeFrontIP) {
		this.storeFrontIP = storeFrontIP;
	}

	public void setStoreFrontStoreID(String storeFrontStoreID) {
		this.storeFrontStoreID = storeFrontStoreID;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
