/*
 * Buys one content item from the store and reports the result as a PurchaseContentEvent on the
 * default EventBus and, when one is given, through the callback stored in the parameters. The
 * builder fills a RequestPurchaseParameters and checks it in build. The request sends the media ID
 * as its own argument and everything else as query options built by getQueryOptions. A success
 * reply with no purchase ID becomes a general failure. On failure the error is classified by
 * summary text, then sub code, then code, and an expired token triggers a synchronous refresh and
 * resend up to the retry limit.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.client.payment.CreditsUsage;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorSubCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Purchase;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.purchase.RequestPurchaseParameters;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchaseContentEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Class to Submit and purchase content request
 */
public class PurchaseContentRequest extends BaseStoreRequest {

    /**
     * Static, so shared by every instance; execute sets it to zero and each RequestAPI call adds
     * one, which bounds the token-refresh retries.
     */
    private static int retyCount = 0;
    private RequestPurchaseParameters m_parameters;
    /**
     * Copied onto the Purchase in both branches that report a success.
     */
    private Constants.DialogType callerType;

    public static PurchaseContentTaskBuilder newRequest() {
        return new PurchaseContentTaskBuilder();
    }

    public PurchaseContentRequest(Context context, RequestPurchaseParameters parameters) {
        super(context);
        m_parameters = parameters;
    }

    public PurchaseContentRequest(Context context, RequestPurchaseParameters parameters, Constants.DialogType callerType) {
        super(context);
        m_parameters = parameters;
        this.callerType = callerType;
    }


    @Override
    protected void Validate() {

    }

    @Override
    public void execute() {
        retyCount = 0;
        Validate();
        RequestAPI();
    }

    /**
     * Returns an empty request body.
     *
     * @return String
     */
    private String requestBody() {

        StringBuilder str = new StringBuilder();
        return str.toString();
    }

    void RequestAPI() {
        retyCount++;
        // The request body is an empty Object; the purchase details travel as query options, and
        // the media ID is passed as a separate argument.
        HttpClientService.ImplementationForStore.get(getQueryOptions()).doPurchaseContent(m_parameters.m_mediaID, Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), new Object(),
                new BaseLineCallBack<Purchase>() {

                    @Override
                    public void success(Purchase responsePurchase, Response response) {

                        // A reply without a purchase ID counts as a failure: a new ErrorResponse
                        // with code GENERAL is posted and passed to the callback.
                        if (responsePurchase == null || responsePurchase.getPurchaseID() == null) {
                            ErrorResponse errorResponse = new ErrorResponse();
                            errorResponse.setCode(ErrorCode.GENERAL);
                            EventBus.getDefault().post(new PurchaseContentEvent(Constants.Result.FAILURE, errorResponse));

                            if (m_parameters.m_callback != null) {
                                m_parameters.m_callback.failed(errorResponse);
                            }

                        } else {
                            responsePurchase.setCallerType(callerType);
                            EventBus.getDefault().post(new PurchaseContentEvent(Constants.Result.SUCCESS, responsePurchase));

                            if (m_parameters.m_callback != null) {
                                m_parameters.m_callback.success(responsePurchase);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                        if (errorResponse != null) {

                            // The summary is matched on its exact text, and this check runs before
                            // the sub code and code checks. So an error with this summary is
                            // reported as CONTENT_NOT_PURCHASABLE even if its code is an expired
                            // token.
                            if (errorResponse.getSummary() != null && errorResponse.getSummary().contentEquals("Content is not purchasable")) {

                                errorResponse.setCode(ErrorCode.CONTENT_NOT_PURCHASABLE);
                                EventBus.getDefault().post(new PurchaseContentEvent(Constants.Result.FAILURE, errorResponse));

                                if (m_parameters.m_callback != null) {
                                    m_parameters.m_callback.failed(errorResponse);
                                }
                            } else if (errorResponse.getSubCode() != null && errorResponse.getSubCode() == ErrorSubCode.SUBALREADYOWNSCONTENT) {
                                // Already owning the item is posted on the EventBus as a success
                                // with an empty purchase ID; the parameter callback is not called
                                // in this branch.
                                Purchase purchase = new Purchase();
                                purchase.setPurchaseID("");
                                purchase.setCallerType(callerType);
                                EventBus.getDefault().post(new PurchaseContentEvent(Constants.Result.SUCCESS, purchase));

                            } else if (retyCount < 3 &&
                                    errorResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {

                                // Trace: execute sets the count to 0 and the first send makes it
                                // 1. Each refresh and resend adds one, so after the third send the
                                // check fails and the error is reported, which allows at most
                                // three sends per execute.
                                String msisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();
                                AuthenticationToken authToken = (AuthenticationToken) AuthenticationTokenRequestSync.newRequest().
                                        msisdn(msisdn).storeId(Integer.toString(Configuration.getStorefrontID())).
                                        build(DeviceUtils.appContext).executeSync();
                                // The new token is stored on BaselineApp, where getQueryOptions
                                // looks first, so the resend uses it.
                                BaselineApp.setAuthToken(authToken);

                                RequestAPI();
                            } else {
                                EventBus.getDefault().post(new PurchaseContentEvent(Constants.Result.FAILURE, errorResponse));

                                if (m_parameters.m_callback != null) {
                                    m_parameters.m_callback.failed(errorResponse);
                                }

                            }
                        } else {
                            // A failure with no parsable error response is still reported,
                            // carrying a null error.
                            EventBus.getDefault().post(new PurchaseContentEvent(Constants.Result.FAILURE, errorResponse));

                            if (m_parameters.m_callback != null) {
                                m_parameters.m_callback.failed(errorResponse);
                            }

                        }
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {

        List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();
        queryOptions.add(new QueryOptions("store_id", "" + Configuration.getStorefrontID()));
        queryOptions.add(new QueryOptions("item_type", m_parameters.m_itemType));
        // Bundles get no encoding_id; every other item type sends one.
        if (!m_parameters.m_itemType.equalsIgnoreCase((ContentItemType.BUNDLE.getTypeString())))
            queryOptions.add(new QueryOptions("encoding_id", m_parameters.m_encodingID));


        // Ringback tones always send auto_renew as a literal true; in the shown code the builder's
        // autoRenew value is read only by validate.
        if (m_parameters.m_itemType.equalsIgnoreCase((ContentItemType.RINGBACK_TONE.getTypeString()))) {
            queryOptions.add(new QueryOptions("auto_renew", true));

        }
        queryOptions.add(new QueryOptions("price", m_parameters.m_quotedPrice));
        queryOptions.add(new QueryOptions("currency", m_parameters.m_quotedCurrency));
        // The analytics ID and the retail price ID are optional and are left out when null.
        if (m_parameters.m_itemAnalyticsID != null)
            queryOptions.add(new QueryOptions("item_analytics_id", m_parameters.m_itemAnalyticsID));
        if (m_parameters.m_retailPriceID != null)
            queryOptions.add(new QueryOptions("retail_price_id", m_parameters.m_retailPriceID));

        // ANY sends the text "any", SPECIFIC sends the numeric credit ID, and any other usage adds
        // no credit_id.
        switch (m_parameters.m_creditsUsage) {
            case ANY:
                queryOptions.add(new QueryOptions("credit_id", "any"));
                break;
            case SPECIFIC:
                // This repeats the builder's check, since the public constructors accept
                // parameters that never went through validate.
                if (m_parameters.m_creditsID == null)
                    throw new IllegalArgumentException("Credits ID must be provided is SPECIFIC credits is specified.");
                queryOptions.add(new QueryOptions("credit_id", m_parameters.m_creditsID.longValue()));
                break;
            default:
                break;
        }

        // The stored token is read first and then replaced by the in-memory one whenever
        // BaselineApp holds one, so the in-memory token wins.
        String token = UserSettingsDataSource.getInstance(mContext).getUserSettings("token").getValue();
        AuthenticationToken authenticationToken = BaselineApp.getAuthToken();
        token = (authenticationToken != null ? authenticationToken.getToken() : token);
        queryOptions.add(new QueryOptions("cred.token", token));

        return queryOptions;
    }

    /**
     * Gathers all settings into a single RequestPurchaseParameters and checks them in build; each
     * setter returns this for chaining.
     */
    public static class PurchaseContentTaskBuilder extends BaseRequest.BaseRequestBuilder {
        Constants.DialogType callerType;
        /**
         * Created once per builder, so building twice hands the same parameters object to both
         * requests.
         */
        private RequestPurchaseParameters m_parameters = new RequestPurchaseParameters();

        public PurchaseContentTaskBuilder autoRenew(boolean autoRenew) {
            m_parameters.m_autoRenew = autoRenew;
            return this;
        }

        @Override
        public BaseRequest build(Context appContext) {
            BaseRequest request;
            validate();
            // callerType stays null when calllerType was never called.
            request = new PurchaseContentRequest(appContext, m_parameters, callerType);
            return request;
        }

        public PurchaseContentTaskBuilder callback(BaseLineAPICallBack<Purchase> callback) {
            m_parameters.m_callback = callback;
            return this;
        }

        public PurchaseContentTaskBuilder calllerType(Constants.DialogType type) {
            this.callerType = type;
            return this;
        }

        public PurchaseContentTaskBuilder canAddToLib(boolean canAddToLib) {
            m_parameters.m_CanAddToLib = canAddToLib;
            return this;
        }

        public PurchaseContentTaskBuilder creditsID(long cretidsID) {
            // The long is boxed into the field, so after this call the SPECIFIC check in validate
            // passes.
            m_parameters.m_creditsID = cretidsID;
            return this;
        }

        public PurchaseContentTaskBuilder creditsUsage(CreditsUsage creditsUsage) {
            m_parameters.m_creditsUsage = creditsUsage;
            return this;
        }

        public PurchaseContentTaskBuilder encodingID(String encodingID) {
            m_parameters.m_encodingID = encodingID;
            return this;
        }

        public PurchaseContentTaskBuilder itemAnalyticsID(String itemAnalyticsID) {
            m_parameters.m_itemAnalyticsID = itemAnalyticsID;
            return this;
        }

        public PurchaseContentTaskBuilder itemType(String itemType) {
            m_parameters.m_itemType = itemType;
            return this;
        }

        public PurchaseContentTaskBuilder mediaID(String mediaID) {
            m_parameters.m_mediaID = mediaID;
            return this;
        }

        public PurchaseContentTaskBuilder paymentDetails(Map<String, String> paymentDetails) {
            m_parameters.m_paymentDetails = paymentDetails;
            return this;
        }

        public PurchaseContentTaskBuilder quotedCurrency(String quotedCurrency) {
            m_parameters.m_quotedCurrency = quotedCurrency;
            return this;
        }

        public PurchaseContentTaskBuilder quotedPrice(Double quotedPrice) {
            m_parameters.m_quotedPrice = quotedPrice;
            return this;
        }

        public PurchaseContentTaskBuilder retailPriceID(String retailPriceID) {
            m_parameters.m_retailPriceID = retailPriceID;
            return this;
        }

        /**
         * itemType must be set before build because it is dereferenced here. autoRenew may be
         * non-null only for ringback tones, and SPECIFIC credit usage needs a credit ID. Example:
         * another item type with autoRenew(false) throws IllegalStateException with "Auto renew is
         * set to false but type is not ringback tone."
         */
        protected void validate() {
            if (!m_parameters.m_itemType.equalsIgnoreCase(ContentItemType.RINGBACK_TONE.getTypeString())
                    && m_parameters.m_autoRenew != null)
                throw new IllegalStateException(
                        String.format("Auto renew is set to %s but type is not ringback tone.", m_parameters.m_autoRenew));
            if (m_parameters.m_creditsUsage == CreditsUsage.SPECIFIC && m_parameters.m_creditsID == null)
                throw new IllegalArgumentException("Credits ID must be provided is SPECIFIC credits is specified.");
        }
    }
}
