/*
 * Sends user feedback to the store server and posts a FeedBackEvent with the outcome. The
 * constructor keeps the feedback DTO and opens a user settings data source. getQueryOptions reads
 * that source for a stored token when the app holds no token in memory. execute builds the call
 * with these options and maps the callback to a SUCCESS event carrying the response, or to a
 * FAILURE event carrying an ErrorResponse tagged with the send-feedback API key.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.FeedBackRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.FeedBackResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.FeedBackEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeedBackRequest extends BaseStoreRequest {
    /**
     * Its own UserSettingsDataSource on the application context, used only to read the stored
     * "token" setting.
     */
    UserSettingsDataSource db;

    private FeedBackRequestDTO requestDTO;

    public FeedBackRequest(Context context, FeedBackRequestDTO requestBody) {
        super(context);
        this.requestDTO = requestBody;
        db = new UserSettingsDataSource(DeviceUtils.appContext);

    }

    private FeedBackRequestDTO requestBody() {

        return requestDTO;
    }

    @Override
    protected void Validate() {

    }

    @Override
    public void execute() {
        Validate();
        // Goes through the feedback client, not the store client that the request classes above
        // and below use.
        HttpClientService.ImplementationForFeedBack.getJsonBuilder(getQueryOptions()).sendFeedBack(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), requestBody(), new BaseLineCallBack<FeedBackResponseDTO>() {
                    @Override
                    public void failure(RetrofitError error) {
                        ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                        // Tagging with SEND_FEEDBACK_API marks which call produced the error
                        // before it is posted.
                        errorResponse.setApiKey(ApiKey.SEND_FEEDBACK_API);
                        EventBus.getDefault().post(new FeedBackEvent(Constants.Result.FAILURE, errorResponse));

                    }

                    @Override
                    public void success(FeedBackResponseDTO playRuleErrorResponseDTO, Response response) {
                        // Only HTTP 200 counts as success. Any other status that reaches the
                        // success callback, such as 204, is posted as a FAILURE with
                        // GENERAL_ERROR.
                        if (response.getStatus() == 200)
                            EventBus.getDefault().post(new FeedBackEvent(Constants.Result.SUCCESS, playRuleErrorResponseDTO));
                        else{
                            // No error body is parsed on this path, so the failure carries only
                            // the API key and a general code.
                            ErrorResponse errorResponse=new ErrorResponse();
                            errorResponse.setApiKey(ApiKey.SEND_FEEDBACK_API);
                            errorResponse.setCode(ErrorCode.GENERAL_ERROR);
                            EventBus.getDefault().post(new FeedBackEvent(Constants.Result.FAILURE, errorResponse));
                        }

                    }
                });
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {

        List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();
        // store_id is always added, while cred.token is conditional.
        queryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));

        // The token parameter is added when either the in-memory token or the stored setting
        // exists, and the in-memory token wins. With neither, the request goes out without
        // cred.token.
        if ((BaselineApp.getAuthToken() != null) || (db.getUserSettings("token").getValue() != null)) {
            queryOptions.add(new QueryOptions("cred.token",((BaselineApp.getAuthToken() == null) ?
                    db.getUserSettings("token").getValue() : BaselineApp.getAuthToken().getToken())));
        }
        return queryOptions;
    }

    /**
     * Returns a fresh builder. Because it is an instance method, a request object is needed to
     * call it.
     */
    public FeedBackRequest.FeedBackRequestBuilder newRequest() {
        return new FeedBackRequest.FeedBackRequestBuilder();
    }

    /**
     * Holds the feedback DTO until build creates the request with it.
     */
    public static class FeedBackRequestBuilder extends BaseRequest.BaseRequestBuilder {
        private FeedBackRequestDTO feedback;

        @Override
        public FeedBackRequest build(Context context) {
            return new FeedBackRequest(context, feedback);
        }

        public FeedBackRequestBuilder feedback(FeedBackRequestDTO feedback) {
            this.feedback = feedback;
            return self();

        }

        private FeedBackRequestBuilder self() {
            return this;
        }
    }

}
