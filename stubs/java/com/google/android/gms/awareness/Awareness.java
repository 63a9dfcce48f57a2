// Stand-in for com.google.android.gms.awareness.Awareness (Awareness API, not served). The
// snapshot of the user's activity is always empty (success status, no ActivityRecognitionResult),
// answered at once through the served PendingResults, so callers see "no reading".
package com.google.android.gms.awareness;

import com.google.android.gms.awareness.snapshot.DetectedActivityResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.ActivityRecognitionResult;

public final class Awareness {

    public static final SnapshotApi SnapshotApi = new SnapshotApi() {
        @Override
        public PendingResult<DetectedActivityResult> getDetectedActivity(GoogleApiClient client) {
            DetectedActivityResult none = new DetectedActivityResult() {
                @Override
                public ActivityRecognitionResult getActivityRecognitionResult() {
                    return null;
                }

                @Override
                public Status getStatus() {
                    return Status.RESULT_SUCCESS;
                }
            };
            return PendingResults.immediatePendingResult(none);
        }
    };

    private Awareness() {
    }
}
