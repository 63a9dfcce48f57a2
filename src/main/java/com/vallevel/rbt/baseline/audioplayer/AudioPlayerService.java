/*
 * Runs a background player for a list of ringback previews loaded from stored playback
 * preferences, using one ExoPlayer over a concatenated source whose item indexes match the
 * ringbacks list. Commands arrive by several routes: start intents from the notification buttons,
 * the platform MediaSession transport controls, bound clients through LocalBinder and
 * performAction, and audio-focus, phone-call and noisy-output events. Most of these routes end in
 * setPlayPause or pauseMedia, refresh the media-style notification and report to the optional
 * MediaStateListener. More items are fetched by chart or suggestion requests and appended to the
 * list, the artwork cache and the player source together. Play time is summed between play and
 * pause marks and reported once when the service is destroyed.
 */
package com.vallevel.rbt.baseline.audioplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.media.session.MediaButtonReceiver;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetChartRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetMusicSuggestionsForTrackRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.detailedmvp.RingbackGaTracker;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ringbacks.RingbackEntry;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.musicplayback.MusicPlayer;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the audio-focus callback itself, and receives chart pages through
 * GetChartRequest.ChartLoadedListener so loadNextChartPage can pass this as the listener.
 */
public class AudioPlayerService extends Service implements AudioManager.OnAudioFocusChangeListener, GetChartRequest.ChartLoadedListener {
    private static final DebugLogger logger = DebugLogger.forClass(AudioPlayerService.class);
    /**
     * Rebuilt from scratch by preparePlayer, and released and set to null on permanent focus loss,
     * so code paths that may run after that loss check it for null.
     */
    private ExoPlayer player;
    private DefaultDataSourceFactory dataSourceFactory;
    private DefaultExtractorsFactory extractorsFactory;
    /**
     * Holds one source per entry of ringbacks in the same order, so a player media item index is
     * also an index into ringbacks; addToPlaylist appends to it.
     */
    private ConcatenatingMediaSource concatenatedSource;

    private AudioManager audioManager;
    /**
     * Store read from preferences; besides the list it supplies the group id and the seed ringback
     * that loadNextChartPage uses to fetch more items.
     */
    private RingbackEntry ringbackStore;
    private List<RingbackDTO> ringbacks;
    /**
     * Parallel to ringbacks: a null entry means artwork for that index has not been loaded yet;
     * the Glide callback in updateNotification fills it in.
     */
    private List<Bitmap> artworks;
    private RingbackDTO currentRingback;
    /**
     * Set only when focus is lost transiently while playing; it gates automatic resume on focus
     * gain and after a phone call ends.
     */
    private boolean pausedByInterruption = false;
    /**
     * Paging offset for extra items; reset to 0 when a playlist is loaded and advanced by
     * Configuration.max before each request.
     */
    private int chartOffset = 0;
    /**
     * Set by onPlayerError; the next play or skip then rebuilds session and player through
     * resumePlayback instead of just resuming.
     */
    private boolean playbackError;
    /**
     * Ensures the near-end analytics event fires once per item; cleared whenever the player moves
     * to another item.
     */
    private boolean endReported = false;
    /**
     * Volume saved before ducking; when it is 0 (never saved) focus gain restores full volume 1.0
     * instead.
     */
    private float previousVolume;
    private int progressPercent;
    /**
     * The service's own play state, set in setPlayPause and setPlayWhenReady; it drives the
     * progress loop and the pause guard in pauseMedia.
     */
    private boolean playing = false;
    private Runnable progressRunnable;
    private final IBinder binder = new LocalBinder();
    /**
     * Callback to the bound UI; may be null when nothing is bound, so calls on it are guarded by
     * null checks.
     */
    MediaStateListener mediaStateListener;
    private MediaSession mediaSession;
    private MediaController.TransportControls transportControls;
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    private boolean pausedByCall = false;
    /**
     * -1 until a playlist is loaded; afterwards it indexes ringbacks, artworks and the player's
     * media items alike.
     */
    private int currentIndex = -1;
    private long currentPosition;
    private static final String tag = AudioPlayerService.class.getSimpleName();
    /**
     * Sum of completed play intervals in milliseconds, reported in seconds from onDestroy.
     */
    private long totalPlayedMs;
    private long playStartTime;
    /**
     * Recreated by preparePlayer and extended by addToPlaylist, keeping one source per ringback.
     */
    List<MediaSource> mediaSources;
    /**
     * Broadcast action that playNewAudioReceiver listens for to replace the current playlist.
     */
    public static String PLAY_NEW_AUDIO_ACTION = "com.vallevel.rbt.baseline.audioplayer.PlayNewAudio";
    /**
     * Created with the thread that constructs the service; onDestroy sets it to null, and
     * startProgressUpdates creates a new one if needed.
     */
    Handler handler = new Handler();

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Registered for ACTION_AUDIO_BECOMING_NOISY, which the platform sends when audio output is
     * about to switch to the speaker, for example when headphones are unplugged.
     */
    private BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logger.logDebug("becomingNoisyReceiver");
            pauseMedia();
            updateNotification(PlaybackStatus.PAUSED);
            if (mediaStateListener != null) {
                mediaStateListener.onPlaybackPaused(currentRingback);
            }
        }
    };

    /**
     * Replaces the playlist with whatever is now stored and always restarts from the first item,
     * discarding the stored index that loadPlaylistFromStore just read.
     */
    private BroadcastReceiver playNewAudioReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadPlaylistFromStore();
            currentIndex = 0;
            chartOffset = 0;
            // An empty stored list leaves nothing to play, so the service stops itself instead.
            if (currentIndex < ringbacks.size()){
                currentRingback = ringbacks.get(currentIndex);
            }
            else {
                stopSelf();
                return;
            }

            // The old player is stopped, then preparePlayer releases it and builds a new one over
            // the freshly loaded list.
            stopMedia();
            preparePlayer(true, 0);
            updateMetadata();
            updateNotification(PlaybackStatus.PLAYING);
            if (mediaStateListener != null){
                mediaStateListener.onPlaybackStarted(currentRingback);
                // True only for a one-item list, where there is no next item to move to.
                if (ringbacks.size() > 0 && ringbacks.size() == 1){
                    mediaStateListener.disableNextButton();
                }
            }
        }
    };

    /**
     * Gives clients bound in the same process direct access to this service instance, for example
     * to set the listener or call performAction.
     */
    public class LocalBinder extends Binder {
        public AudioPlayerService getService() {
            return AudioPlayerService.this;
        }
    }

    /**
     * The three registrations made here are undone in onDestroy: both receivers are unregistered
     * and the phone listener is set to LISTEN_NONE.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        logger.logDebug("onCreate");
        registerPhoneStateListener();
        registerNoisyReceiver();
        registerPlayNewAudioReceiver();
    }

    /**
     * Uses id 456, the same id that updateNotification posts and passes to startForeground.
     */
    private void cancelNotification() {
        ((NotificationManager)getSystemService(NOTIFICATION_SERVICE))
                .cancel(456);
    }

    /**
     * Releases everything built while running; the play time is closed off and reported before the
     * player is torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // An interval that is still open is added before reporting; a paused service has already
        // added its time in onPause.
        if (isPlaying()) {
            accumulatePlayTime();
        }
        sendTotalPlayTimeEvent();
        Log.d("BugAudioGA", "onDestroy");
        if (player != null) {
            stopMedia();
            player.release();
            handler.removeCallbacksAndMessages(null);
        }
        removeAudioFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mediaSession != null) {
            mediaSession.release();
        }
        // Clears the app-wide chart id and push-launch flag that preparePlayer and the play action
        // set.
        BaselineApp.getInstance().setChartId(null);
        BaselineApp.getInstance().setPushLaunch(false);

        if (phoneStateListener != null) telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

        cancelNotification();
        unregisterReceiver(noisyReceiver);
        unregisterReceiver(playNewAudioReceiver);
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * Loads the playlist only when none is held yet, so repeated start intents from the
     * notification buttons reuse the current list and player.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        logger.logDebug("onStartCommand");
        try {
            if (ringbacks == null || ringbacks.size() == 0) {
                loadPlaylistFromStore();
                currentIndex = 0;
                chartOffset = 0;

                // The next button is enabled only when the list has more than one item.
                if (ringbacks.size() > 1) {
                    if (mediaStateListener != null) {
                        Log.d("PreBuyAudioPlayer", "mediaStateChangeListener: enable next button");
                        mediaStateListener.enableNextButton();
                    }
                } else {
                    if (mediaStateListener != null) {
                        Log.d("PreBuyAudioPlayer", "mediaStateChangeListener: disable next button");
                        mediaStateListener.disableNextButton();
                    }
                }
            }
        } catch (NullPointerException e) {
            stopSelf();
        }

        // stopSelf only asks for the stop; the rest of this method still runs.
        if (!requestAudioFocus()) {
            stopSelf();
        }

        try {
            // The session must exist before preparePlayer because starting playback updates the
            // notification, which reads the session token on Lollipop and later.
            if (player == null) {
                initMediaSession();
                preparePlayer(true, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }

        updateNotification(PlaybackStatus.PLAYING);
        if (mediaStateListener != null) mediaStateListener.onPlaybackStarted(currentRingback);


        // Notification buttons start the service with an action; it is dispatched only after the
        // session and player exist, since the dispatch goes through transportControls.
        handleIntentAction(intent);
        postPlaybackStatusEvents();

        // START_NOT_STICKY: if the system kills the service it is not recreated until started
        // again.
        return START_NOT_STICKY;
    }

    /**
     * Makes this service the only audio source in the app: it stops the track preview, tells the
     * home, category and My RBT preview players they are stopped, and stops the shared
     * MusicPlayer. It runs after each prepare, play and skip.
     */
    private void postPlaybackStatusEvents() {
        if (MusicPlayBackIntent.pendingSeek) {
            MusicPlayBackIntent.stop(0, Constants.PreViewType.TRACK);
        }

        // Notify the preview players that their playback has stopped
        PlayBackEvent playBackEventHome = new PlayBackEvent(Constants.PlayerStatus.STOPPED);
        playBackEventHome.setPreviewType(Constants.PreViewType.HOME);

        PlayBackEvent playBackEventCategory = new PlayBackEvent(Constants.PlayerStatus.STOPPED);
        playBackEventCategory.setPreviewType(Constants.PreViewType.CATEGORY);

        PlayBackEvent playBackEventMyRBT = new PlayBackEvent(Constants.PlayerStatus.STOPPED);
        playBackEventMyRBT.setPreviewType(Constants.PreViewType.MYRBT);

        EventBus.getDefault().post(playBackEventHome);
        EventBus.getDefault().post(playBackEventCategory);
        EventBus.getDefault().post(playBackEventMyRBT);

        MusicPlayer.getInstance().stopPlayback();
    }

    /**
     * Each constant's toString gives the intent action string that buildActionIntent and
     * handleIntentAction use.
     */
    public enum PlaybackAction {
        PLAY("com.vallevel.rbt.baseline.audioplayer.ACTION_PLAY"),
        PAUSE("com.vallevel.rbt.baseline.audioplayer.ACTION_PAUSE"),
        NEXT("com.vallevel.rbt.baseline.audioplayer.ACTION_NEXT"),
        PREVIOUS("com.vallevel.rbt.baseline.audioplayer.ACTION_PREVIOUS"),
        STOP("com.vallevel.rbt.baseline.audioplayer.ACTION_STOP"),
        SEEK("com.vallevel.rbt.baseline.audioplayer.ACTION_SEEK");

        String action;

        PlaybackAction(String action) {
            this.action = action;
        }

        @Override
        public String toString() {
            return action;
        }
    }

    /**
     * Maps a number to a PendingIntent that restarts this service with an action: 0 play, 1 pause,
     * 2 next, 3 previous, 4 finish, 5 set; any other number gives null. The number is also the
     * request code, which keeps the six PendingIntents distinct.
     */
    private PendingIntent buildActionIntent(int actionNumber) {
        logger.logDebug("playbackAction, actionNumber" + actionNumber);
        Intent intent = new Intent(this, AudioPlayerService.class);
        switch (actionNumber) {
            case 0:
                intent.setAction(PlaybackAction.PLAY.toString());
                return PendingIntent.getService(this, actionNumber, intent, 0);
            case 1:
                intent.setAction(PlaybackAction.PAUSE.toString());
                return PendingIntent.getService(this, actionNumber, intent, 0);
            case 2:
                intent.setAction(PlaybackAction.NEXT.toString());
                return PendingIntent.getService(this, actionNumber, intent, 0);
            case 3:
                intent.setAction(PlaybackAction.PREVIOUS.toString());
                return PendingIntent.getService(this, actionNumber, intent, 0);
            case 4:
                intent.setAction("com.vallevel.rbt.baseline.audioplayer.ACTION_FINISH");
                return PendingIntent.getService(this, actionNumber, intent, 0);
            case 5:
                intent.setAction("com.vallevel.rbt.baseline.audioplayer.ACTION_SET");
                return PendingIntent.getService(this, actionNumber, intent, 0);


            default:
                break;
        }

        return null;
    }

    /**
     * Dispatches an intent action by name, ignoring case, to the MediaSession controls or to close
     * and open handling. It runs only on Lollipop and later, where transportControls exists, and
     * exceptions are printed and swallowed so a bad intent cannot crash the service.
     */
    private void handleIntentAction(Intent intent) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && intent != null && intent.getAction() != null) {
                String action = intent.getAction();

                if (action.equalsIgnoreCase("com.vallevel.rbt.baseline.audioplayer.ACTION_PLAY")) {
                    transportControls.play();
                    // The app-wide push-launch flag follows the play state: set on play, cleared
                    // on pause.
                    BaselineApp.getInstance().setPushLaunch(true);
                } else if (action.equalsIgnoreCase("com.vallevel.rbt.baseline.audioplayer.ACTION_PAUSE")) {
                    transportControls.pause();
                    BaselineApp.getInstance().setPushLaunch(false);
                } else if (action.equalsIgnoreCase("com.vallevel.rbt.baseline.audioplayer.ACTION_NEXT")) {
                    transportControls.skipToNext();
                } else if (action.equalsIgnoreCase("com.vallevel.rbt.baseline.audioplayer.ACTION_PREVIOUS")) {
                    transportControls.skipToPrevious();
                } else if (action.equalsIgnoreCase("com.vallevel.rbt.baseline.audioplayer.ACTION_STOP")) {
                    transportControls.stop();
                } else if (action.equalsIgnoreCase("com.vallevel.rbt.baseline.audioplayer.ACTION_STOP")) {
                    int seekPosition = intent.getIntExtra("SEEK_POSITION", 0);

                    transportControls.seekTo(seekPosition);
                } else if (action.equalsIgnoreCase("com.vallevel.rbt.baseline.audioplayer.ACTION_FINISH")) {
                    // Swiping the notification away closes the bound UI if one is attached; with
                    // no UI the service stops itself, and the screens holding the radio are told.
                    new RingbackGaTracker(this).sendSwipeCloseEvent();
                    if (mediaStateListener != null) mediaStateListener.onCloseRequested();
                    else {
                        stopSelf();
                        EventBus.getDefault().post(new PlayBackEvent(Constants.PlayerStatus.STOP_RADIO_PLAYER));
                    }
                } else if (action.equalsIgnoreCase("com.vallevel.rbt.baseline.audioplayer.ACTION_SET")) {
                    // Tapping the notification or its nav button: the track name is sent to
                    // analytics, then the bound UI is asked to open the player, or with no UI the
                    // splash activity is started with the current ringback.
                    RingbackGaTracker ringbackGaTracker = new RingbackGaTracker(this);
                    if (currentRingback != null)
                        ringbackGaTracker.sendAddSongEvent(currentRingback.getTrackName());
                    if (mediaStateListener != null)
                        mediaStateListener.onOpenPlayerRequested();
                    else {
                        Intent targetIntent = new Intent(this, SplashActivity.class);
                        targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        targetIntent.putExtra("isFromNotifRadio", true);
                        targetIntent.putExtra("ringback", AudioPlayerService.this.getCurrentRingback());
                        startActivity(targetIntent);
                        // Closing system dialogs collapses the notification shade so the started
                        // activity is visible.
                        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    }
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Lets a bound UI drive playback through the same dispatch as the notification buttons; it
     * needs initMediaSession to have run so transportControls is set.
     */
    public void performAction(PlaybackAction playbackAction) {
        Intent intent = new Intent();
        intent.setAction(playbackAction.toString());
        handleIntentAction(intent);
    }

    /**
     * Only ever disables the button, and only when the current item is the last one in the list.
     */
    public void updateNextButtonState(){
        if (ringbacks != null && currentIndex == ringbacks.size() - 1 && mediaStateListener != null) {
            mediaStateListener.disableNextButton();
        }
    }

    public void setMediaStateListener(MediaStateListener mediaStateListener) {
        logger.logDebug("setMediaStateChangeListener");
        this.mediaStateListener = mediaStateListener;
        // A listener attached mid-playback gets the next-button state right away rather than at
        // the next item change.
        updateNextButtonState();
    }

    /**
     * Appends suggestion results to the playlist; load errors are ignored, so the list simply
     * stops growing.
     */
    private GetMusicSuggestionsForTrackRequest.MusicSuggestionsListener suggestionsListener = new GetMusicSuggestionsForTrackRequest.MusicSuggestionsListener() {
        @Override
        public void onChartLoadSuccess(ChartDTO chart) {
            Log.d("AudioPLayerService", "items: " + chart + " - offset = " + chart.getOffset());
            if (chart.getItems() != null) {
                addToPlaylist(chart.getItems());
            }
        }

        @Override
        public void onChartLoadError(ErrorResponse errorResponse, String message) {

        }
    };

    private void loadSuggestions(RingbackDTO ringback, int offset) {
        // Uses the single entry of the search key map: album name if present, else primary artist.
        // If both are empty the map is null and no request is made.
        final Map<String, String> searchKeyMap = buildSearchKeyMap(ringback);
        if (searchKeyMap == null) {
            return;
        }
        final Map.Entry<String, String> entry = searchKeyMap.entrySet().iterator().next();

        // Requests up to 10 suggestions for the track at the given offset; results reach
        // suggestionsListener and then addToPlaylist.
        GetMusicSuggestionsForTrackRequest request = GetMusicSuggestionsForTrackRequest.newRequest()
                .trackId(ringback.getID()).suggestionSearchKey(entry.getValue())
                .max(10).offset(offset).musicSuggestionLoadListener(suggestionsListener).build(BaselineApp.getInstance());
        request.execute();
    }

    /**
     * The offset is advanced before the request, so with a page size of 20 the first call asks for
     * offset 20 and the next for 40. With a group id the next chart page is fetched; otherwise
     * suggestions are seeded from the store's own ringback.
     */
    private void loadNextChartPage() {
        chartOffset += Configuration.max;

        if (ringbackStore.getGroupId() != null) {
            GetChartRequest.newRequest().offset(chartOffset).max(Configuration.max).chartLoadListener(this).groupName(ringbackStore.getGroupId()).build(this).execute();
        } else {
            loadSuggestions(ringbackStore.getRingback(), chartOffset);
        }
    }

    /**
     * Rebuilds and reposts the whole notification for the current item and status. PLAYING shows a
     * pause button that sends action 1, PAUSED shows a play button that sends action 0, and any
     * other status keeps the platform pause icon with no action.
     */
    private void updateNotification(PlaybackStatus playbackStatus) {
        logger.logDebug("buildNotification, playbackStatus" + playbackStatus);

        int notificationAction = android.R.drawable.ic_media_pause;
        PendingIntent playPauseAction = null;

        if (playbackStatus.equals(PlaybackStatus.PLAYING)) {
            notificationAction = R.drawable.ic_notif_radio_plyr_pause;
            playPauseAction = buildActionIntent(1);
        } else if (playbackStatus.equals(PlaybackStatus.PAUSED)) {
            notificationAction = R.drawable.ic_notif_radio_plyr_play;
            playPauseAction = buildActionIntent(0);
        }
        Log.d("IMAGE_LOAD_TAG", "set image");
        Bitmap largeIcon = null;

        // Artwork is cached per index; on a miss Glide loads it in the background, stores it at
        // the index current when the load finishes, and calls this method again so the
        // notification is rebuilt with the picture.
        if (artworks.size() > currentIndex) {
            largeIcon = artworks.get(currentIndex);
        }

        if (largeIcon == null) {
            Log.d("IMAGE_LOAD_TAG", "image empty: ");
            Log.d(tag,"largeIcon: null - " + playbackStatus);
            if (currentRingback != null) {
                // Load the artwork asynchronously and rebuild the notification once it is ready
                Glide.with(getApplicationContext()).load(currentRingback.getImageURL()).asBitmap().placeholder(R.drawable.default_preview_album_art).error(R.drawable.default_preview_album_art).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
                        artworks.set(currentIndex, resource);
                        Log.d("IMAGE_LOAD_TAG", "onResourceReady: ");
                        updateNotification(playbackStatus);
                    }
                });
            } else {
                Log.e("AudioPlayerService","RingbackDTO is NULL so this case needs to be handled");
            }
        }

        String primaryArtist = "";
        String songName = "";

        if(currentRingback != null) {
            primaryArtist = currentRingback.getPrimaryArtistName();
            songName = currentRingback.getTrackName();
        }

        // Until the artwork arrives, a blank 1x1 bitmap is used as the large icon.
        if(largeIcon == null)
        {
            largeIcon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        Notification.Builder builder;
        // If Version available is Oreo then we need to create a new channel for notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, "Baseline_Notif_Channel");
        } else {
            builder = new Notification.Builder(this);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            builder.setShowWhen(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The compact view shows actions 0, 1 and 2, which are previous, play/pause and next
            // as added below.
            builder.setStyle(new Notification.MediaStyle()
                    .setMediaSession(mediaSession.getSessionToken())
                    .setShowActionsInCompactView(0, 1, 2));
        }

        builder.setLargeIcon(largeIcon).setSmallIcon(R.drawable.ic_launcher_small)
                .setContentText(primaryArtist)
                .setContentTitle(songName)
                .setDeleteIntent(buildActionIntent(4))
                .setContentIntent(buildActionIntent(5));

        // At the first item previous has no intent, at the last item next has none, and otherwise
        // both work. A one-item list takes the first branch, so its next button keeps an intent.
        if (currentIndex == 0) {
            builder.addAction(R.drawable.ic_rdio_plyr_prev_disabled, "previous", null)
                    .addAction(notificationAction, "pause", playPauseAction)
                    .addAction(R.drawable.ic_notif_radio_plyr_next, "next", buildActionIntent(2));
        } else if (currentIndex == ringbacks.size() - 1) {
            builder.addAction(R.drawable.ic_notif_radio_plyr_prev, "previous", buildActionIntent(3))
                    .addAction(notificationAction, "pause", playPauseAction)
                    .addAction(R.drawable.ic_rdio_plyr_next_disabled, "next", null);
        } else {
            builder.addAction(R.drawable.ic_notif_radio_plyr_prev, "previous", buildActionIntent(3))
                    .addAction(notificationAction, "pause", playPauseAction)
                    .addAction(R.drawable.ic_notif_radio_plyr_next, "next", buildActionIntent(2));
        }

        // This fourth button sends the same ACTION_SET intent (request 5) as tapping the
        // notification.
        builder.addAction(R.drawable.ic_notif_radio_plyr_set, "nav", buildActionIntent(5));

        Notification notification = builder.build();
        android.app.NotificationManager notificationmanager = (android.app.NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        notificationmanager.notify(456, notification);
        // PLAYING keeps the service in the foreground; PAUSED leaves the foreground but keeps the
        // notification, which can then be swiped away and so send the delete intent (action 4).
        if (playbackStatus.equals(PlaybackStatus.PLAYING)) {
            startForeground(456, notification);
        } else if (playbackStatus.equals(PlaybackStatus.PAUSED)) {
            stopForeground(false);
        }
    }

    /**
     * Keeps only RINGBACK_TONE items and grows ringbacks, mediaSources, artworks and the
     * concatenated source together, so indexes stay aligned with the player's items. It relies on
     * preparePlayer having created the factories and the source.
     */
    private void addToPlaylist(List<RingbackDTO> items) {
        List<MediaSource> viewSources = new ArrayList<>();
        for (RingbackDTO ringback : items) {
            if (ringback.getType() == ContentItemType.RINGBACK_TONE) {
                ringbacks.add(ringback);
                // A missing preview URL becomes an empty Uri so the item still gets a source and
                // the indexes stay aligned.
                Uri previewURI = ringback.getPreviewStreamURL() != null ? Uri.parse(ringback.getPreviewStreamURL()) : Uri.parse("");
                MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(previewURI));
                mediaSources.add(mediaSource);
                viewSources.add(mediaSource);
                artworks.add(null);
            }
        }

        concatenatedSource.addMediaSources(viewSources);

        // The next button is enabled after every page, even one that added no ringback tones.
        if (mediaStateListener != null){
            Log.d("PreBuyAudioPlayer", "mediaStateChangeListener: enable next button");
            mediaStateListener.enableNextButton();
        }
    }

    /**
     * Requests lasting focus on the music stream with the pre-Oreo API; the AudioManager kept here
     * is the one removeAudioFocus later uses.
     */
    private boolean requestAudioFocus() {
        logger.logDebug("requestAudioFocus");

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Returns false when focus was never requested, because audioManager is set only in
     * requestAudioFocus.
     */
    private boolean removeAudioFocus() {
        logger.logDebug("removeAudioFocus");

        if (null != audioManager) {
            return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this);
        }
        return false;
    }

    /**
     * Gain resumes only playback that a transient loss paused and restores the volume; permanent
     * loss pauses, then releases and clears the player, so a later play rebuilds it through
     * setPlayPause. Example: volume 1.0 is saved on ducking, set to 0.1, and set back to 1.0 on
     * gain.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        logger.logDebug("onAudioFocusChange");
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Resume playback
                logger.logDebug("onAudioFocusChange");
                if (player != null && pausedByInterruption && !playing) {
                    pausedByInterruption = false;
                    resumeMedia();
                    updateNotification(PlaybackStatus.PLAYING);
                    if (mediaStateListener != null) {mediaStateListener.onPlaybackStarted(currentRingback);}
                }

                if (previousVolume != 0.0f) {
                    logger.error("previous volume");
                    if (player != null) {
                        player.setVolume(previousVolume);
                    }

                } else {
                    logger.error("previous volume = 0");
                    if (player != null) {
                        player.setVolume(1.0f);
                    }
                }

                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (playing) {
                    pauseMedia();
                    updateNotification(PlaybackStatus.PAUSED);
                    if (mediaStateListener != null) mediaStateListener.onPlaybackPaused(currentRingback);
                }
                if (player != null) {
                    player.release();
                    player = null;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (playing) {
                    pausedByInterruption = true;
                    pauseMedia();
                    updateNotification(PlaybackStatus.PAUSED);
                    if (mediaStateListener != null)
                        mediaStateListener.onPlaybackPaused(currentRingback);
                }

                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Ducking applies only while playing; the saved volume is what focus gain
                // restores.
                if (playing) {
                    logger.error("previous volume = duck");
                    previousVolume = player.getVolume();
                    if (player != null) {
                        player.setVolume(0.1f);
                    }
                }
                break;
        }
    }

     /**
      * resumeMedia and playMedia both go through setPlayPause(true), which also rebuilds a
      * released player.
      */
     private void resumeMedia() {
     logger.logDebug("resumeMedia");
         setPlayPause(true);
     }


    public void playMedia() {
        logger.logDebug("playMedia");
        setPlayPause(true);
    }


    public void stopMedia() {
        logger.logDebug("stopMedia");
        Log.d("PLAY_TAG", "stopMedia: " + playing);
        playing = true;
        if (player != null) {
            if (playing) {
                player.stop();
            }
            // After a stop the bound UI gets its next button enabled again.
            if (mediaStateListener != null) {
                Log.d("PreBuyAudioPlayer", "onPositionDiscontinuity: enable next button");
                mediaStateListener.enableNextButton();
            }
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Central play/pause switch: it sets the flag, drives the player, or rebuilds a released
     * player from currentIndex when asked to play, then starts the progress loop when playing and
     * refreshes the notification either way. When rebuilding, preparePlayer calls back into this
     * method once the new player exists.
     */
    private void setPlayPause(boolean playWhenReady) {
        Log.d("PLAY_TAG", "setPlayPause: " + playWhenReady);
        playing = playWhenReady;
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        } else {
            if (playWhenReady) {
                preparePlayer(true, currentIndex);
            }
        }
        if (playing) {
            startProgressUpdates();
            updateNotification(PlaybackStatus.PLAYING);

        } else {
            updateNotification(PlaybackStatus.PAUSED);
        }
    }

    /**
     * Polls the player every 1000 ms while playing, reports the percentage to the listener, and
     * stops rescheduling once playback stops or the player is gone.
     */
    private void startProgressUpdates() {
        if (handler == null) {
            handler = new Handler();
        }
        Log.d("PLAY_TAG", "setProgress: ");
        progressRunnable = new Runnable() {
            @Override
            public void run() {

                if (player != null && playing) {
                    Log.d("PLAY_TAG", "setProgress: isPlaying");
                    if (player.getCurrentPosition() != 0) {
                        currentPosition = player.getCurrentPosition();
                        // Integer percentage of the item: 28,500 of 30,000 ms gives 95, which does
                        // not pass the check below, while 29,000 gives 96 and fires the end event
                        // once.
                        progressPercent = (int) ((currentPosition * 1.0 / player.getDuration()) * 100);
                        Log.d("PLAY_TAG", "setProgress: getCurrentPosition > 0 - duration = " + player.getDuration());

                        if (progressPercent > 95 && !endReported) {
                            endReported = true;
                            RingbackGaTracker ringbackGaTracker = new RingbackGaTracker(AudioPlayerService.this);
                            ringbackGaTracker.sendEntireSongEvent(currentRingback.getTrackName());
                            // A pending refresh pauses playback as the item nears its end and then
                            // clears the flag.
                            if (BaselineApp.getInstance().isPendingRefresh()) {
                                performAction(PlaybackAction.PAUSE);
                                BaselineApp.getInstance().setPendingRefresh(false);
                            }
                        }
                    } else {
                        Log.d("PLAY_TAG", "setProgress: getCurrentPosition = 0");
                        // A position of 0 (not started or just reset) is reported as 0% without
                        // dividing by the duration.
                        progressPercent = 0;
                    }

                    if (mediaStateListener != null) {
                        mediaStateListener.onProgressChanged(progressPercent, currentRingback);
                    } else {
                        Log.d("PLAY_TAG", "setProgress: mediaStateChangeListener = null");
                    }

                    if (handler != null) {
                        handler.postDelayed(this, 1000);
                    }

                    } else {
                        Log.d("PLAY_TAG", "setProgress: not playing");
                    }

                }
        };
        handler.post(progressRunnable);
    }

    /**
     * Builds a fresh MediaSession, releasing any previous one, and routes its transport controls
     * to the callback below. All of it runs only on Lollipop and later, so on older versions
     * mediaSession and transportControls stay null.
     */
    private void initMediaSession() throws RemoteException {
        logger.logDebug("initMediaSession");

        ComponentName mediaButtonReceiver = new ComponentName(getApplicationContext(), MediaButtonReceiver.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mediaSession != null) {
                mediaSession.release();
            }
            mediaSession = new MediaSession(getApplicationContext(), "Tag");
            mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
            transportControls = mediaSession.getController().getTransportControls();

            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaButtonIntent.setClass(this, MediaButtonReceiver.class);
            PendingIntent serviceIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
            mediaSession.setMediaButtonReceiver(serviceIntent);

            mediaSession.setActive(true);
            mediaSession.setFlags(MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);

            // Metadata reads currentRingback, so a playlist must be loaded before the session is
            // created.
            updateMetadata();

            mediaSession.setCallback(new MediaSession.Callback() {
                @Override
                public void onPlay() {
                    Log.d("BugAudioGA", "onPlay: ");
                    markPlayStart();
                    super.onPlay();
                    if (playbackError) {
                        resumePlayback();
                        playbackError = false;
                    } else {
                        resumeMedia();
                        updateNotification(PlaybackStatus.PLAYING);
                        if (mediaStateListener != null) {
                            mediaStateListener.onPlaybackStarted(currentRingback);
                        }
                        startProgressUpdates();
                    }
                    postPlaybackStatusEvents();
                }

                @Override
                public void onPause() {
                    accumulatePlayTime();
                    String action = getString(R.string.ga_radio_player_action_pause);
                    String label = "Current " + currentRingback.getTrackName() + " - " + currentRingback.getID();
                    RingbackGaTracker ringbackGaTracker = new RingbackGaTracker(AudioPlayerService.this);
                    ringbackGaTracker.sendRadioPlayerEvent(action, label);
                    Log.d("BugAudioGA", "pause GA: " + label);
                    super.onPause();
                    pauseMedia();
                    updateNotification(PlaybackStatus.PAUSED);
                    if (mediaStateListener != null) mediaStateListener.onPlaybackPaused(currentRingback);
                }

                @Override
                public void onSkipToNext() {
                    Log.d("BugAudioGA", "onSkipToNext");
                    super.onSkipToNext();
                    skipToNext();
                    updateMetadata();
                    updateNotification(PlaybackStatus.PLAYING);
                    if (mediaStateListener != null) mediaStateListener.onSkippedToNext(currentRingback);
                    postPlaybackStatusEvents();
                }

                @Override
                public void onSkipToPrevious() {
                    Log.d("BugAudioGA", "onSkipToPrevious");
                    super.onSkipToPrevious();
                    skipToPrevious();
                    updateMetadata();
                    updateNotification(PlaybackStatus.PLAYING);
                    if (mediaStateListener != null)
                        mediaStateListener.onSkippedToPrevious(currentRingback);
                    postPlaybackStatusEvents();
                }

                @Override
                public void onStop() {
                    Log.d("BugAudioGA", "onStop");
                    super.onStop();
                    cancelNotification();
                    stopSelf();
                    if (mediaStateListener != null) mediaStateListener.onPlaybackStopped();
                }

                @Override
                public void onSeekTo(long position) {
                    super.onSeekTo(position);

                }
            });
        }
    }

    /**
     * Starts the player without touching the notification or the progress loop; its callers and
     * the player listener take care of those.
     */
    private void setPlayWhenReady() {
        player.setPlayWhenReady(true);
        playing = true;
    }

    /**
     * Example: a mark at 10,000 ms and a pause at 40,000 ms add 30,000 ms in accumulatePlayTime.
     */
    private void markPlayStart() {
        playStartTime = Calendar.getInstance().getTimeInMillis();
    }

    private void accumulatePlayTime() {
        totalPlayedMs = totalPlayedMs + (Calendar.getInstance().getTimeInMillis() - playStartTime);
    }

    /**
     * The album art is always the same bundled drawable, and the title comes from getName while
     * the notification shows getTrackName.
     */
    private void updateMetadata() {
        logger.logDebug("updateMetaData");
        Bitmap albumArt = BitmapFactory.decodeResource(getResources(), R.drawable.ic_search);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaSession.setMetadata(new MediaMetadata.Builder()
                    .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, albumArt)
                    .putString(MediaMetadata.METADATA_KEY_ARTIST, currentRingback.getPrimaryArtistName())
                    .putString(MediaMetadata.METADATA_KEY_ALBUM, currentRingback.getAlbumName())
                    .putString(MediaMetadata.METADATA_KEY_TITLE, currentRingback.getName()).build());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Wraps from the last item to the first: with 5 items, index 4 goes to 0. The new index is
     * saved to preferences, then the player seeks to that item, or the player is rebuilt if the
     * seek throws.
     */
    private void skipToNext() {
        logger.logDebug("skipToNext");
        String action = getString(R.string.ga_radio_player_action_next);
        String label = "Current " + currentRingback.getTrackName() + " - " + currentRingback.getID();
        RingbackGaTracker ringbackGaTracker = new RingbackGaTracker(this);
        ringbackGaTracker.sendRadioPlayerEvent(action, label);
        Log.d("BugAudioGA", "skipToNext GA: " + label);
        if (currentIndex == ringbacks.size() - 1) {
            currentIndex = 0;
            currentRingback = ringbacks.get(currentIndex);
        } else {
           currentRingback = ringbacks.get(++currentIndex);
        }

        new PlaybackPreferences(getApplicationContext()).setAudioIndex(currentIndex);

        if (playbackError) {
            playbackError = false;
            resumePlayback();
        } else {
            try {
                player.seekTo(currentIndex, 0L);
                setPlayWhenReady();
            } catch (Exception e) {
                Log.e("PreBuyAudioPlayer", "skipToNext: " + e.toString());
                preparePlayer(true, currentIndex);
            }
        }
    }

    /**
     * Wraps from the first item to the last: with 5 items, index 0 goes to 4. A player released on
     * focus loss is rebuilt here; otherwise it seeks to the item's start.
     */
    private void skipToPrevious() {
        logger.logDebug("skipToPrevious");
        if (currentIndex == 0) {
            currentIndex = ringbacks.size() - 1;
            currentRingback = ringbacks.get(currentIndex);
        } else {
            currentRingback = ringbacks.get(--currentIndex);
        }

        new PlaybackPreferences(getApplicationContext()).setAudioIndex(currentIndex);

        if (playbackError) {
            playbackError = false;
            resumePlayback();
        } else if (player == null) {
            preparePlayer(true, currentIndex);
        } else {
            player.seekTo(currentIndex, 0L);
            setPlayWhenReady();
        }

        String action = getString(R.string.ga_radio_player_action_previous);
        String label = "Previous " + currentRingback.getTrackName() + " - " + currentRingback.getID();
        RingbackGaTracker ringbackGaTracker = new RingbackGaTracker(this);
        ringbackGaTracker.sendRadioPlayerEvent(action, label);
        Log.d("BugAudioGA", "skipToPrevious GA: " + label);
    }

    /**
     * Rebuilds session and player after an error, moves to the start of the current item, then
     * plays. The player is prepared with playWhenReady false so playback begins only after the
     * seek.
     */
    public void resumePlayback() {
        Log.d("PLAY_TAG", "resumePlayback: ");
        try {
            initMediaSession();
        } catch (Exception e) {
            Log.e(tag, "resumePlayback: " + e.toString());
        }

        preparePlayer(false, currentIndex);
        logger.logDebug("resumePlayback()> Errored out at: " + currentPosition);
        player.seekTo(currentIndex, 0L);

        playMedia();
        if (mediaStateListener != null) {
            mediaStateListener.onPlaybackStarted(currentRingback);
        }
    }


    /**
     * Always starts over: it releases any old player and builds new factories, a new concatenated
     * source with one source per current ringback, a new player and its listener. The index only
     * picks currentRingback and the app-wide chart id; setMediaSource is called without a start
     * index.
     */
    private void preparePlayer(boolean playWhenReady, int index) {

        // An interval that is already open is not restarted, so rebuilding during playback does
        // not drop counted time.
        if (!isPlaying()) {
            markPlayStart();
        }

        Log.d("BugAudioGA", "initMediaPlayer: ");

        mediaSources = new ArrayList<>();

        if (player != null) {
            player.release();
        }

        // Initialize ExoPlayer
        player = new ExoPlayer.Builder(this)
                .setTrackSelector(new DefaultTrackSelector(this)).build();

        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "com.vallevel.rbt.baseline.audioplayer"), null);
        extractorsFactory = new DefaultExtractorsFactory();

        concatenatedSource = new ConcatenatingMediaSource();

        currentRingback = ringbacks.get(index);
        BaselineApp.getInstance().setChartId(currentRingback.getID());

        for (RingbackDTO item : ringbacks) {
            Uri previewURI = item.getPreviewStreamURL() != null ? Uri.parse(item.getPreviewStreamURL()) : Uri.parse("");
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(
                    dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(previewURI));
            mediaSources.add(mediaSource);
        }

        concatenatedSource.addMediaSources(mediaSources);

        BaselineApp.getInstance().setPushLaunch(true);

        // Fetches more items when at least three follow the current one: with 10 items, index 6
        // fetches (6 <= 6) and index 7 does not.
        if (currentIndex <= ringbacks.size() - 4) {
            loadNextChartPage();
        }

        player.addListener(new Player.Listener() {
            @Override
            public void onTracksChanged(Tracks tracks) {
                logger.logDebug("exo : onTracksChanged");
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                logger.logDebug("exo : onTimelineChanged");
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                logger.logDebug("exo : onLoadingChanged");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                logger.logDebug("exo : onPlaybackParametersChanged");
            }

            // READY starts the progress loop; ENDED means the whole concatenated list finished, so
            // playback is paused and moved back to the start of the current item.
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                logger.logDebug("exo onPlayerStateChanged: playWhenReady = " + String.valueOf(playWhenReady) +
                        " playbackState = " + playbackState);
                switch (playbackState) {
                    case Player.STATE_READY:
                        Log.d("BugAudioGA", "onPlayerStateChanged: ");
                        logger.logDebug("exo  ready! pos: " + player.getCurrentPosition() + " max: " + formatTime((int) player.getDuration()));
                        startProgressUpdates();
                        break;
                    case Player.STATE_ENDED:
                        logger.logDebug("exo Playback ended!");
                        setPlayPause(false);
                        player.seekTo(0L);
                        break;
                    case Player.STATE_BUFFERING:
                        logger.logDebug("exo buffering!");
                        break;
                    case Player.STATE_IDLE:
                        Log.d("PLAY_TAG","exo idle!");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                try {
                    logger.logDebug("exo : onPositionDiscontinuity");
                    endReported = false;
                    int playerCurrentIndex = player.getCurrentMediaItemIndex();
                    if (playerCurrentIndex < ringbacks.size()) {
                        currentRingback = ringbacks.get(playerCurrentIndex);
                        if (mediaStateListener != null)
                            mediaStateListener.onPlaybackStarted(currentRingback);
                        currentIndex = playerCurrentIndex;
                        updateNotification(PlaybackStatus.PLAYING);
                        if (mediaStateListener != null) {
                            if (currentIndex == 0){
                                Log.d("PreBuyAudioPlayer", "onPositionDiscontinuity: disable pre button");
                                mediaStateListener.disablePreviousButton();
                            }
                            if (currentIndex > 0){
                                mediaStateListener.enablePreviousButton();
                            }
                            if (currentIndex == ringbacks.size() - 1){
                                Log.d("PreBuyAudioPlayer", "onPositionDiscontinuity: disable next button");
                                mediaStateListener.disableNextButton();
                            }
                            if (currentIndex < ringbacks.size() - 1){
                                mediaStateListener.enableNextButton();
                            }
                        }

                        if (currentIndex <= ringbacks.size() - 4) {
                            loadNextChartPage();
                        }

                        BaselineApp.getInstance().setChartId(currentRingback.getID());
                    }

                    // On the last item, a service that is no longer playing tells the UI it is
                    // paused.
                    if (playerCurrentIndex == ringbacks.size() - 1) {
                        if (!isPlaying() && mediaStateListener != null) {
                            mediaStateListener.onPlaybackPaused(currentRingback);
                        }
                    }
                } catch (Exception e){
                    Log.e("PreBuyAudioPlayer", "onPositionDiscontinuity: " + e.toString());
                    preparePlayer(true, currentIndex);
                }
            }



            @Override
            public void onPlayerError(PlaybackException error) {
                Log.d("BugAudioGA","exo : onPlayerError");
                playbackError = true;
                accumulatePlayTime();
                setPlayPause(false);
                updateNotification(PlaybackStatus.PAUSED);
                if (mediaStateListener != null) mediaStateListener.onPlaybackPaused(currentRingback);
                if (mediaStateListener != null) mediaStateListener.onProgressChanged(0, currentRingback);
            }
        });

        // The listener is attached before prepare so the first state changes are delivered.
        player.setMediaSource(concatenatedSource);
        player.prepare();

        if (playWhenReady) {
            playMedia();
        }

        postPlaybackStatusEvents();
    }

    /**
     * Formats milliseconds as m:ss with hours when needed: 65,000 gives "01:05" and 3,725,000
     * gives "1:02:05".
     */
    private String formatTime(int millis) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        int totalSeconds = millis / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Reads the stored list and the saved index, and creates one empty artwork slot per ringback.
     * A saved index of -1 or past the end stops the service, though the list stays loaded.
     */
    private void loadPlaylistFromStore() {
        PlaybackPreferences playbackPreferences = new PlaybackPreferences(getApplicationContext());
        ringbackStore = playbackPreferences.getMediaStore();
        ringbacks = ringbackStore.getRingbacks();
        artworks = new ArrayList<>();

        for (int i = 0; i < ringbacks.size(); i++) {
            artworks.add(null);
        }

        currentIndex = playbackPreferences.getAudioIndex();
        if (currentIndex != -1 && currentIndex < ringbacks.size()) {
            currentRingback = ringbacks.get(currentIndex);
        } else {
            stopSelf();
        }
    }

    /**
     * Chart pages requested by loadNextChartPage arrive here and are appended; load errors are
     * ignored.
     */
    @Override
    public void onChartLoadSuccess(ChartDTO chart) {
        Log.d("PreBuyAudioPlayer", "items: " + chart + " - api offset = " + chart.getOffset() + " - code offset - " + chartOffset);
        if (chart.getItems() != null) {
            addToPlaylist(chart.getItems());
        }
    }

    @Override
    public void onChartLoadError(ErrorResponse errorResponse, String message) {
    }

    /**
     * Does nothing when already paused, which avoids a redundant notification rebuild.
     */
    private void pauseMedia() {
        logger.logDebug("pauseMedia");
        if (playing) setPlayPause(false);
    }

    public RingbackDTO getCurrentRingback() {
        return currentRingback;
    }

    /**
     * Last value computed by the progress loop; 0 until playback reaches a non-zero position.
     */
    public int getProgressPercent() {
        return progressPercent;
    }

    public void onStatusText(String text) {

    }

    private void registerNoisyReceiver() {

        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(noisyReceiver, intentFilter);
    }

    /**
     * Ringing or off-hook pauses any existing player and sets pausedByCall. Idle resumes only if
     * pausedByInterruption was also set, so if the user had paused before the call nothing
     * resumes.
     */
    private void registerPhoneStateListener() {

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (player != null) {
                            pauseMedia();
                            updateNotification(PlaybackStatus.PAUSED);
                            if (mediaStateListener != null) mediaStateListener.onPlaybackPaused(currentRingback);
                            pausedByCall = true;
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (player != null && pausedByCall) {
                            pausedByCall = false;
                            if (pausedByInterruption) {
                                pausedByInterruption = false;
                                resumeMedia();
                                updateNotification(PlaybackStatus.PLAYING);
                                if (mediaStateListener != null)
                                    mediaStateListener.onPlaybackStarted(currentRingback);
                            }
                        }
                        break;
                }
            }
        };
        // Register the listener with the telephony manager
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void registerPlayNewAudioReceiver() {
        logger.logDebug("register_playNewAudio");
        //Register playNewMedia receiver
        IntentFilter filter = new IntentFilter(AudioPlayerService.PLAY_NEW_AUDIO_ACTION);
        registerReceiver(playNewAudioReceiver, filter);
    }


    /**
     * Reports whole seconds: 95,600 ms is sent as "95".
     */
    private void sendTotalPlayTimeEvent() {
        long playTimeSeconds = totalPlayedMs / 1000;
        Log.d("BugAudioGA", "sendGAEventForTotalTimePlayed: " + playTimeSeconds);
        RingbackGaTracker ringbackGaTracker = new RingbackGaTracker(this);
        ringbackGaTracker.sendPlayDurationEvent(playTimeSeconds + "");
    }


    /**
     * Returns a one-entry map: the album name under "album" if it is non-empty, otherwise the
     * primary artist under "artist", or null when both are missing or empty.
     */
    private Map<String, String> buildSearchKeyMap(RingbackDTO ringback) {
        HashMap<String, String> searchKey = new HashMap<>();

        if (ringback.getAlbumName() != null && !ringback.getAlbumName().isEmpty()) {
            searchKey.put("album", ringback.getAlbumName());
        } else if (ringback.getPrimaryArtistName() != null && !ringback.getPrimaryArtistName().isEmpty()) {
            searchKey.put("artist", ringback.getPrimaryArtistName());
        } else {
            searchKey = null;
        }

        return searchKey;
    }
}
