package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Collected outcome of a batch of auto-detect track calls: the tracks that came back and one
 * error entry per item that failed. Both lists start empty so callers can add to them directly.
 */
public class AutodetectContentBatchResponse {

	private List<RingbackDTO> ringbackDTOs = new ArrayList<RingbackDTO>();

	private List<AutodetectContentResponseError> autodetectContentResponseErrors = new ArrayList<AutodetectContentResponseError>();

	public List<AutodetectContentResponseError> getAutodetectContentResponseErrors() {
		return autodetectContentResponseErrors;
	}

	public List<RingbackDTO> getRingbackDTOs() {
		return ringbackDTOs;
	}
}
