/*
 * Hands sending and the token retry to a fresh BaseBatchRequest and acts as its callbacks, turning
 * the reply into an AutoProfileTracksListBatchEvent. Failures post the error response as it
 * arrives, and successes parse every item body into a track list.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.google.gson.Gson;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AutoProfileTracksListBatchEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemsListResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.RingBackBatchResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import de.greenrobot.event.EventBus;

/**
 * Sends a track batch through BaseBatchRequest and gathers the returned tracks; the result is
 * posted to the event bus.
 */
public class AutoProfileTracksBatchRequest extends BaseBatchRequest implements BaseBatchRequest.BatchRequestCallBacks {
    private static final DebugLogger sLogger = DebugLogger.forClass(GetTracksBatchRequest.class);
    BatchRequestListDTO mRequestBody;
    Context mContext;

    public AutoProfileTracksBatchRequest(Context context, BatchRequestListDTO requestBody) {
        mContext = context;
        mRequestBody = requestBody;
    }


    @Override
    public void execute() {
        // A new BaseBatchRequest is built on each execute with this object as its callbacks, so
        // each call starts its own retry count.
        BaseBatchRequest request = BaseBatchRequest.newRequest()
                .requestBody(mRequestBody)
                .build(mContext, this);
        request.execute();
    }

    @Override
    public void onFailure(ErrorResponse errorResponse) {
        // The error may be null when the underlying failure produced no error response.
        AutoProfileTracksListBatchEvent event = new AutoProfileTracksListBatchEvent(Constants.Result.FAILURE, errorResponse);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onSuccess(BatchItemsListResponseDTO batchItemsListResponse) {
        // A default Gson matches JSON keys to field names as written, with no naming policy and no
        // enum adapters.
        Gson gson = new Gson();
        RingBackBatchResponse echoResponse = new RingBackBatchResponse();
        // Item codes are not checked, so every body is parsed; a body that fails to parse is
        // logged and skipped, so three items with one bad body give a list of two.
        for (int i = 0; i < batchItemsListResponse.batchItems.size(); i++) {
            try {
                RingbackDTO currentItem = gson.fromJson(batchItemsListResponse.batchItems.get(i).body, RingbackDTO.class);
                echoResponse.getRingbackList().add(currentItem);
            } catch (Exception e) {
                sLogger.error("Get batch response : error on deserializing");
            }
        }
        // SUCCESS is posted even when the list ends up empty.
        AutoProfileTracksListBatchEvent event = new AutoProfileTracksListBatchEvent(Constants.Result.SUCCESS, echoResponse.getRingbackList());
        EventBus.getDefault().post(event);

    }

}
