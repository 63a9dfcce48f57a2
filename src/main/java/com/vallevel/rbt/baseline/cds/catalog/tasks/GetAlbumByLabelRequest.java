package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.AlbumDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AlbumEvent;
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

public class GetAlbumByLabelRequest extends BaseRequest {

    private final Boolean loadEncodings;

    private final Integer offset;

    private final Integer max;

    private final String labelId;

    private final String upc;

    private final ContentItemType type = ContentItemType.ALBUM;

    private Boolean ignoreClearance = false;

    private final String language;
    private Context context;

    /**
     * Gets the request builder of the class.<br/>
     *
     * @return the request builder
     */
    public static GetAlbumByLabelRequestBuilder newRequest() {
        return new GetAlbumByLabelRequestBuilder();
    }

    /**
     * Validates the request params and executes the request asynchronously.
     */
    @Override
    public void execute() {

        validate();

        BaseLineCallBack<AlbumDTO> callBack = new BaseLineCallBack<AlbumDTO>() {

            @Override
            public void success(AlbumDTO album, Response response) {
                // A null album posts no event at all, so subscribers waiting on AlbumEvent get
                // nothing for an empty body.
                if (album != null) {
                    AlbumEvent albumEvent = new AlbumEvent(Constants.Result.SUCCESS, album);
                    EventBus.getDefault().post(albumEvent);
                }

            }
        };
        // Query options are built here, once per execute, and passed with the label id and upc;
        // either may be null because the builder sets neither by default.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getAlbumByLabelRequest(
                Configuration.SERVER_NAME_CATALOG,
                Configuration.getVersion(),
                Configuration.getResponseType(),
                Configuration.getStorefrontID(),
                type.getTypeString(),
                labelId,
                upc,
                callBack);
    }

    /**
     * Get Query Options for GetAlbumByLabel Service
     *
     * @return the query options
     */
    @Override
    public List<QueryOptions> getQueryOptions() {
        // Starts from the shared catalog options, which carry the mode, and only appends the
        // optional values that were set.
        List<QueryOptions> queryOptions = Configuration.getCatalogQueryOptionsWithMode();
        if (loadEncodings != null) {
            QueryOptions loadEncodingsOption = new QueryOptions("loadEncodings", loadEncodings);
            queryOptions.add(loadEncodingsOption);
        }
        if (offset != null) {
            QueryOptions offsetOption = new QueryOptions("offset", offset);
            queryOptions.add(offsetOption);
        }
        if (max != null) {
            QueryOptions maxOption = new QueryOptions("max", max);
            queryOptions.add(maxOption);
        }
        // The builder leaves ignoreClearance null unless its setter is called, and the constructor
        // overwrites the false default, so this option is sent only when set explicitly.
        if (ignoreClearance != null) {
            QueryOptions ignoreClearanceOption = new QueryOptions("ignoreClearance", ignoreClearance);
            queryOptions.add(ignoreClearanceOption);
        }

        // An empty language string is treated like no language and is not sent.
        if (language != null && !language.isEmpty()) {
            QueryOptions languageOption = new QueryOptions("language", language);
            queryOptions.add(languageOption);
        }
        return queryOptions;
    }

    /**
     * Validates the request params.
     *
     */
    public void validate() {
        if (type == null) {
        }
        if (labelId != null && labelId.trim().length() == 0) {
        }
        if (upc != null && upc.trim().length() == 0) {
        }
    }

    /**
     * Gets the album by using labelId or UPC of the album.<br/>
     *
     * @param loadEncodings: This is used for loading the album details along with the encodings
     * @param offset: The offset of the album list
     * @param max: The max number of the album list
     * @param labelId: Label is associated with the album
     * @param upc: The upc code of the album.
     * @param ignoreClearance: ignore clearance rules for the album list
     */
    protected GetAlbumByLabelRequest(Context context,
            Boolean loadEncodings,
            Integer offset,
            Integer max,
            String labelId,
            String upc,
            Boolean ignoreClearance) {
        super(context);
        this.context = context;
        this.loadEncodings = loadEncodings;
        this.offset = offset;
        this.max = max;
        this.labelId = labelId;
        this.upc = upc;
        this.ignoreClearance = ignoreClearance;
        // Language is read from user settings at construction, so a later change to the setting
        // does not affect a request already built.
        language = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    /**
     * baseline builder <code>GetAlbumByLabelRequest</code> object. Using this builder, a user can setup the
     * request variables in a flexible way.<br/>
     *
     */
    public static class GetAlbumByLabelRequestBuilder extends BaseRequestBuilder {

        private Boolean loadEncodings;

        private Integer offset;

        private Integer max;

        private String labelId;

        private String upc;

        private Boolean ignoreClearance;

        /**
         * Optional; when not called, no ignoreClearance option is sent.
         */
        public GetAlbumByLabelRequestBuilder ignoreClearance(boolean ignoreClearance) {
            this.ignoreClearance = ignoreClearance;
            return self();
        }

        /**
         * Method to set label id
         * 
         * @param labelId
         * @return the request builder
         */
        public GetAlbumByLabelRequestBuilder labelId(String labelId) {
            this.labelId = labelId;
            return self();
        }

        /**
         * Sets the loadEncodings for the request.
         *
         * @param loadEncodings
         * @return the request builder
         */
        public GetAlbumByLabelRequestBuilder loadEncodings(boolean loadEncodings) {
            this.loadEncodings = loadEncodings;
            return self();
        }
        
        /**
         * Sets the max for the request.
         *
         * @param max
         * @return the request builder
         */
        public GetAlbumByLabelRequestBuilder max(int max) {
            this.max = max;
            return self();
        }
        
        /**
         * Sets the offset for the request.
         *
         * @param offset
         * @return the request builder.
         */
        public GetAlbumByLabelRequestBuilder offset(int offset) {
            this.offset = offset;
            return self();
        }

        protected GetAlbumByLabelRequestBuilder self() {
            return this;
        }

        /**
         * Method to set upc
         * 
         * @param upc
         * @return the request builder
         */
        public GetAlbumByLabelRequestBuilder upc(String upc) {
            this.upc = upc;
            return self();
        }

        /**
         * Method to build the request
         * @param context
         * @return the request
         */
        @Override
        public BaseRequest build(Context context) {
            // Unset builder fields reach the request as null, which keeps the matching query
            // options out of the request.
            return new GetAlbumByLabelRequest(context,loadEncodings, offset, max, labelId, upc, ignoreClearance);
        }
    }
}
