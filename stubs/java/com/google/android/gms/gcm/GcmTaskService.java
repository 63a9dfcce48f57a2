// Stand-in for com.google.android.gms.gcm.GcmTaskService (GCM Network Manager, not served), the
// base of the served jobqueue's GcmJobSchedulerService. No task is ever scheduled (see
// GcmNetworkManager), so onRunTask is not called by the stand-in.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {

    public abstract int onRunTask(TaskParams params);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
