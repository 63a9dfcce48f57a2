package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingSyncRequestReceiver;
import com.vallevel.rbt.baseline.meeting_profiletune.dao.MeetingProfileDao;
import com.vallevel.rbt.baseline.meeting_profiletune.receivers.MeetingPushNotificationHandlerService;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingModel;
import com.vallevel.rbt.baseline.profile_tunes.services.NativeMeetingsJob;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The meeting profile: the start stores the calendar's meetings and arms the daily sync; the calendar-change
 * job reads new ones. With the Meeting row on, a meeting's reminder offers its tune, set until the meeting ends.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingProfileTest {

    /** The phone's calendar, which the host does not have: one work calendar and its meetings. */
    public static class PhoneCalendar extends ContentProvider {
        static final List<Object[]> meetings = new ArrayList<>();

        static void addMeeting(String title, long begin) {
            meetings.add(new Object[]{String.valueOf(meetings.size() + 11), String.valueOf(meetings.size() + 7), title,
                    "lead@work.example", "Room 4", String.valueOf(begin), String.valueOf(begin + TimeUnit.HOURS.toMillis(1)),
                    null, "0", "me@work.example", "1"});
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor;
            if (uri.getPath().startsWith("/calendars")) {
                cursor = new MatrixCursor(new String[]{"_id", "name", "calendar_displayName", "account_name",
                        "account_type", "ownerAccount", "calendar_location", "calendar_color"});
                cursor.addRow(new Object[]{"1", "Work", "Work", "me@work.example", "com.google", "me@work.example", "", "0"});
            } else if (uri.getPath().startsWith("/instances")) {
                cursor = new MatrixCursor(new String[]{"_id", "event_id", "title", "organizer", "eventLocation",
                        "begin", "end", "duration", "allDay", "account_name", "calendar_id"});
                for (Object[] meeting : meetings) {
                    cursor.addRow(meeting);
                }
            } else {
                cursor = new MatrixCursor(new String[]{"_id", "event_id", "attendeeName", "attendeeEmail",
                        "attendeeRelationship", "attendeeType", "attendeeStatus", "attendeeIdentity", "attendeeIdNamespace"});
                cursor.addRow(new Object[]{"1", args[0], "Ravi", "ravi@work.example", "1", "1", "1", null, null});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Before
    public void installCalendar() throws Exception {
        Robolectric.setupContentProvider(PhoneCalendar.class, CalendarContract.AUTHORITY);
    }

    @After
    public void clearCalendar() {
        PhoneCalendar.meetings.clear();
    }

    private static List<String> storedMeetings() {
        List<String> titles = new ArrayList<>();
        for (MeetingModel meeting : MeetingProfileDao.getMeetingsStartingAfter(StandIn.context(), System.currentTimeMillis())) {
            titles.add(meeting.getStartTimeStr());
        }
        return titles;
    }

    @Test
    public void theStartStoresTodaysMeetingsACalendarChangeAddsNewOnesAndTheReminderSetsTheTune() throws Exception {
        Taps.payingSubscriber(running.backend(), "9812345671");
        long soon = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5);
        PhoneCalendar.addMeeting("Design review", soon);

        HomeActivity home = Taps.startHome();
        StandIn.runUntil(() -> !storedMeetings().isEmpty());
        assertEquals("[Design review]", storedMeetings().toString());

        // the daily calendar sync is armed for the coming midnight
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        long nextSync = SharedPrefProvider.getInstance(StandIn.context()).getSharedLong("next_calendar_sync_time", 0);
        assertTrue(Math.abs(nextSync - midnight.getTimeInMillis()) < TimeUnit.MINUTES.toMillis(1));
        assertEquals(nextSync, AppHost.alarmFor(MeetingSyncRequestReceiver.class).triggerAtTime);

        // the user adds a meeting; Android runs the calendar-change job on the main thread
        PhoneCalendar.addMeeting("Budget call", soon + TimeUnit.HOURS.toMillis(1));
        Robolectric.buildService(NativeMeetingsJob.class).create().get().onStartJob(null);
        StandIn.runUntil(() -> storedMeetings().size() == 2);
        assertEquals("[Design review, Budget call]", storedMeetings().toString());

        // with the Meeting row of the auto detect tab on, Android fires the first meeting's reminder
        Taps.turnOnAutoDetect(home, "Meeting In English");
        AlarmManager alarms = StandIn.context().getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.triggerAtTime == soon - TimeUnit.MINUTES.toMillis(5)) {
                alarm.operation.send();
            }
        }
        AppHost.settle(1000);
        Notification posted = shadowOf(StandIn.context().getSystemService(NotificationManager.class)).getNotification(1004);
        assertEquals("In a meeting? Set your meeting tune", String.valueOf(shadowOf(posted).getContentTitle()));

        // "Set for all meetings today": Android starts the app's service, which opens the app
        StandIn.Events events = new StandIn.Events().register();
        posted.actions[0].actionIntent.send();
        AppHost.handle(MeetingPushNotificationHandlerService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        AppHost.settle(1000);
        Activity splash = Taps.opened();
        AppHost.launchFrom(splash, HomeActivity.class, AppHost.runUntilNextActivity(splash, 20000));
        // the meeting's tune plays to all callers until the meeting ends, an hour and some minutes from now
        PlayRule rule = events.await(PlayRuleEvent.class).getDto();
        assertEquals(1101, rule.getAsset().getId());
        assertTrue(rule.getSchedule().getPlayDuration(), rule.getSchedule().getPlayDuration().startsWith("P0DT1H"));
        AppHost.settle(1000);
        assertEquals("[Your meeting tune will play during your meetings., OK]", Taps.texts(ShadowDialog.getLatestDialog()).toString());
    }
}
