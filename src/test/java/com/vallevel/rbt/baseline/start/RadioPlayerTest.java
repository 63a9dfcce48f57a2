package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;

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

/** The floating player on Home plays the music chart (301) through AudioPlayerService, until swiped away. */
@RunWith(RobolectricTestRunner.class)
public class RadioPlayerTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void floatingPlayerPlaysTheChartInOrderWithItsNotification() throws Exception {
        HomeActivity home = Taps.startHome();

        // the system hands the screen's bind the running service's binder
        ServiceController<AudioPlayerService> player = Robolectric.buildService(AudioPlayerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(home, AudioPlayerService.class), player.get().onBind(null));

        home.findViewById(R.id.home_floating_player).performClick();
        Intent start = shadowOf(home).getNextStartedService();
        assertNotNull("the floating player started no service", start);
        assertEquals(AudioPlayerService.class.getName(), start.getComponent().getClassName());
        AudioPlayerService service = player.withIntent(start).create().get();
        // what the player screen is told: each tune as it starts
        List<String> played = new ArrayList<>();
        service.setMediaStateListener((MediaStateListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MediaStateListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onPlaybackStarted") && args[0] != null) {
                        played.add(((RingbackDTO) args[0]).getID());
                    }
                    return null;
                }));
        player.startCommand(0, 1);
        List<String> chart = new ArrayList<>();
        for (RingbackDTO tune : StandIn.chartTunes("301")) {
            chart.add(tune.getID());
        }
        StandIn.runUntil(() -> played.size() >= 6);
        assertEquals(chart, new ArrayList<>(new LinkedHashSet<>(played)));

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
}
