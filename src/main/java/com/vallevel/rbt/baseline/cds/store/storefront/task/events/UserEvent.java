/*
 * Pairs a request result with a UserDTO payload so both travel as one event; the payload is stored
 * as given and can be replaced later through setDto.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.UserDTO;
import com.vallevel.rbt.baseline.helpers.Constants;

public class UserEvent extends BaseEvent {
    UserDTO mDto;

    public UserEvent(Constants.Result result, UserDTO dto) {
        super(result);
        mDto = dto;
    }

    public UserDTO getDto() {
        return mDto;
    }

    public void setDto(UserDTO mDto) {
        this.mDto = mDto;
    }
}
