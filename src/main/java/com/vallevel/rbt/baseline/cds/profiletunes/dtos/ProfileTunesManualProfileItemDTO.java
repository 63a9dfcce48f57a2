/*
 * Holds the display details of one song: id, title, subtitle, image URL and preview URL, stored as
 * plain strings through getters and setters with no checks. The song id is the key that
 * ProfileTunesManualDetectItemDTOs matches, ignoring case, when it looks an item up.
 */
package com.vallevel.rbt.baseline.cds.profiletunes.dtos;

import java.io.Serializable;

//Song details
public class ProfileTunesManualProfileItemDTO implements Serializable {

    private String sub_title;
    private String img_url;
    private String song_id;
    private String title;
    private String previewUrl;

    public String getImg_url() {
        return img_url;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getSong_id() {
        return song_id;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setSong_id(String song_id) {
        this.song_id = song_id;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
