/*
 * Looks up the service key for a subscription id and reports the outcome on the EventBus as a
 * ServiceKeyEvent. The builder from newRequest takes the subscription id, and build hands it to
 * the private constructor. execute passes the server name, version, response type, storefront id
 * and the id to the catalog service with an empty query option list. A success posts the
 * ServiceKeyDTO, and a failure posts the ErrorResponse converted from the RetrofitError.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ServiceKeyDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ServiceKeyEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetServiceKeyRequest extends BaseRequest {
    private Context context;
    /**
     * A primitive int: if the builder's subscriptionId setter is never called, 0 is sent.
     */
    private int subscriptionId;

    private GetServiceKeyRequest(Context context, int subscriptionId) {
        super(context);
        this.context = context;
        this.subscriptionId = subscriptionId;
    }

    public static GetServiceKeyRequestBuilder newRequest() {
        return new GetServiceKeyRequestBuilder();
    }

    @Override
    public void execute() {
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getSubscriptionsServiceKey(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getResponseType(), Configuration.getStorefrontID(), subscriptionId, new BaseLineCallBack<ServiceKeyDTO>() {
            @Override
            public void failure(RetrofitError error) {
                ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                EventBus.getDefault().post(new ServiceKeyEvent(Constants.Result.FAILURE, errorResponse));
            }

            @Override
            public void success(ServiceKeyDTO serviceKeyDTO, Response response) {
                EventBus.getDefault().post(new ServiceKeyEvent(Constants.Result.SUCCESS, serviceKeyDTO));
            }
        });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // No query parameters at all: each call returns a new empty list, without the shared
        // catalog options.
        return new ArrayList<>();
    }

    public static class GetServiceKeyRequestBuilder extends BaseRequestBuilder {
        /**
         * Defaults to 0 when never set; if subscriptionId is called more than once, the last value
         * is kept.
         */
        private int subscriptionId;

        @Override
        public BaseRequest build(Context context) {
            return new GetServiceKeyRequest(context, subscriptionId);
        }

        public GetServiceKeyRequestBuilder subscriptionId(int subscriptionId) {
            this.subscriptionId = subscriptionId;
            return this;
        }
    }
}
