/*
 * Carries the payload of a push message: an action string, an artist id, and the id and type of
 * the content it points to. equals compares all four fields and treats two nulls as equal.
 * toString renders the object as JSON through the shared Gson instance from GsonFactoryStore.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.GsonFactoryStore;

import java.io.Serializable;

public class MessageData implements Serializable {
	private static final long serialVersionUID = 434786478177283879L;
	private String action;
	private Integer artistId;
	private String contentId;
	private String contentType;

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing the runtime classes, rather than using instanceof, means an instance of a
		// subclass never equals a MessageData.
		if (getClass() != obj.getClass())
			return false;
		MessageData other = (MessageData) obj;
		// Each field follows the same pattern: null matches only null, and otherwise the field's
		// own equals decides. For example, action null on both sides passes, but null against
		// "open" fails.
		if (action == null) {
			if (other.action != null)
				return false;
		} else if (!action.equals(other.action))
			return false;
		if (artistId == null) {
			if (other.artistId != null)
				return false;
		} else if (!artistId.equals(other.artistId))
			return false;
		if (contentId == null) {
			if (other.contentId != null)
				return false;
		} else if (!contentId.equals(other.contentId))
			return false;
		if (contentType == null) {
			if (other.contentType != null)
				return false;
		} else if (!contentType.equals(other.contentType))
			return false;
		return true;
	}

	public String getAction() {
		return action;
	}

	public Integer getArtistId() {
		return artistId;
	}

	public String getContentId() {
		return contentId;
	}

	public String getContentType() {
		return contentType;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setArtistId(Integer artistId) {
		this.artistId = artistId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	@Override
	public String toString() {
		return GsonFactoryStore.getGson().toJson(this);
	}
}
