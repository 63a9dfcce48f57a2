// Stand-in for com.onesignal.OSNotificationPayload (OneSignal push SDK, not served): the fields
// of one push message that the app reads.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;
    public String launchURL;
}
