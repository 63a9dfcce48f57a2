package com.vallevel.rbt.baseline.io.Sqlite;

/**
 * One key/value row of the userSettings table (token, MSISDN, RBT status, language, flags...).
 */
public class UserSettings {

    private String key;
    private String value;

    public UserSettings() {
    }

    public UserSettings(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
