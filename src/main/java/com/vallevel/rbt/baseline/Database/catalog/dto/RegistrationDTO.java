/*
 * Holds registration settings that Gson reads from JSON: phone number lengths, OTP length, sender
 * id, timeout and prefix text. OTP length can come from two keys, and getOtpLengthNew picks the
 * text one first and falls back to the integer one; getOTPLengthNewInteger builds on that choice.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegistrationDTO implements Serializable {
    @SerializedName("msisdn_length")
    int msisdnLength;

    /**
     * Starts at -1, which stays unless the JSON key or the setter supplies a value.
     */
    @SerializedName("max_msisdn_length")
    int max_msisdn_length = -1;

    public int getMax_msisdn_length() {
        return max_msisdn_length;
    }

    public void setMax_msisdn_length(int max_msisdn_length) {
        this.max_msisdn_length = max_msisdn_length;
    }

    @SerializedName("otp_length")
    int otpLength;

    @SerializedName("otp_length_new")
    String otpLengthNew;

    @SerializedName("otp_senderid")
    String otpSenderId;

    @SerializedName("otp_timeout")
    long otpTimeout;

    @SerializedName("prefix_text")
    String prefixText;

    /**
     * Referenced by the fallback branch in getOtpLengthNew.
     */
    static int DEFAULT_MAX_OTP_LENGTH = 6;

    public int getMsisdnLength() {
        return msisdnLength;
    }

    public void setMsisdnLength(int msisdnLength) {
        this.msisdnLength = msisdnLength;
    }

    public int getOtpLength() {
        return otpLength;
    }

    public void setOtpLength(int otpLength) {
        this.otpLength = otpLength;
    }

    /**
     * Prefers a non-empty otp_length_new text; otherwise it formats the integer otp_length, so an
     * empty or null otp_length_new with otpLength 4 yields "4".
     */
    public String getOtpLengthNew() {

        String otpLengthNEW = null;

        if (this.otpLengthNew != null && !this.otpLengthNew.isEmpty()) {
            otpLengthNEW = this.otpLengthNew;
        } else {

            otpLengthNEW = Integer.toString(getOtpLength()
            );
            if (otpLengthNEW == null)
                otpLengthNEW = Integer.toString(DEFAULT_MAX_OTP_LENGTH);
        }

        return otpLengthNEW;
    }

    /**
     * Parses whatever getOtpLengthNew chose; a non-numeric otp_length_new such as "six" makes this
     * throw NumberFormatException.
     */
    public int getOTPLengthNewInteger() {
        return Integer.parseInt(getOtpLengthNew());
    }

    public void setOtpLengthNew(String otpLengthNew) {
        this.otpLengthNew = otpLengthNew;
    }

    public String getOtpSenderId() {
        return otpSenderId;
    }

    public void setOtpSenderId(String otpSenderId) {
        this.otpSenderId = otpSenderId;
    }

    public long getOtpTimeout() {
        return otpTimeout;
    }

    public void setOtpTimeout(long otpTimeout) {
        this.otpTimeout = otpTimeout;
    }

    public String getPrefixText() {
        return prefixText;
    }

    public void setPrefixText(String prefixText) {
        this.prefixText = prefixText;
    }
}
