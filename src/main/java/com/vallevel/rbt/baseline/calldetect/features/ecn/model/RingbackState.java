package com.vallevel.rbt.baseline.calldetect.features.ecn.model;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.io.Serializable;

/**
 * A ringback together with an active flag; Serializable, like the classes that list it.
 */
public class RingbackState implements Serializable {
    RingbackDTO ringback;
    boolean active;

    public RingbackDTO getRingback() {
        return ringback;
    }

    public void setRingback(RingbackDTO ringback) {
        this.ringback = ringback;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
