// Stand-in for com.onesignal.OSNotificationOpenResult (OneSignal push SDK, not served): what
// NotificationOpenedHandler receives when a notification is tapped.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
