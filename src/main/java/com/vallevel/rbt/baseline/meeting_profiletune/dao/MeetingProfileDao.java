package com.vallevel.rbt.baseline.meeting_profiletune.dao;

public class MeetingProfileDao {
}
