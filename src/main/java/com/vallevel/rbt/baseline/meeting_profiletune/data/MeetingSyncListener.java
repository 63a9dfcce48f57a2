package com.vallevel.rbt.baseline.meeting_profiletune.data;

public interface MeetingSyncListener {
}
