/*
 * Downloads the image of every stored banner and records for each banner whether the download
 * worked, which the feature banner picker checks. onRun reads the campaign from shared
 * preferences, and loadImage walks the banner list one index at a time with blocking downloads.
 * The last step writes the updated campaign back. The job runs only while a network connection is
 * available.
 */
package com.vallevel.rbt.baseline.repository.inappnotification.tasks;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.bumptech.glide.Glide;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.repository.inappnotification.model.BannerInAppCampaign;
import com.vallevel.rbt.baseline.repository.inappnotification.model.InAppCampaignDTO;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class BannerImageJob extends Job
{

    private static String logTag = BannerImageJob.class.getSimpleName();

    /**
     * Both fields are set in onRun and used by loadImage. When no banners are stored they stay
     * null and loadImage is never called.
     */
    private List<BannerInAppCampaign> banners;
    private InAppCampaignDTO campaignDto;


    public BannerImageJob()
    {
        super(new Params(1).requireNetwork());
    }


    @Override
    public void onAdded()
    {
        Log.d(logTag, "onAdded: ");
    }

    @Override
    public void onRun() throws Throwable
    {

        campaignDto = SharedPrefProvider.getInstance(BaselineApp.getInstance())
                .getSharedObjectValue("InAppNotificationBanner", InAppCampaignDTO.class);

        if (campaignDto != null && campaignDto.getBanners() != null && campaignDto.getBanners().size() > 0) {
            banners = campaignDto.getBanners();
            loadImage(0);
        }


    }

    /**
     * Handles index i and then recurses with i + 1, ending when i reaches the list size, so the
     * recursion depth equals the number of banners.
     */
    private void loadImage(int i)
    {

        if (i < banners.size()) {

            BannerInAppCampaign model = banners.get(i);
            String imgUrl = model.getImageURL();

            Log.d(logTag, "getImageForBanner: image path" + imgUrl);

            try {


                // get() blocks until Glide finishes or fails the download, which is acceptable
                // because onRun runs on the job queue's worker thread rather than the main thread.
                File imagePath = Glide.with(BaselineApp.getInstance())
                        .load(imgUrl)
                        .downloadOnly(500, 500)
                        .get();
                model.setImageAvailable(true);

                Log.d(logTag, "getImageForBanner: loaded : " + model.getID());

            } catch (InterruptedException e) {
                // A failed download clears the flag, so a banner that had an image on an earlier
                // run is no longer offered. Exceptions other than these two leave the walk and
                // skip the final save.
                model.setImageAvailable(false);
                Log.d(logTag, "getImageForBanner: InterruptedException : " + model.getID());
                e.printStackTrace();

            } catch (ExecutionException e) {
                model.setImageAvailable(false);
                Log.d(logTag, "getImageForBanner: ExecutionException : " + model.getID());
                e.printStackTrace();
            }

            Log.d(logTag, "getImageForBanner: track count" + i);

            loadImage(i + 1);

        } else { // complete, save the campaign dto to the disk

            Log.d(logTag, "getImageForBanner: complete");

            // Saves once, after the last banner, so flags from a walk that stops partway are never
            // stored.
            SharedPrefProvider.getInstance(BaselineApp.getInstance())
                    .writeSharedObjectValue("InAppNotificationBanner", campaignDto);

        }

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount)
    {
        return null;
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable)
    {
        Log.d(logTag, "onCancel: ");
    }


}
