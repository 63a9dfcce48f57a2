/*
 * Hands a Constants.Result outcome to BaseEvent and keeps one ChartGroupsListDTO, held privately
 * and reachable only through getDto and setDto, and may be null.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartGroupsListDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class ChartGroupsListEvent extends BaseEvent {

    private ChartGroupsListDTO dto;

    public ChartGroupsListEvent(Constants.Result result, ChartGroupsListDTO dto) {
        super(result);
        this.dto = dto;
    }

    public ChartGroupsListDTO getDto() {
        return dto;
    }

    public void setDto(ChartGroupsListDTO dto) {
        this.dto = dto;
    }

}
