package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson DTO for contest settings; flags come as strings and are turned into booleans by the methods
 * below.
 */
public class ContestDTO implements Serializable {

	@SerializedName("contest_url")
	private String contestUrl;
	@SerializedName("exit_url")
	private String exitUrl;
	@SerializedName("floater_url")
	private String floaterURL;
	@SerializedName("show_contestfloater")
	private String showFloater;
	@SerializedName("show_post_purchase_dialog")
	private String showPostPurchaseDialog;
	@SerializedName("show_winner_list_option")
	private String showWinnerList;
	@SerializedName("subscribe_catalog_subscriptionid")
	private String subscribeCatalogID;
	@SerializedName("subscribe_servicekey")
	private String subscribeServiceKey;
	@SerializedName("subscribe_url")
	private String subscribeUrl;
	@SerializedName("utm_source_value")
	private String utmSourceValue;
	@SerializedName("winners_url")
	private String winnersUrl;

	/**
	 * These cached booleans are recomputed on every call of the matching method, so a setter value
	 * only lasts until the next call.
	 */
	boolean showContestFloater = false;
	boolean shouldShowPostDialog = false;
	boolean shouldShowWinnerList = false;

	/**
	 * @return the contestUrl
	 */
	public String getContestUrl() {
		return contestUrl;
	}

	/**
	 * @return the exitUrl
	 */
	public String getExitUrl() {
		return exitUrl;
	}

	/**
	 * @return the floaterURL
	 */
	public String getFloaterURL() {
		return floaterURL;
	}

	/**
	 * @return the showFloater
	 */
	public String getShowFloater() {
		return showFloater;
	}

	/**
	 * @return the showPostPurchaseDialog
	 */
	public String getShowPostPurchaseDialog() {
		return showPostPurchaseDialog;
	}

	/**
	 * @return the showWinnerList
	 */
	public String getShowWinnerList() {
		return showWinnerList;
	}

	/**
	 * @return the subscribeCatalogID
	 */
	public String getSubscribeCatalogID() {
		return subscribeCatalogID;
	}

	/**
	 * @return the subscribeServiceKey
	 */
	public String getSubscribeServiceKey() {
		return subscribeServiceKey;
	}

	/**
	 * @return the subscribeUrl
	 */
	public String getSubscribeUrl() {
		return subscribeUrl;
	}

	/**
	 * @return the utmSourceValue
	 */
	public String getUtmSourceValue() {
		return utmSourceValue;
	}

	/**
	 * @return the winnersUrl
	 */
	public String getWinnersUrl() {
		return winnersUrl;
	}

	/**
	 * Contest relates to show floater, post purchase page
	 * 
	 * @return the showContestFloater
	 */
	public boolean isShowContestFloater() {
		// Only a case-insensitive "true" gives true; null or any other text gives false.
		try {
			if(getShowFloater()!=null && getShowFloater().equalsIgnoreCase("true"))
				showContestFloater=true;
			else
				showContestFloater=false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return showContestFloater;
	}

	/**
	 * @param contestUrl
	 *            the contestUrl to set
	 */
	public void setContestUrl(String contestUrl) {
		this.contestUrl = contestUrl;
	}

	/**
	 * @param exitUrl
	 *            the exitUrl to set
	 */
	public void setExitUrl(String exitUrl) {
		this.exitUrl = exitUrl;
	}

	/**
	 * @param floaterURL
	 *            the floaterURL to set
	 */
	public void setFloaterURL(String floaterURL) {
		this.floaterURL = floaterURL;
	}

	/**
	 * Contest relates to show floater, post purchase page
	 * 
	 * @param showContestFloater
	 *            the showContestFloater to set
	 */
	public void setShowContestFloater(boolean showContestFloater) {
		// Overwritten on the next isShowContestFloater call, which reads showFloater again.
		this.showContestFloater = showContestFloater;
	}

	/**
	 * @param showFloater
	 *            the showFloater to set
	 */
	public void setShowFloater(String showFloater) {
		this.showFloater = showFloater;
	}

	/**
	 * @param showPostPurchaseDialog
	 *            the showPostPurchaseDialog to set
	 */
	public void setShowPostPurchaseDialog(String showPostPurchaseDialog) {
		this.showPostPurchaseDialog = showPostPurchaseDialog;
	}

	/**
	 * @param showWinnerList
	 *            the showWinnerList to set
	 */
	public void setShowWinnerList(String showWinnerList) {
		this.showWinnerList = showWinnerList;
	}

	/**
	 * @param subscribeCatalogID
	 *            the subscribeCatalogID to set
	 */
	public void setSubscribeCatalogID(String subscribeCatalogID) {
		this.subscribeCatalogID = subscribeCatalogID;
	}

	/**
	 * @param subscribeServiceKey
	 *            the subscribeServiceKey to set
	 */
	public void setSubscribeServiceKey(String subscribeServiceKey) {
		this.subscribeServiceKey = subscribeServiceKey;
	}

	/**
	 * @param subscribeUrl
	 *            the subscribeUrl to set
	 */
	public void setSubscribeUrl(String subscribeUrl) {
		this.subscribeUrl = subscribeUrl;
	}

	/**
	 * @param utmSourceValue
	 *            the utmSourceValue to set
	 */
	public void setUtmSourceValue(String utmSourceValue) {
		this.utmSourceValue = utmSourceValue;
	}

	/**
	 * @param winnersUrl
	 *            the winnersUrl to set
	 */
	public void setWinnersUrl(String winnersUrl) {
		this.winnersUrl = winnersUrl;
	}

	/**
	 * Should show contest
	 * 
	 * @return the shouldShowPostDialog
	 */
	public boolean shouldShowContestDialog() {

		// Only a case-insensitive "true" in show_post_purchase_dialog gives true; null gives
		// false.
		try {
			if(getShowPostPurchaseDialog()!=null && getShowPostPurchaseDialog().equalsIgnoreCase("true"))
				shouldShowPostDialog=true;
			else
				shouldShowPostDialog=false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shouldShowPostDialog;
	}

	/**
	 * Should show winner list
	 * 
	 * @return the shouldShowWinnerList
	 */
	public boolean shouldShowWinnerList() {
		try {
			// Only a case-insensitive "true" in show_winner_list_option gives true; null gives
			// false.
			if(getShowWinnerList()!=null && getShowWinnerList().equalsIgnoreCase("true"))
				shouldShowWinnerList=true;
			else
				shouldShowWinnerList=false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shouldShowWinnerList;

	}
}
