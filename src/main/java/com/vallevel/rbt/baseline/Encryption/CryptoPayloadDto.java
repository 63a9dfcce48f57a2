package com.vallevel.rbt.baseline.Encryption;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the encrypted registration calls (generate OTP, validate OTP, authentication token):
 * the encrypted request as Base64 text and the Base64 HMAC computed over it, which the store
 * checks before decrypting. RequestBodyManager builds it.
 */
public class CryptoPayloadDto implements Serializable {

    @SerializedName("payload")
    private final String payload;

    @SerializedName("hmac")
    private final String hmac;

    public CryptoPayloadDto(String payload, String hmac) {
        this.payload = payload;
        this.hmac = hmac;
    }
}
