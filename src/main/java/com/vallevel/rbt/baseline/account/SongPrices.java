/*
 * Holds one song price entry that Gson reads from JSON, mapping the "period" object to a PeriodDTO
 * and "retail_price" to a RetailPricee, with plain getters and setters.
 */
package com.vallevel.rbt.baseline.account;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.PeriodDTO;

public class SongPrices {

    @SerializedName("period")
    PeriodDTO periodDTO;

    @SerializedName("retail_price")
    RetailPricee retailPrice;


    public PeriodDTO getPeriodDTO() {
        return periodDTO;
    }

    public RetailPricee getRetailPrice() {
        return retailPrice;
    }

    public void setPeriodDTO(PeriodDTO periodDTO) {
        this.periodDTO = periodDTO;
    }

    public void setRetailPrice(RetailPricee retailPrice) {
        this.retailPrice = retailPrice;
    }
}
