/*
 * Fetches the stored details of one caller by id and posts them as a GetCallerDetailsEvent. The
 * builder supplies the caller id, and execute checks it before calling the store client with that
 * id. getQueryOptions authenticates the call with the storefront id and the current app token.
 * Only a non-null Caller produces an event.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Caller;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.GetCallerDetailsEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.NamedSpacedParametersAppender;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Get details of a caller.
 *
 */
public class GetCallerDetailsRequest extends BaseStoreRequest {

    private String callerId;

    public GetCallerDetailsRequest(Context context, String callerId) {
        super(context);
        this.callerId = callerId;
    }

    @Override
    protected void Validate() {
        // A null or blank id throws NullPointerException before the request is built.
        if (DeviceUtils.isNullOrBlank(callerId)) {
            throw new NullPointerException("Caller id must not be null");
        }
    }


    @Override
    public void execute() {
        Validate();
        HttpClientService.ImplementationForStore.get(getQueryOptions()).getCallerDetails(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), callerId, new BaseLineCallBack<Caller>() {
                    @Override
                    public void success(Caller caller, Response response) {
                        // A null result posts nothing, so listeners get no event for it.
                        if (caller != null) {
                            EventBus.getDefault().post(new GetCallerDetailsEvent(Constants.Result.SUCCESS, caller));
                        }
                    }
                });

    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();
        queryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));

        // The token is read straight from BaselineApp with no fallback to stored settings. An auth
        // token must therefore be set before execute, or getToken is called on null and throws
        // NullPointerException. The token is passed under the "cred" namespace.
        return NamedSpacedParametersAppender.append(queryOptions, new QueryOptions("token", BaselineApp.getAuthToken().getToken()), "cred");

    }

    /**
     * Returns a fresh builder. Because it is an instance method, a request object is needed to
     * call it.
     */
    public GetCallerDetailsRequestBuilder newRequest() {
        return new GetCallerDetailsRequestBuilder();
    }

    /**
     * Holds the caller id until build, which does not check it. The check happens only in Validate
     * during execute.
     */
    public static class GetCallerDetailsRequestBuilder extends BaseRequest.BaseRequestBuilder {
        private String callerId;

        @Override
        public BaseRequest build(Context context) {
            return new GetCallerDetailsRequest(context, callerId);
        }

        public GetCallerDetailsRequestBuilder callerId(String callerId) {
            this.callerId = callerId;
            return self();

        }

        private GetCallerDetailsRequestBuilder self() {
            return this;
        }
    }
}
