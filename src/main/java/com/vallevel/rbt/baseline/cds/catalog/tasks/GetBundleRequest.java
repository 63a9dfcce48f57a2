/*
 * Fetches a single bundle or other content item from the catalog service and posts it as a
 * BundleEvent on the default EventBus. Callers chain request().contentID(...) with an optional
 * imageWidth, call build(context), then execute(). The language setting is read once in the
 * constructor. execute() composes the relative path from contentType and contentID, and
 * getQueryOptions() provides the parameters that the catalog client is obtained with. Only a
 * successful response produces an event here.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.bundle.BundleDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.BundleEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.client.Response;

public class GetBundleRequest extends BaseRequest {

    private final String language;
    private final ContentItemType contentType;
    private final String contentID;
    private Context context;
    /**
     * Null omits the imageWidth parameter.
     */
    private Integer imageWidth = null;

    protected GetBundleRequest(Context context, ContentItemType contentType, String contentID, Integer imageWidth) {
        super(context);
        this.context = context;
        this.contentType = contentType;
        this.contentID = contentID;
        this.imageWidth = imageWidth;
        // Read once when the request is built; a null or empty value leaves the language parameter
        // out.
        language = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    @Override
    public void execute() {
        // Example: BUNDLE with contentID 123 gives "123/", while a type whose getTypeString()
        // returns X gives "X/123/". The trailing slash is appended in both cases, and unlike the
        // alternate request there is no extra segment.
        StringBuilder bf = new StringBuilder();
        if (ContentItemType.BUNDLE != this.contentType) {
            bf.append(this.contentType.getTypeString()).append("/");
        }
        bf.append(contentID).append("/");

        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getBundleRequest(
                Configuration.SERVER_NAME_CATALOG,
                Configuration.getVersion(),
                Configuration.getResponseType(),
                Configuration.getStorefrontID(),
                bf.toString(),
                new BaseLineCallBack<BundleDTO>() {

                    @Override
                    public void success(BundleDTO bundleDTO, Response response) {
                        EventBus.getDefault().post(new BundleEvent(Constants.Result.SUCCESS, bundleDTO));
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Starts from Configuration's catalog options and appends imageWidth when it is set and
        // language when it is non-empty, in that order.
        List<QueryOptions> queryOptions = Configuration.getCatalogQueryOptionsWithMode();

        if (imageWidth != null) {
            queryOptions.add(new QueryOptions("imageWidth", imageWidth));
        }
        if (language != null && !language.isEmpty()) {
            queryOptions.add(new QueryOptions("language", language));
        }

        return queryOptions;
    }

    public static class GetBundleRequestBuilder extends BaseRequestBuilder {

        private String contentID;
        /**
         * BUNDLE by default, so the path carries no type prefix unless contentType is changed.
         */
        private ContentItemType contentType = ContentItemType.BUNDLE;
        private Integer imageWidth = null;

        @Override
        public BaseRequest build(Context context) {
            validate();
            return new GetBundleRequest(context, contentType, contentID, imageWidth);
        }

        public GetBundleRequestBuilder contentID(String contentID) {
            this.contentID = contentID;
            return self();
        }

        /**
         * Deprecated, but still applied in build() when called; any non-BUNDLE value adds its type
         * string as a path prefix.
         */
        @Deprecated
        public GetBundleRequestBuilder contentType(ContentItemType contentType) {
            this.contentType = contentType;
            return self();
        }

        public GetBundleRequestBuilder imageWidth(Integer imageWidth) {
            this.imageWidth = imageWidth;
            return self();
        }

        protected GetBundleRequestBuilder self() {
            return this;
        }

        public void validate() {
            if (contentID == null) {
            }
            if (contentType == null) {
            }
        }
    }

    public static GetBundleRequestBuilder request() {
        return new GetBundleRequestBuilder();
    }
}
