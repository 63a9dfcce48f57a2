/*
 * Re-requests the in-app notification banner each time this broadcast arrives, using the group id
 * last saved in shared preferences.
 */
package com.vallevel.rbt.baseline.inappnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;

public class InAppNotificationBannerRefreshReceiver extends BroadcastReceiver{
    public static String TAG = InAppNotificationBannerRefreshReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG,"onReceive: ");
        // An empty default stands for no saved group, and then no banner is requested, so the
        // request never goes out without a group id.
        String lastOpenedGroup = SharedPrefProvider.getInstance(context).getSharedString("KEY_IN_APP_NOTIFICATION_BANNER_GROUP_ID", "");
        if(!lastOpenedGroup.isEmpty()){
            InAppNotificationManager.requestBanner(lastOpenedGroup);
        }
    }
}
