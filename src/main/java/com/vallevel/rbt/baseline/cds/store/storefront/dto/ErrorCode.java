package com.vallevel.rbt.baseline.cds.store.storefront.dto;

/**
 * Top-level error codes. The backend sends them in lower case in error JSON (read through the
 * lower-case enum adapter); the rest are set by the app itself for local failures (no SIM, no
 * network, timeouts and so on). The constant names are matched as they stand.
 */
public enum ErrorCode {
    NONE,
    GENERAL,
    GENERAL_ERROR,
    BAD_REQUEST,
    UNAUTHORIZED,
    FORBIDDEN,
    INTERNAL_SERVER_ERROR,
    NO_SIM,
    SIM_CHANGED,
    INVALID_PHONE_TYPE,
    NO_NETWORK,
    NETWORK_TIMEOUT,
    INVALID_PIN,
    BLACKLISTED_USER,
    INVALID_PARAMETER,
    AUTHENTICATION_ERROR,
    AUTHENTICATION_TOKEN_EXPIRED,
    MAX_ATTEMPTS_REACHED,
    OPERATOR_NOT_SUPPORTED,
    CIRCLE_NOT_SUPPORTED,
    CONTENT_NOT_PURCHASABLE,
    SONG_IS_NOT_PURCHASABLE,
    RBT_ERROR,
    RINBUCK_ERROR
}
