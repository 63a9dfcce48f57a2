/*
 * Decides whether a profile tune notification is due for a profile type and, when it is, stores
 * the current time as that profile's last notification time. notifyIfDue compares the time elapsed
 * since the stored time with a per-type threshold from Constants.NOTIFICATIONHOUR. Each due case
 * goes through the static recordNotificationTime, which writes to the shared
 * AutoProfileTuneDataSource instance keyed by the profile's localized label.
 */
package com.vallevel.rbt.baseline.pushnotification;

import android.content.Context;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

public class ProfileTuneNotifier2 {
    private Context context;

    public ProfileTuneNotifier2(Context context) {
        this.context = context;
    }

    /**
     * Maps the profile type to its string resource label, which serves as the key for the stored
     * time; a type other than the four listed leaves the label null, and null is still passed on.
     */
    public static void recordNotificationTime(long notificationTime, Constants.PROFILE_TUNES profileType) {
        String profileTag = null;
        if (profileType == Constants.PROFILE_TUNES.LOW_BATTERY)
            profileTag = DeviceUtils.appContext.getString(R.string.low_battery);
        else if (profileType == Constants.PROFILE_TUNES.SILENT)
            profileTag = DeviceUtils.appContext.getString(R.string.silent);
        else if (profileType == Constants.PROFILE_TUNES.ROAMING)
            profileTag = DeviceUtils.appContext.getString(R.string.roaming);
        else if (profileType == Constants.PROFILE_TUNES.DRIVING)
            profileTag = DeviceUtils.appContext.getString(R.string.driving);

        AutoProfileTuneDataSource tuneDataSource = AutoProfileTuneDataSource.getInstance(DeviceUtils.appContext);
        tuneDataSource.updateNotificationTime(notificationTime, profileTag, true);
    }

    public boolean notifyIfDue(long notificationTime, long curTime, Constants.PROFILE_TUNES type) {
        // -1 marks a profile that was never notified, and a current time not later than the stored
        // one also counts as due, so either case records curTime and returns true.
        if ( notificationTime == -1 || curTime <= notificationTime) {
            recordNotificationTime(curTime, type);
            return true;
        }
        long diff = curTime - notificationTime;
        if ( type == Constants.PROFILE_TUNES.LOW_BATTERY ) {
            // The comparison is strict: with notificationTime 1000 and curTime 5000, diff is 4000,
            // so a threshold of 4000 is not due while 3999 is.
            if ( Constants.NOTIFICATIONHOUR.LOW_BATTERY.getValue() < diff) {
                recordNotificationTime(curTime, type);
                return true;
            }
        } else if ( type == Constants.PROFILE_TUNES.SILENT ) {
            if ( Constants.NOTIFICATIONHOUR.SILENT.getValue() < diff) {
                recordNotificationTime(curTime, type);
                return true;
            }

        } else if ( type == Constants.PROFILE_TUNES.ROAMING ) {
            if ( Constants.NOTIFICATIONHOUR.ROAMING.getValue() < diff) {
                recordNotificationTime(curTime, type);
                return true;
            }
        } else if ( type == Constants.PROFILE_TUNES.DRIVING ) {
            if ( Constants.NOTIFICATIONHOUR.DRIVING.getValue() < diff) {
                recordNotificationTime(curTime, type);
                return true;
            }
        } else {
            // Unknown profile types are treated as due without sending a notification
            return true;
        }
        // Reached only for the four known types when the elapsed time has not passed their
        // threshold; nothing is recorded.
        return false;
    }
}
