/*
 * Pairs an outcome code from Constants.Result, which goes to BaseEvent, with one AlbumDTO kept
 * here; the album may be null and can be replaced later through setDto.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.AlbumDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class AlbumEvent extends BaseEvent {

    AlbumDTO mDto;

    public AlbumEvent(Constants.Result result, AlbumDTO dto) {
        super(result);
        mDto = dto;
    }

    public AlbumDTO getDto() {
        return mDto;
    }

    public void setDto(AlbumDTO dto) {
        mDto = dto;
    }
}
