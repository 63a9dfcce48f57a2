package com.vallevel.rbt.baseline.meeting_profiletune;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.a.a.a.i_2;
import com.a.a.a.o;
import com.a.a.a.q;
import com.vallevel.rbt.baseline.meeting_profiletune.data.MeetingProfileDao;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingModel;

import java.util.Calendar;
import java.util.List;

/**
 * Job that arms reminders for every stored meeting starting after now, for example to restore
 * alarms that were lost.
 */
public class MeetingReminderJob extends i_2 {
    public MeetingReminderJob() {
        super(new o(1));
    }

    @Override
    protected void a(int paramInt, @Nullable Throwable paramThrowable) {

    }

    @Override
    protected q a(@NonNull Throwable paramThrowable, int paramInt1, int paramInt2) {
        return null;
    }

    @Override
    public void f() {

    }

    @Override
    public void g() throws Throwable {
        // Meetings that have already started are excluded, so no alarm is armed for a past
        // reminder time.
        List<MeetingModel> meetingsForTheDay = MeetingProfileDao.getMeetingsStartingAfter(k(), Calendar.getInstance().getTimeInMillis());
        MeetingReminderScheduler.createMeetingReminders(k(),meetingsForTheDay);
    }
}
