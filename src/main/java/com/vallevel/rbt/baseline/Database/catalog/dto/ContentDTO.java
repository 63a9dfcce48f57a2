package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.AvailabilityDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for catalog items read by Gson; list fields start empty so a missing JSON key gives an
 * empty list instead of null.
 */
public abstract class ContentDTO implements ChartableItem{
	private static final long serialVersionUID = -8341531090999764212L;

	public ContentDTO() {
	}

	/**
	 * Lets subclasses fix their item type; Gson does not fill type because it has no
	 * SerializedName.
	 */
	protected ContentDTO(ContentItemType type) {
		this.type = type;
	}
	
	@SerializedName("availability")
	private List<AvailabilityDTO> availability = new ArrayList<AvailabilityDTO>();

	@SerializedName("caption")
	private String caption;

	@SerializedName("id")
	private String id;

	@SerializedName("primary_image")
	private String primaryImage;

	@SerializedName("item_analytics_id")
	private String itemAnalyticsId;

	@SerializedName("other_formats")
	private List<ContentDTO> otherFormats = new ArrayList<ContentDTO>();

	@SerializedName("preview_url")
	private String previewUrl;
	
	@SerializedName("related_content")
	private List<ContentDTO> relatedContent = new ArrayList<ContentDTO>();

	@SerializedName("release_date")
	private String releaseDate;
	
	@SerializedName("upsell")
	private List<UpsellDTO> upsell = new ArrayList<UpsellDTO>();
	
	@SerializedName("wholesale_price_code")
	private String wholesalePriceCode;
	
	
			
	/**
	 * Not mapped from JSON, so it stays null unless a subclass constructor or setType sets it.
	 */
	private ContentItemType type;

	public List<AvailabilityDTO> getAvailability() {
		return availability;
	}

	public String getCaption() {
		return caption;
	}

	@Override
	public String getID() {
		return id;
	}

	public String getImageURL() {
		return this.primaryImage;
	}

	/**
	 * @return the analyticsID
	 */
	public String getItemAnalyticsID() {
		return this.itemAnalyticsId;
	}

	public abstract String getItemName();

	

	/**
	 * @return the otherFormats
	 */
	public List<ContentDTO> getOtherFormats() {
		return this.otherFormats;
	}

	/**
	 * @return the previewUrl
	 */
	public String getPreviewURL() {
		return this.previewUrl;
	}

	/**
	 * @return the relatedContent
	 */
	public List<ContentDTO> getRelatedContent() {
		return relatedContent;
	}

	/**
	 * @return the releaseDate
	 */
	public String getReleaseDate() {
		return this.releaseDate;
	}

	/**
	 * @return the type
	 */
	public ContentItemType getType() {
		return this.type;
	}

	/**
	 * @return the upsell
	 */
	public List<UpsellDTO> getUpsell() {
		return this.upsell;
	}

	/**
	 * @return the wholesalePriceCode
	 */
	public String getWholesalePriceCode() {
		return wholesalePriceCode;
	}

	/**
	 * The setters for list fields take the reference as given, so passing null undoes the
	 * empty-list default.
	 */
	public void setAvailability(List<AvailabilityDTO> availability) {
		this.availability = availability;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	/**
	 * @param id the id to set
	 */
	public void setID(String id) {
		this.id = id;
	}
	
	
	/**
	 * @param imageUrl
	 *            the imageURL to set
	 */
	public void setImageURL(String imageUrl) {
		this.primaryImage = imageUrl;
	}
	/**
	 * @param itemAnalyticsID the itemAnalyticsID to set
	 */
	public void setItemAnalyticsID(String itemAnalyticsID) {
		this.itemAnalyticsId = itemAnalyticsID;
	}

	/**
	 * @param otherFormats
	 *            the otherFormats to set
	 */
	public void setOtherFormats(List<ContentDTO> otherFormats) {
		this.otherFormats = otherFormats;
	}

	/**
	 * @param previewUrl
	 *            the previewUrl to set
	 */
	public void setPreviewURL(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	/**
	 * @param relatedContent
	 *            the relatedContent to set
	 */
	public void setRelatedContent(List<ContentDTO> relatedContent) {
		this.relatedContent = relatedContent;
	}

	/**
	 * @param releaseDate
	 *            the releaseDate to set
	 */
	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}
	
	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(ContentItemType type) {
		this.type = type;
	}

	/**
	 * @param upsell
	 *            the upsell to set
	 */
	public void setUpsell(List<UpsellDTO> upsell) {
		this.upsell = upsell;
	}

	/**
	 * @param wholesalePriceCode the wholesalePriceCode to set
	 */
	public void setWholesalePriceCode(String wholesalePriceCode) {
		this.wholesalePriceCode = wholesalePriceCode;
	}	

}
