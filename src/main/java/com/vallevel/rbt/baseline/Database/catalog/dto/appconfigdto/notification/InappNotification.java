/*
 * In-app notification settings that nest a content promotion and a feature promotion. They sit
 * beside a refresh interval, a display time and a parent banner group id. All values are plain
 * fields with getters and setters and no checks, so nulls from missing JSON keys pass straight to
 * callers.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.notification;

import com.google.gson.annotations.SerializedName;

public class InappNotification {

    public String getApiRefreshtimeInhours() {
        return apiRefreshtimeInhours;
    }

    public ContentPromotion getContentPromotion() {
        return contentPromotion;
    }

    public FeaturePromotion getFeaturePromotion() {
        return featurePromotion;
    }

    public String getInAppNotificationDispalyOffset() {
        return inAppNotificationDispalyOffset;
    }

    public String getParentBannergroupid() {
        return parentBannergroupid;
    }

    public void setApiRefreshtimeInhours(String apiRefreshtimeInhours) {
        this.apiRefreshtimeInhours = apiRefreshtimeInhours;
    }

    public void setContentPromotion(ContentPromotion contentPromotion) {
        this.contentPromotion = contentPromotion;
    }

    public void setFeaturePromotion(FeaturePromotion featurePromotion) {
        this.featurePromotion = featurePromotion;
    }

    public void setInAppNotificationDispalyOffset(String inAppNotificationDispalyOffset) {
        this.inAppNotificationDispalyOffset = inAppNotificationDispalyOffset;
    }

    public void setParentBannergroupid(String parentBannergroupid) {
        this.parentBannergroupid = parentBannergroupid;
    }


    /**
     * Held as text, not as a number, so callers must parse it and handle null.
     */
    @SerializedName("api_refreshtime_inhours")
    private String apiRefreshtimeInhours;
    @SerializedName("content_promotion")
    private ContentPromotion contentPromotion;
    @SerializedName("feature_promotion")
    private FeaturePromotion featurePromotion;
    /**
     * The JSON key is "display_inseconds", while the Java field and both of its accessors use the
     * offset name.
     */
    @SerializedName("display_inseconds")
    private String inAppNotificationDispalyOffset;
    @SerializedName("parent_bannergroupid")
    private String parentBannergroupid;

}
