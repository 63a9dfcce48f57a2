package com.vallevel.rbt.baseline.ui.support.musicplayback;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.audioplayer.AudioPlayerState;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;

/**
 * The app's one preview player: plays a tune's preview through a MediaPlayer, one preview at a
 * time, and tells the current {@link PreviewListener} when the preview buffers, plays (with its
 * progress), stops or fails. Use it from the main thread only.
 * <p>
 * A list starts a preview by giving the tune (setRingback and its like), its listener, and then
 * calling play. Giving a new tune stops the preview under way first, and that preview's listener
 * is told it stopped.
 */
public class MusicPlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = MusicPlayer.class.getSimpleName();

    /**
     * How often the playing progress is reported, in milliseconds.
     */
    private static final long PROGRESS_INTERVAL_MS = 500;

    /**
     * Told of the state of the preview this listener was set for.
     */
    public interface PreviewListener {
        /**
         * The preview is loading.
         */
        void onPreviewBuffering();

        /**
         * The preview could not be loaded or played; it is over.
         */
        void onPreviewError();

        /**
         * The preview is playing, percent (0 to 100) of the way through.
         */
        void onPreviewPlaying(int percent);

        /**
         * The preview ended or was stopped.
         */
        void onPreviewStopped();
    }

    private enum State {
        IDLE, PREPARING, PLAYING
    }

    private static MusicPlayer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private RingbackDTO ringback;
    private Context context;
    private PreviewListener previewListener;
    private State state = State.IDLE;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (state != State.PLAYING || mediaPlayer == null) {
                return;
            }
            int duration = mediaPlayer.getDuration();
            int percent = 0;
            if (duration > 0) {
                percent = (int) (100L * mediaPlayer.getCurrentPosition() / duration);
            }
            if (previewListener != null) {
                previewListener.onPreviewPlaying(Math.min(100, percent));
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    private MusicPlayer() {
    }

    public static synchronized MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    /**
     * The tune the next play call previews; a preview under way is stopped first.
     */
    public void setRingback(RingbackDTO ringback) {
        stop();
        this.ringback = ringback;
    }

    /**
     * Same as {@link #setRingback(RingbackDTO)}.
     */
    public void setRingbackDTO(RingbackDTO ringback) {
        setRingback(ringback);
    }

    /**
     * Same as {@link #setRingback(RingbackDTO)}.
     */
    public void setContent(RingbackDTO ringback) {
        setRingback(ringback);
    }

    /**
     * Sets the tune and starts its preview at once, as {@link #play(RingbackDTO)}.
     */
    public void setTrack(RingbackDTO ringback) {
        play(ringback);
    }

    /**
     * The listener told about the preview from now on.
     */
    public void setPreviewListener(PreviewListener listener) {
        this.previewListener = listener;
    }

    /**
     * The context used to open the preview URL; kept as its application context.
     */
    public void setContext(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Same as {@link #play(Context)}.
     */
    public void init(Context context) {
        play(context);
    }

    /**
     * Same as {@link #play(Context)}.
     */
    public void startPreview(Context context) {
        play(context);
    }

    /**
     * Sets the tune and starts its preview.
     */
    public void play(RingbackDTO ringback) {
        setRingback(ringback);
        startPlayback();
    }

    /**
     * Starts the preview of the tune set last.
     */
    public void play(Context context) {
        setContext(context);
        startPlayback();
    }

    private void startPlayback() {
        stop();
        String url = resolvePreviewUrl(ringback);
        if (url == null || url.isEmpty()) {
            Log.e(TAG, "no preview URL for this tune");
            postError();
            return;
        }
        // Other players (the radio player among them) pause while a preview plays.
        PlayBackEvent pauseEvent = new PlayBackEvent(Constants.PlayerStatus.PAUSE_RADIO_PLAYER);
        pauseEvent.type = Constants.PreViewType.MYRBT;
        EventBus.getDefault().post(pauseEvent);

        state = State.PREPARING;
        // Posted, so that a listener set right after play still hears it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == State.PREPARING && previewListener != null) {
                    previewListener.onPreviewBuffering();
                }
            }
        });
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play preview " + url, e);
            releasePlayer();
            postError();
        }
    }

    /**
     * The preview URL: the tune's stream URL (or its plain preview URL when it has none) where
     * the app is set to stream previews, otherwise the store's preview URL for the tune's id.
     */
    private static String resolvePreviewUrl(RingbackDTO ringback) {
        if (ringback == null) {
            return null;
        }
        if (AppFeatureFlags.isMusicPreviewContentFromStreamUrlEnabled()) {
            return ringback.getPreviewStreamURL() != null ? ringback.getPreviewStreamURL()
                    : ringback.getPreviewURL();
        }
        if (ringback.getID() == null) {
            return null;
        }
        // {0} is the API version, {1} the "4:"-prefixed media id, {2} the storefront id.
        String pattern = Configuration.getEndPointStore() + Configuration.getPreviewUrl();
        return MessageFormat.format(pattern,
                Configuration.getVersion(), "4:" + ringback.getID(),
                String.valueOf(Configuration.getStorefrontID()));
    }

    /**
     * Stops the preview under way, if any, and tells its listener once; does nothing when no
     * preview is under way, so a listener may call it from onPreviewStopped.
     */
    public void stop() {
        if (state == State.IDLE) {
            return;
        }
        releasePlayer();
        if (previewListener != null) {
            previewListener.onPreviewStopped();
        }
    }

    /**
     * Same as {@link #stop()}; called when another player starts.
     */
    public void stopPlayback() {
        stop();
    }

    /**
     * Same as {@link #stop()}, which also frees the media player; called when a screen leaves the
     * foreground.
     */
    public void release() {
        stop();
    }

    private void releasePlayer() {
        state = State.IDLE;
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.setOnPreparedListener(null);
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // Not yet prepared: there is nothing to stop.
            }
            player.release();
        }
    }

    private void postError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (previewListener != null) {
                    previewListener.onPreviewError();
                }
            }
        });
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != mediaPlayer || state != State.PREPARING) {
            return;
        }
        mp.start();
        state = State.PLAYING;
        AudioPlayerState.previewPlayed = true;
        handler.post(progressTask);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == mediaPlayer) {
            stop();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "preview error what: " + what + " extra: " + extra);
        if (mp == mediaPlayer) {
            releasePlayer();
            if (previewListener != null) {
                previewListener.onPreviewError();
            }
        }
        // Handled here, so onCompletion is not called as well.
        return true;
    }
}
