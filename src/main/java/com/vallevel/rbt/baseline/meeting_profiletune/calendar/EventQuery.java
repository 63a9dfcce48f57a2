/*
 * Reads the event instances that fall in a time window from CalendarContract.Instances, limited to
 * the given calendar ids and optionally leaving out some event ids. For each instance it loads the
 * attendees with AttendeeReader and works out the end time from the end column or the duration.
 * MeetingMatcher rules then sort the instance into the valid or invalid list. Both lists belong to
 * the instance and are returned together as a Pair (valid, invalid), so repeated calls on one
 * EventQuery add to the same lists.
 */
package com.vallevel.rbt.baseline.meeting_profiletune.calendar;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;
import android.util.Pair;

import com.vallevel.rbt.baseline.meeting_profiletune.MeetingReminderScheduler;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingSyncJob;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingModel;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingStringHolder;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class EventQuery {

    Context context;
    Activity activity;
    ContentResolver resolver;
    MeetingMatcher matcher;
    List<MeetingModel> invalidEvents;
    List<MeetingModel> validEvents;


    public static final String[] projection = new String[]{
            "_id",   //0
            "title",
            "organizer",
            "eventLocation",
            "description",
            "dtstart",
            "dtend",
            "duration",
            "account_name",
            "account_type",
            "eventStatus",
            "allowedReminders",
            "accessLevel",
            "allDay",
            "allowedAttendeeTypes",
            "allowedAvailability",
            "availability",
            "calendar_access_level",
            "calendar_color",
            "calendar_displayName",
            "calendar_id",
            "hasAlarm",
            "hasAttendeeData",
            "rrule",
            "exrule",
            "rdate",
            "customAppPackage",
            "customAppUri"
    };

    public EventQuery(Context context) {
        this.context = context;
        resolver = this.context.getContentResolver();
        validEvents = new ArrayList<>();
        invalidEvents = new ArrayList<>();
        matcher = new MeetingMatcher();
    }

    /**
     * Falls back to the duration only when end is missing or "0". For example, start "1000" with a
     * duration that parseDuration turns into 3600000 gives "3601000". When end is missing and
     * duration is null, the null end comes back, and that later marks the event invalid.
     * Long.valueOf throws if start is null or not numeric.
     */
    private String calculateEndTime(String startTime, String endTime, String duration) {
        if ((endTime == null || endTime.contentEquals("0")) && duration != null) {
            Log.d(MeetingSyncJob.LOG_TAG, "calculateEndTime: duration = " + duration);
            long diff = MeetingReminderScheduler.parseDuration(duration);
            return "" + (diff + Long.valueOf(startTime));
        }

        Log.d(MeetingSyncJob.LOG_TAG, "calculateEndTime: endTime (present) = " + endTime);
        return endTime;
    }

    Pair<List<MeetingModel>, List<MeetingModel>> queryEvents(String[] calendarIds, long startMillis, long endMillis) {
        return queryEventsExcluding(calendarIds, null, startMillis, endMillis);
    }

    public Pair<List<MeetingModel>, List<MeetingModel>> queryEventsExcluding(String[] calendarIds, String[] excludeIds, long startMillis, long endMillis) {
        // Calendar ids become a comma-separated list, such as "3,7", that is placed straight into
        // the IN clause.
        String ids = matcher.join(calendarIds);
        String excludeDbSubQuery = "";

        if (excludeIds != null && excludeIds.length > 0) {
            String excludes = matcher.join(excludeIds);
            excludeDbSubQuery = " AND event_id NOT IN (" + excludes + ")";
        }

        ContentResolver contentResolver = context.getContentResolver();
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The Instances URI needs the window begin and end appended as path segments. It returns
        // one row per occurrence, so a recurring event gives several rows that share an event_id
        // but differ in _id.
        ContentUris.appendId(builder, startMillis);
        ContentUris.appendId(builder, endMillis);
        // A null projection returns every column, which is why columns such as begin, end and
        // event_id can be read below; rows come sorted by dtstart ascending.
        Cursor cursor = contentResolver.query(builder.build(), null, "calendar_id IN ("+ ids +")"+excludeDbSubQuery,
                null, "dtstart ASC");

        // Use the cursor to step through the returned records
        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                String event_id = cursor.getString(cursor.getColumnIndex("event_id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String organizer = cursor.getString(cursor.getColumnIndex("organizer"));
                String location = cursor.getString(cursor.getColumnIndex("eventLocation"));
                // begin and end are the times of this occurrence, not the dtstart and dtend of the
                // parent event.
                String start = cursor.getString(cursor.getColumnIndex("begin"));
                String end = cursor.getString(cursor.getColumnIndex("end"));
                String duration = cursor.getString(cursor.getColumnIndex("duration"));
                String allDay = cursor.getString(cursor.getColumnIndex("allDay"));
                String accountName = cursor.getString(cursor.getColumnIndex("account_name"));
                String calenderId = cursor.getString(cursor.getColumnIndex("calendar_id"));

                boolean hasOrganizer = !DeviceUtils.isNullOrBlank(organizer);
                boolean hasAccountName = !DeviceUtils.isNullOrBlank(accountName);

                boolean isForAllDay = false;
                boolean isUnKnownOrganizer = false;

                // Only the value "1", after trimming, counts as all-day.
                isForAllDay = allDay != null && !allDay.isEmpty() && allDay.trim().equalsIgnoreCase("1");

                if(organizer != null) {
                    isUnKnownOrganizer = organizer.toLowerCase().contains("unknownorganizer");
                }

                // A new reader per row keeps each event's attendee list separate, at the cost of
                // one extra attendee query for each instance.
                List<MeetingStringHolder> meetingNameListModels = new AttendeeReader(context, activity).queryAttendees(event_id);
                boolean hasOtherAttendees = meetingNameListModels != null && meetingNameListModels.size() > 0;

                // The match ignores case but needs the substring "canceled" in the title;
                // "cancelled" does not match.
                boolean isCanceled = title != null && !title.isEmpty() && title.trim().toLowerCase().contains("canceled");


                String finalEndTime = calculateEndTime(start, end, duration);

                MeetingMatcher matcher = new MeetingMatcher();
                boolean isValidEvent = organizer != null && hasOrganizer && hasAccountName && !isUnKnownOrganizer && !isForAllDay && hasOtherAttendees && !isCanceled &&
                        ((matcher.isUnrelatedMeeting(organizer, accountName, meetingNameListModels)) || (matcher.hasOtherAttendee(organizer, accountName, meetingNameListModels))) &&
                        finalEndTime != null && !finalEndTime.isEmpty();

                if (isValidEvent) {
                    MeetingModel calenderEvent = new MeetingModel();
                    // The model's setters carry other fields: the instance id becomes the unique
                    // key, the event id the title, the calendar id the location, the title
                    // startTimeStr and the location the subject.
                    calenderEvent.setUniqueKey(id);
                    calenderEvent.setTitle(event_id);
                    calenderEvent.setLocation(calenderId);
                    calenderEvent.setStartTimeStr(title);
                    calenderEvent.setSubject(location);
                    calenderEvent.setStartMillis(start);

                    calenderEvent.setEndMillis(finalEndTime);

                    validEvents.add(calenderEvent);

                    Log.d(MeetingSyncJob.LOG_TAG, "getCalenderEvents: valid meeting - " + calenderEvent.getUniqueKey() + " - " + calenderEvent.getStartTimeStr());
                } else {

                    // Rejected instances are mapped the same way, so callers can treat them as
                    // updated meetings with the same fields.
                    MeetingModel calenderEvent = new MeetingModel();
                    calenderEvent.setUniqueKey(id);
                    calenderEvent.setTitle(event_id);
                    calenderEvent.setLocation(calenderId);
                    calenderEvent.setStartTimeStr(title);
                    calenderEvent.setSubject(location);
                    calenderEvent.setStartMillis(start);

                    calenderEvent.setEndMillis(finalEndTime);

                    invalidEvents.add(calenderEvent);

                    Log.d(MeetingSyncJob.LOG_TAG, "getCalenderEvents: invalid meeting - " + calenderEvent.getUniqueKey() + " - " + calenderEvent.getStartTimeStr());
                }


            } while (cursor.moveToNext());
        }

        cursor.close();
        return new Pair<>(validEvents, invalidEvents);
    }
}
