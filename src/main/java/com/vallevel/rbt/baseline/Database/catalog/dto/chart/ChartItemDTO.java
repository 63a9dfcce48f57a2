/*
 * Holds one chart track's catalog data, extending ArtistCreatedContentDTO with album, genre,
 * label, track and flag fields reached through plain getters and setters. When read or written
 * with Gson, each @SerializedName field binds to the snake_case JSON key in its annotation, while
 * duration, isrc, isActiveTune, specialCallerType and name bind to keys spelled exactly like the
 * field. Missing keys leave object fields null and primitive fields at 0 or false, so callers
 * cannot tell an absent duration from a zero one.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.chart;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.ArtistCreatedContentDTO;

public class ChartItemDTO extends ArtistCreatedContentDTO
{
    @SerializedName("album_id") private String  albumId;
    @SerializedName("album_name") private String albumName;
    @SerializedName("clearance_status_code") private String
                                                                clearanceStatusCode;
    /**
     * Primitive int, so an absent duration reads back as 0, not null.
     */
    private int     duration;
    @SerializedName("explicit_flag") private boolean
                                                                explicitFlag;
    @SerializedName("genre_id") private String  genreId;
    @SerializedName("genre_name") private String
                                                                genreName;
    private String  isrc;
    @SerializedName("label_id") private Long labelId;
    @SerializedName("label_name") private String
                                                                labelName;
    @SerializedName("label_specific_id") private String
                                                                labelSpecificId;
    @SerializedName("track_name") private String
                                                                trackName;
    /**
     * No annotation, so the JSON key must be the literal isActiveTune; its setter is
     * setIsActiveTune and its getter is isActiveTune.
     */
    private boolean isActiveTune;
    private boolean specialCallerType;
    private String  name;
    /**
     * Boxed Integer, so an absent track number stays null rather than 0.
     */
    @SerializedName("track_number") private Integer
                                                                trackNumber;

    public String getAlbumId()
    {
        return albumId;
    }

    public String getAlbumName()
    {
        return albumName;
    }

    public String getClearanceStatusCode()
    {
        return clearanceStatusCode;
    }

    public int getDuration()
    {
        return duration;
    }

    public String getGenreId()
    {
        return genreId;
    }

    public String getGenreName()
    {
        return genreName;
    }

    public String getIsrc()
    {
        return isrc;
    }

    @Override
    public String getItemName()
    {
        return null;
    }

    /**
     * May return null; assigning the result to a primitive long throws NullPointerException.
     */
    public Long getLabelId()
    {
        return labelId;
    }

    public String getLabelName()
    {
        return labelName;
    }

    public String getLabelSpecificId()
    {
        return labelSpecificId;
    }

    public String getName()
    {
        return name;
    }

    public String getTrackName()
    {
        return trackName;
    }

    /**
     * May return null; assigning the result to a primitive int throws NullPointerException.
     */
    public Integer getTrackNumber()
    {
        return trackNumber;
    }

    public boolean isActiveTune()
    {
        return isActiveTune;
    }

    public boolean isExplicitFlag()
    {
        return explicitFlag;
    }

    public boolean isSpecialCallerType()
    {
        return specialCallerType;
    }

    public void setAlbumId(String albumId)
    {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName)
    {
        this.albumName = albumName;
    }

    public void setClearanceStatusCode(String clearanceStatusCode)
    {
        this.clearanceStatusCode = clearanceStatusCode;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public void setExplicitFlag(boolean explicitFlag)
    {
        this.explicitFlag = explicitFlag;
    }

    public void setGenreId(String genreId)
    {
        this.genreId = genreId;
    }

    public void setGenreName(String genreName)
    {
        this.genreName = genreName;
    }

    public void setIsActiveTune(boolean isActiveTune)
    {
        this.isActiveTune = isActiveTune;
    }

    public void setIsrc(String isrc)
    {
        this.isrc = isrc;
    }

    public void setLabelId(Long labelId)
    {
        this.labelId = labelId;
    }

    public void setLabelName(String labelName)
    {
        this.labelName = labelName;
    }

    public void setLabelSpecificId(String labelSpecificId)
    {
        this.labelSpecificId = labelSpecificId;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setSpecialCallerType(boolean specialCallerType)
    {
        this.specialCallerType = specialCallerType;
    }

    public void setTrackName(String trackName)
    {
        this.trackName = trackName;
    }

    public void setTrackNumber(Integer trackNumber)
    {
        this.trackNumber = trackNumber;
    }

    @Override
    public String toString()
    {
        // Lists the fields declared here except isActiveTune, specialCallerType and name, and none
        // inherited; null values print inside the quotes, so with only albumId set to A1 the text
        // starts ChartItemDTO{albumId='A1', trackName='null', duration=0.
        return "ChartItemDTO{" + "albumId='" + albumId + '\''
                + ", trackName='" + trackName + '\'' + ", duration="
                + duration + ", isrc='" + isrc + '\'' + ", genreId='"
                + genreId + '\'' + ", genreName='" + genreName + '\''
                + ", labelId=" + labelId + ", labelName='" + labelName
                + '\'' + ", explicitFlag=" + explicitFlag
                + ", clearanceStatusCode='" + clearanceStatusCode + '\''
                + ", trackNumber=" + trackNumber + ", albumName='"
                + albumName + '\'' + ", labelSpecificId='"
                + labelSpecificId + '\'' + '}';
    }
}
