package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.AlbumDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AlbumListEvent;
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

/**
 * baseline implementation of the GetAlbums RBT service-api.
 *
 *
 */
public class GetAlbumsRequest extends BaseRequest {

    private final Integer offset;

    private final Integer max;

    private final Integer imageWidth;

    private final String sort;

    private final String language;
    private Context context;

    /**
     * Gets the request builder of the class.<br/>
     *
     * @return the request builder
     */
    public static GetAlbumsRequestBuilder newRequest() {
        return new GetAlbumsRequestBuilder();
    }

    @Override
    public void execute() {
        BaseLineCallBack<List<AlbumDTO>> messageCallback = new BaseLineCallBack<List<AlbumDTO>>() {

            @Override
            public void success(List<AlbumDTO> albums, Response response) {
                // Posts even when the list is null or empty, unlike the album requests, so
                // subscribers must check the list.
                AlbumListEvent event = new AlbumListEvent(Constants.Result.SUCCESS, albums);
                EventBus.getDefault().post(event);
            }
        };
        // No failure override, so an error only goes through the base callback and posts no
        // AlbumListEvent.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getAlbumListRequest(
                Configuration.SERVER_NAME_CATALOG,
                Configuration.getVersion(),
                Configuration.getResponseType(),
                Configuration.getStorefrontID(),
                messageCallback);
    }

    /**
     * Gets the query options for GetAlbums service
     *
     * @return the query options
     */
    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = Configuration.getCatalogQueryOptionsWithMode();
        if (sort != null) {
            // The sort value is sent under the sort key, so sort "popular" becomes the option
            // sort=popular.
            QueryOptions sortOption = new QueryOptions("sort", sort);
            queryOptions.add(sortOption);
        }
        if (offset != null) {
            QueryOptions offsetOption = new QueryOptions("offset", offset);
            queryOptions.add(offsetOption);
        }
        if (max != null) {
            QueryOptions maxOption = new QueryOptions("max", max);
            queryOptions.add(maxOption);
        }
        if (imageWidth != null) {
            QueryOptions imageWidthOption = new QueryOptions("imageWidth", imageWidth);
            queryOptions.add(imageWidthOption);
        }
        // An empty language string is treated like no language and is not sent.
        if (language != null && !language.isEmpty()) {
            QueryOptions languageOption = new QueryOptions("language", language);
            queryOptions.add(languageOption);
        }
        return queryOptions;
    }

    /**
     * Gets all the albums of a storefront.<br/>
     *
     * @param offset: The offset of the album list
     * @param max: The max number of the album list
     * @param imageWidth: The desired width of the image.
     * @param sort: The sort order for returned list.
     */
    protected GetAlbumsRequest(Context context, Integer offset, Integer max, Integer imageWidth, String sort) {
        super(context);
        this.context = context;
        this.offset = offset;
        this.max = max;
        this.imageWidth = imageWidth;
        this.sort = sort;
        // Language comes from user settings at construction and is read once per request object.
        language = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    /**
     * baseline builder class to build GetAlbumsRequest object. Using this builder, a user can setup the request
     * variables in a flexible way.<br/>
     */
    public static class GetAlbumsRequestBuilder extends BaseRequestBuilder {

        private Integer offset;

        private Integer max;

        private Integer imageWidth;

        private String sort;

        @Override
        public BaseRequest build(Context context) {
            return new GetAlbumsRequest(context, offset, max, imageWidth, sort);
        }

        /**
         * Sets the imageWidth for the request.
         *
         * @param imageWidth
         * @return the request builder
         */
        public GetAlbumsRequestBuilder imageWidth(Integer imageWidth) {
            this.imageWidth = imageWidth;
            return self();
        }

        /**
         * Sets the max for the request.
         *
         * @param max
         * @return the request builder
         */
        public GetAlbumsRequestBuilder max(int max) {
            this.max = max;
            return self();
        }

        /**
         * Sets the offset for the request.
         *
         * @param offset
         * @return the request builder.
         */
        public GetAlbumsRequestBuilder offset(int offset) {
            this.offset = offset;
            return self();
        }

        protected GetAlbumsRequestBuilder self() {
            return this;
        }

        /**
         * Sets the sort type in request.
         *
         * @param sort
         * @return the request builder.
         */
        public GetAlbumsRequestBuilder sort(String sort) {
            this.sort = sort;
            return self();
        }
    }
}
