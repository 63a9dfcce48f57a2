/*
 * Records, per profile-tune tab, whether a tutorial should still be shown, keeping the flag in
 * shared preferences through the SharedPrefProvider singleton. getInstance must run before the two
 * methods, because it sets the static provider they use. MANUAL maps to one key, and every other
 * tab, including null, maps to the auto-detect key. The flag reads as true until it is set, and it
 * is only ever set to false here.
 */
package com.vallevel.rbt.baseline.io.sharedpref;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.profiletunes.events.ProfileTunesViewAllTunesClickEvent;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefConstants;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;

/**
 * Implementation for storing and fetching data from shared pref
 */

public class SharedPrefSource implements ISharedPrefSource {


    public static SharedPrefSource INSTANCE;
    public static SharedPrefProvider sharedPrefProvider;

    /**
     * The context is ignored here. The provider is assigned only in getInstance, so an instance
     * built directly leaves sharedPrefProvider null unless getInstance ran first.
     */
    public SharedPrefSource(Context context) {

    }

    public static SharedPrefSource getInstance(Context context) {

        if (INSTANCE == null) {
            sharedPrefProvider = SharedPrefProvider.getInstance(context);
            INSTANCE = new SharedPrefSource(context);

        }
        return INSTANCE;
    }

    @Override
    public void setShowTutorialAgainProfileTunes(ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType tab) {
        if (tab == ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType.MANUAL) {
            sharedPrefProvider.writeSharedBooleanValue(SharedPrefConstants.SHOW_TUTORIAL_MANUAL_PROFILE_TNE, false);
        } else {
            sharedPrefProvider.writeSharedBooleanValue(SharedPrefConstants.SHOW_TUTORIAL_AUTO_DETECT_PROFILE_TNE, false);
        }
    }

    @Override
    public boolean showTutorialAgainProfileTunes(ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType tab) {
        if (tab == ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType.MANUAL) {
           return sharedPrefProvider.getSharedBoolean(SharedPrefConstants.SHOW_TUTORIAL_MANUAL_PROFILE_TNE, true);
        } else {
           return sharedPrefProvider.getSharedBoolean(SharedPrefConstants.SHOW_TUTORIAL_AUTO_DETECT_PROFILE_TNE,true);
        }

    }
}
