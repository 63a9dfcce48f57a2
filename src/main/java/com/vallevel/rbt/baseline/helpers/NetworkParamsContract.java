/*
 * Shared string constants for network request query parameter names, plus a few fixed values such
 * as the app mode and a true flag.
 */
package com.vallevel.rbt.baseline.helpers;

public interface NetworkParamsContract {
    String QUERY_PARAM_CHILD_MSISDN = "cmsisdn";
    String OTP_LENGTH = "otp_length";
    String QUERY_PARAM_MODE = "mode";
    String QUERY_PARAM_VALUE_MODE = "APP";
    String QUERY_PARAM_CART_ASSET_ID = "cart_asset_id";
    String QUERY_PARAM_TOKEN = "cred.token";
    String WITH_APP_ID = "withAppId";
    String QUERY_PARAM_STORE_ID = "store_id";
    String TRUE = "true";
}
