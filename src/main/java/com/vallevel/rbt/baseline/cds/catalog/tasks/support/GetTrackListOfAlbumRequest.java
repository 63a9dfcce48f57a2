/*
 * Fetches the track list of a catalog item through HttpClientService and posts the returned
 * AlbumDTO as a successful AlbumEvent on the default EventBus. Callers get a builder from
 * newRequest, set itemId, itemType and otherFormats, then call build with a Context and afterwards
 * execute. The content language is read from user settings when the request is built, and it
 * becomes a query option together with otherFormats.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.support;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.AlbumDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AlbumEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class GetTrackListOfAlbumRequest extends BaseRequest{

    private final String otherFormats;
    private final String itemType;
    private final String itemId;
    private final String language;

    private Context context;

    protected GetTrackListOfAlbumRequest(Context context, String otherFormats, String itemType, String itemId) {
        super(context);
        // Reads the language once, here, through the application context from DeviceUtils rather
        // than the given one, so a later settings change does not affect a request already built.
        this.language = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
        // Kept alongside mContext; execute uses this field.
        this.context=context;
        this.otherFormats = otherFormats;
        this.itemType = itemType;
        this.itemId = itemId;
    }

    public static GetAlbumsRequestBuilder newRequest() {
        return new GetAlbumsRequestBuilder();
    }

    @Override
    public void execute() {
        // Server name, version and storefront come from Configuration at call time; only success
        // is overridden, so failures take whatever BaseLineCallBack does by default.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).
                getTrackListRequest(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getStorefrontID(), itemType, itemId, new BaseLineCallBack<AlbumDTO>() {
                    @Override
                    public void success(AlbumDTO albumList, Response response) {
                        EventBus.getDefault().post(new AlbumEvent(Constants.Result.SUCCESS, albumList));
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> params = new ArrayList<>();
        // A null otherFormats is left out, but an empty string is still sent; language is skipped
        // when null or empty. For example, otherFormats "a" with language "en" gives two options,
        // while an empty language gives one.
        if (otherFormats != null) {
            params.add(new QueryOptions("otherFormats", otherFormats));
        }
        if (language != null && !language.isEmpty()) {
            params.add(new QueryOptions("language", language));
        }

        return params;
    }

    public static class GetAlbumsRequestBuilder extends BaseRequestBuilder {

        private String otherFormats;
        private String itemType;
        private String itemId;

        public GetAlbumsRequestBuilder itemId(String itemId) {
            this.itemId = itemId;
            return self();
        }

        public GetAlbumsRequestBuilder itemType(String itemType) {
            this.itemType = itemType;
            return self();
        }

        public GetAlbumsRequestBuilder otherFormats(String otherFormats) {
            this.otherFormats = otherFormats;
            return self();
        }

        public BaseRequest build(Context context) {
            return new GetTrackListOfAlbumRequest(context, otherFormats, itemType, itemId);
        }

        protected GetAlbumsRequestBuilder self() {
            return this;
        }
    }
}
