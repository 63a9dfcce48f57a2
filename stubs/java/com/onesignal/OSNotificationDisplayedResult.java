// Stand-in for com.onesignal.OSNotificationDisplayedResult (OneSignal push SDK, not served).
package com.onesignal;

public class OSNotificationDisplayedResult {
    public int androidNotificationId;
}
