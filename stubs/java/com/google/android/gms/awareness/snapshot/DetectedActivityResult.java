// Stand-in for com.google.android.gms.awareness.snapshot.DetectedActivityResult (Awareness API,
// not served).
package com.google.android.gms.awareness.snapshot;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.location.ActivityRecognitionResult;

public interface DetectedActivityResult extends Result {
    ActivityRecognitionResult getActivityRecognitionResult();
}
