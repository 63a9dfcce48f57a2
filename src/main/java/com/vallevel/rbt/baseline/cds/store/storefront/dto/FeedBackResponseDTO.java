package com.vallevel.rbt.baseline.cds.store.storefront.dto;

/**
 * Reply to the send-feedback call. The app only checks that the call succeeded and reads no
 * field of the body.
 */
public class FeedBackResponseDTO {
}
