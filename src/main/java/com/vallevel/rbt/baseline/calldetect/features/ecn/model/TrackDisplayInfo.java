/*
 * Plain serializable record of a contact's name and number and play details, with a getter and
 * setter for each of its eight fields and no other logic.
 */
package com.vallevel.rbt.baseline.calldetect.features.ecn.model;

import java.io.Serializable;

/**
 * Declares no equals or hashCode, so two instances with identical fields are distinct entries in a
 * HashSet such as TrackInfoStore's.
 */
public class TrackDisplayInfo implements Serializable {
    private String contactName;
    private String contactNumber;
    /**
     * This class does not fix the units of lastPlayed and duration; both are raw longs that
     * default to 0.
     */
    private long lastPlayed;
    private long duration;
    private boolean favorite;
    /**
     * Defaults to 0, and nothing here bounds or orders it.
     */
    private int priority;
    private boolean enabled;
    private int playCount;

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setLastPlayed(long lastPlayed) {
        this.lastPlayed = lastPlayed;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getContactNumber() {
        return contactNumber;
    }


    public String getContactName() {
        return contactName;
    }

    public int getPriority() {
        return priority;
    }


    public long getLastPlayed() {
        return lastPlayed;
    }


    public long getDuration() {
        return duration;
    }
}
