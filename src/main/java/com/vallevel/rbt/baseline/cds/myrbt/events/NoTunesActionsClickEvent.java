/*
 * Carries a result status and which ActionType value triggered the event; the action can be
 * replaced after construction.
 */
package com.vallevel.rbt.baseline.cds.myrbt.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class NoTunesActionsClickEvent extends BaseEvent {

    private ActionType mDto;
    public NoTunesActionsClickEvent(Constants.Result result, ActionType dto) {
        super(result);
        mDto=dto;
    }

    public ActionType getDto() {
        return mDto;
    }

    public void setDto(ActionType dto) {
        mDto = dto;
    }

    /**
     * There are six possible actions, and a subscriber branches on getDto() to decide what to do.
     */
    public enum ActionType{SEARCH,LATEST_MUSIC,AUTO_NO_ACTION,MANUAL_NO_ACTION,AUTO_PROFILE,MANUAL_PROFILE}
}
