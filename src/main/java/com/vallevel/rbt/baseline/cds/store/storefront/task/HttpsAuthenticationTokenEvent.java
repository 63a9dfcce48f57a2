/*
 * Subclass of AuthenticationTokenEvent that passes a result code and an AuthenticationToken
 * straight to its parent, giving that payload its own event type.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AuthenticationTokenEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class HttpsAuthenticationTokenEvent extends AuthenticationTokenEvent {

	public HttpsAuthenticationTokenEvent(final Constants.Result result,
			AuthenticationToken paymentPolicyItem) {
		super(result, paymentPolicyItem);
	}

}
