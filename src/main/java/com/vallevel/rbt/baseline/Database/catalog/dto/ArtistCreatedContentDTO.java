/*
 * Abstract base for content credited to one primary artist, adding that artist's id and name on
 * top of ContentDTO. Subclasses such as AlbumDTO pass their content type up through the second
 * constructor.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

public abstract class ArtistCreatedContentDTO extends ContentDTO {
    private static final long serialVersionUID = -733969632680581483L;

    /**
     * Boxed Long, so the id stays null when the JSON lacks it.
     */
    @SerializedName("primary_artist_id")
    private Long primaryArtistId;
    @SerializedName("primary_artist_name")
    private String primaryArtistName;

    public ArtistCreatedContentDTO() {
        super();
    }

    public ArtistCreatedContentDTO(final ContentItemType type) {
        super(type);
    }

    public Long getPrimaryArtistID() {
        return primaryArtistId;
    }

    public String getPrimaryArtistName() {
        // Null, empty or whitespace-only names come back as an empty string. Anything else is
        // returned untrimmed, so " X " stays " X ".
        return this.primaryArtistName != null && !this.primaryArtistName.trim().equals("") ? this.primaryArtistName : "";
    }

    /**
     * Use this when null must be told apart from a blank name.
     */
    public String getRawPrimaryArtistName() {
        return this.primaryArtistName;
    }

    public void setPrimaryArtistID(Long primaryArtistId) {
        this.primaryArtistId = primaryArtistId;
    }

    public void setPrimaryArtistName(final String primaryArtistName) {
        this.primaryArtistName = primaryArtistName;
    }


}
