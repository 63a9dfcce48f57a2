/*
 * Carries a result status and a PlayRuleListDTO; GetPlayRuleRequest posts it with its four-entry
 * list.
 */
package com.vallevel.rbt.baseline.cds.myrbt.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.myrbt.dto.PlayRuleListDTO;
import com.vallevel.rbt.baseline.helpers.Constants;

public class PlayRuleEvent extends BaseEvent {

    /**
     * The field is package-private, so code in this package can reach it directly as well as
     * through the getter.
     */
    PlayRuleListDTO playRuleListDTO;

    public PlayRuleEvent(Constants.Result result, PlayRuleListDTO dto) {
        super(result);
        this.playRuleListDTO = dto;
    }

    public PlayRuleListDTO getPlayRuleListDTO() {
        return playRuleListDTO;
    }

    public void setPlayRuleListDTO(PlayRuleListDTO playRuleListDTO) {
        this.playRuleListDTO = playRuleListDTO;
    }
}
