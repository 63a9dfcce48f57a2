/*
 * Holds the campaign's banners and selects from them. getChartsFromBanner lists the IDs of chart
 * banners whose chart is not yet attached. Each getNext method scans the banners in list order and
 * returns the first one of its kind that is inside its date window and has its image available, or
 * null if none does.
 */
package com.vallevel.rbt.baseline.repository.inappnotification.model;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.banner.BannerDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InAppCampaignDTO implements Serializable {
    private List<BannerInAppCampaign> banners = new ArrayList<>();

    public List<BannerInAppCampaign> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerInAppCampaign> banners) {
        this.banners = banners;
    }

    /**
     * Example: a CHART banner with ID "7", no content and no chart DTO yields "7". Once a chart is
     * attached, that banner is no longer listed.
     */
    public List<String> getChartsFromBanner() {
        List<String> chartIds = new ArrayList<>();
        for (BannerInAppCampaign banner : banners) {
            if (banner.getContentDto() == null && banner.getType() == BannerDTO.BannerTargetType.CHART && banner.getChartDTO() == null) {
                chartIds.add(banner.getID());
            }
        }
        return chartIds;
    }

    public BannerInAppCampaign getNextBannerRingabckDTO() {
        if (getBanners() != null && getBanners().size() > 0) {
            for (BannerInAppCampaign banner : getBanners()) {
                // Ringback, shuffle and chart list banners are skipped once their notification is
                // marked shown.
                if (banner.isBannerRingback() && banner.isBannerNotExpired() && !banner.isNotificationShown() && banner.isImageAvailable()) {
                    return banner;
                }
            }
        }
        return null;
    }

    public BannerInAppCampaign getNextShuffleDTO() {
        if (getBanners() != null && getBanners().size() > 0) {
            for (BannerInAppCampaign rdto : getBanners()) {
                if (rdto.isShuffle() && rdto.isBannerNotExpired() && !rdto.isNotificationShown() && rdto.isImageAvailable()) {
                    return rdto;
                }
            }
        }
        return null;
    }

    public BannerInAppCampaign getNextChartListRingbackDTO() {
        if (getBanners() != null && getBanners().size() > 0) {
            for (BannerInAppCampaign banner : getBanners()) {
                if (banner.isChartList() && banner.isBannerNotExpired() && !banner.isNotificationShown() && banner.isImageAvailable()) {
                    return banner;
                }
            }
        }
        return null;
    }

    public BannerInAppCampaign getNextChartGridRingabckDTO() {
        if (getBanners() != null && getBanners().size() > 0) {
            for (BannerInAppCampaign banner : getBanners()) {
                // The shown flag is not checked here. A grid banner qualifies while its chart
                // still has pending ringback IDs.
                if (banner.isChartGrid() && banner.isBannerNotExpired() && banner.getChartDTO().getRingbacksToBeDisplayed() != null && banner.getChartDTO().getRingbacksToBeDisplayed().size() > 0 && banner.isImageAvailable()) {
                    Long ringbackId = banner.getChartDTO().getRingbacksToBeDisplayed().get(0);
                    // A banner whose first pending ringback is not among the chart items is skipped
                    for(RingbackDTO ringback : banner.getChartDTO().getItems()) {
                        // IDs are matched as strings, so pending ID 42 matches an item whose ID is
                        // "42". The matched item is stored as the banner's content before the
                        // banner is returned.
                        if(ringback.getID().contentEquals(""+ringbackId)) {
                            banner.setContentDto(ringback);
                            return banner;
                        }
                    }

                }
            }
        }
        return null;
    }
}
