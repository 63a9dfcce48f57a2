package com.vallevel.rbt.baseline.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.vallevel.rbt.baseline.Database.catalog.dto.error.AutoDetectProfileIdDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.profile_tunes.services.AutoDetectAlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.LinkedHashMap;

import backend.Backend;

/**
 * Auto profile tunes (roaming, low battery, silent): stored by tag, given the duration of their
 * tag, scheduled as an alarm after the tag's interval, and set as a play rule for all callers.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTunesManagerTest {

    private static final long HOUR = 60L * 60 * 1000;

    private Context app;
    private ProfileTunesManager manager;

    @Before
    public void storeAutoProfileTunes() {
        app = RuntimeEnvironment.getApplication();
        AutoProfileTuneDataSource.dataSource = null;
        LinkedHashMap<String, AutoDetectProfileIdDTO> tunes = new LinkedHashMap<>();
        tunes.put("Roaming", new AutoDetectProfileIdDTO("1003", "0"));
        tunes.put("Low battery", new AutoDetectProfileIdDTO("1004", "0"));
        tunes.put("Silent", new AutoDetectProfileIdDTO("1005", "0"));
        AutoProfileTuneDataSource.getInstance(app).insertOrUpdateAutoDetect(tunes);
        manager = new ProfileTunesManager(app);
    }

    @Test
    public void eachAutoTuneGetsTheDurationOfItsTagAndAnUnknownTuneIsManual() {
        assertEquals(Constants.PROFILE_TUNES.ROAMING, AutoProfileTuneDataSource.getInstance(app).getAutoProfileTuneTag("1003"));
        assertEquals("P3DT0H0M0S", manager.getDurationForSong("1003"));
        assertEquals(Constants.Play_Rule_Type.PROFILE_RBT_AUTO, manager.getPlayRuleType());
        assertEquals("P0DT3H0M0S", manager.getDurationForSong("1004"));
        assertEquals("P1DT0H0M0S", manager.getDurationForSong("1005"));
        manager.getDurationForSong("1001");
        assertEquals(Constants.Play_Rule_Type.PROFILE_RBT_MANUAL, manager.getPlayRuleType());
    }

    @Test
    public void theAlarmOfEachTagComesAfterItsIntervalAndIsCancelledBySongId() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long before = System.currentTimeMillis();
        manager.scheduleProfileAlarm("1003", true);
        manager.scheduleProfileAlarm("1004", true);
        manager.scheduleProfileAlarm("1005", true);
        assertEquals(3, alarms.getScheduledAlarms().size());

        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        long delay = first.getTriggerAtMs() - before;
        assertTrue("low battery checks again after an hour: " + delay, delay >= HOUR && delay < HOUR + 60000);
        Intent intent = shadowOf(first.operation).getSavedIntent();
        assertEquals(AutoDetectAlarmReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals("1004", intent.getStringExtra(ProfileTunesManager.EXTRA_PROFILE_TUNE_ID));

        long latest = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            latest = Math.max(latest, alarm.getTriggerAtMs());
        }
        assertTrue(latest - before >= 48 * HOUR && latest - before < 48 * HOUR + 60000);

        manager.cancelProfileAlarm("1004");
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertTrue(alarms.peekNextScheduledAlarm().getTriggerAtMs() - before >= 3 * HOUR);
    }

    @Test
    public void anAutoTuneIsSetForAllCallersForItsTagsDuration() throws Exception {
        Backend backend = StandIn.start();
        StandIn.Events events = new StandIn.Events().register();
        try {
            backend.markPaid("9812345673");
            StandIn.signIn(backend, "9812345673");
            manager.setDefaultPlayRule("1003");
            PlayRuleEvent set = events.await(PlayRuleEvent.class);
            assertEquals(Constants.Result.SUCCESS, set.getResult());
            assertEquals(Constants.Play_Rule_Type.PROFILE_RBT_AUTO, set.getType());
            PlayRule rule = set.getDto();
            assertEquals("P3DT0H0M0S", rule.getSchedule().getPlayDuration());
            assertEquals(0L, rule.getCallingparty().getId());
        } finally {
            events.unregister();
            backend.stop();
            StandIn.signOut();
        }
    }
}
