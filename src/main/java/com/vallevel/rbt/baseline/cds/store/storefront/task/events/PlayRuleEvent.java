/*
 * Reports a play-rule operation as either an ErrorResponse failure or a PlayRule success, with an
 * optional play-rule type attached later through setType. The success constructor stores the rule
 * through setDto, so any change to setDto also affects construction.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.helpers.Constants;

public class PlayRuleEvent extends BaseEvent {

    private PlayRule dto;
    /**
     * Stays null until setType is called, because neither constructor sets it.
     */
    Constants.Play_Rule_Type type;

    public PlayRuleEvent(Constants.Result result, ErrorResponse errorCode) {
        super(result, errorCode);
    }

    public PlayRuleEvent(Constants.Result result, PlayRule dto) {
        super(result);
        setDto(dto);
    }

    public PlayRule getDto() {
        return dto;
    }

    public void setDto(PlayRule dto) {
        this.dto = dto;
    }

    public Constants.Play_Rule_Type getType() {
        return type;
    }

    public void setType(Constants.Play_Rule_Type type) {
        this.type = type;
    }

}
