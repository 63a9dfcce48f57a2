package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson DTO for name tune creation; supported arrives as a string, not a boolean.
 */
public class CreateNametuneDTO implements Serializable {

	@SerializedName("celebrityname")
	String celebrityName;
	@SerializedName("supported")
	String isSupported;
	@SerializedName("notsupportedmessage")
	String messageNotSupported;
	@SerializedName("url")
	String url;

	/**
	 * 
	 * @return celebrityName
	 */
	public String getCelebrityName() {
		return celebrityName;
	}

	/**
	 * 
	 * @return isSupported
	 */
	public String getIsSupported() {
		return isSupported;
	}

	/**
	 * 
	 * @return messageNotSupported
	 */
	public String getMessageNotSupported() {
		return messageNotSupported;
	}

	/**
	 * 
	 * @return url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 
	 * @param celebrityName
	 *            is the celebrity name
	 */
	public void setCelebrityName(String celebrityName) {
		this.celebrityName = celebrityName;
	}

	/**
	 * 
	 * @param isSupported
	 *            is to display the option to open the web url
	 */
	public void setIsSupported(String isSupported) {
		this.isSupported = isSupported;
	}

	/**
	 * 
	 * @param messageNotSupported
	 *            which has to be displayed to the user
	 */
	public void setMessageNotSupported(String messageNotSupported) {
		this.messageNotSupported = messageNotSupported;
	}

	/**
	 * 
	 * @param utilityUrl
	 *            the url for utility purchase in webview
	 */
	public void setUrl(String utilityUrl) {
		// Stored under url, which Gson fills from the JSON key "url".
		this.url = utilityUrl;
	}

}
