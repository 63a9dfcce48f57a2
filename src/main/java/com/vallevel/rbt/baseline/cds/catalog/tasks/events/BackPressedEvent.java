/*
 * Built with the implicit no-argument constructor, which needs one in BaseEvent; MSISDN stays null
 * and the general-error flag false until their setters run.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;

public class BackPressedEvent extends BaseEvent {

    String MSISDN;

    boolean isGeneralError = false;


    public boolean getGeneralError() {

        return isGeneralError;
    }

    public String getMSISDN() {
        return MSISDN;
    }

    public void setGeneralError(boolean generalError) {

        isGeneralError = generalError;
    }

    public void setMSISDN(String mSISDN) {
        this.MSISDN = mSISDN;
    }
}
