/*
 * Holds the calendars that CalendarQuery finds, in a list created on the first getCalendars call,
 * so callers get a non-null list that they add to directly.
 */
package com.vallevel.rbt.baseline.meeting_profiletune.calendar;

import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingKeyHolder;

import java.util.ArrayList;
import java.util.List;

public class CalendarList {

    private List<MeetingKeyHolder> calendars;

    public List<MeetingKeyHolder> getCalendars() {
        if (calendars != null) {
            return calendars;
        }
        calendars = new ArrayList<>();
        return calendars;
    }
}
