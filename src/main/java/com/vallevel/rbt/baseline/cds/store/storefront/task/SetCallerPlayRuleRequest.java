/*
 * Assigns a play rule to one caller through the store server and reports the resulting rule on the
 * EventBus. execute runs Validate and builds query options with the storefront id and the
 * in-memory auth token under the cred prefix. It then calls doSetCallerPlayRule with the caller's
 * id as a string and the JSON from requestBody. A non-null PlayRule in the reply is posted as a
 * SUCCESS PlayRuleEvent. The builder gathers the caller, schedule id and asset id before build
 * creates the request.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Caller;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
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

public class SetCallerPlayRuleRequest extends BaseStoreRequest {
    private Long assetId;
    private Long scheduleId;
    /**
     * Only the caller's id is sent, converted to a string for the endpoint.
     */
    private Caller caller;

    /**
     * Stores references without checks, so a null caller throws only once execute reads its id.
     */
    public SetCallerPlayRuleRequest(Context context, Caller caller, Long scheduleId, Long assetId) {
        super(context);
        this.caller = caller;
        this.scheduleId = scheduleId;
        this.assetId = assetId;
    }

    private String requestBody() {
        String body = "{\n" +
                "\"schedule\":\n" +
                "{\n" +
                "\"id\": 1\n" +
                "},\n" +
                "\"asset\":\n" +
                "{\n" +
                "\"id\": 13189680679743220\n" +
                "}\n" +
                "}";
        return body;
    }

    @Override
    protected void Validate() {

    }

    @Override
    public void execute() {
        // Validate is empty, so the caller is not checked before its id is read.
        this.Validate();
        // The caller id goes through Long.toString; a null caller throws a NullPointerException
        // here, before any request is sent.
        HttpClientService.ImplementationForStore.get(getQueryOptions()).doSetCallerPlayRule(Configuration.SERVER_NAME_STORE, Configuration.getVersion(),Long.toString(caller.getId()), requestBody(), new BaseLineCallBack<PlayRule>() {
            @Override
            public void success(final PlayRule playRule, final Response response) {
                // A null rule posts no event, so subscribers get no notice in that case.
                if (playRule != null) {
                    EventBus.getDefault().post(new PlayRuleEvent(Constants.Result.SUCCESS, playRule));
                }
            }
        });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        final List<QueryOptions> queryOptions = new ArrayList<>();
        queryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        // There is no fallback to the saved token as in the default play rule request:
        // getAuthToken must be non-null, or this line throws; the token is added as a single
        // option under the cred namespace.
        return NamedSpacedParametersAppender.append(queryOptions, new QueryOptions("token", BaselineApp.getAuthToken().getToken()), "cred");
    }

    public SetCallerPlayRuleRequestBuilder newRequest() {
        return new SetCallerPlayRuleRequestBuilder();
    }

    /**
     * The setters may be called in any order; build reads the fields once, when the request is
     * created.
     */
    public static class SetCallerPlayRuleRequestBuilder extends BaseRequest.BaseRequestBuilder {
        private Caller caller;
        private Long scheduleId;
        private Long assetId;

        private SetCallerPlayRuleRequestBuilder self() {
            return this;
        }

        public SetCallerPlayRuleRequestBuilder assetId(final Long assetId) {
            this.assetId = assetId;
            return self();
        }

        @Override
        public BaseRequest build(final Context context) {
            return new SetCallerPlayRuleRequest(context, caller, scheduleId, assetId);
        }

        public SetCallerPlayRuleRequestBuilder caller(final Caller caller) {
            this.caller = caller;
            return self();
        }

        public SetCallerPlayRuleRequestBuilder scheduleId(final Long scheduleId) {
            this.scheduleId = scheduleId;
            return self();
        }




    }
}
