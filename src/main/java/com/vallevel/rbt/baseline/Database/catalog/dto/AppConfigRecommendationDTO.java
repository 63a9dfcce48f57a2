/*
 * Carries recommendation settings bound by Gson: suggestions from the key suggestions and the
 * content from the key content. Each is left null when its key is absent.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.recommendations.Suggestions;

public class AppConfigRecommendationDTO {

    @SerializedName("suggestions")
    Suggestions suggestions;

    /**
     * The Java field name differs from the key, so renaming the field is harmless but changing the
     * annotation string is not.
     */
    @SerializedName("content")
    RecommendationContentDTO recommendationContentDTO;

    public RecommendationContentDTO getRecommendationContentDTO() {
        return recommendationContentDTO;
    }

    public Suggestions getSuggestions() {
        return suggestions;
    }

    public void setRecommendationContentDTO(RecommendationContentDTO recommendationContentDTO) {
        this.recommendationContentDTO = recommendationContentDTO;
    }

    public void setSuggestions(Suggestions suggestions) {
        this.suggestions = suggestions;
    }
}
