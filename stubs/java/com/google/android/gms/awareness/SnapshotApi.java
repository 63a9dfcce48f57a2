// Stand-in for com.google.android.gms.awareness.SnapshotApi (Awareness API, not served).
package com.google.android.gms.awareness;

import com.google.android.gms.awareness.snapshot.DetectedActivityResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface SnapshotApi {
    PendingResult<DetectedActivityResult> getDetectedActivity(GoogleApiClient client);
}
