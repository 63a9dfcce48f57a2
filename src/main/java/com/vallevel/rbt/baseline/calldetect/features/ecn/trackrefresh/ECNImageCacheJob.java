/*
 * Walks the stored ECN track list of the current content language one index at a time, downloads
 * each track's image through Glide, and sets each RingbackState active only when its download
 * finished. onRun reads the shared-preference store and copies the matching language entry into
 * the tracks and chartId fields. loadTrackImage then recurses from index 0 and, once the index
 * passes the end, writes the updated list back under the same language key. GetECNTracksJob queues
 * this job after it saves a fresh list in which every track is inactive.
 */
package com.vallevel.rbt.baseline.calldetect.features.ecn.trackrefresh;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.bumptech.glide.Glide;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.ecn.EcnPrefKeys;
import com.vallevel.rbt.baseline.calldetect.features.ecn.model.CallerSongMap;
import com.vallevel.rbt.baseline.calldetect.features.ecn.model.CallerSongs;
import com.vallevel.rbt.baseline.calldetect.features.ecn.model.RingbackState;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Preloads the images of the stored ECN tracks for the current language and marks each
 * track by whether its image could be loaded.
 */
public class ECNImageCacheJob extends Job {

    private static String TAG = ECNImageCacheJob.class.getSimpleName();

    /**
     * Snapshot read in onRun; it is replaced by a fresh read just before the final write when that
     * read is not null.
     */
    private CallerSongMap store;
    private String languageCode;
    /**
     * The list of the matching language entry; its elements are edited in place and the list is
     * then copied into the written entry.
     */
    private List<RingbackState> tracks;
    private String chartId;

    public ECNImageCacheJob() {
        super(new Params(1).requireNetwork());
    }

    /**
     * Handles index trackCount and then calls itself with trackCount + 1. A list of 3 tracks
     * downloads at indexes 0, 1 and 2, and the call with index 3 does the write, so recursion
     * depth grows with the track count.
     */
    private void loadTrackImage(int trackCount) {

        Log.d("ECNAndDgtlStar","getImageForECNTrack: trackCount: "+trackCount+" ecnRingbackDTOs: "+tracks);

        if (tracks != null && tracks.size() > 0 && trackCount < tracks.size()) {

            RingbackState currentTrack = tracks.get(trackCount);
            RingbackDTO currentRingback = currentTrack.getRingback();

            String imagePath = DeviceUtils.replaceWidthParam(BaselineApp.getInstance(), currentRingback.getImageURL(), 720);
            Log.d(TAG, "getImageForECNTrack: image path" + imagePath + " ecnRingbackDto: " + currentTrack);
            Log.d("ECNAndDgtlStar","Preview url: "+imagePath);
            try {

                // get() blocks this job thread until Glide has the image in its disk cache; a
                // failed download surfaces as ExecutionException.
                File cacheFile = Glide
                        .with(BaselineApp.getInstance())
                        .load(imagePath)
                        .downloadOnly(500,
                                500).get();

                Log.d("ECNAndDgtlStar","Preview url loaded");

                tracks.get(trackCount).setActive(true);

                Log.d(TAG, "getImageForECNTrack: loaded : " + currentRingback.getID());

            } catch (InterruptedException e) {

                // An interrupted or failed download leaves the track inactive, replacing any
                // active flag it held before.
                tracks.get(trackCount).setActive(false);
                Log.d(TAG, "getImageForECNTrack: InterruptedException : " + currentRingback.getID());
                e.printStackTrace();

            } catch (ExecutionException e) {

                tracks.get(trackCount).setActive(false);
                Log.d(TAG, "getImageForECNTrack: ExecutionException : " + currentRingback.getID());
                e.printStackTrace();
            }

            Log.d(TAG, "getImageForECNTrack: track count" + trackCount);

            loadTrackImage(trackCount + 1);

        } else {

            Log.d(TAG, "getImageForECNTrack: writing updated tracklist after image fetch");

            CallerSongs songsForSinglePreference = new CallerSongs();
            songsForSinglePreference.getSongs().addAll(tracks);
            songsForSinglePreference.setCaller(chartId);

            // The store is read again, so tracks that another job stored during the downloads are
            // kept.
            CallerSongMap latest = SharedPrefProvider.getInstance(BaselineApp.getInstance()).getSharedObjectValue(EcnPrefKeys.trackListKey, CallerSongMap.class);
            // When the re-read finds nothing, the snapshot from onRun is written back instead.
            if (latest != null) {
                store = latest;
            }
            // Only this language's entry is replaced; entries for other languages in the store are
            // written back unchanged.
            store.getSongsByCaller().put(languageCode, songsForSinglePreference);

            SharedPrefProvider.getInstance(BaselineApp.getInstance()).writeSharedObjectValue(EcnPrefKeys.trackListKey, store);

        }
    }


    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        return null;
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {

        Log.d(TAG, "onCancel: ");
    }

    @Override
    public void onAdded() {
        Log.d(TAG, "onAdded: ");
    }

    @Override
    public void onRun() throws Throwable {

        store = SharedPrefProvider.getInstance(BaselineApp.getInstance()).getSharedObjectValue(EcnPrefKeys.trackListKey, CallerSongMap.class);

        // The language is resolved again from user settings here rather than passed in by
        // GetECNTracksJob.
        languageCode = ECNTrackRefreshScheduler.resolveLanguageCode();

        if (store != null) {

            for (String caller :
                    store.getSongsByCaller().keySet()) {

                // Keys are compared ignoring case; if several match, the last one iterated
                // supplies tracks and chartId.
                if (caller.equalsIgnoreCase(languageCode)) {

                    tracks = store.getSongsByCaller().get(caller).getSongs();
                    // keeps the stored chart id when the track list is written back
                    chartId = store.getSongsByCaller().get(caller).getCaller();
                }
            }

            // Starts the walk at index 0; nothing runs when no store is saved.
            loadTrackImage(0);

        }
    }
}
