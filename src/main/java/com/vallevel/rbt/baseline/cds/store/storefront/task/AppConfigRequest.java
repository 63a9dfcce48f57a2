/*
 * Fetches the application configuration from the catalog service and reports the outcome on the
 * default EventBus as an AppConfigEvent. Unlike the store requests it goes through the catalog
 * client, which takes the saved context. It passes storefront id, version and response type as
 * call arguments instead of query options, so getQueryOptions returns an empty list. Success posts
 * SUCCESS with the reply body as received, and failure posts FAILURE with a null payload, so a
 * subscriber gets an event in both cases.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.RootAppConfig;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AppConfigEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AppConfigRequest extends BaseStoreRequest {

    /**
     * Context passed to the catalog client call below.
     */
    private Context context;


    public AppConfigRequest(Context context) {
        super(context);
        this.context = context;
    }


    public static AppConfigRequestBuilder newRequest() {
        return new AppConfigRequestBuilder();
    }

    /**
     * There are no inputs to check, because everything the call needs is read from Configuration.
     */
    @Override
    protected void Validate() {
    }

    @Override
    public void execute() {
        Validate();

        BaseLineCallBack<RootAppConfig> AppConfigBaseLineCallBack = new BaseLineCallBack<RootAppConfig>() {
            @Override
            public void failure(RetrofitError error) {

                EventBus.getDefault()
                        .post(new AppConfigEvent(Constants.Result.FAILURE, null));

            }

            @Override
            public void success(RootAppConfig rootAppConfig, Response response) {
                // The body is posted without a null check, so a subscriber may see SUCCESS with a
                // null RootAppConfig.
                EventBus.getDefault()
                        .post(new AppConfigEvent(Constants.Result.SUCCESS, rootAppConfig));
            }
        };

        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions())
                .getConfigurationRequest(Configuration.SERVER_NAME_CATALOG,
                        Configuration.getVersion(), Configuration.getResponseType(),
                        Configuration.getStorefrontID(), AppConfigBaseLineCallBack);
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptionsList = new ArrayList<>();
        return queryOptionsList;
    }

    public static class AppConfigRequestBuilder extends BaseRequestBuilder {
        @Override
        public BaseRequest build(Context context) {
            return new AppConfigRequest(context);
        }
    }
}
