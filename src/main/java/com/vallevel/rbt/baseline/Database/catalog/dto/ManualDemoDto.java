package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson DTO linking a demo chart to its content chart with a title and description; missing keys
 * stay null.
 */
public class ManualDemoDto implements Serializable {

	@SerializedName("contentchartid")
	private String contentChartId;
	@SerializedName("demochartid")
	private String demoChartId;
	@SerializedName("demodescription")
	private String demoDescription;
	@SerializedName("demotitle")
	private String demoTitle;

	/**
	 * @return the contentChartId
	 */
	public String getContentChartId() {
		return contentChartId;
	}

	/**
	 * @return the demoChartId
	 */
	public String getDemoChartId() {
		return demoChartId;
	}

	/**
	 * @return the demoDescription
	 */
	public String getDemoDescription() {
		return demoDescription;
	}

	/**
	 * @return the demoTitle
	 */
	public String getDemoTitle() {
		return demoTitle;
	}

	/**
	 * @param contentChartId
	 *            the contentChartId to set
	 */
	public void setContentChartId(String contentChartId) {
		this.contentChartId = contentChartId;
	}

	/**
	 * @param demoChartId
	 *            the demoChartId to set
	 */
	public void setDemoChartId(String demoChartId) {
		this.demoChartId = demoChartId;
	}

	/**
	 * @param demoDescription
	 *            the demoDescription to set
	 */
	public void setDemoDescription(String demoDescription) {
		this.demoDescription = demoDescription;
	}

	/**
	 * @param demoTitle
	 *            the demoTitle to set
	 */
	public void setDemoTitle(String demoTitle) {
		this.demoTitle = demoTitle;
	}

}
