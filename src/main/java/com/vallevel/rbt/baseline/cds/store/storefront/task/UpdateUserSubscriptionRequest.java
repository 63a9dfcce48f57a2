/*
 * Asks the store to set the status of one user subscription. The subscription id is used both as a
 * path parameter and in the body, and the type field is sent as the new status. The store_id and
 * cred.token query options go with the call, and the token comes from memory or, failing that,
 * from user settings. Failures are always posted as a failed UpdateSubscriptionDetailEvent
 * carrying the error response. Successes are posted only when a subscription comes back. A static
 * newRequest returns the builder, and setType can still change the status after build, because the
 * body is assembled only when execute runs.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.UpdateUserSubscriptionDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.UpdateSubscriptionDetailEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class UpdateUserSubscriptionRequest extends BaseStoreRequest {

	

	
	/**
	 * storeId and msisdn are stored from the builder, but neither the body nor the query options
	 * read them.
	 */
	String storeId;
	String msisdn;
	int subscriptionId;
	String type;
	
	
	public UpdateUserSubscriptionRequest(Context context, String storeId, String msisdn, int subscriptionId, String type ) {
		super(context);	
		this.storeId = storeId;
		this.msisdn = msisdn;
		this.subscriptionId = subscriptionId;
		this.type = type;
	}
	
	/**
	 * For example, subscriptionId 42 and type "CANCELED" give catalog_subscription_id 42 and
	 * status "CANCELED", and the path id "42".
	 */
	private UpdateUserSubscriptionDTO getBody() {
		UpdateUserSubscriptionDTO updateUserSub=new UpdateUserSubscriptionDTO();
		updateUserSub.setCatalog_subscription_id(subscriptionId);
		updateUserSub.setStatus(type);
		return updateUserSub;
	}

    private String getBodyString() {
        // The status here is the literal "CANCELED" whatever type holds.
        String body="{   \"catalog_subscription_id\":"+subscriptionId
                +",   \"status\":\""+"CANCELED"+"\"}";

        return body;
    }
	


	@Override
	protected void Validate() {
		
	}
	

	@Override
	public void execute() {
		Validate();
		// getBody runs at call time, so a setType made before execute is what gets sent.
		HttpClientService.ImplementationForStore.get(
				getQueryOptions()).doUpdateUserSubscription(
	                     com.vallevel.rbt.baseline.cds.configuration.Configuration.SERVER_NAME_STORE, Configuration.getVersion(), Integer
				.toString(subscriptionId), getBody(), new BaseLineCallBack<Subscription>() {

					@Override
					public void failure(RetrofitError error) {
						// Every Retrofit failure is posted; there is no callback variant in this
						// request.
						EventBus.getDefault().post(
								new UpdateSubscriptionDetailEvent(
										Constants.Result.FAILURE,
										ErrorHandler
												.getErrorResponseFromRetrofitError(error)));

					}

					@Override
					public void success(Subscription subscription, Response response) {
						// A null subscription on success posts no event at all.
						if (subscription != null)
							EventBus.getDefault().post(
									new UpdateSubscriptionDetailEvent(
											Constants.Result.SUCCESS, subscription));

					}
				});
	}
    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> options = new ArrayList<QueryOptions>();
        options.add(new QueryOptions("store_id", Integer.toString(Configuration.getStorefrontID())));

        // The stored token is read only when no in-memory auth token is held.
        String mMSISDN = BaselineApp.getAuthToken() != null ? null : UserSettingsDataSource.getInstance(mContext).getUserSettings("token").getValue();

        // With an auth token present, its token string is sent and the stored value is never read;
        // otherwise the stored "token" setting is sent.
        options.add(new QueryOptions("cred.token",  BaselineApp.getAuthToken() != null ? BaselineApp.getAuthToken().getToken() : mMSISDN));


        return options;
    }


	public static GetUserSubscriptionDetailTaskBuilder newRequest() {
		return new GetUserSubscriptionDetailTaskBuilder();
	}
	
	/**
	 * Unset fields keep Java defaults: subscriptionId 0 and null strings, so build() with no id
	 * targets subscription "0".
	 */
	public  static class GetUserSubscriptionDetailTaskBuilder extends  BaseRequestBuilder {
		String storeId;
		String msisdn;
		int subscriptionId;
		String type;
		

		@Override
		public BaseRequest build(Context context) {
			return new  UpdateUserSubscriptionRequest(context, storeId, msisdn, subscriptionId, type);
		}

		private GetUserSubscriptionDetailTaskBuilder self(){
			return this;
		}

		public GetUserSubscriptionDetailTaskBuilder msisdn(String msisdn){
			this.msisdn = msisdn;
			return self();	
		}
		
		public GetUserSubscriptionDetailTaskBuilder storeId(String storeId){
			this.storeId = storeId;
			return self();	
		}
		
		public GetUserSubscriptionDetailTaskBuilder subscriptionId(int value){
			this.subscriptionId = value;
			return self();	
		}
			
		public GetUserSubscriptionDetailTaskBuilder type(String value){
			this.type = value;
			return self();	
		}
		
		
	}

	public String getType() {
		return type;
	}

	/**
	 * Changes the status that the next execute will send.
	 */
	public void setType(String type) {
		this.type = type;
	}

	

}
