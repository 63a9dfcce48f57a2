package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.util.List;

/**
 * Outcome of deleting several play rules in one batch: the rules asked for and the ones actually
 * removed.
 */
public class DeletePlayRuleResponse {
	private List<DeletePlayruleDTO> mPlayRulesToBeRemoved;
	private List<DeletePlayruleDTO> mPlayrulesRemoved;

	public List<DeletePlayruleDTO> getmPlayrulesRemoved() {
		return mPlayrulesRemoved;
	}

	public List<DeletePlayruleDTO> getmPlayRulesToBeRemoved() {
		return mPlayRulesToBeRemoved;
	}

	public void setmPlayrulesRemoved(List<DeletePlayruleDTO> mPlayrulesRemoved) {
		this.mPlayrulesRemoved = mPlayrulesRemoved;
	}

	public void setmPlayRulesToBeRemoved(List<DeletePlayruleDTO> mPlayRulesToBeRemoved) {
		this.mPlayRulesToBeRemoved = mPlayRulesToBeRemoved;
	}
}
