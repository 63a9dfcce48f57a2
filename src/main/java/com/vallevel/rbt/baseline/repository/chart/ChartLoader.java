/*
 * Fetches charts for a list of catalog ids through one ChartBatchRequest and hands the unwrapped
 * item list, or the error, to a caller-set callback. The loader itself is the request's callback,
 * so setCallback must come before load, since both result paths call the stored callback with no
 * null check.
 */
package com.vallevel.rbt.baseline.repository.chart;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.chart.batch.ChartBatchRequest;
import com.vallevel.rbt.baseline.chart.batch.model.ResultList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;

import java.util.List;

public class ChartLoader implements BaseLineAPICallBack<ResultList<ChartDTO>> {
    private BaseLineAPICallBack<List<ChartDTO>> callback;

    public void handleResult(ResultList<ChartDTO> chartDTOs) {
        // Only the items of the ResultList are passed on; its other data is dropped.
        this.callback.success(chartDTOs.getItems());
    }

    public void setCallback(BaseLineAPICallBack<List<ChartDTO>> callback) {
        this.callback = callback;
    }

    public void load(List<String> catalogIdList) {
        ChartBatchRequest.builder().setItems(catalogIdList).setCallback(this).buildRequest(BaselineApp.getInstance()).execute();
    }

    @Override
    public void success(ResultList<ChartDTO> result) {
        handleResult(result);
    }

    @Override
    public void failed(ErrorResponse error) {
        callback.failed(error);
    }


}
