/*
 * Serializable record for one chart entry as read from JSON, covering track, album, artist, genre,
 * label, pricing, link and availability data. Gson names map snake_case keys onto most fields,
 * while the unannotated fields (id, duration, upc, isrc, type, price and availability) use their
 * field names as keys. Every value is stored and returned as given, with no parsing or checks. No
 * equals or hashCode is defined, so two items compare equal only when they are the same object.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.chart;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.AvailabilityDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChartItem implements Serializable {
    /**
     * Read from the JSON key id; the other identifiers, such as album_id, label_id and genre_id,
     * are kept as strings too.
     */
    private String id;
    @SerializedName("album_name")
    private String albumName;
    @SerializedName("album_id")
    private String albumId;
    @SerializedName("item_analytics_id")
    private String itemAnalyticsId;
    @SerializedName("caption")
    private String caption;
    @SerializedName("primary_artist_id")
    private String primaryArtistId;
    @SerializedName("primary_artist_name")
    private String primaryArtistName;
    @SerializedName("track_name")
    private String trackName;
    @SerializedName("genre_id")
    private String genreId;
    @SerializedName("genre_name")
    private String genreName;
    /**
     * Kept as the text received, with no date parsing here, so its format is whatever the source
     * supplies.
     */
    @SerializedName("release_date")
    private String releaseDate;
    /**
     * A string rather than a number, so no numeric conversion happens or can fail in this class.
     */
    @SerializedName("track_number")
    private String trackNumber;
    /**
     * A primitive long, so an entry without a duration key reads as 0, and this class fixes no
     * unit for it.
     */
    private long duration;
    @SerializedName("preview_url")
    private String previewUrl;
    @SerializedName("validity_period")
    private String validityPeriod;
    @SerializedName("wholesale_price_code")
    private String wholesalePriceCode;
    @SerializedName("purchase_url")
    private String purchaseUrl;
    @SerializedName("primary_image")
    private String imageUrl;
    @SerializedName("label_name")
    private String labelName;
    @SerializedName("label_id")
    private String labelId;
    @SerializedName("clearance_status_code")
    private String clearanceStatusCode;
    private String upc;
    private String isrc;
    private String type;
    /**
     * Held as a string, so any currency formatting or decimal handling is left to the code that
     * reads it.
     */
    private String price;
    /**
     * Starts as an empty list, but setAvailability may still store null, and getAvailability
     * returns whatever was stored.
     */
    private List<AvailabilityDTO> availability = new ArrayList<>();

    /**
     * Explicit no-argument constructor that leaves every field at its default, with availability
     * as the empty list.
     */
    public ChartItem() {
    }


    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public List<AvailabilityDTO> getAvailability() {
        return availability;
    }

    public String getCaption() {
        return caption;
    }

    public String getClearanceStatusCode() {
        return clearanceStatusCode;
    }

    public long getDuration() {
        return duration;
    }

    public String getGenreId() {
        return genreId;
    }

    public String getGenreName() {
        return genreName;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIsrc() {
        return isrc;
    }

    public String getItemAnalyticsId() {
        return itemAnalyticsId;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getPrimaryArtistId() {
        return primaryArtistId;
    }

    public String getPrimaryArtistName() {
        return primaryArtistName;
    }

    public String getPurchaseUrl() {
        return purchaseUrl;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getTrackNumber() {
        return trackNumber;
    }

    public String getType() {
        return type;
    }

    public String getUpc() {
        return upc;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }

    public String getWholesalePriceCode() {
        return wholesalePriceCode;
    }


    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /**
     * Keeps the caller's list itself, so later edits to that list show up through getAvailability.
     */
    public void setAvailability(List<AvailabilityDTO> availability) {
        this.availability = availability;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setClearanceStatusCode(String clearanceStatusCode) {
        this.clearanceStatusCode = clearanceStatusCode;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setGenreId(String genreId) {
        this.genreId = genreId;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsrc(String isrc) {
        this.isrc = isrc;
    }

    public void setItemAnalyticsId(String itemAnalyticsId) {
        this.itemAnalyticsId = itemAnalyticsId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrimaryArtistId(String primaryArtistId) {
        this.primaryArtistId = primaryArtistId;
    }

    public void setPrimaryArtistName(String primaryArtistName) {
        this.primaryArtistName = primaryArtistName;
    }

    public void setPurchaseUrl(String purchaseUrl) {
        this.purchaseUrl = purchaseUrl;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public void setTrackNumber(String trackNumber) {
        this.trackNumber = trackNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    public void setValidityPeriod(String validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    /**
     * Like every setter in this class, stores the value as given without validation.
     */
    public void setWholesalePriceCode(String wholesalePriceCode) {
        this.wholesalePriceCode = wholesalePriceCode;
    }

}
