package com.vallevel.rbt.baseline.audioplayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ringbacks.RingbackEntry;
import com.vallevel.rbt.baseline.ringbacks.RingbackGroup;
import com.vallevel.rbt.baseline.ui.activities.BaseNetworkActivity;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that can play a whole list ("radio") through AudioPlayerService: play all
 * of the current chart group, play the suggestions of a tune, and pause or stop the radio when a
 * preview asks for it on the EventBus.
 */
public abstract class BaseRadioActivity extends BaseNetworkActivity {

    /**
     * True while the radio player plays a list started from one of these screens.
     */
    public static boolean isRadioPlaying = false;

    private AudioPlayerService radioService;
    private boolean radioServiceBound = false;

    private final ServiceConnection radioConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            radioService = ((AudioPlayerService.LocalBinder) service).getService();
            radioServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            radioService = null;
            radioServiceBound = false;
        }
    };

    /**
     * Nothing to load by default; screens with their own data override it.
     */
    @Override
    protected void startNetworkTask() {
    }

    /**
     * Plays every playable tune of the chart group the app is browsing (the shared ringback
     * group), from the first.
     */
    public void playAll() {
        RingbackGroup group = BaselineApp.getInstance().getSharedHelper();
        List<RingbackDTO> ringbacks = group != null ? group.getRingbacksForGroup() : new ArrayList<RingbackDTO>();
        startRadio(group != null ? group.getGroupId() : null, ringbacks, null);
    }

    /**
     * Plays the given tune first, then its suggestions as its screen lists them (the first page,
     * which the screen saves by the tune's id). With no group id the player pages on through the
     * tune's suggestions.
     */
    public void playAllSuggestions(RingbackDTO ringback) {
        RingbackGroup group = BaselineApp.getInstance().getSharedHelper();
        RingbackEntry suggested = ringback != null ? group.findByName(ringback.getID()) : null;
        List<RingbackDTO> ringbacks = new ArrayList<>();
        if (ringback != null) {
            ringbacks.add(ringback);
        }
        if (suggested != null && suggested.getRingbacks() != null) {
            ringbacks.addAll(suggested.getRingbacks());
        }
        startRadio(null, ringbacks, ringback);
    }

    /**
     * Stores the list where AudioPlayerService reads its playlist, then starts the service, or
     * tells the running one to load the new list.
     */
    protected void startRadio(String groupId, List<RingbackDTO> ringbacks, RingbackDTO first) {
        if (ringbacks == null || ringbacks.isEmpty()) {
            return;
        }
        RingbackEntry entry = new RingbackEntry();
        entry.setGroupId(groupId);
        entry.setRingbacks(ringbacks);
        entry.setRingback(first != null ? first : ringbacks.get(0));
        PlaybackPreferences preferences = new PlaybackPreferences(getApplicationContext());
        preferences.saveMediaStore(entry);
        preferences.setAudioIndex(0);

        if (DeviceUtils.isServiceRunning(this, AudioPlayerService.class)) {
            sendBroadcast(new Intent(AudioPlayerService.PLAY_NEW_AUDIO_ACTION));
        } else {
            startService(new Intent(this, AudioPlayerService.class));
        }
        bindRadioService();
        isRadioPlaying = true;
    }

    private void bindRadioService() {
        if (!radioServiceBound) {
            bindService(new Intent(this, AudioPlayerService.class), radioConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void pauseRadio() {
        if (radioService != null) {
            radioService.performAction(AudioPlayerService.PlaybackAction.PAUSE);
        }
        isRadioPlaying = false;
    }

    public void stopRadio() {
        if (radioService != null) {
            radioService.performAction(AudioPlayerService.PlaybackAction.STOP);
        } else if (DeviceUtils.isServiceRunning(this, AudioPlayerService.class)) {
            stopService(new Intent(this, AudioPlayerService.class));
        }
        isRadioPlaying = false;
    }

    /**
     * Called when the radio player service pauses or disconnects: the radio no longer plays.
     */
    public void onPreviewStopped() {
        isRadioPlaying = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (DeviceUtils.isServiceRunning(this, AudioPlayerService.class)) {
            bindRadioService();
        } else {
            isRadioPlaying = false;
        }
    }

    @Override
    protected void onDestroy() {
        if (radioServiceBound) {
            radioServiceBound = false;
            unbindService(radioConnection);
        }
        super.onDestroy();
    }

    /**
     * A preview that starts pauses the radio (PAUSE_RADIO_PLAYER); leaving for another language
     * stops it (STOP_RADIO_PLAYER).
     */
    @Subscribe
    public void onEventMainThread(PlayBackEvent event) {
        if (event == null || event.getStatus() == null) {
            return;
        }
        if (event.getStatus() == Constants.PlayerStatus.PAUSE_RADIO_PLAYER) {
            pauseRadio();
        } else if (event.getStatus() == Constants.PlayerStatus.STOP_RADIO_PLAYER) {
            stopRadio();
        }
    }
}
