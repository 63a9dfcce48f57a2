/*
 * Fetches the offline CG data from the store server and reports it to an EventCallback supplied by
 * the caller. A caller builds the request through newRequest(), setting the callback and an
 * optional status code, and then calls execute(). execute() passes getQueryOptions() and a fixed
 * operator to the catalog HTTP client. The asynchronous reply is wrapped in an
 * OfflineCGSetTuneEvent: SUCCESS with the DTO, or FAILURE with an ErrorResponse built from the
 * Retrofit error.
 */
package com.vallevel.rbt.baseline.cds.offline_cg.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.offline_cg.dto.OfflineCGDTO;
import com.vallevel.rbt.baseline.cds.offline_cg.event.OfflineCGSetTuneEvent;
import com.vallevel.rbt.baseline.detailedmvp.presenter.EventCallback;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class OfflineCGRequest extends BaseRequest {

    private String status_code;
    private String operator;
    private EventCallback callback;
    private Context mContext;

    public OfflineCGRequest(Context context,String statusCode,EventCallback callback) {
        mContext=context;
        this.status_code=statusCode;
        this.callback=callback;
        // The operator is fixed in the constructor and the builder offers no way to set it.
        operator="vodafone";
    }
    public static OfflineCGRequestBuilder newRequest()
    {
        return new OfflineCGRequestBuilder();
    }
    /**
     * Both reply branches call callback without a null check, so a request built without
     * callback(...) throws when the reply arrives.
     */
    @Override
    public void execute() {
        HttpClientService.ImplementationForCatalog.get(mContext, getQueryOptions()).getOfflineCGCallback(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), operator, new BaseLineCallBack<OfflineCGDTO>() {
            @Override
            public void failure(RetrofitError error) {
                callback.eventCallback(new OfflineCGSetTuneEvent(Constants.Result.FAILURE,
                        ErrorHandler.getErrorResponseFromRetrofitError(error)));
            }

            @Override
            public void success(OfflineCGDTO offlineCGDTO, Response response) {
                callback.eventCallback(new OfflineCGSetTuneEvent(Constants.Result.SUCCESS,
                        offlineCGDTO));
            }
        });
    }
    /**
     * Query parameters are sent only when a status code was given. With status code "X" the list
     * holds subscriber_id with a fixed value and status_code=X. With null the request goes out
     * with an empty list.
     */
    @Override
    protected List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<>();
        if(status_code!=null) {
            queryOptions.add(new QueryOptions("subscriber_id", "9000000000"));
            queryOptions.add(new QueryOptions("status_code", status_code));
        }
        return queryOptions;
    }

    /*==========================================Builder Class==============================================================*/
    public static class OfflineCGRequestBuilder extends BaseRequestBuilder {
        private EventCallback event;
        private String statusCode;
        public OfflineCGRequestBuilder callback(EventCallback event)
        {
            this.event=event;
            return self();
        }

        protected OfflineCGRequestBuilder self() {
            return this;
        }
        public OfflineCGRequestBuilder statusCode(String status_code) {
            this.statusCode=status_code;
            return self();
        }
        /**
         * Values never set on the builder stay null and are passed to the constructor unchanged.
         */
        @Override
        public BaseRequest build(Context context) {

            return new OfflineCGRequest(context,statusCode,event);
        }
    }
}
