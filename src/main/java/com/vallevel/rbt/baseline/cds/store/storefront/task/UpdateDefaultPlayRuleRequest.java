/*
 * Sends a PlayRule to the store to update the default play rule stored under one reference id. A
 * builder collects the rule, the reference id and an optional callback, and build turns them into
 * a request. execute then builds the store_id and cred.token query options and makes the
 * asynchronous store call. Its callback sends each outcome to exactly one place: the callback when
 * one was given, otherwise a PlayRuleEvent on the default EventBus. The token comes from the
 * in-memory auth token, or from the user settings database when there is none.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sends the given play rule to the store for the given reference id. The result goes to
 * the callback if one is set, otherwise it is posted as a PlayRuleEvent.
 */
public class UpdateDefaultPlayRuleRequest extends BaseStoreRequest {

	private String referenceId;
	private PlayRule playRule;
	private BaseLineAPICallBack<PlayRule> callBack;
	/**
	 * Opened with DeviceUtils.appContext rather than the context passed in; only getQueryOptions
	 * reads it, and only when BaselineApp holds no auth token.
	 */
	UserSettingsDataSource db;

	public UpdateDefaultPlayRuleRequest(Context context, PlayRule references, String id, BaseLineAPICallBack<PlayRule> callBack) {
		super(context);
		playRule = references;
		referenceId = id;
		this.callBack = callBack;

        db = new UserSettingsDataSource(DeviceUtils.appContext);
	}

	/**
	 * The PlayRule object itself is the body and is passed to the client as given.
	 */
	private PlayRule requestBody() {
		return playRule;
	}

	@Override
	protected void Validate() {
		
	}

	@Override
	public void execute() {
		Validate();

		// getQueryOptions runs here, so the token is read when execute is called, not when the
		// request is built.
		HttpClientService.ImplementationForStore.get(getQueryOptions())
			.doUpdateDefaultPlayRule(com.vallevel.rbt.baseline.cds.configuration.Configuration.SERVER_NAME_STORE, Configuration.getVersion(), referenceId,  requestBody(),  new BaseLineCallBack<PlayRule>(){
				@Override
				public void failure(RetrofitError error) {
					
					// The callback takes precedence, so a request built with a callback never
					// posts a failure event.
					if(callBack != null){
						callBack.failed(ErrorHandler.getErrorResponseFromRetrofitError(error));						
					}else{
						EventBus.getDefault().post(new PlayRuleEvent(Constants.Result.FAILURE, ErrorHandler.getErrorResponseFromRetrofitError(error)));
					}
					
				}

				@Override
				public void success(PlayRule rule, Response response) {

					// An empty response body is reported as a failure
					if(rule != null){
						
						if(callBack != null){
							callBack.success(rule);
						}else{
							EventBus.getDefault().post(new PlayRuleEvent(Constants.Result.SUCCESS, rule));
						}				
					} else {
						
						// There is no RetrofitError here, so the error response is built from
						// null.
						if (callBack != null) {
							callBack.failed(ErrorHandler
									.getErrorResponseFromRetrofitError(null));
						} else {
							EventBus.getDefault().post(
									new PlayRuleEvent(Constants.Result.FAILURE,
											ErrorHandler
											.getErrorResponseFromRetrofitError(null)));
						}				
					}
				}

				
			});
	}
	@Override
	public List<QueryOptions> getQueryOptions() {
		List<QueryOptions> options = new ArrayList<QueryOptions>();


		options.add(new QueryOptions("store_id", Configuration.getStorefrontID())	);

		// Falls back to the stored token when no auth token is held in memory
		options.add(new QueryOptions("cred.token",  BaselineApp.getAuthToken() == null ? db.getUserSettings("token").getValue() : BaselineApp.getAuthToken().getToken())	);
		return options;
	}
	/**
	 * Every field starts as null, so build() with nothing set gives a request with a null rule, id
	 * and callback, and its results go out as events.
	 */
	public static class UpdateDefaultPlayRuleRequestBuilder extends BaseRequestBuilder{

		private PlayRule playRule;
		private String referenceId;
		private BaseLineAPICallBack<PlayRule> callBack;

		@Override
		public BaseRequest build(Context context) {
			return new UpdateDefaultPlayRuleRequest(context, playRule, referenceId, callBack);
		}

		private UpdateDefaultPlayRuleRequestBuilder self(){
			return this;
		}

		public UpdateDefaultPlayRuleRequestBuilder callback(BaseLineAPICallBack<PlayRule> callBack){
			this.callBack = callBack;
			return self();
		}


		public UpdateDefaultPlayRuleRequestBuilder playRule(PlayRule rule) {
			playRule = rule;
			return self();
		}
        public UpdateDefaultPlayRuleRequestBuilder playruleReferenceId(String ruleID) {
            referenceId = ruleID;
            return self();
        }
		

	}

	/**
	 * This is an instance method, so a builder can only be had from an existing request; the
	 * builder it returns shares no fields with that request.
	 */
	public UpdateDefaultPlayRuleRequestBuilder newRequest() {
		return new UpdateDefaultPlayRuleRequestBuilder();
	}


}
