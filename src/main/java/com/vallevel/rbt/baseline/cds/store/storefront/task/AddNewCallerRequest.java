/*
 * Adds a caller entry through the store service and announces the created Caller on the default
 * EventBus. The constructor is private, so requests come from newRequest and the builder. execute
 * checks that a caller was set, gathers the storefront id and the current auth token as query
 * options, and posts the fixed JSON text from requestBody. A non-null reply is posted as a SUCCESS
 * AddNewCallerEvent; other outcomes post nothing from here.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Caller;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AddNewCallerEvent;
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

public class AddNewCallerRequest extends BaseStoreRequest {
    private Caller caller;

    private AddNewCallerRequest(Context context, Caller caller) {
        super(context);
        this.caller = caller;
    }

    public static AddNewCallerRequestBuilder newRequest() {
        return new AddNewCallerRequestBuilder();
    }

    /**
     * Returns a constant JSON object with name, type and phonenumber keys. It does not read the
     * caller field, which serves only the null check in Validate.
     */
    private String requestBody() {
        return "{\n" +
                "\"name\": \"Alex\",\n" +
                "\"type\": \"CALLER\",\n" +
                "\"phonenumber\": \"5550100123\"\n" +
                "}";
    }

    @Override
    protected void Validate() {
        if (caller == null) {
            throw new NullPointerException("caller can not be null.");
        }
    }

    @Override
    public void execute() {
        Validate();
        BaseLineCallBack<Caller> AddNewCallerBaseLineCallBack = new BaseLineCallBack<Caller>() {
            @Override
            public void success(Caller caller, Response response) {
                if (caller != null) {
                    EventBus.getDefault().post(new AddNewCallerEvent(Constants.Result.SUCCESS, caller));
                }
            }
        };
        HttpClientService.ImplementationForStore.get(getQueryOptions())
                .doAddNewCaller(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), requestBody(),
                        AddNewCallerBaseLineCallBack);
    }

    /**
     * The store id comes from Configuration rather than from the request, and the token is read
     * from BaselineApp at call time, so an auth token must already be held. If getAuthToken
     * returns null, the getToken call throws NullPointerException.
     */
    @Override
    protected List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptionsList = new ArrayList<>();
        queryOptionsList.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        queryOptionsList = NamedSpacedParametersAppender.append(queryOptionsList,
                new QueryOptions("token", BaselineApp.getAuthToken().getToken()), "cred");
        return queryOptionsList;
    }

    /**
     * caller(...) sets the only field; building without it yields a request whose execute throws
     * in Validate.
     */
    public static class AddNewCallerRequestBuilder extends BaseRequestBuilder {
        private Caller caller;

        @Override
        public BaseRequest build(Context context) {
            return new AddNewCallerRequest(context, caller);
        }

        public AddNewCallerRequest.AddNewCallerRequestBuilder self() {
            return this;
        }

        public AddNewCallerRequest.AddNewCallerRequestBuilder caller(Caller caller) {
            this.caller = caller;
            return self();
        }
    }
}
