package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.util.List;
import java.util.Map;

/**
 * One call inside a batch request. The id ties the item to its reply in the batch response. Each
 * header is a map with a "name" and a "value" entry, as the batch format expects.
 */
public class BatchItemRequestDTO {
	public int id;
	public String url;
	public String method;
	public String body;
	public List<Map<String, String>> headers;
}
