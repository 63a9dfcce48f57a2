/*
 * Names a fixed integer for each app alarm, each value distinct, read through getValue.
 */
package com.vallevel.rbt.baseline.alarm;

public enum AlarmId {
    ECN_TRACK_REFRESH_ALARM_ID(55),
    IN_APP_NOTIFICATION_ALARM_ID(65),
    IN_APP_NOTIFICATION_BANNER_REFRESH_ALARM_ID(75),
    APP_LAUNCH_STATUS_NOTIFICATION_ALARM_ID(85);

    private final int value;

    private AlarmId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
