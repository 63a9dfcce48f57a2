/*
 * Holds one song with its auto-detect profile data for display and selection. It carries song
 * identifiers and media URLs, language and voice, timing values, the auto-detect title and
 * subtitle, the full RingbackDTO song details and per-caller lists. Getters and setters store and
 * return each field as given, with no validation. Mutable flags track whether the tune is set, set
 * for special callers or enabled, and the live preview's playing, buffering and progress state.
 */
package com.vallevel.rbt.baseline.cds.profiletunes.dtos;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.util.ArrayList;
import java.util.List;

//song details and autodetect data
public class ProfileTunesAutoDetectItemDTO {
    /**
     * start_time and startTime are separate fields with their own accessors (getStart_time and
     * getStartTime), so setting one leaves the other unchanged; duration is likewise independent
     * of endTime.
     */
    private long start_time;
    private long duration;
    private String voice;
    private int id;
    private RingbackDTO.SubType subType;
    /**
     * The field name is capitalized, so setTag can assign it without this. because its parameter
     * is the lowercase tag.
     */
    private Constants.PROFILE_TUNES Tag;
    private String img_url;
    private String ref_id;
    private String song_id;
    private String previewUrl;
    private String previewStreamUrl;
    private String language;
    private long startTime,endTime;
    /**
     * callersList is a single String, kept apart from the specialcallerList of ContactDetailsDTO
     * objects below.
     */
    private String callersList;
    private String autoDetectTitle;
    private String autoDetectSubTitle;
    /**
     * Reached through getSongDetails and setSongDetails rather than accessors named after the
     * field.
     */
    private RingbackDTO mDto;//songDetails

    public String getAutoDetectSubTitle() {
        return autoDetectSubTitle;
    }

    public String getAutoDetectTitle() {
        return autoDetectTitle;
    }

    public String getCallersList() {
        return callersList;
    }

    public long getDuration() {
        return duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getLanguage() {
        return language;
    }

    public String getPreviewStreamUrl() {
        return previewStreamUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getRef_id() {
        return ref_id;
    }

    public RingbackDTO getSongDetails() {
        return mDto;
    }

    public String getSong_id() {
        return song_id;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStart_time() {
        return start_time;
    }

    public RingbackDTO.SubType getSubType() {
        return subType;
    }

    public Constants.PROFILE_TUNES getTag() {
        return Tag;
    }

    public String getVoice() {
        return voice;
    }

    public void setAutoDetectSubTitle(String autoDetectSubTitle) {
        this.autoDetectSubTitle = autoDetectSubTitle;
    }

    public void setAutoDetectTitle(String autoDetectTitle) {
        this.autoDetectTitle = autoDetectTitle;
    }

    public void setCallersList(String callersList) {
        this.callersList = callersList;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPreviewStreamUrl(String previewStreamUrl) {
        this.previewStreamUrl = previewStreamUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setRef_id(String ref_id) {
        this.ref_id = ref_id;
    }

    public void setSongDetails(RingbackDTO songDetails) {
        this.mDto = songDetails;
    }

    public void setSong_id(String song_id) {
        this.song_id = song_id;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setSubType(RingbackDTO.SubType subType) {
        this.subType = subType;
    }

    public void setTag(Constants.PROFILE_TUNES tag) {
        Tag = tag;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }
    private List<ContactDetailsDTO> specialcallerList;

    /**
     * Never returns null. When no list was set, each call returns a new empty ArrayList that is
     * not stored, so items added to it are lost; call setSpecialcallerList to attach a list.
     */
    public List<ContactDetailsDTO> getSpecialcallerList() {
        return specialcallerList!=null?specialcallerList: new ArrayList<ContactDetailsDTO>();
    }

    /**
     * Stores the reference passed in, so later changes to that list show through
     * getSpecialcallerList.
     */
    public void setSpecialcallerList(List<ContactDetailsDTO> specialcallerList) {
        this.specialcallerList = specialcallerList;
    }

    /**
     * Boolean flags default to false, so a new item is unset, not set for special callers and
     * disabled until the setters are called.
     */
    private boolean isSet;

    private boolean isSetForSpecialCaller = false;
    private boolean enabled;
    /**
     * Preview state is public and written directly, without accessors. previewProgress starts at
     * 0, and isPreviewPlaying and isPreviewBuffering start false.
     */
    public boolean isPreviewPlaying=false;
    public int previewProgress=0;
    public boolean isPreviewBuffering=false;

    public boolean isSet() {
        return isSet;
    }

    public boolean isSetForSpecialCaller() {
        return isSetForSpecialCaller;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSet(boolean set) {
        isSet = set;
    }

    public void setSetForSpecialCaller(boolean setForSpecialCaller) {
        isSetForSpecialCaller = setForSpecialCaller;
    }
}
