/*
 * Fetches several charts in one batch call and hands them back as a typed list. The Builder turns
 * chart ids into a batch request body. execute passes that body to the generic batch request with
 * this object as its callbacks, and the response comes back through onSuccess or onFailure.
 * Success parses each item body as a ChartDTO, while failure is both posted on the event bus and
 * given to the callback.
 */
package com.vallevel.rbt.baseline.chart.batch;

import android.content.Context;

import com.google.gson.Gson;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.chart.batch.model.ResultList;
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
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.ServerUrls;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChartBatchRequest extends BaseBatchRequest implements BaseBatchRequest.BatchRequestCallBacks{
    private static final DebugLogger logger = DebugLogger.forClass(ChartBatchRequest.class);
    BatchRequestListDTO batchRequest;
    BaseLineAPICallBack<ResultList<ChartDTO>> callback;
    Context context;

    public static Builder builder() {
        return new Builder();
    }
    public ChartBatchRequest (Context context, BatchRequestListDTO batchRequest, BaseLineAPICallBack<ResultList<ChartDTO>> callback) {
        this.context = context;
        this.batchRequest = batchRequest;
        this.callback = callback;
    }

    @Override
    public void execute() {
        // Registers this object as the callbacks, so the generic request's outcome lands in
        // onSuccess or onFailure here.
        BaseBatchRequest.newRequest().requestBody(batchRequest).build(context,this).execute();
    }

    @Override
    public void onFailure(ErrorResponse error) {
        // The failure event is posted even when no callback is set. The success path posts no
        // event.
        EventBus.getDefault().post(new RingbackBatchEvent(Constants.Result.FAILURE, error));
        if(callback != null){
            callback.failed(error);
        }
    }

    @Override
    public void onSuccess(BatchItemsListResponseDTO batchResponse) {
        Gson gson = GsonFactoryCatalog.getGson();
        ResultList<ChartDTO> result = new ResultList<>();
        // Items are parsed in batch order, so the result list keeps that order. An empty batch
        // succeeds with an empty list.
        for (int i = 0; i < batchResponse.batchItems.size(); i++) {
            try {
                ChartDTO response = gson.fromJson(batchResponse.batchItems.get(i).body, ChartDTO.class);
                result.getItems().add(response);
            }catch (Exception e){
                logger.error("Get batch response : error on deserializing");
                // With a callback, the first unparseable item ends the whole batch with a GENERAL
                // error and no success call. Without one, the item is skipped and the loop goes
                // on.
                if(callback != null){
                    ErrorResponse error = new ErrorResponse();
                    error.setCode(ErrorCode.GENERAL);
                    callback.failed(error);
                    return;
                }
            }
        }
        if(callback != null){
            callback.success(result);
        }
    }

    public static class Builder extends BaseBatchRequest.BaseBatchRequestBuilder {
        BatchRequestListDTO batchRequest;
        BaseLineAPICallBack<ResultList<ChartDTO>> callback;

        private Builder self() {
            return this;
        }
        public Builder setCallback(BaseLineAPICallBack<ResultList<ChartDTO>> callback) {
            this.callback = callback;
            return self();
        }
        /**
         * If this is never called, the built request carries a null body.
         */
        public Builder setItems(List<String> ids) {
            this.batchRequest = ServerUrls.createBatchRequest(ids);
            return self();
        }

        public BaseRequest buildRequest(Context context) {
            return new ChartBatchRequest(context, batchRequest, callback);
        }
    }
}
