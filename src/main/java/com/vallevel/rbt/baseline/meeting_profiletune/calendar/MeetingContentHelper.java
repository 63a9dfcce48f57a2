/*
 * Static helpers for the meeting feature. They filter calendar ids for event queries, answer
 * yes-or-no questions about stored meetings through MeetingProfileDao using the application
 * context, and resolve which track id to use as the meeting tune. The id comes from the app config
 * profile first, then from the local data source, then falls back to an empty string.
 */
package com.vallevel.rbt.baseline.meeting_profiletune.calendar;

import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigProfileDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.AutoDetectDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.error.AutoDetectProfileIdDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingSyncJob;
import com.vallevel.rbt.baseline.meeting_profiletune.dao.MeetingProfileDao;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingKeyHolder;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingModel;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class MeetingContentHelper {

    /**
     * Keeps each calendar's id (held in the title) unless its image url, which carries the display
     * name, contains "holidays" or "contacts" in any case. A calendar named "Holidays in India" is
     * skipped. A null list gives an empty result.
     */
    public static List<String> getCalendarIds(CalendarList calendarList) {
        List<String> ids = new ArrayList<>();

        if (calendarList == null || calendarList.getCalendars() == null) {
            return ids;
        }

        for (MeetingKeyHolder calendar :
                calendarList.getCalendars()) {
            boolean isImageUrlNull = DeviceUtils.isNullOrBlank(calendar.getImageUrl());
            if (calendar.getImageUrl() != null && !isImageUrlNull && (calendar.getImageUrl().trim().toLowerCase().contains("holidays") || (calendar.getImageUrl().trim().toLowerCase().contains("contacts")))) {
                continue;
            }
            ids.add(calendar.getTitle());
        }

        return ids;
    }

    /**
     * Sync counts as enabled only while the DAO reports that today falls in the meeting window.
     */
    public static boolean isSyncEnabled() {
        return MeetingProfileDao.isInMeetingWindowToday(DeviceUtils.appContext);
    }

    /**
     * True when the DAO returns at least one upcoming meeting; a null or empty list gives false.
     */
    public static boolean isCurrentlyRunningMeetings() {
        boolean isCurrentMeetingsAvailable = false;
        List<MeetingModel> meetingModelList = MeetingProfileDao.getUpcomingMeetings(DeviceUtils.appContext);
        if (meetingModelList != null && meetingModelList.size() > 0) {
            isCurrentMeetingsAvailable = true;
            Log.e(MeetingSyncJob.LOG_TAG, "isCurrentlyRunningMeetings-- " + isCurrentMeetingsAvailable);
        } else {
            Log.e("MeetingUtils :- ", "There is No Currently Running meetings");
        }
        return isCurrentMeetingsAvailable;
    }


    /**
     * True when the DAO returns at least one meeting for today; a null or empty list gives false.
     */
    public static boolean isTodayUpcomingMeetingsAvailable() {
        boolean isUpcomingMeetingsAvailable = false;
        List<MeetingModel> meetingModelList = MeetingProfileDao.getTodaysMeetings(DeviceUtils.appContext);
        if (meetingModelList != null && meetingModelList.size() > 0) {
            isUpcomingMeetingsAvailable = true;
            Log.e(MeetingSyncJob.LOG_TAG, "isTodayUpcomingMeetigsAreAvailable-- "+isUpcomingMeetingsAvailable);
        } else {
            Log.e("MeetingUtils :- ", "There is no upcoming meetings for today");
        }
        return isUpcomingMeetingsAvailable;
    }

    /**
     * Prefers the meeting track id from the app config profile, stopping at the first null step.
     * If that is absent it asks AutoProfileTuneDataSource for the "meeting" song, and it returns
     * "" rather than null when both are missing.
     */
    public static String getMeetingSongId(){
        String songId = null;

        AppConfigProfileDTO appConfigProfile = BaselineApp.getInstance().getAppConfigProfile();

        if (appConfigProfile != null) {
            AutoDetectDTO autoDetectProfile = appConfigProfile.getAutoDetectDTO();
            if (autoDetectProfile != null) {
                AutoDetectProfileIdDTO meetingProfile = autoDetectProfile.getMeeting();
                if (meetingProfile != null) {
                    songId = meetingProfile.getmTrackId();
                }
            }
        }

        if (songId == null) {
            songId = AutoProfileTuneDataSource.getInstance(DeviceUtils.appContext).getSongId("meeting");
        }

        if (songId == null) {
            songId = "";
        }

        return songId;

    }
}
