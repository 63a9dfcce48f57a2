/*
 * Carries the outcome of an account balance request: a result handed to BaseEvent plus a list of
 * Money values. Callers pick one entry from the list by index with getDto.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.Money;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.util.List;

public class AccountBalanceEvent extends BaseEvent {

    private List<Money> mList;

    public AccountBalanceEvent(Constants.Result result, List<Money> list) {
        super(result);
        setList(list);
    }


    /**
     * Returns null rather than throwing when the list is null or empty, or when id is -1 or not
     * below the size. With three entries, id 2 gives the third and id 3 gives null.
     */
    public Money getDto(int id) {

        return (mList != null && mList.size() > 0 && id != -1 && id < mList.size()) ? mList.get(id) : null;
    }

    public List<Money> getList() {
        return mList;
    }

    public void setList(List<Money> list) {
        mList = list;
    }

}
