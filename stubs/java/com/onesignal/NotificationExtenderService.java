// Stand-in for com.onesignal.NotificationExtenderService (OneSignal push SDK, not served). No push
// arrives from a server; a message can be handed over locally by starting the service with the
// extras "title", "body", "additionalData" (a JSON string) and "launchURL". displayNotification
// shows it with NotificationManager, after the subclass's extender has had its say.
package com.onesignal;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends IntentService {

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    private OSNotificationReceivedResult current;

    public NotificationExtenderService() {
        super("NotificationExtenderService");
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = intent.getStringExtra("title");
        payload.body = intent.getStringExtra("body");
        payload.launchURL = intent.getStringExtra("launchURL");
        String data = intent.getStringExtra("additionalData");
        if (data != null) {
            try {
                payload.additionalData = new JSONObject(data);
            } catch (JSONException e) {
                Log.w("OneSignal", "additionalData is not JSON", e);
            }
        }
        current = new OSNotificationReceivedResult();
        current.payload = payload;
        onNotificationProcessing(current);
        current = null;
    }

    protected final OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        if (current == null) {
            return null;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(current.payload.title)
                .setContentText(current.payload.body)
                .setAutoCancel(true);
        if (overrideSettings != null && overrideSettings.extender != null) {
            builder = overrideSettings.extender.extend(builder);
        }
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
        OneSignal.notificationShown(this, id);
        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        result.androidNotificationId = id;
        return result;
    }
}
