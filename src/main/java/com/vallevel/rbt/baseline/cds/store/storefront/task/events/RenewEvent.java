/*
 * Wraps the Renew payload of a renewal request with its result. The constructor forwards the
 * result to BaseEvent and stores the payload through setDto, so setDto governs both construction
 * and later updates.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Renew;
import com.vallevel.rbt.baseline.helpers.Constants;

public class RenewEvent extends BaseEvent {

    private Renew dto;

    public RenewEvent(Constants.Result result, Renew dto) {
        super(result);
        setDto(dto);
    }

    public Renew getDto() {
        return dto;
    }

    public void setDto(Renew dto) {
        this.dto = dto;
    }

}
