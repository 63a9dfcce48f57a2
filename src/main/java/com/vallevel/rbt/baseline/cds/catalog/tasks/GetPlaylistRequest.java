/*
 * Fetches one playlist item from the catalog and posts it in a PlaylistEvent with SUCCESS on the
 * default EventBus. A builder from newRequest() collects paging, item id and image width; the
 * content type stays PLAYLIST. The request reads the content language from user settings when it
 * is constructed. getQueryOptions() takes the list from
 * Configuration.getCatalogQueryOptionsWithMode() and appends the optional values. execute() passes
 * that list together with the type and item id to the catalog service.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.PlaylistDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PlaylistEvent;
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

public class GetPlaylistRequest extends BaseRequest {


    private final Integer offset;
    private final Integer max;
    private final ContentItemType type;
    private final String itemID;
    private final Integer imageWidth;
    private Context context;
    /**
     * Captured once at construction, so a later change to the language setting does not affect a
     * request that already exists.
     */
    private final String language;



    public static GetPlaylistRequestBuilder newRequest() {
        return new GetPlaylistRequestBuilder();
    }

    protected GetPlaylistRequest(Context context, Integer offset, Integer max, ContentItemType type, String itemID, Integer imageWidth) {
        super(context);
        this.context = context;
        this.offset = offset;
        this.max = max;
        this.type = type;
        this.imageWidth = imageWidth;
        this.itemID = itemID;
        // Reads the APP_CONTENT_LANGUAGE_SHORT_NAME user setting through the application-wide
        // context in DeviceUtils rather than the context passed in.
        language = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();

    }

    @Override
    public void execute() {

        // The type's string form and itemID are separate arguments of the service call, not query
        // options.
        HttpClientService.ImplementationForCatalog
                .get(context, getQueryOptions())
                .getPlaylistRequest(
                        Configuration.SERVER_NAME_CATALOG,
                        Configuration.getVersion(),
                        Configuration.getResponseType(),
                        Configuration.getStorefrontID(),
                        type.toString(),
                        itemID,
                        new BaseLineCallBack<PlaylistDTO>() {
                            @Override
                            public void success(PlaylistDTO playlistDTO, Response response) {
                                EventBus.getDefault().post(new PlaylistEvent(Constants.Result.SUCCESS,playlistDTO));
                            }
                        }
                );

    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Catalog options with mode come first; offset, max, imageWidth and language are appended
        // only when present.
        List<QueryOptions> options = Configuration.getCatalogQueryOptionsWithMode();
        if (offset != null) {
            options.add(new QueryOptions("offset", offset));
        }
        if (max != null) {
            options.add(new QueryOptions("max", max));
        }
        if (imageWidth != null) {
            options.add(new QueryOptions("imageWidth", imageWidth));
        }
        // An empty language string is treated like null and not sent.
        if (language != null && !language.isEmpty()){
            options.add(new QueryOptions("language", language));
        }

        return options;
    }

    public  static class GetPlaylistRequestBuilder extends BaseRequestBuilder {

        private Integer offset;
        private Integer max;
        /**
         * Defaults to PLAYLIST and this builder has no setter for it, so every request it builds
         * asks for the PLAYLIST type.
         */
        ContentItemType type = ContentItemType.PLAYLIST;
        private String itemID;
        private Integer imageWidth;

        /**
         * Private, so builders are obtained only through GetPlaylistRequest.newRequest().
         */
        private GetPlaylistRequestBuilder() {
        }

        protected GetPlaylistRequestBuilder self() {
            return this;
        }

        /**
         * int stored boxed, so offset stays null and unsent unless this is called.
         */
        public GetPlaylistRequestBuilder offset(int offset) {
            this.offset = offset;
            return self();
        }

        public GetPlaylistRequestBuilder max(int max) {
            this.max = max;
            return self();
        }

        public GetPlaylistRequestBuilder itemID(String id) {
            this.itemID = id;
            return self();
        }

        public GetPlaylistRequestBuilder imageWidth(Integer imageWidth) {
            this.imageWidth = imageWidth;
            return self();
        }

        @Override
        public BaseRequest build(Context context) {
            return new GetPlaylistRequest(context, offset, max, type, itemID, imageWidth);

        }

    }

}
