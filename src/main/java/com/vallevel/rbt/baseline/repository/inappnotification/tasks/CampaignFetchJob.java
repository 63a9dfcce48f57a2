/*
 * First job of a fetch chain: it downloads one campaign by id, merges it into the stored banners,
 * then queues ChartsFetchJob. The request is asynchronous, so onRun returns once the request is
 * sent, and the merge and chaining happen later in the callback. A failed request is only logged
 * and ends the chain.
 */
package com.vallevel.rbt.baseline.repository.inappnotification.tasks;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.repository.inappnotification.InAppNotificationManager;
import com.vallevel.rbt.baseline.repository.inappnotification.model.InAppCampaignDTO;

public class CampaignFetchJob extends Job
{

    static String logTag = CampaignFetchJob.class.getSimpleName();

    private BaseLineAPICallBack<InAppCampaignDTO> callback = new BaseLineAPICallBack<InAppCampaignDTO>()
    {

        @Override
        public void success(InAppCampaignDTO dto)
        {

            Log.d(logTag, "success: ");

            // Merging must finish before the chart job is queued, because ChartsFetchJob reads the
            // chart ids from the stored list.
            InAppNotificationManager.mergeAndSaveBanners(dto);

            // chain the next job
            BaselineApp.getInstance()
                    .getJobManager()
                    .addJobInBackground(new ChartsFetchJob());

        }

        @Override
        public void failed(ErrorResponse response)
        {
            Log.d(logTag, "failed: ");
        }
    };

    private final String campaignId;

    public CampaignFetchJob(String campaignId)
    {
        // Priority 1; the job queue holds the job until a network connection is available before
        // calling onRun.
        super(new Params(1).requireNetwork());
        this.campaignId = campaignId;
    }


    @Override
    public void onAdded()
    {
        Log.d(logTag, "onAdded: ");
    }

    @Override
    public void onRun() throws Throwable
    {
        Log.d(logTag, "onRun: ");

        CampaignRequest.builder()
                .setCallback(callback)
                .setCampaignId(campaignId)
                .build(BaselineApp.getInstance())
                .execute();

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount)
    {
        return null;
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable)
    {

    }


}
