package com.vallevel.rbt.baseline.cds.store.storefront.dto.capabilities;

import java.io.Serializable;

/**
 * One capability the store reports for the user. The JSON "type" label picks the concrete class
 * (see GsonFactoryStore); the capability field says which feature it describes.
 */
public abstract class Capability implements Serializable {

	private static final long serialVersionUID = 2371649180230950516L;

	public enum CapabilityType {
		MODES
	}

	private CapabilityType capability;

	public CapabilityType getCapability() {
		return capability;
	}
}
