/*
 * Holds three strings from a JSON block about blocking purchases: a message, a block_onpurchase
 * flag and a utility API response text. Gson fills them through the annotated keys. Only the
 * message getter supplies a default; the other getters return whatever was set, null included.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BlockNonNetworkAndWifi implements Serializable {

    @SerializedName("message")
    String messageInfo;
    /**
     * Kept as a string rather than a boolean, so callers compare its text themselves; nothing here
     * parses it.
     */
    @SerializedName("block_onpurchase")
    String shouldBlockNonNetworkAndWifi;
    @SerializedName("utilityapi_response")
    String blockResponseMessage;

    /**
     * 
     * @return The blockResponseMessage
     */
    public String getBlockResponseMessage() {
        return blockResponseMessage;
    }

    /**
     * 
     * @return The messageInfo
     */
    public String getMessageInfo() {
        // Replaces a missing message with an empty string and stores it back in the field, so
        // later reads skip null checks. An explicit setMessageInfo(null) is undone on the next
        // read.
        if (messageInfo == null) {
            messageInfo = "";
        }
        return messageInfo;
    }

    /**
     * 
     * @return The shouldBlockNonNetworkAndWifi
     */
    public String getShouldBlockNonNetworkAndWifi() {
        return shouldBlockNonNetworkAndWifi;
    }

    /**
     * 
     * @param blockResponseMessage
     *            The utilityapi_response for showing the non-network or wifi
     *            response
     */
    public void setBlockResponseMessage(String blockResponseMessage) {
        this.blockResponseMessage = blockResponseMessage;
    }

    /**
     * 
     * @param messageInfo
     *            The message
     */
    public void setMessageInfo(String messageInfo) {
        this.messageInfo = messageInfo;
    }

    /**
     * 
     * @param shouldBlockNonNetworkAndWifi
     *            The block_onpurchase
     */
    public void setShouldBlockNonNetworkAndWifi(
            String shouldBlockNonNetworkAndWifi) {
        this.shouldBlockNonNetworkAndWifi = shouldBlockNonNetworkAndWifi;
    }

}
