/*
 * Checks that store id, msisdn and pin are all non-blank, then sends them as query parameters with
 * an empty body: store_id plain, msisdn under the "cred" namespace and pin under "pay". The
 * callback overrides only success and posts an event only when a non-null Money comes back. The
 * builder just collects the three values for the constructor.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.Money;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.MoneyEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.NamedSpacedParametersAppender;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Sends a top-up for a msisdn with a pin and posts a MoneyEvent when the server returns an amount.
 */
public class TopupRequest extends BaseStoreRequest
{


	String storeId, msisdn, pin;

	public TopupRequest(Context context, String storeId, String msisdn,
	                    String pin) {
		super(context);
		this.storeId = storeId;
		this.msisdn = msisdn;
		this.pin = pin;
	}

	/**
	 * Checks run in the order msisdn, storeId, pin, and the first blank one throws before any
	 * network call is made.
	 */
	@Override
	protected void Validate() {
		if (DeviceUtils.isNullOrBlank(msisdn)) {
			throw new NullPointerException("msisdn can not be null.");
		}
		if (DeviceUtils.isNullOrBlank(storeId)) {
			throw new NullPointerException("storeId can not be null.");
		}
		if (DeviceUtils.isNullOrBlank(pin)) {
			throw new NullPointerException("pin can not be null.");
		}
	}

	/**
	 * All request data travels in the query string, so the body is always empty.
	 */
	private String requestBody() {
		return "";
	}

	@Override
	public void execute() {
		Validate();
		HttpClientService.ImplementationForStore.get(getQueryOptions()).TopupTaskRequest(Configuration.SERVER_NAME_STORE,
				Configuration.getVersion(), requestBody(), new BaseLineCallBack<Money>() {
					@Override
					public void success(Money money, Response r) {
						if (money != null) {
							EventBus.getDefault().post(new MoneyEvent(Constants.Result.SUCCESS, money));
						}
					}
				});

	}

	@Override
	public List<QueryOptions> getQueryOptions() {
		List<QueryOptions> result = new ArrayList<QueryOptions>();

		result.add(new QueryOptions("store_id", storeId));
		// NamedSpacedParametersAppender adds each parameter under its namespace, "cred" for the
		// msisdn and "pay" for the pin.
		result = NamedSpacedParametersAppender.append(result, new QueryOptions("msisdn",
				msisdn), "cred");
		result = NamedSpacedParametersAppender.append(result, new QueryOptions("pin",
				pin), "pay");
		return result;

	}

	/**
	 * This is an instance method, so an existing TopupRequest is needed to get a builder.
	 */
	public TopupTaskBuilder newRequest() {
		return new TopupTaskBuilder();
	}

	public static class TopupTaskBuilder extends BaseRequest.BaseRequestBuilder {
		String msisdn;
		String pin;
		String storeId;

		private TopupTaskBuilder self() {
			return this;
		}

		public TopupTaskBuilder storeId(String storeId) {
			this.storeId = storeId;
			return self();
		}

		public TopupTaskBuilder msisdn(String msisdn) {
			this.msisdn = msisdn;
			return self();
		}

		public TopupTaskBuilder pin(String pin) {
			this.pin = pin;
			return self();
		}

		@Override
		public BaseRequest build(Context context) {


			// Nothing is checked at build time; missing values only show up when execute calls
			// Validate.
			return new TopupRequest(context, storeId, msisdn, pin);
		}

	}
}
