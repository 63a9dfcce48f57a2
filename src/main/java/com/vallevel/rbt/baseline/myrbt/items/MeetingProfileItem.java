/*
 * Profile-tune row for meetings that splits today's meetings into a current list and an upcoming
 * list. loadMeetings fills both from MeetingProfileDao, as MeetingContentHelper directs, and logs
 * them. checkUpcomingMeetings must run after it for getHasUpcomingMeetings to report true. The
 * meeting toggle is one static flag for all instances, refreshed from MeetingReminderScheduler and
 * read by MeetingAdapter when it enables checkboxes.
 */
package com.vallevel.rbt.baseline.myrbt.items;

import android.util.Log;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingReminderScheduler;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingSyncJob;
import com.vallevel.rbt.baseline.meeting_profiletune.dao.MeetingProfileDao;
import com.vallevel.rbt.baseline.meeting_profiletune.helper.MeetingContentHelper;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingModel;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingUserState;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MeetingProfileItem extends ProfileTuneItem {

    /**
     * Static, so refreshing it through one item changes what every meeting row reads.
     */
    public static boolean meetingToggleOn = false;
    List<MeetingModel> currentMeetings;
    List<MeetingModel> upcomingMeetings;
    int selectedIndex = -1;
    boolean hasUpcomingMeetings = false;

    public static boolean getMeetingToggleOn() {
        return meetingToggleOn;
    }

    /**
     * Six states show the all-meetings subtitle: the whole-day states plus NO_SELECTION_MADE. Any
     * other state shows the next-meeting text. The subtitle is kept in the artist name field.
     */
    public void updateSubtitle(MeetingUserState meetingUserState) {

        if (meetingUserState != MeetingUserState.ALL_MEETINGS_IN_DAY
                && meetingUserState != MeetingUserState.ALL_MEETINGS_IN_DAY_DISABLED_TEMPORARY
                && meetingUserState != MeetingUserState.ALL_MEETINGS_IN_DAY_SET_FAILED
                && meetingUserState != MeetingUserState.ALL_MEETINGS_IN_DAY_SET_PROGRESS
                && meetingUserState != MeetingUserState.ALL_MEETINGS_IN_DAY_SYSTEM_DISABLED
                && meetingUserState != MeetingUserState.NO_SELECTION_MADE) {
            setArtistName(DeviceUtils.appContext.getString(R.string.meeting_subtitle_text_next_meeting));
        } else {
            setArtistName(DeviceUtils.appContext.getString(R.string.meeting_subtitle_text_all_meetings));
        }

    }

    public void refreshMeetingToggleState(MeetingUserState meetingUserState) {

        // The state argument is not read; the value comes only from MeetingReminderScheduler.
        meetingToggleOn = MeetingReminderScheduler.isMeetingsInDayEnabled(DeviceUtils.appContext);

        Log.e(MeetingSyncJob.LOG_TAG, "Setting Meeting Profile setMeetingToggleState to -- " + meetingToggleOn);

    }

    public boolean getHasUpcomingMeetings() {

        return hasUpcomingMeetings;
    }

    /**
     * Only ever sets the flag to true; once set it stays true even if upcomingMeetings later
     * becomes empty or null.
     */
    public void checkUpcomingMeetings() {

        if (upcomingMeetings != null && upcomingMeetings.size() > 0) {
            hasUpcomingMeetings = true;
        }
    }

    public List<MeetingModel> getCurrentMeetings() {
        return currentMeetings;
    }

    public List<MeetingModel> getUpcomingMeetings() {
        return upcomingMeetings;
    }

    public void loadMeetings() {

        // With meetings in progress, current holds the DAO's upcoming meetings and upcoming holds
        // today's meetings minus those, matched by equals. E.g. today [A, B, C] with current [B]
        // leaves upcoming [A, C].
        if (MeetingContentHelper.hasCurrentMeetings()) {
            currentMeetings = MeetingProfileDao.getUpcomingMeetings(DeviceUtils.appContext);
            upcomingMeetings = MeetingProfileDao.getTodaysMeetings(DeviceUtils.appContext);
            Iterator<MeetingModel> iterator = upcomingMeetings.iterator();
            while (iterator.hasNext()) {
                MeetingModel meeting = iterator.next();
                if (currentMeetings.contains(meeting)) {
                    iterator.remove();
                }
            }
        } else if (MeetingContentHelper.hasTodaysMeetings()) {
            // Otherwise the first of today's meetings becomes the only current one and leaves
            // upcoming, e.g. [A, B] gives current [A], upcoming [B]. An empty list here makes
            // get(0) throw.
            upcomingMeetings = MeetingProfileDao.getTodaysMeetings(DeviceUtils.appContext);
            currentMeetings = new ArrayList<>();
            currentMeetings.add(upcomingMeetings.get(0));
            upcomingMeetings.remove(0);
        } else {
            Log.e("RingbackMeetingProfileModel", "There are no Meetings for today scheduled ");
        }

        logMeetings();

    }

    public void logMeetings() {

        Log.e(MeetingSyncJob.LOG_TAG, "setMeetingsForCurrentAndUpcomingRecylerView");

        // A list that is still null is skipped, so logging is fine before any load.
        if (currentMeetings != null) {
            Log.e(MeetingSyncJob.LOG_TAG, "current Meeting List Size -- " + currentMeetings.size());

            if (currentMeetings.size() > 0) {
                Log.e(MeetingSyncJob.LOG_TAG, "Current Meeting List --");
                for (MeetingModel currentMeetingsList : currentMeetings) {
                    Log.e(MeetingSyncJob.LOG_TAG, "\n" + currentMeetingsList.getStartTimeStr());
                }
            }
        }
        if (upcomingMeetings != null) {
            Log.e(MeetingSyncJob.LOG_TAG, "upcoming Meeting List Size -- " + upcomingMeetings.size());

            if (upcomingMeetings.size() > 0) {
                Log.e(MeetingSyncJob.LOG_TAG, "Upcoming Meeting List --");
                for (MeetingModel upcomingMeetingsList : upcomingMeetings) {
                    Log.e(MeetingSyncJob.LOG_TAG, "\n" + upcomingMeetingsList.getStartTimeStr());
                }
            }
        }
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_RINGBACK_MEETING_LIBRARY_PROFILE;
    }

    public boolean isMeetingToggleOn() {
        return meetingToggleOn;
    }
}
