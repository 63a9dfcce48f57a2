/*
 * Fetches one ring tone from the catalog and publishes it on the EventBus. A builder from
 * newRequest fixes the type to RING_TONE and takes the item id and image width; build then creates
 * the request. execute sends the server name, version, response type, storefront id, type string
 * and item id along with the query options, and a success posts a RingToneEvent carrying the
 * returned DTO.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingToneDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingToneEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.client.Response;

public class GetRingToneRequest extends BaseRequest {
    private Context context;
    ContentItemType type;
    private String itemID;
    private Integer imageWidth;
    private final String language;

    protected GetRingToneRequest(Context context, ContentItemType type, String itemID, Integer imageWidth) {
        super(context);
        this.context = context;
        this.type = type;
        this.itemID = itemID;
        this.imageWidth = imageWidth;
        // The content language is read from user settings once, when the request is built, so a
        // later change to the setting does not reach a request that already exists.
        this.language = UserSettingsDataSource.getInstance(DeviceUtils.appContext)
                .getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    public static GetRingToneRequestBuilder newRequest() {
        return new GetRingToneRequestBuilder();
    }

    @Override
    public void execute() {
        // Only success is overridden in this callback. Failures are left to BaseLineCallBack's own
        // handling, and no RingToneEvent is posted for them from this class.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getRingToneRequest(Configuration.SERVER_NAME_CATALOG,
                Configuration.getVersion()
                , Configuration.getResponseType(), Configuration.getStorefrontID(), type.getTypeString(), itemID, new BaseLineCallBack<RingToneDTO>() {
            @Override
            public void success(RingToneDTO ringtoneDTO, Response response) {
                EventBus.getDefault().post(new RingToneEvent(Constants.Result.SUCCESS, ringtoneDTO));
            }
        });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // language is added only when non-null, so an empty string is still sent, unlike in
        // GetRingbackRequest.
        List<QueryOptions> queryOptions = Configuration.getCatalogQueryOptionsWithMode();
        if (language != null) {
            queryOptions.add(new QueryOptions("language", language));
        }
        return queryOptions;
    }

    /**
     * Type is fixed to RING_TONE; callers set the item id and width.
     */
    public static class GetRingToneRequestBuilder extends BaseRequestBuilder {
        ContentItemType type = ContentItemType.RING_TONE;
        private String itemID;
        private Integer imageWidth;

        /**
         * Private, so builders can only come from newRequest.
         */
        private GetRingToneRequestBuilder() {
        }

        public GetRingToneRequestBuilder imageWidth(Integer imageWidth) {
            this.imageWidth = imageWidth;
            return this;
        }

        public GetRingToneRequestBuilder itemID(String itemID) {
            this.itemID = itemID;
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            return new GetRingToneRequest(context, type, itemID, imageWidth);
        }
    }
}
