// Stand-in for com.google.android.gms.gcm.GcmNetworkManager (GCM Network Manager, not served),
// used by the served jobqueue's GcmScheduler on API < 21. Scheduling is dropped: jobs still run
// while the app process is alive, only the wake-up through Play services is missing.
package com.google.android.gms.gcm;

import android.content.Context;
import android.util.Log;

public class GcmNetworkManager {

    private static final GcmNetworkManager INSTANCE = new GcmNetworkManager();

    public static GcmNetworkManager getInstance(Context context) {
        return INSTANCE;
    }

    public void schedule(Task task) {
        Log.d("GcmNetworkManager", "task not scheduled (stand-in)");
    }

    public void cancelAllTasks(Class<? extends GcmTaskService> service) {
    }
}
