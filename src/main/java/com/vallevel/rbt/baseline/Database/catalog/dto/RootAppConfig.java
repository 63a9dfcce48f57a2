/*
 * Pairs an app configuration object with two strings, updated_at and filtered_by, all read from
 * JSON by Gson. Plain getters and setters expose each field unchanged.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A wrapper class that contains {@link AppConfigDTO}
 * and the date of the Updation of Config.
 */
public class RootAppConfig implements Serializable {

    /**
     * Gson fills this field from the JSON key app_config, not from the field name.
     */
    @SerializedName(value = "app_config")
    AppConfigDTO appConfigurationDTO;


    @SerializedName(value = "updated_at")
    String updatedAt;


    /**
     * The field keeps the snake_case JSON name, but its accessors are spelled getFilteredBy and
     * setFilteredBy.
     */
    @SerializedName(value = "filtered_by")
    String filtered_by;

    public AppConfigDTO getAppConfigurationDTO() {
        return appConfigurationDTO;
    }

    public String getFilteredBy() {
        return filtered_by;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setAppConfigurationDTO(AppConfigDTO appConfigurationDTO) {
        this.appConfigurationDTO = appConfigurationDTO;
    }

    public void setFilteredBy(String filtered_by) {
        this.filtered_by = filtered_by;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
