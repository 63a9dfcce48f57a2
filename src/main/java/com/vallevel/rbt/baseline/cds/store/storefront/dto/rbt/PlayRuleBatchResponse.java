/*
 * Holds the outcome of a batch of play-rule operations as two lists, one of successful PlayRule
 * results and one of PlayRuleError entries. Both lists start empty rather than null.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.util.ArrayList;
import java.util.List;

public class PlayRuleBatchResponse {
	private List<PlayRule> playRule = new ArrayList<PlayRule>();

	/**
	 * Error Response
	 */
	private List<PlayRuleError> playRuleError = new ArrayList<PlayRuleError>();

	/**
	 * Returns the stored list itself, so callers can add results to it directly.
	 */
	public List<PlayRule> getPlayRule() {
		return playRule;
	}

	public List<PlayRuleError> getPlayRuleError() {
		return playRuleError;
	}

	public void setPlayRule(List<PlayRule> playRule) {
		this.playRule = playRule;
	}

	public void setPlayRuleError(List<PlayRuleError> playRuleError) {
		this.playRuleError = playRuleError;
	}

}
