package com.vallevel.rbt.baseline.wiring;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PurchaseComboRequestEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events.RUrlResponseEvent;

/**
 * Interface Use to implement call back for ComboRequest.
 */
public interface ComboCallbacks {
	/**
	 * Api Call back trigger when combo api Success
	 * @param purchaseComboRequestEvent
	 */
	void purchaseComboSuccess(PurchaseComboRequestEvent purchaseComboRequestEvent);

	/**
	 * Api Call back trigger when return url api responds
	 * @param comboRurlResponseEvent
	 */
	void rurlSuccess(RUrlResponseEvent comboRurlResponseEvent);

}
