/*
 * Holds one album as Gson binds it from snake_case JSON keys, and is tagged as
 * ContentItemType.ALBUM through its superclass constructor. Equality depends only on getID() from
 * the superclass. hashCode mixes the album name, label id, album info, label name and genre name.
 * The tracks list starts empty, and getTracks hands out that same list, so callers that edit it
 * change this album.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AlbumDTO extends ArtistCreatedContentDTO implements PotentiallyExplicitItem {
    /**
     * Pinned so the serialized form does not depend on the default UID the compiler would compute.
     */
    private static final long serialVersionUID = -5033119930737818931L;

    @SerializedName("album_info")
    private String albumInfo;
    @SerializedName("album_name")
    private String albumName;
    @SerializedName("amg_a_id")
    private String amgAId;
    @SerializedName("explicit_flag")
    private boolean explicitFlag;
    @SerializedName("genre_id")
    private String genreId;
    @SerializedName("genre_name")
    private String genreName;
    @SerializedName("item_count")
    private int itemCount;
    @SerializedName("label_id")
    private long labelId;
    @SerializedName("label_name")
    private String labelName;
    @SerializedName("total_item_count")
    private int totalItemCount;
    @SerializedName("track_count")
    private int trackCount;
    /**
     * Starts as an empty list, so a payload without a tracks key leaves getTracks non-null.
     * setTracks may still store null.
     */
    @SerializedName("tracks")
    private List<TrackDTO> tracks = new ArrayList<TrackDTO>();
    @SerializedName("upc")
    private String upc;

    public AlbumDTO() {
        // Fixes the item kind for every album at construction.
        super(ContentItemType.ALBUM);
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = false;

        if (this == obj) {
            result = true;
        } else if ( obj == null ) {
            result = false;
        } else if ( getClass() != obj.getClass() ) {
            // Uses getClass() rather than instanceof, so a subclass instance never equals a plain
            // AlbumDTO, in either direction.
            result = false;
        } else {
            final AlbumDTO other = (AlbumDTO) obj;

            // Two albums whose IDs are both null count as equal.
            if ( this.getID() == null ) {
                result = other.getID() == null;
            } else {
                result = this.getID().equals( other.getID() ) ;
            }
        }
        return result;
    }

    public String getAlbumInfo() {
        return albumInfo;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAmgAId() {
        return amgAId;
    }

    @Override
    public boolean getExplicitFlag() {
        return explicitFlag;
    }

    public String getGenreId() {
        return genreId;
    }

    public String getGenreName() {
        return genreName;
    }

    public int getItemCount() {
        return itemCount;
    }

    @Override
    public String getItemName() {
        // Returns the album name wherever the generic item name is requested.
        return this.getAlbumName();
    }

    public long getLabelID() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public List<TrackDTO> getTracks() {
        return tracks;
    }

    public String getUPC() {
        return upc;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        int h = 0;

        // A null string contributes 0 instead of throwing.
        if (null != albumName) {
            h = albumName.hashCode();
        }
        result = prime * result + h;
        result = prime * result + (trackCount ^ (trackCount >>> 32));
        // Folds the 64-bit label id into 32 bits by XORing its halves. For labelId 0x100000005,
        // the shifted value is 1, the XOR is 0x100000004, and the int cast keeps 4.
        result = prime * result + (int) (labelId ^ (labelId >>> 32));
        h = 0;
        if (null != albumInfo) {
            h = albumInfo.hashCode();
        }
        result = prime * result + h;
        // Multiplying here and adding h a few lines below is the same 31 * result + h step,
        // written in two parts.
        result = prime * result;
        h = 0;
        if (null != labelName) {
            h = labelName.hashCode();
        }
        result += h;
        result = prime * result;
        h = 0;
        if (null != genreName) {
            h = genreName.hashCode();
        }
        result += h;
        return result;
    }

    public void setAlbumInfo(final String albumInfo) {
        this.albumInfo = albumInfo;
    }

    public void setAlbumName(final String albumName) {
        this.albumName = albumName;
    }

    public void setAmgAId(final String amgAId) {
        this.amgAId = amgAId;
    }

    @Override
    public void setExplicitFlag(final boolean explicitFlag) {
        this.explicitFlag = explicitFlag;
    }

    public void setGenreId(final String genreId) {
        this.genreId = genreId;
    }

    public void setGenreName(final String genreName) {
        this.genreName = genreName;
    }

    public void setItemCount(final int itemCount) {
        this.itemCount = itemCount;
    }

    public void setLabelID(final long labelId) {
        this.labelId = labelId;
    }

    public void setLabelName(final String labelName) {
        this.labelName = labelName;
    }

    public void setTotalItemCount(final int i) {
        this.totalItemCount = i ;
    }

    public void setTrackCount(
		    final int trackCount) {
        this.trackCount = trackCount;
    }

    public void setTracks(
		    final List<TrackDTO> tracks) {
        this.tracks = tracks;
    }

    public void setUpc(
		    final String upc) {
        this.upc = upc;
    }

}
