/*
 * Fetches the chart for a named group through the catalog client's azan chart call and hands the
 * outcome straight to a ChartCallback instead of posting it on the EventBus. The builder collects
 * the group name, paging, image width and the callback, and the constructor adds the content
 * language from user settings. execute builds the client with getQueryOptions and passes a
 * callback that forwards either the chart to onChartLoaded or an ErrorHandler-converted error to
 * onChartFailed. Unlike the demo chart request, no mode option is added.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;
import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs.ChartCallback;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetAzanDetailsRequest extends BaseRequest {

    /**
     * Read from the APP_CONTENT_LANGUAGE_SHORT_NAME setting at construction, not supplied by the
     * builder.
     */
    private final String language;
    private final Integer offset;
    private final Integer max;
    private final Integer imageWidth;
    private final String groupName;
    /**
     * Both outcomes are delivered only here, so it must be provided through the builder's
     * setCallback; the success and failure paths call it directly.
     */
    private ChartCallback azanInterface;

    private Context  context;

    protected GetAzanDetailsRequest(Context context, Integer offset, Integer max, Integer imageWidth, String groupName,ChartCallback azanInterface) {
        super(context);
        // Keeps the given context for the HTTP client lookup in execute.
        this.context= context;
        this.offset=offset;
        this.max=max;
        this.imageWidth=imageWidth;
        this.groupName=groupName;
        // The setting must exist when the request is built, because its value is read directly
        // from the returned entry.
        language = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
        this.azanInterface = azanInterface;
    }

    @Override
    public void execute() {
        Log.v("GetProfileChart","called");
        // The group name is passed as a separate argument to getChartRequestForAzan, while the
        // Configuration values match those of the other catalog requests.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getChartRequestForAzan(
                Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getResponseType(),
                Configuration.getStorefrontID(),groupName, new BaseLineCallBack<ChartDTO>() {

                    /*
                     * Passes the error to the callback on failure
                     * @param error the Retrofit error of the failed request
                     */
                    @Override
                    public void failure(RetrofitError error) {
                        // The Retrofit error is converted into the app's error response first, so
                        // the callback never receives a RetrofitError.
                        azanInterface.onChartFailed(ErrorHandler.getErrorResponseFromRetrofitError(error));
                    }

                    /**
                     * Passes the data fetched from the server to the callback.
                     * @param result chart returned by the server.
                     * @param response HttpResponse data.
                     */
                    @Override
                    public void success(ChartDTO result, Response response) {
                        azanInterface.onChartLoaded(result);
                    }
                });

    }

    @Override
    public List<QueryOptions> getQueryOptions() {

        // Starts from an empty list, so Configuration's catalog defaults are not included; the
        // order is offset, max, imageWidth, then language.
        List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();

        if (offset != null) {
            queryOptions.add(new QueryOptions("offset", offset));
        }
        if (max != null) {
            queryOptions.add(new QueryOptions("max", max));
        }
        if (imageWidth != null) {
            queryOptions.add(new QueryOptions("imageWidth", imageWidth));
        }

        // When a language is set, the user's language value is sent as the language.
        if (language != null && !language.isEmpty()) {
            queryOptions.add(new QueryOptions("language", language));
        }
        return queryOptions;
    }

    public static GetChartRequestBuilder newRequest() {
        return new GetChartRequestBuilder();
    }

    public static class GetChartRequestBuilder extends BaseRequestBuilder {
        private Integer offset;
        private Integer max;
        private Integer imageWidth;
        private String groupName;
        /**
         * Carried unchanged into the request; whatever is set here receives the chart or the
         * error.
         */
        private ChartCallback azanInterface;

        @Override
        public BaseRequest build(Context context) {
            validate();
            return new GetAzanDetailsRequest(context, offset,max, imageWidth,groupName, azanInterface);
        }

        public GetChartRequestBuilder groupName(String groupName) {
            this.groupName = groupName;
            return self();
        }

        public GetChartRequestBuilder imageWidth(Integer imageWidth){
            this.imageWidth=imageWidth;
            return self();
        }

        /**
         * Takes a primitive int that is boxed into the field, so max and offset stay null only
         * when these setters are not called.
         */
        public GetChartRequestBuilder max(int max){
            this.max=max;
            return self();
        }

        public GetChartRequestBuilder offset(int offset) {
            this.offset = offset;
            return self();
        }

        protected GetChartRequestBuilder self() {
            return this;
        }

        /**
         * Named setCallback rather than after the field, but like the other setters it returns the
         * builder for chaining.
         */
        public GetChartRequestBuilder setCallback(ChartCallback azanInterface) {
            this.azanInterface = azanInterface;
            return self();
        }

        protected void validate() {
            if (this.groupName != null) {
                if (this.groupName.trim().length() == 0) {
                }
            }
        }
    }

}
