package com.vallevel.rbt.baseline.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.vallevel.rbt.baseline.pushnotification.ProfileTuneNotifier;
import com.vallevel.rbt.baseline.pushnotification.receivers.NotificationHandleService;

/**
 * The profile tune prompt shown over the app while it is in front (ProfileTuneNotifier): the
 * text of the notification, with "Enable" doing what the notification's action does (the
 * NotificationHandleService "enable_from_notification" intent) and "Cancel" closing.
 */
public class DialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final String activeTone = intent.getStringExtra(ProfileTuneNotifier.ACTIVE_TONE_EXTRA);
        final int notificationId = intent.getIntExtra(ProfileTuneNotifier.NOTIFICATION_ID_EXTRA, 0);
        String text = intent.getStringExtra(ProfileTuneNotifier.DIALOG_TEXT_EXTRA);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(text);
        builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent enable = new Intent(Intent.ACTION_SYNC, null, DialogActivity.this, NotificationHandleService.class);
                enable.putExtra("NOTIFICATION_ID", notificationId);
                enable.putExtra("NOTIFICATION_TITLE", activeTone);
                enable.putExtra("NOTIFICATION_TITLE_GA", activeTone);
                enable.setAction("enable_from_notification");
                startService(enable);
                finish();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }
}
