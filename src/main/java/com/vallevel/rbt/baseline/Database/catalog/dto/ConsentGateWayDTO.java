/*
 * Groups three consent-related sections read by Gson from JSON: a non-network check, a blocking
 * rule and a wifi section. Each is a nested object that stays null when its key is absent. Besides
 * plain getters and setters, the class offers a builder that returns a NonNetworkCG filled with
 * hard-coded texts, independent of the parsed data.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConsentGateWayDTO implements Serializable {

	@SerializedName("non_network_cg")
	NonNetworkCG nonNetworkCG;
	@SerializedName("block_nonnetwork_and_wifi")
	BlockNonNetworkAndWifi blockNonNetworkAndWifi;
	@SerializedName("wifi")
	Wifi wifi;

	/**
	 * 
	 * @return The blockNonNetworkAndWifi
	 */
	public BlockNonNetworkAndWifi getBlockNonNetworkAndWifi() {
		return blockNonNetworkAndWifi;
	}

	/**
	 * Create a dummy object for non-network check
	 * 
	 * @return dummy object
	 */
	public NonNetworkCG getDumyNonNetworkCGCheck() {
		// Builds a new object on each call and never stores it in the nonNetworkCG field, so the
		// parsed value returned by getNonNetworkCG is unaffected.
		NonNetworkCG nonNetworkCG = new NonNetworkCG();

		// The supported flag is passed as text, so code reading this object compares the string
		// rather than a boolean.
		nonNetworkCG.setSupported("true");
		nonNetworkCG
				.setMessage("Great choice! The App will send a confirmation SMS from your device to verify your mobile number.");
		nonNetworkCG
				.setVerification_failed_message("Thank you for your request. We are unable to verify your mobile number. Please reply to SMS received from 50123XXXX within 60 minutes to activate callertune.");
		nonNetworkCG
				.setVerification_cancelled_message("Verification has been cancelled since you have clicked on \u201cback\u201d button. Please reply to the SMS received from 5021XXXX within 60 minutes.");
		nonNetworkCG
				.setNo_autoreply_message("Thank you for your request. Since you do not want app to send confirmation sms on your behalf. you can reply to SMS received from 50123XXXX within 60 minutes to activate callertune.");
		nonNetworkCG
				.setNo_sms_permission_message("Application does not have required permission. Please reply to the SMS received from 5021XXXX within 60 minutes.");
		// The prefixes and reply text are fixed literals, so every call yields the same values no
		// matter what the server sent.
		nonNetworkCG.setSms_senderid_prefix("+9196");
		nonNetworkCG
				.setSms_message_prefix("Thank you for your requesting caller tune, please confirm by reply this sms with 1.");
		nonNetworkCG.setSms_autoreply_text("START");

		return nonNetworkCG;
	}

	/**
	 * 
	 * @return The nonNetworkCG
	 */
	public NonNetworkCG getNonNetworkCG() {
		// Returns null when the JSON lacked non_network_cg; getDumyNonNetworkCGCheck is a separate
		// source of a filled object.
		return nonNetworkCG;
	}

	/**
	 * 
	 * @return The wifi
	 */
	public Wifi getWifi() {
		return wifi;
	}

	/**
	 * 
	 * @param blockNonNetworkAndWifi
	 *            The block_nonnetwork_and_wifi
	 */
	public void setBlockNonNetworkAndWifi(
			BlockNonNetworkAndWifi blockNonNetworkAndWifi) {
		this.blockNonNetworkAndWifi = blockNonNetworkAndWifi;
	}

	/**
	 * 
	 * @param nonNetworkCG
	 *            The non_network_cg
	 */
	public void setNonNetworkCG(NonNetworkCG nonNetworkCG) {
		this.nonNetworkCG = nonNetworkCG;
	}

	/**
	 * 
	 * @param wifi
	 *            The wifi
	 */
	public void setWifi(Wifi wifi) {
		this.wifi = wifi;
	}

}
