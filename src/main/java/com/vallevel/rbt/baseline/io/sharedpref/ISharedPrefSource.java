package com.vallevel.rbt.baseline.io.sharedpref;

import com.vallevel.rbt.baseline.cds.profiletunes.events.ProfileTunesViewAllTunesClickEvent;

/**
 * Interface for storing and fetching the shared pref value.
 */

public interface ISharedPrefSource {


    /**
     * Marks the tutorial of the given tab as seen; any tab other than MANUAL counts as
     * auto-detect.
     */
    public void setShowTutorialAgainProfileTunes(ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType tab);

    public boolean showTutorialAgainProfileTunes(ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType tab);
}
