/*
 * Pairs a request result with a list of Capability objects, stored as given through setList;
 * getDto offers index lookups that return null where the list could not answer.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.capabilities.Capability;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.util.List;

public class UserCapabilitiesEvent extends BaseEvent {

    private List<Capability> mList;

    public UserCapabilitiesEvent(Constants.Result result, List<Capability> mList) {
        super(result);
        setList(mList);
    }

    /**
     * Returns null instead of throwing when the list is null or empty, when index is -1, or when
     * index is at or past the size; for example, with three items index 3 gives null.
     */
    public Capability getDto(int index) {
        return (mList != null && mList.size() > 0 && index != -1 && index < mList.size()) ? mList.get(index) : null;
    }

    public List<Capability> getList() {
        return mList;
    }

    public void setList(List<Capability> mList) {
        this.mList = mList;
    }
}
