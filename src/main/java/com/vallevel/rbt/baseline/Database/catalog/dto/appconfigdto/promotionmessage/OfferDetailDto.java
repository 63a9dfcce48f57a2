/*
 * Carries one offer message together with comma-separated class-of-service and user-status lists.
 * It checks whether a given user value appears in either list.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.promotionmessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfferDetailDto implements Serializable {

    @SerializedName("user_cos")
    String userClassOfService;

    @SerializedName("message")
    String message;

    @SerializedName("user_status")
    String userStatus;

    /**
     * The arguments come in the order message, status, class of service, which differs from the
     * field order, so check the order at each call.
     */
    public OfferDetailDto(String message,String userStatus,String userClassOfService){
        this.message = message;
        this.userStatus = userStatus;
        this.userClassOfService = userClassOfService;
    }


    public String getMessage() {
        return this.message;
    }

    public String getUserClassOfService() {
        return this.userClassOfService;
    }

    public String getUserStatus() {
        return this.userStatus;
    }

    /**
     * Splits the stored list on commas and compares each part to the input ignoring case, without
     * trimming. For example, stored "gold,Silver" matches "SILVER", but "gold, silver" does not
     * match "silver" because of the leading space. A null input, or a null or empty stored list,
     * gives false.
     */
    public boolean isOfferValidUserForClass(String userClassOfService) {
        if (userClassOfService != null && this.userClassOfService != null && !this.userClassOfService.isEmpty()){
            String[] userCosStrings = this.userClassOfService.split(",");
            for (String userCosString : userCosStrings){
                if (userClassOfService.equalsIgnoreCase(userCosString)){
                    return true;
                }
            }
            return false;
        }else {
            return false;
        }
    }
    /**
     * Works like the class-of-service check but on the user-status list. For example, stored
     * "active,grace" matches "Active", and null or empty values give false.
     */
    public boolean isOfferValidUserForUserStatus(String userStatus) {
        if (userStatus != null && this.userStatus != null && !this.userStatus.isEmpty()){
            String[] userStatusStrings = this.userStatus.split(",");
            for (String userStatusString: userStatusStrings){
                if (userStatusString.equalsIgnoreCase(userStatus)){
                    return true;
                }
            }
            return false;
        }else {
            return false;
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserClassOfService(String userClassOfService) {
        this.userClassOfService = userClassOfService;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }
}
