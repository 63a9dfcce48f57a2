package com.vallevel.rbt.baseline.meeting_profiletune.helper;

public class MeetingContentHelper {
}
