/*
 * Names an in-app destination for a message as a Type plus an identifier. toString renders it as
 * JSON through the shared Gson instance.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.GsonFactoryStore;

public class MessageDeepLink {
	@SuppressWarnings("unused")
	private static final String TAG = MessageDeepLink.class.getSimpleName();

	/**
	 * Covers fourteen destinations: single items, a chart, home screens, and an artist's lists for
	 * each product kind.
	 */
	public enum Type {
		BUNDLE,
		ALBUM,
		CHART,
		ARTIST_ALBUMS,
		ARTIST_TRACKS,
		ARTIST_RINGTONES,
		ARTIST_RINGBACKS,
		ARTIST_BUNDLES,
		TRACK,
		TRACKS_HOME,
		RINGBACK,
		RINGBACK_HOME,
		RINGTONE,
		RINGTONE_HOME;
	}

	private String mId;
	private Type mType;

	public String getId() {
		return mId;
	}

	public Type getType() {
		return mType;
	}

	public void setId(String id) {
		mId = id;
	}

	public void setType(Type type) {
		mType = type;
	}

	@Override
	public String toString() {
		return GsonFactoryStore.getGson().toJson(this);
	}
}
