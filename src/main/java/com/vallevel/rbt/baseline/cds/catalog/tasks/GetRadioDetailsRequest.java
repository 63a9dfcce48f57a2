/*
 * Wraps a radio catalog request whose only settings are a content type and the catalog query
 * options with a mode entry from Configuration. The builder offers no setter for the type, so
 * build passes ContentItemType.RADIO unless the package-visible field is changed directly.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.List;

public class GetRadioDetailsRequest extends BaseRequest {
    private Context context;
    ContentItemType type;

     protected GetRadioDetailsRequest(Context context, ContentItemType type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    public static GetRadioNoContentRequestBuilder newRequest() {
        return new GetRadioNoContentRequestBuilder();
    }

    public void execute() {
        throw new NullPointerException("No Method Associated GetRadioNoContent");
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        return Configuration.getCatalogQueryOptionsWithMode();

    }

    public static class GetRadioNoContentRequestBuilder extends BaseRequestBuilder {

        ContentItemType type = ContentItemType.RADIO;

        /**
         * The constructor is private, so builders are obtained through
         * GetRadioDetailsRequest.newRequest, which as the enclosing class can still call it.
         */
        private GetRadioNoContentRequestBuilder() {
        }

        protected GetRadioNoContentRequestBuilder self() {
            return this;
        }




        @Override
        public BaseRequest build(Context context) {

            return new GetRadioDetailsRequest(context, type);
        }


    }
}
