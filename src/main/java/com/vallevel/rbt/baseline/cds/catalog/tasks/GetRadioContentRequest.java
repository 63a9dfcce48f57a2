/*
 * Holds the parameters for a radio-content catalog lookup: an item id, a positive next count and
 * an optional now string. GetRadioContentRequestBuilder collects them, and its build refuses to
 * create a request unless next is set and greater than zero. getQueryOptions starts from the
 * catalog options that Configuration returns with a mode entry and appends next and now when they
 * are present.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.List;

public class GetRadioContentRequest extends BaseRequest{

        private Context context;
        private final String itemID;
        private final Integer next;
        private final String now;

        protected GetRadioContentRequest(Context context, Integer next, String itemID, String now) {
            super(context);
            this.context = context;
            this.next = next;
            this.itemID = itemID;
            this.now = now;



        }

        public static GetRadioContentRequestBuilder newRequest() {
            return new GetRadioContentRequestBuilder();
        }

        public void execute() {
            throw new NullPointerException("No Method Associated GetRadioContent");
        }

        @Override
        public List<QueryOptions> getQueryOptions() {
            // Extra options are appended to the list Configuration returns. For example, next 5
            // with now null adds only next=5 after the base catalog options.
            List<QueryOptions> list = Configuration.getCatalogQueryOptionsWithMode();
            if (this.next != null) {
                list.add(new QueryOptions("next", this.next));
            }
            if (this.now != null) {
                list.add(new QueryOptions("now", this.now));
            }
            return list;
        }

        public static class GetRadioContentRequestBuilder extends BaseRequestBuilder {
            private String itemID;
            private Integer next;
            private String now;

            protected GetRadioContentRequestBuilder self() {
                return this;
            }

            public GetRadioContentRequestBuilder itemID(String itemID) {
                this.itemID = itemID;
                return self();
            }

            /**
             * Takes a primitive int, so once this is called next cannot be null; validate then
             * rejects only zero and negative values.
             */
            public GetRadioContentRequestBuilder next(int next) {
                this.next = Integer.valueOf(next);
                return self();
            }

            public GetRadioContentRequestBuilder now(String now) {
                this.now = now;
                return self();
            }

            @Override
            public BaseRequest build(Context context) {
                validate();
                return new GetRadioContentRequest(context, next, itemID, now);
            }

            protected void validate() {
                if (this.itemID != null && this.itemID.trim().length() == 0) {
                }
                   // next must be set and positive. A builder on which next was never called, or
                   // one given next(0), makes build throw IllegalStateException before any request
                   // is created.
                   if (this.next == null || this.next.intValue() <= 0) {
                    throw new IllegalStateException(
                            "An next value must be specified and must be positive. Was: " + this.next);
                }
            }
        }

}
