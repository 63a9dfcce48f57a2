/*
 * Holds one price option's display text, visibility flags and selection state for
 * MultiplePricingAdapter, together with service, subscription and retail price details kept for
 * whoever handles the pick.
 */
package com.vallevel.rbt.baseline.bookmark;

import android.view.View;

import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RetailPriceDTO;

public class MultiplePricingUIDTO {

    String priceText;
    String validityText;

    /**
     * Both texts start null, so an option shows empty text here until a setter is called.
     */
    String dummyPriceText = null;
    String discountText = null;

    /**
     * Both visibilities default to View.VISIBLE and are passed straight to setVisibility, so the
     * caller sets GONE to hide a view with no text.
     */
    int dummyPriceVisibility = View.VISIBLE;
    int discountTextVisibility = View.VISIBLE;

    /**
     * Defaults to false; the adapter reads it on each bind to choose the selected or normal
     * styling.
     */
    boolean isSelected;

    /**
     * Never read by the adapter; kept for the caller that receives the picked option.
     */
    String classOfService;
    String descriptionText;
    String catalogSubscriptionId;

    /**
     * Carried along unchanged so the listener can reach the full price details of the tapped
     * option.
     */
    RetailPriceDTO retailPriceDTO;

    public String getCatalogSubscriptionId() {

        return catalogSubscriptionId;
    }

    public String getClassOfService() {
        return classOfService;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getDiscountText() {
        return discountText;
    }

    public int getDiscountTextVisibility() {
        return discountTextVisibility;
    }

    public String getDummyPriceText() {
        return dummyPriceText;
    }

    public int getDummyPriceVisibility() {
        return dummyPriceVisibility;
    }

    public String getPriceText() {
        return priceText;
    }

    public RetailPriceDTO getRetailPriceDTO() {
        return retailPriceDTO;
    }

    public String getValidityText() {
        return validityText;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCatalogSubscriptionId(String catalogSubscriptionId) {

        this.catalogSubscriptionId = catalogSubscriptionId;
    }

    public void setClassOfService(String classOfService) {

        this.classOfService = classOfService;
    }

    public void setDescriptionText(String descriptionText) {

        this.descriptionText = descriptionText;
    }

    public void setDiscountText(String discountText) {

        this.discountText = discountText;
    }

    public void setDiscountTextVisibility(int discountTextVisibility) {

        this.discountTextVisibility = discountTextVisibility;
    }

    public void setDummyPriceText(String dummyPriceText) {

        this.dummyPriceText = dummyPriceText;
    }

    public void setDummyPriceVisibility(int dummyPriceVisibility) {

        this.dummyPriceVisibility = dummyPriceVisibility;
    }

    public void setPriceText(String priceText) {

        this.priceText = priceText;
    }

    public void setRetailPriceDTO(RetailPriceDTO retailPriceDTO) {

        this.retailPriceDTO = retailPriceDTO;
    }

    public void setSelected(boolean selected) {

        isSelected = selected;
    }

    public void setValidityText(String validityText) {

        this.validityText = validityText;
    }
}
