/*
 * Wraps the allcallers block of the app-and-song step in an AppLaunchSongAllCallerDTO; it is null
 * if the key is absent.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.userjourney;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppLaunchSongDTO implements Serializable {
    /**
     * The Java name differs from the JSON key allcallers, so only the annotation links the two.
     */
    @SerializedName("allcallers")
    AppLaunchSongAllCallerDTO appLaunchSongAllCallerDTO;


    public AppLaunchSongAllCallerDTO getAppLaunchSongAllCallerDTO() {
        return appLaunchSongAllCallerDTO;
    }

    public void setAppLaunchSongAllCallerDTO(AppLaunchSongAllCallerDTO appLaunchSongAllCallerDTO) {
        this.appLaunchSongAllCallerDTO = appLaunchSongAllCallerDTO;
    }
}
