/*
 * Loads the frequently asked questions for the configured storefront and reports them as a
 * FAQEvent on the default EventBus. GetFAQRequestBuilder records an optional asLink flag, and the
 * constructor adds the content language read from user settings. execute() gets a catalog client
 * configured with getQueryOptions() and calls getFrequentlyAskedQuestions with values from
 * Configuration.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.FAQDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.FAQEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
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

public class GetFAQRequest extends BaseRequest {
	private final String 					language;
	/**
	 * The false initializer is always overwritten by the constructor argument, which is null when
	 * the builder's asLink() was never called.
	 */
	private 	  Boolean 				asLink = false;
	private Context  context;
	private GetFAQRequest(Context context,Boolean asLink) {
		super(context);
		this.context = context;
		this.asLink = asLink;
		this.language 		= UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
	}

	public static GetFAQRequestBuilder newRequest() {
		return new GetFAQRequestBuilder();
	}

	@Override
	public void execute() {
		HttpClientService.ImplementationForCatalog.get(context,getQueryOptions()).getFrequentlyAskedQuestions(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getResponseType(), Configuration.getStorefrontID(), new BaseLineCallBack<FAQDTO>() {

			@Override
			public void failure(RetrofitError error) {
				// A failure posts FAILURE with a null payload, so subscribers get no error
				// details.
				EventBus.getDefault().post(new FAQEvent(Constants.Result.FAILURE, null));
			}

			@Override
			public void success(FAQDTO faqDTO, Response response) {
				// A null body posts no event at all, neither success nor failure.
				if(faqDTO != null)
				{
					EventBus.getDefault().post(new FAQEvent(Constants.Result.SUCCESS, faqDTO));
					
				}
			}
		});
	}
	@Override
	public List<QueryOptions> getQueryOptions() {
		List<QueryOptions> options = new ArrayList<QueryOptions>();
		// The options come in the order mode, language, link, and language is added only when
		// non-null and non-empty.
		options.add(new 	QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString()));
		if (language != null && !language.isEmpty())
			options.add(new QueryOptions("language", language));
		// A null flag leaves the link option out entirely. Either true or false is sent as a link
		// option.
		if(asLink!=null)
		{
			options.add(new QueryOptions("link", asLink));
		}
		return options;
	}

	public static class GetFAQRequestBuilder extends BaseRequestBuilder {

		private Boolean asLink;

		public GetFAQRequestBuilder() {
		}
		public GetFAQRequestBuilder asLink(Boolean asLink) {
			this.asLink = asLink;
			return this;
		}
		@Override
		public BaseRequest build(Context context) {
			return new GetFAQRequest(context,asLink);
		}

	
	}

	
}
