package com.vallevel.rbt.baseline.cds.profiletunes.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Posted when "view all tunes" is tapped on a profile tunes demo tab; the dto says which tab.
 */
public class ProfileTunesViewAllTunesClickEvent extends BaseEvent {

    /**
     * The profile tunes tabs. Also passed as a fragment argument, so it must stay Serializable
     * (enums are).
     */
    public enum ProfileTuneTabType {
        MANUAL,
        AUTO_DETECT
    }

    ProfileTuneTabType mDto;

    public ProfileTunesViewAllTunesClickEvent(Constants.Result result, ProfileTuneTabType dto) {
        super(result);
        this.mDto = dto;
    }

    public ProfileTuneTabType getDto() {
        return mDto;
    }
}
