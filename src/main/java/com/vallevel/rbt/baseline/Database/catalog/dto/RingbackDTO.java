/*
 * Models a ringback catalogue item read by Gson from JSON: track, album, language, genre, label,
 * download counts, preview and video links, tokens and a nested subtype object. The is* checks
 * combine the content type with the subtype text to tell azaan, name, shuffle, profile and music
 * tunes apart. Constructors choose the starting type or subtype, and the playlist and station
 * subclasses reuse all of this. setAvailability fills missing rights with RENTAL. copy makes an
 * independent object graph through Java serialization.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.AvailabilityDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartableItem;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class RingbackDTO extends ArtistCreatedContentDTO implements PotentiallyExplicitItem {

    private static final long serialVersionUID = -321734136680357738L;

    /**
     * Raw download total from download_count.
     */
    @SerializedName("download_count")
    long downloadCount;

    /**
     * Preformatted count text from display_download_count, kept apart from the numeric total.
     */
    @SerializedName("display_download_count")
    String displayDownloadCount;

    public long getDownloadCount() {
        return downloadCount;

    }

    public void setDownloadCount(long downloadCount) {
        this.downloadCount = downloadCount;
    }


    public String getDisplayDownloadCount() {
        return displayDownloadCount;
    }

    public void setDisplayDownloadCount(String displayDownloadCount) {
        this.displayDownloadCount = displayDownloadCount;
    }


    @SerializedName("preview_stream_url")
    String previewStreamURL;

    public String getPreviewStreamURL() {
        return previewStreamURL;
    }

    public void setPreviewStreamURL(String previewStreamURL) {
        this.previewStreamURL = previewStreamURL;
    }
    public void setSpecialCallerType(boolean specialCallerType) {
        this.specialCallerType = specialCallerType;
    }
    public boolean isSpecialCallerType() {
        return specialCallerType;
    }

    public boolean isActive() {
        return isActive;
    }



    public void setIsActive(boolean active) {
        isActive = active;
    }


    /**
     * These flags have no SerializedName annotation, so they are set through their setters.
     */
    private boolean isActive;
    private boolean specialCallerType;

    /**
     * Token strings from the tokens key; null if the JSON omits them.
     */
    @SerializedName("tokens")
    List<String> tokens;

    public List<String> getTokens() {
        return tokens;
    }

    public void setTokens(List<String> tokens) {
        this.tokens = tokens;
    }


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

    /**
     * Set only through setName, because it has no SerializedName annotation.
     */
    private String name;

    public boolean isSetForAll() {
        return isSetForAll;
    }

    public void setIsSetForAll(boolean setForAll) {
        isSetForAll = setForAll;
    }

    private boolean isSetForAll;

    /**
     * Created empty in each constructor and never replaced. getItems hands out this same list, so
     * callers add to it in place.
     */
    private final List<RingbackDTO> items;

    @SerializedName("total_item_count")
    private int totalItemCount;

    private final int offest;

    public int getOffest() {
        return 0;
    }

    /**
     * True only for a RINGBACK_STATION whose subtype text matches the RINGBACK_AZAN constant's
     * toString, ignoring case. Any null along the chain gives false.
     */
    public Boolean isAzaanStation() {

        return getType() != null && getType() == ContentItemType.RINGBACK_STATION && getSubType() != null && getSubType().getType() != null && getSubType().getType().equalsIgnoreCase(ProfileSubType.SubType.RINGBACK_AZAN.toString());

    }


    /**
     * Same test as isAzaanStation, but it requires the RINGBACK_TONE content type.
     */
    public Boolean isAzaanTune() {
        return getType() != null && getType() == ContentItemType.RINGBACK_TONE && getSubType() != null && getSubType().getType() != null && getSubType().getType().equalsIgnoreCase(ProfileSubType.SubType.RINGBACK_AZAN.toString());
    }

    /**
     * Returns false for no subtype or a subtype without type text.
     */
    public Boolean isNameTune() {
        // Unlike the other checks, it ignores the content type, so a tone, station or playlist
        // with the name-tune subtype all qualify.
        return getSubType() != null && getSubType().getType() != null && getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE.toString());
    }

    /**
     * Returns false for a station with no subtype or a subtype without type text.
     */
    public Boolean isShuffle() {
        // Compares against the constant in Constants.SubType, not the UserRBTToneDTO.SubType used
        // by isMusicTune, so the two checks test text from different enums.
        return getType() != null && getType() == ContentItemType.RINGBACK_STATION && getSubType() != null && getSubType().getType() != null && getSubType().getType().equalsIgnoreCase(Constants.SubType.RINGBACK_MUSICTUNE.toString());
    }

    /**
     * A missing subtype or type text yields false.
     */
    public Boolean isProfileTune(){
        String subTypeName = getSubType() != null ? getSubType().getType() : null;
        ContentItemType contentItemType = getType();
        // The type must be RINGBACK_TONE, so a station or playlist with the profile subtype gives
        // false.
        return (subTypeName != null && subTypeName.equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString()) && contentItemType == ContentItemType.RINGBACK_TONE);
    }

    /**
     * A missing subtype or type text yields false.
     */
    public Boolean isMusicTune(){
        String subTypeName = getSubType() != null ? getSubType().getType() : null;
        ContentItemType contentItemType = getType();
        return (subTypeName != null && subTypeName.equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE.toString()) && contentItemType == ContentItemType.RINGBACK_TONE);
    }

    /**
     * Nested JSON object under subtype whose type key holds the text that the is* checks compare.
     * It is null after the no-arg constructor unless JSON or setSubType supplies it.
     */
    @SerializedName("subtype")
    private SubType subType;




    public int getTotalItemCount() {
        return totalItemCount;
    }

    public void setTotalItemCount(int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    @SerializedName("track_name")
    private String trackName;


    @SerializedName("album_name")
    private String albumName;


    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    @SerializedName("language")
    private String language;

    public String getLanguage() {
        return language;
    }

    //Language real text value
    public String getLanguageFullText() {
        // A null code is returned as null without consulting the app instance; a non-null code
        // goes through BaselineApp's ISO lookup.
        String languageCode = getLanguage();
        if (languageCode != null)
            return BaselineApp.getInstance().getLanguageKeyFromIso(getLanguage());
        return getLanguage();
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @SerializedName("validity_period")
    private String validityPeriod;

    public List<RingbackDTO> getItems() {
        return items;
    }

    public SubType getSubType() {
        return subType;
    }

    public void setSubType(SubType subType) {
        this.subType = subType;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }

    public void setValidityPeriod(String validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    /**
     * Starts as RINGBACK_TONE with an empty items list and no subtype, so every subtype check
     * returns false until one is set.
     */
    public RingbackDTO() {
        super(ContentItemType.RINGBACK_TONE);
        offest = 0;
        items = new ArrayList<RingbackDTO>();
    }


    @SerializedName("youtube_link")
    String youtubeLink;

    public String getYoutubeLink() {
        return youtubeLink;
    }

    public void setYoutubeLink(String youtubeLink) {
        this.youtubeLink = youtubeLink;
    }

    /**
     * Presets the subtype text to the name-tune constant, so isNameTune returns true for the new
     * object.
     */
    public RingbackDTO(ContentItemType contentType) {
        offest = 0;
        items = new ArrayList<RingbackDTO>();
        subType = new SubType();
        subType.setType(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE.toString());
    }

    /**
     * Presets the profile subtype; isProfileTune also needs the content type to be RINGBACK_TONE.
     */
    public RingbackDTO(boolean profileType) {
        offest = 0;
        items = new ArrayList<RingbackDTO>();
        subType = new SubType();
        subType.setType(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString());
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RingbackDTO other = (RingbackDTO) obj;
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
        // Starts at 1 and, for each field in turn, multiplies by 31 and adds that field's hash.
        // Null strings add 0.
        final int prime = 31;
        int result = 1;
        try {
            result = prime * result + ((trackName == null) ? 0 : trackName.hashCode());
            result = prime * result + (duration ^ (duration >>> 32));
            // Unboxes labelId and folds its high 32 bits into the low ones before narrowing to
            // int, so a label id of 5 adds 5.
            result = prime * result + (int) (labelId ^ (labelId >>> 32));
            result = prime * result + ((genreName == null) ? 0 : genreName.hashCode());
            result = prime * result + ((isrc == null) ? 0 : isrc.hashCode());
            result = prime * result + ((labelName == null) ? 0 : labelName.hashCode());
            result = prime * result + ((clearanceStatusCode == null) ? 0 : clearanceStatusCode.hashCode());
            // A false flag adds 1 and a true flag adds 0.
            result = prime * result + (explicitFlag ? 0 : 1);
        }catch (Exception e){
            // a missing label id leaves the hash computed so far
            Log.e("RingbackDTO", "hashCode: ");
        }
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
                current.setRight(AvailabilityDTO.AvailabilityRights.RENTAL);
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

    /**
     * Wraps the subtype text read from the JSON key type, and can be placed where a ChartableItem
     * is expected.
     */
    public static class SubType implements ChartableItem {

        @Override
        public String getID() {
            return "";
        }

        @SerializedName("type")
        String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

    /**
     * Makes a deep copy by writing orig to an in-memory byte stream and reading it back, so nested
     * objects are new instances too. Every object reachable from orig must be Serializable.
     * Otherwise, or on a missing class, the stack trace is printed and null is returned. Callers
     * cast the result, for example (RingbackDTO) copy(item).
     */
    public static Object copy(Object orig) {
        Object copied = null;
        try {
            // Write the object out to a byte array
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(orig);
            out.flush();
            out.close();

            // Make an input stream from the byte array and read
            // a copy of the object back in.
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(bos.toByteArray()));
            // Reads back a fresh graph from the bytes just written, sharing no references with
            // orig.
            copied = in.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        }
        return copied;
    }


}
