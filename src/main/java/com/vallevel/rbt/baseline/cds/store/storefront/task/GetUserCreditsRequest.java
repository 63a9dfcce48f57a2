/*
 * Fetches a subscriber's credit details from the store service and announces them on the default
 * EventBus. A caller gets a builder from newRequest, sets msisdn, storeId and optionally
 * activeOnly, and build copies those into a new request. execute runs Validate first, then asks
 * HttpClientService for a store client configured with getQueryOptions and issues the credits
 * call. A non-null CreditDTO is posted as a UserCreditEvent with a SUCCESS result.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.CreditDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.UserCreditEvent;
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
 * Task To Get The user Credit Details.
 * 
 * <p>
 * Its task is to retrieve The user credits and expiry info
 * present with the Store Service String storeId, String msisdn
 * </p>
 */
public class GetUserCreditsRequest extends BaseStoreRequest
{
	/**
	 * Defaults to false. When true, getQueryOptions adds an active_only parameter; otherwise the
	 * parameter is left out entirely.
	 */
	boolean activeOnly=false;

	String storeId;

	String msisdn;

	/**
	 * Arguments are stored unchecked; blank values are rejected only when execute calls Validate.
	 */
	public GetUserCreditsRequest(final Context context, final String storeId, final String msisdn)
	{
		super(context);
		this.storeId = storeId;
		this.msisdn = msisdn;
	}

	public static GetUserCreditsTaskBuilder newRequest()
	{
		return new GetUserCreditsTaskBuilder();
	}

	@Override
	protected void Validate()
	{
		// msisdn is checked before storeId, so when both are blank the msisdn message is the one
		// thrown. A blank string is rejected the same way as null, still as a
		// NullPointerException.
		if (DeviceUtils.isNullOrBlank(msisdn))
		{
			throw new NullPointerException("msisdn can not be null.");
		}
		else if (DeviceUtils.isNullOrBlank(storeId))
		{
			throw new NullPointerException("storeId can not be null.");
		}
	}



	public static class GetUserCreditsTaskBuilder extends BaseRequestBuilder
	{
		String storeId;

		String msisdn;

		boolean activeOnly=false;

		@Override
		public BaseRequest build(final Context context)
		{
			GetUserCreditsRequest request= new GetUserCreditsRequest(context, storeId, msisdn);
			// activeOnly is not a constructor argument, so build must set it afterwards or the
			// request keeps the false default.
			request.setActiveOnly(activeOnly);
			return request;
		}

		public GetUserCreditsTaskBuilder msisdn(final String msisdn)
		{
			this.msisdn = msisdn;
			return self();
		}

		public GetUserCreditsTaskBuilder storeId(final String storeId)
		{
			this.storeId = storeId;
			return self();
		}
		public GetUserCreditsTaskBuilder activeOnly(final Boolean activeOnly)
		{
			this.activeOnly = activeOnly;
			return self();
		}

		private GetUserCreditsTaskBuilder self()
		{
			return this;
		}
	}

	@Override
	public void execute()
	{
		Validate();
		HttpClientService.ImplementationForStore.get(getQueryOptions()).getUserCreditsTask(
				Configuration.SERVER_NAME_STORE, Configuration.getVersion(), new BaseLineCallBack<CreditDTO>(){

					@Override
					public void success(final CreditDTO creditDTO, final Response response)
					{
						// Only success is overridden here; a null body posts no event, so
						// subscribers hear nothing in that case.
						if(creditDTO != null)
							EventBus.getDefault().post(new UserCreditEvent(Constants.Result.SUCCESS,creditDTO));
					}

				});
	}

	@Override
	public List<QueryOptions> getQueryOptions()
	{
		List<QueryOptions> queryContaint = new ArrayList<QueryOptions>();
		queryContaint.add(new QueryOptions("store_id", this.storeId));
		// The msisdn option goes through NamedSpacedParametersAppender under the "cred" namespace.
		// The returned list replaces the local one, so the later addition goes to that list.
		queryContaint = NamedSpacedParametersAppender.append(queryContaint, new QueryOptions("msisdn", this.msisdn), "cred");
		// Example: with activeOnly true the list holds store_id, the cred msisdn entry and
		// active_only=true; with false it holds only the first two.
		if(activeOnly)queryContaint.add(new QueryOptions("active_only", this.activeOnly));
		return queryContaint;
	}

	public boolean isActiveOnly() {
		return activeOnly;
	}

	public void setActiveOnly(boolean activeOnly) {
		this.activeOnly = activeOnly;
	}
}
