/*
 * Fetches the storefront configuration from the catalog service and posts it as a
 * ConfigurationEvent on the default EventBus. Instances come only from
 * newRequest().build(context), since the constructor is private and takes nothing but the context.
 * The only query parameter is the content language, read once when the request is constructed.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.configuration.ConfigurationDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ConfigurationEvent;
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

public class GetConfigurationRequest extends BaseRequest {
    private final String language;
    private Context context;

    private GetConfigurationRequest(Context context) {
        super(context);
        this.context = context;
        this.language = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    public static GetConfigurationRequestBuilder newRequest() {
        return new GetConfigurationRequestBuilder();
    }

    @Override
    public void execute() {
        // No path value or content identifier is needed; the endpoint is set by the Configuration
        // server, version, response type and storefront values.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getConfiguration(
                Configuration.SERVER_NAME_CATALOG,
                Configuration.getVersion(),
                Configuration.getResponseType(),
                Configuration.getStorefrontID(),
                new BaseLineCallBack<ConfigurationDTO>() {

                    @Override
                    public void success(ConfigurationDTO configurationDTO, Response response) {
                        // A null body posts no event.
                        if (configurationDTO != null) {
                            EventBus.getDefault().post(new ConfigurationEvent(Constants.Result.SUCCESS, configurationDTO));
                        }
                    }
                });

    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Not seeded from Configuration's catalog options, so no mode is sent; when no language is
        // set, the list is empty.
        List<QueryOptions> queryOptions = new ArrayList<>();
        if (language != null && !language.isEmpty()) {
            queryOptions.add(new QueryOptions("language", language));
        }
        return queryOptions;
    }

    public static class GetConfigurationRequestBuilder extends BaseRequestBuilder {

        @Override
        public BaseRequest build(Context context) {
            // Takes only the context, since there is nothing else to configure.
            return new GetConfigurationRequest(context);
        }

    }

}
