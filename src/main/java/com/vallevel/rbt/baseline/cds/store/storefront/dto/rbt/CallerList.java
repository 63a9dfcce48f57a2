package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.io.Serializable;
import java.util.List;

/**
 * The user's callers, as returned by the caller list call.
 */
public class CallerList implements Serializable {

	private static final long serialVersionUID = 3154417389027761845L;

	private List<Caller> callers;

	public List<Caller> getCallers() {
		return callers;
	}
}
