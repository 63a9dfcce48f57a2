/*
 * Describes one registration entry: a type name, its list of capability strings, and two optional
 * flags for whether the device can take notifications and whether the entry is enabled.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification;

import java.io.Serializable;
import java.util.List;

public class RegistrationType implements Serializable{

	private static final long serialVersionUID = 3785740740082912498L;

	private List<String> capabilities;
	/**
	 * These flags are boxed Booleans, so each can be true, false, or null when unset.
	 */
	private Boolean deviceNotificationCapable;
	private Boolean enabled;
	/**
	 * Defaults to "native" when setType is never called.
	 */
	private String type = "native";

	public List<String> getCapabilities() {
		return capabilities;
	}

	public Boolean getDeviceNotificationCapable() {
		return deviceNotificationCapable;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public String getType() {
		return type;
	}

	public void setCapabilities(List<String> capabilities) {
		this.capabilities = capabilities;
	}

	public void setDeviceNotificationCapable(Boolean deviceNotificationCapable) {
		this.deviceNotificationCapable = deviceNotificationCapable;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setType(String type) {
		this.type = type;
	}
}
