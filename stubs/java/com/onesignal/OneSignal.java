// Stand-in for com.onesignal.OneSignal (OneSignal push SDK, not served). No push service is
// reached: init only remembers the context, no ids ever become available, tags and the
// subscription choice are logged. clearOneSignalNotifications() removes the notifications shown
// through the stand-in NotificationExtenderService.
package com.onesignal;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class OneSignal {

    private static final String TAG = "OneSignal";

    private static Context appContext;
    private static final List<Integer> shownIds = new ArrayList<>();

    public enum OSInFocusDisplayOption {
        Notification
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        /** No notification is opened through the stand-in, so the handler is not kept. */
        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            return this;
        }

        public void init() {
            appContext = context.getApplicationContext();
            Log.d(TAG, "init: push service not available, no registration made");
        }
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** No push registration exists, so the handler is never called. */
    public static void idsAvailable(IdsAvailableHandler handler) {
        Log.d(TAG, "idsAvailable: no push id");
    }

    public static void sendTag(String key, String value) {
        Log.d(TAG, "sendTag " + key + "=" + value);
    }

    public static void setSubscription(boolean enable) {
        Log.d(TAG, "setSubscription " + enable);
    }

    public static void clearOneSignalNotifications() {
        synchronized (shownIds) {
            if (appContext != null) {
                NotificationManager manager =
                        (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                for (Integer id : shownIds) {
                    manager.cancel(id);
                }
            }
            shownIds.clear();
        }
    }

    static void notificationShown(Context context, int id) {
        synchronized (shownIds) {
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            shownIds.add(id);
        }
    }
}
