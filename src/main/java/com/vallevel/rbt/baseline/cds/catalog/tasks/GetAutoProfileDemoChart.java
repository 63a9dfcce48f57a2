/*
 * Fetches the chart for a named group from the catalog server and reports the outcome on the
 * default EventBus as an AutoProfileDemoChartEvent, on both success and failure. The builder
 * gathers the group name, paging and image width, and the constructor adds the content language
 * read from user settings. execute logs the call, asks HttpClientService for a catalog client
 * configured with getQueryOptions, and supplies a callback that wraps either the chart or the
 * error converted by ErrorHandler. The query options start from an empty list rather than from the
 * catalog defaults, and the mode is always set to ringback tone.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;
import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AutoProfileDemoChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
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

public class GetAutoProfileDemoChart extends BaseRequest {

    /**
     * A snapshot of the APP_CONTENT_LANGUAGE_SHORT_NAME setting, taken at construction.
     */
    private final String language;
    private final Integer offset;
    private final Integer max;
    private final Integer imageWidth;
    /**
     * Passed to getChartRequest as its own argument rather than as a query option.
     */
    private final String groupName;

    private Context  context;

    protected GetAutoProfileDemoChart(Context context,Integer offset,Integer max,Integer imageWidth,String groupName) {
        super(context);
        // Keeps the given context so execute can pass it to the
        // HTTP client lookup.
        this.context= context;
        this.offset=offset;
        this.max=max;
        this.imageWidth=imageWidth;
        this.groupName=groupName;
        // The setting must exist when the request is built, because its value is read directly
        // from the returned settings entry.
        language = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    @Override
    public void execute() {
        Log.v("GetProfileDemoChart  ","called");
        // The group name is passed after the Configuration values, so the same client call serves
        // any chart group.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getChartRequest(
                Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getResponseType(),
                Configuration.getStorefrontID(),groupName, new BaseLineCallBack<ChartDTO>() {

                    /*
                     * To send the Event to App on Failure using Event Bus
                     * @param error the Retrofit error of the failed request
                     */
                    @Override
                    public void failure(RetrofitError error) {
                        // Success and failure share one event type, so subscribers tell them apart
                        // by the result constant.
                        AutoProfileDemoChartEvent event = new AutoProfileDemoChartEvent(Constants.Result.FAILURE,
                                ErrorHandler.getErrorResponseFromRetrofitError(error));
                        EventBus.getDefault().post(event);
                    }

                    /**
                     * Posts the data fetched from the server on the event bus.
                     * @param result chart returned by the server.
                     * @param response HttpResponse data.
                     */
                    @Override
                    public void success(ChartDTO result, Response response) {
                        AutoProfileDemoChartEvent event = new AutoProfileDemoChartEvent(Constants.Result.SUCCESS, result
                        );
                        EventBus.getDefault().post(event);
                    }
                });

    }

    @Override
    public List<QueryOptions> getQueryOptions() {

        // Starts empty instead of from Configuration's catalog defaults, so only the parameters
        // added below are sent.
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

        // Always added, whatever the builder input. For example, offset 0, max 10 and no width
        // yield offset, max and mode, plus language when one is set.
        queryOptions.add(new QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString()));

        if (language != null && !language.isEmpty()) {
            queryOptions.add(new QueryOptions("language", language));
        }
        return queryOptions;
    }

    /**
     * The builder type is named GetChartRequestBuilder, the same simple name that
     * GetAzanDetailsRequest uses for its own nested builder.
     */
    public static GetChartRequestBuilder newRequest() {
        return new GetChartRequestBuilder();
    }

    public static class GetChartRequestBuilder extends BaseRequestBuilder {
        /**
         * Boxed, so a value that was never set stays null and the matching query option is
         * skipped.
         */
        private Integer offset;
        private Integer max;
        private Integer imageWidth;
        private String groupName;

        @Override
        public BaseRequest build(Context context) {
            validate();
            return new GetAutoProfileDemoChart(context, offset,max, imageWidth,groupName);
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
         * Takes a primitive int that is boxed into the field, so max and offset can only be left
         * unset by not calling these setters.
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

        protected void validate() {
            if (this.groupName != null) {
                if (this.groupName.trim().length() == 0) {
                }
            }
        }
    }

}
