/*
 * Groups three recommendation sections read by Gson, one each for the ringback, nametune and
 * profiletune keys; any section missing from the JSON stays null, so callers check each getter
 * before use.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

public class RecommendationContentDTO {

	/**
	 * The Java field names differ from the JSON keys, so renaming a key means editing the
	 * SerializedName value, not the field.
	 */
	@SerializedName(value = "ringback")
	RecommendedMusicDTO recommendedMusicDTO;

	@SerializedName(value = "nametune")
	RecommendedNametuneDTO recommendedNametuneDTO;

	@SerializedName(value = "profiletune")
	RecommendedProfileDTO recommendedProfileDTO;

	public RecommendedMusicDTO getRecommendedMusicDTO() {
		return recommendedMusicDTO;
	}

	public void setRecommendedMusicDTO(RecommendedMusicDTO recommendedMusicDTO) {
		this.recommendedMusicDTO = recommendedMusicDTO;
	}

	public RecommendedNametuneDTO getRecommendedNametuneDTO() {
		return recommendedNametuneDTO;
	}

	public void setRecommendedNametuneDTO(RecommendedNametuneDTO recommendedNametuneDTO) {
		this.recommendedNametuneDTO = recommendedNametuneDTO;
	}

	public RecommendedProfileDTO getRecommendedProfileDTO() {
		return recommendedProfileDTO;
	}

	public void setRecommendedProfileDTO(RecommendedProfileDTO recommendedProfileDTO) {
		this.recommendedProfileDTO = recommendedProfileDTO;
	}
}
