/*
 * Groups the two profile-demo settings that Gson reads from the JSON keys autodetect and manual. A
 * key missing from the JSON leaves its field null.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppConfigProfileDTO implements Serializable {

    /**
     * Field names differ from the JSON keys; only the annotation strings decide the binding.
     */
    @SerializedName("autodetect")
    AutoDetectDTO autoDetectDTO;

    @SerializedName("manual")
    ManualDemoDto manualDemoDto;

    public AutoDetectDTO getAutoDetectDTO() {
        return autoDetectDTO;
    }

    public ManualDemoDto getManualDemoDto() {
        return manualDemoDto;
    }

    public void setAutoDetectDTO(AutoDetectDTO autoDetectDTO) {
        this.autoDetectDTO = autoDetectDTO;
    }

    public void setManualDemoDto(ManualDemoDto manualDemoDto) {
        this.manualDemoDto = manualDemoDto;
    }
}
