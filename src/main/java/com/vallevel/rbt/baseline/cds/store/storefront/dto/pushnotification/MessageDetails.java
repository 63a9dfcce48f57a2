/*
 * Represents one inbox message with its campaign, id, language, text, expiry date and MessageData
 * payload, plus a new flag and a read flag. The title and description live in a MessageText, and
 * the deprecated accessors forward to it. equals compares campaign, campaign description, the new
 * flag, id, expiry, text and data, but leaves out read and lang.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class MessageDetails implements Serializable {

	private static final long serialVersionUID = 751995936843789353L;

	private String campaign;

	private String campaignDescription;

	/**
	 * The JSON key is "new", which is a Java keyword and cannot be a field name, so this
	 * annotation maps the key onto isNew.
	 */
	@SerializedName("new")
	private boolean isNew;

	private boolean read;

	private String messageId;

	private String lang;

	/**
	 * Starts as an empty MessageText, so the deprecated title and description accessors have an
	 * object to forward to before setText is called.
	 */
	private MessageText text = new MessageText();

	private Date validUntil;

	private MessageData data;

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MessageDetails other = (MessageDetails) obj;
		if (campaign == null) {
			if (other.campaign != null)
				return false;
		} else if (!campaign.equals(other.campaign))
			return false;
		if (campaignDescription == null) {
			if (other.campaignDescription != null)
				return false;
		} else if (!campaignDescription.equals(other.campaignDescription))
			return false;
		if (isNew != other.isNew)
			return false;
		if (messageId == null) {
			if (other.messageId != null)
				return false;
		} else if (!messageId.equals(other.messageId))
			return false;

		// validUntil is compared with Date.equals, so two dates match only when they fall on the
		// same millisecond.
		if (validUntil == null) {
			if (other.validUntil != null)
				return false;
		} else if (!validUntil.equals(other.validUntil))
			return false;
		// text is compared directly through MessageText.equals, with no null branch like the one
		// the other fields have.
		if (!text.equals(other.text))
			return false;
		if (data == null) {
			if (other.data != null)
				return false;
		} else if (!data.equals(other.data))
			return false;
		return true;
	}

	public String getCampaign() {
		return campaign;
	}

	public String getCampaignDescription() {
		return campaignDescription;
	}

	public MessageData getData() {
		return data;
	}

	@Deprecated
	public String getDescription() {
		return text.getDescription();
	}

	public String getLang() {
		return lang;
	}

	/**
	 * getLanguageCode and getLang, and their matching setters, read and write the same lang field.
	 */
	public String getLanguageCode() {
		return lang;
	}

	public String getMessageId() {
		return messageId;
	}

	public boolean getNew() {
		return isNew;
	}

	public MessageText getText() {
		return text;
	}

	@Deprecated
	public String getTitle() {
		return text.getTitle();
	}

	public Date getValidUntil() {
		return validUntil;
	}

	public boolean isRead() {
		return read;
	}

	public void setCampaign(String campaign) {
		this.campaign = campaign;
	}

	public void setCampaignDescription(String description) {
		this.campaignDescription = description;
	}

	public void setData(MessageData data) {
		this.data = data;
	}

	@Deprecated
	public void setDescription(String description) {
		this.text.setDescription(description);
	}

	/**
	 * The read flag is kept apart from isNew and takes no part in equals.
	 */
	public void setIsRead(boolean isRead) {
		this.read = isRead;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setLanguageCode(String languageCode) {
		this.lang = languageCode;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setNew(boolean is_read) {
		this.isNew = !is_read;
	}

	public void setText(MessageText messageText) {
		this.text = messageText;
	}

	@Deprecated
	public void setTitle(String title) {
		this.text.setTitle(title);
	}

	public void setValidUntil(Date endsAt) {
		this.validUntil = endsAt;
	}
}
