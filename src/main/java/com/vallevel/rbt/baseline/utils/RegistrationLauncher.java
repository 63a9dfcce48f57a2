package com.vallevel.rbt.baseline.utils;

import android.app.Activity;
import android.content.Intent;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;

/**
 * Opens the registration screen from any activity, for a result, the way the base screens'
 * showRegistrationScreen does.
 */
public class RegistrationLauncher {

    private RegistrationLauncher() {
    }

    public static void startRegistrationForResult(Activity activity, int requestCode, boolean finish) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, RegistrationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("CAN_SKIP", true);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        if (finish) {
            activity.finish();
        }
    }
}
