/*
 * Sends a storefront charge for a code, amount and currency, and posts a non-null result as a
 * ChargeEvent on the default EventBus. A caller fills ChargeTaskBuilder, calls build with a
 * Context, then calls execute. execute builds the query options from the stored fields, so the
 * values fixed at build time are the ones sent. Credentials and payment details are folded into
 * the query under the cred and pay prefixes.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Charge;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.ChargeEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.NamedSpacedParametersAppender;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.json.QueryValueEncoder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit.client.Response;

public class ChargeRequest extends BaseStoreRequest {

	double						amount;
	String						code;
	String						currency;
	Map<String, String>			paymentDetails;
	Map<String, String>			userCredentials;


	public ChargeRequest(
			Context context,
			String code,
			double amount,
			String currency,
			Map<String, String> userCredentials,
			Map<String, String> paymentDetails
	) {
		super(context);
		this.code = code;
		this.amount = amount;
		this.currency = currency;
		this.userCredentials = userCredentials;
		this.paymentDetails = paymentDetails;
	}

	/**
	 * Accepts every combination of fields, so a null code, currency or map goes on to
	 * getQueryOptions unchanged.
	 */
	@Override
	protected void Validate() {}

	public static ChargeTaskBuilder newRequest() {
		return new ChargeTaskBuilder();
	}

	@Override
	public void execute() {
		Validate();

		// getQueryOptions() is evaluated here, once per execute, and its result is handed to the
		// store client before the charge call.
		HttpClientService.ImplementationForStore.get(getQueryOptions()).getCharge(
				Configuration.SERVER_NAME_STORE,
				Configuration.getVersion(),
				"",
				new BaseLineCallBack<Charge>() {
					@Override
					public void success(Charge chargeData, Response response) {
						// Only a non-null body posts an event; a null body posts nothing, and this
						// callback reports nothing else.
						if (chargeData != null) {
							EventBus.getDefault().post(new ChargeEvent(Constants.Result.SUCCESS, chargeData));
						}
					}
				});

	}

	/**
	 * Delegates to the overload with this request's own fields, so the overload can also build
	 * options for values that never became a request.
	 */
	@Override
	public List<QueryOptions> getQueryOptions() {
		return getQueryOptions(
				code,
				amount,
				currency,
				userCredentials,
				paymentDetails
		);
	}

	public List<QueryOptions> getQueryOptions(String code, double amount, String currency, Map<String, String> userCredentials, Map<String, String> paymentDetails) {

		List<QueryOptions> queryOptionsList = new ArrayList<>();
		queryOptionsList.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
		queryOptionsList.add(new QueryOptions("charge_code", QueryValueEncoder.encode(code)));
		// Locale.US forces a dot as the decimal separator whatever the device locale, and %.2f
		// rounds to two places: 12.5 becomes 12.50 and 3.14159 becomes 3.14.
		queryOptionsList.add(new QueryOptions("charge_amount", String.format(Locale.US,"%.2f",amount)));
		queryOptionsList.add(new QueryOptions("charge_currency", QueryValueEncoder.encode(currency)));


		// Each append returns the list used from then on, and credentials are added under the cred
		// prefix before payment details go in under pay.
		queryOptionsList = NamedSpacedParametersAppender.append(queryOptionsList, userCredentials, "cred");
		queryOptionsList = NamedSpacedParametersAppender.append(queryOptionsList, paymentDetails, "pay");


		return queryOptionsList;

	}




	/**
	 * Collects the same five values as the request; any field left unset stays at its Java default
	 * when build runs, 0.0 for amount and null for the rest.
	 */
	public static class ChargeTaskBuilder extends BaseRequestBuilder {

		double						amount;
		String						code;
		String						currency;
		Map<String, String>			paymentDetails;
		Map<String, String>			userCredentials;

		private ChargeTaskBuilder self() {
			return this;
		}

		public ChargeTaskBuilder amount(double amount) {
			this.amount = amount;
			return self();
		}

		/**
		 * Each call creates a new ChargeRequest from the builder's current values, so one builder
		 * can produce several requests.
		 */
		@Override
		public BaseRequest build(Context context) {
			return new ChargeRequest(
					context,
					code,
					amount,
					currency,
					userCredentials,
					paymentDetails
			);
		}

		public ChargeTaskBuilder code(String code) {
			this.code = code;
			return self();
		}

		public ChargeTaskBuilder currency(String currency) {
			this.currency = currency;
			return self();
		}

		public ChargeTaskBuilder paymentDetails(Map<String, String> paymentDetails) {
			this.paymentDetails = paymentDetails;
			return self();
		}

		public ChargeTaskBuilder userCredentials(Map<String, String> userCredentials) {
			this.userCredentials = userCredentials;
			return self();
		}
	}

}
