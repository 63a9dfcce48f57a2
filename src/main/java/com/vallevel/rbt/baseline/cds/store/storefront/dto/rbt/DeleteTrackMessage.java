package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

/**
 * Outcome of deleting a song from the user's library. The request fills in the asset id and
 * whether the delete followed removing the song's special-caller play rules.
 */
public class DeleteTrackMessage {
	private long assetId;
	private boolean afterSpecialCallerPlayruleDeleteReq;

	public boolean isAfterSpecialCallerPlayruleDeleteReq() {
		return afterSpecialCallerPlayruleDeleteReq;
	}

	public void setAfterSpecialCallerPlayruleDeleteReq(boolean afterSpecialCallerPlayruleDeleteReq) {
		this.afterSpecialCallerPlayruleDeleteReq = afterSpecialCallerPlayruleDeleteReq;
	}

	public void setAssetId(long assetId) {
		this.assetId = assetId;
	}
}
