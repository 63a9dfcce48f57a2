/*
 * String helpers for sorting events: join builds the comma list used in SQL IN clauses. Two
 * predicates compare organizer and account name by trimmed, lower-cased containment, and both need
 * a non-empty attendee list. Together they decide whether a meeting belongs to someone else or is
 * the user's own with at least one other attendee.
 */
package com.vallevel.rbt.baseline.meeting_profiletune.calendar;

import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingStringHolder;

import java.util.List;

public class MeetingMatcher {

    /**
     * ["3","7"] gives "3,7"; a null or empty array gives "".
     */
    public String join(String[] arr) {
        String ids = "";
        if (arr != null) {
            for (int i = 0; i < arr.length; i++) {
                if (i != 0) {
                    ids += ("," + arr[i]);
                } else {
                    ids += arr[i];
                }
            }
        }

        return ids;
    }

    public boolean isUnrelatedMeeting(String organizer, String accountName, List<MeetingStringHolder> attendeesList) {
        return !accountName.trim().toLowerCase().contains(organizer.trim().toLowerCase()) && !organizer.trim().toLowerCase().contains(accountName.trim().toLowerCase()) && (attendeesList != null && attendeesList.size() > 0);
    }

    /**
     * True when organizer and account match by containment and at least one attendee email differs
     * from the account. Both strings must be non-null.
     */
    public boolean hasOtherAttendee(String organizer, String accountName, List<MeetingStringHolder> attendeeList) {
        return (accountName.trim().toLowerCase().contains(organizer.trim().toLowerCase()) || organizer.trim().toLowerCase().contains(accountName.trim().toLowerCase())) && (attendeeList != null && attendeeList.size() > 0) &&(checkForAttendeeEmail(accountName, attendeeList));
    }

    /**
     * The attendee email is read from playRuleId, where AttendeeReader stores it; empty or null
     * emails are ignored.
     */
    private boolean checkForAttendeeEmail(String accountName, List<MeetingStringHolder> attendeeList) {
        boolean hasOtherAttendee = false;
        for (MeetingStringHolder attendee : attendeeList) {
            if (attendee.getPlayRuleId() != null && !attendee.getPlayRuleId().isEmpty() && !accountName.trim().toLowerCase().contains(attendee.getPlayRuleId().trim().toLowerCase())) {
                hasOtherAttendee = true;
            }
        }
        return hasOtherAttendee;
    }
}
