/*
 * Fetches feedback options from the catalog server for the configured storefront and hands the
 * result straight to the BaseLineAPICallBack given at construction; it posts no EventBus events
 * and has no builder. The request uses the configured server name, version, response type and
 * storefront id, plus a language query option when the user has chosen an app content language.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.FeedbackOptionsDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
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

public class GetFeedbackOptionsRequest extends BaseRequest {

    /**
     * Required: both callback paths below call it without a null check.
     */
    private BaseLineAPICallBack<FeedbackOptionsDTO> apiCallBack;
    private Context context;

    /**
     * @param context used for the catalog client.
     *                The app content language is sent when it is set.
     */
    public GetFeedbackOptionsRequest(Context context,
                                     BaseLineAPICallBack<FeedbackOptionsDTO> apiCallBack) {
        super(context);
        this.context = context;
        this.apiCallBack = apiCallBack;
    }

    @Override
    public void execute() {
        // The catalog client is given the context as well as the query options, unlike the store
        // client used by the other requests.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getFeedbackOptions
                (Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration
                        .getResponseType(), Configuration.getStorefrontID(), new
                        BaseLineCallBack<FeedbackOptionsDTO>() {
                            @Override
                            public void failure(RetrofitError retrofitError) {
                                ErrorResponse errorResponse = ErrorHandler
                                        .getErrorResponseFromRetrofitError
                                                (retrofitError);
                                // Errors are converted by ErrorHandler first, so the callback
                                // receives an ErrorResponse rather than the RetrofitError.
                                apiCallBack.failed(errorResponse);
                            }

                            @Override
                            public void success(FeedbackOptionsDTO feedbackOptionsDTO, Response
                                    response) {
                                // The body is passed on as received, including null.
                                apiCallBack.success(feedbackOptionsDTO);
                            }
                        });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptionsParameters = new ArrayList<>();

        //add language param to the request
        String language = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
        // A missing or empty APP_CONTENT_LANGUAGE_SHORT_NAME setting leaves the list empty, and no
        // language option is sent.
        if (language != null && !language.isEmpty()) {
            queryOptionsParameters.add(new QueryOptions("language", language));
        }
        return queryOptionsParameters;
    }
}
