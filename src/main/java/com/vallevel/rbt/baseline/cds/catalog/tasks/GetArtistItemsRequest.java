package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ArtistCreatedContentDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ArtistCreatedContentEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.client.Response;

public class GetArtistItemsRequest extends BaseRequest {

	ArtistCreatedContentDTO dto;

	private long artistID;

	private String language;

	private Integer imageWidth;

	private Integer offset;

	private Integer max;

	private ContentItemType type;
    private Context context;

    public static GetArtistItemsRequestBuilder newRequest() {
		return new GetArtistItemsRequestBuilder();
	}

	/**
	 * Executes the request asynchronously and posts the result on success.
	 * 
	 */

	@Override
	public void execute() {
		// Only success is handled; a failed call posts no ArtistCreatedContentEvent.
		BaseLineCallBack<ArtistCreatedContentDTO> callBack = new BaseLineCallBack<ArtistCreatedContentDTO>() {

			@Override
			public void success(ArtistCreatedContentDTO artistItems, Response response) {
				EventBus.getDefault().post(new ArtistCreatedContentEvent(Constants.Result.SUCCESS, artistItems));
			}

		};
		// type has no default, so if the builder's type setter is never called this call throws on
		// the null type.
		HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getArtistItemsRequest(
                Configuration.SERVER_NAME_CATALOG,
				Configuration.getVersion(), 
				Configuration.getResponseType(),
				Configuration.getStorefrontID(), 
				Long.toString(artistID), 
				type.getTypeString(), 
				callBack);
	}

	/**
	 * Gets Query Options for getArtistItems Service
	 * @return the query options
	 */
    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = Configuration.getCatalogQueryOptionsWithMode();
        if (imageWidth != null) {
            QueryOptions imageWidthOption = new QueryOptions("imageWidth", imageWidth);
            queryOptions.add(imageWidthOption);
        }
        // Unlike the album requests, an empty language string is still sent here; only null is
        // skipped.
        if (language != null) {
            QueryOptions languageOption = new QueryOptions("language", language);
            queryOptions.add(languageOption);
        }
        if (offset != null) {
            QueryOptions offsetOption = new QueryOptions("offset", offset);
            queryOptions.add(offsetOption);
        }
        if (max != null) {
            QueryOptions maxOption = new QueryOptions("max", max);
            queryOptions.add(maxOption);
        }
        return queryOptions;
    }

    /**
     * Gets the contents bound to a single artist.<br/>
     *
     * @param artistID: The id of the artist.
     * @param type: The type of the fetched item.
     * @param language: The preferred language for this request.
     * @param imageWidth: The desired width of the image.
     * @param offset: The starting index of the contents of the artist
     *            (referenced by artist ID) list.
     * @param max: The maximum number of contents coming inside the artist
     *            (referenced by artist ID) info.
     */
    protected GetArtistItemsRequest(Context context, long artistID, ContentItemType type, String language, Integer imageWidth, Integer offset, Integer max) {
        super(context);
		this.context = context;
        this.artistID = artistID;
		this.language = language;
		this.imageWidth = imageWidth;
		this.offset = offset;
		this.max = max;
		this.type = type;
	}

	/**
	 * baseline builder class to build
	 * {@link com.vallevel.rbt.baseline.cds.catalog.tasks.GetArtistItemsRequest}
	 * object.
	 * 
	 * Using this builder, a user can setup the request variables in a flexible
	 * way.
	 * 
	 * 
	 */
	public static class GetArtistItemsRequestBuilder extends BaseRequestBuilder {

		/**
		 * Boxed so an unset id can be seen as null; passing it to the long constructor parameter
		 * unboxes it and throws if it was never set.
		 */
		private Long artistID;

		private String language;

		private Integer imageWidth;

		private Integer offset;

		private Integer max;

		private ContentItemType type;

		/**
		 * Sets the artistID for the request.
		 * 
		 * @param id
		 * @return the request builder
		 */
		public GetArtistItemsRequestBuilder artistID(long id) {
			this.artistID = id;
			return self();
		}

		/**
		 * Sets the max for the request.
		 * 
		 * @param max
		 * @return the request builder
		 */
		public GetArtistItemsRequestBuilder max(int max) {
			this.max = max;
			return self();
		}

		/**
		 * Sets the imageWidth for the request.
		 * 
		 * @param imageWidth
		 * @return the request builder
		 */
		public GetArtistItemsRequestBuilder imageWidth(int imageWidth) {
			this.imageWidth = imageWidth;
			return self();
		}

		/**
		 * Sets the offset for the request.
		 * 
		 * @param offset
		 * @return the request builder
		 */
		public GetArtistItemsRequestBuilder offset(int offset) {
			this.offset = offset;
			return self();
		}

        public GetArtistItemsRequestBuilder language(String language) {
            this.language = language;
            return self();
        }

		protected GetArtistItemsRequestBuilder self() {
			return this;
		}

		@Override
		public BaseRequest build(Context context) {
			// Runs before construction, but its checks have empty bodies, so a missing artistID or
			// type is not rejected here.
			validate();
            return new GetArtistItemsRequest(context, artistID, type, language, imageWidth, offset, max);
		}

		public void validate() {
			if (artistID == null) {

			}
			if (type == null) {

			}
		}

		/**
		 * Sets the type for of the request.
		 * 
		 * @param type
		 * @return the request builder
		 */
		public GetArtistItemsRequestBuilder type(ContentItemType type) {
			this.type = type;
			return self();
		}

	}

}
