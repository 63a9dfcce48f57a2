/*
 * Describes one purchased catalogue entry, such as a track, ringtone or album, with its
 * identifiers, artist, image and track position. Purchase and PurchaseEx each hold one. Every
 * field is a plain bean property with no checks, so any of the strings may be null.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.purchase;

import java.io.Serializable;

public class Item implements Serializable {
	private static final long serialVersionUID = 3217738924074270401L;
	private String albumId;
	private String caption;
	private String id;
	private String primaryArtistId;
	private String primaryArtistName;
	private String primaryImage;
	/**
	 * The int fields trackCount, trackNumber and volumeNumber default to 0 when never set, so a 0
	 * cannot be told apart from a missing value.
	 */
	private int trackCount;
	private String trackName;
	private int trackNumber;
	/**
	 * Says which kind of product the entry is, and stays null until setType is called.
	 */
	private ItemType type;
	private int volumeNumber;

	public String getAlbumId() {
		return albumId;
	}

	public String getCaption() {
		return caption;
	}

	public String getId() {
		return id;
	}

	public String getPrimaryArtistId() {
		return primaryArtistId;
	}

	public String getPrimaryArtistName() {
		return primaryArtistName;
	}

	public String getPrimaryImage() {
		return primaryImage;
	}

	public int getTrackCount() {
		return trackCount;
	}

	public String getTrackName() {
		return trackName;
	}

	public int getTrackNumber() {
		return trackNumber;
	}

	public ItemType getType() {
		return type;
	}

	public int getVolumeNumber() {
		return volumeNumber;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPrimaryArtistId(String primaryArtistId) {
		this.primaryArtistId = primaryArtistId;
	}

	public void setPrimaryArtistName(String primaryArtistName) {
		this.primaryArtistName = primaryArtistName;
	}

	public void setPrimaryImage(String primaryImage) {
		this.primaryImage = primaryImage;
	}

	public void setTrackCount(int trackCount) {
		this.trackCount = trackCount;
	}

	public void setTrackName(String trackName) {
		this.trackName = trackName;
	}

	public void setTrackNumber(int trackNumber) {
		this.trackNumber = trackNumber;
	}

	public void setType(ItemType type) {
		this.type = type;
	}

	public void setVolumeNumber(int volumeNumber) {
		this.volumeNumber = volumeNumber;
	}

	/**
	 * Lists the seven product kinds an Item can be; a kind outside this set has no constant here.
	 */
	public enum ItemType {
		TRACK,
		RINGTONE,
		ALBUM,
		BUNDLE,
		RINGBACK,
		REALTONE,
		SUBSCRIPTION
	}
}
