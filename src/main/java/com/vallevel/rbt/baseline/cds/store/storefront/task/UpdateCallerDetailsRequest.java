/*
 * Updates a caller on the store, identified by the caller's id in the path. It sends a fixed JSON
 * body with store_id and the app's current token under the "cred" namespace. When the server
 * returns a non-null Caller, it posts an UpdateCallerEvent carrying it; the callback handles only
 * success. The builder carries only the Caller.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Caller;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.UpdateCallerEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.NamedSpacedParametersAppender;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class UpdateCallerDetailsRequest extends BaseStoreRequest
{

	private Caller caller;

	/**
	 * caller must not be null, because execute reads caller.getId() to build the path.
	 */
	public UpdateCallerDetailsRequest(Context context, Caller caller) {
		super(context);
		this.caller = caller;
	}

	@Override
	protected void Validate() {


	}

	private String requestBody() {
		// Fixed request body; the caller's own details are not serialized.
		String string = "{\n" +
				"\"name\": \"Sam\",\n" +
				"\"type\": \"CALLER\",\n" +
				"\"phonenumber\": \"5550100100\"\n" +
				"}";



		return string;
	}

	@Override
	public void execute() {
		Validate();
		// Query options are built first, so getQueryOptions needs a token before the request is
		// sent.
		HttpClientService.ImplementationForStore.get(getQueryOptions()).doUpdateCallerDetails(
				Configuration.SERVER_NAME_STORE,
				Configuration.getVersion(),
				Long.toString (caller.getId()),
				requestBody(), new BaseLineCallBack<Caller>() {
					@Override
					public void success(Caller caller, Response response) {

						if (caller != null) {
							EventBus.getDefault().post(new UpdateCallerEvent(Constants.Result.SUCCESS, caller));
						}

					}

				});

	}

	@Override
	public List<QueryOptions> getQueryOptions() {
		List<QueryOptions> result = new ArrayList<QueryOptions>();

		result.add(new QueryOptions("store_id", Configuration
				.getStorefrontID()));

		// The token is read only from BaselineApp, with no settings fallback. If getAuthToken()
		// returns null, calling getToken() throws a NullPointerException.
		result = NamedSpacedParametersAppender.append(result, new QueryOptions("token",
				BaselineApp.getAuthToken().getToken()), "cred");


		return result;
	}

	/**
	 * An instance method, so an existing request is needed to obtain a builder.
	 */
	public UpdateCallerDetailsRequestBuilder newRequest() {
		return new UpdateCallerDetailsRequestBuilder();
	}

	public static class UpdateCallerDetailsRequestBuilder extends
			BaseRequest.BaseRequestBuilder {
		private Caller caller;

		private UpdateCallerDetailsRequestBuilder self() {
			return this;
		}


		public UpdateCallerDetailsRequestBuilder caller(final Caller caller)
		{
			this.caller = caller;
			return self();
		}

		@Override
		public BaseRequest build(final Context context) {

			// No checks are made here; a null caller only fails when execute runs.
			BaseRequest request = new UpdateCallerDetailsRequest(context, caller);

			return request;
		}
	}
}
