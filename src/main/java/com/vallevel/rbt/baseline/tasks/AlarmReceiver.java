/*
 * A BroadcastReceiver whose onReceive returns without reading its context or intent, so a
 * broadcast delivered to it leaves no effect here.
 */
package com.vallevel.rbt.baseline.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallevel.rbt.baseline.utils.DebugLogger;

public class AlarmReceiver extends BroadcastReceiver {
    private static final DebugLogger log = DebugLogger.forClass(AlarmReceiver.class);

    @Override
    public void onReceive(final Context context, Intent intent) {
    }
}
