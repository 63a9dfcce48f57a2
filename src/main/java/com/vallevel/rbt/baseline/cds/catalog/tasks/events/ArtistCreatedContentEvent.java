/*
 * Carries a Constants.Result outcome to BaseEvent and holds one ArtistCreatedContentDTO here; the
 * constructor accepts a null DTO, and setDto can swap it after construction.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.ArtistCreatedContentDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class ArtistCreatedContentEvent extends BaseEvent {


    ArtistCreatedContentDTO mDto;

    public ArtistCreatedContentEvent(Constants.Result result, ArtistCreatedContentDTO dto) {
        super(result);
        mDto = dto;
    }

    public ArtistCreatedContentDTO getDto() {
        return mDto;
    }

    public void setDto(ArtistCreatedContentDTO dto) {
        mDto = dto;
    }
}
