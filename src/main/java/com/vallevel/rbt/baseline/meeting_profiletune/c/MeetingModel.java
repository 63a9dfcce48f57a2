/*
 * Describes one calendar meeting as text fields plus a few int codes. It is Serializable so it can
 * travel as an intent extra, as the notification service reads it back. Setters for the time and
 * subject fields replace null with defaults, and the formatted-time getters and parse methods turn
 * the millisecond strings into clock text or longs. Identity has two notions: equals looks only at
 * uniqueKey, while isSameMeeting compares the content fields.
 */
package com.vallevel.rbt.baseline.meeting_profiletune.c;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MeetingModel implements Serializable {

    int status ;
    long meetingId;
    String title ;
    String location;
    String startTimeStr;
    int priority;
    String subject;
    String startMillis;
    String endMillis;
    int sortOrder = 1;
    private String uniqueKey;
    private String extraData;

    public MeetingModel( ) {

    }



    /**
     * Parses the string as epoch milliseconds and renders it in the device's default time zone and
     * locale with the given pattern; a non-numeric string throws NumberFormatException, since
     * callers filter out only null and empty.
     */
    private String formatTime(String endMillis, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        long millis = Long.valueOf(endMillis);
        calendar.setTimeInMillis(millis);
        return formatter.format(calendar.getTime());
    }

    public String getTitle() {
        return this.title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Matches field by field on title, location, start text, subject, start millis and end millis,
     * ignoring uniqueKey, status and priority; equals is called on the argument's values, so its
     * title and location must be non-null, and so must the other four unless their null-replacing
     * setters have run.
     */
    public boolean isSameMeeting(MeetingModel meetingModel){
        if(meetingModel.title.equals(this.title)
                && meetingModel.location.equals(this.location)
                && meetingModel.getStartTimeStr().equals(this.startTimeStr)
                && meetingModel.getSubject().equals(this.subject)
                && meetingModel.getStartMillis().equals(this.startMillis)
                && meetingModel.getEndMillis().equals(this.endMillis)){
            return true ;
        }
        return  false ;
    }
    public String getLocation() {
        return location;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStartTimeStr(String startTimeStr) {
        // Null is stored as an empty string, as in setStartMillis and setEndMillis, so later
        // equals calls and the empty checks in the time getters see a value rather than null.
        this.startTimeStr = startTimeStr == null ? "" : startTimeStr;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        // A null subject falls back to the literal "Meeting".
        this.subject = subject == null ? "Meeting" : subject;
    }

    /**
     * Returns "" for a null value or for "", which the setter stores for null input. Example:
     * "0" formats as 12:00 AM in a UTC+0 zone.
     */
    public String getFormattedStartTime() {
        String startMillis = getStartMillis();
        String formattedTime = "";

        if (startMillis != null && !startMillis.isEmpty()) {
            formattedTime = formatTime(startMillis, "hh:mm a");
        }

        return formattedTime;
    }

    public void setStartMillis(String startMillis) {
        this.startMillis = startMillis == null ? "" : startMillis;
    }

    /**
     * Equality rests on uniqueKey alone: two models with different times but the same key are
     * equal, and the argument's key must be non-null for the comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        }

        MeetingModel meetingModel = (MeetingModel) obj;
        return meetingModel.uniqueKey.equals(this.uniqueKey);
    }

    public String getStartMillis() {
        return startMillis;
    }


    public void setEndMillis(String endMillis) {
        this.endMillis = endMillis == null ? "" : endMillis;

    }

    /**
     * Same route as the start-time getter; for example "45000000" is 12.5 hours after the epoch
     * and formats as 12:30 PM in a UTC+0 zone.
     */
    public String getFormattedEndTime() {
        String endMillis = getEndMillis();
        String formattedTime = "";

        if (endMillis != null && !endMillis.isEmpty()) {
            formattedTime = formatTime(endMillis, "hh:mm a");
        }

        return formattedTime;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getEndMillis() {
        return endMillis;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Returns 0 when the end string is null, empty or not a valid long, because the parse failure
     * is caught and dropped; "1000" gives 1000, "abc" gives 0.
     */
    public long parseEndMillis() {
        long meetingEndMillis = 0L ;
        if (endMillis != null && !endMillis.isEmpty()) {
            try {
                meetingEndMillis = Long.valueOf(endMillis);
            } catch (Exception e) {
            }
        }
        return meetingEndMillis ;
    }


    /**
     * Mirror of parseEndMillis for the start string, with the same 0 fallback.
     */
    public long parseStartMillis() {
        long meetingStartMillis = 0L ;
        if (startMillis != null && !startMillis.isEmpty()) {
            try {
                meetingStartMillis = Long.valueOf(startMillis);
            } catch (Exception e) {
            }
        }
        return meetingStartMillis;
    }

    public int getStatus() {
        return status;
    }


    public int getPriority() {
        return priority;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getMaxProgress() {
        return 100;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public String getExtraData() {
        return extraData;
    }

}
