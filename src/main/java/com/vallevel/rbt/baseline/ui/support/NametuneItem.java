/*
 * A mutable model for one tune row. It holds a title, a subtitle and a RingbackDTO, plus progress
 * and the selected, active, repeat, playing and preparing flags that a list sets while it previews
 * tunes. The fields are package-private, so code in this package can read them directly.
 */
package com.vallevel.rbt.baseline.ui.support;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

public class NametuneItem {
    String title;
    String subtitle;
    int progress = 0;
    boolean selected;
    boolean active = false;
    boolean repeat = false;
    boolean playing = false;
    boolean preparing = false;
    RingbackDTO ringbackDTO;

    public NametuneItem(String title, String subtitle, RingbackDTO ringbackDTO) {
        this.title = title;
        this.subtitle = subtitle;
        // These repeat the field defaults; selected, playing and preparing start false from Java's
        // defaults.
        progress = 0;
        active = false;
        repeat = false;
        this.ringbackDTO = ringbackDTO;
    }

    /**
     * This constructor leaves title, subtitle and ringbackDTO null, so getSongId returns null.
     */
    public NametuneItem() {
        progress = 0;
        active = false;
    }

    public RingbackDTO getRingbackDTO() {
        return ringbackDTO;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * preparing and repeat have setters but no getters here; within the package they are read
     * through the fields.
     */
    public void setPreparing(boolean preparing) {
        this.preparing = preparing;
    }

    /**
     * The catalogue id of the tune; null when the item has no ringbackDTO.
     */
    public String getSongId() {
        return ringbackDTO != null ? ringbackDTO.getID() : null;
    }
}
