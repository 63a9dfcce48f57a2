package com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.model;

/**
 * A caller the digital star copy offer was shown for: the number (last ten digits), whether the
 * offer was shown, and when, as the date text that DateUtils2.parseDate reads back.
 */
public class CallContact {

    private final String number;
    private final boolean shown;
    private final String time;

    public CallContact(String number, boolean shown, String time) {
        this.number = number;
        this.shown = shown;
        this.time = time;
    }

    public String getNumber() {
        return number;
    }

    public String getTime() {
        return time;
    }
}
