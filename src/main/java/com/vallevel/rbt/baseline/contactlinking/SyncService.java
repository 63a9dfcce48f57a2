/*
 * Bound service that returns either the account authenticator or the shared contact sync adapter,
 * depending on the bind action.
 */
package com.vallevel.rbt.baseline.contactlinking;

import android.accounts.AccountManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class SyncService extends Service{

    private static final Object LOCK = new Object();
    /**
     * Static, so one adapter serves every binding; onCreate runs before onBind, so the adapter is
     * set by the time onBind uses it.
     */
    private static ContactSyncAdapter syncAdapter = null;
 
    @Override
    public IBinder onBind(Intent intent) {
        Log.i("SyncService", "Sync service binded");
        // The same service hands out the account authenticator that the sync account belongs to.
        if (AccountManager.ACTION_AUTHENTICATOR_INTENT.equals(intent.getAction())) {
            return new AccountAuthenticator(this).getIBinder();
        }
        return syncAdapter.getSyncAdapterBinder();
    }
    
    @Override
    public void onCreate() {
        // The lock stops two concurrent onCreate calls from each building an adapter.
        synchronized (LOCK) {
            if(syncAdapter == null)
                syncAdapter = new ContactSyncAdapter(getApplicationContext(), true);
          }
    }
}
