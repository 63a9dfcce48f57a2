package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.pushnotification.receivers.NotificationHandleService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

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
        Taps.payingSubscriber(running.backend(), "9812345670");
        Taps.turnOnAutoDetect(Taps.startHome(), "Phone On Silent");

        // the phone goes silent: the prompt's Enable sets the silent tune
        ringer(AudioManager.RINGER_MODE_SILENT);
        Activity prompt = Taps.opened();
        Taps.yes();
        AppHost.settle(300);
        AppHost.handle(NotificationHandleService.class, shadowOf(prompt).getNextStartedService());
        AppHost.settle(3000);
        AutoProfileTuneDataSource tunes = AutoProfileTuneDataSource.getInstance(StandIn.context());
        assertEquals(Constants.PROFILE_TUNES.SILENT, tunes.AnyTuneIsSet().getTag());
        assertTrue(running.backend().ruleTunes("9812345670").contains(1103L));

        // vibrate keeps the silent tune
        ringer(AudioManager.RINGER_MODE_VIBRATE);
        assertEquals(Constants.PROFILE_TUNES.SILENT, tunes.AnyTuneIsSet().getTag());

        // with no screen of My RBT opened, the ringer back removes the rule at the store
        ringer(AudioManager.RINGER_MODE_NORMAL);
        assertNull(tunes.AnyTuneIsSet());
        assertFalse(running.backend().ruleTunes("9812345670").contains(1103L));

        // a day later the phone goes silent again: the prompt comes back
        tunes.updateNotificationTime(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25), StandIn.context().getString(R.string.silent), false);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ringer(AudioManager.RINGER_MODE_SILENT);
        assertEquals(prompt.getClass(), Taps.opened().getClass());
    }
}
