package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.ui.pricing.NetworkInfo2;

import java.io.Serializable;

/**
 * A rule that plays an asset to a calling party on a schedule.
 *
 * Play rules are sent both with the store's Gson (snake_case names) and with a plain Gson, so
 * fields whose names have more than one word carry an explicit JSON name.
 *
 * @see PlayRuleList
 */
public class PlayRule implements Serializable {

	private static final long serialVersionUID = -4021734929151046913L;

	private String id;

	private Asset asset;

	private CallingParty callingparty;

	private Schedule schedule;

	private ProfileSubType subtype;

	private boolean reverse;

	/**
	 * Set by the store, e.g. "consent_pending" while the user has not yet confirmed with the
	 * consent gateway.
	 */
	private String status;

	/**
	 * The caller type the app asked for, copied onto the rule the server returns (which does not
	 * carry it); not part of the JSON.
	 */
	private transient CallingParty.CallingPartyType callingPartyType;

	@SerializedName("play_rule_info")
	private PlayRuleInfo playRuleInfo;

	/**
	 * Network billing details sent with combo purchases.
	 */
	@SerializedName("billing_info")
	private NetworkInfo2 comboApiBillingInfoDto;

	public PlayRule() {
	}

	public PlayRule(String id, Schedule schedule) {
		this.id = id;
		this.schedule = schedule;
	}

	public Asset getAsset() {
		return asset;
	}

	public CallingParty getCallingparty() {
		return callingparty;
	}

	public CallingParty.CallingPartyType getCallingPartyType() {
		return callingPartyType;
	}

	public String getId() {
		return id;
	}

	public PlayRuleInfo getPlayRuleInfo() {
		return playRuleInfo;
	}

	public Schedule getSchedule() {
		return schedule;
	}

	public String getStatus() {
		return status;
	}

	public void setAsset(Asset asset) {
		this.asset = asset;
	}

	public void setCallingparty(CallingParty callingparty) {
		this.callingparty = callingparty;
	}

	public void setCallingPartyType(CallingParty.CallingPartyType callingPartyType) {
		this.callingPartyType = callingPartyType;
	}

	public void setComboApiBillingInfoDto(NetworkInfo2 comboApiBillingInfoDto) {
		this.comboApiBillingInfoDto = comboApiBillingInfoDto;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
	}

	public void setSubtype(ProfileSubType subtype) {
		this.subtype = subtype;
	}
}
