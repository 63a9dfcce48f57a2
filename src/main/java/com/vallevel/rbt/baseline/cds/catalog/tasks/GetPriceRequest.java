/*
 * Requests the price chart for one ringback item from the price service and always reports through
 * the default EventBus as a PricingEvent. The event carries a ChartDTO on success or an
 * ErrorResponse on failure. GetPriceRequestBuilder collects the item id, the user id and a user
 * status string; build hands them to the protected constructor, which also reads the
 * content-language setting. execute passes the storefront settings and the item id as call
 * arguments, while getQueryOptions adds userId, the ringback mode and the language. The user
 * status is never sent to the server and is only copied onto the success event.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PricingEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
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

public class GetPriceRequest extends BaseRequest {
    private final String language;
    private Context context;
    private String ringBackId;
    private final String userId;
    private String userStatus;

    protected GetPriceRequest(Context context, String userId, String ringBackId, String userStatus) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.ringBackId = ringBackId;
        this.userStatus = userStatus;
        // The language is fixed at construction, so a later change to the setting affects only
        // requests built afterwards.
        language=UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    public static GetPriceRequestBuilder newRequest() {
        return new GetPriceRequestBuilder();
    }

    public void execute() {
        HttpClientService.ImplementationForPrice.get(context, getQueryOptions()).getPriceRequest(
                Configuration.SERVER_NAME_CATALOG,
                Configuration.getVersion(),
                Configuration.getResponseType(),
                Configuration.getStorefrontID(),
                ringBackId,
                new BaseLineCallBack<ChartDTO>() {
                    @Override
                    public void failure(RetrofitError error) {
                        ErrorResponse errorResponse = ErrorHandler
                                .getErrorResponseFromRetrofitError(error);
                        // Failure events carry the ErrorResponse but no user status, unlike
                        // success events.
                        EventBus.getDefault().post(
                                new PricingEvent(Constants.Result.FAILURE,
                                        errorResponse));
                    }

                    @Override
                    public void success(ChartDTO chart, Response response) {
                        PricingEvent detailWrapper = new PricingEvent(
                                Constants.Result.SUCCESS, chart);
                        // Only success events carry userStatus, so subscribers handling a failure
                        // cannot read it from the event.
                        detailWrapper.setUserStatus(userStatus);
                        EventBus.getDefault().post(detailWrapper);
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Only a null userId is skipped here; an empty string is still sent. For example, userId
        // "" with language "en" gives userId, mode and language (three entries), while a null
        // userId with an empty language gives just mode.
        List<QueryOptions> list = new ArrayList<>();

        if (userId != null) {
            QueryOptions userIdOption = new QueryOptions("userId", this.userId);
            list.add(userIdOption);
        }

        QueryOptions modeOption = new QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString());
        list.add(modeOption);

        if (language != null && !language.isEmpty()) {
            QueryOptions languageOption = new QueryOptions("language", this.language);
            list.add(languageOption);
        }

        return list;
    }

    /**
     * Holds the item id, user id and status until build. validate runs first, then every value is
     * passed to the constructor as set, with null for any setter that was not called.
     */
    public static class GetPriceRequestBuilder extends BaseRequestBuilder {
        private String ringBackId;
        private String userId;
        private String userStatus;

        public GetPriceRequestBuilder ringBackId(String ringBackId) {
            this.ringBackId = ringBackId;
            return self();
        }

        protected GetPriceRequestBuilder self() {
            return this;
        }

        public GetPriceRequestBuilder userId(String userId) {
            this.userId = userId;
            return self();
        }

        public GetPriceRequestBuilder userStatus(String status) {
            this.userStatus = status;
            return self();
        }

        @Override
        public BaseRequest build(Context context) {
            validate();
            return new GetPriceRequest(context, userId, ringBackId, userStatus);
        }

        protected void validate() {
            if ((ringBackId != null) && (ringBackId.trim().length() == 0)) {
            }
        }
    }
}
