// Stand-in for com.appsflyer.AppsFlyerLib (AppsFlyer SDK 4.x API; the served 6.x renamed these
// calls). Tracking is not started and events are written to logcat only.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void startTracking(Application application, String devKey) {
        Log.d("AppsFlyer", "tracking not started (stand-in)");
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d("AppsFlyer", "event (not sent): " + eventName + " " + eventValues);
    }
}
