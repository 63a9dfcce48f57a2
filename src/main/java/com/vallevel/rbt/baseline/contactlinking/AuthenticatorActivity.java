/*
 * Creates the app's sync account as soon as it opens, without showing any UI. It then returns the
 * account's name and type to whatever asked AccountManager to add it.
 */
package com.vallevel.rbt.baseline.contactlinking;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;

public class AuthenticatorActivity extends AccountAuthenticatorActivity {

    private AccountManager accountManager;

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        final Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, AccountHelper.getAppName(this));
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, AccountHelper.getPackageName(this));
        intent.putExtra(AccountManager.KEY_AUTHTOKEN, "12345");

        // The name and type must match the ACCOUNT_NAME and ACCOUNT_TYPE that ContactSyncManager
        // writes on raw contacts and compares when it picks an action.
        final Account account = new Account(AccountHelper.getAppName(this), AccountHelper.getPackageName(this));
        accountManager = AccountManager.get(this);
        accountManager.addAccountExplicitly(account, null, null);

        // These three calls make the contacts provider run ContactSyncAdapter for this account;
        // the periodic interval is in seconds, so 60*60*12 gives 43200.
        ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true);
        ContentResolver.addPeriodicSync(account, ContactsContract.AUTHORITY, Bundle.EMPTY, 60*60*12); // every 12 hrs
        ContentResolver.setIsSyncable(account, ContactsContract.AUTHORITY, 1);

        // The authenticator response and the activity result get the same extras before the
        // activity finishes.
        setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_OK, intent);
        finish();
    }
}
