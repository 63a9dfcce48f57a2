/*
 * Extends a banner with campaign data read from JSON (ID, dates, description and linked ringback)
 * plus local flags for image availability and whether a notification was shown. Predicates sort
 * the banner by target type into ringback, shuffle, chart grid, chart list or feature banner. Date
 * checks decide whether the banner is inside its display window. InAppCampaignDTO combines these
 * predicates to pick the next banner to present.
 */
package com.vallevel.rbt.baseline.repository.inappnotification.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.banner.BannerDTO;
import com.vallevel.rbt.baseline.utils.DateUtils2;

import java.io.Serializable;
import java.util.Date;

public class BannerInAppCampaign extends BannerDTO implements Serializable {

    private static final String TAG = BannerInAppCampaign.class.getSimpleName();

    @SerializedName("banner_id")
    private
    String bannerId;
    @SerializedName("navigation_description")
    private
    String navigationDescription;
    @SerializedName("start_date")
    private
    String startDate;
    @SerializedName("end_date")
    private
    String endDate;
    @SerializedName("description")
    private
    String description;
    @SerializedName("content_dto")
    private RingbackDTO contentDto;
    private boolean isImageAvailable;
    private boolean isNotificationShown;
    private BannerChartDTO chartDTO;

    /**
     * Banners are equal by banner ID only. The result is false when either side or either ID is
     * null, so two banners without IDs never match.
     */
    public boolean comparedTo(BannerInAppCampaign dto) {
        if (dto == null || dto.getBannerId() == null || this.getBannerId() == null) {
            return false;
        }
        return this.getBannerId().contentEquals(dto.getBannerId());
    }

    public boolean isFeatureBanner() {
        // A feature banner links to nothing: it has no ringback, no chart, no ID and target type
        // NONE.
        return contentDto == null && chartDTO == null && this.getID() == null && this.getType() == BannerTargetType.NONE;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public boolean isImageAvailable() {
        return isImageAvailable;
    }

    public void setImageAvailable(boolean imageAvailable) {
        isImageAvailable = imageAvailable;
    }

    public boolean isNotificationShown() {
        return isNotificationShown;
    }

    public void setNotificationShown(boolean notificationShown) {
        isNotificationShown = notificationShown;
    }

    public BannerChartDTO getChartDTO() {
        return chartDTO;
    }

    public void setChartDTO(BannerChartDTO chartDTO) {
        this.chartDTO = chartDTO;
    }

    public RingbackDTO getContentDto() {
        return contentDto;
    }

    public void setContentDto(RingbackDTO contentDto) {
        this.contentDto = contentDto;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getNavigationDescription() {
        return navigationDescription;
    }

    public void setNavigationDescription(String navigationDescription) {
        this.navigationDescription = navigationDescription;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public boolean isShuffle() {
        // A station banner counts as shuffle only once it has linked content; without content this
        // returns false.
        if (getType() == BannerTargetType.RINGBACK_STATION && getContentDto() != null) {
            return true;
        }
        return false;
    }

    public boolean isBannerRingback() {
        return (getType() == BannerTargetType.RINGBACK_TONE);
    }

    public boolean isChartGrid() {
        // A null display type also counts as grid. So "grid" in any case, or no value at all,
        // gives grid; "list" gives list; any other value gives neither.
        return (getType() == BannerTargetType.CHART && getChartDTO() != null && (getChartDTO().getDisplayType() == null || (getChartDTO().getDisplayType() != null && getChartDTO().getDisplayType().equalsIgnoreCase("grid"))));
    }

    public boolean isChartList() {
        return (getType() == BannerTargetType.CHART && getChartDTO() != null && getChartDTO().getDisplayType() != null && getChartDTO().getDisplayType().equalsIgnoreCase("list"));
    }

    /**
     * True only when both dates parse, the start is strictly before now and the end is strictly
     * after now. A missing date, a start equal to now or a thrown exception all give false, and
     * exceptions are only logged. Example: start yesterday and end tomorrow gives true.
     */
    public boolean isBannerNotExpired() {
        boolean isNotExpired = false;
        try {
            if (startDate != null && endDate != null) {
                Date sDate = DateUtils2.parseDate(startDate, DateUtils2.DATE_FORMAT);
                Date eDate = DateUtils2.parseDate(endDate, DateUtils2.DATE_FORMAT);
                Date now = new Date();

                if (sDate.compareTo(now) == -1 && eDate.compareTo(now) > 0) {
                    isNotExpired = true;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "isBannerNotExpired: " + e.toString());
        }
        return isNotExpired;
    }

    /**
     * Not the inverse of isBannerNotExpired. A missing end date means not expired, and the start
     * date is ignored. The end must be strictly before now to count as expired.
     */
    public boolean isBannerExpired() {
        if (getEndDate() != null) {
            Date eDate = DateUtils2.parseDate(getEndDate(), DateUtils2.DATE_FORMAT);
            if (eDate.compareTo(new Date()) == -1) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
