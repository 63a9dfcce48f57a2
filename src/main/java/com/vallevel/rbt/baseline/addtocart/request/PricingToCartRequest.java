/*
 * Asks the catalog service for one user's pricing details and hands the PriceDTO to the callback.
 * The user id travels as the userId query option, while server name, version, response type and
 * storefront id come from Configuration. Failures are tagged with the pricing API key before they
 * reach the callback. Unlike the cart requests here, there is no token refresh or retry.
 * PricingToCartRequestBuilder gathers the user id and callback, and builds the request with a
 * context.
 */
package com.vallevel.rbt.baseline.addtocart.request;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.PriceDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PricingToCartRequest extends BaseRequest {

    private String userId;
    private Context context;
    private BaseLineAPICallBack<PriceDTO> pricingCallBack;

    public PricingToCartRequest(Context context, String userId, BaseLineAPICallBack<PriceDTO> pricingCallBack) {
        this.userId = userId;
        this.context = context;
        this.pricingCallBack = pricingCallBack;
    }

    public static PricingToCartRequest.PricingToCartRequestBuilder newRequest() {
        return new PricingToCartRequest.PricingToCartRequestBuilder();
    }

    @Override
    public void execute() {
        getPricingDetails();
    }

    private void getPricingDetails() {
        // The catalog client is obtained with the context as well as the query options.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getPricingDetailsToCart(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getResponseType(), Configuration.getStorefrontID(), new BaseLineCallBack<PriceDTO>() {
            @Override
            public void failure(RetrofitError error) {
                ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                // Marks the error as coming from the pricing call, so a handler that receives
                // errors from several APIs can tell them apart.
                errorResponse.setApiKey(ApiKey.PRICING_API);
                if (pricingCallBack != null) {
                    pricingCallBack.failed(errorResponse);
                }
            }

            @Override
            public void success(PriceDTO result, Response raw) {
                // With a null callback, both success and failure results are ignored.
                if (pricingCallBack != null) {
                    pricingCallBack.success(result);
                }
            }
        });
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        List<QueryOptions> lstQueryOptions = new ArrayList<QueryOptions>();
        // The value is the builder's userId, which is null if userId() was never called.
        lstQueryOptions.add(new QueryOptions("userId", userId));
        return lstQueryOptions;
    }

    public static class PricingToCartRequestBuilder extends BaseRequestBuilder {
        private String userId;
        private BaseLineAPICallBack<PriceDTO> callBack;

        public PricingToCartRequest.PricingToCartRequestBuilder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public PricingToCartRequest.PricingToCartRequestBuilder callBack(BaseLineAPICallBack<PriceDTO> callBack) {
            this.callBack = callBack;
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            return new PricingToCartRequest(context, userId, callBack);
        }
    }
}
