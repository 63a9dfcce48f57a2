/*
 * Second job of the fetch chain: it collects the chart ids referenced by the stored banners,
 * fetches them in one batch request, attaches the results to those banners, then queues
 * BannerImageJob. When there are no chart ids, the image job is queued at once. When the batch
 * request fails, nothing is queued, so banner images are not refreshed on that run.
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
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.repository.inappnotification.InAppNotificationManager;
import com.vallevel.rbt.baseline.repository.inappnotification.model.ChartsBatchResponse;
import com.vallevel.rbt.baseline.repository.inappnotification.model.InAppCampaignDTO;
import com.vallevel.rbt.baseline.utils.ServerUrls;

import java.util.List;

public class ChartsFetchJob extends Job
{

    static String logTag = ChartsFetchJob.class.getSimpleName();

    private BaseLineAPICallBack<ChartsBatchResponse> callback = new BaseLineAPICallBack<ChartsBatchResponse>()
    {

        @Override
        public void success(ChartsBatchResponse dto)
        {

            // An empty reply skips the banner update, but the image job is still queued.
            if (dto.getChartDTOList() != null && dto.getChartDTOList().size() > 0) {
                InAppNotificationManager.updateBannersWithCharts(dto.getChartDTOList());
            }

            scheduleImageJob();
        }

        @Override
        public void failed(ErrorResponse response)
        {

        }
    };

    public ChartsFetchJob()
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
        Log.d(logTag, "onRun: ");

        InAppCampaignDTO campaignDTO = InAppNotificationManager.getStoredCampaigns();

        List<String> chartsList = campaignDTO
                .getChartsFromBanner();

        if (chartsList != null && chartsList.size() > 0) {

            BatchRequestListDTO dtoData = new BatchRequestListDTO();

            // creating the list of charts requests for batch request
            if (chartsList.size() > 0) {

                // Batch items are numbered from 1 in list order; for example, ids [a, b] give
                // items 1 and 2.
                int index = 1;
                for (String chartId : chartsList) {
                    dtoData.batchItems.add(ServerUrls.createChartBatchItem(chartId, index));
                    index += 1;
                }


            }

            if (dtoData.batchItems != null && dtoData.batchItems.size() > 0) {

                ChartsBatchRequest.builder()
                        .setCallback(callback)
                        .setRequestDto(dtoData)
                        .buildRequest(BaselineApp.getInstance())
                        .execute();
            } else {
                scheduleImageJob();
            }


        } else {
            scheduleImageJob();
        }


    }

    /**
     * On the success path this runs only after updateBannersWithCharts has saved, so the image job
     * reads the campaign with chart data already attached.
     */
    private void scheduleImageJob()
    {
        BaselineApp.getInstance().getJobManager().addJobInBackground(new BannerImageJob());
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
