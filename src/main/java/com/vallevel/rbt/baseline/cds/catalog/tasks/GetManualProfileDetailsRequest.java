/*
 * Fetches the chart items for a manual profile group and posts them as a
 * ManualProfileCharItemsEvent, carrying either a ManualProfileChartDTO or an error response. The
 * builder gathers the group name, paging and image width, and the constructor also reads the
 * content language from user settings. execute() writes a verbose log line, then calls
 * getChartRequestForManualProfile on a catalog client configured with getQueryOptions(), passing
 * groupName and the Configuration values.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;
import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileCharItemsEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.ManualProfileChartDTO;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetManualProfileDetailsRequest extends BaseRequest {

	private final Integer offset;
	private final Integer max;
	private final Integer imageWidth;
	private final String groupName;
	/**
	 * The language is read once, in the constructor, so later settings changes do not reach a
	 * request that is already built.
	 */
	private final String language;
	private Context context;

	protected GetManualProfileDetailsRequest(Context context, Integer offset, Integer max, Integer imageWidth, String groupName) {
		super(context);
		this.context = context;
		this.offset = offset;
		this.max = max;
		this.imageWidth = imageWidth;
		this.groupName = groupName;
		this.language = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
	}

	public static GetChartRequestBuilder newRequest() {
		return new GetChartRequestBuilder();
	}

	public static class GetChartRequestBuilder extends BaseRequestBuilder {

		private String 						groupName;
		private Integer 					offset;
		private Integer 					max;
		private Integer 					imageWidth;

		public GetChartRequestBuilder groupName(String groupName) {
			this.groupName = groupName;
			return self();
		}
		public GetChartRequestBuilder imageWidth(Integer width) {
			this.imageWidth = width;
			return self();
		}
		/**
		 * The int parameters are boxed into Integer fields. These stay null only when the setter
		 * is never called, and null values are left out of the query options.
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
		public BaseRequest build(Context context) {
			validate();
			// All four builder values go to the constructor unchanged, with null allowed for each
			// one.
			return new GetManualProfileDetailsRequest(context, offset, max, imageWidth, groupName);
		}

	
	}
	@Override
	public void execute() {
		Log.v("GetProfileDemoChart  ","called");
		HttpClientService.ImplementationForCatalog.get(context,getQueryOptions()).getChartRequestForManualProfile(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getResponseType(), Configuration.getStorefrontID(), groupName, new BaseLineCallBack<ManualProfileChartDTO>() {

			@Override
			public void failure(RetrofitError error) {
				// The RetrofitError is converted through ErrorHandler, so subscribers receive an
				// error response object rather than the raw Retrofit error.
				EventBus.getDefault().post(new ManualProfileCharItemsEvent(Constants.Result.FAILURE, ErrorHandler.getErrorResponseFromRetrofitError(error)));

			}

			@Override
			public void success(ManualProfileChartDTO manualProfileChartDTO, Response response) {

				// The DTO is posted exactly as received, and a null body still produces a SUCCESS
				// event.
				EventBus.getDefault().post(new ManualProfileCharItemsEvent(Constants.Result.SUCCESS, manualProfileChartDTO));
			}
		});

	}
	@Override
	public List<QueryOptions> getQueryOptions() {
		List<QueryOptions> options = new ArrayList<QueryOptions>();

		// The options come in the order offset, max, imageWidth (each only when non-null), then
		// mode always, then language. Unlike the other requests, language is checked only for
		// null, so an empty string is still sent. For example, offset 10 with language "" gives
		// offset, mode, language.
		if (offset != 	null)
			options.add(new QueryOptions("offset", offset));
		if (max != 		null)
			options.add(new QueryOptions("max", max));
		if (imageWidth != 	null)
			options.add(new QueryOptions("imageWidth", imageWidth));
		options.add(new QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString()));
		if (language != null)
			options.add(new QueryOptions("language",language));
		return options;
	}

	
}
