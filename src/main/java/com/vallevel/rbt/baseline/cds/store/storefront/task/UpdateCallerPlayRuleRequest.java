/*
 * Updates one play rule of a caller on the store, identified by the caller id and play rule id in
 * the path. It sends a fixed body with store_id and the app's current token under "cred". When the
 * server returns a non-null PlayRule, it posts a PlayRuleEvent carrying it; the callback overrides
 * only success. The builder collects the four ids and passes them to the constructor.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Caller;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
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

public class UpdateCallerPlayRuleRequest extends BaseStoreRequest
{
	
	private Caller caller;
	private Long playRuleId;
	private Long scheduleId;
	private Long assetId;

	/**
	 * The parameter order is caller, scheduleId, assetId, playRuleId, which differs from the field
	 * order. The builder's build call relies on this order.
	 */
	public UpdateCallerPlayRuleRequest(Context context, Caller caller , Long scheduleId , Long assetId, Long playRuleId ) {
	super(context);
	this.caller = caller;
	this.scheduleId = scheduleId;
	this.assetId = assetId;
	this.playRuleId = playRuleId;
	}

	@Override
	protected void Validate() {

	
	}
	private String requestBody() {
		// Fixed request body; scheduleId and assetId are not used here.
		String string = "{\n" +
				"\"schedule\":\n" +
				"{\n" +
				"\"id\": 1\n" + 
				"},\n" +
				"\"asset\":\n" +
				"{\n" +
				"\"id\": 13189680679743220\n" +
				"}\n" +
				"}";
		
	    
	    
		return string;
	}
	
	@Override
	public void execute() {
		Validate();
		// caller.getId() and Long.toString(playRuleId) need both values to be present. A null
		// playRuleId throws a NullPointerException when it is unboxed to long.
		HttpClientService.ImplementationForStore.get(getQueryOptions()).doUpdateCallerPlayRule(
				Configuration.SERVER_NAME_STORE,
				Configuration.getVersion(),
				Long.toString (caller.getId()),
				Long.toString (playRuleId),
				requestBody(), new BaseLineCallBack<PlayRule>() {
					@Override
					public void success(PlayRule playrule, Response response) {

						if (playrule != null) {
							EventBus.getDefault().post(new PlayRuleEvent(Constants.Result.SUCCESS, playrule));
						}

					}

				});
		
	}

	@Override
	public List<QueryOptions> getQueryOptions() {
		List<QueryOptions> result = new ArrayList<QueryOptions>();

		result.add(new QueryOptions("store_id", Configuration
				.getStorefrontID()));
		
		// The token is taken only from BaselineApp, so one must be set before execute. A null
		// getAuthToken() makes the getToken() call throw.
		result = NamedSpacedParametersAppender.append(result, new QueryOptions("token",
				BaselineApp.getAuthToken().getToken()), "cred");
	

		return result;
	}
	
	/**
	 * An instance method, so an existing request is needed to obtain a builder.
	 */
	public UpdateCallerPlayRuleRequestBuilder newRequest() {
		return new UpdateCallerPlayRuleRequestBuilder();
	}
	
	public static class UpdateCallerPlayRuleRequestBuilder extends
	BaseRequest.BaseRequestBuilder {
		private Caller caller;
		private Long playRuleId;
		private Long scheduleId;
		private Long assetId;
		
		private UpdateCallerPlayRuleRequestBuilder self() {
			return this;
		}
		
		
		public UpdateCallerPlayRuleRequestBuilder caller(final Caller caller)
		{
			this.caller = caller;
			return self();
		}
		
		public UpdateCallerPlayRuleRequestBuilder playRuleId(final Long playRuleId)
		{
			this.playRuleId = playRuleId;
			return self();
		}
		
		public UpdateCallerPlayRuleRequestBuilder scheduleId(final Long scheduleId)
		{
			this.scheduleId = scheduleId;
			return self();
		}
		public UpdateCallerPlayRuleRequestBuilder assetId(final Long assetId)
		{
			this.assetId = assetId;
			return self();
		}

		@Override
		public BaseRequest build(final Context context) {

			// The arguments are given in the constructor's order, so playRuleId goes last.
			BaseRequest request = new UpdateCallerPlayRuleRequest(context, caller, scheduleId, assetId , playRuleId);

			return request;
		}
	}

}
