package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.AvailabilityDTO;

import java.util.List;

/**
 * DTO class containing details of Track item
 *
 *
 */
public class TrackDTO extends ArtistCreatedContentDTO implements PotentiallyExplicitItem {

	private static final long serialVersionUID = -6359137347408624781L;
	private String albumId;

	private String albumName;

	@SerializedName("clearance_status_code")
	private String clearanceStatusCode;

	@SerializedName("duration")
	private int duration;

	@SerializedName("explicit_flag")
	private boolean explicitFlag;

	@SerializedName("genre_id")
	private String genreId;

	@SerializedName("genre_name")
	private String genreName;

	@SerializedName("isrc")
	private String isrc;

	@SerializedName("label_id")
	private Long labelId;

	@SerializedName("label_name")
	private String labelName;

	@SerializedName("label_specific_id")
	private String labelSpecificId;

	@SerializedName("track_name")
	private String trackName;

	@SerializedName("track_number")
	private Integer trackNumber;

	@SerializedName("volume_number")
	private String volumeNumber;

	/**
	 * Fixes the content item type to TRACK for every instance; there is no way to build a TrackDTO
	 * of another type.
	 */
	public TrackDTO() {
		super(ContentItemType.TRACK);
	}

	/**
	 * Compares only fields declared here; state held in ArtistCreatedContentDTO, such as artist
	 * names or availability, is not part of this equality.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class check, so a TrackDTO never equals an instance of a subclass.
		if (getClass() != obj.getClass())
			return false;
		TrackDTO other = (TrackDTO) obj;
		if (albumId == null) {
			if (other.albumId != null)
				return false;
		} else if (!albumId.equals(other.albumId))
			return false;
		if (albumName == null) {
			if (other.albumName != null)
				return false;
		} else if (!albumName.equals(other.albumName))
			return false;
		if (clearanceStatusCode == null) {
			if (other.clearanceStatusCode != null)
				return false;
		} else if (!clearanceStatusCode.equals(other.clearanceStatusCode))
			return false;
		if (duration != other.duration)
			return false;
		if (explicitFlag != other.explicitFlag)
			return false;
		if (genreId == null) {
			if (other.genreId != null)
				return false;
		} else if (!genreId.equals(other.genreId))
			return false;
		if (genreName == null) {
			if (other.genreName != null)
				return false;
		} else if (!genreName.equals(other.genreName))
			return false;
		if (isrc == null) {
			if (other.isrc != null)
				return false;
		} else if (!isrc.equals(other.isrc))
			return false;
		if (labelSpecificId == null) {
			if (other.labelSpecificId != null)
				return false;
		} else if (!labelSpecificId.equals(other.labelSpecificId))
			return false;
		if (labelId == null) {
			if (other.labelId != null)
				return false;
		} else if (!labelId.equals(other.labelId))
			return false;
		if (labelName == null) {
			if (other.labelName != null)
				return false;
		} else if (!labelName.equals(other.labelName))
			return false;
		if (trackName == null) {
			if (other.trackName != null)
				return false;
		} else if (!trackName.equals(other.trackName))
			return false;
		if (trackNumber == null) {
			if (other.trackNumber != null)
				return false;
		} else if (!trackNumber.equals(other.trackNumber))
			return false;
		if (volumeNumber == null) {
			if (other.volumeNumber != null)
				return false;
		} else if (!volumeNumber.equals(other.volumeNumber))
			return false;
		return true;
	}

	/**
	 * @return the albumID
	 */
	public String getAlbumID() {
		return albumId;
	}

	/**
	 * @return the albumName
	 */
	public String getAlbumName() {
		return albumName;
	}

	/**
	 * Returns the primary artist's name.
	 *
	 * @return The primary artist name.
	 * @deprecated use getPrimaryArtistName()
	 */
	@Deprecated
	public String getArtistName() {
		return getPrimaryArtistName();
	}

	/**
	 * @return the clearanceStatusCode
	 */
	public String getClearanceStatusCode() {
		return clearanceStatusCode;
	}

	/**
	 * Returns the duration of the track in seconds.
	 *
	 * @return The duration of the track in seconds.
	 */
	public int getDurationInSeconds() {
		return duration;
	}

	@Override
	public boolean getExplicitFlag() {
		return explicitFlag;
	}

	/**
	 * @return the genreID
	 */
	public String getGenreID() {
		return genreId;
	}

	/**
	 * @return the genreName
	 */
	public String getGenreName() {
		return genreName;
	}

	/**
	 * Returns the ISRC for the Track.
	 *
	 * @return The ISRC for the Track.
	 */
	public String getIsrc() {
		return isrc;
	}

	@Override
	public String getItemName() {
		return getTrackName();
	}

	/**
	 * @return the labelID
	 */
	public Long getLabelID() {
		return labelId;
	}

	/**
	 * @return the labelName
	 */
	public String getLabelName() {
		return labelName;
	}

	/**
	 * @return the labelSpecificId
	 */
	public String getLabelSpecificId() {
		return labelSpecificId;
	}

	/**
	 * @return the trackName
	 */
	public String getTrackName() {
		return trackName;
	}

	/**
	 * Returns the Track number for the Track.
	 *
	 * @return The Track number for the Track.
	 */
	public Integer getTrackNumber() {
		return trackNumber;
	}

	/**
	 * @return the volumeNumber
	 */
	public String getVolumeNumber() {
		return volumeNumber;
	}

	/**
	 * Hashes the same thirteen fields that equals compares, in a different order, which keeps
	 * equal objects equal in hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((albumId == null) ? 0 : albumId.hashCode());
		result = prime * result + ((albumName == null) ? 0 : albumName.hashCode());
		result = prime * result + ((clearanceStatusCode == null) ? 0 : clearanceStatusCode.hashCode());
		result = prime * result + duration;
		// Boolean contribution uses the same constants as Boolean.hashCode, 1231 for true and 1237
		// for false.
		result = prime * result + (explicitFlag ? 1231 : 1237);
		result = prime * result + ((genreId == null) ? 0 : genreId.hashCode());
		result = prime * result + ((genreName == null) ? 0 : genreName.hashCode());
		result = prime * result + ((isrc == null) ? 0 : isrc.hashCode());
		result = prime * result + ((labelId == null) ? 0 : labelId.hashCode());
		result = prime * result + ((labelName == null) ? 0 : labelName.hashCode());
		result = prime * result + ((trackName == null) ? 0 : trackName.hashCode());
		result = prime * result + ((trackNumber == null) ? 0 : trackNumber.hashCode());
		result = prime * result + ((volumeNumber == null) ? 0 : volumeNumber.hashCode());
		result = prime * result + ((labelSpecificId == null) ? 0 : labelSpecificId.hashCode());
		return result;
	}

	/**
	 * @param albumID
	 *            the albumID to set
	 */
	public void setAlbumID(String albumID) {
		this.albumId = albumID;
	}

	/**
	 * @param albumName
	 *            the albumName to set
	 */
	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	/**
	 * Sets the primary artist's name.
	 *
	 * @param artistName
	 *            The primary artist name.
	 * @deprecated use setPrimaryArtistName()
	 */
	@Deprecated
	public void setArtistName(String artistName) {
		setPrimaryArtistName(artistName);
	}

	/**
	 * Stores the list via the superclass first, then fills any entry with no right set with
	 * DOWNLOAD, mutating the caller's elements.
	 */
	@Override
	public void setAvailability(final List<AvailabilityDTO> availability) {
		super.setAvailability(availability);
		// Iterates the argument directly, so a null list throws NullPointerException after the
		// superclass has already stored it.
		for (AvailabilityDTO dto : availability) {
			if (dto.getRight() == null)
				dto.setRight(AvailabilityDTO.AvailabilityRights.DOWNLOAD);
		}
	}

	/**
	 * @param clearanceStatusCode
	 *            the clearanceStatusCode to set
	 */
	public void setClearanceStatusCode(String clearanceStatusCode) {
		this.clearanceStatusCode = clearanceStatusCode;
	}

	/**
	 * Sets the duration of the track in seconds.
	 *
	 * @param seconds
	 *            The duration of the track in seconds.
	 */
	public void setDurationInSeconds(int seconds) {
		duration = seconds;
	}

	/**
	 * @param explicitFlag
	 *            the explicitFlag to set
	 */
	@Override
	public void setExplicitFlag(boolean explicitFlag) {
		this.explicitFlag = explicitFlag;
	}

	/**
	 * @param genreID
	 *            the genreID to set
	 */
	public void setGenreID(String genreID) {
		this.genreId = genreID;
	}

	/**
	 * @param genreName
	 *            the genreName to set
	 */
	public void setGenreName(String genreName) {
		this.genreName = genreName;
	}

	/**
	 * Sets the ISRC for the Track.
	 *
	 * @param isrc
	 *            The ISRC for the Track.
	 */
	public void setIsrc(String isrc) {
		this.isrc = isrc;
	}

	/**
	 * @param labelID
	 *            the labelID to set
	 */
	public void setLabelID(Long labelID) {
		this.labelId = labelID;
	}

	/**
	 * @param labelName
	 *            the labelName to set
	 */
	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	/**
	 * @param labelSpecificId
	 *            the labelSpecificId to set
	 */
	public void setLabelSpecificId(String labelSpecificId) {
		this.labelSpecificId = labelSpecificId;
	}

	/**
	 * @param trackName
	 *            the trackName to set
	 */
	public void setTrackName(String trackName) {
		this.trackName = trackName;
	}

	/**
	 * Sets the Track number for the Track.
	 *
	 * @param trackNumber
	 *            The Track number for the Track.
	 */
	public void setTrackNumber(Integer trackNumber) {
		this.trackNumber = trackNumber;
	}

	/**
	 * @param volumeNumber
	 *            the volumeNumber to set
	 */
	public void setVolumeNumber(String volumeNumber) {
		this.volumeNumber = volumeNumber;
	}

}
