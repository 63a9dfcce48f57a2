package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.pushnotification.receivers.NotificationHandleService;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The silent-phone profile: its tune is set when the phone goes silent and removed when the ringer is back. */
@RunWith(RobolectricTestRunner.class)
public class SilentProfileTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    private static void ringer(int mode) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION).putExtra(AudioManager.EXTRA_RINGER_MODE, mode));
        AppHost.settle(4000);
    }

    @Test
    public void theSilentTuneGoesWhenTheRingerIsBack() throws Exception {
        Taps.signIn(running.backend(), "9812345670");
        running.backend().markPaid("9812345670");
        HomeActivity home = Taps.startHome();
        Taps.tab(home, "Profile Tunes");
        Taps.tapText(home, "Auto detect");
        // the silent row's switch, then the subscription it offers
        ArrayList<View> titles = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(titles, "Phone On Silent", View.FIND_VIEWS_WITH_TEXT);
        for (View title : titles) {
            if (title.getId() == R.id.tvTitleAutoDetectProfileTunesItem) {
                ((ViewGroup) title.getParent()).getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            }
        }
        AppHost.settle(1000);
        Taps.yes();
        AppHost.settle(2000);
        Taps.tab(home, "My RBT");

        // the phone goes silent: the prompt's Enable sets the silent tune
        ringer(AudioManager.RINGER_MODE_SILENT);
        Activity prompt = Taps.opened();
        Taps.yes();
        AppHost.settle(300);
        AppHost.handle(NotificationHandleService.class, shadowOf(prompt).getNextStartedService());
        AppHost.settle(3000);
        AutoProfileTuneDataSource tunes = AutoProfileTuneDataSource.getInstance(StandIn.context());
        assertEquals(Constants.PROFILE_TUNES.SILENT, tunes.AnyTuneIsSet().getTag());

        ringer(AudioManager.RINGER_MODE_NORMAL);
        assertNull(tunes.AnyTuneIsSet());
    }
}
