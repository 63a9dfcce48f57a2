/*
 * Fetches a chart group by name for the manual profile flow and posts a
 * ManualProfileChartGroupEvent. The builder carries only the group name. execute() passes that
 * name to getManualProfileCharts, together with the Configuration values and the client options
 * built by getQueryOptions(). On failure the Retrofit error is first converted through
 * ErrorHandler, so both outcomes reach subscribers through the same event type, with either a
 * ChartGroupDTO or an error response.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartGroupDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartGroupEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetManualProfileChartGroupRequest extends BaseRequest {

	private Context  context;
	/**
	 * The name is passed on unchanged, and it is null if the builder's groupName() was never
	 * called.
	 */
	private String groupName;
	private GetManualProfileChartGroupRequest(Context context, String groupName) {
		super(context);
		this.context = context;
		this.groupName = groupName;
	}

	public static GetChartGroupRequestBuilder newRequest() {
		return new GetChartGroupRequestBuilder();
	}

	public static class GetChartGroupRequestBuilder extends BaseRequestBuilder {
		private String groupName;
		public GetChartGroupRequestBuilder groupName(String groupName) {
			this.groupName = groupName;
			return self();
		}
		/**
		 * self() returns this builder, so groupName() can be chained before build().
		 */
		protected GetChartGroupRequestBuilder self() {
			return this;
		}

		@Override
		public BaseRequest build(Context context) {
			return new GetManualProfileChartGroupRequest(context, groupName);
		}
	}
	@Override
	public void execute() {
		
		HttpClientService.ImplementationForCatalog.get(context,getQueryOptions()).getManualProfileCharts(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getResponseType(), Configuration.getStorefrontID(), groupName, new BaseLineCallBack<ChartGroupDTO>() {
			@Override
			public void failure(RetrofitError error) {
				EventBus.getDefault().post(new ManualProfileChartGroupEvent(Constants.Result.FAILURE, ErrorHandler.getErrorResponseFromRetrofitError(error)));
			}
			@Override
			public void success(ChartGroupDTO charteGroupDTO, Response response) {
				EventBus.getDefault().post(new ManualProfileChartGroupEvent(Constants.Result.SUCCESS, charteGroupDTO));
			}
		});

	}
	@Override
	public List<QueryOptions> getQueryOptions() {
		List<QueryOptions> options = new ArrayList<QueryOptions>();
		// Only the mode option is sent, with no language, paging or image width.
		options.add(new 	QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString()));
		return options;
	}


}
