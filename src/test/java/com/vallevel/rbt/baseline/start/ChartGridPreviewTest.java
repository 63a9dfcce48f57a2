package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.fragments.ChildFragment;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The music tab's chart grid: the last tune of a chart without banners previews like the others. */
@RunWith(RobolectricTestRunner.class)
public class ChartGridPreviewTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void theLastCellOfAChartShowsItsPreviewPlaying() throws Exception {
        // the host's media player plays whatever preview it is given
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        HomeActivity home = Taps.startHome();
        Taps.tapText(home, "Devotional");
        AppHost.settle(2000);

        // the Devotional chart has no banners
        RecyclerView grid = null;
        for (RecyclerView shown : Taps.all(home.getWindow().getDecorView(), RecyclerView.class)) {
            if (shown.getAdapter() instanceof ChildFragment.ChartGridAdapter && Taps.find(shown, "Temple Bells") != null) {
                grid = shown;
            }
        }
        int last = grid.getAdapter().getItemCount() - 2;
        grid.scrollToPosition(last);
        AppHost.settle(500);
        View cell = grid.findViewHolderForAdapterPosition(last).itemView;
        cell.findViewById(R.id.music_preview_control_content_suggestion_item).performClick();
        AppHost.settle(1500);

        View control = grid.findViewHolderForAdapterPosition(last).itemView
                .findViewById(R.id.music_preview_control_content_suggestion_item);
        assertEquals("PLAYING", shownMode(control));

        // a call comes in: the preview of the chart shown stops
        AppHost.callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, "9812345670");
        AppHost.settle(1000);
        assertNotEquals("PLAYING", shownMode(grid.findViewHolderForAdapterPosition(last).itemView
                .findViewById(R.id.music_preview_control_content_suggestion_item)));
    }

    @Test
    public void aTunePreviewStartedTwiceAndStoppedGivesNoErrorLater() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10000, 1000));
        HomeActivity home = Taps.startHome();
        Taps.tapText(home, "Devotional");
        AppHost.settle(2000);
        Taps.tapText(home, "Temple Bells");
        Activity tune = Taps.next(home);
        // autoplay asked for the preview; the user taps stop and play before it starts
        Taps.tap(tune, R.id.preview);
        Taps.tap(tune, R.id.preview);
        // Android runs both starts on the one service
        ServiceController<MusicPlayBackIntent> player = Robolectric.buildService(MusicPlayBackIntent.class).create();
        for (Intent start; (start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            player.withIntent(start).startCommand(0, 1);
        }
        AppHost.settle(2000);
        // stopped; long after, no error shows
        Taps.tap(tune, R.id.preview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** What the preview control draws: its play, loading or playing state. */
    private static String shownMode(View control) throws Exception {
        Field mode = control.getClass().getDeclaredField("mode");
        mode.setAccessible(true);
        return String.valueOf(mode.get(control));
    }
}
