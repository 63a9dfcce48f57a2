package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.audioplayer.AudioPlayerService;
import com.vallevel.rbt.baseline.audioplayer.BaseRadioActivity;
import com.vallevel.rbt.baseline.audioplayer.MediaStateListener;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The floating player on Home plays the music chart (301) through AudioPlayerService, until swiped
 * away.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioPlayerTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void floatingPlayerPlaysTheChartInOrderWithItsNotification() throws Exception {
        HomeActivity home = Taps.startHome();

        List<RingbackDTO> played = new ArrayList<>();
        ServiceController<AudioPlayerService> player =
                startedBy(home, home.findViewById(R.id.home_floating_player), played);
        AudioPlayerService service = player.get();
        List<String> chart = new ArrayList<>();
        for (RingbackDTO tune : StandIn.chartTunes("301")) {
            chart.add(tune.getID());
        }
        StandIn.runUntil(() -> played.size() >= 6);
        List<String> playedIds = new ArrayList<>();
        for (RingbackDTO tune : played) {
            playedIds.add(tune.getID());
        }
        assertEquals(chart, new ArrayList<>(new LinkedHashSet<>(playedIds)));

        Notification shown = shadowOf(StandIn.context().getSystemService(NotificationManager.class)).getNotification(456);
        assertNotNull("no player notification", shown);
        assertEquals(service.getCurrentRingback().getTrackName(), String.valueOf(shadowOf(shown).getContentTitle()));

        // no player screen attached; the notification swiped away sends its delete intent
        service.setMediaStateListener(null);
        player.withIntent(shadowOf(shown.deleteIntent).getSavedIntent()).startCommand(0, 2);
        AppHost.settle(500);
        assertFalse(BaseRadioActivity.isRadioPlaying);
        assertTrue(home.findViewById(R.id.home_floating_player).isShown());
    }

    /**
     * Taps a screen's play button and runs the player service it starts, bound to the screen as
     * the system would; each tune the player screen is told has started goes into played.
     */
    static ServiceController<AudioPlayerService> startedBy(Activity screen, View button,
            List<RingbackDTO> played) {
        // the system hands the screen's bind the running service's binder
        ServiceController<AudioPlayerService> player =
                Robolectric.buildService(AudioPlayerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(screen, AudioPlayerService.class), player.get().onBind(null));

        shadowOf(screen).clearStartedServices(); // a preview the screen started before
        button.performClick();
        Intent start = shadowOf(screen).getNextStartedService();
        assertNotNull("the play button started no service", start);
        assertEquals(AudioPlayerService.class.getName(), start.getComponent().getClassName());
        AudioPlayerService service = player.withIntent(start).create().get();
        service.setMediaStateListener((MediaStateListener) Proxy.newProxyInstance(
                RadioPlayerTest.class.getClassLoader(), new Class<?>[]{MediaStateListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onPlaybackStarted") && args[0] != null) {
                        played.add((RingbackDTO) args[0]);
                    }
                    return null;
                }));
        player.startCommand(0, 1);
        return player;
    }
}
