/*
 * Fetches the caller list for the configured storefront from the store server and, when a body
 * arrives, broadcasts it as a successful GetCallerListEvent on the default EventBus. The query
 * carries the storefront id and the current auth token, and execute builds it through
 * getQueryOptions just before sending.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallerList;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.GetCallerListEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.NamedSpacedParametersAppender;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Task for getting the callers list.
 */
public class GetCallersListRequest extends BaseStoreRequest {

    public GetCallersListRequest(Context context) {
        super(context);
    }

    /**
     * Builder used by the shared request framework; build keeps no state of its own and returns a
     * fresh GetCallersListRequest for the given context.
     */
    public static class GetCallersListRequestBuilder extends
            BaseRequest.BaseRequestBuilder {
        @Override
        public BaseRequest build(Context context) {
            return new GetCallersListRequest(context);
        }
    }

    @Override
    protected void Validate() {

    }

    @Override
    public void execute() {
        Validate();
        // The query options are computed at call time, so the token sent is whatever BaselineApp
        // holds at this moment.
        HttpClientService.ImplementationForStore.get(getQueryOptions()).getCallersList(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), new BaseLineCallBack<CallerList>() {
            @Override
            public void success(CallerList callerList, Response response) {

                // A null body posts no event at all, so subscribers waiting for GetCallerListEvent
                // receive nothing in that case.
                if (callerList != null) {
                    EventBus.getDefault().post(new GetCallerListEvent(Constants.Result.SUCCESS, callerList));
                }

            }
        });
    }

    private String requestBody() {
        return "";
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<>();
        queryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        // BaselineApp.getAuthToken() is dereferenced directly here, so a token must already be set
        // before execute is called.
        return NamedSpacedParametersAppender.append(queryOptions, new QueryOptions("token", BaselineApp.getAuthToken().getToken()), "cred");
    }

    /**
     * newRequest is an instance method in this class, so a request object is needed to obtain a
     * builder.
     */
    public GetCallersListRequestBuilder newRequest() {
        return new GetCallersListRequestBuilder();
    }
}
