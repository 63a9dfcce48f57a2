package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson DTO that holds a price section for each user state; sections missing in the JSON stay null.
 */
public class ContentPriceDTO implements Serializable {
	@SerializedName("active_user")
	ActiveUser activeUser;
	@SerializedName("new_user")
	NewUser newUser;
	@SerializedName("unknown_user")
	UnknownUser unknownUser;
	@SerializedName("upgrade_user")
	UpgradeUser upgradeUser;

	/**
	 * 
	 * @return The activeUser
	 */
	public ActiveUser getActiveUser() {
		return activeUser;
	}

	/**
	 * 
	 * @return The newUser
	 */
	public NewUser getNewUser() {
		return newUser;
	}

	/**
	 * 
	 * @return The unknownUser
	 */
	public UnknownUser getUnknownUser() {
		return unknownUser;
	}

	/**
	 * 
	 * @return The upgradeUser
	 */
	public UpgradeUser getUpgradeUser() {
		return upgradeUser;
	}

	/**
	 * 
	 * @param activeUser
	 *            The active_user
	 */
	public void setActiveUser(ActiveUser activeUser) {
		this.activeUser = activeUser;
	}

	/**
	 * 
	 * @param newUser
	 *            The new_user
	 */
	public void setNewUser(NewUser newUser) {
		this.newUser = newUser;
	}

	/**
	 * 
	 * @param unknownUser
	 *            The unknown_user
	 */
	public void setUnknownUser(UnknownUser unknownUser) {
		this.unknownUser = unknownUser;
	}

	/**
	 * 
	 * @param upgradeUser
	 *            The upgrade_user
	 */
	public void setUpgradeUser(UpgradeUser upgradeUser) {
		this.upgradeUser = upgradeUser;
	}

}
