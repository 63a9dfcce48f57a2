package com.vallevel.rbt.baseline.application;

import android.app.Application;
import android.util.Log;

/**
 * The first step of the process start, run by BaselineApp.onCreate before anything else reads the
 * app's state: it notes which build of the app is starting.
 */
final class AppStartup {

    private static final String TAG = "AppStartup";

    private AppStartup() {
    }

    static void init(Application app) {
        try {
            String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            Log.i(TAG, "Starting " + app.getPackageName() + " " + version);
        } catch (Exception e) {
            Log.w(TAG, "Starting " + app.getPackageName(), e);
        }
    }
}
