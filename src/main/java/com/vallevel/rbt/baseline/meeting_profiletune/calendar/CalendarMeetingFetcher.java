/*
 * Finds calendar events in a time window and splits them into valid and invalid meetings.
 * queryMeetings lists the device calendars with CalendarQuery and drops holiday and contacts
 * calendars through MeetingContentHelper.getCalendarIds. It then has EventQuery read event
 * instances from the remaining calendars. The load methods wrap the resulting pair into a
 * MeetingProfileList. When no calendar ids remain, including the case where READ_CALENDAR is not
 * yet granted and CalendarQuery returns an empty list, the query methods and the load methods
 * return null.
 */
package com.vallevel.rbt.baseline.meeting_profiletune.calendar;

import android.content.Context;
import android.util.Pair;

import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingModel;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingProfileList;

import java.util.ArrayList;
import java.util.List;

public class CalendarMeetingFetcher {

    Context context;
    MeetingMatcher matcher;
    MeetingProfileList result;
    List<MeetingModel> events;

    public CalendarMeetingFetcher(Context context) {
        this.context = context;
        matcher = new MeetingMatcher();
        result = new MeetingProfileList();
        events = new ArrayList<>();
    }

    public MeetingProfileList loadMeetings(long startMillis, long endMillis) {
        Pair<List<MeetingModel>, List<MeetingModel>> eventsPair = queryMeetings(startMillis, endMillis);
        if (eventsPair != null) {
            MeetingProfileList meetings = new MeetingProfileList();
            // The pair's first list holds the events EventQuery accepted, and its second list
            // holds the rejected ones, stored as the updated meetings.
            meetings.setMeetingList(eventsPair.first);
            meetings.setUpdatedMeetings(eventsPair.second);
            return meetings;
        }
        return null;
    }

    public MeetingProfileList loadMeetingsExcluding(String[] excludedIds, long startMillis, long endMillis) {
        Pair<List<MeetingModel>, List<MeetingModel>> eventsPair = queryMeetingsExcluding(excludedIds, startMillis, endMillis);
        if (eventsPair != null) {
            MeetingProfileList meetings = new MeetingProfileList();
            meetings.setMeetingList(eventsPair.first);
            meetings.setUpdatedMeetings(eventsPair.second);
            return meetings;
        }
        return null;
    }

    public Pair<List<MeetingModel>, List<MeetingModel>> queryMeetings(long startMillis, long endMillis) {
        CalendarQuery calendarQuery = new CalendarQuery(context);
        CalendarList list = calendarQuery.queryCalendars();

        List<String> ids = MeetingContentHelper.getCalendarIds(list);
        EventQuery eventQuery = new EventQuery(context);
        // With no usable calendar there is nothing to filter on, because an empty IN list would be
        // handed to the event query, so null is returned instead.
        if (ids != null && ids.size() > 0) {
            String[] idsArray = new String[ids.size()];
            ids.toArray(idsArray);
            return eventQuery.queryEvents(idsArray, startMillis, endMillis);
        }

        return null;
    }

    public Pair<List<MeetingModel>, List<MeetingModel>> queryMeetingsExcluding(String[] excludedIds, long startMillis, long endMillis) {
        CalendarQuery calendarQuery = new CalendarQuery(context);

        CalendarList list = calendarQuery.queryCalendars();

        List<String> ids = MeetingContentHelper.getCalendarIds(list);
        EventQuery eventQuery = new EventQuery(context);
        if (ids != null && ids.size() > 0) {
            String[] idsArray = new String[ids.size()];
            ids.toArray(idsArray);
            // excludedIds are event ids that EventQuery leaves out with an event_id NOT IN clause;
            // null or empty excludes nothing.
            return eventQuery.queryEventsExcluding(idsArray, excludedIds, startMillis, endMillis);
        }

        return null;
    }

}
