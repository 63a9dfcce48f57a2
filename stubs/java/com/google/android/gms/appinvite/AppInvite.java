// Stand-in for com.google.android.gms.appinvite.AppInvite (App Invites, not served; the service is
// gone). getInvitation needs no client and always answers at once that there is no invitation
// (status CANCELED, no intent), through the served PendingResults.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public final class AppInvite {

    public static final AppInviteApi AppInviteApi = new AppInviteApi() {
        @Override
        public PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client,
                                                                      Activity activity,
                                                                      boolean launchDeepLink) {
            AppInviteInvitationResult none = new AppInviteInvitationResult() {
                @Override
                public Intent getInvitationIntent() {
                    return null;
                }

                @Override
                public Status getStatus() {
                    return new Status(CommonStatusCodes.CANCELED, "no invitation");
                }
            };
            return PendingResults.immediatePendingResult(none);
        }
    };

    private AppInvite() {
    }
}
