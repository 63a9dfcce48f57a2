/*
 * Supplies strings shared across contact linking: the package name, used as the account type, and
 * the app name and link label from string resources.
 */
package com.vallevel.rbt.baseline.contactlinking;

import android.content.Context;

import com.vallevel.airtelin.hellotunes.R;

public class AccountHelper {

    public static String getPackageName( Context context) {
        return context.getPackageName();
    }

    public static String getAppName( Context context) {
        return context.getString(R.string.app_name);
    }

    public static String getContactLinkText( Context context) {
        return context.getString(R.string.text_contact_link);
    }
}
