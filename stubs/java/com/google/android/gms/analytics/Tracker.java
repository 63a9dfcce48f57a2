// Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics, not served). Keeps the
// values set on it and writes each hit to logcat instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tracker {

    private final Map<String, String> values = new HashMap<>();

    Tracker() {
        values.put("&cid", UUID.randomUUID().toString());
    }

    public String get(String key) {
        return values.get(key);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setAppName(String appName) {
        values.put("&an", appName);
    }

    public void setScreenName(String screenName) {
        values.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(values);
        hit.putAll(params);
        Log.d("GoogleAnalytics", "hit (not sent): " + hit);
    }
}
