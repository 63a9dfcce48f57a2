/*
 * Calls an offline consent-gateway return URL after adding a status_code parameter, and passes the
 * parsed OfflineCGDTO or the error to an EventCallback as an OfflineCGSetTuneEvent. execute resets
 * the shared retry counter and calls RequestAPI. RequestAPI splits the URL into a Retrofit
 * endpoint (scheme and host) and a raw path, then fires an asynchronous GET through an adapter
 * from getHostAdapter. That adapter adds store JSON headers and uses 100-second timeouts. The
 * nested builder collects the URL, the status code and the callback, and passes them to the
 * constructor.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.offline_cg.dto.OfflineCGDTO;
import com.vallevel.rbt.baseline.cds.offline_cg.event.OfflineCGSetTuneEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.GsonFactoryStore;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events.RUrlResponseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.detailedmvp.presenter.EventCallback;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.StoreInterceptor;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.squareup.okhttp.OkHttpClient;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.GET;
import retrofit.http.Path;

public class CGOfflineRURLRequest extends BaseStoreRequest {


    private static final DebugLogger sLogger = DebugLogger.forClass(CGOfflineRURLRequest.class);
    /**
     * Static, so every instance of this class shares one counter. execute sets it to 0 and each
     * RequestAPI call adds one. handleError retries only while the counter is below 3.
     */
    private static int retryCount = 0;
    private String returnUrl;
    /**
     * May be null, in which case RequestAPI's success and failure results are not delivered
     * anywhere.
     */
    private final EventCallback event;

    private String statusCode;

    public CGOfflineRURLRequest(Context c, String returnUrl, String statusCode,EventCallback event) {
        super(c);
        this.returnUrl = returnUrl;
        this.statusCode = statusCode;
        this.event = event;
    }


    /**
     * StoreInterceptor adds these headers to every request made through the adapter. X-Storefront
     * is the configured storefront id as a decimal string.
     */
    private static Map<String, String> getHeadersForJSON() {
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", Configuration.getUserAgent());
        headers.put("Accept", "application/json");
        headers.put("X-Storefront", Integer.toString(Configuration.getStorefrontID()));
        return headers;
    }

    /**
     * A non-null error calls RequestAPI again while the counter is below 3, and after that posts a
     * FAILURE RUrlResponseEvent on the EventBus. A null error posts that failure at once, without
     * retrying.
     */
    private void handleError(ErrorResponse er) {
        if (er != null) {
            if (retryCount < 3)
                RequestAPI();
            else {
                EventBus.getDefault().post(new RUrlResponseEvent(Constants.Result.FAILURE, er));
            }
        } else {
            EventBus.getDefault().post(new RUrlResponseEvent(Constants.Result.FAILURE, er));
        }
    }

    @Override
    protected void Validate() {
    }

    @Override
    public void execute() {
        // Resetting first means the retry limit counts the attempts of this execution only.
        retryCount = 0;
        Validate();
        RequestAPI();
    }

    void RequestAPI(){

        returnUrl = (returnUrl + "&" +"status_code="+statusCode);
        retryCount++;
        // The return URL's scheme and host serve as the Retrofit endpoint, and the rest (path and
        // query) is passed unencoded, so the URL is requested exactly as built above.
        String endpoint = returnUrl.replaceFirst("^([^:/?#]+://[^/?#]*).*$", "$1");
        getHostAdapter(endpoint)
                .create(CGOfflineRURLRequest.General.class)
                .getReturnUrl(returnUrl.substring(endpoint.length()).replaceFirst("^/", ""), new BaseLineCallBack<OfflineCGDTO>() {
                    @Override
                    public void failure(RetrofitError error) {
                        if (event != null)
                            event.eventCallback(new OfflineCGSetTuneEvent( Constants.Result.FAILURE,ErrorHandler.getErrorResponseFromRetrofitError(error)));
                    }

                    @Override
                    public void success(OfflineCGDTO t, Response response) {
                        if (event != null)
                            event.eventCallback(new OfflineCGSetTuneEvent( Constants.Result.SUCCESS, t));
                    }
                });
    }

    /**
     * Builds a new OkHttpClient and RestAdapter on every call, with 100-second read and connect
     * timeouts. The store Gson instance turns JSON replies into DTOs.
     */
    public RestAdapter getHostAdapter(String hostName) {
        OkHttpClient httpClient = new OkHttpClient();
        httpClient.setReadTimeout(100, TimeUnit.SECONDS);
        httpClient.setConnectTimeout(100, TimeUnit.SECONDS);
        return new RestAdapter.Builder().setClient(new OkClient(httpClient))
                .setRequestInterceptor(new StoreInterceptor(getHeadersForJSON(), null))
                .setLogLevel(Configuration.getRestLogLevel())
                .setConverter(new GsonConverter(GsonFactoryStore.getGson())).setEndpoint(hostName).build();
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // No query options: everything the request needs is already in the return URL.
        return null;
    }

    /**
     * encode = false keeps "/", "?" and "&" in the path unescaped, so the query string reaches the
     * server as written.
     */
    public interface General {
        @GET("/{path}")
        void getReturnUrl(@Path(value = "path", encode = false) String path, BaseLineCallBack<OfflineCGDTO> responseDto);
    }

    public static CGOfflineRURLRequest.CGOfflineRURLRequestBuilder newRequest() {
        return new CGOfflineRURLRequest.CGOfflineRURLRequestBuilder();
    }

    /**
     * build passes the collected values straight to the constructor. Any setter left uncalled
     * leaves its value null.
     */
    public static class CGOfflineRURLRequestBuilder extends BaseRequest.BaseRequestBuilder {


        private String returnUrl;
        private String statusCode;
        private EventCallback event;
        private CGOfflineRURLRequestBuilder self() {
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            return new CGOfflineRURLRequest(context, returnUrl,statusCode,event);
        }

        public CGOfflineRURLRequestBuilder callback(EventCallback callback) {
            this.event  = callback;
            return self();
        }
        public CGOfflineRURLRequestBuilder returnUrl(String returnUrl) {
            this.returnUrl = returnUrl;
            return self();
        }
        public CGOfflineRURLRequestBuilder statusCode(String statusCode) {
            this.statusCode = statusCode;
            return self();
        }
    }
}
