/*
 * Loads a chart of ringback content for a named group from the catalog service and posts the
 * outcome on the default EventBus as a ProfileDemoChartEvent, carrying either the ChartDTO or an
 * ErrorResponse. GetChartRequestBuilder gathers the group name, the paging values and the image
 * width; build passes them to the protected constructor, which also reads the content-language
 * setting. The group name travels as a call argument, while offset, max, imageWidth, mode and
 * language become query options. There is no callback route, so a receiver must be registered on
 * the EventBus when the response is posted.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;
import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ProfileDemoChartEvent;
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

public class GetProfileDemoChart extends BaseRequest {
    private final String language;
    private Context context;
    /**
     * These are boxed Integers so that null can mean "not set"; getQueryOptions leaves out each
     * one that is null.
     */
    private final Integer imageWidth;
    private final Integer max;
    private final Integer offset;
    private final String groupName;

    protected GetProfileDemoChart(Context context, Integer offset, Integer max, Integer imageWidth, String groupName) {
        super(context);
        this.context = context;
        this.offset = offset;
        this.max = max;
        this.imageWidth = imageWidth;
        this.groupName = groupName;
        language = UserSettingsDataSource.getInstance(DeviceUtils.
                appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    public static GetChartRequestBuilder newRequest() {
        return new GetChartRequestBuilder();
    }

    public void execute() {
        Log.v("GetProfileDemoChart  ", "called");

        // Uses the catalog client rather than the price client, and passes groupName as the final
        // argument before the callback.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getChartRequest(
                Configuration.SERVER_NAME_CATALOG,
                Configuration.getVersion(),
                Configuration.getResponseType(),
                Configuration.getStorefrontID(),
                groupName,
                new BaseLineCallBack<ChartDTO>() {

                    @Override
                    public void failure(RetrofitError error) {
                        ErrorResponse errorResponse = ErrorHandler
                                .getErrorResponseFromRetrofitError(error);
                        EventBus.getDefault().post(
                                new ProfileDemoChartEvent(
                                        Constants.Result.FAILURE,
                                        errorResponse));
                    }

                    @Override
                    public void success(ChartDTO chart, Response response) {
                        EventBus.getDefault().post(
                                new ProfileDemoChartEvent(
                                        Constants.Result.SUCCESS,
                                        chart));
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Adds options in a fixed order, skipping each null value, and always adds mode. For
        // example, offset 0, max 20, no imageWidth and language "en" yield offset=0, max=20, mode
        // and language=en. A zero offset is still sent because only null is skipped.
        List<QueryOptions> list = new ArrayList<>();

        if (offset != null) {
            QueryOptions offsetOption = new QueryOptions("offset", offset);
            list.add(offsetOption);
        }

        if (max != null) {
            QueryOptions maxOption = new QueryOptions("max", max);
            list.add(maxOption);
        }

        if (imageWidth != null) {
            QueryOptions imageWidthOption = new QueryOptions("imageWidth", imageWidth);
            list.add(imageWidthOption);
        }

        QueryOptions modeOption = new QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString());
        list.add(modeOption);

        if (language != null && !language.isEmpty()) {
            QueryOptions languageOption = new QueryOptions("language", this.language);
            list.add(languageOption);
        }

        return list;
    }

    public static class GetChartRequestBuilder extends BaseRequestBuilder {
        private String groupName;
        private Integer imageWidth;
        private Integer max;
        private Integer offset;

        public GetChartRequestBuilder groupName(String groupName) {
            this.groupName = groupName;
            return self();
        }

        /**
         * Takes an Integer, so passing null clears a width that was set earlier.
         */
        public GetChartRequestBuilder imageWidth(Integer width) {
            this.imageWidth = width;
            return self();
        }

        /**
         * max and offset take a primitive int that is autoboxed, so once either is called it
         * cannot be reset to null. A builder that never calls them sends neither option.
         */
        public GetChartRequestBuilder max(int max) {
            this.max = max;
            return self();
        }

        public GetChartRequestBuilder offset(int offset) {
            this.offset = offset;
            return self();
        }

        protected GetChartRequestBuilder self() {
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            validate();
            // The constructor's parameter order is offset, max, imageWidth, groupName, which is
            // not the order the builder fields are declared in.
            return new GetProfileDemoChart(context, offset, max, imageWidth, groupName);
        }

        protected void validate() {
            if ((this.groupName != null) && (this.groupName.trim().length() == 0)) {
            }
        }
    }
}
