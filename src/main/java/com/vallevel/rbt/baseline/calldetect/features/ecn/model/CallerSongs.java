/*
 * Serializable list of ringback states for one caller.
 */
package com.vallevel.rbt.baseline.calldetect.features.ecn.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CallerSongs implements Serializable {

    String caller;
    /**
     * Starts empty, but setSongs replaces the list outright, including with null.
     */
    List<RingbackState> songs = new ArrayList<>();

    public List<RingbackState> getSongs() {
        return songs;
    }

    public void setSongs(List<RingbackState> songs) {
        this.songs = songs;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getCaller() {
        return caller;
    }
}
