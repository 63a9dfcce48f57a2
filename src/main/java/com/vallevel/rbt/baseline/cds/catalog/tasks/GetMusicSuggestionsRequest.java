/*
 * Sends a catalog request for music suggestions of a given type and search key, and hands the
 * resulting chart to a caller-supplied listener. A builder from newRequest() collects the type,
 * key, optional paging and image width, and the listener. build(context) then creates the request.
 * execute() passes the type as its own argument to getMusicSuggestions, next to the Configuration
 * server values, while getQueryOptions() supplies the search key, paging and image width. On
 * success the ChartDTO goes to the listener. On failure ErrorHandler turns the RetrofitError into
 * an ErrorResponse and a message. With no listener, both outcomes are only logged.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;
import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetMusicSuggestionsRequest extends BaseRequest {

    /**
     * Static so the nested static builder can log with it in validate().
     */
    private static String TAG = GetMusicSuggestionsRequest.class.getSimpleName();

    private Context context;
    private String suggestionSearchKey;
    private MusicSuggestionsListener musicSuggestionsListener;
    /**
     * Boxed Integers where null means "leave out of the query"; only non-null values become query
     * options.
     */
    private final Integer offset;
    private final Integer max;
    private final Integer imageWidth;
    /**
     * Sent as a separate argument of getMusicSuggestions rather than as a query option, so it is
     * not part of getQueryOptions().
     */
    private final  String suggestionType;

    public interface MusicSuggestionsListener {

        void onChartLoadSuccess(ChartDTO chartDto);

        void onChartLoadError(ErrorResponse errorResponse, String errorMessage);
    }

    /**
     * Request for music suggestions.
     * @param suggestionSearchKey key to search suggestions for
     * @param offset              any offset to load items in batches
     * @param max                 max number of items to be loaded in response
     * @param imageWidth          width for image quality
     */
    private GetMusicSuggestionsRequest(Context context,String suggestionType, String suggestionSearchKey, Integer offset, Integer max, Integer imageWidth, MusicSuggestionsListener musicSuggestionsListener) {
        // The constructor is private; instances come only from the builder's build().
        super(context);
        this.context = context;
        this.offset = offset;
        this.max = max;
        this.imageWidth = imageWidth;
        this.suggestionSearchKey = suggestionSearchKey;
        this.suggestionType = suggestionType;
        this.musicSuggestionsListener = musicSuggestionsListener;

    }

    public static GetMusicSuggestionsRequestBuilder newRequest() {
        return new GetMusicSuggestionsRequestBuilder();
    }

    @Override
    public void execute() {


        // Query options are computed at the moment of the call, from the fields fixed at
        // construction.
        HttpClientService.ImplementationForCatalog
                .get(context, getQueryOptions())
                .getMusicSuggestions(
                        Configuration.SERVER_NAME_CATALOG,
                        Configuration.getVersion(),
                        Configuration.getResponseType(),
                        Configuration.getStorefrontID(),
                        suggestionType,new BaseLineCallBack<ChartDTO>() {
                            @Override
                            public void success(ChartDTO chartDto, Response response) {
                                // The listener may be null; then the chart is discarded and only a
                                // debug message is logged.
                                if (musicSuggestionsListener != null) {
                                    musicSuggestionsListener.onChartLoadSuccess(chartDto);
                                } else {
                                    Log.d(TAG, "success: no listener set");
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (musicSuggestionsListener != null) {
                                    // The message lookup depends on the ErrorResponse, so the
                                    // conversion has to come first.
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

        // Unlike the track-based request, there is no contentId and no config-driven extra
        // parameter; the list holds only these optional values.
        if (suggestionSearchKey != null) {
            options.add(new QueryOptions("recValue", suggestionSearchKey));
        }

        // When set, options are added in the order recValue, offset, max, imageWidth; all four
        // missing gives an empty list.
        if (offset != null) {
            options.add(new QueryOptions("offset", offset));
        }
        if (max != null) {
            options.add(new QueryOptions("max", max));
        }
        if (imageWidth != null) {
            options.add(new QueryOptions("imageWidth", imageWidth));
        }


        return options;
    }

    public static class GetMusicSuggestionsRequestBuilder extends BaseRequestBuilder {

        private Integer offset;
        private Integer max;
        private Integer imageWidth;
        private String suggestionSearchKey;
        private MusicSuggestionsListener musicSuggestionsListener;
        private String type;

        /**
         * Only logs when the key or the type is missing; build() still creates the request with
         * whatever is set.
         */
        protected void validate() {
            if (suggestionSearchKey == null || type == null) {
                Log.e(TAG, "validate: errortype or suggestion key is null");
            }
        }

        protected GetMusicSuggestionsRequestBuilder self() {
            return this;
        }

        /**
         * int parameter stored as Integer, so an offset of 0 is still sent, while one never set
         * stays null and is left out.
         */
        public GetMusicSuggestionsRequestBuilder offset(int offset) {
            this.offset = offset;
            return self();
        }

        public GetMusicSuggestionsRequestBuilder max(int max) {
            this.max = max;
            return self();
        }

        /**
         * Accepts null, which removes imageWidth from the query again.
         */
        public GetMusicSuggestionsRequestBuilder imageWidth(Integer imageWidth) {
            this.imageWidth = imageWidth;
            return self();
        }

        public GetMusicSuggestionsRequestBuilder suggestionSearchKey(String suggestionSearchKey) {
            this.suggestionSearchKey = suggestionSearchKey;
            return self();
        }

        public GetMusicSuggestionsRequestBuilder musicSuggestionLoadListener(MusicSuggestionsListener musicSuggestionsListener) {
            this.musicSuggestionsListener = musicSuggestionsListener;
            return self();
        }
        /**
         * Stored as type here and passed to the request as suggestionType.
         */
        public GetMusicSuggestionsRequestBuilder setType(String type) {
            this.type = type;
            return self();
        }



        /**
         * Declared to return BaseRequest, so callers that need GetMusicSuggestionsRequest itself
         * must cast.
         */
        @Override
        public BaseRequest build(Context context) {
           validate();
            return new GetMusicSuggestionsRequest(context, type,  suggestionSearchKey, offset, max, imageWidth, musicSuggestionsListener);

        }


    }

}
