package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.io.Serializable;
import java.util.List;

/**
 * The assets a user has purchased, as returned by the purchased-songs call.
 */
public class AssetList implements Serializable {

	private static final long serialVersionUID = 5283340017283474191L;

	private List<Asset> assets;

	public List<Asset> getAssets() {
		return assets;
	}
}
