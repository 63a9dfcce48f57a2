package com.vallevel.rbt.baseline.contactlinking;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Names of the app's own account, through which the app links itself into the contacts: the
 * account type is the app's package name and the account name is the app's label.
 */
public class ContactLinkingUtils {

    private ContactLinkingUtils() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The label from the manifest, or the package name when the app has none.
     */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        if (label == null || label.toString().trim().isEmpty()) {
            return context.getPackageName();
        }
        return label.toString();
    }
}
