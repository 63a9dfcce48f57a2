/*
 * Fetches one track by item ID from the catalog service and posts the outcome on the default
 * EventBus as a TrackEvent. The builder collects loadEncodings, albumID, ignoreClearance, itemID
 * and imageWidth, and build(context) passes them all to the constructor. The constructor also
 * reads the content language from stored user settings. execute() sends itemID with the catalog
 * settings from Configuration and the options from getQueryOptions(). On failure it also shows a
 * snackbar whose message comes from the server error code.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.TrackDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TrackEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fetches a single track from the catalog.
 *
 */
public class GetTrackRequest extends BaseRequest {
    ContentItemType type;
    private final Boolean loadEncodings;
    private final String albumID;
    /**
     * The constructor overwrites this initializer, so a request built without ignoreClearance(...)
     * holds null and omits that option.
     */
    private Boolean ignoreClearance = false;
    private Context context;
    /**
     * Boxed so that null means no imageWidth option is sent.
     */
    private Integer imageWidth;
    /**
     * Passed as the track argument to getTrackRequest rather than added as a query option.
     */
    private String itemID;
    private final String language;


    protected GetTrackRequest(Context context, Boolean loadEncodings, String albumID, Boolean ignoreClearance, ContentItemType type, String itemID, Integer imageWidth) {
        super(context);
        this.context = context;
        this.loadEncodings = loadEncodings;
        this.albumID = albumID;
        this.ignoreClearance = ignoreClearance;
        this.type = type;
        this.itemID = itemID;
        this.imageWidth = imageWidth;
        // Read once at construction. The settings entry must exist, because getValue() is called
        // on it directly.
        this.language = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();

    }

    public static GetTrackRequestBuilder newRequest() {
        return new GetTrackRequestBuilder();
    }

    @Override
    public void execute() {
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getTrackRequest(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getResponseType(), Configuration.getStorefrontID(), itemID, new BaseLineCallBack<TrackDTO>() {
            @Override
            public void failure(RetrofitError retrofitError) {
                // The inherited failure handling runs first, then the FAILURE event is posted with
                // a null track, then the snackbar is shown.
                super.failure(retrofitError);
                EventBus.getDefault().post(new TrackEvent(Constants.Result.FAILURE, null));
                // The snackbar text is looked up from the converted error's code and shown with
                // the inherited mContext field rather than this class's context field.
                ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(retrofitError);
                UiUtils.showSnackbarFromContext(GetTrackRequest.this.mContext, ErrorHandler.getErrorMessageFromErrorCode(errorResponse.getCode()), true);
            }

            @Override
            public void success(TrackDTO trackDTO, Response response) {
                // No null check: a null body is posted as a SUCCESS event.
                EventBus.getDefault().post(new TrackEvent(Constants.Result.SUCCESS,
                        trackDTO
                ));
            }
        });

    }

    @Override
    public List<QueryOptions> getQueryOptions() {

        // A new list is built on every call, in the order imageWidth, loadEncodings, albumID,
        // ignoreClearance, mode, language, and each optional entry is added only when set.
        // Example: imageWidth 300, loadEncodings true and a stored language "en" give
        // imageWidth=300, loadEncodings=true, mode=RINGBACK_TONE, language=en.
        List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();

        if (imageWidth != null) {
            queryOptions.add(new QueryOptions("imageWidth", imageWidth));
        }

        if (loadEncodings != null) {
            queryOptions.add(new QueryOptions("loadEncodings", loadEncodings));
        }
        if (albumID != null) {

            queryOptions.add(new QueryOptions("albumID", albumID));
        }
        if (ignoreClearance != null) {

            queryOptions.add(new QueryOptions("ignoreClearance", ignoreClearance));
        }
        queryOptions.add(new QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString()));
        // An empty stored language is skipped, as is null.
        if (language != null && !language.isEmpty()) {
            queryOptions.add(new QueryOptions("language", language));
        }

        return queryOptions;
    }

    public static class GetTrackRequestBuilder extends BaseRequestBuilder {
        /**
         * Defaults to TRACK and is passed to the constructor; no setter changes it.
         */
        ContentItemType type = ContentItemType.TRACK;
        private Boolean loadEncodings;
        private String albumID;
        private Boolean ignoreClearance;
        private String itemID;
        private Integer imageWidth;

        /**
         * Private, so builders come only from newRequest().
         */
        private GetTrackRequestBuilder() {
        }

        /**
         * Provides the information about album Id
         *
         * @param albumID
         * @return instance of this builder
         */
        public GetTrackRequestBuilder albumID(String albumID) {
            this.albumID = albumID;
            return self();
        }

        /**
         * Provides whether clearance is ignored
         *
         * @param ignoreClearance
         * @return instance of this builder
         */
        public GetTrackRequestBuilder ignoreClearance(boolean ignoreClearance) {
            // The parameter is a primitive, so once this is called the flag is never null and the
            // option is sent.
            this.ignoreClearance = ignoreClearance;
            return self();
        }

        /**
         * Provides the information about load encoding
         *
         * @param loadEncodings
         * @return instance of this builder
         */
        public GetTrackRequestBuilder loadEncodings(boolean loadEncodings) {
            this.loadEncodings = loadEncodings;
            return self();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public BaseRequest build(Context context) {
            return new GetTrackRequest(context, loadEncodings, albumID, ignoreClearance, type, itemID, imageWidth);
        }

        /**
         * Not checked at build time, so a request built without it passes null as the track
         * argument.
         */
        public GetTrackRequestBuilder itemID(String id) {
            this.itemID = id;
            return this;
        }

        public GetTrackRequestBuilder imageWidth(Integer imageWidth) {
            this.imageWidth = imageWidth;
            return this;
        }

        protected GetTrackRequestBuilder self() {
            return this;
        }
    }
}
