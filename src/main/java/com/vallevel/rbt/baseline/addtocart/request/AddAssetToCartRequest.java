/*
 * Adds one asset to the store cart and reports either the response list or an error response to an
 * optional callback. The builder collects the store id, msisdn, request body and callback, and
 * build creates the request. execute resets the retry counter and sends the request. Each request
 * carries the storefront id from Configuration and a credential token as query options. When the
 * token has expired, a new one is fetched synchronously, saved in memory and in the "token"
 * setting, and the request is sent again, for at most three attempts in total.
 */
package com.vallevel.rbt.baseline.addtocart.request;

import android.content.Context;

import com.vallevel.rbt.baseline.addtocart.dto.AddAssetToCartRequestDTO;
import com.vallevel.rbt.baseline.addtocart.dto.AddAssetToCartResponseDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequestSync;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.helpers.NetworkParamsContract;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddAssetToCartRequest extends BaseStoreRequest  implements NetworkParamsContract{

    Context context;
    int storeId;
    String msisdn;
    ArrayList<AddAssetToCartRequestDTO> assetList;
    private BaseLineAPICallBack<List<AddAssetToCartResponseDTO>> addAssetToCartAPICallBack;
    /**
     * Static, so every instance shares one count; execute sets it back to 0 before the first
     * attempt.
     */
    private static int retryCount =0;

    public static AddAssetToCartRequestBuilder newRequest() {
        return new AddAssetToCartRequestBuilder();
    }

    /**
     * The single body is wrapped in a one-element list because the endpoint call takes a list; the
     * context goes to the superclass, which supplies the mContext used when the token is renewed.
     */
    private AddAssetToCartRequest(Context context, int storeId, String msisdn, AddAssetToCartRequestDTO addRequestDTo, BaseLineAPICallBack<List<AddAssetToCartResponseDTO>> _callBack) {
        super(context);
        this.storeId = storeId;
        this.msisdn = msisdn;
        this.assetList = new ArrayList<>();
        this.assetList.add(addRequestDTo);
        addAssetToCartAPICallBack = _callBack;
    }

    /**
     * The counter is raised before each send. After execute, the first attempt makes it 1, the
     * first retry 2 and the second retry 3, at which point the retry test fails.
     */
    private void requestApi() {
        ++ retryCount;
        HttpClientService.ImplementationForStore.get(getQueryOptions())
                .addAssetToCart(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), assetList, new BaseLineCallBack<List<AddAssetToCartResponseDTO>>() {

                    @Override
                    public void failure(RetrofitError error) {
                        ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);

                        // Only an expired-token error is retried; any other code is reported at
                        // once. Example: with retryCount at 3, even an expired token goes straight
                        // to failed.
                        if (retryCount < 3 && errorResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED){
                            //Get REcycled Token
                            UserSettings userSettings =UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN");
                            String msisdn = userSettings.getValue();

                            // executeSync waits for the token on the thread that runs this failure
                            // callback.
                            AuthenticationToken authTokenToUpdate = AuthenticationTokenRequestSync.newRequest().msisdn(msisdn).
                                    storeId(Integer.toString(Configuration.getStorefrontID())).build(DeviceUtils.appContext).executeSync();

                            // A response with no token ends the retries and reports the original
                            // error, not a token error.
                            if(authTokenToUpdate.getToken() !=null) {
                                BaselineApp.setAuthToken(authTokenToUpdate);
                                //Save Into Database
                                UserSettings userSettingsTokenToSave = new UserSettings("token", authTokenToUpdate.getToken());
                                UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(userSettingsTokenToSave);
                                // Recursive resend; only the shared counter stops the chain.
                                requestApi();
                            } else{
                                if (addAssetToCartAPICallBack != null) {
                                    addAssetToCartAPICallBack.failed(errorResponse);
                                }                            }

                        } else {
                            if (addAssetToCartAPICallBack != null) {
                                addAssetToCartAPICallBack.failed(errorResponse);
                            }
                        }

                    }

                    @Override
                    public void success(List<AddAssetToCartResponseDTO> addAssetToCartResponseDTO, Response response) {
                        // With no callback set, the result is dropped.
                        if (addAssetToCartAPICallBack != null) {
                            addAssetToCartAPICallBack.success(addAssetToCartResponseDTO);
                        }

                    }
                });
    }

    @Override
    protected void Validate() {
    }

    @Override
    public void execute() {
        //Reset RetryCount here
        this.retryCount = 0;
        requestApi();
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        List<QueryOptions> optionList = new ArrayList<>();

        optionList.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        // The in-memory token is preferred; the stored "token" setting is read only when none is
        // held in memory.
        optionList.add(new QueryOptions("cred.token", BaselineApp.getAuthToken() == null ? UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("token").getValue() : BaselineApp.getAuthToken().getToken()));

        return optionList;
    }


    /**
     * Fields that are never set stay at 0 or null. The storeId set here is kept on the request but
     * is not what getQueryOptions sends.
     */
    public static class AddAssetToCartRequestBuilder extends BaseRequestBuilder {

        int storeId;
        String msisdn;
        private AddAssetToCartRequestDTO addAssetToCartBodyObject;
        BaseLineAPICallBack<List<AddAssetToCartResponseDTO>> baselineAPICallBack;


        private AddAssetToCartRequestBuilder self() {
            return this;
        }


        public AddAssetToCartRequestBuilder setStoreId(int storeId) {
            this.storeId = storeId;
            return self();
        }


        public AddAssetToCartRequestBuilder setCallBack(BaseLineAPICallBack<List<AddAssetToCartResponseDTO>> callBack) {
            baselineAPICallBack = callBack;
            return self();
        }

        public AddAssetToCartRequestBuilder body(AddAssetToCartRequestDTO addAssetToCartRequestDTO) {
            this.addAssetToCartBodyObject = addAssetToCartRequestDTO;
            return self();

        }

        public AddAssetToCartRequestBuilder setMsisdn(String msisdn) {
            this.msisdn = msisdn;
            return self();
        }

        @Override
        public BaseRequest build(Context context) {
            return new AddAssetToCartRequest(context, storeId, msisdn, addAssetToCartBodyObject, baselineAPICallBack);
        }
    }

}
