/*
 * Serializable map from a caller string to that caller's songs; the getter returns the live map,
 * so callers edit it directly.
 */
package com.vallevel.rbt.baseline.calldetect.features.ecn.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CallerSongMap implements Serializable {

    private Map<String, CallerSongs> songsByCaller = new HashMap<>();

    public Map<String, CallerSongs> getSongsByCaller() {
        return songsByCaller;
    }

}
