/*
 * Pairs a class_of_service value with the message to show for it, both read by Gson and left null
 * when their keys are absent.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NonSupportedUserTypeDTO implements Serializable {

    @SerializedName(value = "class_of_service")
    String classOfService;

    @SerializedName(value = "message")
    String message;

    public String getClassOfService() {
        return classOfService;
    }

    public String getMessage() {
        return message;
    }

    public void setClassOfService(String classOfService) {
        this.classOfService = classOfService;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
