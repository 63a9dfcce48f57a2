package com.vallevel.rbt.baseline.meeting_profiletune.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingModel;
import com.vallevel.rbt.baseline.meeting_profiletune.dao.MeetingProfileDao;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.List;

/**
 * What the My RBT screen and the purchase flow need to know about the meeting profile: whether
 * the feature can run, today's and the running meetings, and the meeting tune's content id.
 * Reads through MeetingProfileDao with DeviceUtils.appContext.
 */
public class MeetingContentHelper {

    private MeetingContentHelper() {
    }

    /**
     * The meeting profile is switched on in the app features and the app may read the calendar.
     */
    public static boolean isMeetingFeatureAvailable() {
        if (!AppFeatureFlags.isMeetingProfileFeatureEnabled()) {
            return false;
        }
        Context context = DeviceUtils.appContext;
        return context != null && ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Meetings running now.
     */
    public static List<MeetingModel> getActiveMeetings() {
        return MeetingProfileDao.getUpcomingMeetings(DeviceUtils.appContext);
    }

    public static boolean hasCurrentMeetings() {
        List<MeetingModel> meetings = getActiveMeetings();
        return meetings != null && !meetings.isEmpty();
    }

    public static boolean hasTodaysMeetings() {
        List<MeetingModel> meetings = MeetingProfileDao.getTodaysMeetings(DeviceUtils.appContext);
        return meetings != null && !meetings.isEmpty();
    }

    /**
     * Title of the meeting running now, else of today's next meeting, else "".
     */
    public static String getCurrentMeetingName() {
        List<MeetingModel> meetings = getActiveMeetings();
        if (meetings == null || meetings.isEmpty()) {
            meetings = MeetingProfileDao.getTodaysMeetings(DeviceUtils.appContext);
        }
        if (meetings != null && !meetings.isEmpty() && meetings.get(0).getTitle() != null) {
            return meetings.get(0).getTitle();
        }
        return "";
    }

    /**
     * Song id of the meeting tune: the app config's meeting track, else the one stored under
     * "meeting", else "".
     */
    public static String getMeetingSongId() {
        return com.vallevel.rbt.baseline.meeting_profiletune.calendar.MeetingContentHelper.getMeetingSongId();
    }

    /**
     * Content id of the meeting tune, or null when none is known.
     */
    public static String getMeetingContentId() {
        String songId = getMeetingSongId();
        return songId == null || songId.isEmpty() ? null : songId;
    }
}
