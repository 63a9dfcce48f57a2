package com.vallevel.rbt.baseline.drivemode;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Pre-M fallback that starts the same 7-second polling as the job service.
 */
public class DriveDetectionService extends IntentService
{
    private static final String TAG = "Drive";

    private DriveDetectionHelper driveDetectionHelper;

    GoogleApiClient              mGoogleApiClient;

    private ScheduledExecutorService scheduler;

    @Override
    public void onCreate()
    {
        super.onCreate();
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Awareness.API).build();
        mGoogleApiClient.connect();
        driveDetectionHelper = new DriveDetectionHelper(getApplicationContext());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            if (mGoogleApiClient != null)
            {
                if (mGoogleApiClient.isConnected())
                {
                    mGoogleApiClient.disconnect();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Assumes onHandleIntent ran; if the service is destroyed before any intent, scheduler is
        // still null here.
        scheduler.shutdownNow();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent)
    {
        // onHandleIntent returns at once, so the IntentService may stop itself and onDestroy then
        // shuts the scheduler down.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        driveDetectionHelper.ScheduleTimelyActivityUpdates(scheduler, mGoogleApiClient);

    }

    // Needed so the system can instantiate the service
    public DriveDetectionService()
    {
        super(TAG);
    }

    public DriveDetectionService(String name)
    {
        super(name);
    }


}
