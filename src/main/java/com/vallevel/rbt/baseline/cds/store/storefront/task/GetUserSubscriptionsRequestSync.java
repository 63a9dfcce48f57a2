/*
 * Fetches a user's subscriptions and returns the result to the caller as a
 * ListOfUserSubscriptionEvent, blocking until an AsyncTask finishes the network call. executeSync
 * starts GeneralAsyncTask and waits on get(). doInBackground builds the query options and makes
 * the synchronous store call. It then stores the first subscription's status in shared preferences
 * under "actual_user_subscription_status" and passes the event to NotificationPayload. Retrofit
 * errors become a FAILURE event carrying the parsed error; other failures return null. The builder
 * collects the store id, msisdn and filters, and build copies the filters through setters.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.SyncBaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.pushnotification.onesignaltags.NotificationPayload;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.UiUtils;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import retrofit.RetrofitError;

public class GetUserSubscriptionsRequestSync extends SyncBaseRequest {
	private static final DebugLogger sLogger = DebugLogger
			.forClass(GetUserSubscriptionsRequestSync.class);

	boolean activeOnly = false;
	SubscriptionDTO.SubscriptionType subscriptionType;

	int storeId;
	String msisdn;
	Context context;

	public GetUserSubscriptionsRequestSync(Context context, int storeId,
			String msisdn) {
		super(context);

		this.storeId = storeId;

		this.msisdn = msisdn;

	}

	/**
	 * get() blocks the calling thread until doInBackground returns; interruption or a task
	 * exception is printed and yields null, so callers must cast the result and check it for null.
	 */
	@Override
	public Object executeSync() {

		ListOfUserSubscriptionEvent event = null;
		try {
			event = (ListOfUserSubscriptionEvent) new GeneralAsyncTask()
					.execute().get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		return event;

	}

	/**
	 * Same parameter order as the asynchronous request: store_id, cred.token, then the optional
	 * active_only and type.
	 */
	@Override
	public List<QueryOptions> getQueryOptions() {

		List<QueryOptions> lstQueryOptions = new ArrayList<QueryOptions>();

		lstQueryOptions.add(new QueryOptions("store_id", storeId));

		// With a null msisdn no cred.token parameter is added and a snackbar is shown, but the
		// call still proceeds.
		if (msisdn != null) {

			lstQueryOptions.add(new QueryOptions("cred.token", msisdn));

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

	public static class GetUserSubscriptionsTaskBuilder
			extends
				SyncBaseRequest.BaseRequestBuilder {

		boolean activeOnly = false;
		SubscriptionDTO.SubscriptionType subscriptionType;

		int storeId;
		String msisdn;
		Context context;

		/**
		 * @param activeOnly
		 *            the activeOnly to set
		 */
		public GetUserSubscriptionsTaskBuilder activeOnly(
				final Boolean activeOnly) {
			this.activeOnly = activeOnly;
			return self();
		}

		private GetUserSubscriptionsTaskBuilder self() {
			return this;
		}

		@Override
		public SyncBaseRequest build(Context context) {

			GetUserSubscriptionsRequestSync taskRequest = new GetUserSubscriptionsRequestSync(
					context, storeId, msisdn);

			taskRequest.setActiveOnly(activeOnly);
			if (subscriptionType != null) {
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

	private class GeneralAsyncTask
			extends
				AsyncTask<Void, Void, ListOfUserSubscriptionEvent> {
		@Override
		protected ListOfUserSubscriptionEvent doInBackground(Void... params) {
			ListOfUserSubscriptionEvent listOfUserSubscriptionEvent = null;
			try {
				List<Subscription> listOfSubscriptions = (List<Subscription>) HttpClientService.ImplementationForStore
						.get(getQueryOptions()).getUserSubscriptionSync(
								Configuration.SERVER_NAME_STORE,
								Configuration.getVersion());
				// Only the first subscription's status is stored; an empty or null list skips the
				// write.
				if (listOfSubscriptions != null && listOfSubscriptions.size() > 0) {
					Subscription userSubscription = listOfSubscriptions.get(0);
					if (userSubscription != null && userSubscription.getStatus() != null) {
						Log.e("GetUserSubscriptionRequestSync", "-- actual status--  " + userSubscription.getStatus());
						SharedPrefProvider.getInstance(DeviceUtils.appContext).writeSharedStringValue("actual_user_subscription_status",userSubscription.getStatus());
					}
				}
				// A null list from the server still produces a SUCCESS event, whose list is null.
				listOfUserSubscriptionEvent = new ListOfUserSubscriptionEvent(
						Constants.Result.SUCCESS, listOfSubscriptions);

				NotificationPayload.setOneSignalSubscriptionTags(DeviceUtils.appContext, listOfUserSubscriptionEvent);
			} catch (RetrofitError e) {
				try {
					ErrorResponse errorResponse = ErrorHandler
							.getErrorResponseFromRetrofitError(e);
					listOfUserSubscriptionEvent = new ListOfUserSubscriptionEvent(
							Constants.Result.FAILURE, errorResponse);

					sLogger.error("token sync error :" + e.toString());
				} catch (Throwable t) {
					// any other failure keeps the event built so far
				}
			} catch (Throwable t) {
				// any other failure keeps the event built so far
			}
			return listOfUserSubscriptionEvent;
		}

		/**
		 * Adds no behaviour; the result reaches the caller through get() in executeSync.
		 */
		@Override
		protected void onPostExecute(
				ListOfUserSubscriptionEvent listOfUserSubscriptionEvent) {
			super.onPostExecute(listOfUserSubscriptionEvent);

		}
	}
}
