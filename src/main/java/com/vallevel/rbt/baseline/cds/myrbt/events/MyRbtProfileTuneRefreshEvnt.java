/*
 * Carries a result status, an optional profile-tunes item and a tag. Subscribers read both values
 * through getters. The item can be given at construction or later through its setter. The tag can
 * only be set through setTag, so it stays null unless the sender calls that setter.
 */
package com.vallevel.rbt.baseline.cds.myrbt.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.helpers.Constants;

public class MyRbtProfileTuneRefreshEvnt extends BaseEvent {

    private ProfileTunesMyRbtItemDTO myRbtItemDTO;
    private Constants.PROFILE_TUNES tag;

    /**
     * Leaves both the item and the tag null, for senders that only need to report the status.
     */
    public MyRbtProfileTuneRefreshEvnt(Constants.Result result) {
        super(result);
    }

    public MyRbtProfileTuneRefreshEvnt(Constants.Result result, ProfileTunesMyRbtItemDTO myRbtItemDTO) {
        super(result);
        this.myRbtItemDTO = myRbtItemDTO;
    }

    public ProfileTunesMyRbtItemDTO getMyRbtItemDTO() {
        return myRbtItemDTO;
    }

    public Constants.PROFILE_TUNES getTag() {
        return tag;
    }

    public void setMyRbtItemDTO(ProfileTunesMyRbtItemDTO myRbtItemDTO) {
        this.myRbtItemDTO = myRbtItemDTO;
    }

    public void setTag(Constants.PROFILE_TUNES tag) {
        this.tag = tag;
    }
}
