/*
 * Collects a meeting's profile name, times, dates, owner, location, status and play rule id as
 * plain strings, with no parsing or validation; every field has a setter, but only the play rule
 * id has a getter.
 */
package com.vallevel.rbt.baseline.meeting_profiletune.c;

public class MeetingStringHolder {

    /**
     * Fields are package-private, so classes in this package can read them directly.
     */
    String profileName;
    String startTime;
    String endTime;
    String playRuleId;
    String ownerName;
    String startDate;
    String endDate;
    String location;
    String status ;

     public String getPlayRuleId() {
          return playRuleId;
     }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }


    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPlayRuleId(String playRuleId) {
        this.playRuleId = playRuleId;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
