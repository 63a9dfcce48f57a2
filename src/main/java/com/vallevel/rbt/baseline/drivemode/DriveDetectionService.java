/*
 * Runs drive detection before Android M as an IntentService. onHandleIntent builds a single-thread
 * scheduler, hands it to the helper and blocks its worker thread while polling runs. onCreate
 * connects a GoogleApiClient with the Awareness API, and onDestroy disconnects it and shuts the
 * scheduler down.
 */
package com.vallevel.rbt.baseline.drivemode;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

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
        // If the service is destroyed before any intent, scheduler is still null here.
        if (scheduler != null)
        {
            scheduler.shutdownNow();
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent)
    {
        // onHandleIntent waits until the scheduler is shut down, so the IntentService does not
        // stop itself while polling is running.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        driveDetectionHelper.ScheduleTimelyActivityUpdates(scheduler, mGoogleApiClient);
        try
        {
            scheduler.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException e)
        {
            // Restoring the interrupt status lets onHandleIntent return; the IntentService then
            // stops itself once its queue is empty, and onDestroy shuts down the scheduler.
            Thread.currentThread().interrupt();
        }

    }

    // Needed so the system can instantiate the service
    public DriveDetectionService()
    {
        super(TAG);
    }

    /**
     * The name is passed to IntentService, which uses it for its worker thread.
     */
    public DriveDetectionService(String name)
    {
        super(name);
    }


}
