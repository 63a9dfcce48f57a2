package com.vallevel.rbt.baseline.io.Sqlite.appsettings;

/**
 * One key/value row of the appSettings table. The empty constructor gives a setting with null
 * key and value, which is what AppSettingsDataSource returns for a missing key.
 */
public class AppSettings {

    private String key;
    private String value;

    public AppSettings() {
    }

    public AppSettings(String key, String value) {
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
