/*
 * A Gson-mapped, serializable response that holds a message and a status code, both exposed only
 * through getters.
 */
package com.vallevel.rbt.baseline.cds.offline_cg.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfflineCGDTO implements Serializable {

    @SerializedName("message")
    private String message;

    /**
     * Gson fills this from the JSON key status_code and keeps it as a String, so a numeric code
     * arrives as text.
     */
    @SerializedName("status_code")
    private String status_code;

    public String getMessage() {
        return message;
    }

    public String getStatus_code() {
        return status_code;
    }
}
