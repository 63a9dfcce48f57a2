/*
 * Fetches pricing for one catalog item from the price service and hands the outcome either to a
 * callback supplied by the caller or, when none was given, to the default EventBus as a
 * PricingDetails event. Callers set it up through GetPriceDetailsBuilder, whose build passes the
 * collected values to the protected constructor, and then call execute. execute sends the
 * storefront settings from Configuration, the content type and the item id as call arguments,
 * while getQueryOptions supplies showAvailability, an optional userId and individualType=offer.
 * Success and failure make the same routing choice, so a request with a callback never posts
 * events, and one without a callback reports only through events.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.PriceDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PricingDetails;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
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

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetPriceDetails extends BaseRequest  {
    private final String language;
    private Context context;
    private BaseLineAPICallBack<PriceDTO> callBack;
    private String ringBackId;
    private final String userId;
    private String contentType;

    protected GetPriceDetails(Context context, String type, String userId, String ringBackId,
                              BaseLineAPICallBack<PriceDTO> callBack) {
        super(context);
        this.callBack = callBack;
        this.context = context;
        this.userId = userId;
        this.ringBackId = ringBackId;
        language = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
        // A null type defaults to "ringback", so a builder that never called contentType still
        // sends a content type to the service.
        if (type == null) {
            this.contentType = "ringback";
        } else {
            this.contentType = type;
        }
    }

    public static GetPriceDetailsBuilder newRequest() {
        return new GetPriceDetailsBuilder();
    }

    public void execute() {
        // The price client is created with this request's query options. The positional arguments
        // are server name, version, response type, storefront id, content type and item id.
        HttpClientService.ImplementationForPrice.get(context, getQueryOptions()).getPricingDetails(
                Configuration.SERVER_NAME_CATALOG,
                Configuration.getVersion(),
                Configuration.getResponseType(),
                Configuration.getStorefrontID(),
                contentType,
                ringBackId,
                new BaseLineCallBack<PriceDTO>() {
                    @Override
                    public void failure(RetrofitError error) {
                        final ErrorResponse errorResponse = ErrorHandler
                                .getErrorResponseFromRetrofitError(error);
                        // Tags the error with PRICING_API, so the receiver (the callback or an
                        // event subscriber) gets the error already marked with this API key.
                        errorResponse.setApiKey(ApiKey.PRICING_API);

                        // When a callback is supplied, it takes the result and no event is posted.
                        // The event is the fallback only when callBack is null.
                        if (callBack != null) {
                            callBack.failed(errorResponse);
                        } else {
                            EventBus.getDefault().post(
                                    new PricingDetails(Constants.Result.FAILURE,
                                            errorResponse));
                        }
                    }

                    @Override
                    public void success(PriceDTO priceDTO, Response response) {
                        if (callBack != null) {
                            callBack.success(priceDTO);
                        } else {
                            PricingDetails detailWrapper = new PricingDetails(
                                    Constants.Result.SUCCESS, priceDTO);

                            EventBus.getDefault().post(detailWrapper);
                        }
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Builds a fresh list on each call in a fixed order: showAvailability=true, then userId
        // only if it is non-null and non-empty, then individualType=offer. For userId "u1" the
        // list has three entries; for null or "" it has two.
        List<QueryOptions> list = new ArrayList<>();
        QueryOptions showAvailabilityOption = new QueryOptions("showAvailability", true);
        list.add(showAvailabilityOption);
        if (userId != null && !userId.isEmpty()) {
            QueryOptions userIdOption = new QueryOptions("userId", this.userId);
            list.add(userIdOption);
        }
        QueryOptions individualTypeOption = new QueryOptions("individualType", "offer");
        list.add(individualTypeOption);
        return list;
    }

    /**
     * Collects values through chained setters, each of which returns self(). build runs validate
     * and passes the values to the constructor, so any setter that was never called reaches it as
     * null.
     */
    public static class GetPriceDetailsBuilder extends BaseRequestBuilder {
        private String ringBackId;
        private String userId;
        private String contentType;
        private BaseLineAPICallBack<PriceDTO> callBack;

        public GetPriceDetailsBuilder contentType(String type) {
            this.contentType = type;
            return self();
        }

        public GetPriceDetailsBuilder ringBackId(String ringBackId) {
            this.ringBackId = ringBackId;
            return self();
        }

        protected GetPriceDetailsBuilder self() {
            return this;
        }

        public GetPriceDetailsBuilder userId(String userId) {
            this.userId = userId;
            return self();
        }

        @Override
        public BaseRequest build(Context context) {
            validate();
            // The constructor's parameter order is context, contentType, userId, ringBackId,
            // callBack, which differs from the order the fields are declared in.
            return new GetPriceDetails(context, contentType, userId, ringBackId, callBack);
        }

        public GetPriceDetailsBuilder callBack(
                BaseLineAPICallBack<PriceDTO> callBack) {
            this.callBack = callBack;
            return self();
        }

        protected void validate() {
            if ((ringBackId != null) && (ringBackId.trim().length() == 0)) {
            }
        }
    }
}
