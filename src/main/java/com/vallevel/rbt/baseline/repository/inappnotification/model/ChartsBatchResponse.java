/*
 * Holds a list of catalog charts returned as one batch. The list starts empty rather than null,
 * but the setter can replace it with any value.
 */
package com.vallevel.rbt.baseline.repository.inappnotification.model;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;

import java.util.ArrayList;
import java.util.List;

public class ChartsBatchResponse {
    List<ChartDTO> chartDTOList = new ArrayList<>();

    public List<ChartDTO> getChartDTOList() {
        return chartDTOList;
    }

    public void setChartDTOList(List<ChartDTO> chartDTOList) {
        this.chartDTOList = chartDTOList;
    }
}
