/*
 * Reads the attendees of one calendar event from the Android CalendarContract attendees table,
 * after checking for READ_CALENDAR. The constructor takes the content resolver from the context.
 * queryAttendees checks the permission, queries the rows for the given event id, and turns each
 * row into a MeetingStringHolder whose general-purpose setters carry the attendee columns. It then
 * closes the cursor and clears the field. Results collect in one list that the instance owns, so a
 * second call on the same reader adds to the earlier results.
 */
package com.vallevel.rbt.baseline.meeting_profiletune.calendar;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;

import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingStringHolder;

import java.util.ArrayList;
import java.util.List;

public class AttendeeReader {

    Context context;
    Activity activity;
    ContentResolver resolver;
    Cursor cursor;
    /**
     * Created once in the constructor and never cleared, so it grows with every queryAttendees
     * call on this instance; EventQuery avoids that by building a new reader per event.
     */
    List<MeetingStringHolder> attendees;

    /**
     * Column order does not matter when reading, because every value is looked up by column name
     * with getColumnIndex rather than by position.
     */
    public static final String projection[] = {
            "_id",  // 0
            "event_id",   // 1
            "attendeeName",   // 2
            "attendeeEmail",   // 3
            "attendeeRelationship",   // 4
            "attendeeType",   // 5
            "attendeeStatus",   // 6
            "attendeeIdentity",   // 7
            "attendeeIdNamespace",   // 8
    };

    public AttendeeReader(Context context,Activity activity) {
        this.context = context;
        this.activity=activity;
        resolver = this.context.getContentResolver();
        attendees=new ArrayList<>();
    }

    /**
     * When READ_CALENDAR is not yet granted, this asks the activity for it. The user's answer
     * comes back later through the activity, and this method returns whether it is granted now.
     */
    private boolean checkCalendarPermission() {
        int permissionCheck = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_CALENDAR);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CALENDAR},1);
        }

        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * When the permission is missing, no query runs, cursor stays null (it is reset after each
     * use), and the method returns the list as it stands, which is empty for a fresh reader.
     */
    public List<MeetingStringHolder> queryAttendees(String eventId) {
        Uri uri = CalendarContract.Attendees.CONTENT_URI;
        boolean hasPermission = checkCalendarPermission();
        if (hasPermission) {
            // The event id is bound through the "=?" placeholder and selection args instead of
            // being spliced into the SQL text.
            cursor = resolver.query(uri, projection,
                    CalendarContract.Attendees.EVENT_ID + "=?",
                    new String[]{ eventId },
                    null);
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor
                        .getColumnIndex("_id"));

                String event_id = cursor
                        .getString(cursor
                                .getColumnIndex("event_id"));

                String name = cursor.getString(cursor
                        .getColumnIndex("attendeeName"));

                String email = cursor.getString(cursor
                        .getColumnIndex("attendeeEmail"));

                String relationship = cursor.getString(cursor
                        .getColumnIndex("attendeeRelationship"));

                String type = cursor.getString(cursor
                        .getColumnIndex("attendeeType"));

                String status = cursor.getString(cursor
                        .getColumnIndex("attendeeStatus"));

                String identity = cursor.getString(cursor
                        .getColumnIndex("attendeeIdentity"));

                String namespace = cursor.getString(cursor
                        .getColumnIndex("attendeeIdNamespace"));

                // The holder's setters do not match the attendee fields; the email goes into
                // playRuleId, which MeetingMatcher.checkForAttendeeEmail later reads back as the
                // attendee address.
                MeetingStringHolder meetingNameModel=new MeetingStringHolder();
                meetingNameModel.setProfileName(id);
                meetingNameModel.setStartTime(event_id);
                meetingNameModel.setEndTime(name);
                meetingNameModel.setPlayRuleId(email);
                meetingNameModel.setOwnerName(relationship);
                meetingNameModel.setStartDate(type);
                meetingNameModel.setEndDate(status);
                meetingNameModel.setLocation(identity);
                meetingNameModel.setStatus(namespace);
                attendees.add(meetingNameModel);
            }
            cursor.close();
            // Clearing the field after close keeps a later call without permission from walking a
            // closed cursor.
            cursor = null;
        }
        return attendees;
    }

}
