/*
 * Runs one contact link pass on the IntentService worker thread each time it is started, as the
 * daily alarm set by ContactSyncAdapter does.
 */
package com.vallevel.rbt.baseline.contactlinking;

import android.Manifest;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

public class ContactLinkService extends IntentService {

    public ContactLinkService() {
        super("ContactLinkService");
        Log.d("ContactManager","Constuctor");
    }

    @Override
    public void onDestroy() {
        Log.d("ContactManager","destroyed");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        boolean isGranted = true;
        // Before Android M the permission is granted at install time, so the runtime check applies
        // only from M on; without the permission the pass is skipped with nothing logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isGranted = checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        }
        if ( isGranted ) {
            ContactSyncManager.doContactSync(this);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("ContactManager","service unbinded");
        return super.onUnbind(intent);
    }
}
