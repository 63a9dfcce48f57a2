package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

/**
 * Outcome of deleting a caller's (or the default) play rule; the request fills in which caller
 * and song it was for.
 */
public class DeleteCallerPlayRuleMessage {
	private String callerId;
	private String songId;

	public String getCallerId() {
		return callerId;
	}

	public String getSongId() {
		return songId;
	}

	public void setCallerId(String callerId) {
		this.callerId = callerId;
	}

	public void setSongId(String songId) {
		this.songId = songId;
	}
}
