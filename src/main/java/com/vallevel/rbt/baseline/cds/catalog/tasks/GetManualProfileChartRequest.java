/*
 * Fetches one page of a named chart for the manual profile screens. The result goes either to a
 * callback supplied by the caller or, as a ManualProfileChartEvent, to the default EventBus.
 * GetChartRequestBuilder collects the paging values, image width, group name, a notification flag
 * and an optional callback, and build() picks one of the three constructors from them. execute()
 * makes a getChartRequest call with getQueryOptions(). When a callback is set, it receives both
 * success and failure. Otherwise events are posted, and the success event carries
 * fromNotification.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetManualProfileChartRequest extends BaseRequest {

	/**
	 * When this is non-null, results go here instead of to the EventBus. Only the third
	 * constructor sets it.
	 */
	private BaseLineAPICallBack<ChartDTO> requestCallback;
	private final Integer offset;
	private final Integer max;
	private final Integer imageWidth;
	private final String groupName;
	/**
	 * This stays false unless build() chooses the second constructor, which it does only when
	 * fromNotification is true and no callback is given.
	 */
	private boolean fromNotification =  false;
	private Context  context;
	protected GetManualProfileChartRequest(Context context, Integer offset, Integer max, Integer imageWidth, String groupName) {
		super(context);
		this.context = context;
		this.offset = offset;
		this.max = max;
		this.imageWidth = imageWidth;
		this.groupName = groupName;
	}
	protected GetManualProfileChartRequest(Context context, Integer offset, Integer max, Integer imageWidth, String groupName, boolean fromNotification) {
		super(context);
		this.context = context;
		this.offset = offset;
		this.max = max;
		this.imageWidth = imageWidth;
		this.groupName = groupName;
		this.fromNotification = fromNotification;
	}

	protected GetManualProfileChartRequest(BaseLineAPICallBack<ChartDTO> requestCallback, Context context, Integer offset, Integer max, Integer imageWidth, String groupName) {
		super(context);
		this.context = context;
		this.offset = offset;
		this.max = max;
		this.imageWidth = imageWidth;
		this.groupName = groupName;
		this.requestCallback = requestCallback;
	}

	public static GetChartRequestBuilder newRequest() {
		return new GetChartRequestBuilder();
	}

	public static class GetChartRequestBuilder extends BaseRequestBuilder {

		private Integer 					offset;
		private Integer 					max;
		private Integer 					imageWidth;
		private String						groupName;
		private boolean fromNotification =  false;
		private BaseLineAPICallBack<ChartDTO> requestCallback;

		public GetChartRequestBuilder callback(BaseLineAPICallBack<ChartDTO> callback) {
			requestCallback = callback;
			return self();
		}

		public GetChartRequestBuilder fromManualChart(boolean fromManualChart) {
			offset = offset;
			return self();
		}

		public GetChartRequestBuilder fromNotification(boolean fromNotification) {
			this.fromNotification = fromNotification;
			return self();
		}

		public GetChartRequestBuilder groupName(String groupName) {
			this.groupName = groupName;
			return self();
		}
		public GetChartRequestBuilder imageWidth(Integer width) {
			this.imageWidth = width;
			return self();
		}

		/**
		 * max() and offset() take int and box it into Integer. If they are never called, the
		 * fields stay null and getQueryOptions() leaves those options out.
		 */
		public GetChartRequestBuilder max(int max) {
			this.max = max;
			return self();
		}

		public GetChartRequestBuilder offset(int offset) {
			this.offset = offset;
			return self();
		}

		protected GetChartRequestBuilder self() {
			return this;
		}

		protected void validate() {
			if (groupName != null && groupName.trim().length() == 0)
				//FIXME: throw some exception???
			;
		}
		@Override
		public GetManualProfileChartRequest build(Context context) {
			validate();

			// The callback has precedence over fromNotification. For example,
			// callback(cb).fromNotification(true) selects the callback constructor, so no event is
			// posted and the flag stays false on the built request.
			if(requestCallback!=null)
			{
				return new GetManualProfileChartRequest(requestCallback,context, offset, max, imageWidth, groupName);
			}
			else if(fromNotification){

				return new GetManualProfileChartRequest(context, offset, max, imageWidth, groupName, fromNotification);
			}

			else {
				return new GetManualProfileChartRequest(context, offset, max, imageWidth, groupName);
			}

		}


	}
	@Override
	public void execute() {
		HttpClientService.ImplementationForCatalog.get(context,getQueryOptions()).getChartRequest(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getResponseType(), Configuration.getStorefrontID(), groupName, new BaseLineCallBack<ChartDTO>() {

			@Override
			public void failure(RetrofitError error) {
				// In both branches the RetrofitError goes through ErrorHandler, so the callback
				// and EventBus subscribers receive the same converted error response.
				if(requestCallback!=null)
				{
					requestCallback.failed(ErrorHandler.getErrorResponseFromRetrofitError(error));
				}
				else {
					EventBus.getDefault().post(new ManualProfileChartEvent(Constants.Result.FAILURE, ErrorHandler.getErrorResponseFromRetrofitError(error)));
				}
			}

			@Override
			public void success(final ChartDTO chartDTO, Response response) {
				if(requestCallback!=null)
				{
					// The callback gets only the ChartDTO, without the notification flag or the
					// raw Response.
					requestCallback.success(chartDTO);
				}
				else {



					// fromNotification is passed only on success, so subscribers get the flag
					// along with the chart, but FAILURE events do not carry it.
					EventBus.getDefault().post(new ManualProfileChartEvent(Constants.Result.SUCCESS, chartDTO,fromNotification));

				}

			}
		});

	}
	@Override
	public List<QueryOptions> getQueryOptions() {
		List<QueryOptions> options = new ArrayList<QueryOptions>();

		// offset, max and imageWidth are each added only when non-null, and mode is always added
		// last, with no language option. For example, offset 0 and max 20 with no width give
		// offset, max, mode, because 0 is non-null and is still sent.
		if (offset != 	null)
			options.add(new QueryOptions("offset", offset));
		if (max != 		null)
			options.add(new QueryOptions("max", max));
		if (imageWidth != 	null)
			options.add(new QueryOptions("imageWidth", imageWidth));
		options.add(new QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString()));
		return options;
	}





	
}
