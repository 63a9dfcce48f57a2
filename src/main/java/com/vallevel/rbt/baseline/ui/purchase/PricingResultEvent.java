/*
 * Carries the outcome of a pricing or subscription check from PricingInfoFetcher to bus listeners.
 * The result value lives in BaseEvent, and every other field is filled by setters after
 * construction. String fields default to empty, while ringBackId and errorCode stay null unless
 * set.
 */
package com.vallevel.rbt.baseline.ui.purchase;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class PricingResultEvent extends BaseEvent {
    /**
     * True for events built from a pricing reply or by postFailure. checkSubscriptionStatus sets
     * it false.
     */
    boolean mismatch;
    /**
     * Set only through setShowUpsell, which postFailure calls.
     */
    boolean showUpsellFlag;
    boolean upgradeRequired = false;
    /**
     * Set when the first availability entry had no restrictions.
     */
    boolean restricted;
    /**
     * True when both subscription ids are present and differ. appSubscriptionId then holds the
     * supported id.
     */
    boolean invalid;
    boolean subscriptionPending = false;
    String longText = "";
    String shortText = "";
    String supportedSubscriptionId = "";
    String userSubscriptionId = "";
    String appSubscriptionId = "";
    String ringBackId;
    ErrorCode errorCode;

    /**
     * Leaves errorCode null, so getErrorCode returns null for events built this way.
     */
    public PricingResultEvent(Constants.Result result) {
        super(result);
    }

    /**
     * Passes only the code from the ErrorResponse to BaseEvent. The errorCode field here holds the
     * same code, so getErrorCode returns it.
     */
    public PricingResultEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse.getCode());
        this.errorCode = errorResponse.getCode();
    }

    public void setRingBackId(String ringBackId) {
        this.ringBackId = ringBackId;
    }

    public void setUpgradeRequired(boolean upgradeRequired) {
        this.upgradeRequired = upgradeRequired;
    }

    public boolean isUpgradeRequired() {
        return upgradeRequired;
    }

    public void setLongText(String longText) {
        this.longText = longText;
    }

    public void setSubscriptionPending(boolean subscriptionPending) {
        this.subscriptionPending = subscriptionPending;
    }

    public boolean isSubscriptionPending() {
        return subscriptionPending;
    }

    public String getRingBackId() {
        return ringBackId;
    }

    public void setShortText(String shortText) {
        this.shortText = shortText;
    }

    public void setMismatch(boolean mismatch) {
        this.mismatch = mismatch;
    }

    public void setSupportedSubscriptionId(String supportedSubscriptionId) {
        this.supportedSubscriptionId = supportedSubscriptionId;
    }


    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public boolean isMismatch() {
        return mismatch;
    }

    public void setUserSubscriptionId(String userSubscriptionId) {
        this.userSubscriptionId = userSubscriptionId;
    }

    public void setShowUpsell(boolean showUpsellFlag) {
        this.showUpsellFlag = showUpsellFlag;
    }

    public String getLongText() {
        return longText;
    }

    public void setAppSubscriptionId(String appSubscriptionId) {
        this.appSubscriptionId = appSubscriptionId;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public String getShortText() {
        return shortText;
    }

    public String getSupportedSubscriptionId() {
        return supportedSubscriptionId;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public boolean isShowUpsell() {
        return showUpsellFlag;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public String getAppSubscriptionId() {
        return appSubscriptionId;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
