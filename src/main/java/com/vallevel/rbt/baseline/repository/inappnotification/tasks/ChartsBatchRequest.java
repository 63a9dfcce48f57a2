/*
 * Sends a prepared batch of chart requests and turns the batch reply into a list of ChartDTO
 * objects for the caller. execute hands the request body to a generic batch request with this
 * object as its callbacks, so the result comes back through onSuccess or onFailure. Failures are
 * posted as a RingbackBatchEvent on the default EventBus and passed to the callback when one is
 * set.
 */
package com.vallevel.rbt.baseline.repository.inappnotification.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.deserialize.support.GsonFactoryCatalog;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemsListResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.BaseBatchRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.repository.inappnotification.model.ChartsBatchResponse;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import de.greenrobot.event.EventBus;

public class ChartsBatchRequest extends BaseBatchRequest implements BaseBatchRequest.BatchRequestCallBacks
{

    private static final DebugLogger logger = DebugLogger.forClass(ChartsBatchRequest.class);

    Context context;


    BatchRequestListDTO requestDto;
    BaseLineAPICallBack<ChartsBatchResponse> callback;


    public ChartsBatchRequest(Context applicationContext,
                              BatchRequestListDTO requestDto,
                              BaseLineAPICallBack<ChartsBatchResponse> callback)
    {
        super();
        this.context = applicationContext;
        this.requestDto = requestDto;
        this.callback = callback;
    }

    public static ChartsBatchRequestBuilder builder()
    {
        return new ChartsBatchRequestBuilder();
    }


    @Override
    public void execute()
    {

        BaseBatchRequest.newRequest().requestBody(requestDto).build(context, this).execute();

    }

    @Override
    public void onFailure(ErrorResponse errorResponse)
    {
        // The event is posted before the callback runs, so EventBus subscribers see the failure
        // even when no callback is set.
        EventBus.getDefault().post(new RingbackBatchEvent(Constants.Result.FAILURE, errorResponse));

        if (callback != null) {
            callback.failed(errorResponse);
        }
    }

    @Override
    public void onSuccess(BatchItemsListResponseDTO batchResponse)
    {


        final Gson gson = GsonFactoryCatalog.getGson();

        ChartsBatchResponse batchResponseDto = new ChartsBatchResponse();


        // Each batch item body is parsed as one ChartDTO and added in the order of the reply.
        for (int batchTracker = 0; batchTracker < batchResponse.batchItems.size(); batchTracker++) {

            try {
                ChartDTO chartResponse = gson.fromJson(batchResponse.batchItems.get(batchTracker).body, ChartDTO.class);
                batchResponseDto.getChartDTOList().add(chartResponse);
            } catch (Exception e) {
                logger.error("Get batch response : error on deserializing");
                if (callback != null) {
                    ErrorResponse errorResponse = new ErrorResponse();
                    errorResponse.setCode(ErrorCode.GENERAL);
                    callback.failed(errorResponse);
                    return;
                }
            }
        }

        // Finally hand the parsed charts to the caller.
        callback.success(batchResponseDto);

    }


    /**
     * Collects the request body and callback for buildRequest; values left unset reach the request
     * as null.
     */
    public static class ChartsBatchRequestBuilder extends BaseBatchRequestBuilder
    {

        BaseLineAPICallBack<ChartsBatchResponse> callback;
        BatchRequestListDTO requestDto;


        private ChartsBatchRequestBuilder self()
        {
            return this;
        }

        public BaseRequest buildRequest(Context context)
        {
            return new ChartsBatchRequest(context, requestDto, callback);
        }


        public ChartsBatchRequestBuilder setRequestDto(BatchRequestListDTO requestDto)
        {
            this.requestDto = requestDto;
            return self();
        }

        public ChartsBatchRequestBuilder setCallback(BaseLineAPICallBack<ChartsBatchResponse> callback)
        {
            this.callback = callback;
            return self();
        }

    }


}
