package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

/**
 * One play rule to delete: its id, the song it plays and the caller it applies to.
 */
public class DeletePlayruleDTO {
	private String playRuleId;
	private long assetId;
	private String callerNumber;

	public long getAssetId() {
		return assetId;
	}

	public String getCallerNumber() {
		return callerNumber;
	}

	public String getPlayRuleId() {
		return playRuleId;
	}

	public void setAssetId(long assetId) {
		this.assetId = assetId;
	}

	public void setCallerNumber(String callerNumber) {
		this.callerNumber = callerNumber;
	}

	public void setPlayRuleId(String playRuleId) {
		this.playRuleId = playRuleId;
	}
}
