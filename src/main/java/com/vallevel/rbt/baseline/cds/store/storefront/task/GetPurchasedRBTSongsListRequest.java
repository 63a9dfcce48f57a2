/*
 * Loads the list of ringback songs the user has purchased and reports each outcome in two places:
 * on the default EventBus as a PurchasedRBTSongsListEvent, and to a BaseLineAPICallBack when one
 * was given. execute resets a shared retry counter and calls RequestAPI, which builds the query
 * options and sends the call. If the server answers with an expired-token error, the failure
 * handler fetches a new token synchronously, stores it in BaselineApp and calls RequestAPI again,
 * within a retry limit. A successful call with a null body is reported as a GENERAL error.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AssetList;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchasedRBTSongsListEvent;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetPurchasedRBTSongsListRequest extends BaseStoreRequest {


	/**
	 * Optional; the single-argument constructor leaves it null, so every reporting path checks it
	 * before use.
	 */
	private BaseLineAPICallBack<AssetList> getPurchasedRBTSongsListRequestCallBack;

	public GetPurchasedRBTSongsListRequest(Context context, BaseLineAPICallBack<AssetList> getPurchasedRBTSongsListRequestCallBack) {
		super(context);
		this.getPurchasedRBTSongsListRequestCallBack=getPurchasedRBTSongsListRequestCallBack;
	}

	public GetPurchasedRBTSongsListRequest(Context context) {
		super(context);
	}

	/**
	 * This counter is static, so every instance shares it, and concurrent requests advance the
	 * same count. RequestAPI increments it before each send. Trace: the first send makes it 1 and
	 * an expired-token failure retries; the second makes it 2 and retries again; the third makes
	 * it 3, the check 3<3 fails, and the failure is reported. That gives at most three sends.
	 */
	private static int retyCount=0;

	private void RequestAPI(){
		// Incrementing before the send lets the failure handler see how many attempts have been
		// made, including the current one.
		retyCount++;
		HttpClientService.ImplementationForStore.get(getQueryOptions()).getPurchasedRBTSongsListRequest(Configuration.SERVER_NAME_STORE,Configuration.getVersion(),new BaseLineCallBack<AssetList>(){

			@Override
			public void failure(RetrofitError error) {
				ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
				// Any other error code, or an expired token on the third attempt, goes to the else
				// branch and is reported.
				if(retyCount<3 && errorResponse.getCode()==ErrorCode.AUTHENTICATION_TOKEN_EXPIRED){
					// The MSISDN is read from the "MSISDN" user setting, and the store ID is the
					// configured storefront ID turned into a string.
					AuthenticationTokenRequestSync authenticationTokenRequestSync=AuthenticationTokenRequestSync.newRequest()
							.msisdn(UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue())
							.storeId(Integer.toString(Configuration.getStorefrontID())).build(DeviceUtils.appContext);
					// executeSync blocks inside the failure callback until the new token arrives.
					AuthenticationToken authenticationToken = authenticationTokenRequestSync.executeSync();
					BaselineApp.setAuthToken(authenticationToken);
					// Recursing rebuilds the query options through getQueryOptions, so the retry
					// does not reuse the failed call's parameters.
					RequestAPI();
				}else{
					EventBus.getDefault().post(
							new PurchasedRBTSongsListEvent(Constants.Result.FAILURE, errorResponse));
					if(getPurchasedRBTSongsListRequestCallBack!=null)
						getPurchasedRBTSongsListRequestCallBack.failed(errorResponse);
				}
			}

			@Override
			public void success(AssetList model, Response response) {

				if(model != null) {

					EventBus.getDefault().post(
							new PurchasedRBTSongsListEvent(Constants.Result.SUCCESS, model));
					if(getPurchasedRBTSongsListRequestCallBack!=null)
						getPurchasedRBTSongsListRequestCallBack.success(model);
				} else{
					// A null body is turned into a GENERAL error, so listeners always get either a
					// model or an error.
					ErrorResponse errorResponse = new ErrorResponse();
					errorResponse.setCode(ErrorCode.GENERAL);
					EventBus.getDefault().post(
							new PurchasedRBTSongsListEvent(Constants.Result.FAILURE, errorResponse));
					if(getPurchasedRBTSongsListRequestCallBack!=null)
						getPurchasedRBTSongsListRequestCallBack.failed(errorResponse);
				}
			}
		});
	}

	/**
	 * There is no input to check: everything the query needs is read from configuration and user
	 * settings.
	 */
	@Override
	protected void Validate() {
	}

	@Override
	public void execute(){
		// The reset is needed because the counter is static; otherwise a previous run's attempts
		// would reduce this run's retries.
		retyCount=0;
		Validate();
		RequestAPI();
		
	}

	@Override
	public List<QueryOptions> getQueryOptions() {
		List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();
		// The store ID comes from Configuration, not from the builder.
		queryOptions.add(new QueryOptions("store_id",Configuration.getStorefrontID()));
		// Adding optional query params if registered
		
		Map<String, String> queryParamMap=DeviceUtils.parseQueryParams(DeviceUtils.getAdditionalRequestParameter());
		// A null map adds nothing. Otherwise each key becomes its own query option and is also
		// printed to standard output.
		if(queryParamMap!=null){
		Iterator it = queryParamMap.keySet().iterator();
		while(it.hasNext()){
			String key = (String) it.next();
			System.out.println(key + " is " + queryParamMap.get(key));
			queryOptions.add(new QueryOptions(key, queryParamMap.get(key)));
		}
		}
		// The "token" user setting is the first source of the credential.
		String token = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("token").getValue();
		// If that setting is null or empty, a token is fetched synchronously. The fetched token is
		// used only for this query and is not saved here.
		if(token==null || token.contentEquals("")){
			String msisdn=UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();
			AuthenticationTokenRequestSync authenticationTokenRequestSync=AuthenticationTokenRequestSync.newRequest()
					.msisdn(msisdn).storeId(Integer.toString(Configuration.getStorefrontID())).build(DeviceUtils.appContext);
			AuthenticationToken authenticationToken = authenticationTokenRequestSync.executeSync();
			// Unlike the other requests, the "cred.token" name is written out in full here rather
			// than built through NamedSpacedParametersAppender.
			queryOptions.add(new QueryOptions("cred.token",authenticationToken.getToken()));
		}else{
			queryOptions.add(new QueryOptions("cred.token",UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("token").getValue()));
		}
		return queryOptions;
	}


	//-----------------------------------------------------------------------------------
	// RequestBuilder
	//-----------------------------------------------------------------------------------

	public static class GetPurchasedRBTSongsListRequestBuilder extends BaseRequest.BaseRequestBuilder {

		BaseLineAPICallBack<AssetList> baselineAPICallBack;


		private GetPurchasedRBTSongsListRequestBuilder self() {
			return this;
		}

		@Override
		public BaseRequest build(Context context) {
			// If no callback was set, null is passed, and results then go only to the EventBus.
			return new GetPurchasedRBTSongsListRequest(context, baselineAPICallBack);
		}

		public GetPurchasedRBTSongsListRequestBuilder setBaselineAPICallBack(BaseLineAPICallBack<AssetList> baselineAPICallBack) {
			this.baselineAPICallBack = baselineAPICallBack;
			return self();
		}
	}

	/**
	 * This one is static, so a builder can be obtained without an existing request.
	 */
	public static GetPurchasedRBTSongsListRequestBuilder newRequest() {
		return new GetPurchasedRBTSongsListRequestBuilder();
	}


}
