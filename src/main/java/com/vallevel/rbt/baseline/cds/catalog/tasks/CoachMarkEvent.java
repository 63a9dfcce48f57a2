/*
 * Carries the data for one coach mark: a type code fixed at construction, plus a chart id,
 * download count index, ringback item and add-to-cart position that callers fill in through
 * setters. Fields left unset keep Java defaults: null for objects and 0 for ints.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;

public class CoachMarkEvent extends BaseEvent {

    String chartId;
    int downloadCountIndex;
    RingbackDTO ringbackDTO;
    /**
     * Add-to-cart coordinates start at 0, so an unset position cannot be told apart from one at
     * the origin.
     */
    int addToCartXLoc;
    int addToCartYLoc;

    /**
     * Holds a code such as COACH_MARK_DOWNLOAD_COUNT (1) or COACH_MARK_ADD_TO_CART (2). Neither
     * the constructor nor setCoachMarkType checks the value against these.
     */
    int coachMarkType;

    public CoachMarkEvent(int coachMarkType) {
        this.coachMarkType = coachMarkType;
    }

    public int getAddToCartXLoc() {
        return addToCartXLoc;
    }

    public int getAddToCartYLoc() {
        return addToCartYLoc;
    }

    public String getChartId() {
        return chartId;
    }

    public int getCoachMarkType() {
        return coachMarkType;
    }

    public int getDownloadCountIndex() {
        return downloadCountIndex;
    }

    public RingbackDTO getRingbackDTO() {
        return ringbackDTO;
    }

    public void setAddToCartXLoc(int addToCartXLoc) {
        this.addToCartXLoc = addToCartXLoc;
    }

    public void setAddToCartYLoc(int addToCartYLoc) {
        this.addToCartYLoc = addToCartYLoc;
    }

    public void setChartId(String chartId) {
        this.chartId = chartId;
    }

    public void setCoachMarkType(int coachMarkType) {
        this.coachMarkType = coachMarkType;
    }

    public void setDownloadCountIndex(int downloadCountIndex) {
        this.downloadCountIndex = downloadCountIndex;
    }

    public void setRingbackDTO(RingbackDTO ringbackDTO) {
        this.ringbackDTO = ringbackDTO;
    }

    public static final int COACH_MARK_DOWNLOAD_COUNT = 1;
    public static final int COACH_MARK_ADD_TO_CART = 2;

}
