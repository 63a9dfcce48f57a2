/*
 * Sends the user's pre-RBT on/off flag to the store server and hands the response to a callback.
 * The builder records the flag and the callback, and build creates the request from them. execute
 * builds the query options, sends a PreRBTRequestBody holding the flag, and calls the listener's
 * success or failed method. The query options use the configured storefront id and an auth token
 * from BaselineApp. When BaselineApp has no token, the stored "token" user setting is used
 * instead.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.PreRBTRequestBody;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.PreRBTResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PreRBTRequest extends BaseStoreRequest {
    boolean isPreRbtEnabled;

    private Context mContext;
    /**
     * Must be non-null: both response branches call it without a check.
     */
    private BaseLineAPICallBack<PreRBTResponseDTO> mListener;

    public PreRBTRequest(Context context, boolean isPreRbtEnabled,
            BaseLineAPICallBack<PreRBTResponseDTO> listener) {
        super(context);
        mContext = context;
        this.isPreRbtEnabled = isPreRbtEnabled;
        mListener = listener;
    }

    public static PreRBTRequestBuilder newRequest() {
        return new PreRBTRequestBuilder();
    }

    private PreRBTRequestBody requestBody() {
        return new PreRBTRequestBody(isPreRbtEnabled);
    }

    /**
     * No checks are made; either flag value is accepted.
     */
    @Override
    protected void Validate() {
    }

    @Override
    public void execute() {
        HttpClientService.ImplementationForStore.get(getQueryOptions())
                .PreRbtRequest(Configuration.SERVER_NAME_STORE, Configuration.getVersion(),
                        requestBody(), new BaseLineCallBack<PreRBTResponseDTO>() {
                            @Override
                            public void failure(RetrofitError ex) {
                                // The base failure handling runs first, then the listener receives
                                // the error parsed from the RetrofitError.
                                super.failure(ex);
                                mListener.failed(ErrorHandler.getErrorResponseFromRetrofitError(ex));
                            }

                            @Override
                            public void success(PreRBTResponseDTO preRBTResponseDTO, Response r) {
                                mListener.success(preRBTResponseDTO);
                            }
                        });

    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        List<QueryOptions> lstQueryOptions = new ArrayList<>();
        // store_id comes from Configuration, not from a constructor argument.
        lstQueryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));

        // Prefers the in-memory token from BaselineApp; only when that is null is the stored
        // "token" user setting read.
        lstQueryOptions.add(new QueryOptions("cred.token",
                BaselineApp.getAuthToken() == null ? UserSettingsDataSource.getInstance(DeviceUtils.appContext)
                        .getUserSettings("token").getValue() : BaselineApp.getAuthToken().getToken()));
        return lstQueryOptions;
    }

    public static class PreRBTRequestBuilder extends BaseRequestBuilder {

        /**
         * Defaults to false, so building without calling PreRBTEnabled sends false.
         */
        private boolean shouldPreRBTEnable;
        private BaseLineAPICallBack<PreRBTResponseDTO> preRbtResponseCallback;

        public PreRBTRequestBuilder PreRBTEnabled(boolean shouldPreRBTEnable) {
            this.shouldPreRBTEnable = shouldPreRBTEnable;
            return self();
        }

        protected PreRBTRequestBuilder self() {
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            return new PreRBTRequest(context, shouldPreRBTEnable, preRbtResponseCallback);
        }

        public PreRBTRequestBuilder callback(
                BaseLineAPICallBack<PreRBTResponseDTO> baseLineAPICallBack) {
            this.preRbtResponseCallback = baseLineAPICallBack;
            return self();
        }

    }
}
