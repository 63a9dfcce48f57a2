package com.vallevel.rbt.baseline.ui.controller;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Outcome of the subscription flow started from a dialog; on success it names the dialog that
 * started it, on failure it may carry the error.
 */
public class DialogEvent extends BaseEvent {

    Constants.DialogType dialogType;

    public DialogEvent(Constants.Result result) {
        super(result);
    }

    public DialogEvent(Constants.Result result, Constants.DialogType dialogType) {
        super(result);
        this.dialogType = dialogType;
    }

    /**
     * errorResponse must not be null (BaseEvent reads its code).
     */
    public DialogEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public Constants.DialogType getDialogType() {
        return dialogType;
    }
}
