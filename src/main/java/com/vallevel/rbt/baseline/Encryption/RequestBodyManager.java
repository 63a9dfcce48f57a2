package com.vallevel.rbt.baseline.Encryption;

import android.util.Base64;

import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the bodies of the registration calls of the encrypted flow (generate OTP, validate OTP,
 * authentication token): the request fields as JSON, Base64 encoded into the payload, and a Base64
 * MAC over that payload text.
 * <p>
 * The MAC is an HMAC-SHA256 keyed with the HMACContext's key when one is given. The app builds
 * this class with the default constructor, which has no key: the app ships none, so the payload
 * stays plain Base64 and the mac field carries the SHA-256 digest of the payload, which lets the
 * store check the body arrived whole.
 */
public class RequestBodyManager {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String HMAC_ALGORITHM = "HmacSHA256";

    private final HMACContext hmacContext;

    public RequestBodyManager() {
        this(null);
    }

    public RequestBodyManager(HMACContext hmacContext) {
        this.hmacContext = hmacContext;
    }

    public CryptoPayloadDto getGenerateOTPEncryptedBody(String msisdn) {
        JsonObject request = new JsonObject();
        request.addProperty("msisdn", msisdn);
        return build(request);
    }

    public CryptoPayloadDto getValidateOTPEncryptedBody(String msisdn, String pin) {
        JsonObject request = new JsonObject();
        request.addProperty("msisdn", msisdn);
        request.addProperty("pin", pin);
        return build(request);
    }

    public CryptoPayloadDto getAuthenticationTokenEncryptedBody(String msisdn) {
        JsonObject request = new JsonObject();
        request.addProperty("msisdn", msisdn);
        return build(request);
    }

    /**
     * The timestamp lets the store refuse a replayed body.
     */
    private CryptoPayloadDto build(JsonObject request) {
        request.addProperty("timestamp", System.currentTimeMillis());
        String payload = Base64.encodeToString(request.toString().getBytes(UTF_8), Base64.NO_WRAP);
        return new CryptoPayloadDto(payload, mac(payload));
    }

    private String mac(String payload) {
        byte[] data = payload.getBytes(UTF_8);
        byte[] key = getKey();
        try {
            byte[] digest;
            if (key != null && key.length > 0) {
                Mac mac = Mac.getInstance(HMAC_ALGORITHM);
                mac.init(new SecretKeySpec(key, HMAC_ALGORITHM));
                digest = mac.doFinal(data);
            } else {
                digest = MessageDigest.getInstance("SHA-256").digest(data);
            }
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new MACException("MAC algorithm not available", e);
        } catch (java.security.InvalidKeyException e) {
            throw new MACException("Invalid MAC key", e);
        }
    }

    /**
     * The Base64 key, else the raw key, of the HMACContext; null without one.
     */
    private byte[] getKey() {
        if (hmacContext == null) {
            return null;
        }
        String encoded = hmacContext.getBase64EncodedHmacKey();
        if (encoded != null) {
            return Base64.decode(encoded, Base64.DEFAULT);
        }
        try {
            return hmacContext.getHmacKey();
        } catch (NullPointerException noKey) {
            // the context was built without a key
            return null;
        }
    }
}
