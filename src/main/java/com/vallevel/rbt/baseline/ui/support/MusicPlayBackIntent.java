/*
 * Plays one audio preview at a time with a MediaPlayer held in static fields that callers read and
 * drive. onStartCommand creates a new player with this service as its listener, plays the position
 * and type from the bundle set through setBundle (or 0 and TRACK without one), and starts a
 * 90-second timeout. play resets the player, resolves the URL from the bundle, sets the data
 * source, posts PREPARING and prepares asynchronously. onPrepared starts playback and begins an
 * 800 ms progress loop posting PlAYING events with a percentage. stop, completion, error and the
 * timeout each cancel the timer and post STOPPED or ERROR to the default EventBus and to the
 * presenter if one is set.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.detailedmvp.presenter.DetailedPresenterView;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;

public class MusicPlayBackIntent extends IntentService implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer
        .OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * Shared with static callers such as stop, and replaced by startPlayer on every start.
     */
    public static MediaPlayer player;
    public static DetailedPresenterView presenter;
    private static final DebugLogger logger = DebugLogger.forClass(MusicPlayBackIntent.class);
    /**
     * Index of the item last passed to play; used by the timeout and error paths when no bundle is
     * set.
     */
    private static int playerIndex;
    private static String TAG = MusicPlayBackIntent.class.getSimpleName();
    /**
     * 90000 ms, that is 90 seconds, for the player to become prepared.
     */
    private static long previewTimeoutMs = 90000;
    /**
     * Static so the static cancelTimeoutTimer can reach the timer started by an instance.
     */
    private static CountDownTimer previewTimer;

    public MusicPlayBackIntent() {
        super("Music Service");
    }

    public static int getPlayerIndex() {
        return playerIndex;
    }

    /**
     * Prefixes the media id with "4:" and passes the storefront id as text, so storefront 12
     * becomes "12", into formatUrl with the store endpoint and preview path.
     */
    private String buildPreviewUrl(String previewUrl) {
        return formatUrl(Configuration.getStorefrontID() + "", Configuration.getEndPointStore(), Configuration
                .getPreviewUrl(), "4:" + previewUrl);
    }

    /**
     * The context argument is not used; only the bundle is stored, and any earlier presenter stays
     * in place.
     */
    public static void setBundle(PlayBackBundleEvent bundleEvent, Context context) {
        MusicPlayBackIntent.bundleEvent = bundleEvent;
    }

    /**
     * Stores the presenter too, so later playback events also reach it directly.
     */
    public static void setBundle(PlayBackBundleEvent bundleEvent, Context context, DetailedPresenterView presenter) {
        MusicPlayBackIntent.bundleEvent = bundleEvent;
        MusicPlayBackIntent.presenter = presenter;
    }

    public static PlayBackBundleEvent getBundle() {
        return bundleEvent;
    }

    /**
     * Track length in milliseconds from the prepared player; while it is 0, trackSeekProgress
     * computes nothing.
     */
    public static int duration = 0;
    public static int seekPercent = 0;
    public static final Handler handler = new Handler();
    /**
     * A single event object that later callbacks change and post again, so subscribers holding it
     * see its status change afterwards.
     */
    public static PlayBackEvent currentEvent = null;
    /**
     * Set by stop and cleared by play and onPrepared; the progress loop checks it before and after
     * each delay.
     */
    public static boolean stopRequested = false;
    public static boolean pendingSeek = false;
    /** True from the moment a preview starts playing until it is stopped or completes. */
    public static boolean isPlaying = false;
    public static PlayBackBundleEvent bundleEvent = null;

    /**
     * The timer is cancelled first so a timeout cannot fire after a deliberate stop; the player is
     * stopped before release frees it, and the state is reset before the STOPPED event goes out so
     * subscribers read the cleared values.
     */
    public static void stop(int index, Constants.PreViewType type) {
        cancelTimeoutTimer();
        logger.logDebug("stopSong");
        try {
            if (player != null) {
                player.stop();
            }

            stopRequested = true;
            isPlaying = false;
            currentEvent = new PlayBackEvent(Constants.PlayerStatus.STOPPED);
            currentEvent.setPlayerIndex(index);
            currentEvent.setPreviewType(type);
            duration = 0;
            seekPercent = 0;
            pendingSeek = false;
            EventBus.getDefault().post(currentEvent);
            if (presenter != null) {
                presenter.onPlayBack(currentEvent);
            }
            release();
        } catch (IllegalStateException e) {
            // An IllegalStateException from player.stop skips every later step of this method,
            // including release.
            e.printStackTrace();
        } catch (Exception e) {
            logger.error("MUSIC SERVICE PAUSE : Error setting data source : " + e);
        }
    }

    /**
     * Removing all handler messages ends the progress loop; the listeners are detached before
     * release so the freed player can make no further calls into this service.
     */
    public static void release() {
        // Removes queued progress runnables.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.setOnPreparedListener(null);
            player.setOnCompletionListener(null);
            player.setOnBufferingUpdateListener(null);
            player.setOnErrorListener(null);
            player.release();
        }
    }

    private static void cancelTimeoutTimer() {
        Log.d(TAG, "preview timeout timer canceled: ");
        if (previewTimer != null)
            previewTimer.cancel();
    }

    // Stops the preview and reports an error if it has not been prepared within the timeout
    private void startTimeoutTimer() {
        // A timer still running for an earlier start would otherwise fire later, with no one to cancel it.
        cancelTimeoutTimer();
        // Interval and total are both the timeout, so only onFinish matters and onTick does
        // nothing.
        previewTimer = new CountDownTimer(previewTimeoutMs, previewTimeoutMs) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                Log.d(TAG, "onFinish: ");

                // stop posts a STOPPED event first; the same event is then changed to ERROR and
                // posted again, so subscribers see STOPPED followed by ERROR.
                if (getBundle() != null)
                    MusicPlayBackIntent.stop(getBundle().getPosition(), getBundle().getType());
                else
                    MusicPlayBackIntent.stop(playerIndex, Constants.PreViewType.HOME);

                currentEvent.setStatus(Constants.PlayerStatus.ERROR);
                EventBus.getDefault().post(currentEvent);
                if (presenter != null) {
                    presenter.onPlayBack(currentEvent);
                }

            }
        }.start();
    }

    /**
     * With the stream flag off, the URL is built from the media id; with it on, the stream URL is
     * used, falling back to the plain preview URL when it is null. Both paths read the bundle, so
     * play fails without one.
     */
    private String resolvePreviewUrl() {
        String previewUrl;
        if (!AppFeatureFlags.isMusicPreviewContentFromStreamUrlEnabled()) {
            Log.d("musicplaybackintent1", " " + getBundle().getMediaId());
            previewUrl = buildPreviewUrl(getBundle().getMediaId());
        } else {
            Log.d("musicplaybackintent2", " " + getBundle().getRingbackDTO().getPreviewStreamURL());

            previewUrl = getBundle().getRingbackDTO().getPreviewStreamURL() != null ? getBundle().getRingbackDTO()
                    .getPreviewStreamURL() : getBundle().getRingbackDTO().getPreviewURL();
        }
        return previewUrl;
    }

    // Publishes the playback progress and reschedules itself while the player is playing
    private void trackSeekProgress() {
        try {
            if (duration > 0) {
                seekPercent = (int) (((float) player.getCurrentPosition() / duration) * 100);
                logger.error("Seek Percentage : " + seekPercent);

                // Reschedules only while the player is still playing and no stop was requested, so
                // the loop ends on its own when playback halts.
                if (!stopRequested && player.isPlaying()) {
                    Runnable notification = new Runnable() {
                        public void run() {
                            // Checked again because stop may run during the 800 ms delay.
                            if (!stopRequested) {
                                // Schedules the next run before posting, so percentages keep
                                // coming at about 800 ms intervals.
                                trackSeekProgress();
                                currentEvent.setStatus(Constants.PlayerStatus.PlAYING);
                                currentEvent.setSeekPosition(seekPercent);
                                EventBus.getDefault().post(currentEvent);
                                if (presenter != null) {
                                    presenter.onPlayBack(currentEvent);
                                }
                            }
                        }
                    };
                    handler.postDelayed(notification, 800);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The endpoint and preview path together form the MessageFormat pattern, with {0} the app
     * version, {1} dataPath and {2} the storefront id; a pattern ending "/{0}/{1}" with version 3
     * and data "4:77" yields "/3/4:77". MessageFormat treats single quotes in the pattern as
     * quoting.
     */
    public String formatUrl(String storeFrontId, String urlPath, String previewTypePath, String dataPath) {

        return MessageFormat.format(urlPath + previewTypePath, Configuration.getVersion(), dataPath, storeFrontId);
    }

    /**
     * Needs the player created by startPlayer. The PAUSE_RADIO_PLAYER event goes out first so
     * other playback can pause before this preview starts.
     */
    public void play(int index, Constants.PreViewType previewType) {
        try {
            logger.error("MUSIC PLAYING STARTED");
            playerIndex = index;
            PlayBackEvent pauseEvent = new PlayBackEvent(Constants.PlayerStatus.PAUSE_RADIO_PLAYER);
            pauseEvent.type = Constants.PreViewType.MYRBT;
            EventBus.getDefault().post(pauseEvent);

            currentEvent = new PlayBackEvent(Constants.PlayerStatus.PREPARING);
            currentEvent.setPlayerIndex(index);
            player.reset();
            stopRequested = false;
            String previewUrl = resolvePreviewUrl();

            currentEvent.setPreviewType(previewType);

            logger.error("preview url :" + previewUrl);

            try {
                // If the Uri form is rejected, the raw string is tried; an exception there is
                // caught by the outer handlers and preparation is skipped.
                player.setDataSource(MusicPlayBackIntent.this, Uri.parse(previewUrl));
            } catch (Exception e) {
                logger.error(e.getMessage());
                player.setDataSource(previewUrl);
            }

            EventBus.getDefault().post(currentEvent);
            if (presenter != null)
                presenter.onPlayBack(currentEvent);
            // Preparation runs asynchronously; onPrepared or onError follows, and the timeout
            // covers the case where neither arrives.
            player.prepareAsync();

        } catch (IllegalStateException e) {
            e.printStackTrace();
            logger.error("IllegalStateException " + e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            logger.error("Exception " + e.getMessage());
        }
    }

    /**
     * Builds a new player on each start; setWakeMode with a partial wake lock requires the
     * WAKE_LOCK permission.
     */
    public void startPlayer() {
        duration = 0;
        player = new MediaPlayer();
        player.setWakeMode((getApplicationContext()), PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        attachListeners();
        logger.info("MUSIC EVENT FIRED");
        if (getBundle() != null) {
            play(getBundle().getPosition(), getBundle().getType());
        } else {
            play(0, Constants.PreViewType.TRACK);
        }
    }

    /**
     * Left empty: all the work is started from onStartCommand instead.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

    }

    public void attachListeners() {
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnErrorListener(this);
    }

    /**
     * Marks the event BUFFRED while playback has not begun, without posting it, so subscribers see
     * that status only with the next posted event.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (!currentEvent.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
            logger.info("Buffer percent : " + percent);
            currentEvent.setStatus(Constants.PlayerStatus.BUFFRED);
            if (presenter != null) {
            }
        }
    }

    /**
     * Frees the player before the STOPPED event goes out.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        cancelTimeoutTimer();
        logger.logDebug("onCompletion");
        isPlaying = false;
        release();
        currentEvent.setStatus(Constants.PlayerStatus.STOPPED);
        EventBus.getDefault().post(currentEvent);
        if (presenter != null) {
            presenter.onPlayBack(currentEvent);
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not then call onCompletion.
     * As with the timeout, subscribers get STOPPED from stop and then ERROR.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        cancelTimeoutTimer();
        logger.logDebug("onError");

        logger.info("MEDIA PLAER ERROR  what :" + what + " extra : " + extra);

        if (getBundle() != null) {
            stop(getBundle().getPosition(), getBundle().getType());
        } else {
            this.stop(playerIndex, Constants.PreViewType.HOME);
        }
        currentEvent.setStatus(Constants.PlayerStatus.ERROR);
        EventBus.getDefault().post(currentEvent);
        if (presenter != null) {
            presenter.onPlayBack(currentEvent);
        }
        return true;
    }

    /**
     * The timer is cancelled here, so it only limits the time spent preparing, not the length of
     * playback.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        cancelTimeoutTimer();
        logger.logDebug("onPrepared");
        mp.start();
        isPlaying = true;
        stopRequested = false;
        // Set before the progress loop starts, since a duration of 0 would stop it computing
        // anything.
        duration = mp.getDuration();

        this.trackSeekProgress();
    }

    /**
     * The player is created and preparation begun before the timeout starts, so the 90 seconds
     * cover preparation; the superclass call then hands the intent to the empty onHandleIntent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startPlayer();
        startTimeoutTimer();
        return super.onStartCommand(intent, flags, startId);
    }

}
