/*
 * Hands a Constants.Result outcome to BaseEvent and keeps one ArtistDTO alongside it, which may be
 * null and can be replaced through setDto.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.ArtistDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class ArtistEvent extends BaseEvent {


    ArtistDTO mDto;

    public ArtistEvent(Constants.Result result, ArtistDTO dto) {
        super(result);
        mDto = dto;
    }

    public ArtistDTO getDto() {
        return mDto;
    }

    public void setDto(ArtistDTO dto) {
        mDto = dto;
    }
}
