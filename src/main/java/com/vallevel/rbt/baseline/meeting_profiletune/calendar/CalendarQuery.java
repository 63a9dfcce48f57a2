/*
 * Lists the device's calendars through CalendarContract.Calendars once READ_CALENDAR is granted,
 * and turns each row into a MeetingKeyHolder inside a CalendarList. The row id goes into the
 * title, the display name into both description and image url, and the colour into action url.
 * MeetingContentHelper.getCalendarIds later reads the title as the id and filters on the image
 * url. Rows add to the one CalendarList this instance owns.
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
import android.support.v4.content.ContextCompat;

import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingKeyHolder;

public class CalendarQuery {

    Context context;
    ContentResolver resolver;
    Cursor cursor;
    CalendarList  calendars;

    /**
     * Only _id, calendar_displayName and calendar_color reach the holder; the other columns are
     * read and then dropped.
     */
    public static final String[] projection = new String[]{
            "_id",   //0
            "name",
            "calendar_displayName",
            "account_name",
            "account_type",
            "ownerAccount",
            "calendar_location",
            "calendar_color",
    };

    public CalendarQuery(Context context) {
        this.context = context;
        resolver = this.context.getContentResolver();
        calendars = new CalendarList();
    }

    /**
     * The context is cast to Activity when permission is missing. In that case the context must be
     * an Activity, or a ClassCastException is thrown. This method returns true only when the
     * permission is already granted.
     */
    private boolean checkCalendarPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_CALENDAR);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[] { Manifest.permission.READ_CALENDAR}, 1);
        }

        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    public CalendarList queryCalendars() {
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        boolean hasPermission = checkCalendarPermission();
        if (hasPermission) {
            cursor = resolver.query(uri, projection, null, null, null);
        } else {
            // Without permission the method returns the still empty CalendarList, while the
            // permission request made above completes later through the activity.
            return calendars;
        }
        while (cursor.moveToNext()) {

            String id = cursor.getString(cursor.getColumnIndex("_id"));

            String name = cursor.getString(cursor.getColumnIndex("name"));

            String displayName = cursor.getString(cursor.getColumnIndex("calendar_displayName"));

            String accountName = cursor.getString(cursor.getColumnIndex("account_name"));

            String accountType = cursor.getString(cursor.getColumnIndex("account_type"));

            String ownerAccount = cursor.getString(cursor.getColumnIndex("ownerAccount"));

            String location = cursor.getString(cursor.getColumnIndex("calendar_location"));

            String color = cursor.getString(cursor.getColumnIndex("calendar_color"));

            MeetingKeyHolder calendar=new MeetingKeyHolder();
            calendar.setTitle(id);
            calendar.setDescription(displayName);
            // The display name is stored again as the image url because getCalendarIds matches
            // "holidays" and "contacts" against that field.
            calendar.setImageUrl(displayName);
            calendar.setActionUrl(color);

            calendars.getCalendars().add(calendar);
        }
        cursor.close();

        return calendars;
    }
}
