/*
 * Carries the outcome of the offline CG request to an EventCallback. It holds a result flag plus
 * either the OfflineCGDTO returned on success or error details on failure. The result and any
 * error go to BaseEvent; only the DTO is kept here.
 */
package com.vallevel.rbt.baseline.cds.offline_cg.event;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.offline_cg.dto.OfflineCGDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.io.Serializable;

public class OfflineCGSetTuneEvent extends BaseEvent implements Serializable
{
    /**
     * Only the constructor that takes an OfflineCGDTO sets this, so getCgdto returns null for
     * events built from an error.
     */
    private OfflineCGDTO cgdto;

    public OfflineCGSetTuneEvent(Constants.Result result)
    {
        super(result);
    }

    public OfflineCGSetTuneEvent(Constants.Result result, OfflineCGDTO cgdto)
    {
        super(result);
        this.cgdto = cgdto;
    }

    public OfflineCGSetTuneEvent(Constants.Result result, ErrorCode errorCode)
    {
        super(result, errorCode);
    }

    public OfflineCGSetTuneEvent(Constants.Result result, ErrorResponse errorResponse)
    {
        super(result, errorResponse);
    }

    public OfflineCGDTO getCgdto()
    {
        return cgdto;
    }
}
