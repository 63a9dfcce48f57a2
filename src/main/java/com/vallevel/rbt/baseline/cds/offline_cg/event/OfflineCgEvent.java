/*
 * Event that reports only a result flag and, optionally, an ErrorCode. Both are handed to
 * BaseEvent and no payload is stored.
 */
package com.vallevel.rbt.baseline.cds.offline_cg.event;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * To handle the Response of Requested Task
 */
public class OfflineCgEvent extends BaseEvent {

    public OfflineCgEvent(Constants.Result result)
    {
        super(result);
    }
    public OfflineCgEvent(Constants.Result result, ErrorCode errorCode)
    {
        super(result, errorCode);
    }

}
