/*
 * Requests the list of chart groups from the catalog service and posts it as a
 * ChartGroupsListEvent on the default EventBus. A request is built either directly through the
 * public constructor or with newRequest().build(context), and execute() sends it with the
 * Configuration endpoint values. Optional groupIds and groupNames travel as query parameters
 * rather than in the path. The language setting is read once at construction.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartGroupsListDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartGroupsListEvent;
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

public class GetChartGroupsRequest extends BaseRequest {
    private final String language;
    private String groupIds;
    private String groupNames;
    private Context context;

    /**
     * Public, so callers can pass groupNames and groupIds directly, either of which may be null to
     * leave that filter out. Note the argument order: names come before ids.
     */
    public GetChartGroupsRequest(Context context, String groupNames, String groupIds) {
        super(context);
        this.context = context;
        this.groupIds = groupIds;
        this.groupNames = groupNames;
        this.language = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    public static GetChartGroupsRequestBuilder newRequest() {
        return new GetChartGroupsRequestBuilder();
    }

    @Override
    public void execute() {
        // No path value is sent; all filtering happens through the query options.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getChartGroups(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getResponseType(), Configuration.getStorefrontID(), new BaseLineCallBack<ChartGroupsListDTO>() {

            @Override
            public void success(ChartGroupsListDTO chartGroupsListDTO, Response response) {
                // A null body posts nothing, so subscribers see no event for it.
                if (chartGroupsListDTO != null) {
                    EventBus.getDefault().post(new ChartGroupsListEvent(Constants.Result.SUCCESS, chartGroupsListDTO));
                }
            }
        });

    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Example: groupIds g1, groupNames null and language en give Configuration's options
        // followed by groupIds=g1 and language=en.
        List<QueryOptions> queryOptions = Configuration.getCatalogQueryOptionsWithMode();
        if (groupIds != null) {
            queryOptions.add(new QueryOptions("groupIds", groupIds));
        }

        if (groupNames != null) {
            queryOptions.add(new QueryOptions("groupNames", groupNames));
        }
        if (language != null && !language.isEmpty()) {
            queryOptions.add(new QueryOptions("language", language));
        }
        return queryOptions;
    }

    public static class GetChartGroupsRequestBuilder extends BaseRequestBuilder {

        private String groupIds;
        private String groupNames;

        @Override
        public BaseRequest build(Context context) {
            // Passes groupNames before groupIds, matching the constructor's parameter order.
            return new GetChartGroupsRequest(context, groupNames, groupIds);
        }
    }

}
