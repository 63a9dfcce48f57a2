/*
 * Fetches a single artist by numeric ID and posts the result as an ArtistEvent on the default
 * EventBus. Unlike the list request, the language comes from the builder rather than from user
 * settings. The artist ID is handed to the client call as a separate argument, while image width
 * and language become query options. The builder's build method runs validate before constructing
 * the request.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ArtistDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ArtistEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.client.Response;

public class GetArtistRequest extends BaseRequest {

    /**
     * A primitive, so the request itself always holds some ID; the builder's boxed field is
     * unboxed when it is passed in.
     */
    private final long artistID;
    private final String language;
    private final Integer imageWidth;

    private Context  context;
    protected GetArtistRequest(Context context,long artistID,String language,Integer imageWidth) {
        super(context);
        this.context= context;
        this.artistID = artistID;
        this.language=language;
        this.imageWidth=imageWidth;
    }

    @Override
    public void execute() {
        // The ID is converted to its decimal string before being passed on; for example, 42
        // becomes "42".
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getArtistRequest(
                Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getResponseType(),
                Configuration.getStorefrontID(), Long.toString(artistID),new BaseLineCallBack<ArtistDTO>() {
                    /**
                     * Posts the data fetched from the server on the event bus.
                     * @param result artist returned by the server.
                     * @param response HttpResponse data.
                     */
                    @Override
                    public void success(ArtistDTO result, Response response) {
                        ArtistEvent event = new ArtistEvent(Constants.Result.SUCCESS, result);
                        EventBus.getDefault().post(event);
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // The catalog defaults from Configuration come first, followed by the optional width and
        // language.
        List<QueryOptions> queryOptions=Configuration.getCatalogQueryOptionsWithMode();
        if(imageWidth!=null){queryOptions.add(new QueryOptions("imageWidth", imageWidth));}
        // Only null is checked here, so an empty language string is still sent, unlike in the list
        // request.
        if(language!=null){queryOptions.add(new QueryOptions("language", language));}
        return queryOptions;
    }

    public static GetArtistRequestBuilder newRequest() {
        return new GetArtistRequestBuilder();
    }

    public static class GetArtistRequestBuilder extends BaseRequestBuilder {
        /**
         * Boxed so that an unset ID can be told apart from zero.
         */
        private Long artistID;
        private Integer imageWidth;
        private String language;

        @Override
        public BaseRequest build(Context context) {
            validate();
            // artistID must have been set beforehand: the Long field is unboxed to the
            // constructor's long parameter, which throws NullPointerException when it is null.
            return new GetArtistRequest(context, artistID,language,imageWidth);
        }

        public GetArtistRequestBuilder artistID(long artistID) {
            this.artistID = artistID;
            return self();
        }

        public GetArtistRequestBuilder imageWidth(int imageWidth){
            this.imageWidth=imageWidth;
            return self();
        }

        public GetArtistRequestBuilder language(String language){
            this.language=language;
            return self();
        }

        protected GetArtistRequestBuilder self() {
            return this;
        }

        public void validate() {
            if (this.artistID == null) {
            }
        }
    }
}
