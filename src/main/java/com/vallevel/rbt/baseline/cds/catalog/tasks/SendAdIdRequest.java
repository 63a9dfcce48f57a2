/*
 * Sends the device's advertising ID to the ad server as query parameters and records when a send
 * succeeded. The builder collects the adId, and build(context) wraps it in a request. execute
 * passes getQueryOptions to the general HTTP client. On success the callback stores the current
 * time in shared preferences, and on failure it only writes a log entry.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;
import android.util.Log;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This class is responsible to Sync AdId to server. This class has two query options (mid and dt).
 */

public class SendAdIdRequest extends BaseRequest {
    private Context mContext;
    private String adId;
    /**
     * A fixed value, sent as the dt parameter next to the adId.
     */
    private String osIdentifier = "GAID"; //GAID = Google Advertisement Identifier

    /**
     * Private, so SendAdIdRequestBuilder.build is the only way to create an instance.
     */
    private SendAdIdRequest(Context mContext, String adId) {
        super(mContext);
        this.mContext = mContext;
        this.adId = adId;
    }

    // get the request builder class reference.
    public static SendAdIdRequestBuilder newRequest() {
        return new SendAdIdRequestBuilder();
    }

    // Override the execution method of base request to make the request.
    @Override
    public void execute() {
        HttpClientService.ImplementationForGeneral.get(mContext, getQueryOptions())
                .sendAdId(Configuration.SERVER_NAME_AD,
                        new BaseLineCallBack<String>() {
                            @Override
                            public void failure(RetrofitError error) {
                                // No event is posted and nothing is stored, so the caller gets no
                                // signal that the send failed.
                                Log.e("SendAdIdRequest", "Failure while sending AdvertisementID:-- ");
                            }

                            @Override
                            public void success(String dto, Response response) {
                                // Written only on success, so a failed send leaves any earlier
                                // stored time unchanged. The value is epoch milliseconds under the
                                // key ad_id_sync_time_stamp.
                                SharedPrefProvider.getInstance(mContext).writeSharedLongValue("ad_id_sync_time_stamp",
                                        System.currentTimeMillis());
                                Log.e("SendAdIdRequest", "AdvertisementID has been successfully sent");
                            }
                        });
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<>();

        // mid carries the builder's adId and dt carries the fixed identifier type. No other
        // parameters are sent.
        queryOptions.add(new QueryOptions("mid", adId));
        queryOptions.add(new QueryOptions("dt", osIdentifier));

        return queryOptions;
    }

    public static class SendAdIdRequestBuilder extends BaseRequestBuilder {
        private String adId;

        //set the advertisement ID.
        public SendAdIdRequestBuilder adId(String adId) {
            this.adId = adId;
            return this;
        }

        // build the request object and return to the call
        @Override
        public BaseRequest build(Context context) {
            // No validation happens here, so adId is null if adId(...) was never called.
            return new SendAdIdRequest(context, adId);
        }

    }
}
