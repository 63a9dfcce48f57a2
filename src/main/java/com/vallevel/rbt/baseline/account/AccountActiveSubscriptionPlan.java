/*
 * Carries display strings for the user's current subscription.
 * AccountSubscriptionPlansDataController.getActiveSubscriptionPlan fills them and callers read
 * them through the getters. The fields are package-private, so code in the same package can also
 * set them directly. A field the controller has no data for stays null.
 */
package com.vallevel.rbt.baseline.account;

public class AccountActiveSubscriptionPlan {

    String mSubscriptionPlanTitle;
    /**
     * Currency and amount joined by a space, for example "INR 30"; empty when the catalog record
     * has no retail price.
     */
    String mSubscriptionCharge;
    String mSongSelectionCharge;
    /**
     * Period length with an optional Day(s) or Month(s) suffix, such as "1 Month" or "7 Days".
     */
    String mPlanValidity;
    /**
     * Both dates are parsed from yyyy-MM-dd text and stored in the form DateUtils2.formatDate
     * produces.
     */
    String mNextSubscriptionDate;
    String mLastSubscriptionDate;
    String mDisclaimerText;
    String mSubscriptionId;

    public String getmDisclaimerText() {
        return mDisclaimerText;
    }

    public String getmLastSubscriptionDate() {
        return mLastSubscriptionDate;
    }

    public String getmNextSubscriptionDate() {
        return mNextSubscriptionDate;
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

    public void setmDisclaimerText(String mDisclaimerText) {
        this.mDisclaimerText = mDisclaimerText;
    }

    public void setmLastSubscriptionDate(String mLastSubscriptionDate) {
        this.mLastSubscriptionDate = mLastSubscriptionDate;
    }

    public void setmNextSubscriptionDate(String mNextSubscriptionDate) {
        this.mNextSubscriptionDate = mNextSubscriptionDate;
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
