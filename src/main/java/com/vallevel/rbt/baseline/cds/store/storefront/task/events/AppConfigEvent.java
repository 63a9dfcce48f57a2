/*
 * Delivers a loaded RootAppConfig together with its result. The constructor passes the result to
 * BaseEvent and stores the config object, which getDto returns until setDto replaces it.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.RootAppConfig;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class AppConfigEvent extends BaseEvent {

    RootAppConfig mDto;

    public AppConfigEvent(Constants.Result result, RootAppConfig dto) {
        super(result);
        mDto = dto;
    }

    public RootAppConfig getDto() {
        return mDto;
    }

    public void setDto(RootAppConfig mDto) {
        this.mDto = mDto;
    }
}
