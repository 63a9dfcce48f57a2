/*
 * In-memory set of track display records, with lookup by contact name.
 */
package com.vallevel.rbt.baseline.calldetect.features.ecn.model;

import java.util.HashSet;
import java.util.Set;

public class TrackInfoStore {
    Set<TrackDisplayInfo> tracks = new HashSet<>();

    public TrackInfoStore() {
        tracks = new HashSet<>();
    }

    // Returns the last track whose contact name matches, ignoring case
    public TrackDisplayInfo findByContactName(String contactName) {
        // Because HashSet iteration order is unspecified, which of several matches wins is
        // arbitrary; returns null when none match, and a stored entry with a null name throws.
        TrackDisplayInfo match = null;
        for (TrackDisplayInfo info : tracks) {
            if (info.getContactName().equalsIgnoreCase(contactName)) {
                match = info;
            }
        }
        return match;
    }

    public Set<TrackDisplayInfo> getTracks() {
        return tracks;
    }

    public void addTrack(TrackDisplayInfo info) {
        tracks.add(info);
    }


}
