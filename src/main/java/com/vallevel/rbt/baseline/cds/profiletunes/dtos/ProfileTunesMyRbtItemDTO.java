/*
 * Describes one profile tune entry: tag, language, voice, song id, title, image, start time, two
 * duration strings, a Schedule, and flags for manual profile, profile and enabled. Three
 * constructors fill different subsets of these fields. Every field a constructor does not take
 * keeps its default of null or false until a setter fills it.
 */
package com.vallevel.rbt.baseline.cds.profiletunes.dtos;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.io.Serializable;

public class ProfileTunesMyRbtItemDTO implements Serializable {

    /**
     * Both durations are Strings that are neither parsed nor cross-checked here, so
     * durationInMilliSecs and duration can disagree unless the caller keeps them in step.
     */
    private String durationInMilliSecs;
    private String duration;
    private Constants.PROFILE_TUNES tag;
    private String voice;
    private String language;
    private String songId;
    private String title;
    private String imgUrl;
    private String start_time;
    private boolean isManualProfile;
    private boolean isProfile;
    private boolean enabled;
    private Schedule schedule;

    public String getDuration() {
        return duration;
    }

    public String getDurationInMilliSecs() {
        return durationInMilliSecs;
    }

    /**
     * Named getEnabled rather than isEnabled, unlike the other boolean getters.
     */
    public boolean getEnabled() {
        return enabled;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLanguage() {
        return language;
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public String getSongId() {
        return songId;
    }

    public String getStart_time() {
        return start_time;
    }

    public Constants.PROFILE_TUNES getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getVoice() {
        return voice;
    }

    public boolean isManualProfile() {
        return isManualProfile;
    }

    public boolean isProfile() {
        return isProfile;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDurationInMilliSecs(String durationInMilliSecs) {
        this.durationInMilliSecs = durationInMilliSecs;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setManualProfile(boolean manualProfile) {
        isManualProfile = manualProfile;
    }

    public void setProfile(boolean profile) {
        isProfile = profile;
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTag(Constants.PROFILE_TUNES tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }


    /**
     * Sets the tag, duration, language, voice, manual flag and song id. Title, image, start time,
     * durationInMilliSecs, schedule, enabled and isProfile stay unset, so isProfile() returns
     * false until setProfile is called.
     */
    public ProfileTunesMyRbtItemDTO(Constants.PROFILE_TUNES tag, String duration, String language, String voice, boolean isManualProfile,String songId) {
        this.tag = tag;
        this.duration = duration;
        this.language = language;
        this.voice = voice;
        this.isManualProfile = isManualProfile;
        this.songId = songId;
    }

    /**
     * Leaves every field null or false, for callers that fill the entry through setters.
     */
    public ProfileTunesMyRbtItemDTO() {
    }

    /**
     * Sets only the song id and schedule; the tag stays null and all three flags stay false.
     */
    public ProfileTunesMyRbtItemDTO(String songId, Schedule schedule) {
        this.songId = songId;
        this.schedule = schedule;
    }
}
