/*
 * Retrieves one subscription's details for a subscriber from the store service and announces a
 * non-null result on the default EventBus as a SubscriptionDetailEvent with a SUCCESS result.
 * Callers set storeId, msisdn and subscriptionId on the builder from newRequest, whose build
 * passes them to the constructor unchecked. execute calls Validate first, so a blank value fails
 * before any network work. It then obtains a store client configured with getQueryOptions and
 * passes the server name, the configured version and the subscription id to the call.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.SubscriptionDetailEvent;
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
 * Task To Get The user Subscription Details.
 * 
 * <p>
 * Its task is to retrieve The user subscription and expiry info
 * present with the Store Service String storeId, String msisdn , String subscriptionId
 * </p>
 */
public class GetUserSubscriptionDetailTask extends BaseStoreRequest
{

	private String storeId;

	private String msisdn;

	private String subscriptionId;

	/**
	 * Stores the values as given; validation is deferred to execute.
	 */
	public GetUserSubscriptionDetailTask(final Context context, final String storeId, final String msisdn, final String subscriptionId)
	{
		super(context);
		this.storeId = storeId;
		this.msisdn = msisdn;
		this.subscriptionId = subscriptionId;
	}

	public static GetUserSubscriptionDetailTaskBuilder newRequest()
	{
		return new GetUserSubscriptionDetailTaskBuilder();
	}

	@Override
	protected void Validate()
	{
		// The order is msisdn, storeId, subscriptionId, and the first blank one is reported. It is
		// thrown as a NullPointerException even when the value is an empty string rather than
		// null.
		if (DeviceUtils.isNullOrBlank(msisdn))
		{
			throw new NullPointerException("msisdn can not be null.");
		}
		else if (DeviceUtils.isNullOrBlank(storeId))
		{
			throw new NullPointerException("storeId can not be null.");
		}
		else if (DeviceUtils.isNullOrBlank(subscriptionId))
		{
			throw new NullPointerException("subscriptionId can not be null.");
		}
	}

	public static class GetUserSubscriptionDetailTaskBuilder extends BaseRequestBuilder
	{
		String subscriptionId;

		String storeId;

		String msisdn;

		@Override
		public BaseRequest build(final Context context)
		{
			// Builder fields that were never set reach the request as null and are rejected only
			// at execute time.
			return new GetUserSubscriptionDetailTask(context, storeId, msisdn, subscriptionId);
		}

		public GetUserSubscriptionDetailTaskBuilder msisdn(final String msisdn)
		{
			this.msisdn = msisdn;
			return self();
		}

		public GetUserSubscriptionDetailTaskBuilder subscriptionId(final String subscriptionId)
		{
			this.subscriptionId = subscriptionId;
			return self();
		}

		public GetUserSubscriptionDetailTaskBuilder storeId(final String storeId)
		{
			this.storeId = storeId;
			return self();
		}

		private GetUserSubscriptionDetailTaskBuilder self()
		{
			return this;
		}
	}

	@Override
	public void execute()
	{

		Validate();
		// subscriptionId is a call argument rather than a query option, so getQueryOptions does
		// not include it.
		HttpClientService.ImplementationForStore.get(this.getQueryOptions()).getUserSubscriptionDetails(Configuration.SERVER_NAME_STORE
				, Configuration.getVersion(), subscriptionId, new BaseLineCallBack<Subscription>()
				{

					@Override
					public void success(final Subscription subscription, final Response response)
					{
						// A null body posts no event, so subscribers receive nothing in that case.
						if(subscription != null)
							EventBus.getDefault().post(new SubscriptionDetailEvent(Constants.Result.SUCCESS,subscription));
					}
				});

	}

	/**
	 * This will Generate the Query Containts to be appended to the Http request
	 */
	@Override
	public List<QueryOptions> getQueryOptions()
	{
		List<QueryOptions> queryContaint = new ArrayList<QueryOptions>();
		// store_id and the cred-namespaced msisdn are the only query options; the list returned by
		// the appender replaces the local one.
		queryContaint.add(new QueryOptions("store_id", this.storeId));
		queryContaint = NamedSpacedParametersAppender.append(queryContaint, new QueryOptions("msisdn", this.msisdn), "cred");
		return queryContaint;
	}
}
