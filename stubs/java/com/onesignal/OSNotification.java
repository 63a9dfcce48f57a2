// Stand-in for com.onesignal.OSNotification (OneSignal push SDK, not served).
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
