/*
 * Serializable pairing of a ringback with a string-to-string metadata map.
 */
package com.vallevel.rbt.baseline.calldetect.features.ecn.model;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.io.Serializable;
import java.util.HashMap;

public class EcnCacheData implements Serializable {

    private RingbackDTO ringback;
    /**
     * Null until setMetadata is called; the setter keeps the given map itself, so later changes to
     * that map show here.
     */
    private HashMap<String, String> metadata;

    public RingbackDTO getRingback() {
        return ringback;
    }

    public void setRingback(RingbackDTO ringback) {
        this.ringback = ringback;
    }


    public void setMetadata(HashMap<String, String> metadata) {
        this.metadata = metadata;
    }

    public HashMap<String, String> getMetadata() {
        return metadata;
    }
}
