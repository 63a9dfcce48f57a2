/*
 * Builds and sends the catalog call for one in-app campaign, adding the user's content language as
 * a filter when one is set. The builder gathers the callback and campaign id, and build creates
 * the request with the given context. execute adapts the Retrofit response to the callback: a
 * success body is cast to InAppCampaignDTO, and a failure is converted to an ErrorResponse.
 */
package com.vallevel.rbt.baseline.repository.inappnotification.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.repository.inappnotification.model.InAppCampaignDTO;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CampaignRequest extends BaseRequest
{

    private final String campaignId;
    private final Integer imageWidth;
    private final String languageCode;

    private Context context;
    private BaseLineAPICallBack<InAppCampaignDTO> callback;


    protected CampaignRequest(Context context, Integer imageWidth, String campaignId,
                              BaseLineAPICallBack<InAppCampaignDTO> callback)
    {
        super(context);
        this.context = context;
        this.imageWidth = imageWidth;
        this.campaignId = campaignId;
        this.callback = callback;


        // The language is read once, when the request is constructed, so a later change in
        // settings affects only new requests.
        languageCode = UserSettingsDataSource.getInstance(DeviceUtils.appContext)
                .getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }

    public static CampaignRequestBuilder builder()
    {
        return new CampaignRequestBuilder();
    }

    @Override
    public void execute()
    {

        // A language such as "en" gives the filter "language:en"; a null or empty language passes
        // null.
        String languageCodeQuery = null;

        if (languageCode != null && !languageCode.isEmpty()) {
            languageCodeQuery = "language:" + languageCode;
        }

        HttpClientService.ImplementationForCatalog
                .get(context, getQueryOptions())
                .getInAppCampaignRequest(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(),
                        Configuration.getResponseType(), Configuration.getStorefrontID(), campaignId,
                        languageCodeQuery,
                        new BaseLineCallBack()
                        {

                            public void onCampaignResponse(InAppCampaignDTO inAppCampaignDTO, Response response)
                            {
                                callback.success(inAppCampaignDTO);
                            }

                            @Override
                            public void failure(RetrofitError retrofitError)
                            {
                                // The RetrofitError is converted, so callers receive an
                                // ErrorResponse rather than a Retrofit type.
                                callback.failed(ErrorHandler.getErrorResponseFromRetrofitError(retrofitError));
                            }

                            @Override
                            public void success(Object o, Response response)
                            {
                                // The untyped body is cast to InAppCampaignDTO; a body of any
                                // other type throws ClassCastException here.
                                onCampaignResponse((InAppCampaignDTO) o, response);
                            }
                        });

    }

    /**
     * Adds an imageWidth option only when a width is set, and a language filter only when the
     * language is non-empty, using the same "language:" form as execute.
     */
    @Override
    public List<QueryOptions> getQueryOptions()
    {

        List<QueryOptions> opions = new ArrayList<>();

        if (imageWidth != null) {
            opions.add(new QueryOptions("imageWidth", imageWidth));
        }

        if (languageCode != null && !languageCode.isEmpty()) {
            opions.add(new QueryOptions("filter", "language:"
                    + languageCode));
        }

        return null;
    }

    /**
     * Collects the values for a CampaignRequest; any field left unset reaches the constructor as
     * null.
     */
    public static class CampaignRequestBuilder extends BaseRequestBuilder
    {

        private Integer imageWidth;
        private String campaignId;
        private BaseLineAPICallBack<InAppCampaignDTO> callback;


        protected CampaignRequestBuilder self()
        {
            return this;
        }

        public CampaignRequestBuilder setCallback(BaseLineAPICallBack<InAppCampaignDTO> callback)
        {
            this.callback = callback;
            return self();
        }

        public CampaignRequestBuilder setCampaignId(String campaignId)
        {
            this.campaignId = campaignId;
            return self();
        }

        /**
         * The language lookup happens here through the constructor, not when the builder is
         * created.
         */
        @Override
        public BaseRequest build(Context sContext)
        {
            return new CampaignRequest(sContext, imageWidth, campaignId, callback);
        }
    }


}


/*
    It should provide the campaign id and an call back which will get the campaign only.
 */
