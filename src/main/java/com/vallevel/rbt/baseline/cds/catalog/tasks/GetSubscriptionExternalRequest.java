/*
 * Fetches one subscription from the catalog service by its external ID and posts the result on the
 * default EventBus as a SubscriptionEvent. A caller gets a builder from newRequest(), sets
 * externalID and optionally language, and calls build(context). execute() then passes the options
 * from getQueryOptions() to the catalog HTTP client, together with the server name, version,
 * response type and storefront ID from Configuration. Only the success path is overridden here, so
 * failures go through BaseLineCallBack's inherited handling.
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

public class GetSubscriptionExternalRequest extends BaseRequest {
    /**
     * Passed as a call argument to getSubscriptionExternalRequest rather than added as a query
     * option.
     */
    private final String externalID;
    private final String language;
    private Context context;

    protected GetSubscriptionExternalRequest(Context context, String language, String externalID) {
        super(context);
        this.context = context;
        this.language = language;
        this.externalID = externalID;
    }

    public static GetConfigurationRequestBuilder newRequest() {
        return new GetConfigurationRequestBuilder();
    }

    @Override
    public void execute() {
        HttpClientService.ImplementationForCatalog.get(this.context, getQueryOptions())
                .getSubscriptionExternalRequest(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getResponseType(), Configuration.getStorefrontID(), externalID, new BaseLineCallBack<SubscriptionDTO>() {
                    @Override
                    public void success(SubscriptionDTO subscriptionDTOs, Response response) {
                        // There is no null check, so a null body still reaches subscribers as a
                        // SUCCESS event.
                        EventBus.getDefault().post(new SubscriptionEvent(Constants.Result.SUCCESS,
                                subscriptionDTOs
                        ));
                    }
                });


    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Starts from the shared catalog options from Configuration and appends to them, so that
        // list must be modifiable. The language key is sent only when a language was set on the
        // builder, and empty strings are not filtered out.
        List<QueryOptions> options = Configuration.getCatalogQueryOptionsWithMode();

        if (language != null) {
            options.add(new QueryOptions("language", language));
        }

        return options;
    }

    /**
     * Returned by newRequest(). Each setter returns the same instance so calls chain, e.g.
     * newRequest().externalID("x").language("en").build(context).
     */
    public static class GetConfigurationRequestBuilder extends BaseRequestBuilder {
        private String externalID;
        private String language;

        /**
         * Provides the information about external Id
         *
         * @param externalID
         * @return instance of this builder
         */
        public GetConfigurationRequestBuilder externalID(String externalID) {
            this.externalID = externalID;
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
         * {@inheritDoc}
         */
        @Override
        public BaseRequest build(Context context) {
            validate();
            return new GetSubscriptionExternalRequest(context, language, externalID);
        }

        protected GetConfigurationRequestBuilder self() {
            return this;
        }

        public void validate() {
            if (externalID == null) {

            }
        }
    }
}
