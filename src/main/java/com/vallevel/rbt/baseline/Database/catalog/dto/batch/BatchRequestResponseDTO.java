/*
 * Gson-mapped holder for a batch reply, whose batchResponse key fills a list of RequestResponseDTO
 * entries.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.batch;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BatchRequestResponseDTO {

    /**
     * Starts empty, so a reply without this key reads as zero entries, though the setter can still
     * store null.
     */
    @SerializedName("batchResponse")
    private List<RequestResponseDTO> batchResponse = new ArrayList<>();

    public List<RequestResponseDTO> getBatchResponse() {
        return batchResponse;
    }

    public void setBatchResponse(List<RequestResponseDTO> batchResponse) {
        this.batchResponse = batchResponse;
    }

}
