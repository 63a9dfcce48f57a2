package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.AlbumDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AlbumEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.UiUtils;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetAlbumRequest extends BaseRequest {

	private Boolean loadEncodings;

	private Integer offset;

	private Integer max;

	private ContentItemType type;

	private String itemID;
	
	private Integer imageWidth;

	private Boolean ignoreClearance = false;

    private final String language;
    private Context context;

	public static GetAlbumRequestBuilder newRequest() {
		return new GetAlbumRequestBuilder();
	}

	/**
	 * Executes the request asynchronously.<br/>
	 *
	 */
	@Override
	public void execute() {
		// Unlike the success path, a failure posts an AlbumEvent with a null album, so subscribers
		// must handle a null payload.
		BaseLineCallBack<AlbumDTO> callBack = new BaseLineCallBack<AlbumDTO>() {

            @Override
            public void failure(RetrofitError retrofitError) {
                super.failure(retrofitError);
                AlbumEvent event = new AlbumEvent(Constants.Result.FAILURE, null);
                EventBus.getDefault().post(event);
                ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(retrofitError);
                // The error response is used without a null check, so this line relies on the
                // helper always returning an object for a failed call.
                UiUtils.showSnackbarFromContext(GetAlbumRequest.this.mContext, ErrorHandler.getErrorMessageFromErrorCode(errorResponse.getCode()), true);
            }

            @Override
			public void success(AlbumDTO album, Response response) {
				if (album != null) {
					AlbumEvent event = new AlbumEvent(Constants.Result.SUCCESS, album);
					EventBus.getDefault().post(event);
				}

			}
		};
		// type is fixed to ALBUM by the builder; if the constructor is called with a null type,
		// this line throws.
		HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getAlbumRequest(Configuration.SERVER_NAME_CATALOG,
				Configuration.getVersion(), Configuration.getResponseType(), Configuration.getStorefrontID(),
				type.getTypeString(), itemID, callBack);
	}

	/**
	 * Get Query Options for Get Album
	 *
	 * @return the query options
	 */
	@Override
	public List<QueryOptions> getQueryOptions() {
        // Starts from an empty list instead of the shared catalog options, so mode is added by
        // hand below.
        List<QueryOptions> queryOptions = new ArrayList<>();
        if (loadEncodings != null) {
			queryOptions.add(new QueryOptions("loadEncodings", loadEncodings));
		}
        if(imageWidth != null){
            queryOptions.add(new QueryOptions("imageWidth", imageWidth));
        }
		if (offset != null) {
			queryOptions.add(new QueryOptions("offset", offset));
		}
		if (max != null) {
			queryOptions.add(new QueryOptions("max", max));
		}
		if (ignoreClearance != null) {
			queryOptions.add(new QueryOptions("ignoreClearance", ignoreClearance));
		}
		// Mode is always sent as the ringback tone type, whatever the type field holds.
		queryOptions.add(new QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString()));
        // An empty language string is treated like no language and is not sent.
        if (language != null && !language.isEmpty()) {
            QueryOptions languageOption = new QueryOptions("language", language);
            queryOptions.add(languageOption);
        }
		return queryOptions;
	}

	/**
	 * Gets the album by using the album id of the item.<br/>
	 *
	 * @param loadEncodings: This is used for loading the album details along
	 *            with the encodings
	 * @param offset: The offset of the album list
	 * @param max: The max number of the album list
	 * @param imageWidth: The desired width of the image.
	 * @param ignoreClearance: Ignore clearance rules for the album list
	 * @param type: The type of the fetched item.
	 * @param itemID: A valid album Id.
	 */

    protected GetAlbumRequest(Context context,
            Boolean loadEncodings,
            Integer offset,
            Integer max,
            Integer imageWidth,
            Boolean ignoreClearance,
            ContentItemType type,
            String itemID) {
        super(context);
        this.context = context;
		this.loadEncodings = loadEncodings;
		this.offset = offset;
		this.max = max;
        this.imageWidth = imageWidth;
		this.ignoreClearance = ignoreClearance;
		this.type = type;
		this.itemID = itemID;
        // Language is read from user settings at construction, not at execute time.
        language = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
	}

	public static class GetAlbumRequestBuilder extends BaseRequestBuilder {

		private Boolean loadEncodings;

		private Integer offset;

		private Integer max;

		private Integer imageWidth;
		
		/**
		 * Fixed to ALBUM; there is no setter, so every built request fetches an album.
		 */
		private final ContentItemType type = ContentItemType.ALBUM;

		private Boolean ignoreClearance;

		private String itemID;

		public GetAlbumRequestBuilder ignoreClearance(boolean ignoreClearance) {
			this.ignoreClearance = ignoreClearance;
			return self();
		}

		public GetAlbumRequestBuilder itemId(String itemId) {
			itemID = itemId;
			return self();
		}

		/**
		 * Sets the loadEncodings for the request.
		 *
		 * @param loadEncodings
		 * @return the request builder
		 */
		public GetAlbumRequestBuilder loadEncodings(boolean loadEncodings) {
			this.loadEncodings = loadEncodings;
			return self();
		}

		/**
		 * Sets the max for the request.
		 *
		 * @param max
		 * @return the request builder
		 */
		public GetAlbumRequestBuilder max(int max) {
			this.max = max;
			return self();
		}

		/**
		 * Sets the offset for the request.
		 *
		 * @param offset
		 * @return the request builder.
		 */
        public GetAlbumRequestBuilder offset(int offset) {
            this.offset = offset;
            return self();
        }

		protected GetAlbumRequestBuilder self() {
			return this;
		}

		@Override
		public BaseRequest build(Context context) {
            return new GetAlbumRequest(context, loadEncodings, offset, max, imageWidth, ignoreClearance, type, itemID);
		}

		public GetAlbumRequestBuilder imageWidth(int imageWidth) {
			this.imageWidth = imageWidth;
			return self();
			
		}
	}
}
