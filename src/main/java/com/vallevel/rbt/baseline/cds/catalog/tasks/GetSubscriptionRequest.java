/*
 * Fetches a single subscription by its numeric ID and posts the result on the default EventBus as
 * a SubscriptionEvent. The builder records subscriptionID, language and status, and build(context)
 * unboxes the ID into the constructor. execute() sends the ID as a decimal string, together with
 * the catalog settings from Configuration and the options from getQueryOptions(). Only the success
 * path is overridden, so failure handling is whatever BaseLineCallBack provides.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SubscriptionEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.client.Response;

/**
 * This class is responsible for storefront subscriptions services
 *
 */
public class GetSubscriptionRequest extends BaseRequest {
    /**
     * A primitive long, so the builder's boxed value is unboxed when the request is constructed.
     */
    private final long subscriptionID;
    private final String language;
    private final SubscriptionDTO.SubscriptionStatus status;
    private Context context;


    protected GetSubscriptionRequest(Context context, long subscriptionID, String language, SubscriptionDTO.SubscriptionStatus status) {
        super(context);
        this.context = context;
        this.subscriptionID = subscriptionID;
        this.language = language;
        this.status = status;
    }

    public static GetConfigurationRequestBuilder newRequest() {
        return new GetConfigurationRequestBuilder();
    }

    @Override
    public void execute() {

        // Long.toString gives the ID's decimal text, e.g. 1024 becomes "1024", which is passed as
        // the subscription argument.
        HttpClientService.ImplementationForCatalog.get(this.context, getQueryOptions())
                .getSubscriptionRequest(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getResponseType(), Configuration.getStorefrontID(), Long.toString(subscriptionID), new BaseLineCallBack<SubscriptionDTO>() {
                    @Override
                    public void success(SubscriptionDTO subscriptionDTOs, Response response) {
                        // Posted without a null check, so a null body reaches subscribers as a
                        // SUCCESS event.
                        EventBus.getDefault().post(new SubscriptionEvent(Constants.Result.SUCCESS,
                                subscriptionDTOs
                        ));
                    }
                });


    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Appends to the shared options from Configuration. Language and status are each added
        // only when non-null, status as its toString() text. Unlike the list request, empty
        // strings are not filtered out here.
        List<QueryOptions> options = Configuration.getCatalogQueryOptionsWithMode();

        if (language != null) {
            options.add(new QueryOptions("language", language));
        }

        if (status != null) {
            options.add(new QueryOptions("status", status.toString()));
        }

        return options;
    }

    public static class GetConfigurationRequestBuilder extends BaseRequestBuilder {
        /**
         * Boxed, so an unset ID stays null. subscriptionID(...) must be called before
         * build(context), because unboxing a null into the constructor throws
         * NullPointerException.
         */
        private Long subscriptionID;
        private String language;
        private SubscriptionDTO.SubscriptionStatus status;

        /**
         * Provides the information about subscription Id
         *
         * @param subscriptionID
         * @return instance of this builder
         */
        public GetConfigurationRequestBuilder subscriptionID(long subscriptionID) {
            this.subscriptionID = subscriptionID;
            return self();
        }

        /**
         * Provides the information about language
         *
         * @param language
         * @return instance of this builder
         */
        public GetConfigurationRequestBuilder language(String language) {
            this.language = language;
            return self();
        }

        /**
         * Provides the information about Subscription Status
         *
         * @param status
         * @return instance of this builder
         */
        public GetConfigurationRequestBuilder status(SubscriptionDTO.SubscriptionStatus status) {
            this.status = status;
            return self();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public BaseRequest build(Context context) {
            validate();
            return new GetSubscriptionRequest(context, subscriptionID, language, status);
        }

        protected GetConfigurationRequestBuilder self() {
            return this;
        }

        public void validate() {
            if (subscriptionID == null) {

            }
        }
    }
}
