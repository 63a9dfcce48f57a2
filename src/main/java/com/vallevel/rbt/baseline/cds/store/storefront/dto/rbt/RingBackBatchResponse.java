/*
 * Carries the RingbackDTO results of a batch call; the list starts empty, and the getter returns
 * whichever list the setter last stored.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.util.ArrayList;
import java.util.List;

public class RingBackBatchResponse {


	List<RingbackDTO> ringbackList = new ArrayList<RingbackDTO>();


	public List<RingbackDTO> getRingbackList() {
		return ringbackList;
	}

	public void setRingbackList(List<RingbackDTO> ringbackList) {
		this.ringbackList = ringbackList;
	}

}
