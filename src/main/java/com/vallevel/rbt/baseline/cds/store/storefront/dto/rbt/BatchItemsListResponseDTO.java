package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to a batch call: one item per request item, matched by id.
 */
public class BatchItemsListResponseDTO {

	/**
	 * The reply to one batch item. code is the HTTP status as a string ("200" on success) and body
	 * is that call's JSON reply, left as text for the caller to parse.
	 */
	public static class BatchItemResponseDTO {
		public Integer id;
		public String code;
		public String body;
	}

	/**
	 * Starts empty so an answer with no items reads as an empty list.
	 */
	public List<BatchItemResponseDTO> batchItems = new ArrayList<BatchItemResponseDTO>();
}
