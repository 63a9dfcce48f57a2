/*
 * Root of the user-journey config, which Gson fills from three JSON keys. Each key maps to one
 * nested DTO: only_applaunch, app_and_song and userstatus. Any block missing from the JSON leaves
 * its field null.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.userjourney;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserJourneyDTO implements Serializable {

    @SerializedName("only_applaunch")
    AppLaunchConfigDTO appLaunchConfigDTO;
    @SerializedName("app_and_song")
    AppLaunchSongDTO appLaunchSongDTO;
    @SerializedName("userstatus")
    UserStatusShowDialogDTO userStatusShowDialogDTO;

    public AppLaunchConfigDTO getAppLaunchConfigDTO() {
        return appLaunchConfigDTO;
    }

    public AppLaunchSongDTO getAppLaunchSongDTO() {
        return appLaunchSongDTO;
    }

    public UserStatusShowDialogDTO getUserStatusShowDialogDTO() {
        return userStatusShowDialogDTO;
    }

    /**
     * The explicit no-argument constructor lets Gson and other callers build an empty instance
     * whose three fields start as null.
     */
    public UserJourneyDTO() {

    }

    /**
     * The only setter here; outside this package the other two fields can be filled only by
     * reflective deserialization.
     */
    public void setAppLaunchSongDTO(AppLaunchSongDTO appLaunchSongDTO) {
        this.appLaunchSongDTO = appLaunchSongDTO;
    }

}
