package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of deleting a song's play rules for several callers in one batch. For each handled item
 * the caller goes into callers and "SUCCESS" or "FAILURE" into status; failures also add a
 * PlayRuleError. The lists start empty so callers can add to them directly.
 */
public class DeletePlayRuleBatchResponse {
	private String songId;
	private List<String> status = new ArrayList<String>();
	private List<String> callers = new ArrayList<String>();
	private List<PlayRuleError> errors = new ArrayList<PlayRuleError>();

	public List<String> getCallers() {
		return callers;
	}

	public List<PlayRuleError> getErrors() {
		return errors;
	}

	public String getSongId() {
		return songId;
	}

	public List<String> getStatus() {
		return status;
	}

	public void setSongId(String songId) {
		this.songId = songId;
	}
}
