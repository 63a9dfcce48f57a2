/*
 * Delivers a CallerList with its result. The constructor forwards the result to BaseEvent and
 * stores the list object, which getDto returns and setDto can swap for another.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallerList;
import com.vallevel.rbt.baseline.helpers.Constants;

public class GetCallerListEvent extends BaseEvent {

    CallerList mDto;

    public GetCallerListEvent(Constants.Result result, CallerList dto) {
        super(result);
        mDto = dto;
    }

    public CallerList getDto() {
        return mDto;
    }

    public void setDto(CallerList mDto) {
        this.mDto = mDto;
    }
}
