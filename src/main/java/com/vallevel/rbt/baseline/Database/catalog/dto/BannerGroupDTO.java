/*
 * Holds the chartid_bannergroup value that Gson reads from JSON, kept as an untyped field.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerGroupDTO implements Serializable {

	/**
	 * Because the field is typed Object, Gson fills it with a map, list, string, number or
	 * boolean, depending on the JSON, so callers must check or cast the result.
	 */
	@SerializedName("chartid_bannergroup")
	Object chartidBannerGroup;

	/**
	 * 
	 * @return The chartidBannerGroup
	 */
	public Object getChartidBannerGroup() {
		return chartidBannerGroup;
	}

	/**
	 * 
	 * @param chartidBannerGroup
	 *            The chartid_bannergroup
	 */
	public void setChartidBannerGroup(Object chartidBannerGroup) {
		this.chartidBannerGroup = chartidBannerGroup;
	}

}
