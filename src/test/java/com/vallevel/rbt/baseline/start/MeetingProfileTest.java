package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingSyncRequestReceiver;
import com.vallevel.rbt.baseline.meeting_profiletune.dao.MeetingProfileDao;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingModel;
import com.vallevel.rbt.baseline.profile_tunes.services.NativeMeetingsJob;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The meeting profile: the start reads the calendar's meetings into the app and arms the daily
 * calendar sync; a meeting added later is read when Android runs the calendar-change job.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingProfileTest {

    /** The phone's calendar (which the host does not have): one work calendar and its meetings with others. */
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
    public void theStartStoresTodaysMeetingsAndACalendarChangeAddsNewOnes() throws Exception {
        long inTwoHours = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(2);
        PhoneCalendar.addMeeting("Design review", inTwoHours);

        Activity splash = AppHost.launch(SplashActivity.class, null);
        Intent next = AppHost.runUntilNextActivity(splash, 20000);
        AppHost.launch(HomeActivity.class, next);
        StandIn.runUntil(new StandIn.Condition() {
            @Override
            public boolean met() {
                return !storedMeetings().isEmpty();
            }
        });
        assertEquals("[Design review]", storedMeetings().toString());

        // the daily calendar sync is armed for the coming midnight
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        long nextSync = SharedPrefProvider.getInstance(StandIn.context()).getSharedLong("next_calendar_sync_time", 0);
        assertTrue(Math.abs(nextSync - midnight.getTimeInMillis()) < TimeUnit.MINUTES.toMillis(1));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        boolean armed = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent fires = shadowOf(alarm.operation).getSavedIntent();
            armed |= fires.getComponent() != null && fires.getComponent().getClassName().equals(MeetingSyncRequestReceiver.class.getName())
                    && alarm.triggerAtTime == nextSync;
        }
        assertTrue("no daily calendar sync alarm", armed);

        // the user adds a meeting; Android runs the calendar-change job on the main thread
        PhoneCalendar.addMeeting("Budget call", inTwoHours + TimeUnit.HOURS.toMillis(1));
        Robolectric.buildService(NativeMeetingsJob.class).create().get().onStartJob(null);
        StandIn.runUntil(new StandIn.Condition() {
            @Override
            public boolean met() {
                return storedMeetings().size() == 2;
            }
        });
        assertEquals("[Design review, Budget call]", storedMeetings().toString());
    }
}
