/*
 * Serializable holder that pairs a ringback with a number and a string map of extras.
 */
package com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.model;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.io.Serializable;
import java.util.HashMap;

public class DigitalStartData implements Serializable {
    private RingbackDTO ringback;
    /**
     * Has only a setter here, so extras can be stored but not read back through this class.
     */
    private HashMap<String, String> extras;
    private String number;

    public RingbackDTO getRingback() {
        return ringback;
    }

    public void setRingback(RingbackDTO ringback) {
        this.ringback = ringback;
    }

    public void setNumber(String number) {
        this.number = number;
    }


    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }


    public String getNumber() {
        return number;
    }
}
