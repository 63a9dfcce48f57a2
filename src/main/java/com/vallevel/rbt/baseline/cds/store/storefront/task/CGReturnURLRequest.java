/*
 * Requests a consent-gateway return URL with a GET and reports the result as an RUrlResponseEvent,
 * both on the EventBus and, when one is set, to a ComboCallbacks. A subscription selection request
 * and a play-rule type travel with the request, so success events can carry them on to whoever
 * continues the purchase. execute resets the shared retry counter and calls RequestAPI. Failures
 * go through handleError, which allows at most three attempts in total before reporting failure.
 * The nested builder picks the constructor according to whether a callback was supplied.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.GsonFactoryStore;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.RUrlResponseDto;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events.RUrlResponseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.wiring.ComboCallbacks;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.StoreInterceptor;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionSelectionRequest;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.squareup.okhttp.OkHttpClient;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.GET;

public class CGReturnURLRequest extends BaseStoreRequest {

    private static final DebugLogger sLogger = DebugLogger
	    .forClass(CGReturnURLRequest.class);
    /**
     * Static and shared by all instances. execute resets it and RequestAPI increments it before
     * sending. After a first failure handleError sees 1 and retries; after the third attempt it
     * sees 3 and reports failure, so one execute sends at most three requests.
     */
    private static int retryCount = 0;

    /**
     * Not read by this class beyond copying it unchanged into success events.
     */
    private SubscriptionSelectionRequest comboApiRequestBodySubscriptionPurchaseSelectDto;
    /**
     * Only PROFILE_RBT_AUTO changes behaviour: just that type is placed into the success event.
     */
    private Constants.Play_Rule_Type type;
    /**
     * Optional. When it is null, only EventBus subscribers learn the result.
     */
    private ComboCallbacks comboAPICall;
    private String returnUrl;

    /**
     * Leaves the body, type and callback null. A success then posts an event without a type, and
     * no callback is invoked.
     */
    public CGReturnURLRequest(Context c, String returnUrl) {
        super(c);
        this.returnUrl = returnUrl;
    }

    public CGReturnURLRequest(Context c, String returnUrl, SubscriptionSelectionRequest comboApiRequestBodySubscriptionPurchaseSelectDto, Constants.Play_Rule_Type type) {
        super(c);
        this.returnUrl = returnUrl;
        this.comboApiRequestBodySubscriptionPurchaseSelectDto = comboApiRequestBodySubscriptionPurchaseSelectDto;
        this.type = type;
    }

    public CGReturnURLRequest(Context c, String returnUrl, SubscriptionSelectionRequest comboApiRequestBodySubscriptionPurchaseSelectDto, Constants.Play_Rule_Type type, ComboCallbacks call) {
        super(c);
        this.returnUrl = returnUrl;
        this.comboApiRequestBodySubscriptionPurchaseSelectDto = comboApiRequestBodySubscriptionPurchaseSelectDto;
        this.type = type;
        this.comboAPICall = call;
    }


    private static Map<String, String> getHeadersForJSON() {
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", Configuration.getUserAgent());
        headers.put("Accept", "application/json");
        headers.put("X-Storefront",
                Integer.toString(Configuration.getStorefrontID()));
        return headers;
    }

    /**
     * Failure events go both to the EventBus and, when set, to comboAPICall.rurlSuccess with a
     * FAILURE result, so that callback method receives failures as well. A null error skips the
     * retries and fails at once.
     */
    private void handleError(ErrorResponse er) {
        if (er != null) {
            if (retryCount < 3)
                RequestAPI();
            else {
                EventBus.getDefault().post(
                        new RUrlResponseEvent(Constants.Result.FAILURE, er));
                if (comboAPICall != null) {
                    comboAPICall.rurlSuccess(new RUrlResponseEvent(
                            Constants.Result.FAILURE, er));
                }

            }
        } else {
            EventBus.getDefault().post(
                    new RUrlResponseEvent(Constants.Result.FAILURE, er));
            if (comboAPICall != null) {
                comboAPICall.rurlSuccess(new RUrlResponseEvent(Constants.Result.FAILURE, er));
            }

        }

    }

    @Override
    protected void Validate() {

    }

    @Override
    public void execute() {
        // Resetting here starts each execution with a fresh allowance of three attempts.
        retryCount = 0;
        Validate();
        RequestAPI();
    }

    void RequestAPI() {
        retryCount++;
        // The whole return URL serves as the endpoint and the interface asks for "/", so the
        // request is sent to the return URL itself rather than to a path under a shared host.
        getHostAdapter(returnUrl)
                .create(General.class)
                .getReturnUrl(new BaseLineCallBack<RUrlResponseDto>() {

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // The Retrofit error is converted to an ErrorResponse, and the retry
                        // decision is left to handleError.
                        handleError(ErrorHandler
                                .getErrorResponseFromRetrofitError(retrofitError));
                    }

                    @Override
                    public void success(RUrlResponseDto rUrlResponseDto,
                                        Response response) {
                        // A PROFILE_RBT_AUTO success builds its event with the type included. Any
                        // other type, null included, uses the constructor without a type. In both
                        // branches the EventBus is posted first and the optional callback is
                        // called second.
                        if (type == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
                            EventBus.getDefault().post(
                                    new RUrlResponseEvent(
                                            Constants.Result.SUCCESS,
                                            rUrlResponseDto,
                                            comboApiRequestBodySubscriptionPurchaseSelectDto,
                                            type));
                            if (comboAPICall != null) {
                                comboAPICall.rurlSuccess(new RUrlResponseEvent(
                                        Constants.Result.SUCCESS,
                                        rUrlResponseDto,
                                        comboApiRequestBodySubscriptionPurchaseSelectDto,
                                        type));
                            }
                        } else {

                            EventBus.getDefault().post(
                                    new RUrlResponseEvent(
                                            Constants.Result.SUCCESS,
                                            rUrlResponseDto,
                                            comboApiRequestBodySubscriptionPurchaseSelectDto));

                            if (comboAPICall != null) {
                                comboAPICall.rurlSuccess(new RUrlResponseEvent(
                                        Constants.Result.SUCCESS,
                                        rUrlResponseDto,
                                        comboApiRequestBodySubscriptionPurchaseSelectDto));
                            }

                        }

                    }
                });
    }

    /**
     * Builds a new client on each attempt, with 100-second timeouts and the store headers, Gson
     * converter and log level.
     */
    public RestAdapter getHostAdapter(String hostName) {
        OkHttpClient httpClient = new OkHttpClient();
        httpClient.setReadTimeout(100, TimeUnit.SECONDS);
        httpClient.setConnectTimeout(100, TimeUnit.SECONDS);
        return new RestAdapter.Builder()
                .setClient(new OkClient(httpClient))
                .setRequestInterceptor(
                        new StoreInterceptor(getHeadersForJSON(), null))
                .setLogLevel(Configuration.getRestLogLevel())
                .setConverter(
                        new GsonConverter(GsonFactoryStore.getGson()))
                .setEndpoint(hostName).build();
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // No query options are added, because the return URL is used exactly as given.
        return null;
    }

    public interface General {
        /**
         * Uses the asynchronous Retrofit form, so the call returns at once and the result arrives
         * through the callback.
         */
        @GET("/")
        void getReturnUrl(Callback<RUrlResponseDto> responseDto);
    }

    public static CGReturnURLRequest.CGReturnURLRequestBuilder newRequest() {
        return new CGReturnURLRequest.CGReturnURLRequestBuilder();
    }

    public static class CGReturnURLRequestBuilder extends
            BaseRequest.BaseRequestBuilder {

        private String returnUrl;
        private SubscriptionSelectionRequest requestBody;
        private ComboCallbacks comboAPICall;
        private Constants.Play_Rule_Type type;

        private CGReturnURLRequestBuilder self() {
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            // The five-argument constructor is used only when a callback was set. Otherwise the
            // callback stays null. Unset body or type values are passed as null.
            return comboAPICall != null ? new CGReturnURLRequest(context,
                    returnUrl, requestBody, type, comboAPICall) :
                    new CGReturnURLRequest(context,
                    returnUrl, requestBody, type);
        }

        public CGReturnURLRequestBuilder callBack(ComboCallbacks callBack) {
            this.comboAPICall = callBack;
            return self();
        }

        public CGReturnURLRequestBuilder purchaseComboBody(
                SubscriptionSelectionRequest requestBody) {
            this.requestBody = requestBody;
            return self();
        }

        public CGReturnURLRequestBuilder returnUrl(String returnUrl) {
            this.returnUrl = returnUrl;
            return self();
        }

        public CGReturnURLRequestBuilder setType(Constants.Play_Rule_Type type) {
            this.type = type;
            return self();
        }
    }
}
