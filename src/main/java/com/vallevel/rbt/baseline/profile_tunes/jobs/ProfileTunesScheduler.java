/*
 * Applies the startup defaults for profile tunes and reads the stored auto-detect list.
 * applyDefaults reschedules the auto-detect and native meeting jobs, or starts the launcher
 * directly before Android 8.0. On the first run it then enables the auto profiles and the meeting
 * profile, both in the data source and in the prefs. Flags are read from ProfilePrefs when the
 * instance is built; only the meeting launch status is read again on each call.
 */
package com.vallevel.rbt.baseline.profile_tunes.jobs;

import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTOs;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.profile_tunes.AutoDetectLauncher;
import com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs.ProfilePrefKeys;
import com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs.ProfilePrefs;
import com.vallevel.rbt.baseline.utils.DebugLogger;

public class ProfileTunesScheduler {

    private DebugLogger logger = DebugLogger.forClass(getClass());


    private AppFeatureFlags features = new AppFeatureFlags();
    private ProfilePrefs prefs = ProfilePrefs.getInstance(BaselineApp.getInstance());
    /**
     * Read once at construction, so prefs that applyDefaults writes later leave these fields
     * unchanged on this instance.
     */
    private boolean roamingEnabled = prefs.getBoolean(ProfilePrefKeys.enableSilent, false);
    private boolean silentEnabled = prefs.getBoolean(ProfilePrefKeys.enableLowBattery, false);
    private boolean mainEnabled = prefs.getBoolean(ProfilePrefKeys.enableRoaming, false);
    private final boolean meetingEnabled = prefs.getBoolean(ProfilePrefKeys.enableMeeting, false);


    public ProfileTunesScheduler() {
        logger.error("what value "+roamingEnabled+" "+silentEnabled+" "+mainEnabled+" "+meetingEnabled);
    }

    public ProfileTunesAutoDetectItemDTOs getAutoDetectItems() {

        // Read from the prefs on every call, with no caching.
        ProfileTunesAutoDetectItemDTOs dto = prefs.getObject(ProfilePrefKeys.autoProfileList,ProfileTunesAutoDetectItemDTOs.class);

        return dto;
    }

    /**
     * Initialised after prefs in declaration order; -1 marks a first run, and applyDefaults writes
     * 1 once the meeting profile is enabled.
     */
    private int meetingLaunchStatus = prefs.getInt("MEETING_ENABLED_LAUNCH_STATUS", -1);

    public void applyDefaults(Context context) {

        // One instance serves the whole process, so the status is read again on every call.
        meetingLaunchStatus = prefs.getInt("MEETING_ENABLED_LAUNCH_STATUS", -1);

        logger.error("what value "+roamingEnabled+" "+silentEnabled+" "+mainEnabled+" ");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);

            // Cancels every job this app has scheduled, not only these two, before scheduling them
            // again.
            jobScheduler.cancelAll();

            JobSchedulerHelper.scheduleAutoDetectJob(context);
            JobSchedulerHelper.scheduleNativeMeetingsJob(context);

        }else{
            AutoDetectLauncher.startAutoDetectEnabled(context, true);

        }


        if(AppFeatureFlags.isSelectionModelEnabled()){
            if(features.isEnabledAutoDetectsOnStart()){
                // Enables all three profiles only on the first run (launch status not yet set)
                // when none of the three keys has been set.
                if((meetingLaunchStatus == -1) && (roamingEnabled == false) && (silentEnabled== false) && (mainEnabled == false)){
                    AutoProfileTuneDataSource.getInstance(context).updateAllStatusEnabled(true);
                    prefs.putBoolean(ProfilePrefKeys.enableSilent, true);
                    prefs.putBoolean(ProfilePrefKeys.enableLowBattery, true);
                    prefs.putBoolean(ProfilePrefKeys.enableRoaming, true);

                }

                // Once status 1 is stored, later calls read it and skip both first-run blocks.
                if(meetingLaunchStatus == -1){
                    AutoProfileTuneDataSource.getInstance(context).updateStatusForAutoProfile(context.getString(R.string.meeting), true);
                    prefs.putBoolean(ProfilePrefKeys.enableMeeting, true);
                    prefs.putInt("MEETING_ENABLED_LAUNCH_STATUS",1);
                }

                if(AppFeatureFlags.isDrivingDetectionFeatureEnabled()){
                    // Runs on every call: while enableDriving is false or unset, the driving auto
                    // profile is stored as disabled.
                    if(prefs.getBoolean(ProfilePrefKeys.enableDriving,false) == false){

                        AutoProfileTuneDataSource.getInstance(context).updateStatusForAutoProfile(context.getString(R.string.driving), false);

                    }
                }





            }
        }

    }

    public boolean containsSongId(String songid) {

        boolean contains = false;


        try{
            // Reloads the stored list on each access and keeps scanning after a match; any
            // exception, for example from a null list or song id, is swallowed and the result
            // found so far is returned.
            for (int i = 0 ; i < getAutoDetectItems().getProfileTunesAutoDetectItemList().size();i++){
                contains = (getAutoDetectItems().getProfileTunesAutoDetectItemList().get(i).getSong_id().equalsIgnoreCase(songid))?true:contains;
            }
        }catch (Exception e){

        }




        return contains;
    }
}
