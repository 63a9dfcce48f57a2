package com.vallevel.rbt.baseline.myrbt.items;

/**
 * The user status row with its three lines of text. The three size values are used as the
 * visibility (View.VISIBLE, View.GONE...) of those lines.
 */
public class SongItem extends NudgeItem {

    String name;
    String subtitle;
    String detail;
    int subtitleSize;
    int detailSize;
    int titleSize;

    public String getDetail() {
        return detail;
    }

    public int getDetailSize() {
        return detailSize;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getSubtitleSize() {
        return subtitleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDetailSize(int detailSize) {
        this.detailSize = detailSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSubtitleSize(int subtitleSize) {
        this.subtitleSize = subtitleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }
}
