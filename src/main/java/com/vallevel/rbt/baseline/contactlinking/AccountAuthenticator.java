/*
 * Implements the platform account authenticator for the app's single sync account. AccountManager
 * is sent to AuthenticatorActivity when an account is added. That activity creates the account and
 * reports back through the response object carried in the returned intent. The other calls return
 * fixed or empty results.
 */
package com.vallevel.rbt.baseline.contactlinking;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AccountAuthenticator extends AbstractAccountAuthenticator {

    private final Context context;

    public AccountAuthenticator(final Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(final AccountAuthenticatorResponse response, final String accountType,
                             final String authTokenType, final String[] requiredFeatures, final Bundle options)
            throws NetworkErrorException {
        // The response is passed along so that AuthenticatorActivity can hand its result back to
        // AccountManager once it has created the account.
        final Intent intent = new Intent(context, AuthenticatorActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

        final Bundle bundle = new Bundle();
        // Returning KEY_INTENT instead of account details tells AccountManager to launch this
        // activity to finish the add.
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle confirmCredentials(final AccountAuthenticatorResponse response, final Account account,
                                     final Bundle options) {
        // Returns a null result, so no credential check is made for this account.
        return null;
    }

    @Override
    public Bundle editProperties(final AccountAuthenticatorResponse response, final String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getAuthToken(final AccountAuthenticatorResponse response, final Account account,
                               final String authTokenType, final Bundle loginOptions) throws NetworkErrorException {
        // The bundle carries the account name, with the package name as the type, but it has no
        // KEY_AUTHTOKEN entry.
        final Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, AccountHelper.getPackageName(context));
        return bundle;
    }

    @Override
    public String getAuthTokenLabel(final String authTokenType) {
        return null;
    }

    @Override
    public Bundle hasFeatures(final AccountAuthenticatorResponse response, final Account account,
                              final String[] features) {
        final Bundle result = new Bundle();
        // Reports every requested feature as unsupported, whatever the array holds.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    @Override
    public Bundle updateCredentials(final AccountAuthenticatorResponse response, final Account account,
                                    final String authTokenType, final Bundle loginOptions) {
        // Returns a null result, so no credentials are changed.
        return null;
    }
}
