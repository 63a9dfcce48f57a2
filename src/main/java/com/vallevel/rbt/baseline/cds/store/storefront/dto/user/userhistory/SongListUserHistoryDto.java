/*
 * Holds one entry of a user's song-list history as read from JSON by Gson, each field filled from
 * the key named in its SerializedName annotation; only getters are exposed, so values come solely
 * from deserialization, and the class is Serializable so an entry can be passed whole.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.user.userhistory;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SongListUserHistoryDto implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("lang")
    private String language;
    @SerializedName("reference_id")
    private String reference_id;
    @SerializedName("type")
    private String type;
    @SerializedName("autoRenew")
     private boolean autoRenew;
    @SerializedName("renew")
    private boolean renew ;

    public int getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getReference_id() {
        return reference_id;
    }

    public String getType() {
        return type;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public boolean isRenew() {
        return renew;
    }
}
