package com.vallevel.rbt.baseline.ui.support.musicplayback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicPlayerTest {

    private final MusicPlayer player = MusicPlayer.getInstance();
    private final String[] savedConfiguration = {Configuration.getEndPointStore(),
            Configuration.getPreviewUrl(), Configuration.getVersion()};
    private final int savedStorefrontId = Configuration.getStorefrontID();

    @Before
    public void storeServesPreviews() {
        Configuration.setEndPointStore("https://store.example/");
        Configuration.setPreviewUrl("v{0}/media/{1}/preview?store_id={2}");
        Configuration.setVersion("3");
        Configuration.setStorefrontID(12);
    }

    @After
    public void stopPreview() {
        player.setPreviewListener(null);
        player.stop();
        Configuration.setEndPointStore(savedConfiguration[0]);
        Configuration.setPreviewUrl(savedConfiguration[1]);
        Configuration.setVersion(savedConfiguration[2]);
        Configuration.setStorefrontID(savedStorefrontId);
    }

    @Test
    public void aSecondTuneStopsTheFirstAndTellsTheFirstTunesListener() {
        addPreview("101", new MediaInfo(10000, 0));
        addPreview("202", new MediaInfo(10000, 0));
        // As the lists do: set the tune, then the row's listener, then play.
        Recorder first = play(tune("101"));
        assertEquals(Arrays.asList("buffering", "playing 0"), first.events);

        Recorder second = play(tune("202"));
        idleFor(600);

        assertEquals(Arrays.asList("buffering", "playing 0", "stopped"), first.events);
        assertEquals(Arrays.asList("buffering", "playing 0", "playing 5"), second.events);
    }

    @Test
    public void aTuneStillLoadingIsStoppedWhenTheNextStarts() {
        addPreview("101", new MediaInfo(10000, 1000));
        addPreview("202", new MediaInfo(10000, 0));
        Recorder first = play(tune("101"));
        Recorder second = play(tune("202"));
        idleFor(2000);

        assertEquals(Arrays.asList("buffering", "stopped"), first.events);
        assertEquals("playing 20", second.events.get(second.events.size() - 1));
    }

    @Test
    public void progressIsReportedUntilThePreviewEndsAndAStopAfterwardsTellsNothing() {
        addPreview("101", new MediaInfo(1000, 0));
        Recorder listener = new Recorder();

        // As the search list does: the listener is set right after play.
        player.play(tune("101"));
        player.setPreviewListener(listener);
        idleFor(0);
        idleFor(500);
        idleFor(1000);
        player.stop();

        assertEquals(Arrays.asList("buffering", "playing 0", "playing 50", "stopped"), listener.events);
    }

    @Test
    public void aPreviewThatCannotBeOpenedOrFailsWhilePlayingEndsInAnError() {
        ShadowMediaPlayer.addException(DataSource.toDataSource(previewUrl("303")), new IOException("gone"));
        Recorder unopened = play(tune("303"));
        assertEquals(Collections.singletonList("error"), unopened.events);

        Recorder noId = play(tune(null));
        assertEquals(Collections.singletonList("error"), noId.events);

        MediaInfo failing = new MediaInfo(10000, 0);
        failing.scheduleErrorAtOffset(200, 1, -1004);
        addPreview("404", failing);
        Recorder broken = play(tune("404"));
        idleFor(1000);
        player.stop();
        assertEquals(Arrays.asList("buffering", "playing 0", "error"), broken.events);
    }

    private Recorder play(RingbackDTO ringback) {
        Recorder recorder = new Recorder();
        player.setRingback(ringback);
        player.setPreviewListener(recorder);
        player.play(RuntimeEnvironment.getApplication());
        idleFor(0);
        return recorder;
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static RingbackDTO tune(String id) {
        RingbackDTO ringback = new RingbackDTO();
        ringback.setID(id);
        return ringback;
    }

    private static String previewUrl(String id) {
        return "https://store.example/v3/media/4:" + id + "/preview?store_id=12";
    }

    private static void addPreview(String id, MediaInfo info) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(previewUrl(id)), info);
    }

    private static class Recorder implements MusicPlayer.PreviewListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onPreviewBuffering() {
            events.add("buffering");
        }

        @Override
        public void onPreviewError() {
            events.add("error");
        }

        @Override
        public void onPreviewPlaying(int percent) {
            events.add("playing " + percent);
        }

        @Override
        public void onPreviewStopped() {
            events.add("stopped");
        }
    }
}
