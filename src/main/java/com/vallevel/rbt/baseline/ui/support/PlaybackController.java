/*
 * Connects a list's preview buttons to the playback service. playRingback and startPreview record
 * the id and list index of the item being played. Status events from the event bus are then turned
 * into callback calls that carry that stored pair. The static MusicPlayBackIntent.pendingSeek is
 * shared with the service as the "now playing" marker that isPlaying checks. The controller
 * registers with the bus when built and leaves it only when an event arrives after the activity is
 * finishing or destroyed.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class PlaybackController {

    private Activity activity;
    PlaybackCallback callback;
    /**
     * Both start at 0; -1 marks "nothing playing" after a stop, and isPlaying treats -1 as no
     * match.
     */
    private int playingId, playingIndex;

    public PlaybackController(Context context, PlaybackCallback callback) {
        this.activity = (Activity) context;
        this.callback = callback;
        // Registration here is undone only inside onEventMainThread.
        EventBus.getDefault().register(this);
    }

    /**
     * If either argument is -1, nothing happens. Otherwise the pair is recorded, playback of the
     * given type is stopped and the marker cleared. Any exception is printed and swallowed.
     */
    public void startPreview(int id, int pos, Constants.PreViewType type) {
        if (id != -1 && pos != -1) {
            try {
                playingId = id;
                playingIndex = pos;
                MusicPlayBackIntent.stop(1, type);
                MusicPlayBackIntent.pendingSeek = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records the pair and sends the service a bundle with the media id, the DTO, type MYRBT,
     * status STARTED and id as position. pendingSeek is set before the service starts, so
     * isPlaying reports true at once.
     */
    public void playRingback(String mediaId, int id, int pos, RingbackDTO ringbackDTO) {
        playingId = id;
        playingIndex = pos;
        Intent intent = new Intent(activity,
                MusicPlayBackIntent.class);
        PlayBackBundleEvent resultEvent = new PlayBackBundleEvent();
        resultEvent.setMediaId(mediaId);
        resultEvent.setRingbackDTO(ringbackDTO);
        resultEvent.setType(Constants.PreViewType.MYRBT);
        resultEvent.setPlayerStatus(Constants.PlayerStatus.STARTED);
        resultEvent.setPosition(id);
        MusicPlayBackIntent.pendingSeek = true;
        MusicPlayBackIntent.setBundle(resultEvent, activity);
        activity.startService(intent);
    }

    public boolean isPlaying(int id, int pos) {
        // Example: after playRingback("m", 5, 2, dto), isPlaying(5, 2) is true and isPlaying(5, 3)
        // is false, until a STOPPED or PAUSED event clears pendingSeek.
        if (playingId != -1 && playingIndex != -1 && playingId == id && playingIndex == pos && MusicPlayBackIntent.pendingSeek)
            return true;
        else return false;
    }

    /**
     * isDestroyed is called only from API 17, where it exists; older devices rely on isFinishing
     * alone.
     */
    @Subscribe
    public void onEventMainThread(PlayBackEvent playbackEvent) {
        // Once the hosting activity is finishing or destroyed, leave the bus and drop the event.
        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed())) {
            EventBus.getDefault().unregister(this);
            return;
        }
        if (playbackEvent.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
            Log.d("ex-stop", "stop controller");
            // The callback gets the old pair before it is reset to -1, so the receiver knows which
            // row stopped.
            callback.onStopped(playingId, playingIndex);
            MusicPlayBackIntent.pendingSeek = false;
            playingIndex = -1;
            playingId = -1;
        } else if (playbackEvent.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
            Log.d("ex-playing", "playing controller");
            // Only the playing status passes on the event's seek position.
            callback.onPlaying(playingId, playingIndex, playbackEvent.getSeekPosition());
        } else if (playbackEvent.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {
            Log.d("ex-buffered", "buffered controller");
            callback.onBuffered(playingId, playingIndex);
        } else if (playbackEvent.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
            Log.d("ex-preparing", "preparing controller");
            callback.onPreparing(playingId, playingIndex);
        } else if (playbackEvent.getStatus().equals(Constants.PlayerStatus.PAUSED)) {
            Log.d("ex-paused", "paused controller");
            // Pausing clears the marker but keeps the pair, so isPlaying turns false while a later
            // STOPPED still reports the right row.
            MusicPlayBackIntent.pendingSeek = false;
            callback.onPaused(playingId, playingIndex);
        } else if (playbackEvent.getStatus().equals(Constants.PlayerStatus.ERROR)) {
            Log.d("ex-error", "error controller");
            // An error only shows a snackbar; no callback runs, and the pair and the marker stay
            // as they were.
            UiUtils.showSnackbarFromContext(activity, activity
                    .getString(R.string.preview_error), true);
        }
    }

    /**
     * Each method receives the id and index stored by the last playRingback or startPreview, or -1
     * after a stop.
     */
    public interface PlaybackCallback {
        void onPreparing(int id, int pos);

        void onPaused(int id, int pos);

        void onStopped(int id, int pos);

        void onPlaying(int id, int pos,int currentPosition);

        void onBuffered(int id, int pos);
    }

}
