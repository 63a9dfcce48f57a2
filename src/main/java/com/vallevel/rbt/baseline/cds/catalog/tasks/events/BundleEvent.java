/*
 * Hands a Constants.Result outcome to BaseEvent and keeps one BundleDTO, possibly null, that
 * setDto can replace.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.bundle.BundleDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class BundleEvent extends BaseEvent {

    BundleDTO mDto;

    public BundleEvent(Constants.Result result, BundleDTO dto) {
        super(result);
        mDto = dto;
    }

    public BundleDTO getDto() {
        return mDto;
    }

    public void setDto(BundleDTO dto) {
        mDto = dto;
    }

}
