/*
 * Carries the AssetList of purchased songs on success, or hands an ErrorResponse to BaseEvent on
 * failure. Events from the error constructor return null from getDto unless setDto supplies a list
 * afterwards.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AssetList;
import com.vallevel.rbt.baseline.helpers.Constants;

public class PurchasedRBTSongsListEvent extends BaseEvent {

    AssetList mDto;

    public PurchasedRBTSongsListEvent(Constants.Result result, ErrorResponse errorCode) {
        super(result, errorCode);
    }

    public PurchasedRBTSongsListEvent(Constants.Result result, AssetList dto) {
        super(result);
        mDto = dto;
    }

    public AssetList getDto() {
        return mDto;
    }

    public void setDto(AssetList mDto) {
        this.mDto = mDto;
    }
}
