package com.vallevel.rbt.baseline.Database.catalog.dto.unsubscription;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigRecommendationDTO;

import java.io.Serializable;

/**
 * What the unsubscribe screen shows: the texts of its confirmation and acknowledgement banners
 * and the recommended charts offered to keep the user.
 */
public class UnsubscribeDTO implements Serializable {

    @SerializedName("confirmation_screen")
    private ConfirmationScreenInfo confirmationScreenInfo;

    @SerializedName("acknowledgement_screen")
    private AcknowlegementScreenInfo acknowlegementScreenInfo;

    @SerializedName("recommendation")
    private AppConfigRecommendationDTO recommendation;

    public ConfirmationScreenInfo getConfirmationScreenInfo() {
        return confirmationScreenInfo;
    }

    public AcknowlegementScreenInfo getAcknowlegementScreenInfo() {
        return acknowlegementScreenInfo;
    }

    public AppConfigRecommendationDTO getRecommendation() {
        return recommendation;
    }

    public static class ConfirmationScreenInfo implements Serializable {

        @SerializedName("title")
        private String title;

        @SerializedName("title2")
        private String title2;

        public String getTitle() {
            return title;
        }

        public String getTitle2() {
            return title2;
        }
    }

    public static class AcknowlegementScreenInfo implements Serializable {

        @SerializedName("title")
        private String title;

        @SerializedName("description")
        private String description;

        @SerializedName("customercare")
        private String customercare;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getCustomercare() {
            return customercare;
        }
    }
}
