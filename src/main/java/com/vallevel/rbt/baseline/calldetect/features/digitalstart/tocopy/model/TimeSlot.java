package com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.model;

/**
 * A daily time window of the digital star copy offer, as hhmm numbers (930 is 09:30). As stored,
 * the upper time is the slot's start and the lower time its end.
 */
public class TimeSlot {

    private final long upperTime;
    private final long lowerTime;

    public TimeSlot(long upperTime, long lowerTime) {
        this.upperTime = upperTime;
        this.lowerTime = lowerTime;
    }

    public long getUpperTime() {
        return upperTime;
    }

    public long getLowerTime() {
        return lowerTime;
    }
}
