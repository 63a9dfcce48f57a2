package com.vallevel.rbt.baseline.meeting_profiletune.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingModel;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingProfileList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** The meeting profile's store: which meetings it keeps and which one is on now. */
@RunWith(RobolectricTestRunner.class)
public class MeetingProfileDaoTest {

    private static final long HOUR = 60L * 60 * 1000;

    private Context context;
    private long now;

    @Before
    public void openANewDatabase() throws Exception {
        Field manager = DatabaseManager.class.getDeclaredField("sInstance");
        manager.setAccessible(true);
        manager.set(null, null);
        context = RuntimeEnvironment.getApplication();
        now = System.currentTimeMillis();
    }

    private static MeetingModel meeting(String key, long start, long end) {
        MeetingModel meeting = new MeetingModel();
        meeting.setUniqueKey(key);
        meeting.setTitle("event-" + key);
        meeting.setSubject("Review " + key);
        meeting.setStartMillis(String.valueOf(start));
        meeting.setEndMillis(String.valueOf(end));
        return meeting;
    }

    private void save(MeetingModel... meetings) {
        MeetingProfileList list = new MeetingProfileList();
        list.setMeetingList(Arrays.asList(meetings));
        MeetingProfileDao.saveMeetings(context, list);
    }

    @Test
    public void onlyTheMeetingRunningNowIsCurrentAndMeetingsEndedBeforeTodayAreDropped() {
        save(meeting("past", now - 50 * HOUR, now - 49 * HOUR),
                meeting("now", now - HOUR / 2, now + HOUR / 2),
                meeting("later", now + 2 * HOUR, now + 3 * HOUR));

        List<MeetingModel> current = MeetingProfileDao.getUpcomingMeetings(context);
        assertEquals(1, current.size());
        assertEquals("now", current.get(0).getUniqueKey());
        assertTrue(MeetingProfileDao.isInMeetingWindowToday(context));
        assertNull(MeetingProfileDao.getMeetingByInstanceId(context, "past"));
        assertEquals("Review later", MeetingProfileDao.getMeetingByInstanceId(context, "later").getSubject());
    }

    @Test
    public void meetingsAreKeptByDefaultAndASavedAgainMeetingKeepsItsFlagsAndPlayRule() {
        save(meeting("now", now - HOUR / 2, now + HOUR / 2), meeting("later", now + 2 * HOUR, now + 3 * HOUR));
        MeetingProfileDao.setScheduledFlag(context, "now", 0);
        MeetingProfileDao.setTuneFlag(context, "later", 1);
        MeetingProfileDao.setPlayruleForMeeting(context, "later", "5001");

        save(meeting("now", now - HOUR / 2, now + HOUR / 2), meeting("later", now + 2 * HOUR, now + 4 * HOUR));

        List<MeetingModel> scheduled = MeetingProfileDao.getUpcomingScheduledMeetings(context);
        assertEquals(1, scheduled.size());
        MeetingModel later = scheduled.get(0);
        assertEquals("later", later.getUniqueKey());
        assertEquals(now + 4 * HOUR, later.parseEndMillis());
        assertEquals(1, later.getPriority());
        assertEquals("5001", later.getExtraData());
        assertFalse(MeetingProfileDao.getUpcomingTunedMeetings(context).isEmpty());
    }
}
