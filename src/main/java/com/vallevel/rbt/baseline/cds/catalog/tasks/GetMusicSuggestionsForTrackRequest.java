/*
 * Sends a catalog request for music suggestions tied to one track and hands the resulting chart to
 * a caller-supplied listener. Callers get a builder from newRequest(), set the track id and any
 * optional paging, image width, suggestion key and listener, then call build(context) and
 * execute(). execute() asks HttpClientService for the catalog service using the list from
 * getQueryOptions(), and passes server name, version, response type and storefront id from
 * Configuration. On success the ChartDTO goes to the listener. On failure the RetrofitError is
 * first turned into an ErrorResponse and a message. With no listener, either outcome is only
 * logged.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;
import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetMusicSuggestionsForTrackRequest extends BaseRequest {

    /**
     * Shared by the request's callbacks and by the static builder's validate(), which has no
     * instance of its own.
     */
    private static String TAG = GetMusicSuggestionsForTrackRequest.class.getSimpleName();

    private Context context;
    private final String trackId;
    private String suggestionSearchKey;
    private MusicSuggestionsListener musicSuggestionsListener;
    /**
     * Boxed so that null means "not set"; getQueryOptions() leaves out any of these three that are
     * null.
     */
    private final Integer offset;
    private final Integer max;
    private final Integer imageWidth;

    public interface MusicSuggestionsListener {

        void onChartLoadSuccess(ChartDTO chartDto);

        /**
         * errorMessage is derived from errorResponse's error code by ErrorHandler, so both
         * describe the same failure.
         */
        void onChartLoadError(ErrorResponse errorResponse, String errorMessage);
    }

    /**
     * Request for music suggestions related to a track.
     *
     * @param suggestionSearchKey key to search suggestions for
     * @param offset              any offset to load items in batches
     * @param max                 max number of items to be loaded in response
     * @param imageWidth          width for image quality
     */
    private GetMusicSuggestionsForTrackRequest(Context context, String trackId, String suggestionSearchKey,
                                               Integer offset,
                                               Integer max,
                                               Integer imageWidth,
                                               MusicSuggestionsListener musicSuggestionsListener) {
        // The constructor is private, so the nested builder is the only way to create a request.
        super(context);
        this.context = context;
        this.offset = offset;
        this.max = max;
        this.imageWidth = imageWidth;
        this.trackId = trackId;
        this.suggestionSearchKey = suggestionSearchKey;
        this.musicSuggestionsListener = musicSuggestionsListener;

    }

    public static GetMusicSuggestionsForTrackRequestBuilder newRequest() {
        return new GetMusicSuggestionsForTrackRequestBuilder();
    }

    @Override
    public void execute() {


        // getQueryOptions() runs here, at execute time, so app-config parameters are read when the
        // call is made, not when the request was built.
        HttpClientService.ImplementationForCatalog
                .get(context, getQueryOptions())
                .getMusicSuggestionsForTrack(
                        Configuration.SERVER_NAME_CATALOG,
                        Configuration.getVersion(),
                        Configuration.getResponseType(),
                        Configuration.getStorefrontID(),
                        new BaseLineCallBack<ChartDTO>() {
                            @Override
                            public void success(ChartDTO chartDto, Response response) {
                                // The listener is optional; without one the chart is dropped and
                                // only a debug line is written.
                                if (musicSuggestionsListener != null) {
                                    musicSuggestionsListener.onChartLoadSuccess(chartDto);
                                } else {
                                    Log.d(TAG, "success: no listener set");
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (musicSuggestionsListener != null) {
                                    // The ErrorResponse must be built first because the message
                                    // lookup on the next line takes it as input.
                                    ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                                    String errorMessage = ErrorHandler.getErrorMessageFromErrorCode(errorResponse);
                                    musicSuggestionsListener.onChartLoadError(errorResponse, errorMessage);

                                } else {
                                    Log.d(TAG, "failure: no listener set");
                                }
                            }
                        }
                );
    }

    @Override
    public List<QueryOptions> getQueryOptions() {

        List<QueryOptions> options = new ArrayList<>();

        // contentId is added with no null check and is always the first option, even if no trackId
        // was set on the builder.
        options.add(new QueryOptions("contentId", trackId));

        // recValue is sent only when a suggestion key was given; offset, max and imageWidth follow
        // in that fixed order when set.
        if (suggestionSearchKey != null) {
            options.add(new QueryOptions("recValue", suggestionSearchKey));
        }

        if (offset != null) {
            options.add(new QueryOptions("offset", offset));
        }
        if (max != null) {
            options.add(new QueryOptions("max", max));
        }
        if (imageWidth != null) {
            options.add(new QueryOptions("imageWidth", imageWidth));
        }


        // Extra parameters from the pre-buy recommendation config are appended after the request's
        // own options.
        AppConfigDTO appConfig = BaselineApp.getInstance().getAppConfig();

        // Each level of the config chain may be null; if any is missing, only the options built
        // above are returned.
        if (appConfig != null && appConfig.getApiConfigDTO() != null &&
                appConfig.getApiConfigDTO().getPreBuyRecommendationAPIConfigDTO() != null) {
            String additionalRequestParameter = appConfig.getApiConfigDTO().getPreBuyRecommendationAPIConfigDTO().getAdditionalRequestParameter();
            // DeviceUtils.parseQueryParams turns the configured string into key/value pairs, and
            // each pair becomes one more query option.
            Map<String, String> map = DeviceUtils.parseQueryParams(additionalRequestParameter);
            if(map != null){
                Set<String> keys = map.keySet();
                // Extra options are added in the map's key iteration order, which depends on the
                // Map implementation parseQueryParams returns.
                for(String key:keys){
                    System.out.println(key + " is " + map.get(key));
                    options.add(new QueryOptions(key,map.get(key)));
                }
            }


        }
        return options;
    }

    /**
     * Holds the same values as the request until build() copies them into the request's fields.
     */
    public static class GetMusicSuggestionsForTrackRequestBuilder extends BaseRequestBuilder {

        private String trackId;
        private Integer offset;
        private Integer max;
        private Integer imageWidth;
        private String suggestionSearchKey;
        private MusicSuggestionsListener musicSuggestionsListener;

        /**
         * A missing track id is only logged at error level; build() goes on and still creates the
         * request.
         */
        protected void validate() {
            if (trackId == null) {
                Log.e(TAG, "validate: errortrackid is null");
            }
        }

        protected GetMusicSuggestionsForTrackRequestBuilder self() {
            return this;
        }

        /**
         * Takes a primitive int but stores it boxed, so offset stays null, and unsent, unless this
         * is called.
         */
        public GetMusicSuggestionsForTrackRequestBuilder offset(int offset) {
            this.offset = offset;
            return self();
        }

        public GetMusicSuggestionsForTrackRequestBuilder max(int max) {
            this.max = max;
            return self();
        }

        /**
         * Takes an Integer, so passing null clears a width set earlier and removes imageWidth from
         * the query.
         */
        public GetMusicSuggestionsForTrackRequestBuilder imageWidth(Integer imageWidth) {
            this.imageWidth = imageWidth;
            return self();
        }

        public GetMusicSuggestionsForTrackRequestBuilder suggestionSearchKey(String suggestionSearchKey) {
            this.suggestionSearchKey = suggestionSearchKey;
            return self();
        }

        public GetMusicSuggestionsForTrackRequestBuilder musicSuggestionLoadListener(MusicSuggestionsListener musicSuggestionsListener) {
            this.musicSuggestionsListener = musicSuggestionsListener;
            return self();
        }

        public GetMusicSuggestionsForTrackRequestBuilder trackId(String trackId) {
            this.trackId = trackId;
            return self();
        }

        /**
         * Returns the concrete request type, so callers can use it without a cast; validate()
         * always runs before the constructor.
         */
        @Override
        public GetMusicSuggestionsForTrackRequest build(Context context) {
            validate();
            return new GetMusicSuggestionsForTrackRequest(context, trackId, suggestionSearchKey, offset, max, imageWidth, musicSuggestionsListener);

        }


    }

}
