/*
 * Carries four text values for one displayable entry (title, description, image URL and action
 * URL), each stored exactly as passed; only title and image URL have getters in this class.
 */
package com.vallevel.rbt.baseline.meeting_profiletune.c;

public class MeetingKeyHolder {
    private String title;
    private String description;
    private String imageUrl;
    private String actionUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
