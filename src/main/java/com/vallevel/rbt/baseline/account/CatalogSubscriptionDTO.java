/*
 * Receives a catalog subscription record from JSON through Gson, with SerializedName mapping
 * snake_case keys such as retail_price and song_prices onto fields.
 * AccountSubscriptionPlansDataController reads it for the active plan's title, charges, validity
 * and disclaimer. The disclaimer and short description getters replace a null with an empty string
 * and store it, so they never return null; the other getters may.
 */
package com.vallevel.rbt.baseline.account;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.PeriodDTO;

import java.util.List;

public class CatalogSubscriptionDTO {

    @SerializedName("name")
    String name;

    @SerializedName("disclaimer")
    String disclaimerText;

    /**
     * Has no SerializedName, so Gson matches it by the field name under its default naming policy.
     */
    String description;

    @SerializedName("short_description")
    String shortDescription;

    @SerializedName("retail_price")
    RetailPricee subscriptionRetailPrice;

    @SerializedName("period")
    PeriodDTO periodDTO;

    /**
     * Only the first entry's retail price feeds the song selection charge in the controller.
     */
    @SerializedName("song_prices")
    List<SongPrices> songPricesList;

    public String getDescription() {
        return description;
    }

    /**
     * Writes the empty string back on the first null read, so later reads and any later
     * serialization see "" instead of null.
     */
    public String getDisclaimerText() {
        if (disclaimerText != null) {
            return disclaimerText;
        } else {
            disclaimerText = "";
            return disclaimerText;
        }
    }

    public String getName() {
        return name;
    }

    public PeriodDTO getPeriodDTO() {
        return periodDTO;
    }

    public String getShortDescription() {
        if (shortDescription != null) {
            return shortDescription;
        } else {
            shortDescription = "";
            return shortDescription;
        }
    }

    public List<SongPrices> getSongPricesList() {
        return songPricesList;
    }

    public RetailPricee getSubscriptionRetailPrice() {
        return subscriptionRetailPrice;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisclaimerText(String disclaimerText) {
        this.disclaimerText = disclaimerText;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeriodDTO(PeriodDTO periodDTO) {
        this.periodDTO = periodDTO;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setSongPricesList(List<SongPrices> songPricesList) {
        this.songPricesList = songPricesList;
    }

    public void setSubscriptionRetailPrice(RetailPricee subscriptionRetailPrice) {
        this.subscriptionRetailPrice = subscriptionRetailPrice;
    }
}
