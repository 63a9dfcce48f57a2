package com.vallevel.rbt.baseline.Database.catalog.dto.offers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "offers" section of the app configuration: how subscription offers are shown to new users
 * (the validity text prefix and the image of the wifi consent screen).
 */
public class AppConfigOffersDTO implements Serializable {

    @SerializedName("subscription")
    private OffersSubscriptionDTO offersSbscriptionDTO;

    public OffersSubscriptionDTO getOffersSbscriptionDTO() {
        return offersSbscriptionDTO;
    }

    public static class OffersSubscriptionDTO implements Serializable {

        @SerializedName("new_user")
        private OffersNewUserDTO offersNewUserDTO;

        public OffersNewUserDTO getOffersNewUserDTO() {
            return offersNewUserDTO;
        }
    }

    public static class OffersNewUserDTO implements Serializable {

        @SerializedName("validity_prefix_text")
        private String validityPrefixText;

        @SerializedName("wifi_cg_image_url")
        private String wifiCGImageURL;

        public String getValidityPrefixText() {
            return validityPrefixText;
        }

        public String getWifiCGImageURL() {
            return wifiCGImageURL;
        }
    }
}
