// Stand-in for com.onesignal.OSNotificationReceivedResult (OneSignal push SDK, not served).
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
