package com.vallevel.rbt.baseline.inappnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.repository.inappnotification.model.BannerInAppCampaign;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;

public class InAppNotificationBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = InAppNotificationBroadcastReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG,"onReceive: ");
        // The campaign is first read where scheduleBannerAlarm stores it (shared preferences) and
        // then, if that gives null, from the intent. Both lookups use the same "ringback" key.
        BannerInAppCampaign campaign = SharedPrefProvider.getInstance(context).getSharedObjectValue("ringback", BannerInAppCampaign.class);
        if(campaign == null){
            Log.d(TAG,"onReceive: null");
            campaign = (BannerInAppCampaign) intent.getSerializableExtra("ringback");
        }
        // The dialog is shown only while an app activity is visible; otherwise the broadcast is
        // dropped.
        if(BaseActivity.isVisible ) {
            Intent in = new Intent(context, InAppNotificationDialogActivity.class);
            in.putExtra("ringback", campaign);
            // NEW_TASK is required because the activity is started from a receiver context, not
            // from an activity.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        }
    }
}
