package com.vallevel.rbt.baseline.Database.catalog.dto.bundle;

/**
 * This DTO holds the bundle discount amount for a particular store.
 */
public class BundleDiscountDTO
{
    private long storeId;
    private double value;

    /**
     * Get the store ID of the store
     */
    public long getStoreId() {
        return storeId;
    }

    /**
     * Get the bundle discount value in currency for a particular store
     */
    public double getValue() {
        return value;
    }

    public void setStoreId(long id)
    {
        this.storeId = id;
    }

    public void setValue(double value)
    {
        this.value = value;
    }
}
