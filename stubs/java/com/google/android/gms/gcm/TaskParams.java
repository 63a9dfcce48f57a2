// Stand-in for com.google.android.gms.gcm.TaskParams (GCM Network Manager, not served), named by
// the served jobqueue's GcmJobSchedulerService.
package com.google.android.gms.gcm;

import android.os.Bundle;

public class TaskParams {

    private final Bundle extras;

    public TaskParams(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }
}
