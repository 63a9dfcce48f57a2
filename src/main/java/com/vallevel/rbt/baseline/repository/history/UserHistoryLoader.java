/*
 * Loads one page of the user's song history and turns it into full RingbackDTO details through two
 * chained requests. loadHistory sends the history request to historyCallback, which stores the
 * total item count in the static DetailListScreenActivity.maxItemCount, builds one batch item per
 * song and sends a tracks batch request to batchCallback. That callback delivers the ringback list
 * to the callback given by setCallback. A null or empty result at either step is reported as a
 * failure with a blank ErrorResponse, as is any request error.
 */
package com.vallevel.rbt.baseline.repository.history;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.RingBackBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.userhistory.SongListUserHistoryDto;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.userhistory.UserHistoryResultsDto;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetTracksBatchRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetUserHistorySongsListRequest;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.myrbt.DetailListScreenActivity;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.ServerUrls;

import java.util.List;

public class UserHistoryLoader {
    DebugLogger logger = DebugLogger.forClass(UserHistoryLoader.class);
    private int offset = 0;
    private BaseLineAPICallBack<List<RingbackDTO>> callback;

    /**
     * With no callback set, a failure is silently dropped.
     */
    private void notifyFailed(ErrorResponse errorResponse) {
        if (this.callback != null) this.callback.failed(errorResponse);
    }

    BaseLineAPICallBack<UserHistoryResultsDto> historyCallback = new BaseLineAPICallBack<UserHistoryResultsDto>() {

        public void handleHistory(UserHistoryResultsDto history) {
            if (history != null) {
                logger.error("item count " + history.getTotalItemCount());
                // Written to a static field, so the value is shared across the app and overwritten
                // by each page that loads.
                DetailListScreenActivity.maxItemCount = Integer.valueOf(history.getTotalItemCount());
                List<SongListUserHistoryDto> songs = history.getSongList();

                if (songs.size() > 0) {
                    BatchRequestListDTO reqDetails = new BatchRequestListDTO();

                    // Batch items are numbered from 1 in list order, so three songs get 1, 2 and
                    // 3.
                    int i = 1;
                    for (SongListUserHistoryDto song : songs) {
                        reqDetails.batchItems.add(ServerUrls.buildBatchItem(song, i++));
                    }

                    // Details for this page arrive later through batchCallback, not here.
                    GetTracksBatchRequest.newRequest().setBaselineAPICallBack(batchCallback).setBatchRequestListDTO(reqDetails).build(BaselineApp.getInstance()).execute();
                } else {
                    UserHistoryLoader.this.notifyFailed(new ErrorResponse());
                }
            } else {
                UserHistoryLoader.this.notifyFailed(new ErrorResponse());
            }
        }

        @Override
        public void success(UserHistoryResultsDto result) {
            handleHistory(result);
        }

        public void failed(ErrorResponse error) {
            notifyFailed(error);
        }
    };

    BaseLineAPICallBack<RingBackBatchResponse> batchCallback = new BaseLineAPICallBack<RingBackBatchResponse>() {

        @Override
        public void success(RingBackBatchResponse result) {
            handleBatch(result);
        }

        public void handleBatch(RingBackBatchResponse data) {
            // An empty or null batch result is reported as failed with a blank ErrorResponse;
            // callback is used here without the null check notifyFailed has.
            if (data != null && data.getRingbackList() != null && data.getRingbackList().size() > 0) {
                callback.success(data.getRingbackList());
            } else {
                UserHistoryLoader.this.notifyFailed(new ErrorResponse());
            }
        }

        public void failed(ErrorResponse error) {
            UserHistoryLoader.this.notifyFailed(error);
        }
    };

    public void loadHistory(int offset) {
        // Page size comes from Configuration.max_user_history; the offset argument goes straight
        // into the request.
        GetUserHistorySongsListRequest.newRequest().setBaselineAPICallBack(historyCallback)
                .max(Configuration.max_user_history)
                .offset(offset)
                .build(BaselineApp.getInstance()).execute();
    }

    /**
     * Set before loadHistory so both success and failure reach the caller.
     */
    public void setCallback(BaseLineAPICallBack<List<RingbackDTO>> callback) {
        this.callback = callback;
    }
}
