/*
 * Describes a request for the ringback playlist type. The builder from newRequest fixes the type
 * to RINGBACK_PLAYLIST, and build passes it with the Context to the constructor. Its query options
 * are exactly the shared catalog options from Configuration, with nothing added.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.List;

public class GetRingbackPlaylistRequest extends BaseRequest {
    private Context context;
    ContentItemType type;

    protected GetRingbackPlaylistRequest(Context context, ContentItemType type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    public static GetRingbackPlaylistRequestBuilder newRequest() {
        return new GetRingbackPlaylistRequestBuilder();
    }

    @Override
    public void execute() {
        throw new NullPointerException("No Method associated with GetRingbackPlaylistRequest");
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        return Configuration.getCatalogQueryOptionsWithMode();
    }

    public static class GetRingbackPlaylistRequestBuilder extends BaseRequestBuilder {
        ContentItemType type = ContentItemType.RINGBACK_PLAYLIST;

        /**
         * Private, so callers must go through newRequest. The type stays fixed because the builder
         * offers no setter for it.
         */
        private GetRingbackPlaylistRequestBuilder() {
        }

        @Override
        public BaseRequest build(Context context) {
            return new GetRingbackPlaylistRequest(context, type);
        }

        protected GetRingbackPlaylistRequestBuilder self() {
            return this;
        }
    }
}
