/*
 * Relays a broadcast to the UI by posting a successful RefreshResultEvent on the default EventBus,
 * but only while BaseActivity.isVisible is set; broadcasts received while it is false are dropped
 * without effect.
 */
package com.vallevel.rbt.baseline.pushnotification.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;
import com.vallevel.rbt.baseline.ui.support.RefreshResultEvent;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import de.greenrobot.event.EventBus;

public class RefreshMyRBTReceiver extends BroadcastReceiver {
    DebugLogger logger = DebugLogger.forClass(RefreshMyRBTReceiver.class);

    public RefreshMyRBTReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ( BaseActivity.isVisible ) {
            logger.debug("service started");
            EventBus.getDefault().post(new RefreshResultEvent(Constants.Result.SUCCESS));
        }
    }
}
