package com.vallevel.rbt.baseline.profile_tunes.controller;

import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

/**
 * Decisions about profile tunes shown in the user's lists.
 */
public class ProfileTuneController {

    /**
     * True for the tunes of the auto-detect profiles (meeting, driving, roaming, low battery,
     * silent): the app sets and removes these by itself, so they are left out of the user's own
     * tune lists. A null or empty id is never excluded.
     */
    public boolean isExcludedProfile(String songId) {
        if (songId == null || songId.trim().isEmpty()) {
            return false;
        }
        return AutoProfileTuneDataSource.getInstance(DeviceUtils.appContext).isSongId(songId);
    }
}
