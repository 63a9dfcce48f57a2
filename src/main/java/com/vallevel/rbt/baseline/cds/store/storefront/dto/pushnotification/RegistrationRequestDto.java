/*
 * Gathers the fields of a push registration request: the application's identifier and version, the
 * device maker, model and OS version, user identifiers, language, notification key, and a list of
 * RegistrationType entries. Every field is a plain property with no validation, so any of them may
 * be null. The list is stored and returned as the caller's own reference.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification;

import java.io.Serializable;
import java.util.List;

public class RegistrationRequestDto implements Serializable {

	private static final long serialVersionUID = 6068690250101491504L;

	private String applicationIdentifier;
	private String applicationVersion;
	/**
	 * This is a boxed Long, so an unset version code stays null rather than 0.
	 */
	private Long applicationVersionCode;
	private String externalUserId;
	private String language;
	private String manufacturer;
	private String model; 
	private String msisdn;
	private String notificationKey;
	private String osVersion;
	/**
	 * The setter assigns the given list directly and does not copy it.
	 */
	private List<RegistrationType> registrationTypes;
	private String uuid;

	public String getApplicationIdentifier() {
		return applicationIdentifier;
	}

	public String getApplicationVersion() {
		return applicationVersion;
	}

	public Long getApplicationVersionCode() {
		return applicationVersionCode;
	}

	public String getExternalUserId() {
		return externalUserId;
	}

	public String getLanguage() {
		return language;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getModel() {
		return model;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public String getNotificationKey() {
		return notificationKey;
	}

	/**
	 * The accessor pair uses the capitalised name OSVersion, while the field itself is named
	 * osVersion.
	 */
	public String getOSVersion() {
		return osVersion;
	}

	public List<RegistrationType> getRegistrationTypes() {
		return registrationTypes;
	}

	public String getUuid() {
		return uuid;
	}

	public void setApplicationIdentifier(String applicationIdentifier) {
		this.applicationIdentifier = applicationIdentifier;
	}

	public void setApplicationVersion(String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}

	public void setApplicationVersionCode(Long applicationVersionCode) {
		this.applicationVersionCode = applicationVersionCode;
	}

	public void setExternalUserId(String externalUserId) {
		this.externalUserId = externalUserId;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setNotificationKey(String notificationKey) {
		this.notificationKey = notificationKey;
	}

	public void setOSVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setRegistrationTypes(List<RegistrationType> registrationTypes) {
		this.registrationTypes = registrationTypes;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
