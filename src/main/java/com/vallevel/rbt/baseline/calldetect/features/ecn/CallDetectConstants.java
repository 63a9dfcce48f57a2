/*
 * Shared call-detection settings, most of them kept as strings, plus an enum of four call states.
 */
package com.vallevel.rbt.baseline.calldetect.features.ecn;

public class CallDetectConstants {
    public static String shortCode = "4320";
    public static String enabled = "true";
    public static String trackLimit = "15";
    public static String repeatCount = "2";
    public static int maxItems = 10;
    public static String phoneNumberKey = "phonenumber";
    public static String phoneNameKey = "phonename";


    public static enum CallState {
        RINGING, MISSED, RECEIVED, DISCONNECTED
    }
}
