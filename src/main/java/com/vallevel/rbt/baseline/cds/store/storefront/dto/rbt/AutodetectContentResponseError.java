package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

/**
 * Marks one failed item in an auto-detect track batch; callers only count these.
 */
public class AutodetectContentResponseError {
}
