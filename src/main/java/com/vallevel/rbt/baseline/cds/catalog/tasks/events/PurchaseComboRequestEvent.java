/*
 * Carries a combo purchase request as an event. One constructor stores a PurchaseRequest, another
 * also stores the SubscriptionSelectionRequest body, and the third passes an ErrorResponse whole
 * to BaseEvent. The body has a getter but no setter, so it is fixed at construction and is null
 * unless the three-argument success constructor was used.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.wiring.ComboCallbacks;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionSelectionRequest;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseRequest;

public class PurchaseComboRequestEvent extends BaseEvent {

	PurchaseRequest mDto;
	private SubscriptionSelectionRequest requestBody;

	public PurchaseComboRequestEvent(Constants.Result result, PurchaseRequest dto) {
		super(result);
		this.mDto = dto;
	}

	private ComboCallbacks comboAPICall;

	public PurchaseComboRequestEvent(Constants.Result result, PurchaseRequest dto, SubscriptionSelectionRequest requestBody) {
		super(result);
		this.mDto = dto;
		this.requestBody = requestBody;
	}

	public SubscriptionSelectionRequest getRequestBody()
	{
		return requestBody;
	}

	 	public PurchaseComboRequestEvent(Constants.Result result, ErrorResponse response) {
			super(result, response);
		}

		public PurchaseRequest getmDto() {
			return mDto;
		}

		public void setmDto(PurchaseRequest mDto) {
			this.mDto = mDto;
		}

}
