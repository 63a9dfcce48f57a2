/*
 * Polls the Awareness snapshot API at a fixed interval. It counts runs of vehicle or bicycle
 * readings and of confident non-driving readings, and switches the driving profile tune on or off
 * when those counts reach their thresholds. ScheduleTimelyActivityUpdates drives detectActivity,
 * whose callback reloads the counters and flag from the "BaselineApplication" preferences and
 * passes the reading to updateDriveData, which calls handleDriveStart or handleDriveStop. The
 * fields only cache those preferences: every change is committed at once, so state survives
 * service restarts and must be reloaded before each update.
 */
package com.vallevel.rbt.baseline.drivemode;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.snapshot.DetectedActivityResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.detailedmvp.interactors.ProfileTunePresenter;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneNotifier;
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.pushnotification.alarmjobs.DeleteProfileTuneJob;
import com.vallevel.rbt.baseline.ui.support.ResultEvent2;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DriveDetectionHelper
{
    private static final String TAG                     = "Drive";
    /**
     * Used for preferences, string resources, the profile tune data source and notifications; both
     * services pass the application context.
     */
    Context context;

    public DriveDetectionHelper(Context context)
    {
        this.context = context;
    }

    /**
     * Cache of the persisted driving flag and the two counters, refreshed by fetchDataFromPref
     * before every reading and written back by the update and reset methods.
     */
    private boolean isDriving;
    private int     driveModeCount;
    private int     stoppedModeCount;

    int testIndex = 0;

    /**
     * Issues an asynchronous snapshot request and returns at once; the reading is handled only
     * when the callback fires.
     */
    private void detectActivity(final GoogleApiClient googleApiClient)
    {
        testIndex++;
        Awareness.SnapshotApi.getDetectedActivity(googleApiClient).setResultCallback(
                new ResultCallback<DetectedActivityResult>() {
                    @Override
                    public void onResult(@NonNull DetectedActivityResult mDetectedActivityResult)
                    {
                        ActivityRecognitionResult result = mDetectedActivityResult.getActivityRecognitionResult();

                        // A null result or an empty list of probable activities drops the reading,
                        // so neither counter nor the flag changes.
                        if ((result != null) && (result.getProbableActivities() != null) && (result.getProbableActivities().size() > 0))
                        {
                            DetectedActivity activity = result.getProbableActivities().get(0);
                            Log.d(TAG, "Most likely activity: " + result.getMostProbableActivity().toString() + " Activity: " + activity.getType()
                                    + " " + "Likelihood: " + activity.getConfidence());

                            // Reloading just before the update means counts written by an earlier
                            // reading, or an earlier service instance, are continued rather than
                            // overwritten.
                            fetchDataFromPref();
                            // Passes the first (most likely) activity's confidence, while the type
                            // comes from getMostProbableActivity(), so the two may describe different activities.
                            updateDriveData(result.getTime(), result.getMostProbableActivity().getType(), activity.getConfidence());
                        }
                    }
                });
    }

    private void fetchDataFromPref()
    {

        // Missing keys default to zero counts and not driving, which is the state the detection
        // starts from on first use.
        SharedPreferences sharedPreferences = context.getSharedPreferences("BaselineApplication",
                Context.MODE_PRIVATE);
        driveModeCount = sharedPreferences.getInt(DriveModeConstants.KEY_DRIVING_MODE_COUNT, 0);
        stoppedModeCount = sharedPreferences.getInt(DriveModeConstants.KEY_STOPPED_MODE_COUNT, 0);
        isDriving = sharedPreferences.getBoolean(DriveModeConstants.KEY_IS_DRIVING, false);

    }

    private int getCountForDriveStopConfirmation()
    {
        // Roughly three minutes of readings at one reading every seven seconds
        return 25;
    }

    /**
     * Acts only when the active auto tune is missing or is not the driving one; if driving is
     * already active, neither the flag nor the notification changes. Otherwise the flag is
     * committed synchronously, before the UI work, so the isDriving check later in updateDriveData
     * sees it in the same reading.
     */
    private void handleDriveStart()
    {

        final ProfileTunesAutoDetectItemDTO anyTuneIsSet = AutoProfileTuneDataSource.getInstance(context)
                .AnyTuneIsSet();

        Constants.PROFILE_TUNES profile_tunes = null;
        if (anyTuneIsSet != null)
        {
            profile_tunes = anyTuneIsSet.getTag();
        }
        if ((profile_tunes == null) || (profile_tunes != Constants.PROFILE_TUNES.DRIVING))
        {
            setStartedFlagIntoPref();

            // The notification, rule update and success event run later on the main thread, after
            // updateDriveData has already returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run()
                {
                    ProfileTuneNotifier notifier = new ProfileTuneNotifier(context);
                    notifier.showNotification(Constants.NotifyRcverPhoneState.DRIVING);
                    // The song to apply is looked up by the driving tag's display string.
                    String songId = AutoProfileTuneDataSource.getInstance(context).getSongId(
                            context.getString(R.string.driving));
                    ProfileTunePresenter tunePresenter = new ProfileTunePresenter();
                    tunePresenter.updateDefaultRule(songId);
                    EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));

                }
            });

        }

    }

    /**
     * Clears the flag and both counters first, so later readings count from zero whatever the
     * server job does. When no driving tune is active, or deletion is disabled, it only posts a
     * success event. Otherwise it cancels the driving notification, records the driving song as
     * selected and queues a background DeleteProfileTuneJob.
     */
    private void handleDriveStop()
    {

        resetPrefs();
        // Zero clears the stored notification time of the driving tune.
        AutoProfileTuneDataSource.getInstance(context).updateNotificationTime(0L,
                context.getString(R.string.driving), false);
        final ProfileTunesAutoDetectItemDTO selectProfileTune = AutoProfileTuneDataSource.getInstance(context)
                .AnyTuneIsSet();
        // Read before the job is queued, so the success callback clears the ref id of this song.
        final String songId = AutoProfileTuneDataSource.getInstance(context).getSongId(
                AutoProfileTuneDataSource.getInstance(context).getTag(Constants.PROFILE_TUNES.DRIVING));

        if (((selectProfileTune == null) || (selectProfileTune.getTag() != Constants.PROFILE_TUNES.DRIVING))
                || (DeleteProfileTuneJob.deleteDisabled))
        {
            // With deletion disabled the drive still ends locally, since the preferences were
            // already reset above.
            EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));
        }
        else
        {
            ProfileTuneNotifier notifier = new ProfileTuneNotifier(context);
            notifier.cancelNotification(Constants.NotifyRcverPhoneState.DRIVING);

            new ProfileTunesManager(context).setSelectedSongId(songId);

            BaselineApp
                    .getInstance()
                    .getJobManager()
                    .addJobInBackground(new DeleteProfileTuneJob(context, context.getString(R.string.driving), new BaseLineAPICallBack<DeleteMessageEvent>() {
                        @Override
                        public void failed(ErrorResponse error)
                        {
                            Log.d(TAG, "remove track failed");
                            setStartedFlagIntoPref();
                        }

                        @Override
                        public void success(DeleteMessageEvent response)
                        {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    // The local ref id is cleared only once the server removal
                                    // succeeds; on failure the driving flag is set again so a later stop retries.
                                    AutoProfileTuneDataSource.getInstance(context).updateAutoProfileTuneRefId(
                                            songId, false, null);

                                    EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));

                                }
                            });

                        }
                    }));
        }
    }

    public static boolean isDriving(int mccuracyIndex)
    {
        // Activity types 0 and 1: in a vehicle or on a bicycle
        return (mccuracyIndex == 0) || (mccuracyIndex == 1);
    }

    /**
     * commit writes synchronously, so the reset is stored before the next reading reloads it.
     */
    private void resetDriveModeCount()
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE)
                .edit();
        editor.putInt(DriveModeConstants.KEY_DRIVING_MODE_COUNT, 0);
        editor.commit();
    }

    /**
     * Writes only the preferences; the in-memory fields keep their old values until
     * fetchDataFromPref runs on the next reading.
     */
    private void resetPrefs()
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(DriveModeConstants.KEY_IS_DRIVING, false);
        editor.putInt(DriveModeConstants.KEY_DRIVING_MODE_COUNT, 0);
        editor.putInt(DriveModeConstants.KEY_STOPPED_MODE_COUNT, 0);

        editor.commit();
    }

    private void resetStopModeCount()
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE)
                .edit();
        editor.putInt(DriveModeConstants.KEY_STOPPED_MODE_COUNT, 0);
        editor.commit();
    }

    /**
     * Sets the field as well as the preference because updateDriveData reads isDriving again later
     * in the same reading.
     */
    private void setStartedFlagIntoPref()
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE)
                .edit();
        isDriving = true;
        editor.putBoolean(DriveModeConstants.KEY_IS_DRIVING, true);
        editor.commit();
    }

    /**
     * A driving reading at count 0 must beat MIN_ACCEPTED_CONFIDENCE (50) to start counting; after
     * that every driving reading counts whatever its confidence. Example: vehicle readings with
     * confidences 40, 70, 30, 20, 60 give counts 0, 1, 2, 3, 4, and a sixth at 45 makes 5 and
     * starts driving.
     */
    private void updateDriveData(long timeStamp, int mccuracyStr, int mccuracyIndex)
    {
        if (isDriving(mccuracyStr))
        {
            if (((driveModeCount == 0) && (mccuracyIndex > DriveModeConstants.MIN_ACCEPTED_CONFIDENCE))
                    || (driveModeCount > 0))
            {
                updateDriveModeCount();
            }

            // Equality fires the start only once, because the count keeps rising past 5 while
            // driving continues. Later readings therefore don't call handleDriveStart again until
            // a reset brings the count back to zero.
            if (driveModeCount == DriveModeConstants.MIN_EVENT_COUNT_TO_DETERMINE_DRIVING_MODE)
            {
                Log.d(TAG, "Drive started");
                handleDriveStart();
            }

            // Any driving reading while the flag is set restarts the stop countdown, so only an
            // unbroken run of confident non-driving readings ends the drive.
            if (isDriving)
            {
                resetStopModeCount();
            }
        }
        else
        {
            // Non-driving readings at or below 50 confidence are ignored and change neither
            // counter.
            if (mccuracyIndex > DriveModeConstants.MIN_ACCEPTED_CONFIDENCE)
            {
                if (isDriving)
                {
                    updateStopModeCount();

                    // Example: 25 confident non-driving readings 7 seconds apart take 175 seconds;
                    // the 25th calls handleDriveStop, which resets the stop count.
                    if (stoppedModeCount == getCountForDriveStopConfirmation())
                    // determined timed our after three minutes;
                    {
                        Log.d(TAG, "Drive stopped");
                        handleDriveStop();
                    }
                }
                else
                // drive mode can have only 5 readins else considered as noise;
                {
                    // Before driving is confirmed, one confident non-driving reading discards the
                    // partial count, so the five driving readings must arrive without one in
                    // between.
                    resetDriveModeCount();
                }
            }
        }

    }

    /**
     * Increments the cached count and commits it, so the value compared right after matches what
     * is stored.
     */
    private void updateDriveModeCount()
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE)
                .edit();
        ++driveModeCount;
        editor.putInt(DriveModeConstants.KEY_DRIVING_MODE_COUNT, driveModeCount);
        editor.commit();
        Log.d(TAG, "updatingDriveModeCount: " + driveModeCount);
    }

    /**
     * Same pattern as updateDriveModeCount, applied to the stop counter.
     */
    private void updateStopModeCount()
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE)
                .edit();
        ++stoppedModeCount;
        Log.d(TAG, "updateStopModeCount: " + stoppedModeCount);
        editor.putInt(DriveModeConstants.KEY_STOPPED_MODE_COUNT, stoppedModeCount);
        editor.commit();
    }

    /**
     * Runs detectActivity immediately and then every ACTIVITY_DETECTION_INTERVAL_IN_SECONDS (7)
     * seconds on the given executor until the caller shuts it down. If a run throws, the executor
     * suppresses all later runs.
     */
    public void ScheduleTimelyActivityUpdates(final ScheduledExecutorService removeScheduler,
            final GoogleApiClient googleApiClient)
    {
        removeScheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run()
            {
                Calendar calendar = Calendar.getInstance();
                Log.d(TAG,
                        "Scheduler:  time: " + calendar.get(Calendar.HOUR) + ":" + calendar.get(Calendar.MINUTE) + ":"
                                + calendar.get(Calendar.SECOND));
                detectActivity(googleApiClient);
            }
        }, 0, DriveModeConstants.ACTIVITY_DETECTION_INTERVAL_IN_SECONDS, TimeUnit.SECONDS);
    }
}
