/*
 * Fetches the alternate content of a catalog item from the catalog service and posts it as a
 * ChartEvent on the default EventBus. A caller gets a builder from newRequest(), sets contentID
 * and optionally contentType and imageWidth, then calls build(context) and execute() on the
 * result. The constructor reads the content-language setting once. execute() builds a relative
 * path and hands it to the catalog client along with the Configuration server, version, response
 * type and storefront values. getQueryOptions() supplies the query parameters that the client is
 * obtained with, and only the success callback is overridden here.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartEvent;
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

public class GetBundleAlternateRequest extends BaseRequest {

    private final String language;
    private final String contentID;
    private Context context;
    private ContentItemType contentType = ContentItemType.BUNDLE;
    /**
     * Null means no imageWidth query parameter is sent.
     */
    private Integer imageWidth = null;

    protected GetBundleAlternateRequest(Context context, String contentID, ContentItemType contentType, Integer imageWidth) {
        super(context);
        this.context = context;
        this.contentID = contentID;
        this.contentType = contentType;
        this.imageWidth = imageWidth;
        // Captured when the request is built, so a later change to the setting does not affect
        // this request; a null or empty value sends no language parameter.
        language = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    @Override
    public void execute() {
        // Path example: BUNDLE with contentID 123 gives "123/alternate/", while a type whose
        // getTypeString() returns X gives "X/123/" with no alternate segment. The type prefix and
        // the alternate suffix never appear together.
        StringBuilder bf = new StringBuilder();
        if (ContentItemType.BUNDLE != this.contentType) {
            bf.append(this.contentType.getTypeString()).append("/");
        }
        bf.append(this.contentID).append("/");
        if (ContentItemType.BUNDLE == this.contentType) {
            bf.append("alternate").append("/");
        }
        // The query options are passed when the client is fetched, while the path and endpoint
        // values go to the call itself.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getBundleAlternateRequest(
                Configuration.SERVER_NAME_CATALOG,
                Configuration.getVersion(),
                Configuration.getResponseType(),
                Configuration.getStorefrontID(),
                bf.toString(),
                new BaseLineCallBack<ChartDTO>() {

                    @Override
                    public void success(ChartDTO bundleDTO, Response response) {
                        EventBus.getDefault().post(new ChartEvent(Constants.Result.SUCCESS, bundleDTO));
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Configuration's catalog options come first, then imageWidth and language are appended to
        // that returned list in that order.
        List<QueryOptions> queryOptions = Configuration.getCatalogQueryOptionsWithMode();
        if (imageWidth != null) {
            queryOptions.add(new QueryOptions("imageWidth", imageWidth));
        }
        if (language != null && !language.isEmpty()) {
            queryOptions.add(new QueryOptions("language", language));
        }
        return queryOptions;
    }

    public static class GetBundleAlternateRequestBuilder extends BaseRequestBuilder {

        private String contentID;
        /**
         * Defaults to BUNDLE, which selects the path ending in the alternate segment.
         */
        private ContentItemType contentType = ContentItemType.BUNDLE;
        private Integer imageWidth = null;

        @Override
        public BaseRequest build(Context context) {
            validate();
            // The context is passed on both to BaseRequest and to the catalog client lookup in
            // execute().
            return new GetBundleAlternateRequest(context, contentID, contentType, imageWidth);
        }

        public GetBundleAlternateRequestBuilder contentID(String contentID) {
            this.contentID = contentID;
            return self();
        }

        public GetBundleAlternateRequestBuilder contentType(ContentItemType contentType) {
            this.contentType = contentType;
            return self();
        }

        public GetBundleAlternateRequestBuilder imageWidth(Integer imageWidth) {
            this.imageWidth = imageWidth;
            return self();
        }

        protected GetBundleAlternateRequestBuilder self() {
            return this;
        }

        public void validate() {
            if (contentID == null) {
            }
        }
    }

    public static GetBundleAlternateRequestBuilder newRequest() {
        return new GetBundleAlternateRequestBuilder();
    }
}
