/*
 * Models a ring tone catalogue item with track, genre, label, clearance, ISRC, duration and
 * explicit data on top of the artist-created content base. The constructor fixes the content type
 * to RING_TONE. getItemName and the deprecated artist accessors forward to the track name and the
 * primary artist name. setAvailability gives any availability entry without a right the DOWNLOAD
 * right. equals and hashCode define identity for collections.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.vallevel.rbt.baseline.Database.catalog.dto.availability.AvailabilityDTO;

import java.util.List;

public class RingToneDTO extends ArtistCreatedContentDTO implements PotentiallyExplicitItem {

    private static final long serialVersionUID = 4365223308360569691L;

    private String clearanceStatusCode;
    private int duration;
    private boolean explicitFlag;
    private String genreId;
    private String genreName;
    private String isrc;
    private Long labelId;
    private String labelName;
    private String trackName;

    public RingToneDTO() {
        // Passes RING_TONE to the parent, so every instance reports that content type.
        super(ContentItemType.RING_TONE);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RingToneDTO other = (RingToneDTO) obj;
        if (getID() == null) {
            if (other.getID() != null)
                return false;
        } else if (!getID().equals(other.getID()))
            return false;
        if (trackName == null) {
            if (other.trackName != null)
                return false;
        } else if (!trackName.equals(other.trackName))
            return false;
        if (genreName == null) {
            if (other.genreName != null)
                return false;
        } else if (!genreName.equals(other.genreName))
            return false;
        if (labelName == null) {
            if (other.labelName != null)
                return false;
        } else if (!labelName.equals(other.labelName))
            return false;
        if (clearanceStatusCode == null) {
            if (other.clearanceStatusCode != null)
                return false;
        } else if (!clearanceStatusCode.equals(other.clearanceStatusCode))
            return false;
        return true;
    }

    /**
     * Kept for older callers; it reads the primary artist name from the parent.
     */
    @Deprecated
    public String getArtistName() {
        return getPrimaryArtistName();
    }

    public String getClearanceStatusCode() {
        return clearanceStatusCode;
    }

    public int getDurationInSeconds() {
        return duration;
    }

    @Override
    public boolean getExplicitFlag() {
        return explicitFlag;
    }

    public String getGenreID() {
        return genreId;
    }

    public String getGenreName() {
        return genreName;
    }

    public String getIsrc() {
        return isrc;
    }

    @Override
    public String getItemName() {
        return getTrackName();
    }

    public Long getLabelID() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getTrackName() {
        return trackName;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((trackName == null) ? 0 : trackName.hashCode());
        result = prime * result + (duration ^ (duration >>> 32));
        // A null label id hashes as 0.
        result = prime * result + ((labelId == null) ? 0 : labelId.hashCode());
        result = prime * result + ((genreName == null) ? 0 : genreName.hashCode());
        result = prime * result + ((isrc == null) ? 0 : isrc.hashCode());
        result = prime * result + ((labelName == null) ? 0 : labelName.hashCode());
        result = prime * result + ((clearanceStatusCode == null) ? 0 : clearanceStatusCode.hashCode());
        // A false flag adds 1 and a true flag adds 0.
        result = prime * result + (explicitFlag ? 0 : 1);
        return result;
    }

    @Deprecated
    public void setArtistName(String artistName) {
        setPrimaryArtistName(artistName);
    }

    @Override
    public void setAvailability(List<AvailabilityDTO> availability) {
        super.setAvailability(availability);
        for (AvailabilityDTO current : availability) {
            if (current.getRight() == null) {
                current.setRight(AvailabilityDTO.AvailabilityRights.DOWNLOAD);
            }
        }
    }

    public void setClearanceStatusCode(String clearanceStatusCode) {
        this.clearanceStatusCode = clearanceStatusCode;
    }

    public void setDurationInSeconds(int duration) {
        this.duration = duration;
    }

    @Override
    public void setExplicitFlag(boolean explicitFlag) {
        this.explicitFlag = explicitFlag;
    }

    public void setGenreID(String genreId) {
        this.genreId = genreId;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }

    public void setIsrc(String isrc) {
        this.isrc = isrc;
    }

    public void setLabelID(Long labelId) {
        this.labelId = labelId;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

}
