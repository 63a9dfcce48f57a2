// Stand-in for com.crashlytics.android.Crashlytics (Crashlytics crash reporting, not served).
// Crash reports are not sent: logged exceptions go to logcat only.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "exception (not reported)", throwable);
    }
}
