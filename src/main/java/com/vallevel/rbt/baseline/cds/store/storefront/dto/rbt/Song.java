package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * A song (Tone) asset.
 *
 * @see "rbt/content/tone/query"
 * @see "/rbt/content/tone"
 */
public class Song
    extends Asset {

	/**
	 * The Enum Status.
	 */
	public enum Status {

		/** The EXPIRED. */
		EXPIRED
	}

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 2l;
	/** The artist. */
	private String artist;

	/** Indicates if auto renew is enabled for the song. */
	@SerializedName("autoRenew")
	private Boolean autoRenew;
	/** The Content Key. */
	private String contentkey;
	/** The Expiry Date. */

	private String expdate;
	/** The genre. */
	private String genre;

	/** The content language. */
	private String lang;
	/**
	 * The catalog content type.
	 */
	private transient String m_catalogContentType;
	/**
	 * Transient, like the other m_ fields, so retail price, image URL and catalog content type are
	 * left out of Java serialization and out of Gson output.
	 */
	private transient BigDecimal m_RetailPrice;
	/**
	 * Store the imageUrl information.
	 */
	private transient String m_imageUrl;

	/**
	 * Indicates a preview url, if available.
	 */
	private String preview;
	/** The price. */
	private String price;
	/** Indicates if the user can renew this song. */
	private Boolean renew;

	@SerializedName("renewPrice")
	private String renewPrice;

	/** The status. */
	private Status status;

	/**
	 * The property <code>validdate</code> property is the causal subscription
	 * date of the tone.
	 */
	private String validdate;
	/** The song title. */
	private String title;

	/**
	 * Instantiates a new song.
	 */
	public Song(){
		setType(Asset.AssetType.SONG);
	}

	/**
	 * Instantiates a new song.
	 *
	 * @param id
	 *            the id
	 */
	public Song(long id) {
		super();
		setType(Asset.AssetType.SONG);
		this.id = id;
	}

	/**
	 * Instantiates a new song.
	 *
	 * @param id
	 *            the id
	 * @param title
	 *            the title
	 */
	public Song(long id, String title) {
		// Passes the type to the superclass and sets it again, so the asset type is SONG whichever
		// constructor path runs.
		super(AssetType.SONG);
		this.id = id;
		setType(Asset.AssetType.SONG);
		this.title = title;
	}

	/**
	 * Clear auto renew.
	 */
	public void clearAutoRenew() {
		// Nulling autoRenew makes it absent from Gson output and makes isAutoRenew report false.
		this.autoRenew = null;
	}

	/**
	 * Clear renewable.
	 */
	public void clearRenewable() {
		// Nulling renew makes isRenewable fall back to true, not false.
		this.renew = null;
	}
	/**
	 * Gets the artist.
	 *
	 * @return the artist
	 */
	public String getArtist() {
		return artist;
	}
	

	/**
	 * Gets the Boolean auto renew.
	 *
	 * @return the auto renew
	 */
	public Boolean getAutoRenew() {
		return autoRenew;
	}
	/**
	 * Gets the catalog Content Type.
	 *
	 * @return String
	 */
	public String getCatalogContentType() {
		return m_catalogContentType;
	}
	/**
	 * Gets the Content Key.
	 *
	 * @return the contentkey
	 */
	public String getContentkey() {
		return contentkey;
	}

	/**
	 * Gets the expiration date.
	 * @deprecated Replaced by {@link #getExpirationDateString()}
	 * @return the expiration date
	 */
	@Deprecated
	public String getExpdate() {
		return expdate;
	}
	
	
	/**
	 * Indicates the expiration date for the Tone.
	 * 
	 * @return the exact date at which the subscription is going to expire
	 */
	public String getExpirationDateString() {
		return expdate;
	}

	/**
	 * Gets the genre.
	 *
	 * @return genre
	 */
	public String getGenre() {
		return genre;
	}
	/**
	 * Get imageUrl of Ringback tone.
	 * @return String
	 */
	public String getImageUrl() {
		return m_imageUrl;
	}

	/**
	 * Gets the Content lang.
	 *
	 * @return the content language
	 */
	public String getLang() {
		return lang;
	}
	/**
	 * Gets the preview.
	 *
	 * @return the preview
	 */
	public String getPreview() {
		return preview;
	}

	/**
	 * Gets the price.
	 *
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}
	/**
	 * Get the Renew event price.
	 * @return String
	 */
	public String getRenewPrice() {
		return renewPrice;
	}

	/**
	 * Gets the Boolean renewable.
	 *
	 * @return the renewable
	 */
	public Boolean getRenewable() {
		return renew;
	}
	
	public BigDecimal getRetailPrice() {
    	return m_RetailPrice;
    }
	/**
	 * Gets the status.
	 *
	 * @return the status
	 */
	public Status getStatus() {
		return status;
	}
	/**
	 * Gets the song title.
	 *
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Gets the validdate.
	 *
	 * @return the validdate
	 */
	public String getValiddate() {
		return validdate;
	}
	
	/**
	 * Gets the value of the autoRenew property.
	 *
	 * @return the auto renew
	 */
	public boolean isAutoRenew() {
		// An unset autoRenew defaults to false.
		return autoRenew == null ? Boolean.FALSE : autoRenew;
	}

	/**
	 * Gets the value of the renewable property.
	 *
	 * @return the renewable value
	 */
	public boolean isRenewable() {
		// An unset renew defaults to true, the opposite default to autoRenew.
		return renew == null ? Boolean.TRUE : renew;
	}

	/**
	 * Sets the artist.
	 *
	 * @param artist
	 *            the artist
	 */
	public void setArtist(String artist) {
		this.artist = artist;
	}

	/**
	 * Set whether auto renew is enabled for this song.
	 *
	 * @param autoRenew
	 *            the new auto renew
	 */
	public void setAutoRenew(boolean autoRenew) {
		// Takes a primitive, so once called autoRenew can only be cleared to null through
		// clearAutoRenew.
		this.autoRenew = autoRenew;
	}

	/**
	 * Set catalog Content Type.
	 * @param catalogContentType 
	 */
	public void setCatalogContentType(String catalogContentType) {
		this.m_catalogContentType = catalogContentType;
	}

	/**
	 * Sets the Content Key.
	 *
	 * @param contentkey
	 *            the new contentkey
	 */
	public void setContentkey(String contentkey) {
		this.contentkey = contentkey;
	}

	/**
	 * Sets the expiration date.
	 *
	 * @param expdate the new expdate
	 * @deprecated replaced with {@link #setExpirationDateString(String)}
	 */
	@Deprecated
	public void setExpdate(String expdate) {
		this.expdate = expdate;
	}


	
	/**
	 * Writes the same field as the deprecated setExpdate.
	 */
	public void setExpirationDateString(String expdate) {
		this.expdate = expdate;
	}
	/**
	 * Sets the genre.
	 *
	 * @param genre
	 *            the new genre
	 */
	public void setGenre(String genre) {
		this.genre = genre;
	}

	/**
	 * Set imageUrl of Ringback tone.
	 * @param imageUrl
	 */
	public void setImageUrl(String imageUrl) {
		m_imageUrl = imageUrl;
	}
	/**
	 * Sets the Content lang.
	 *
	 * @param lang
	 *            the new language of the content
	 */
	public void setLang(String lang) {
		this.lang = lang;
	}

	/**
	 * Sets the preview.
	 *
	 * @param preview
	 *            the new preview url
	 */
	public void setPreview(String preview) {
		this.preview = preview;
	}

	/**
	 * Sets the price.
	 *
	 * @param price
	 *            the new price
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Set Renew event price.
	 * @param renewPrice
	 */
	public void setRenewPrice(String renewPrice) {
		this.renewPrice = renewPrice;
	}

	/**
	 * Set whether the user can renew this song.
	 *
	 * @param renewable
	 *            the new value of the renewable property
	 */
	public void setRenewable(boolean renewable) {
		// Takes a primitive, so clearRenewable is the only way back to the unset, default-true
		// state.
		this.renew = renewable;
	}

	public void setRetailPrice(BigDecimal retailPrice) {
    	m_RetailPrice = retailPrice;
    }
	/**
	 * Sets the status.
	 *
	 * @param status
	 *            the new status
	 */
	public void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * Sets the song title.
	 *
	 * @param title
	 *            the new song title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Sets the validdate.
	 *
	 * @param validdate
	 *            the new validdate
	 */
	public void setValiddate(String validdate) {
		this.validdate = validdate;
	}


}
