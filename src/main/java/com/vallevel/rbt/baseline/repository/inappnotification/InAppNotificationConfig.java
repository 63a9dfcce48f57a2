/*
 * Mutable static settings read by the banner picker; the two intervals divide the launch count, so
 * they must stay non-zero, and the timer length bounds the wait.
 */
package com.vallevel.rbt.baseline.repository.inappnotification;

public class InAppNotificationConfig
{

    public static long contentLaunchInterval = 2;
    public static long featureLaunchInterval = 10;
    public static long timerDelayMillis = 5 * 1000;


    public static String reservedTextOne = "";
    public static String reservedTextTwo = "";
    public static String reservedTextThree = "";

}
