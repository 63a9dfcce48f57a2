/*
 * Carries a share link and share text that Gson reads from the JSON keys applink and sharetext.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

public class ShareAppDTO {

    /**
     * The m prefix exists only on the Java side and in the accessor names.
     */
    @SerializedName(value = "applink")
    String mShareLink;

    @SerializedName(value = "sharetext")
    String mShareText;

    public String getmShareLink() {
        return mShareLink;
    }

    public String getmShareText() {
        return mShareText;
    }

    public void setmShareLink(String mShareLink) {
        this.mShareLink = mShareLink;
    }

    public void setmShareText(String mShareText) {
        this.mShareText = mShareText;
    }
}
