package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a batch call: the items to run. Starts empty so callers can add to it directly.
 */
public class BatchRequestListDTO {
	public List<BatchItemRequestDTO> batchItems = new ArrayList<BatchItemRequestDTO>();

	public List<BatchItemRequestDTO> getBatchItems() {
		return batchItems;
	}
}
