/*
 * Hands a Constants.Result outcome to BaseEvent and keeps a single ArtistListDTO object, not a
 * java.util.List, so there is no per-index lookup; the DTO may be null.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.ArtistListDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class ArtistListEvent extends BaseEvent {


    ArtistListDTO mDto;

    public ArtistListEvent(Constants.Result result, ArtistListDTO dto) {
        super(result);
        mDto = dto;
    }

    public ArtistListDTO getDto() {
        return mDto;
    }

    public void setDto(ArtistListDTO dto) {
        mDto = dto;
    }
}
