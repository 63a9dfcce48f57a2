package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.YoutubeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tune with a video link shows the video button on its screen, and the button opens the video. */
@RunWith(RobolectricTestRunner.class)
public class YoutubeLinkTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void theTuneWithAVideoLinkOpensTheVideo() throws Exception {
        HomeActivity home = Taps.startHome();
        Taps.tapText(home, "Neon Lights");
        Activity tune = Taps.next(home);
        View video = tune.findViewById(R.id.btn_youtube_link);
        assertEquals(View.VISIBLE, video.getVisibility());
        video.performClick();
        assertEquals(YoutubeActivity.class, Taps.next(tune).getClass());
    }
}
