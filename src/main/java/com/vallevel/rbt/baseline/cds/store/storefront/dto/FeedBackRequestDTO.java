package com.vallevel.rbt.baseline.cds.store.storefront.dto;

/**
 * Body of the send-feedback call. The underscored names are the JSON names the backend reads.
 */
public class FeedBackRequestDTO {
	private String name;
	private String email;
	private String msisdn;
	private String message;
	private String category;
	private String app_version;
	private String os_version;
	private String oem;
	private String model;

	public void setName(String name) {
		this.name = name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public void setOs_version(String os_version) {
		this.os_version = os_version;
	}

	public void setOem(String oem) {
		this.oem = oem;
	}

	public void setModel(String model) {
		this.model = model;
	}
}
