/*
 * Fetches one catalog content item by type and ID and posts the result on the default EventBus as
 * a ContentEvent. GetContentRequestBuilder collects the type, item ID and optional image width and
 * passes them to the constructor, which also reads the content language from user settings at that
 * moment. execute() gets a catalog client configured with getQueryOptions() and calls
 * getContentRequest with the server, version, response type and storefront taken from
 * Configuration.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ContentEvent;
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

import retrofit.client.Response;

public class GetContentRequest extends BaseRequest {
	private final String 						itemID;
	private final String 						language;
	private final Integer 						imageWidth;
	/**
	 * execute() calls toString() on this value, so the builder's type() must be called before the
	 * request runs.
	 */
	ContentItemType 	type 			= null;
	private Context  context;
	protected GetContentRequest(Context context, ContentItemType type, String itemID, Integer imageWidth) {
		super(context);
		this.context = context;
		this.type = type;
		this.itemID = itemID;
		this.imageWidth 	= imageWidth;
		// The language is read once, at construction, so a settings change after build() does not
		// affect a request that is already built.
		this.language		= UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
	}

	public static GetContentRequestBuilder newRequest() {
		return new GetContentRequestBuilder();
	}

	@Override
	public void execute() {
		HttpClientService.ImplementationForCatalog.get(context,getQueryOptions()).getContentRequest(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getResponseType(), Configuration.getStorefrontID(), type.toString(), itemID, new BaseLineCallBack<ContentDTO>() {

			@Override
			public void success(ContentDTO contentDTO, Response response) {
				// This callback overrides only success, so a ContentEvent with SUCCESS is the only
				// event this class posts.
				EventBus.getDefault().post(new ContentEvent(Constants.Result.SUCCESS, contentDTO));
			}
		});
	}
	@Override
	public List<QueryOptions> getQueryOptions() {
		List<QueryOptions> options = new ArrayList<QueryOptions>();
		// The options come in a fixed order: imageWidth only when non-null, mode always
		// RINGBACK_TONE, and language only when non-null and non-empty. For example, width 200 and
		// language "en" give imageWidth, mode, language, while a null width and an empty language
		// give mode alone.
		if (imageWidth != 	null)
			options.add(new QueryOptions("imageWidth", imageWidth));
		options.add(new 	QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString()));
		if (language != null && !language.isEmpty())
			options.add(new QueryOptions("language", language));
		return options;
	}

	public static class GetContentRequestBuilder extends BaseRequestBuilder {

		/**
		 * Every builder field starts as null, and build() passes them to the constructor without
		 * checks.
		 */
		ContentItemType type = null;
		private String 						itemID;
		private Integer 					imageWidth;

		@Override
		public BaseRequest build(Context context) {
			return new GetContentRequest(context, type, itemID, imageWidth);
		}

		 public GetContentRequestBuilder imageWidth(Integer width) {
			this.imageWidth = width;
			return self();
		}
		 public GetContentRequestBuilder itemID(String itemID) {
			this.itemID = itemID;
			return self();
		}

		protected GetContentRequestBuilder self() {
			return this;
		}
		public GetContentRequestBuilder type(ContentItemType type) {
			this.type = type;
			return self();
		}

	}

	
}
