/*
 * Fetches the catalog's search tag list and hands it to a caller-supplied callback. The Builder
 * takes only the callback; callers then build with a Context and call execute. execute gathers
 * query parameters via getQueryOptions and calls the catalog client's tag endpoint with the
 * server, version, response type and storefront values. It forwards either the parsed
 * SearchTagList or an error response converted by ErrorHandler.
 */
package com.vallevel.rbt.baseline.search.request;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.search.response.tag.SearchTagList;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class TagRequest extends BaseRequest {

    private BaseLineAPICallBack<SearchTagList> callback;
    private Context context;

    protected TagRequest(final Context context, BaseLineAPICallBack<SearchTagList> callback) {

        super(context);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void execute() {

        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getTagRequest(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(),
                Configuration.getResponseType(), Configuration.getStorefrontID(), new BaseLineCallBack<SearchTagList>() {
                    @Override
                    public void success(SearchTagList searchTagList, Response response) {
                        callback.success(searchTagList);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        callback.failed(ErrorHandler.getErrorResponseFromRetrofitError(error));
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {

        List<QueryOptions> queryOptionsList = new ArrayList<>();

        // get language
        String language = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
        // The language comes from the stored user setting, read through DeviceUtils.appContext
        // rather than the request's own context. A null or empty value adds no language parameter.
        if (language != null && !language.isEmpty()) {
            QueryOptions languageParam = new QueryOptions("language", language);
            queryOptionsList.add(languageParam);
        }

        // get additional request params from app config DTO
        AppConfigDTO dto = BaselineApp.getInstance().getAppConfig();
        // Each link of the config chain is null-checked, so a missing app config, API config or
        // tag API config simply skips the extra parameters.
        if (dto != null && dto.getApiConfigDTO() != null && dto.getApiConfigDTO().getSearchTagAPIConfigDTO() != null) {
            // The additional parameter string is parsed into key-value pairs, each appended after
            // language in the map's iteration order. A key that is already present, such as
            // language, is added a second time rather than replacing the first.
            Map<String, String> map = DeviceUtils.parseQueryParams(dto.getApiConfigDTO().getSearchTagAPIConfigDTO().getAdditionalRequestParameter());
            if (map != null) {
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    queryOptionsList.add(new QueryOptions(key, map.get(key)));
                }
            }
        }

        return queryOptionsList;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Carries only the callback. build must be given the Context used for both the base request
     * and the HTTP client.
     */
    public static class Builder extends BaseRequestBuilder {

        private BaseLineAPICallBack<SearchTagList> callback;

        protected Builder self() {
            return this;
        }

        public Builder setCallback(BaseLineAPICallBack<SearchTagList> callback) {
            this.callback = callback;
            return self();
        }

        @Override
        public BaseRequest build(Context context) {
            return new TagRequest(context, callback);
        }

    }
}
