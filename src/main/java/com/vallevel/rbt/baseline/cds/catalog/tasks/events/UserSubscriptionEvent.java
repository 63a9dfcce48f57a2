/*
 * Carries a result with a Subscription list, plus index access that yields null when no item fits.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.util.List;

public class UserSubscriptionEvent extends BaseEvent{

    private List<Subscription> mList;

    public UserSubscriptionEvent(Constants.Result result, List<Subscription> list) {
        super(result);
        setList(list);
    }

    /**
     * Returns null for a null or empty list, for position -1, or for a position at or beyond the
     * size; with 3 items, only 0, 1 and 2 return an element.
     */
    public Subscription getDto(int position) {
        if (mList != null && mList.size() > 0 && position != -1 && position < mList.size()) {
            return mList.get(position);
        } else {
            return null;
        }
    }

    public List<Subscription> getList() {
        return mList;
    }

    public void setList(List<Subscription> list) {
        mList = list;
    }
}
