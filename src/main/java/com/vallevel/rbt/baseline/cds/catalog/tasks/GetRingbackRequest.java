/*
 * Fetches one ringback tone from the catalog, or a ringback station when the request is built
 * through newRequestForRingbackStation. The builder collects the type, item id, image width and an
 * optional callback, and build picks the constructor that matches. execute calls the catalog
 * service with the type string and item id. The result goes to the callback when one was given,
 * otherwise to the EventBus as a RingbackEvent, never to both.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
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

public class GetRingbackRequest extends BaseRequest {
    private Context context;
    ContentItemType type;
    private final String itemID;
    private final Integer imageWidth;
    private final String language;
    /**
     * Null unless set through the builder; whether it is set decides in execute if results bypass
     * the EventBus.
     */
    private BaseLineAPICallBack<RingbackDTO> requestCallback;

    protected GetRingbackRequest(Context context, ContentItemType type, String itemID, Integer imageWidth) {
        super(context);
        this.context = context;
        this.type = type;
        this.itemID = itemID;
        this.imageWidth = imageWidth;
        // Language is captured from user settings at construction. Both constructors do the same
        // reads; the second one also stores the callback.
        this.language = UserSettingsDataSource.getInstance(DeviceUtils.appContext)
                .getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    protected GetRingbackRequest(BaseLineAPICallBack<RingbackDTO> request, Context context, ContentItemType type, String itemID, Integer imageWidth) {
        super(context);
        this.context = context;
        this.type = type;
        this.itemID = itemID;
        this.imageWidth = imageWidth;
        this.language = UserSettingsDataSource.getInstance(DeviceUtils.appContext)
                .getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
        requestCallback = request;
    }

    public static GetRingBackRequestBuilder newRequest() {
        return new GetRingBackRequestBuilder();
    }

    /**
     * Uses the same builder but starts from RINGBACK_STATION instead of the default RINGBACK_TONE;
     * execute sends the type as its type string.
     */
    public static GetRingBackRequestBuilder newRequestForRingbackStation() {
        return new GetRingBackRequestBuilder(ContentItemType.RINGBACK_STATION);
    }



    @Override
    public void execute() {
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getRingbackRequest(Configuration.SERVER_NAME_CATALOG,
                Configuration.getVersion()
                , Configuration.getResponseType(), Configuration.getStorefrontID(), type.getTypeString(), itemID, new BaseLineCallBack<RingbackDTO>() {
            @Override
            public void failure(RetrofitError error) {
                // With a callback, the converted ErrorResponse goes to it and no FAILURE event is
                // posted. Without one, the posted event carries that ErrorResponse instead.
                if (requestCallback != null) {
                    requestCallback.failed(ErrorHandler.getErrorResponseFromRetrofitError(error));
                }else
                    EventBus.getDefault().post(new RingbackEvent(Constants.Result.FAILURE, ErrorHandler.getErrorResponseFromRetrofitError(error)));
            }

            @Override
            public void success(RingbackDTO ringbackDTO, Response response) {
                // Success follows the same split: the callback gets the DTO if there is one,
                // otherwise a SUCCESS RingbackEvent carries it.
                if (requestCallback != null) {
                    requestCallback.success(ringbackDTO);
                }else
                    EventBus.getDefault().post(new RingbackEvent(Constants.Result.SUCCESS, ringbackDTO));
            }
        });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Builds a fresh list instead of using the shared catalog options. mode is set from
        // RINGBACK_TONE whatever the request type, and language is added only when it is neither
        // null nor empty, so an empty setting sends no language parameter.
        List<QueryOptions> queryOptions = new ArrayList<>();
        queryOptions.add(new QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString()));
        if (language != null && !language.isEmpty()) {
            queryOptions.add(new QueryOptions("language", language));
        }
        return queryOptions;
    }

    public static class GetRingBackRequestBuilder extends BaseRequestBuilder {
        ContentItemType type;
        private String itemID;
        private Integer imageWidth;
        private BaseLineAPICallBack<RingbackDTO> requestCallback;

        public GetRingBackRequestBuilder() {
            type = ContentItemType.RINGBACK_TONE;
        }
        public GetRingBackRequestBuilder(ContentItemType type) {
            this.type = type;
        }

        public GetRingBackRequestBuilder itemID(String itemID) {
            this.itemID = itemID;
            return this;
        }

        public GetRingBackRequestBuilder imageWidth(Integer imageWidth) {
            this.imageWidth = imageWidth;
            return this;
        }

        public GetRingBackRequestBuilder callback(BaseLineAPICallBack<RingbackDTO> request) {
            this.requestCallback = request;
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            // A null callback selects the constructor without one, which leaves requestCallback
            // null, so execute falls back to posting on the EventBus.
            if (requestCallback != null) {
                return new GetRingbackRequest(requestCallback, context, type, itemID, imageWidth);
            }else
                return new GetRingbackRequest(context, type, itemID, imageWidth);
        }
    }
}
