/*
 * Requests a user's purchase history from the store server and posts a non-null PurchaseHistory on
 * the default EventBus as a success PurchaseHistoryEvent. The nested builder collects a store ID
 * and an MSISDN, and build hands them to the constructor. execute validates both values first,
 * then sends them as query parameters. Only success is handled in the callback, and a null model
 * posts no event.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.purchase.PurchaseHistory;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.PurchaseDetails;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchaseHistoryEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.NamedSpacedParametersAppender;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.client.Response;

public class GetPurchaseHistoryRequest extends BaseStoreRequest{

	String msisdn;
	String storeId;
	
	int offset;
	int max;
	ContentItemType itemType;
	PurchaseDetails.Status purchase;
	Date startDate;
	Date endDate;

	public GetPurchaseHistoryRequest(Context context,String storeId,String msisdn) {
		super(context);
		this.storeId = storeId;
		this.msisdn = msisdn;
	}

	@Override
	protected void Validate() {

		if(DeviceUtils.isNullOrBlank(this.msisdn)) {
			throw new NullPointerException("msisdn can not be null.");
		}

		if(DeviceUtils.isNullOrBlank(this.storeId)) {
			throw new NullPointerException("storeId can not be null.");
		}
	}

	@Override
	public void execute(){

		// Validation runs before any network call, so a bad request throws out of execute itself
		// and never reaches the server.
		Validate();
		// The query options built by getQueryOptions are passed to the client factory, and the
		// server name and version come from Configuration when the call is made.
		HttpClientService.ImplementationForStore.get(getQueryOptions()).getPurchaseHistoryTask(Configuration.SERVER_NAME_STORE,
				Configuration.getVersion(),
				new BaseLineCallBack<PurchaseHistory>() {

			@Override
			public void success(PurchaseHistory model, Response response) {
				// A null body is dropped silently, so subscribers hear nothing in that case.
				if (model != null) {
					EventBus.getDefault().post(
							new PurchaseHistoryEvent(Constants.Result.SUCCESS, model));
				}
			}
		});
	}

	@Override
	public List<QueryOptions> getQueryOptions() {
		List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();

		// The store ID goes in under its plain name.
		queryOptions.add(new QueryOptions("store_id", this.storeId));

		// The MSISDN is not added directly; it is given to NamedSpacedParametersAppender with the
		// "cred" namespace, and that helper decides how the final parameter is named.
		return NamedSpacedParametersAppender.append(
		queryOptions,
		new QueryOptions("msisdn", this.msisdn),
		"cred");
	}
	
	//-----------------------------------------------------------------------------------
	// RequestBuilder
	//-----------------------------------------------------------------------------------

	public static class GetPurchaseHistoryTaskBuilder extends BaseRequest.BaseRequestBuilder{

		String msisdn;
		String storeId;

		private GetPurchaseHistoryTaskBuilder self() {
			return this;
		}

		@Override
		public BaseRequest build(Context context) {
			// The constructor takes storeId before msisdn, so the arguments are passed in that
			// order here.
			return new GetPurchaseHistoryRequest(context,this.storeId,this.msisdn);
		}

		public GetPurchaseHistoryTaskBuilder msisdn(String msisdn) {
			this.msisdn = msisdn;
			return self();
		}

		public GetPurchaseHistoryTaskBuilder storeId(String storeId) {
			this.storeId = storeId;
			return self();
		}
	}

	/**
	 * This is an instance method, so a builder can only be obtained from an existing request,
	 * although the builder never uses that instance.
	 */
	public GetPurchaseHistoryTaskBuilder newRequest() {
		return new GetPurchaseHistoryTaskBuilder();
	}

}
