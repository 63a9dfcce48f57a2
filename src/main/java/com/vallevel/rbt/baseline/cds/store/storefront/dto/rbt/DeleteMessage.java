package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

/**
 * Reply to deleting a caller or a default play rule. The app only checks that the call succeeded
 * and passes this object on in its event.
 */
public class DeleteMessage {
}
