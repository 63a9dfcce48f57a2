/*
 * Builds and sends the AppsFlyer events through AppsFlyerLib. User activation takes its event name
 * and key/value from string resources. Language selection uses fixed literals.
 */
package com.vallevel.rbt.baseline.analytics.events;

import com.appsflyer.AppsFlyerLib;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerEvents {
    public static void sendUserActivatedEvent() {
        Map<String, Object> eventValue = new HashMap<>();
        // Uses the same resource key and value that AnalyticsManager passes to Google Analytics
        // for this event.
        eventValue.put(DeviceUtils.context.getString(R.string.user_activated_key), DeviceUtils.context.getString(R.string.user_activated_value));
        AppsFlyerLib.getInstance().trackEvent(DeviceUtils.context, DeviceUtils.context.getString(R.string.user_activated_event), eventValue);
    }

    public static void sendLanguageSelectedEvent() {
        Map<String, Object> eventValue = new HashMap<>();
        // Literal key, value and event name, unlike the resource-based user-activated event.
        eventValue.put("language_selection", "languageSelected");
        AppsFlyerLib.getInstance().trackEvent(DeviceUtils.context, "LanguageSelectionEvent", eventValue);
    }
}
