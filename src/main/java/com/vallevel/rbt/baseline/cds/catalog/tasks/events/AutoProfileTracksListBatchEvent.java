/*
 * Carries a list of RingbackDTO entries built in one of three ways: from an error, from an
 * AutodetectContentBatchResponse, or from a ready list. On the batch path, getmDto pulls the list
 * out of the response lazily.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AutodetectContentBatchResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.util.ArrayList;
import java.util.List;

public class AutoProfileTracksListBatchEvent extends BaseEvent {

    /**
     * Starts as an empty list, so an event built from an error returns an empty list from getmDto
     * rather than null.
     */
    List<RingbackDTO> mDto = new ArrayList<RingbackDTO>();

    /**
     * Defaults to true for every constructor; only setFromHome changes it.
     */
    boolean isFromHome = true;

    private AutodetectContentBatchResponse batchResponse;

    public AutoProfileTracksListBatchEvent(Constants.Result result, ErrorResponse errorResponse) {
        // Calls getCode on errorResponse, so passing a null ErrorResponse throws
        // NullPointerException here.
        super(result, errorResponse.getCode());
    }

    public AutoProfileTracksListBatchEvent(Constants.Result result, AutodetectContentBatchResponse dto) {
        super(result);
        batchResponse = dto;
    }

    public AutoProfileTracksListBatchEvent(Constants.Result result, List<RingbackDTO> dto) {
        super(result);
        mDto = dto;
    }

    /**
     * While batchResponse is set, each call re-reads the list from it and overwrites mDto, so a
     * list passed to setmDto is replaced on the next read.
     */
    public List<RingbackDTO> getmDto() {
        if (batchResponse != null) {
            mDto = batchResponse.getRingbackDTOs();
        }

        return mDto;
    }

    public boolean isFromHome() {

        return isFromHome;
    }

    public void setFromHome(boolean isFromHome) {

        this.isFromHome = isFromHome;
    }

    public void setmDto(List<RingbackDTO> mDto) {

        this.mDto = mDto;
    }
}
