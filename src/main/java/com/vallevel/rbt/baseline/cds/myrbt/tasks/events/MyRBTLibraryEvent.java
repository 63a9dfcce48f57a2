/*
 * Carries a result status and a user tone list DTO to subscribers.
 */
package com.vallevel.rbt.baseline.cds.myrbt.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneListDTO;
import com.vallevel.rbt.baseline.helpers.Constants;

public class MyRBTLibraryEvent extends BaseEvent {

    UserRBTToneListDTO rbtToneList;

    public MyRBTLibraryEvent(Constants.Result result, UserRBTToneListDTO dto) {
        super(result);
        this.rbtToneList = dto;
    }

    /**
     * The getter and setter have different names (getRBTList, setDto), but both work on the same
     * rbtToneList field.
     */
    public UserRBTToneListDTO getRBTList() {
        return rbtToneList;
    }

    public void setDto(UserRBTToneListDTO dto) {
        this.rbtToneList = dto;
    }
}
