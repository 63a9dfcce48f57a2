/*
 * Fetches a chart by group name from the catalog service, with paging, image width, mode and
 * show-contents options. The result goes to a supplied ChartLoadedListener or, when none is set,
 * is posted as a ChartEvent on the default EventBus. Callers configure a builder from
 * newRequest(), call build(context), then execute(). Mode and language are settled in the
 * constructor: a RINGBACK_STATION mode suppresses the language, while any other mode uses the
 * stored content-language setting. getQueryOptions() turns the fields into query parameters for
 * the catalog client used by execute().
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetChartRequest extends BaseRequest {
    /**
     * offset, max and imageWidth are boxed so that null can mean the parameter is left out.
     */
    private final Integer offset;
    private final Integer max;
    private final Integer imageWidth;
    private final String groupName;
    private final String language;
    private final boolean showContents;
    /**
     * When non-null, this receives both success and failure instead of the EventBus.
     */
    private ChartLoadedListener chartLoadedListener;
    /**
     * Null falls back to RINGBACK_TONE in getQueryOptions().
     */
    private String mode = null;
    private Context context;

    protected GetChartRequest(Context context, Integer offset, Integer max, Integer imageWidth, String groupName, String mode, boolean showContents, ChartLoadedListener chartLoadedListener) {
        super(context);
        this.context = context;
        this.offset = offset;
        this.max = max;
        this.imageWidth = imageWidth;
        this.groupName = groupName;
        this.chartLoadedListener = chartLoadedListener;
        this.mode = mode;

        // The setting is read for every mode, but its value is used only when mode is not
        // RINGBACK_STATION.
        UserSettings userSettings = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME");
        // Compared against the enum's toString() form, the same form that is sent as the mode
        // parameter.
        if (mode != null && mode.equals(ContentItemType.RINGBACK_STATION.toString())) {
            this.language = null;
        } else {

            this.language = userSettings.getValue();
        }

        this.showContents = showContents;
    }

    public static GetChartRequestBuilder newRequest() {
        return new GetChartRequestBuilder();
    }

    @Override
    public void execute() {
        String baseURL = Configuration.SERVER_NAME_CATALOG;
        int storefrontID = Configuration.getStorefrontID();
        // groupName is sent as a path value, while the other fields travel as query options.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getChartRequest(baseURL, Configuration.getVersion(), Configuration.getResponseType(), storefrontID, groupName, new BaseLineCallBack<ChartDTO>() {

            @Override
            public void success(ChartDTO bundleDTO, Response response) {
                // The listener takes priority, and the EventBus is used only when no listener was
                // supplied.
                if (chartLoadedListener != null) {
                    chartLoadedListener.onChartLoadSuccess(bundleDTO);
                } else {
                    if (chartLoadedListener == null) {
                        EventBus.getDefault().post(new ChartEvent(Constants.Result.SUCCESS, bundleDTO));
                    } else {
                        chartLoadedListener.onChartLoadSuccess(bundleDTO);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (chartLoadedListener != null) {
                    // The listener gets both the parsed ErrorResponse and a message that
                    // ErrorHandler derives from its error code.
                    ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(retrofitError);
                    String message = ErrorHandler.getErrorMessageFromErrorCode(errorResponse);
                    chartLoadedListener.onChartLoadError(errorResponse, message);
                } else {
                    if (chartLoadedListener == null) {
                        // Without a listener, the failure is posted as a ChartEvent with FAILURE
                        // and the ErrorResponse.
                        EventBus.getDefault().post(new ChartEvent(Constants.Result.FAILURE, ErrorHandler.getErrorResponseFromRetrofitError(retrofitError)));
                    } else {
                        ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(retrofitError);
                        chartLoadedListener.onChartLoadError(ErrorHandler.getErrorResponseFromRetrofitError(retrofitError), errorResponse.getDescription());
                    }
                }
            }
        });

    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Order: offset, max, imageWidth, mode, language, showContents. Example: offset(0),
        // max(20), no width, mode unset, language en and showContents false give offset=0, max=20,
        // mode as RINGBACK_TONE's string, language=en and showContents=false.
        List<QueryOptions> queryOptions = new ArrayList<>();

        if (offset != null) {
            queryOptions.add(new QueryOptions("offset", offset));
        }

        if (max != null) {
            queryOptions.add(new QueryOptions("max", max));
        }

        if (imageWidth != null) {
            queryOptions.add(new QueryOptions("imageWidth", imageWidth));
        }

        if (mode == null) {
            queryOptions.add(new QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString()));
        } else {
            queryOptions.add(new QueryOptions("mode", mode));
        }

        if (language != null && !language.isEmpty()) {
            queryOptions.add(new QueryOptions("language", language));
        }

        // Always sent, even when false; the builder's primitive boolean defaults to false.
        queryOptions.add(new QueryOptions("showContents", showContents));
        return queryOptions;

    }

    /**
     * Callback alternative to EventBus delivery; each method is invoked from inside the matching
     * catalog callback.
     */
    public interface ChartLoadedListener {
        void onChartLoadSuccess(ChartDTO bundleDTO);

        void onChartLoadError(ErrorResponse errorResponse, String message);
    }

    public static class GetChartRequestBuilder extends BaseRequestBuilder {

        /**
         * The setters take int, so once called these hold a value; fields left unset stay null and
         * are omitted from the query.
         */
        private Integer max;
        private Integer offset;
        private Integer imageWidth;
        private String groupName;
        private String mode;
        boolean showContents;
        private ChartLoadedListener chartLoadedListener;

        @Override
        public BaseRequest build(Context context) {
            validate();
            return new GetChartRequest(context, offset, max, imageWidth, groupName, mode, showContents, chartLoadedListener);
        }

        public GetChartRequestBuilder groupName(String groupName) {
            this.groupName = groupName;
            return self();
        }

        public GetChartRequestBuilder offset(int offset) {
            this.offset = offset;
            return self();
        }

        public GetChartRequestBuilder max(int max) {
            this.max = max;
            return self();
        }

        public GetChartRequestBuilder imageWidth(Integer imageWidth) {
            this.imageWidth = imageWidth;
            return self();
        }

        public GetChartRequestBuilder mode(String mode) {
            this.mode = mode;
            return self();
        }

        public GetChartRequestBuilder showContents(boolean showContents) {
            this.showContents = showContents;
            return self();
        }

        /**
         * Setting a listener moves delivery away from the EventBus for this request only.
         */
        public GetChartRequestBuilder chartLoadListener(ChartLoadedListener chartLoadedListener) {
            this.chartLoadedListener = chartLoadedListener;
            return self();
        }

        protected GetChartRequestBuilder self() {
            return this;
        }

        protected void validate() {
            if (groupName != null && groupName.trim().length() == 0) {
            }
        }
    }
}
