/*
 * Renews an item through the store server and posts the renewed result on the EventBus.
 * getQueryOptions sends the storefront id, item id, type, quoted price and currency as query
 * options, then adds the payment details under the pay prefix and the user credentials under the
 * cred prefix. execute runs Validate, gets the store client for those options and calls
 * doRenewItem. A non-null Renew in the reply is posted as a SUCCESS RenewEvent. The nested builder
 * holds the same fields until build passes them to the constructor.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Renew;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.RenewEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.NamedSpacedParametersAppender;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

public class RenewItemRequest extends BaseStoreRequest {
    Double quotedPrice;
    String itemType;
    String itemID;
    /**
     * Entries of this map are added by getQueryOptions under the cred namespace.
     */
    Map<String, String> userCredentials;
    /**
     * Entries of this map are added by getQueryOptions under the pay namespace.
     */
    Map<String, String> paymentDetails;
    String quotedCurrency;


    /**
     * Stores the values without checking them, so null arguments reach the query options as they
     * are.
     */
    public RenewItemRequest(Context context, final String itemID, final String itemType, final Double quotedPrice, final String quotedCurrency, final Map<String, String> userCredentials, final Map<String, String> paymentDetails) {
        super(context);
        this.itemID=itemID;
        this.itemType=itemType;
        this.quotedPrice=quotedPrice;
        this.quotedCurrency=quotedCurrency;
        this.userCredentials=userCredentials;
        this.paymentDetails= paymentDetails;
    }

    private String requestBody() {
        return "";
    }

    @Override
    protected void Validate() {

    }

    @Override
    public void execute() {
        // Validate is empty, so a missing id, type or price is not caught before the call.
        this.Validate();
        // Query options are computed once, when the client is obtained; server name and API
        // version come from Configuration.
        HttpClientService.ImplementationForStore.get(getQueryOptions())
                .doRenewItem(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), requestBody(), new BaseLineCallBack<Renew>() {

                    @Override
                    public void success(final Renew bundle, final Response response) {
                        // A null Renew posts no event, so subscribers get no notice in that case.
                        if (bundle != null) {
                            EventBus.getDefault().post(new RenewEvent(Constants.Result.SUCCESS, bundle));
                        }
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        final List<QueryOptions> queryOptions = new ArrayList<>();
        queryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        queryOptions.add(new QueryOptions("item_id", itemID));
        queryOptions.add(new QueryOptions("item_type", itemType));
        // The price is passed as a Double, and QueryOptions decides how it is rendered.
        queryOptions.add(new QueryOptions("price", quotedPrice));
        queryOptions.add(new QueryOptions("currency", quotedCurrency));
        // append is applied to the base list with the payment details first, and its result is
        // then extended with the credentials under cred.
        List<QueryOptions> data = NamedSpacedParametersAppender.append(queryOptions, paymentDetails, "pay");
        data = NamedSpacedParametersAppender.append(data, userCredentials, "cred");
        return data;
    }

    public RenewItemTaskBuilder newRequest() {
        return new RenewItemTaskBuilder();
    }

    /**
     * Mutable holder for the renewal fields; any field never set stays null in the built request.
     */
    public static class RenewItemTaskBuilder extends BaseRequest.BaseRequestBuilder {
        String quotedCurrency;
        Double quotedPrice;
        String itemType;
        String itemID;
        Map<String, String> userCredentials;
        Map<String, String> paymentDetails;

        public RenewItemTaskBuilder self() {
            return this;
        }

        /**
         * Declared to return BaseRequest, so callers need a cast to reach members that only
         * RenewItemRequest has.
         */
        @Override
        public BaseRequest build(Context context) {
            return new RenewItemRequest(context,itemID,itemType,quotedPrice,quotedCurrency,userCredentials,paymentDetails);
        }

        public RenewItemTaskBuilder itemID(final Double quotedPrice) {
            this.quotedPrice = quotedPrice;
            return self();
        }

        public RenewItemTaskBuilder itemID(final String itemID) {
            this.itemID = itemID;
            return self();
        }


        public RenewItemTaskBuilder itemType(final String itemType) {
            this.itemType = itemType;
            return self();
        }

        /**
         * The map is kept by reference and its entries are read when getQueryOptions runs, so
         * changes made to it before execute are sent.
         */
        public RenewItemTaskBuilder paymentDetails(final Map<String, String> paymentDetails) {
            this.paymentDetails = paymentDetails;
            return self();
        }

        public RenewItemTaskBuilder quotedCurrency(final String quotedCurrency) {
            this.quotedCurrency = quotedCurrency;
            return self();
        }

        public RenewItemTaskBuilder userCredentials(final Map<String, String> userCredentials) {
            this.userCredentials = userCredentials;
            return self();
        }
    }
}
