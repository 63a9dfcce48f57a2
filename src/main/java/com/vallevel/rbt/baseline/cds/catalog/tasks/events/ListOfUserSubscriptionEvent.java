/*
 * Holds a list of Subscription entries on success or an error code on failure, with a lookup by
 * index that returns null rather than throwing for the cases it checks.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.util.List;

public class ListOfUserSubscriptionEvent extends BaseEvent {

    private List<Subscription> mList;

    public ListOfUserSubscriptionEvent(Constants.Result result, List<Subscription> list) {
        super(result);
        setList(list);
    }

    public ListOfUserSubscriptionEvent(Constants.Result result, ErrorResponse errorResponse) {

        // Calls getCode on errorResponse, so a null ErrorResponse throws NullPointerException;
        // mList stays null, so getList returns null.
        super(result, errorResponse.getCode());
    }

    /**
     * Returns null for a null or empty list, for i of -1, or for i at or past the size; with two
     * subscriptions, i = 0 gives the first and i = 2 gives null.
     */
    public Subscription getDto(int i) {
        if (null != mList && mList.size() > 0 && i != -1 && i < mList.size()) {
            return mList.get(i);
        }

        return null;
    }

    public List<Subscription> getList() {
        return mList;
    }

    public void setList(List<Subscription> list) {
        mList = list;
    }

}
