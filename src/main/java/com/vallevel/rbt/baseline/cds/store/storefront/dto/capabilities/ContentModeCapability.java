package com.vallevel.rbt.baseline.cds.store.storefront.dto.capabilities;

import java.util.EnumSet;

/**
 * A MODES capability listing the content categories the user may use.
 */
public class ContentModeCapability extends Capability {

	private static final long serialVersionUID = -5304178251862739110L;

	public enum ContentCategory {
		RING_TONE,
		RINGBACK_TONE,
		TRACK
	}

	/**
	 * EnumSet keeps the categories in declaration order and rejects null elements.
	 */
	private EnumSet<ContentCategory> values = EnumSet.noneOf(ContentCategory.class);

	public EnumSet<ContentCategory> getContentCategories() {
		return values;
	}
}
