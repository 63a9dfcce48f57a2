/*
 * Chooses which ringback track to show next for a caller, rotating through a list stored in shared
 * preferences. getNextTrack loads the stored song map, picks the list for the selected language
 * into the static trackList and starts one past the last shown index. pickTrack then walks that
 * list circularly, skipping tracks that are inactive or already set for all callers or for this
 * caller, and saves the index it settles on so that the next call continues from there.
 * countTracks reports how many songs are stored under a given key.
 */
package com.vallevel.rbt.baseline.calldetect.features.ecn.track;

import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.ecn.EcnPrefKeys;
import com.vallevel.rbt.baseline.calldetect.features.ecn.cache.UserToneCache;
import com.vallevel.rbt.baseline.calldetect.features.ecn.model.CallerSongMap;
import com.vallevel.rbt.baseline.calldetect.features.ecn.model.RingbackState;
import com.vallevel.rbt.baseline.calldetect.features.ecn.trackrefresh.ECNTrackRefreshScheduler;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;

import java.util.List;

public class RingbackTrackSelector {
    private static String TAG = RingbackTrackSelector.class.getSimpleName();
    /**
     * getNextTrack fills this before pickTrack reads it; pickTrack must not run on an empty list,
     * because the modulo would divide by zero.
     */
    private static List<RingbackState> trackList;

    private static RingbackDTO pickTrack(int startIndex, String currentCallerId) {
        int totalSize = trackList.size();
        // Example: size 4 and start 5 give idx 1, then 2, 3 and 0 are tried; each index is checked
        // once, and the result is null when none qualifies.
        int idx = startIndex % totalSize;
        RingbackDTO result = null;
        int checked = 0;
        // Walk the list circularly from the start index until a usable track is found
        while (checked < trackList.size()) {
            RingbackState trackInfo = trackList.get(idx);
            // Song IDs must parse as long values, or parsing throws.
            if (trackInfo.isActive() && !UserToneCache.isSongSetForAllCallers(Long.parseLong(trackInfo.getRingback().getID())) && !UserToneCache.isSongSetForCaller(Long.parseLong(trackInfo.getRingback().getID()), currentCallerId)) {
                Log.d(TAG, "getNextTrackToBeShown: track found with image at index - " + idx + " " + trackInfo.getRingback().getID());
                // The chosen index is saved so that the next getNextTrack call starts after it.
                SharedPrefProvider.getInstance(BaselineApp.getInstance()).writeSharedIntValue(EcnPrefKeys.lastTrackIndexKey, idx);
                result = trackInfo.getRingback();
                break;
            }
            checked++;
            idx = (idx + 1) % totalSize;
        }
        return result;
    }

    public static RingbackDTO getNextTrack(String callerId) {
        Log.d(TAG, "inside getTrackToBeShownForUser: ");
        // The saved index is -1 until a track has been shown, so the first start index is 0.
        int nextIndex = SharedPrefProvider.getInstance(BaselineApp.getInstance()).getSharedInt(EcnPrefKeys.lastTrackIndexKey, -1);
        // The language the tracks were stored under: the selected one, else the chart group's.
        String selectedLang = ECNTrackRefreshScheduler.resolveLanguageCode();
        CallerSongMap userTunes = SharedPrefProvider.getInstance(BaselineApp.getInstance()).getSharedObjectValue(EcnPrefKeys.trackListKey, CallerSongMap.class);
        Log.d("ECNAndDgtlStar", "ecnRingbackHashMapDto: " + userTunes);
        // Nothing saved under the track-list key means there is no track, and the method returns
        // null.
        if (userTunes != null) {
            // When language selection is off, the last key iterated wins. When no key matches, the
            // list stays null.
            trackList = null;
            for (String type : userTunes.getSongsByCaller().keySet()) {
                if (!new AppFeatureFlags().isContentLanguageSelectionEnabled() || type.equalsIgnoreCase(selectedLang)) {
                    trackList = userTunes.getSongsByCaller().get(type).getSongs();
                }
            }
            Log.d("ECNAndDgtlStar", "ecnRingbackListDtos: " + trackList);
            if (trackList != null) {
                Log.d("ECNAndDgtlStar", "ecnRingbackListDtos size: " + trackList.size());
            }
            if (trackList != null && trackList.size() > 0) {
                Log.d(TAG, "inside getTrackToBeShownForUser ecnTrackList > 0");
                // 1 % size is 1 for lists longer than one and 0 for a single track. Example: size
                // 5 and last index 2 give 3; size 1 keeps the saved index, and pickTrack reduces
                // -1 % 1 to 0.
                int calculatedIndex = (1 % trackList.size()) + nextIndex;
                Log.d(TAG, "inside getTrackToBeShownForUser next track to be shown index : " + calculatedIndex);
                return pickTrack(calculatedIndex, callerId);
            } else {
                Log.d(TAG, "inside getTrackToBeShownForUser null val");
                return null;
            }
        }
        return null;
    }

    public static int countTracks(String callerId) {
        CallerSongMap tunes = SharedPrefProvider.getInstance(BaselineApp.getInstance()).getSharedObjectValue(EcnPrefKeys.trackListKey, CallerSongMap.class);
        int result = 0;
        // The result is zero when nothing is saved; otherwise it is the size of the song list
        // under the key equal to callerId ignoring case, taking the last such key if several
        // match.
        if (tunes != null && tunes.getSongsByCaller() != null && !tunes.getSongsByCaller().isEmpty()) {
            result = 0;
            for (String key : tunes.getSongsByCaller().keySet()) {
                if (key.equalsIgnoreCase(callerId)) {
                    result = tunes.getSongsByCaller().get(key).getSongs().size();
                }
            }
            return result;
        }
        return result;
    }
}
