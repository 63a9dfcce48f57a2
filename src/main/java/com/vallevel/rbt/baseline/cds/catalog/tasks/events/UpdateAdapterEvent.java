/*
 * Bundles a list position with a ChartReferenceDTO in public fields; it does not extend BaseEvent,
 * so it carries no result or error code.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartReferenceDTO;

public class UpdateAdapterEvent {

    public ChartReferenceDTO chartReferenceDTO;
    public int position;

    public UpdateAdapterEvent(int position, ChartReferenceDTO chartReferenceDTO) {
        this.position = position;
        this.chartReferenceDTO = chartReferenceDTO;
    }
}
