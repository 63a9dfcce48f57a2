/*
 * Pairs a Constants.Result outcome with a list of AlbumDTO entries, stored by reference rather
 * than copied, and adds a lookup by position that never throws for the cases it checks.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.AlbumDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.util.List;

public class AlbumListEvent extends BaseEvent {

    private List<AlbumDTO> mList;

    public AlbumListEvent(Constants.Result result, List<AlbumDTO> list) {
        super(result);
        setList(list);
    }


    /**
     * Returns null when the list is null or empty, when i is -1, or when i is at or past the end;
     * with three albums, i = 1 gives the second one and i = 3 gives null.
     */
    public AlbumDTO getDto(int i) {
        if (null != mList && mList.size() > 0 && i != -1 && i < mList.size()) {
            return mList.get(i);
        }

        return null;
    }

    public List<AlbumDTO> getList() {
        return mList;
    }

    public void setList(List<AlbumDTO> list) {
        mList = list;
    }

}
