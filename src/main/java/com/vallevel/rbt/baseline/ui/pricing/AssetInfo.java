package com.vallevel.rbt.baseline.ui.pricing;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;

import java.io.Serializable;

/**
 * The asset part of a combo purchase or cart checkout: which tune, its type and sub-type. In a
 * checkout reply it also carries the id of the play rule made for it.
 */
public class AssetInfo implements Serializable {

    private static final long serialVersionUID = 3470962291844356602L;

    @SerializedName("id")
    private int id;

    @SerializedName("type")
    private String type;

    @SerializedName("status")
    private String status;

    @SerializedName("subtype")
    private ProfileSubType subtype;

    @SerializedName("playrule_id")
    private String playRuleId;

    public int getId() {
        return id;
    }

    public String getPlayRuleId() {
        return playRuleId;
    }

    public ProfileSubType getSubType() {
        return subtype;
    }

    /**
     * Same field as setId; a null id throws when unboxed.
     */
    public void setAssetId(Integer assetId) {
        this.id = assetId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Same field as setSubtype.
     */
    public void setSubType(ProfileSubType subType) {
        this.subtype = subType;
    }

    public void setSubtype(ProfileSubType subtype) {
        this.subtype = subtype;
    }

    public void setType(String type) {
        this.type = type;
    }
}
