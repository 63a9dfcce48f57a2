/*
 * Holds server-sent settings and message texts for SMS-based verification, read by Gson from
 * snake_case keys. Most getters fall back when a field is null: message texts come from Android
 * string resources through DeviceUtils.appContext, and the timeout, supported flag and message
 * prefix fall back to fixed strings. Setters store values as given, so setting null brings the
 * fallback back.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.io.Serializable;

public class NonNetworkCG implements Serializable{
    /**
     * Two public constant strings, autoreply and no_autoreply, exposed beside the type field.
     */
    public static final String AUTOREPLY = "autoreply";
    public static final String NO_AUTOREPLY = "no_autoreply";

    @SerializedName(value = "message")
    String message;

    @SerializedName(value = "type")
    String type;

    @SerializedName(value = "sms_senderid_prefix")
    String sms_senderid_prefix;

    @SerializedName(value = "sms_message_prefix")
    String sms_message_prefix;

    @SerializedName(value = "sms_autoreply_text")
    String sms_autoreply_text;

    /**
     * Kept as a string although the JSON key names a millisecond count; callers must parse it.
     */
    @SerializedName(value = "sms_timeout_milliseconds")
    String sms_timeout;

    @SerializedName(value = "no_autoreply_message")
    String no_autoreply_message;

    @SerializedName(value = "verification_failed_message")
    String verification_failed_message;

    @SerializedName(value = "verification_cancelled_message")
    String verification_cancelled_message;

    @SerializedName(value = "no_sms_permission_message")
    String no_sms_permission_message;

    @SerializedName(value = "supported")
    String supported;

    /**
     * Reads the resource on each call rather than caching it, so DeviceUtils.appContext must
     * already be set when any defaulting getter runs.
     */
    public String getMessage() {
        return message != null ? message : DeviceUtils.appContext.getString(R.string.custom_cg_title);
    }

    public String getType() {
        return type;
    }

    public String getSms_senderid_prefix() {
        return sms_senderid_prefix;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSms_senderid_prefix(String sms_senderid_prefix) {
        this.sms_senderid_prefix = sms_senderid_prefix;
    }

    /**
     * String.valueOf leaves the chosen string unchanged; the resource text is used only when no
     * autoreply text came from the server.
     */
    public String getSms_autoreply_text() {
        return String.valueOf(sms_autoreply_text != null ? sms_autoreply_text : DeviceUtils.appContext.getString(R.string.cg_yes));
    }

    public void setSms_autoreply_text(String sms_autoreply_text) {
        this.sms_autoreply_text = sms_autoreply_text;
    }

    /**
     * Falls back to "30000", which under the key's millisecond unit is 30 seconds.
     */
    public String getSms_timeout() {
        return sms_timeout != null ? sms_timeout : "30000";
    }

    public void setSms_timeout(String sms_timeout) {
        this.sms_timeout = sms_timeout;
    }

    public String getNo_autoreply_message() {
        return no_autoreply_message != null ? no_autoreply_message : DeviceUtils.appContext.getString(R.string.cg_sms_click_on_no);
    }

    public void setNo_autoreply_message(String no_autoreply_message) {
        this.no_autoreply_message = no_autoreply_message;
    }

    /**
     * Unlike the other message getters, this one has no fallback and returns null when the key was
     * absent.
     */
    public String getVerification_failed_message() {
        return verification_failed_message;
    }

    public void setVerification_failed_message(String verification_failed_message) {
        this.verification_failed_message = verification_failed_message;
    }

    public String getVerification_cancelled_message() {
        return verification_cancelled_message != null ? verification_cancelled_message : DeviceUtils.appContext.getString(R.string.verification_failed_back_press);
    }

    public void setVerification_cancelled_message(String verification_cancelled_message) {
        this.verification_cancelled_message = verification_cancelled_message;
    }

    public String getNo_sms_permission_message() {
        return no_sms_permission_message != null ? no_sms_permission_message : DeviceUtils.appContext.getString(R.string.no_permission_error);
    }

    public void setNo_sms_permission_message(String no_sms_permission_message) {
        this.no_sms_permission_message = no_sms_permission_message;
    }

    /**
     * Returns the string "false" when the key was absent, so a missing key reads as not supported.
     */
    public String getSupported() {
        return supported != null ? supported : "false";
    }

    public void setSupported(String supported) {
        this.supported = supported;
    }


    /**
     * Falls back to the string "1" when the key was absent.
     */
    public String getSms_message_prefix() {
        return sms_message_prefix != null ? sms_message_prefix : "1";
    }

    public void setSms_message_prefix(String sms_message_prefix) {
        this.sms_message_prefix = sms_message_prefix;
    }
}
