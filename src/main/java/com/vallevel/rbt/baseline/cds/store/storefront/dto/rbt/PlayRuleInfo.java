package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.io.Serializable;

/**
 * Extra details the store keeps about a play rule, such as when it was set.
 */
public class PlayRuleInfo implements Serializable {

	private static final long serialVersionUID = 7093364651873092250L;

	private String setTime;

	public String getSetTime() {
		return setTime;
	}
}
