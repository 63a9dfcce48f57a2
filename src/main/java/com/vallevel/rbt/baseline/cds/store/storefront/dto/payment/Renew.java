package com.vallevel.rbt.baseline.cds.store.storefront.dto.payment;

/**
 * Reply to the renew-item call. The app only checks that the call succeeded and passes this object on in its event; no field
 * of the body is read.
 */
public class Renew {
}
