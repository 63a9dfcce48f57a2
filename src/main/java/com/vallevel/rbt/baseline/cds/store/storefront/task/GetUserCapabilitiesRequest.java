/*
 * Asks the store server which capabilities a user has and posts a non-null list on the default
 * EventBus as a success UserCapabilitiesEvent. The nested builder collects a store ID and an
 * MSISDN for the constructor. execute validates both, then sends the store ID as a plain parameter
 * and the MSISDN under the "cred" namespace. A null list posts nothing.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.capabilities.Capability;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.UserCapabilitiesEvent;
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

public class GetUserCapabilitiesRequest extends BaseStoreRequest{

	
	String msisdn;
	String storeId;
	
	public GetUserCapabilitiesRequest(Context context,String storeId,String msisdn) {
		super(context);
		this.storeId = storeId;
		this.msisdn = msisdn;
	}

	@Override
	protected void Validate() {

		// The MSISDN is checked before the store ID, so a request missing both reports the MSISDN.
		// Blank strings count as missing, just like null.
		if(DeviceUtils.isNullOrBlank(this.msisdn)) {
			throw new NullPointerException("msisdn can not be null.");
		}

		if(DeviceUtils.isNullOrBlank(this.storeId)) {
			throw new NullPointerException("storeId can not be null.");
		}
	}

	@Override
	public void execute(){

		// A missing value throws here, before the HTTP client is touched.
		Validate();
		
		HttpClientService.ImplementationForStore.get(getQueryOptions()).getUserCapabilities(Configuration.SERVER_NAME_STORE,
				Configuration.getVersion(),
				new BaseLineCallBack<List<Capability>>() {

			@Override
			public void success(List<Capability> model, Response response) {
				// An empty list is not null, so it is still posted as a success.
				if (model != null) {
					EventBus.getDefault().post(
							new UserCapabilitiesEvent(Constants.Result.SUCCESS, model));
				}
			}
		});
	}

	@Override
	public List<QueryOptions> getQueryOptions() {
		List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();

		queryOptions.add(new QueryOptions("store_id", this.storeId));

		// The MSISDN is handed to NamedSpacedParametersAppender with the "cred" namespace instead
		// of being added under its plain name.
		return NamedSpacedParametersAppender.append(
		queryOptions,
		new QueryOptions("msisdn", this.msisdn),
		"cred");
	}
	
	//-----------------------------------------------------------------------------------
	// RequestBuilder
	//-----------------------------------------------------------------------------------

	public static class GetUserCapabilitiesTaskBuilder extends BaseRequest.BaseRequestBuilder{

		String msisdn;
		String storeId;

		private GetUserCapabilitiesTaskBuilder self() {
			return this;
		}

		@Override
		public BaseRequest build(Context context) {
			// The constructor takes storeId first, so the arguments are passed in that order.
			return new GetUserCapabilitiesRequest(context,this.storeId,this.msisdn);
		}

		public GetUserCapabilitiesTaskBuilder msisdn(String msisdn) {
			this.msisdn = msisdn;
			return self();
		}

		public GetUserCapabilitiesTaskBuilder storeId(String storeId) {
			this.storeId = storeId;
			return self();
		}
	}

	/**
	 * An instance method, so a builder can only come from an existing request.
	 */
	public GetUserCapabilitiesTaskBuilder newRequest() {
		return new GetUserCapabilitiesTaskBuilder();
	}
}
