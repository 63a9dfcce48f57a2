/*
 * Loads one chart group by name from the catalog service and reports the outcome as a
 * ChartGroupEvent on the default EventBus. A success event carries the DTO, and a failure event
 * carries an ErrorResponse. The constructor is private, so instances come only from
 * newRequest().groupName(...).build(context). execute() then passes groupName as a path value
 * alongside the Configuration endpoint values. Query parameters are built fresh here instead of
 * starting from Configuration's catalog options.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartGroupDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartGroupEvent;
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

public class GetChartGroupRequest extends BaseRequest {
    private final String language;
    private String groupName;
    private Context context;

    /**
     * Private, so it is reachable only through the builder; the language setting is captured here
     * once.
     */
    private GetChartGroupRequest(Context context, String groupName) {
        super(context);
        this.context = context;
        this.groupName = groupName;
        this.language = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();

    }

    public static GetChartGroupRequestBuilder newRequest() {
        return new GetChartGroupRequestBuilder();
    }

    @Override
    public void execute() {
        // groupName is sent as a path value, not as a query parameter.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getCharts(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getResponseType(), Configuration.getStorefrontID(), groupName, new BaseLineCallBack<ChartGroupDTO>() {

            @Override
            public void success(ChartGroupDTO chartGroupDto, Response response) {
                EventBus.getDefault().post(new ChartGroupEvent(Constants.Result.SUCCESS, chartGroupDto));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Failures are converted to an ErrorResponse by ErrorHandler, so subscribers
                // receive the same event type as for success and tell the two apart by the result
                // code.
                EventBus.getDefault().post(new ChartGroupEvent(Constants.Result.FAILURE, ErrorHandler.getErrorResponseFromRetrofitError(retrofitError)));
            }
        });

    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // A new list on each call. mode is always RINGBACK_TONE's string form, and language is
        // added only when non-empty; with language en the options are mode, then language.
        List<QueryOptions> queryOptions = new ArrayList<>();
        queryOptions.add(new QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString()));
        if (language != null && !language.isEmpty()) {
            queryOptions.add(new QueryOptions("language", language));
        }
        return queryOptions;
    }

    public static class GetChartGroupRequestBuilder extends BaseRequestBuilder {

        private String groupName;

        @Override
        public BaseRequest build(Context context) {
            // No validation here, so a null groupName is passed through as is.
            return new GetChartGroupRequest(context, groupName);
        }

        public GetChartGroupRequestBuilder groupName(String groupName) {
            this.groupName = groupName;
            return self();
        }

        protected GetChartGroupRequestBuilder self() {
            return this;
        }
    }

}
