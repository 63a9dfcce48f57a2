/*
 * Describes one artist as a chartable item, with plain field names and no Gson annotations. equals
 * and hashCode both use all five fields, so equal artists always hash alike. getID exposes the
 * numeric id as a decimal string, while getArtistID returns it as a long.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartableItem;

public class ArtistDTO implements ChartableItem {
    private static final long serialVersionUID = -4473351776399053671L;
    private String amgPId;
    private String artistBio;
    private String artistName;
    /**
     * Primitive long, so an artist with no id set has id 0 and getID returns "0".
     */
    private long id;
    private String primaryImage;

    @Override
    public boolean equals(final Object obj) {
        boolean result = false;

        if (this == obj) {
            result = true;
        } else if ( obj == null ) {
            result = false;
        } else if ( getClass() != obj.getClass() ) {
            result = false;
        } else {
            final ArtistDTO other = (ArtistDTO) obj;

            // Each string field matches only when both values are null or both are equal. The
            // first mismatch returns false at once.
            if ( this.amgPId == null ) {
                if ( other.amgPId != null ) {
                    return false ;
                }
            } else if ( !this.amgPId.equals(other.amgPId) ) {
                return false ;
            }
            if ( this.artistBio == null ) {
                if ( other.artistBio != null ) {
                    return false ;
                }
            } else if ( !this.artistBio.equals(other.artistBio) ) {
                return false ;
            }
            if ( this.artistName == null ) {
                if ( other.artistName != null ) {
                    return false ;
                }
            } else if ( !this.artistName.equals(other.artistName) ) {
                return false ;
            }
            // Once the ids match, primaryImage decides the result, again treating two nulls as
            // equal.
            if ( this.id != other.id ) {
                result = false ;
            } else if ( this.primaryImage == null ) {
                result = other.primaryImage == null ;
            } else {
                result = this.primaryImage.equals(other.primaryImage);
            }
        }
        return result;
    }

    public String getAmgPId() {
        return amgPId;
    }

    public long getArtistID() {
        return id;
    }

    public String getBio() {
        return artistBio;
    }

    @Override
    public String getID() {
        // An id of 42 becomes "42".
        return Long.toString(id);
    }

    public String getImageURL() {
        return primaryImage;
    }

    public String getName() {
        return artistName;
    }

    @Override
    public int hashCode() {
        // With every string null and id 0, result goes 31, 961, 29791, 923521 and finally
        // 28629151, which is 31 to the fifth power.
        final int prime = 31;
        int result = 1;
        int h = 0;

        if (null != amgPId) {
            h = amgPId.hashCode();
        }
        result = prime * result + h;
        result = prime * result;
        h = 0;
        if (null != artistBio) {
            h = artistBio.hashCode();
        }
        result += h;
        result = prime * result;
        h = 0;
        if (null != artistName) {
            h = artistName.hashCode();
        }
        result += h;
        // Folds the 64-bit id into 32 bits by XORing its high and low halves.
        result = prime * result + (int) (id ^ (id >>> 32));
        result = prime * result;
        h = 0;
        if (null != primaryImage) {
            h = primaryImage.hashCode();
        }
        result += h;
        return result;
    }

    public void setAmgPId(final String amgPId) {
        this.amgPId = amgPId;
    }

    public void setArtistID(final long id) {
        this.id = id;
    }

    public void setBio(final String artistBio) {
        this.artistBio = artistBio;
    }

    public void setImageURL(final String primaryImage) {
        this.primaryImage = primaryImage;
    }

    public void setName(final String artistName) {
        this.artistName = artistName;
    }
}
