/*
 * Fetches a ringback station from the catalog by item id. The builder from newRequest fixes the
 * type to RINGBACK_STATION and takes an optional mode, item id and callback, and build hands them
 * to the constructor. execute reads the server name and storefront id from Configuration and
 * passes them, with the version, response type, type string and item id, to the catalog service.
 * getQueryOptions supplies the shared options plus the mode.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackStationDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackStationEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fetches a ringback station and always answers through a RingbackStationEvent, and also through
 * the callback when one was given.
 */
public class GetRingbackStationRequest extends BaseRequest {

    Context context;
    ContentItemType type;
    private String mode;
    private String itemID;
    /**
     * A raw BaseLineAPICallBack, so success and failed receive Object-typed arguments. It may be
     * null.
     */
    BaseLineAPICallBack callBack;

    /**
     * The mode is sent with the query options; the callback, when set, gets the result too.
     */
    protected GetRingbackStationRequest(Context context, ContentItemType type, String mode, String itemID, BaseLineAPICallBack callback) {
        super(context);
        this.context = context;
        this.type = type;
        this.mode = mode;
        this.itemID = itemID;
        this.callBack = callback;
    }

    public static GetRingbackStationRequestBuilder newRequest() {
        return new GetRingbackStationRequestBuilder();
    }

    @Override
    public void execute() {

        String serverName = Configuration.SERVER_NAME_CATALOG;
        // Both values are read when execute runs, not when the request is built.
        int storeFrontId = Configuration.getStorefrontID();

        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getRingbackStationRequest(serverName, Configuration.getVersion(), Configuration.getResponseType(),
                storeFrontId, type.getTypeString(), itemID, new BaseLineCallBack<RingbackStationDTO>() {
                    @Override
                    public void failure(RetrofitError error) {
                        // Base handling runs first, then the callback, then the event. The
                        // callback receives the converted ErrorResponse, while the posted FAILURE
                        // event carries a new, empty RingbackStationDTO instead of the error.
                        super.failure(error);
                        if (callBack != null) {
                            callBack.failed(ErrorHandler.getErrorResponseFromRetrofitError(error));
                        }
                        EventBus.getDefault().post(new RingbackStationEvent(Constants.Result.FAILURE, new RingbackStationDTO()));
                    }

                    @Override
                    public void success(RingbackStationDTO ringbackStationDTO, Response response) {
                        // The callback runs before the event is posted, so if the callback throws,
                        // the event is not posted.
                        if (callBack != null) {
                            callBack.success(ringbackStationDTO);
                        }
                        EventBus.getDefault().post(new RingbackStationEvent(Constants.Result.SUCCESS, ringbackStationDTO));
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Shared catalog options, plus the given mode when one was set.
        List<QueryOptions> queryOptions = Configuration.getCatalogQueryOptionsWithMode();
        if (mode != null) {
            queryOptions.add(new QueryOptions("mode", mode));
        }
        return queryOptions;
    }

    /**
     * The type defaults to RINGBACK_STATION and has no setter. A mode, item id or callback that is
     * never set stays null.
     */
    public static class GetRingbackStationRequestBuilder extends BaseRequestBuilder {
        ContentItemType type = ContentItemType.RINGBACK_STATION;
        private String mode;
        private String itemID;
        private BaseLineAPICallBack callback;

        /**
         * Private, so builders can only come from newRequest.
         */
        private GetRingbackStationRequestBuilder() {
        }

        @Override
        public BaseRequest build(Context context) {
            return new GetRingbackStationRequest(context, type, mode, itemID, callback);
        }

        public GetRingbackStationRequestBuilder mode(String mode) {
            this.mode = mode;
            return this;
        }

        public GetRingbackStationRequestBuilder itemID(String itemID) {
            this.itemID = itemID;
            return this;
        }

        public GetRingbackStationRequestBuilder setCallback(BaseLineAPICallBack callback) {
            this.callback = callback;
            return this;
        }
    }
}
