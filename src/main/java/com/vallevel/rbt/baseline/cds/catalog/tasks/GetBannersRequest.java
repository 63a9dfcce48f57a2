/*
 * Fetches the banner list for a group and posts it on the default EventBus as a BannerListEvent,
 * tagging successful results with the chart id given to the builder. The query options combine the
 * request's image width and content language with up to three filter entries. Each filter is
 * switched on by a flag in the app's banner configuration and filled from the user's subscription.
 * The constructor reads the language from user settings, and execute builds the catalog client
 * from these options and posts either a failure or a success event.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.banners.BannerFilterTypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.banners.BannersConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.banner.BannerListDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.BannerListEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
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

public class GetBannersRequest extends BaseRequest {

    private Context context;
    private final Integer imageWidth;
    private final String groupName;
    private final String language;
    /**
     * Not sent to the server; it is only copied onto the success event.
     */
    private  String chartId;


    protected GetBannersRequest(Context context, Integer imageWidth, String groupName,String chartId) {
        super(context);
        this.context = context;
        this.imageWidth = imageWidth;
        this.groupName = groupName;
        this.chartId=chartId;
        // The setting must exist when the request is built, because its value is read directly
        // from the returned settings entry.
        language = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    @Override
    public void execute() {
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getBannerListRequest(
                Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getResponseType(),
                Configuration.getStorefrontID(),groupName, new BaseLineCallBack<BannerListDTO>() {

                    /*
                     * To send the Event to App on Failure using Event Bus
                     * @param error the Retrofit error of the failed request
                     */
                    @Override
                    public void failure(RetrofitError error) {
                        BannerListEvent event = new BannerListEvent(Constants.Result.FAILURE,
                                ErrorHandler.getErrorResponseFromRetrofitError(error));
                        EventBus.getDefault().post(event);
                    }

                    /**
                     * Posts the data fetched from the server, tagged with the chart id, on the event bus.
                     * @param result banner list returned by the server.
                     * @param response HttpResponse data.
                     */
                    @Override
                    public void success(BannerListDTO result, Response response) {
                        BannerListEvent event = new BannerListEvent(Constants.Result.SUCCESS, result);
                        // Failure events are not tagged, so the chart id reaches subscribers only
                        // with a successful result.
                        event.setChartId(chartId);
                        EventBus.getDefault().post(event);
                    }
                });

    }

    @Override
    public List<QueryOptions> getQueryOptions() {

        // All three filters stay off unless the banner configuration enables them; a missing
        // config, missing user type banners or missing filter type leaves all three false.
        boolean isLanguageRequired = false;
        boolean isClassOfServiceRequired = false;
        boolean isUserTypeRequired = false;

        // Both values are read from the app singleton when the options are built, not when the
        // request was constructed.
        Subscription subscription = BaselineApp.getInstance().getSubscription();
        BannersConfigDTO bannersConfigDTO = BaselineApp.getInstance().getBanners();

        if (bannersConfigDTO != null) {
            if (bannersConfigDTO.getUserTypeBanners() != null && bannersConfigDTO.getUserTypeBanners().getFilterTypeDTO() != null) {
                BannerFilterTypeDTO bannerFilterTypeDTO = bannersConfigDTO.getUserTypeBanners().getFilterTypeDTO();
                isLanguageRequired = bannerFilterTypeDTO.isLanguageRequired();
                isClassOfServiceRequired = bannerFilterTypeDTO.isClassOfServiceRequired();
                isUserTypeRequired = bannerFilterTypeDTO.isUserTypeRequired();
            }
        }
        // Starts empty, so none of Configuration's catalog defaults are included.
        List<QueryOptions> queryOptions = new ArrayList<>();

        if (imageWidth != null) {
            queryOptions.add(new QueryOptions("imageWidth", imageWidth));
        }

        // The language is sent as its own parameter whenever it is set, independent of the filter
        // flag.
        if (language != null && !language.isEmpty()) {
            queryOptions.add(new QueryOptions("language", language));
        }

        // With the flag on, the same language is also sent as a filter; for example, language "en"
        // adds a filter option with the value "language:en" next to language=en.
        if (isLanguageRequired && language != null && !language.isEmpty()) {
            queryOptions.add(new QueryOptions("filter", "language:" + language));
        }

        // Several options can share the name "filter", one for each enabled criterion; for
        // example, class of service "GOLD" adds the value "classOfService:GOLD".
        if (isClassOfServiceRequired && subscription != null) {
            String classOfService = subscription.getClass_of_service();
            if (classOfService != null && !classOfService.isEmpty()) {
                queryOptions.add(new QueryOptions("filter", "classOfService:" + classOfService));
            }
        }


        // The user type filter takes its value from the subscription status and is skipped when
        // there is no subscription or the status is empty.
        if (isUserTypeRequired && subscription != null) {
            String userStatus = subscription.getStatus();

            if (userStatus != null && !userStatus.isEmpty()) {
                queryOptions.add(new QueryOptions("filter", "userStatus:" + userStatus));
            }
        }

        return queryOptions;
    }


    public static GetBannersRequestBuilder newRequest() {
        return new GetBannersRequestBuilder();
    }

    public static class GetBannersRequestBuilder extends BaseRequestBuilder {
        private Integer imageWidth;
        private String groupName;
        private String chartId;

        @Override
        public BaseRequest build(Context context) {
            // No validation runs here, so any field left unset reaches the request as null.
            return new GetBannersRequest(context, imageWidth, groupName,chartId);
        }

        public GetBannersRequestBuilder chartId(String chartId) {
            this.chartId = chartId;
            return self();
        }

        public GetBannersRequestBuilder groupName(String groupName) {
            this.groupName = groupName;
            return self();
        }

        /**
         * Takes a primitive int that is boxed into the field, so imageWidth stays null only when
         * this setter is not called.
         */
        public GetBannersRequestBuilder imageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
            return self();
        }

        protected GetBannersRequestBuilder self() {
            return this;
        }
    }

}
