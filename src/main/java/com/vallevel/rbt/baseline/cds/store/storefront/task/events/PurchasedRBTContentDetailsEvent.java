/*
 * Delivers the Song details of one purchased item with a result passed to BaseEvent. The Song is
 * kept as given and can be read with getDto or replaced with setDto.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Song;
import com.vallevel.rbt.baseline.helpers.Constants;

public class PurchasedRBTContentDetailsEvent extends BaseEvent {

    Song mDto;

    public PurchasedRBTContentDetailsEvent(Constants.Result result, Song dto) {
        super(result);
        mDto = dto;
    }

    public Song getDto() {
        return mDto;
    }

    public void setDto(Song mDto) {
        this.mDto = mDto;
    }
}
