/*
 * Hands a Constants.Result outcome to BaseEvent and stores one ContentDTO, which the constructor
 * accepts even when null.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class ContentEvent extends BaseEvent {

    ContentDTO mDto;

    public ContentEvent(Constants.Result result, ContentDTO dto) {
        super(result);
        mDto = dto;
    }

    public ContentDTO getDto() {
        return mDto;
    }

    public void setDto(ContentDTO dto) {
        mDto = dto;
    }

}
