/*
 * Pairs a request result with a Song payload so both travel as one event; the payload is stored as
 * given and can be swapped later through setDto.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Song;
import com.vallevel.rbt.baseline.helpers.Constants;

public class UpdateSongOptionEvent extends BaseEvent {
    Song mDto;

    public UpdateSongOptionEvent(Constants.Result result, Song dto) {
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
