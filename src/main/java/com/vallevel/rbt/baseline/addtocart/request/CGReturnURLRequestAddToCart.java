/*
 * Calls a return URL with a GET on its root path and passes the outcome to the
 * ViewCataloguePresenter through rUrlResponse, together with the checkout request and response it
 * was constructed with. A body whose status code is 0 counts as success; any other code counts as
 * failure. A retrofit failure with a non-null error response is retried up to three attempts in
 * total, counted by a static counter that execute resets. A new RestAdapter with 100-second
 * timeouts and storefront headers is built for every attempt. The builder creates
 * CGReturnURLRequest objects rather than this class.
 */
package com.vallevel.rbt.baseline.addtocart.request;

import android.content.Context;

import com.vallevel.rbt.baseline.addtocart.dto.CartCheckoutRequestDTO;
import com.vallevel.rbt.baseline.addtocart.dto.CheckoutCartResponseDto;
import com.vallevel.rbt.baseline.addtocart.presenter.ViewCataloguePresenter;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.GsonFactoryStore;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.RUrlResponseDto;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CGReturnURLRequest;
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

public class CGReturnURLRequestAddToCart extends BaseStoreRequest {
    private String retuneUrl;
    private ViewCataloguePresenter viewCataloguePresenter;
    private Constants.Play_Rule_Type type;
    private CartCheckoutRequestDTO cartCheckoutRequestDTO;
    private CheckoutCartResponseDto checkoutCartResponseDto;
    /**
     * Static, so it is shared by every instance; execute sets it back to 0.
     */
    private static int retryCount = 0;

    public CGReturnURLRequestAddToCart(ViewCataloguePresenter presenter, String url, CartCheckoutRequestDTO cartCheckoutRequestDTO, CheckoutCartResponseDto checkoutCartResponseDto) {
        this.retuneUrl = url;
        this.cartCheckoutRequestDTO = cartCheckoutRequestDTO;
        this.viewCataloguePresenter = presenter;
        this.checkoutCartResponseDto = checkoutCartResponseDto;
        this.type = this.type;
    }

    public static CGReturnURLRequestBuilder newRequest() {
        return new CGReturnURLRequestBuilder();
    }

    private static final DebugLogger sLogger = DebugLogger.forClass(CGReturnURLRequest.class);

    /**
     * Headers added to every call: the configured user agent, a JSON Accept header and the
     * storefront id.
     */
    private static Map<String, String> getHeadersForXML() {
        Map<String, String> headerValues = new HashMap<>();
        headerValues.put("User-Agent", Configuration.getUserAgent());
        headerValues.put("Accept", "application/json");
        headerValues.put("X-Storefront", Integer.toString(Configuration.getStorefrontID()));
        return headerValues;
    }


    @Override
    protected void Validate() {
    }


    public interface General {
        @GET("/")
        void getReturnUrl(Callback<RUrlResponseDto> callback);
    }

    /**
     * Unlike the store requests, any non-null error is retried, whatever its code. Example: after
     * execute the attempts count 1, 2 and 3, and the third failure is reported with the server's
     * user message. A null error response is reported at once with no message.
     */
    private void handleError(ErrorResponse errorResponse) {
        if (errorResponse != null) {

            if(retryCount < 3) {
                RequestAPI();
            }
            else {
                // The presenter receives FAILURE along with the same checkout objects, so it can
                // tie the result to the cart checkout that started it.
                viewCataloguePresenter.rUrlResponse(Constants.Result.FAILURE,checkoutCartResponseDto,cartCheckoutRequestDTO,errorResponse.getUserMessage());
            }

        } else {

            viewCataloguePresenter.rUrlResponse(Constants.Result.FAILURE,checkoutCartResponseDto,cartCheckoutRequestDTO,null);
        }


    }


    @Override
    public void execute() {
        //Reset RetryCount here
        this.retryCount = 0;
        Validate();
        RequestAPI();
    }

    /**
     * Each attempt raises the counter before sending and builds its adapter from retuneUrl, using
     * the General interface declared in CGReturnURLRequest.
     */
    void RequestAPI() {
        ++ retryCount;
        CGReturnURLRequest.General generalAPI = getHostAdapter(retuneUrl).create(CGReturnURLRequest.General.class);

        BaseLineCallBack baseLineCallBackCB = new BaseLineCallBack<RUrlResponseDto>() {

            @Override
            public void failure(RetrofitError error) {

                ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                handleError(errorResponse);

            }

            @Override
            public void success(RUrlResponseDto rUrlResponseDto, Response response) {

                // Both success and failure on this path send a null message; only the retry path
                // passes a user message.
                int statusCode = rUrlResponseDto.getStatusCode();

                if (statusCode==0) {
                    viewCataloguePresenter.rUrlResponse(Constants.Result.SUCCESS,checkoutCartResponseDto,cartCheckoutRequestDTO,null);
                } else{

                    viewCataloguePresenter.rUrlResponse(Constants.Result.FAILURE,checkoutCartResponseDto,cartCheckoutRequestDTO,null);

                }
            }
        };
        generalAPI.getReturnUrl(baseLineCallBackCB);
    }


    /**
     * The endpoint is the full return URL, so the GET on "/" hits that URL itself. Read and
     * connect timeouts are both 100 seconds.
     */
    public RestAdapter getHostAdapter(String endpoint) {
        OkHttpClient httpClient = new OkHttpClient();
        httpClient.setReadTimeout(100, TimeUnit.SECONDS);
        httpClient.setConnectTimeout(100, TimeUnit.SECONDS);

        RestAdapter restAdapter = new RestAdapter.Builder().
                setClient(new OkClient(httpClient)).
                setRequestInterceptor(new StoreInterceptor(getHeadersForXML(),  null)).
                setLogLevel(Configuration.getRestLogLevel()).
                setConverter(new GsonConverter(GsonFactoryStore.getGson())).
                setEndpoint(endpoint).build();
        return restAdapter;

    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Returns null; RequestAPI never builds query options.
        return null;
    }


    /**
     * Collects the URL, a SubscriptionSelectionRequest body, a play rule type and optional combo
     * callbacks for a CGReturnURLRequest.
     */
    public static class CGReturnURLRequestBuilder extends BaseRequest.BaseRequestBuilder {

        private String returnUrl;
        private SubscriptionSelectionRequest requestBody;
        private Constants.Play_Rule_Type type;
        private ComboCallbacks comboAPICall;
        private CartCheckoutRequestDTO cartCheckoutRequestDTO;


        private CGReturnURLRequestBuilder self() {
            return this;
        }

        public CGReturnURLRequestBuilder returnUrl(String returnUrl) {
            this.returnUrl = returnUrl;
            return self();
        }

        public CGReturnURLRequestBuilder purchaseComboBody(SubscriptionSelectionRequest requestBodyObject) {
            this.requestBody = requestBodyObject;
            return self();
        }

        public CGReturnURLRequestBuilder purchaseComboBodyAddToCart(CartCheckoutRequestDTO dto) {
            this.cartCheckoutRequestDTO = this.cartCheckoutRequestDTO;
            return self();
        }


        public CGReturnURLRequestBuilder setType(Constants.Play_Rule_Type playRule) {
            this.type = playRule;
            return self();
        }

        public CGReturnURLRequestBuilder callBack(ComboCallbacks callback) {
            this.comboAPICall = callback;
            return self();
        }


        @Override
        public BaseRequest build(Context context) {
            BaseRequest request;
            // With combo callbacks set, the callback-taking constructor is used; otherwise the
            // request is built without one.
            if (comboAPICall != null) {
                request = new CGReturnURLRequest(context, returnUrl, requestBody, type, comboAPICall);

            } else {
                request = new CGReturnURLRequest(context, returnUrl, requestBody, type);
            }
            return request;
        }


    }

}
