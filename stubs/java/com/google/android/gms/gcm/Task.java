// Stand-in for com.google.android.gms.gcm.Task (GCM Network Manager, not served), used by the
// served jobqueue's GcmScheduler.
package com.google.android.gms.gcm;

public abstract class Task {
}
