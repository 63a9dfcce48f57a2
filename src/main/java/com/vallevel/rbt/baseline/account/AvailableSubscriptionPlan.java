/*
 * Holds display strings for one plan offered for purchase.
 * AccountSubscriptionPlansDataController.setmAvailableSubscription fills them, while the expanded
 * flag is left alone by that controller and set only from elsewhere.
 */
package com.vallevel.rbt.baseline.account;

public class AvailableSubscriptionPlan {

    String mSubscriptionPlanTitle;
    String mSubscriptionCharge;
    String mSongSelectionCharge;
    String mPlanValidity;
    /**
     * Stays null when the catalog record has no disclaimer; charges and validity use the same
     * formats as AccountActiveSubscriptionPlan.
     */
    String mDisclaimer;
    String mSubscriptionId;
    /**
     * Starts false. The controller builds fresh objects on every list update, so a rebuilt list
     * resets this flag on every plan.
     */
    boolean isExpanded = false;

    public String getmDisclaimer() {
        return mDisclaimer;
    }

    public String getmPlanValidity() {
        return mPlanValidity;
    }

    public String getmSongSelectionCharge() {
        return mSongSelectionCharge;
    }

    public String getmSubscriptionCharge() {
        return mSubscriptionCharge;
    }

    public String getmSubscriptionId() {
        return mSubscriptionId;
    }

    public String getmSubscriptionPlanTitle() {
        return mSubscriptionPlanTitle;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setmDisclaimer(String mDisclaimer) {
        this.mDisclaimer = mDisclaimer;
    }

    public void setmPlanValidity(String mPlanValidity) {
        this.mPlanValidity = mPlanValidity;
    }

    public void setmSongSelectionCharge(String mSongSelectionCharge) {
        this.mSongSelectionCharge = mSongSelectionCharge;
    }

    public void setmSubscriptionCharge(String mSubscriptionCharge) {
        this.mSubscriptionCharge = mSubscriptionCharge;
    }

    public void setmSubscriptionId(String mSubscriptionId) {
        this.mSubscriptionId = mSubscriptionId;
    }

    public void setmSubscriptionPlanTitle(String mSubscriptionPlanTitle) {
        this.mSubscriptionPlanTitle = mSubscriptionPlanTitle;
    }
}
