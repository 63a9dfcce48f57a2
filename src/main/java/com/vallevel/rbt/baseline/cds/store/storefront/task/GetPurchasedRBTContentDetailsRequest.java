/*
 * Fetches the details of a purchased ringback song and posts a non-null Song on the default
 * EventBus as a success PurchasedRBTContentDetailsEvent. The request holds an Asset, and Validate
 * requires it to be non-null. The query that is sent does not use the asset; it carries the
 * configured storefront ID and the app-wide auth token instead. The nested builder sets the asset,
 * and build wraps it in a new request.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Song;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchasedRBTContentDetailsEvent;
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

public class GetPurchasedRBTContentDetailsRequest extends BaseStoreRequest {
	private Asset asset;
	public GetPurchasedRBTContentDetailsRequest(Context context,Asset asset) {
		super(context);
		this.asset = asset;
	}
	private String requestBody() {
		String requestBody = "";
		return requestBody;
	}
	@Override
	protected void Validate() {
		// This is the only check made: the asset's own fields are not inspected.
		if(this.asset == null) {
			throw new NullPointerException("Asset must not be null.");
		}

	}

	@Override
	public void execute() {
		// A null asset throws here, before any network call.
		Validate();
		HttpClientService.ImplementationForStore.get(getQueryOptions()).getPurchasedRBTContentDetails(Configuration.SERVER_NAME_STORE,Configuration.getVersion(),new BaseLineCallBack<Song>(){

			@Override
			public void success(Song model, Response response) {

				// A null Song posts nothing.
				if(model != null) {

					EventBus.getDefault().post(new PurchasedRBTContentDetailsEvent(Constants.Result.SUCCESS, model));
				}
			}
		});
	}

	@Override
	public List<QueryOptions> getQueryOptions() {
		List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();
		// The store ID comes from Configuration rather than from a field, so every instance
		// queries the same storefront.
		queryOptions.add(new QueryOptions("store_id",Configuration.getStorefrontID()));
		// The token is read from BaselineApp when execute builds the query, so whatever token is
		// current at that moment is sent under the "cred" namespace. A null stored token would
		// throw here before any request goes out.
		return NamedSpacedParametersAppender.append(
				queryOptions, 
				new QueryOptions("token", BaselineApp.getAuthToken().getToken()),
				"cred");
	}
	
//-----------------------------------------------------------------------------------
// RequestBuilder
//-----------------------------------------------------------------------------------

public static class GetPurchasedRBTContentDetailsRequestBuilder extends BaseRequest.BaseRequestBuilder {

	private Asset asset;
	private GetPurchasedRBTContentDetailsRequestBuilder self() {
		return this;
	}

	public GetPurchasedRBTContentDetailsRequestBuilder asset(Asset asset) {
		this.asset = asset;
		return self();
	}
	@Override
	public BaseRequest build(Context context) {
		return new GetPurchasedRBTContentDetailsRequest(context, asset);
	}
}

/**
 * Like the purchase-history request, this builder is obtained through an instance method.
 */
public GetPurchasedRBTContentDetailsRequestBuilder newRequest() {
	return new GetPurchasedRBTContentDetailsRequestBuilder();
}

}
