package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.APIConfiguration;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "apiconfiguration" section of the app configuration: extra query parameters that some
 * calls add to their requests.
 */
public class APIConfigDTO implements Serializable {

    @SerializedName("prebuy_recommendation")
    private RequestConfigDTO preBuyRecommendationAPIConfigDTO;

    @SerializedName("search_tag")
    private RequestConfigDTO searchTagAPIConfigDTO;

    public RequestConfigDTO getPreBuyRecommendationAPIConfigDTO() {
        return preBuyRecommendationAPIConfigDTO;
    }

    public RequestConfigDTO getSearchTagAPIConfigDTO() {
        return searchTagAPIConfigDTO;
    }

    /**
     * Settings of one call: its additional parameters as a query string, such as "a=1&b=2".
     */
    public static class RequestConfigDTO implements Serializable {

        @SerializedName("additional_request_parameter")
        private String additionalRequestParameter;

        public String getAdditionalRequestParameter() {
            return additionalRequestParameter;
        }
    }
}
