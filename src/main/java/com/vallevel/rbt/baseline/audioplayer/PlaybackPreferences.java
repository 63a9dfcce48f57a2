/*
 * Persists audio player state: the current audio index in a private SharedPreferences file, and
 * the current RingbackEntry as an object through SharedPrefProvider. The index methods use the
 * Context given to the constructor. The media-store methods use DeviceUtils.context instead.
 */
package com.vallevel.rbt.baseline.audioplayer;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.ringbacks.RingbackEntry;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

/**
 * The class is responsible for the SharedPref values related to the AudioPlayer
 *
 */
public class PlaybackPreferences {
    /**
     * Name of the private preferences file that holds the audio index.
     */
    private final String prefsName = "com.vallevel.rbt.baseline.audioplayer.STORAGE";
    private Context context;
    private SharedPreferences preferences;

    public PlaybackPreferences(Context context) {
        this.context = context;
    }

    /**
     * @return - the stored audio index, otherwise -1
     */
    public int getAudioIndex() {
        // The preferences are fetched again on each call. The default of -1 is returned when no
        // index has been stored.
        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return preferences.getInt("audioIndex", -1);
    }

    /**
     * Stores the audio index
     *
     * @param index the index to store
     */
    public void setAudioIndex(int index) {
        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("audioIndex", index);
        // apply() writes in the background without reporting failure. A getAudioIndex right after
        // this sees the new value through the in-memory preferences.
        editor.apply();
    }

    public void saveMediaStore(RingbackEntry mediaStore) {
        // Stored under the "mediastore" key in SharedPrefProvider's storage, separate from
        // prefsName.
        SharedPrefProvider.getInstance(DeviceUtils.context)
                .writeSharedObjectValue("mediastore", mediaStore);
    }

    public RingbackEntry getMediaStore() {
        // Reads back the object that saveMediaStore wrote under "mediastore", as a RingbackEntry.
        return SharedPrefProvider.getInstance(DeviceUtils.context)
                .getSharedObjectValue("mediastore", RingbackEntry.class);
    }
}
