/*
 * Fetches a user's subscriptions from the store server without blocking. The result goes to an
 * optional callback, or is posted as a ListOfUserSubscriptionEvent on the default EventBus when no
 * callback is set. getQueryOptions builds the store id, an auth token obtained through a
 * synchronous token request, and the optional active-only and type filters. execute hands those
 * options to the store client and routes the response to one of the two outlets. On any 200 or 204
 * response, NotificationPayload also receives a SUCCESS event. On the event path, the first
 * subscription's status is stored in shared preferences under "actual_user_subscription_status".
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;
import android.util.Log;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.pushnotification.onesignaltags.NotificationPayload;
import com.vallevel.rbt.baseline.utils.UiUtils;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetUserSubscriptionsRequest extends BaseStoreRequest {
	/**
	 * Defaults to false; only a true value adds the active_only query parameter.
	 */
	boolean activeOnly = false;
	/**
	 * Null means no type filter is sent.
	 */
	SubscriptionDTO.SubscriptionType subscriptionType;

	int storeId;
	String msisdn;
	Context context;
	/**
	 * Every branch of execute checks this field: when it is null, results are posted on the
	 * EventBus instead of being passed to a callback.
	 */
	private BaseLineAPICallBack<List<Subscription>> baselineAPICallBack;

	/**
	 * This constructor leaves the callback null, so this instance reports its results only as
	 * EventBus events.
	 */
	public GetUserSubscriptionsRequest(Context context, int storeId,
			String msisdn) {
		super(context);
		this.context = context;

		this.storeId = storeId;

		this.msisdn = msisdn;

	}

	public GetUserSubscriptionsRequest(Context context, int storeId,
			String msisdn, BaseLineAPICallBack<List<Subscription>> baselineAPICallBack) {
		super(context);
		this.context = context;
		this.storeId = storeId;

		this.msisdn = msisdn;

		this.baselineAPICallBack = baselineAPICallBack;

	}

	@Override
	protected void Validate() {
		try {
			DeviceUtils.isNullOrBlank(msisdn);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * getQueryOptions is evaluated on the calling thread before the call is made, and it waits on
	 * a synchronous token request.
	 */
	@Override
	public void execute() {

		HttpClientService.ImplementationForStore
				.get(getQueryOptions())
				.getUserSubscription(
						Configuration.SERVER_NAME_STORE,
						Configuration.getVersion(),
						new BaseLineCallBack<List<Subscription>>() {
									// On a transport failure the callback receives a general error
									// response, while the event carries the error parsed from the
									// RetrofitError itself.
									@Override
									public void failure(
											RetrofitError ex) {

										if (baselineAPICallBack != null) {
											baselineAPICallBack
													.failed(ErrorHandler
															.getGeneralErrorResponse());
										} else {
											EventBus.getDefault()
													.post(new ListOfUserSubscriptionEvent(
															Constants.Result.FAILURE,
															ErrorHandler
																	.getErrorResponseFromRetrofitError(ex)));
										}
									}

			
			                // Only HTTP 200 and 204 count as success; any other status is reported
			                // as a failure in the else branch below.
			                public void success(List<Subscription> listOfSubscription, Response r) {
										if (r.getStatus() == 200
												|| r.getStatus() == 204) {
											// A null body is replaced with an empty ArrayList in
											// the else branch, so success listeners never receive
											// null.
											if (listOfSubscription != null) {
												if (baselineAPICallBack != null) {
													baselineAPICallBack
															.success(listOfSubscription);
												} else {

													// Only the first subscription's status is stored; an
													// empty list or a null status leaves the stored
													// preference unchanged.
													if (listOfSubscription != null && listOfSubscription.size() > 0) {
														Subscription userSubscription = listOfSubscription.get(0);
														if (userSubscription != null && userSubscription.getStatus() != null) {
															Log.e("GetUserSubscription", "-- actual status--  " + userSubscription.getStatus());
															SharedPrefProvider.getInstance(DeviceUtils.appContext).writeSharedStringValue("actual_user_subscription_status",userSubscription.getStatus());
														}
													}
													EventBus.getDefault()

															.post(new ListOfUserSubscriptionEvent(
																	Constants.Result.SUCCESS,
																	listOfSubscription));

												}
												// Runs on both the callback path and the event path,
												// after delivery, with a freshly built SUCCESS
												// event.
												NotificationPayload.setOneSignalSubscriptionTags(context, new ListOfUserSubscriptionEvent(
														Constants.Result.SUCCESS,
														listOfSubscription));
											} else {
												if (baselineAPICallBack != null) {
													baselineAPICallBack
															.success(new ArrayList<Subscription>());
												} else {
													EventBus.getDefault()

															.post(new ListOfUserSubscriptionEvent(
																	Constants.Result.SUCCESS,
																	new ArrayList<Subscription>()));
												}
												NotificationPayload.setOneSignalSubscriptionTags(context, new ListOfUserSubscriptionEvent(
														Constants.Result.SUCCESS,
														new ArrayList<Subscription>()));
											}
										} else {
											// Any other status: the callback gets a general error,
											// and event listeners get a FAILURE event carrying an
											// empty list.
											if (baselineAPICallBack != null) {
												baselineAPICallBack
														.failed(ErrorHandler
																.getGeneralErrorResponse());
											} else {
												EventBus.getDefault()
														.post(new ListOfUserSubscriptionEvent(
																Constants.Result.FAILURE,
																(new ArrayList<Subscription>())));
											}
										}

									}
								});

	}

	/**
	 * Options are built in this order: store_id, cred.token, then the optional active_only and
	 * type. For example, storeId 5, activeOnly true and a null type give store_id=5, cred.token,
	 * and active_only=true.
	 */
	@Override
	public List<QueryOptions> getQueryOptions() {

		List<QueryOptions> lstQueryOptions = new ArrayList<QueryOptions>();

		lstQueryOptions.add(new QueryOptions("store_id", storeId));

		// Blocks while a token request runs; the token's store id comes from
		// Configuration.getStorefrontID, not from this request's storeId field.
		String token = ((AuthenticationToken) AuthenticationTokenRequestSync
				.newRequest()
				.msisdn(msisdn)
				.storeId(Integer.toString(Configuration.getStorefrontID()))
				.build(context).executeSync()).getToken();

		if (token != null) {
			lstQueryOptions
					.add(new QueryOptions("cred.token", token));
		} else {
			UiUtils.showSnackbarFromContext(mContext, mContext.getResources()
					.getString(R.string.cant_reach_server), true);
		}
		if (activeOnly) {
			lstQueryOptions.add(new QueryOptions("active_only", activeOnly));
		}
		if (subscriptionType != null)
			lstQueryOptions.add(new QueryOptions("type", subscriptionType
					.toString()));

		return lstQueryOptions;
	}

	public boolean isActiveOnly() {
		return activeOnly;
	}

	public void setActiveOnly(boolean activeOnly) {
		this.activeOnly = activeOnly;
	}

	public SubscriptionDTO.SubscriptionType getSubscriptionType() {
		return subscriptionType;
	}

	public void setSubscriptionType(SubscriptionDTO.SubscriptionType subscriptionType) {
		this.subscriptionType = subscriptionType;
	}

	public static GetUserSubscriptionsTaskBuilder newRequest() {
		return new GetUserSubscriptionsTaskBuilder();
	}

	/**
	 * build uses the Context passed to it and copies the filters onto the request through its
	 * setters.
	 */
	public static class GetUserSubscriptionsTaskBuilder
			extends
				BaseRequest.BaseRequestBuilder {

		boolean activeOnly = false;
		SubscriptionDTO.SubscriptionType subscriptionType;

		int storeId;
		String msisdn;
		Context context;
		private BaseLineAPICallBack<List<Subscription>> baselineAPICallBack;

		/**
		 * @param activeOnly
		 *            the activeOnly to set
		 */
		public GetUserSubscriptionsTaskBuilder activeOnly(
				final Boolean activeOnly) {
			// The Boolean is unboxed here, so passing null throws NullPointerException.
			this.activeOnly = activeOnly;
			return self();
		}

		public GetUserSubscriptionsTaskBuilder baselineAPICallback(
				final BaseLineAPICallBack<List<Subscription>> baselineAPICallBack) {
			this.baselineAPICallBack = baselineAPICallBack;
			return self();
		}

		private GetUserSubscriptionsTaskBuilder self() {
			return this;
		}

		@Override
		public BaseRequest build(Context context) {
			
			GetUserSubscriptionsRequest taskRequest = new GetUserSubscriptionsRequest(
					context, storeId, msisdn, baselineAPICallBack);

			taskRequest.setActiveOnly(activeOnly);
			// The type is only copied when it is non-null, so the request keeps its default of
			// null.
			if(subscriptionType!= null) {
				taskRequest.setSubscriptionType(subscriptionType);
			}

			
			
			return taskRequest;
		}

		public GetUserSubscriptionsTaskBuilder context(final Context context) {
			this.context = context;
			return self();
		}

		public GetUserSubscriptionsTaskBuilder msisdn(final String msisdn) {
			this.msisdn = msisdn;
			return self();
		}

		public GetUserSubscriptionsTaskBuilder storeId(final int storeId) {
			this.storeId = storeId;
			return self();
		}

		public GetUserSubscriptionsTaskBuilder subscriptionType(
				final SubscriptionDTO.SubscriptionType subscriptionType) {
			this.subscriptionType = subscriptionType;
			return self();
		}

	}

}
