package com.vallevel.rbt.baseline.meeting_profiletune.data;

import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingModel;

import java.util.List;

/**
 * Told by MeetingProfileDao.syncMeetings how a load of changed calendar meetings was merged into
 * the stored meetings.
 */
public interface MeetingSyncListener {

    /** Meetings that were not stored before. */
    void onMeetingsInserted(List<MeetingModel> insertedMeetings);

    /** Stored meetings whose calendar fields changed; they keep their stored play rule id. */
    void onMeetingsUpdated(List<MeetingModel> updatedMeetings);

    /** Stored meetings the load left as they were. */
    void onMeetingsUnchanged(List<MeetingModel> unModifiedMeetings);

    /** Stored meetings that were removed, as they were stored (with their play rule id). */
    void onMeetingsDeleted(List<MeetingModel> meetingsToBeDeleted);
}
