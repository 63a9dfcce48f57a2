/*
 * Sends a list of play-rule sub-requests to the store as one batch call. It splits the per-item
 * results into PlayRule objects and per-caller PlayRuleError entries, then reports them as a
 * PlayRuleBatchEvent on the default EventBus and, if a callback was given, through that callback.
 * execute resets the retry counter and calls RequestAPI. A failure goes to handleError, which on
 * an expired token gets a new token, stores it, rebuilds every item URL with generateNewBody and
 * calls RequestAPI again. The callers and callersNames lists are read by the same index as the
 * batch items, so they must line up with the request body's items.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;
import android.net.Uri;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.EnumSetAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.LowercaseEnumTypeAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemsListResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleError;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.ServerUrls;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplCallerBatchRequest extends BaseStoreRequest {

	private static final DebugLogger sLogger = DebugLogger.forClass(SplCallerBatchRequest.class);
	private BatchRequestListDTO requestBody;
	private CallingParty.CallingPartyType callerType;
	private BaseLineAPICallBack<PlayRuleBatchResponse> requestCallback;
	private boolean BodyIsEmpty =false;
	private List<String>callers;
	private List<String>callersNames;
	/**
	 * Static, so one counter is shared by all instances. Trace: execute sets 0 and the first send
	 * makes it 1. An expired-token failure passes 1 < 3 and resends, making it 2. A second such
	 * failure passes 2 < 3 and makes it 3. A third fails the check and is reported, so there are
	 * at most three sends per execute.
	 */
	private static int retryCount =0;
	Constants.Play_Rule_Type type;
	/**
	 * Settings store that receives a refreshed token and supplies the token when BaselineApp holds
	 * none.
	 */
	private UserSettingsDataSource db;


	/**
	 * Every failure path posts a FAILURE event with the play-rule type and, when a callback
	 * exists, calls failed with the same ErrorResponse, which may be null.
	 */
	private void handleError(ErrorResponse errorResponse)
	{
		if (errorResponse != null)
		{
			// Only an expired-token error with retries left leads to a refresh. Any other code, or
			// a fourth attempt, falls through to the plain failure report.
			if (retryCount < 3 && errorResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED)
			{
                        
                // The MSISDN saved in user settings identifies the subscriber for the new token,
                // and the token comes back as a return value rather than through an event.
                String msisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();
						AuthenticationToken token = AuthenticationTokenRequestSync.
								newRequest().msisdn(msisdn).
								storeId(Integer.toString(Configuration.getStorefrontID())).build(DeviceUtils.appContext).executeSync();
				// A null token object would throw here before the null token check is reached.
				if (token.getToken() != null) 
				{
					// The token is stored before the body is rebuilt because generateNewBody and
					// getQueryOptions both read it from BaselineApp. The item URLs carry the old
					// cred.token, so they have to be regenerated before the resend.
					BaselineApp.setAuthToken(token);
					db.updateSettings(new UserSettings("token",token.getToken()));
					generateNewBody();
					RequestAPI();
				}
				else
				{
					// On this path both the event and the callback report the failure.
					PlayRuleBatchEvent event = new PlayRuleBatchEvent(Constants.Result.FAILURE,
							errorResponse);
					event.setType(type);
					EventBus.getDefault().post(event);
					if (requestCallback != null) {
						requestCallback.failed(errorResponse);
					}
				}
			}
			else
			{
				PlayRuleBatchEvent event = new PlayRuleBatchEvent(Constants.Result.FAILURE,
						errorResponse);
				event.setType(type);
				EventBus.getDefault().post(event);
				if (requestCallback != null) {
					requestCallback.failed(errorResponse);
				}
			}
		}
		else
		{
			PlayRuleBatchEvent event = new PlayRuleBatchEvent(Constants.Result.FAILURE,
					errorResponse);
			event.setType(type);
			EventBus.getDefault().post(event);
			if (requestCallback != null) {
				requestCallback.failed(errorResponse);
			}
		}
	}


	/**
	 * Without a callback, requestCallback stays null and results reach listeners only through the
	 * EventBus.
	 */
	public SplCallerBatchRequest(Context context,BatchRequestListDTO requestBody, CallingParty.CallingPartyType callerType,List<String> callers,List<String> callersNames,Constants.Play_Rule_Type type) {
		super(context);
		this.requestBody = requestBody;
		this.callerType = callerType;
		this.callers = callers;
		this.callersNames = callersNames;
		this.type = type;
		db = UserSettingsDataSource.getInstance(DeviceUtils.appContext);

	}


	public SplCallerBatchRequest(final BaseLineAPICallBack<PlayRuleBatchResponse> requestCallback,Context context,
			BatchRequestListDTO requestBody,
			CallingParty.CallingPartyType callerType,List<String> callers,List<String> callersNames, final Constants.Play_Rule_Type type) {
		super(context);
		this.requestCallback = requestCallback;
		this.requestBody = requestBody;
		this.callerType = callerType;
		this.callers = callers ;
		this.callersNames = callersNames;
		this.type = type;
		db = UserSettingsDataSource.getInstance(DeviceUtils.appContext);
	}

	/**
	 * No checks run, so execute goes straight to RequestAPI with whatever body and lists were
	 * given.
	 */
	@Override
	protected void Validate() {


	}

	public static SplCallerBatchRequestBuilder newRequest() {
		return new SplCallerBatchRequestBuilder();
	}

	/**
	 * The counter is raised before sending, and the query options are built at send time, so a
	 * token refreshed in handleError is used on the retry.
	 */
	void RequestAPI()
	{
		retryCount++;
		HttpClientService.ImplementationForStore.get(getQueryOptions()).getTrackBatch(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), requestBody, new BaseLineCallBack<BatchItemsListResponseDTO>() {

			@Override
			public void failure(RetrofitError error) 
			{
				ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
				handleError(errorResponse);

			}

			@Override
			public void success(BatchItemsListResponseDTO response, Response retrofitResponse) 
			{

				// This parser uses lower-case-with-underscores field names and the lowercase enum
				// adapters; deserialize and deserializeSubtype instead use a default Gson.
				GsonBuilder gsonBuilder = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
				gsonBuilder.registerTypeAdapterFactory(new LowercaseEnumTypeAdapterFactory(true));
				gsonBuilder.registerTypeAdapterFactory(new EnumSetAdapterFactory());
				Gson gson = gsonBuilder.create();
				PlayRuleBatchResponse batchResponse = new PlayRuleBatchResponse();

				// Index i is also used for callers and callersNames. For example, if item 2
				// returns "404", the error records callersNames.get(2) and callers.get(2).
				for (int i = 0; i < response.batchItems.size(); i++) {

					try {
						// The status code is compared as the string "200". Any other value, such
						// as "201", goes to the error branch.
						if (response.batchItems.get(i).code.equals("200")) {
							PlayRule result = gson.fromJson(response.batchItems.get(i).body, PlayRule.class);
							// The calling party is read in a second parse of the item's
							// "callingparty" value, and the caller type comes from the constructor
							// rather than the response.
							result.setCallingparty(deserialize(response.batchItems.get(i).body));
							result.setCallingPartyType(callerType);
							batchResponse.getPlayRule().add(result);
						} else {
							PlayRuleError error = new PlayRuleError();
							ErrorResponse errorResponse = gson.fromJson(response.batchItems.get(i).body, ErrorResponse.class);
							errorResponse.setApiKey(ApiKey.BATCH_PLAYRULE_API);
							error.setCallerName(callersNames.get(i));
							error.setCallers(callers.get(i));
							error.setErrorResponse(errorResponse);
							batchResponse.getPlayRuleError().add(error);
						}

					} catch (Exception e) {
						// Any exception on one item is only logged. That item is left out of both
						// lists and the loop goes on with the next one.
						sLogger.error("Get batch response, error on deserializing");
					}

				}
				// SUCCESS is posted even when every item failed, because per-item failures are
				// carried in getPlayRuleError rather than in the event result.
				PlayRuleBatchEvent event = new PlayRuleBatchEvent(Constants.Result.SUCCESS, batchResponse){};
				event.setType(type);
				EventBus.getDefault().post(event);
				if (requestCallback != null) {
					requestCallback.success(batchResponse);
				} 
			}
		});
	}

	/**
	 * Parses the body, reads the "callingparty" value as a string and maps it to CallingParty.
	 * Invalid JSON or a missing key is caught and gives null.
	 */
	public CallingParty deserialize(String string)
	{
		CallingParty result = null;
		try {
			JSONObject jsonObject = new JSONObject(string);		
			result = new Gson().fromJson(jsonObject.getString("callingparty"), CallingParty.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Bodies whose text has no "subtype" anywhere return null without parsing. If the word appears
	 * but is not a top-level key, getString throws, which is caught and gives null.
	 */
	public ProfileSubType deserializeSubtype(String string)
	{
		ProfileSubType result = null;
		try {

			if(string.contains("subtype"))
			{
				JSONObject jsonObject = new JSONObject(string);		
				result = new Gson().fromJson(jsonObject.getString("subtype"), ProfileSubType.class);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Both requestBody overloads set the same data, and only the second also sets a callback.
	 * build chooses the constructor according to whether a callback was set.
	 */
	public static class SplCallerBatchRequestBuilder extends BaseRequest.BaseRequestBuilder {

		private BatchRequestListDTO requestBody;
		private CallingParty.CallingPartyType callerTypes;
		private List<String>callers;
		private List<String>callersName;
		private BaseLineAPICallBack<PlayRuleBatchResponse> requestCallabck;
		Constants.Play_Rule_Type type;


		private SplCallerBatchRequestBuilder self() {
			return this;
		}

		public SplCallerBatchRequestBuilder playRuleType(Constants.Play_Rule_Type type) {
			this.type = type;
			return self();
		}

		public SplCallerBatchRequestBuilder requestBody(final BatchRequestListDTO requestBody, CallingParty.CallingPartyType callerTypes,List<String>callers,List<String>callersName) 
		{
			this.requestBody = requestBody;
			this.callerTypes = callerTypes;
			this.callers = callers;
			this.callersName = callersName;
			
			return self();
		}	

		public SplCallerBatchRequestBuilder requestBody(final 	BaseLineAPICallBack<PlayRuleBatchResponse> requestCallabck,
				BatchRequestListDTO requestBody, CallingParty.CallingPartyType callerTypes,List<String>callers,List<String>callersName) {

			this.requestBody = requestBody;
			this.callerTypes = callerTypes;
			this.callers = callers;
			this.callersName = callersName;
			this.requestCallabck = requestCallabck;
			return self();
		}	

		@Override
		public SplCallerBatchRequest build(final Context context) {
			SplCallerBatchRequest request = null;
			
			if (requestCallabck != null) {
				request = new SplCallerBatchRequest(requestCallabck, context, requestBody,
						callerTypes,callers,callersName,type);
			} else {
				request = new SplCallerBatchRequest(context, requestBody,
						callerTypes,callers,callersName,type);
			}
			return request;
		}
	}

	@Override
	public void execute() {
		// Resetting here gives every new execute the full three attempts, even though the counter
		// is static.
		retryCount = 0;
		Validate();
		RequestAPI();

	}

	/**
	 * Keeps each item's id, body and headers in the same order, so the index match with callers
	 * still holds. It replaces the URL with base/server/version/ringback/subs/playrules plus
	 * store_id and the current cred.token, and sets the method to POST.
	 */
	public void generateNewBody() 
	{
		BatchRequestListDTO newBody = new BatchRequestListDTO();

		for (int i = 0; i < requestBody.getBatchItems().size(); i++) {

			BatchItemRequestDTO requestDTO = new BatchItemRequestDTO();
			
			Uri baseUri = Uri.parse(ServerUrls.getBaseUrl());
			Uri.Builder builder = baseUri.buildUpon()
					.appendPath(Configuration.SERVER_NAME_STORE)
					.appendPath(Configuration.getVersion())
					.appendPath("ringback")
					.appendPath("subs")
					.appendPath("playrules")
					.appendQueryParameter("store_id", String.valueOf(Configuration.getStorefrontID()))
					.appendQueryParameter(
							"cred.token", 
							(BaselineApp.getAuthToken() == null) ? db.getUserSettings("token").getValue() :
								BaselineApp.getAuthToken().getToken());
			String url = builder.build().toString();


			requestDTO.id = requestBody.getBatchItems().get(i).id;
			requestDTO.url = url;
			requestDTO.method = "POST";
			requestDTO.body = requestBody.getBatchItems().get(i).body;
			requestDTO.headers = requestBody.getBatchItems().get(i).headers;

			newBody.batchItems.add(requestDTO);
		}

		// Replacing the field makes the next RequestAPI send the rebuilt items.
		requestBody = newBody;
	}



	/**
	 * Sends store_id and cred.token. The token comes from BaselineApp first and falls back to the
	 * "token" user setting when the app holds none.
	 */
	@Override
	public List<QueryOptions> getQueryOptions() {

		List<QueryOptions> result = new ArrayList<QueryOptions>();
		result.add(new QueryOptions("store_id", Configuration
				.getStorefrontID()));
		result.add(new QueryOptions("cred.token", (BaselineApp
				.getAuthToken() == null) ? db.getUserSettings("token").getValue() : BaselineApp
						.getAuthToken().getToken()));
		return result;
	}
}
