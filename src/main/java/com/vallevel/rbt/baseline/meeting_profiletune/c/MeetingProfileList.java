/*
 * Pairs two lists of MeetingModel, the full meeting list and the updated meetings, with plain
 * accessors that store and return the list references as given, without copying.
 */
package com.vallevel.rbt.baseline.meeting_profiletune.c;

import java.util.List;

public class MeetingProfileList {
    List<MeetingModel> meetingList;
    List<MeetingModel> updatedMeetings;

    public List<MeetingModel> getMeetingList() {
        return meetingList;
    }

    public void setMeetingList(List<MeetingModel> meetingList) {
        this.meetingList = meetingList;
    }

    public List<MeetingModel> getUpdatedMeetings() {
        return updatedMeetings;
    }

    public void setUpdatedMeetings(List<MeetingModel> updatedMeetings) {
        this.updatedMeetings = updatedMeetings;
    }
}
