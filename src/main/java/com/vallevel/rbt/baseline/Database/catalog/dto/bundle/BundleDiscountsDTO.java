/*
 * Wrapper around a list of per-store bundle discounts.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.bundle;

import java.util.List;

public class BundleDiscountsDTO
{
    /**
     * Has no initializer, so it stays null until setDiscounts runs or the data supplies it.
     */
    private List<BundleDiscountDTO> discounts;

    public List<BundleDiscountDTO> getDiscounts() {
        return this.discounts;
    }

    public void setDiscounts(List<BundleDiscountDTO> discounts)
    {
        this.discounts = discounts;
    }
}
