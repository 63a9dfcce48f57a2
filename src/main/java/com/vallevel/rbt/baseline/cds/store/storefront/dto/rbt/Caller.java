package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.io.Serializable;

/**
 * A caller (a contact's number) the user has set up for special-caller tunes.
 */
public class Caller implements Serializable {

	private static final long serialVersionUID = -6209318842470577413L;

	private long id;

	public long getId() {
		return id;
	}
}
