/*
 * Asks the store server to prepare a top-up for a phone number with a PIN, and posts the returned
 * Money as a MoneyEvent on the default EventBus. execute first validates that the store id, msisdn
 * and pin are all non-blank. It then sends store_id, plus msisdn and pin appended under the "cred"
 * and "pay" namespaces by NamedSpacedParametersAppender. The builder collects the three strings,
 * and build passes them to the constructor.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.Money;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.MoneyEvent;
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

public class PrepareTopupRequest extends BaseStoreRequest {

    String storeId;
    String msisdn;
    String pin;

    public PrepareTopupRequest(Context context,
                               String storeId,
                               String msisdn,
                               String pin) {
        super(context);
        this.storeId = storeId;
        this.msisdn = msisdn;
        this.pin = pin;
    }

    /**
     * Checks msisdn, then storeId, then pin; the first blank value throws a NullPointerException
     * naming that field, so nothing is sent.
     */
    @Override
    protected void Validate() {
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
        // Runs before getQueryOptions, so a blank field throws in the caller before any query is
        // built.
        Validate();
        HttpClientService.ImplementationForStore.get(getQueryOptions()).doPrepareTopup(
                Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(),
                requestBody(), new BaseLineCallBack<Money>() {
                    @Override
                    public void success(Money money, Response r) {
                        // Only a non-null Money posts an event; failure handling is left to
                        // BaseLineCallBack, because only success is overridden here.
                        if (money != null) {
                            EventBus.getDefault().post(new MoneyEvent(Constants.Result.SUCCESS, money));
                        }
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {

        List<QueryOptions> lstQueryOptions = new ArrayList<QueryOptions>();
        lstQueryOptions.add(new QueryOptions("store_id", storeId));
        // append receives the current list and returns a list that replaces lstQueryOptions; the
        // third argument is the namespace applied to the new option.
        lstQueryOptions = NamedSpacedParametersAppender.append(lstQueryOptions, new QueryOptions("msisdn", msisdn), "cred");
        lstQueryOptions = NamedSpacedParametersAppender.append(lstQueryOptions, new QueryOptions("pin", pin), "pay");
        return lstQueryOptions;
    }

    /**
     * An instance method, so an existing PrepareTopupRequest is needed to obtain a builder.
     */
    public PrepareTopupTaskBuilder newRequest() {
        return new PrepareTopupTaskBuilder();
    }

    private String requestBody() {
        return "";
    }

    /**
     * The builder performs no checks; unset fields stay null and are rejected by Validate when
     * execute runs.
     */
    public static class PrepareTopupTaskBuilder extends BaseRequestBuilder {

        String storeId;
        String msisdn;
        String pin;


        private PrepareTopupTaskBuilder self() {
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            return new PrepareTopupRequest(context,
                    storeId,
                    msisdn,
                    pin);
        }

        public PrepareTopupTaskBuilder msisdn(String msisdn) {

            this.msisdn = msisdn;
            return self();
        }

        public PrepareTopupTaskBuilder pin(String pin) {
            this.pin = pin;
            return self();
        }

        public PrepareTopupTaskBuilder storeId(String storeId) {
            this.storeId = storeId;
            return self();
        }
    }
}
