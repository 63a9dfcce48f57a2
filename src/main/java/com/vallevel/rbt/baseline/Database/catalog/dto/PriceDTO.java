/*
 * Adds album, label id, like count, price, purchase link, track number and UPC fields to
 * RingbackDTO, each read by Gson from its snake_case key.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

public class PriceDTO extends RingbackDTO{

	/**
	 * Every field here stays null when its key is absent from the JSON.
	 */
	@SerializedName(value = "album_id")
	String albumId;
	@SerializedName(value = "label_specific_id")
	String labelSpecificId;
	@SerializedName(value = "likes")
	String likes;
	/**
	 * Price, like count and track number are all kept as strings exactly as received, so any
	 * arithmetic or sorting needs the caller to parse them first.
	 */
	@SerializedName(value = "price")
	String price;
	@SerializedName(value = "purchase_url")
	String purchaseUrl;
	@SerializedName(value = "track_number")
	String trackNumber;
	@SerializedName(value = "upc")
	String upc;

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getLabelSpecificId() {
		return labelSpecificId;
	}

	public void setLabelSpecificId(String labelSpecificId) {
		this.labelSpecificId = labelSpecificId;
	}

	public String getLikes() {
		return likes;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPurchaseUrl() {
		return purchaseUrl;
	}

	public void setPurchaseUrl(String purchaseUrl) {
		this.purchaseUrl = purchaseUrl;
	}

	public String getTrackNumber() {
		return trackNumber;
	}

	public void setTrackNumber(String trackNumber) {
		this.trackNumber = trackNumber;
	}

	public String getUpc() {
		return upc;
	}

	public void setUpc(String upc) {
		this.upc = upc;
	}
}
