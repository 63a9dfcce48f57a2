// Stand-in for com.google.android.gms.appinvite.AppInviteReferral (App Invites, not served): the
// deep link is the data URI of the invitation intent, if any.
package com.google.android.gms.appinvite;

import android.content.Intent;

public final class AppInviteReferral {

    private AppInviteReferral() {
    }

    public static String getDeepLink(Intent referralIntent) {
        return referralIntent == null ? null : referralIntent.getDataString();
    }
}
