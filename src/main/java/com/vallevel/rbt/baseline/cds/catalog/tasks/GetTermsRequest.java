/*
 * Fetches the terms and conditions from the catalog service and posts the outcome on the default
 * EventBus as a TermEvent. The builder offers asLink and language, and build(context) hands them
 * to the private constructor. execute() sends the mode, lang and link options from
 * getQueryOptions() together with the catalog settings from Configuration. A failure posts a
 * FAILURE event with a null payload.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.TermsAndConditionsDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TermEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This class is responsible for term and condition services
 *
 */
public class GetTermsRequest extends BaseRequest {
    private Context context;
    private final String language;
    /**
     * Never null when created through the builder: the builder's field starts at false and asLink
     * takes a primitive, so the link option is always sent.
     */
    private Boolean asLink;


    private GetTermsRequest(Context context, Boolean asLink, String language) {
        super(context);
        this.context = context;
        this.asLink = asLink;
        // The language always comes from the stored user settings, not from the builder.
        this.language = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    public static GetTermsRequestBuilder newRequest() {
        return new GetTermsRequestBuilder();
    }

    @Override
    public void execute() {
        HttpClientService.ImplementationForCatalog.get(context,getQueryOptions()).getTermsAndConditions(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getResponseType(), Configuration.getStorefrontID(), new BaseLineCallBack<TermsAndConditionsDTO>() {
            @Override
            public void success(TermsAndConditionsDTO termsAndConditionsDTO, Response response) {
                EventBus.getDefault().post(new TermEvent(Constants.Result.SUCCESS,
                        termsAndConditionsDTO
                ));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // The error detail is dropped: subscribers get FAILURE with a null payload and
                // must not read it as terms.
                EventBus.getDefault().post(new TermEvent(Constants.Result.FAILURE, null));
            }
        });

    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();
        // Mode always comes first and is fixed to ringback tone. Example: a stored language "fr"
        // with asLink false gives mode=RINGBACK_TONE, lang=fr, link=false.
        queryOptions.add(new QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString()));
        if (language != null && !language.isEmpty()) {
            // The key here is "lang", whereas the other catalog requests in this package send
            // "language".
            queryOptions.add(new QueryOptions("lang", language));
        }
        if (asLink != null) {
            queryOptions.add(new QueryOptions("link", asLink));
        }

        return queryOptions;
    }

    public static class GetTermsRequestBuilder extends BaseRequestBuilder {
        private String language;
        /**
         * Defaults to false, so the request carries an explicit link flag even when asLink(...) is
         * never called.
         */
        private Boolean asLink = false;

        /**
         * Provides link
         *
         * @param asLink
         * @return instance of this builder
         */
        public GetTermsRequestBuilder asLink(boolean asLink) {
            this.asLink = asLink;
            return self();
        }

        /**
         * Provides the information about language
         *
         * @param language
         * @return instance of this builder
         */
        public GetTermsRequestBuilder language(String language) {
            this.language = language;
            return self();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public BaseRequest build(Context context) {
            return new GetTermsRequest(context, asLink, language);
        }

        protected GetTermsRequestBuilder self() {
            return this;
        }
    }
}
