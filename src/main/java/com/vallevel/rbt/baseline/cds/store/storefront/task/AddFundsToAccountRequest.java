/*
 * Asks the store service to add funds for a store, subscriber number and PIN, and reports a
 * successful result on the default EventBus. Instances come from the nested builder. execute first
 * runs Validate, which rejects blank values, then sends the call through the store HTTP client
 * with the query options from getQueryOptions and an empty body. A non-null AddFundsToAccount
 * reply is posted as a SUCCESS AddFundsToAccountEvent; a null reply posts nothing.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.AddFundsToAccount;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AddFundsToAccountEvent;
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

public class AddFundsToAccountRequest extends BaseStoreRequest {
    String storeId;
    String msisdn;
    String pin;

    public AddFundsToAccountRequest(Context context, String storeId, String msisdn, String pin) {
        super(context);
        this.storeId = storeId;
        this.msisdn = msisdn;
        this.pin = pin;
    }

    /**
     * This is an instance method rather than a static one, so a request object must already exist
     * to reach it; each call returns a new builder with all fields unset.
     */
    public AddFundsToAccountTaskBuilder newRequest() {
        return new AddFundsToAccountTaskBuilder();
    }

    /**
     * The body is empty; every input travels as a query option instead.
     */
    private String requestBody() {
       return "";
    }

    @Override
    protected void Validate() {
        // The checks run msisdn, storeId, pin in that order, so the first blank one is the one
        // reported. Blank means null or whitespace as judged by DeviceUtils.isNullOrBlank, and the
        // throw happens before any network call.
        if (DeviceUtils.isNullOrBlank(msisdn)) {
            throw new NullPointerException("msisdn can not be null.");
        }

        if (DeviceUtils.isNullOrBlank(storeId)) {
            throw new NullPointerException("storeId can not be null.");
        }

        if (DeviceUtils.isNullOrBlank(pin)) {
            throw new NullPointerException("pin can not be null.");
        }
    }

    @Override
    public void execute() {
        Validate();
        BaseLineCallBack<AddFundsToAccount> addFundsToAccountBaseLineCallBack = new BaseLineCallBack<AddFundsToAccount>() {
            @Override
            public void success(AddFundsToAccount addFundsToAccount, Response response) {
                // Only success is overridden here; a reply whose body is null is dropped without
                // an event.
                if (addFundsToAccount != null) {
                    EventBus.getDefault().post(new AddFundsToAccountEvent(Constants.Result.SUCCESS, addFundsToAccount));
                }
            }
        };

        HttpClientService.ImplementationForStore.get(getQueryOptions())
                .doAddFundsToAccount(Configuration.SERVER_NAME_STORE, Configuration.getVersion(),requestBody(),
                        addFundsToAccountBaseLineCallBack);
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // store_id goes in plainly, while msisdn is appended under the cred namespace and pin
        // under the pay namespace. The appender's returned list is kept, so the reassignment is
        // needed.
        List<QueryOptions> queryOptionsList = new ArrayList<>();
        queryOptionsList.add(new QueryOptions("store_id", storeId));
        queryOptionsList = NamedSpacedParametersAppender.append(queryOptionsList,
                new QueryOptions("msisdn", msisdn), "cred");
        queryOptionsList = NamedSpacedParametersAppender.append(queryOptionsList,
                new QueryOptions("pin", pin), "pay");
        return queryOptionsList;
    }


    /**
     * Setters return the same builder for chaining. Any field left unset stays null and makes
     * Validate throw when the built request is executed.
     */
    public static class AddFundsToAccountTaskBuilder extends BaseRequestBuilder {
        String storeId;
        String msisdn;
        String pin;

        @Override
        public BaseRequest build(Context context) {
            return new AddFundsToAccountRequest(context, storeId, msisdn, pin);
        }

        private AddFundsToAccountTaskBuilder self() {
            return this;
        }

        public AddFundsToAccountTaskBuilder storeId(String storeId) {
            this.storeId = storeId;
            return self();
        }

        public AddFundsToAccountTaskBuilder msisdn(String msisdn) {
            this.msisdn = msisdn;
            return self();
        }

        public AddFundsToAccountTaskBuilder pin(String pin) {
            this.pin = pin;
            return self();
        }
    }
}
