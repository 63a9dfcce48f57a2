/*
 * Holds a content block, three string settings and a timeslot value, all mapped by Gson. Each
 * field has a getter, and every field except timeSlots also has a setter.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.digitalstarcopy;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.widget.eocn.Content;

import java.io.Serializable;

public class DigitalStarCopyConfigDTO implements Serializable {

    public Content getContent() {
        return content;
    }

    /**
     * The field is public as well as having accessors, so other code can change it directly
     * without calling setContent.
     */
    @SerializedName("content")
    public Content content;

    public String getDisableFeature() {
        return disableFeature;
    }

    @SerializedName("disablefeature")
    String disableFeature;

    public String getNewPurchaseMode() {
        return newPurchaseMode;
    }

    @SerializedName("new_purchase_mode")
    String newPurchaseMode;

    public String getPurchaseMode() {
        return purchaseMode;
    }

    @SerializedName("purchase_mode")
    String purchaseMode;

    public Object getTimeSlots() {
        return timeSlots;
    }

    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives, such as a map, a list
     * or a string. Callers must check the runtime type before they use it.
     */
    @SerializedName("timeslots")
    Object timeSlots;

    public void setContent(Content content) {
        this.content = content;
    }

    public void setDisableFeature(String disableFeature) {
        this.disableFeature = disableFeature;
    }

    public void setNewPurchaseMode(String newPurchaseMode) {
        this.newPurchaseMode = newPurchaseMode;
    }

    public void setPurchaseMode(String purchaseMode) {
        this.purchaseMode = purchaseMode;
    }

}
