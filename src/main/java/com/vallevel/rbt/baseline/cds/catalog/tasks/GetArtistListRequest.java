/*
 * Fetches the catalog's artist list from the server and posts the result on the default EventBus
 * as an ArtistListEvent. A caller gets a builder from newRequest, sets optional paging, image
 * width and the album flag, and build passes them to the constructor, which also reads the content
 * language from user settings. execute asks HttpClientService for a catalog client configured with
 * getQueryOptions and hands it a callback whose success method posts the event. getQueryOptions
 * adds each request parameter only when its value is set.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ArtistListDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ArtistListEvent;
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

public class GetArtistListRequest extends BaseRequest {

    /**
     * Read once at construction from the APP_CONTENT_LANGUAGE_SHORT_NAME user setting, so a
     * language change made after building does not reach this request.
     */
    private final String language;
    private Integer imageWidth;
    private Integer offset;
    private Integer max;
    private Boolean includeAlbums;

    /**
     * Kept so execute can pass it to the HTTP client lookup.
     */
    private Context  context;

    public GetArtistListRequest(Context context, Boolean includeAlbums, Integer imageWidth, Integer offset, Integer max) {
        super(context);
        this.context = context;
        this.includeAlbums=includeAlbums;
        this.imageWidth=imageWidth;
        this.offset=offset;
        this.max=max;
        // The setting must exist when the request is built, because its value is read directly
        // from the entry that getUserSettings returns.
        language = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    @Override
    public void execute() {
        // Server name, version, response type and storefront all come from Configuration, so only
        // the query options differ from one artist list request to the next.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getArtistListRequest(
                Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getResponseType(),
                Configuration.getStorefrontID(), new BaseLineCallBack<ArtistListDTO>() {

                    /**
                     * Posts the data fetched from the server on the event bus.
                     * @param result artist list returned by the server.
                     * @param response HttpResponse data.
                     */
                    @Override
                    public void success(ArtistListDTO result, Response response) {
                        ArtistListEvent event = new ArtistListEvent(Constants.Result.SUCCESS, result);
                        EventBus.getDefault().post(event);
                    }
                });

    }

    @Override
    public List<QueryOptions> getQueryOptions() {

        // Starts from the catalog defaults supplied by Configuration and appends the request's own
        // parameters after them, in a fixed order.
        List<QueryOptions> queryOptions = Configuration.getCatalogQueryOptionsWithMode();

        // Non-null whenever the request comes from the builder; it is null only when the public
        // constructor is called with null directly.
        if (includeAlbums!=null){queryOptions.add(new QueryOptions("includeAlbums", includeAlbums));}
        if (imageWidth != null) {
            queryOptions.add(new QueryOptions("imageWidth", imageWidth));
        }
        if (offset != null) {
            queryOptions.add(new QueryOptions("offset", offset));
        }
        if (max != null) {
            queryOptions.add(new QueryOptions("max", max));
        }
        // An empty language string is treated like an unset one and left out.
        if (language != null && !language.isEmpty()) {
            queryOptions.add(new QueryOptions("language", language));
        }
        return queryOptions;
    }

    public static GetArtistListRequestBuilder newRequest() {
        return new GetArtistListRequestBuilder();
    }

    public static class GetArtistListRequestBuilder extends BaseRequest.BaseRequestBuilder {
        private Integer imageWidth;
        private Integer offset;
        private Integer max;

        /**
         * Unlike the other builder fields this is a primitive that defaults to false, so every
         * built request sends includeAlbums, as false unless the setter was called.
         */
        private boolean includeAlbums = false;

        @Override
        public BaseRequest build(Context context) {
            return new GetArtistListRequest(context, includeAlbums, imageWidth, offset, max);
        }

        public GetArtistListRequestBuilder imageWidth(Integer imageWidth) {
            this.imageWidth = imageWidth;
            return self();
        }

        public GetArtistListRequestBuilder includeAlbums(boolean includeAlbums) {
            this.includeAlbums = includeAlbums;
            return self();
        }

        public GetArtistListRequestBuilder max(Integer max) {
            this.max = max;
            return self();
        }

        public GetArtistListRequestBuilder offset(Integer offset) {
            this.offset = offset;
            return self();
        }

        /**
         * Returns this builder as its own type so that setter calls can be chained.
         */
        protected GetArtistListRequestBuilder self() {
            return this;
        }

    }
}
