package com.vallevel.rbt.baseline.Database.catalog.dto.userhistorydtos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "user_rbt_history" section of the app configuration: the filters the user history call
 * sends (status, type, subtype), each left out when not set.
 */
public class UserRbtHistoryDTO implements Serializable {

    @SerializedName("get_parameters")
    private GetParameters getParameters;

    public GetParameters getGetParameters() {
        return getParameters;
    }

    public static class GetParameters implements Serializable {

        @SerializedName("user_status")
        private String user_status;

        @SerializedName("content_type")
        private String content_type;

        @SerializedName("content_subtype")
        private String content_subtype;

        public String getUser_status() {
            return user_status;
        }

        public String getContent_type() {
            return content_type;
        }

        public String getContent_subtype() {
            return content_subtype;
        }
    }
}
