/*
 * Fetches the storefront's subscription list from the catalog service. The result goes to an
 * optional BaseLineAPICallBack or, when none was given, to the default EventBus as a
 * SubscriptionListEvent. The builder collects language, showAll, status, includeActive, userId and
 * the callback, and build(context) passes them straight to the private constructor without
 * validation. execute() hands the options from getQueryOptions() to the catalog HTTP client.
 * Success, HTTP failure and an empty body all pick the destination the same way, so a caller that
 * supplies a callback gets no events for this request. Unlike the other catalog requests here, the
 * option list is built from scratch rather than taken from Configuration.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionListDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SubscriptionListEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This class is responsible for storefront subscriptions services
 *
 */
public class GetSubscriptionListRequest extends BaseRequest {
    private final SubscriptionDTO.SubscriptionStatus status;
    private final String language;
    private final Boolean showAll;
    private final String userId;
    /**
     * When non-null, this callback takes precedence over the EventBus for every outcome: success,
     * HTTP failure and null body.
     */
    private final BaseLineAPICallBack<SubscriptionListDTO> mListener;
    private Context context;
    /**
     * Boxed so that null means "not set" and the includeActive option is left out of the query;
     * showAll works the same way.
     */
    private Boolean includeActive;

    private GetSubscriptionListRequest(Context context, String language, Boolean showAll, SubscriptionDTO.SubscriptionStatus status, Boolean includeActive, String userId, BaseLineAPICallBack<SubscriptionListDTO> mListener) {
        super(context);
        this.context = context;
        this.includeActive = includeActive;
        this.language = language;
        this.showAll = showAll;
        this.status = status;
        this.userId = userId;
        this.mListener = mListener;
    }

    public static GetSubscriptionListRequestBuilder newRequest() {
        return new GetSubscriptionListRequestBuilder();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute() {

        // language, status, showAll, includeActive (each when set), userId and mode reach the query.
        HttpClientService.ImplementationForCatalog.get(context,getQueryOptions()).getSubscriptions(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getResponseType(), Configuration.getStorefrontID(), new BaseLineCallBack<SubscriptionListDTO>() {
            @Override
            public void failure(RetrofitError retrofitError) {
                // Converts the Retrofit error into the app's ErrorResponse before routing, so both
                // destinations receive the same type as in the null-body case.
                ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(retrofitError);
                if (mListener != null) {
                    mListener.failed(errorResponse);
                } else {
                    EventBus.getDefault().post(new SubscriptionListEvent(Constants.Result.FAILURE, errorResponse));
                }
            }

            @Override
            public void success(SubscriptionListDTO subscriptionListDTOs, Response response) {
                // A response with a null body is treated as a failure rather than posted as a
                // success.
                if (subscriptionListDTOs != null) {
                    if (mListener != null) {
                        mListener.success(subscriptionListDTOs);
                    } else {
                        EventBus.getDefault().post(new SubscriptionListEvent(Constants.Result.SUCCESS,
                                subscriptionListDTOs
                        ));
                    }
                } else {
                    // A null body goes to the listener when set, otherwise it is posted on the EventBus.
                    ErrorResponse errorResponse = new ErrorResponse();
                    // GENERAL_ERROR is used because there is no server error to convert in this
                    // branch.
                    errorResponse.setCode(ErrorCode.GENERAL_ERROR);
                    if (mListener != null) {
                        mListener.failed(errorResponse);
                    } else {
                        EventBus.getDefault().post(new SubscriptionListEvent(Constants.Result.FAILURE,
                                errorResponse
                        ));
                    }
                }

            }
        });


    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // A new list is built on every call, in the order language, status, showAll,
        // includeActive, userId, mode. Example: language "en", showAll true and userId "42", with
        // nothing else set, give language=en, showAll=true, userId=42, mode=RINGBACK_TONE.
        List<QueryOptions> options = new ArrayList<QueryOptions>();

        // Blank strings are skipped too: a language of "  " trims to length 0 and adds no option.
        if (language != null && language.trim().length() > 0) {
            options.add(new QueryOptions("language", language));
        }

        // Status is sent as its toString() text and skipped if that text is blank.
        if (status != null && status.toString().trim().length() > 0) {
            options.add(new QueryOptions("status", status.toString()));
        }

        if (showAll != null) {
            options.add(new QueryOptions("showAll", showAll));
        }

        if (includeActive != null) {
            options.add(new QueryOptions("includeActive", includeActive));
        }

        // Added without a check, so when the builder never set userId, a QueryOptions with a null
        // value is still added.
        options.add(new QueryOptions("userId", userId));


        // The mode is always ringback tone, whatever the builder holds.
        options.add(new QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString()));

        return options;
    }

    /**
     * Setters return this directly, and none of them has to be called before build(context).
     */
    public static class GetSubscriptionListRequestBuilder extends BaseRequestBuilder {

        private String language;
        private Boolean showAll;
        private SubscriptionDTO.SubscriptionStatus status;
        private Boolean includeActive;
        private String userId;
        private BaseLineAPICallBack<SubscriptionListDTO> callBack;


        /**
         * Optional; leaving it null routes every outcome to the EventBus.
         */
        public GetSubscriptionListRequestBuilder callBack(BaseLineAPICallBack<SubscriptionListDTO> callBack) {
            this.callBack = callBack;
            return this;
        }

        public GetSubscriptionListRequestBuilder includeActive(Boolean includeActive) {
            this.includeActive = includeActive;
            return this;
        }

        /**
         * Provides the information about language
         *
         * @param language
         * @return instance of this builder
         */
        public GetSubscriptionListRequestBuilder language(String language) {
            this.language = language;
            return this;
        }

        /**
         * Provides the information about Return All Subscription
         *
         * @param showAll
         * @return instance of this builder
         */
        public GetSubscriptionListRequestBuilder showAll(Boolean showAll) {
            this.showAll = showAll;
            return this;
        }

        /**
         * Provides the information about Subscription Status
         *
         * @param status
         * @return instance of this builder
         */
        public GetSubscriptionListRequestBuilder status(SubscriptionDTO.SubscriptionStatus status) {
            this.status = status;
            return this;
        }

        /**
         * Provides information about user
         *
         * @param userId
         * @return instance of this builder
         */
        public GetSubscriptionListRequestBuilder userId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * {@inheritDoc}
         */

        @Override
        public BaseRequest build(Context context) {
            return new GetSubscriptionListRequest(context, language, showAll, status, includeActive, userId, callBack);
        }
    }
}
