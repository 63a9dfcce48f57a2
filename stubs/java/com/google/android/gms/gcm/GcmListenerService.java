// Stand-in for com.google.android.gms.gcm.GcmListenerService (Google Cloud Messaging, not served).
// No messages are delivered: the service binds to nothing and onMessageReceived is never called
// by the stand-in.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
