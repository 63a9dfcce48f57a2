/*
 * Groups the userstatus config into two Gson-mapped branches, one for users registered only on the
 * app and one for users registered for the service.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.userjourney;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserStatusShowDialogDTO implements Serializable {

    /**
     * Null when registered_on_apponly is absent from the JSON; the getter returns it unchanged.
     */
    @SerializedName("registered_on_apponly")
    UserStatusRegisteredUserDTO userStatusRegisteredUserDTO;
    /**
     * Maps registered_for_rbtservice onto the nested DTO that holds the three tune-selection
     * cases.
     */
    @SerializedName("registered_for_rbtservice")
    UserStatusSubscribedUserDTO userStatusSubscribedUserDTO;

    public UserStatusRegisteredUserDTO getUserStatusRegisteredUserDTO() {
        return userStatusRegisteredUserDTO;
    }

    public UserStatusSubscribedUserDTO getUserStatusSubscribedUserDTO() {
        return userStatusSubscribedUserDTO;
    }
}
