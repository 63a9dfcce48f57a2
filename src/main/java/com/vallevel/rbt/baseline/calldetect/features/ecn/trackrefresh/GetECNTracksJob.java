/*
 * Fetches the chart for one chart id through ChartLoader and turns the result into the stored ECN
 * track list for one language. onRun only starts the load; the store is read and written in
 * chartCallback when charts arrive, and a failure leaves it untouched. Each kept item becomes an
 * inactive RingbackState, saved with chartId as the entry's caller. After that, ECNImageCacheJob
 * is queued to download the images and set the active flags.
 */
package com.vallevel.rbt.baseline.calldetect.features.ecn.trackrefresh;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.ecn.EcnPrefKeys;
import com.vallevel.rbt.baseline.calldetect.features.ecn.model.CallerSongMap;
import com.vallevel.rbt.baseline.calldetect.features.ecn.model.CallerSongs;
import com.vallevel.rbt.baseline.calldetect.features.ecn.model.RingbackState;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.repository.chart.ChartLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the ECN chart for a chart id, stores its ringback tones for the language
 * and then starts the image cache job.
 */
public class GetECNTracksJob extends Job {

    private static String TAG = GetECNTracksJob.class.getSimpleName();
    /**
     * Set in the callback from shared preferences, or to a new empty map when nothing is saved.
     */
    CallerSongMap store;
    private String chartId, languageCode;
    /**
     * Kept as a field so the callback uses this job's chartId and languageCode.
     */
    private BaseLineAPICallBack<List<ChartDTO>> chartCallback = new BaseLineAPICallBack<List<ChartDTO>>() {
        @Override
        public void success(List<ChartDTO> charts) {
            onChartsLoaded(charts);
        }

        @Override
        public void failed(ErrorResponse s) {

            Log.d(TAG, "failed: Chart batch req");

            // On failure the store is left as it is.
        }

        public void onChartsLoaded(List<ChartDTO> charts) {

            Log.d(TAG, "success: Chart batch req");

            // The store is read when the charts arrive, so a write by another job since this job
            // was queued is kept.
            store = SharedPrefProvider.getInstance(BaselineApp.getInstance()).getSharedObjectValue(EcnPrefKeys.trackListKey, CallerSongMap.class) == null ?
                    new CallerSongMap() :
                    SharedPrefProvider.getInstance(BaselineApp.getInstance()).getSharedObjectValue(EcnPrefKeys.trackListKey, CallerSongMap.class);

            // Every non-null chart replaces the same language entry and writes the store, so with
            // several charts the last non-null one is what stays saved.
            for (ChartDTO currentChart :
                    charts) {

                if (currentChart == null) {
                    continue;
                }

                List<RingbackDTO> tracks = currentChart.getItems();

                if (tracks != null && tracks.size() > 0) {
                    Log.d(TAG, "chart : number of tracks = " + tracks.size());

                    List<RingbackState> ringbackStates = new ArrayList<>();

                    for (RingbackDTO currentTrack :
                            tracks) {
                        // Only ringback tone items are kept; if there are none, an empty list is
                        // saved for the language.
                        if (currentTrack.getType() != null && currentTrack.getType() == ContentItemType.RINGBACK_TONE) {

                            RingbackState currentRingBackState = new RingbackState();
                            currentRingBackState.setRingback(currentTrack);
                            // Every track starts inactive; ECNImageCacheJob sets it active once
                            // its image is cached.
                            currentRingBackState.setActive(false);
                            ringbackStates.add(currentRingBackState);

                        }
                    }

                    CallerSongs songsForSinglePreference = new CallerSongs();
                    songsForSinglePreference.getSongs().addAll(ringbackStates);
                    songsForSinglePreference.setCaller(chartId);

                    store.getSongsByCaller().put(languageCode, songsForSinglePreference);

                    SharedPrefProvider.getInstance(BaselineApp.getInstance()).writeSharedObjectValue(EcnPrefKeys.trackListKey, store);

                } else {
                    // A chart without items still saves an empty list with the chart id, so
                    // getStoredChartId then reports this chart for the language.
                    CallerSongs songsForSinglePreference = new CallerSongs();
                    songsForSinglePreference.setSongs(new ArrayList<RingbackState>());
                    songsForSinglePreference.setCaller(chartId);

                    store.getSongsByCaller().put(languageCode, songsForSinglePreference);

                    SharedPrefProvider.getInstance(BaselineApp.getInstance()).writeSharedObjectValue(EcnPrefKeys.trackListKey, store);
                }
            }

            Log.d(TAG, "ECN Image Cache job initiation");
            // Queued even when the saved list is empty, and also when every chart was null.
            BaselineApp.getInstance().getJobManager().addJobInBackground(new ECNImageCacheJob());
        }
    };

    public GetECNTracksJob(String chartId, String languageCode) {

        // Priority 1, and the job runs only while a network connection is available.
        super(new Params(1).requireNetwork());

        Log.d(TAG, "GetECNTracksJob: constructor, chart id = " + chartId);

        this.chartId = chartId;
        this.languageCode = languageCode;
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

        Log.d(TAG, "onRun: ");

        List<String> allChartid = new ArrayList<>();

        allChartid.add(chartId);

        ChartLoader chartLoader = new ChartLoader();

        chartLoader.setCallback(chartCallback);

        // Loads a list holding just this job's chart id; the result arrives through chartCallback.
        chartLoader.load(allChartid);
    }
}
