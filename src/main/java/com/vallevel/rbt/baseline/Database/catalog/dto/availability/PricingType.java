package com.vallevel.rbt.baseline.Database.catalog.dto.availability;

/**
 * Kinds of retail price offered for one item. Callers compare a price's type string with
 * toString() ignoring case, so "normal", "uds" and "offer" match.
 */
public enum PricingType {
    NORMAL,
    UDS,
    OFFER
}
