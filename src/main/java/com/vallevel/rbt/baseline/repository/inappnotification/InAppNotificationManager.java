/*
 * Keeps the in-app banner campaign in shared preferences under one key and decides which banner to
 * show. Fetched campaigns have expired banners removed and are then merged into the stored list.
 * Chart data is later attached to chart banners, and shown state is written back as banners are
 * displayed. On each launch a persisted counter is incremented, and a short timer then repeatedly
 * picks a content or feature banner by that count; on the first hit it stores the banner and fires
 * an immediate alarm broadcast. Every campaign read in this class goes through getStoredCampaigns,
 * and every change rewrites the whole campaign object.
 */
package com.vallevel.rbt.baseline.repository.inappnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.alarm.AlarmId;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.inappnotification.InAppNotificationBroadcastReceiver;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.repository.inappnotification.model.BannerChartDTO;
import com.vallevel.rbt.baseline.repository.inappnotification.model.BannerInAppCampaign;
import com.vallevel.rbt.baseline.repository.inappnotification.model.InAppCampaignDTO;

import java.util.Iterator;
import java.util.List;

public class InAppNotificationManager
{

    private static String logTag = InAppNotificationManager.class.getSimpleName();


    /**
     * Keeps every stored banner as it is, with its shown flag and chart data, and appends each
     * incoming banner that no stored banner matches through comparedTo. Example: stored [A, B] and
     * incoming [B', C], where B matches B', give [A, B, C]. The stored DTO is changed in place and
     * returned, and its banner list must be non-null.
     */
    private static InAppCampaignDTO mergeBanners(InAppCampaignDTO currentBanners,
                                                 InAppCampaignDTO incommingBanners)
    {

        // With nothing stored, the whole incoming list is taken and the matching loop is skipped.
        if (currentBanners.getBanners().size() == 0) { // no banners in previous DTO hence add all.
            currentBanners.getBanners().addAll(incommingBanners.getBanners());
        } else {
            if (incommingBanners.getBanners().size() > 0) {
                /*
                    if any id matches, do nothing, if not add the banner to currentBanners
                 */

                for (int i = 0; i < incommingBanners.getBanners().size(); i++) {

                    BannerInAppCampaign newBanner = incommingBanners.getBanners().get(i);

                    boolean isPresentInCurretnBanners = false;

                    // The scan does not stop at the first match; a single match is enough to skip
                    // the incoming banner.
                    for (int j = 0; j < currentBanners.getBanners().size(); j++) {
                        BannerInAppCampaign currentBanner = currentBanners.getBanners().get(j);
                        if (currentBanner.comparedTo(newBanner)) {
                            isPresentInCurretnBanners = true;
                        }
                    }

                    if (!isPresentInCurretnBanners) {
                        // Appended banners take part in later comparisons, so banners that match
                        // each other within one incoming batch are also added only once.
                        currentBanners.getBanners().add(newBanner);
                    }

                }
            }
        }

        return currentBanners;
    }


    /**
     * Stores an empty campaign object rather than deleting the key, so getStoredCampaigns and the
     * pickers then see no banners.
     */
    public static void clearStoredBanners()
    {
        SharedPrefProvider.getInstance(BaselineApp.getInstance())
                .writeSharedObjectValue("InAppNotificationBanner",
                        new InAppCampaignDTO());
    }

    public static void scheduleBannerAlarm(final Context context)
    {

        // The launch is counted once, before the timer starts, so every tick uses the same count.
        final long launchCount = incrementLaunchCount();
        // Ticks about once a second for timerDelayMillis (5 seconds by default). Each tick
        // re-reads the stored banners, so banners saved while the timer runs can still be picked.
        new CountDownTimer(InAppNotificationConfig.timerDelayMillis, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Null means the count matches neither interval or no banner qualifies; that tick
                // then does nothing and the next tick retries.
                BannerInAppCampaign bannerInAppCampaign = getNextBannerToBeShown(launchCount);
                if (bannerInAppCampaign != null) {
                    // The chosen banner is persisted under the "ringback" key, separate from the
                    // campaign list, before the broadcast is scheduled.
                    SharedPrefProvider.getInstance(context).writeSharedObjectValue("ringback", bannerInAppCampaign);
                    AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Intent alarmIntent = new Intent(context, InAppNotificationBroadcastReceiver.class);
                    // FLAG_CANCEL_CURRENT with the fixed alarm request code replaces any pending
                    // intent left by an earlier launch, so only one banner alarm is pending at a
                    // time.
                    PendingIntent schedulePendingIntent = PendingIntent.getBroadcast(context,
                            AlarmId.IN_APP_NOTIFICATION_ALARM_ID.getValue(), alarmIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT);
                    // RTC_WAKEUP at the current time makes the alarm due at once, even if the
                    // device is asleep.
                    alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                            schedulePendingIntent);
                    // Stops the timer after the first banner is scheduled, so one launch schedules
                    // at most one alarm.
                    cancel();
                }

            }

            // If the timer runs out without finding a banner, this launch shows none.
            @Override
            public void onFinish()
            {

            }
        }.start();

    }


    /**
     * Finds the stored copy of the shown banner by banner id and updates that copy, because the
     * object passed in is not the one written back. Only the first match is changed and saved;
     * when nothing matches, nothing is written.
     */
    public static void markBannerShown(BannerInAppCampaign bannerInAppCampaign)
    {

        /*
            When ever the notification is shown
            get the id of this banner mark it shown in the local cache.
         */

        String bannerInAppCampaignId = bannerInAppCampaign.getBannerId();

        InAppCampaignDTO bannersListObject = getStoredCampaigns();

        if (bannersListObject != null
                && bannersListObject.getBanners() != null
                && bannersListObject.getBanners().size() > 0) {

            for (int i = 0; i < bannersListObject.getBanners().size(); i++) {

                BannerInAppCampaign model = bannersListObject.getBanners().get(i);
                String modelId = model.getBannerId();

                // List, ringback and feature banners are flagged as shown, and
                // getNextFeatureBanner skips feature banners that carry this flag.
                if ((model.isChartList() || model.isBannerRingback() || model.isFeatureBanner())
                        && modelId != null && bannerInAppCampaignId != null
                        && modelId.contentEquals(bannerInAppCampaignId)) {

                    model.setNotificationShown(true);

                    // write this to the disk
                    SharedPrefProvider.getInstance(BaselineApp.getInstance())
                            .writeSharedObjectValue("InAppNotificationBanner",
                                    bannersListObject);

                    break;

                } else if (model.isChartGrid() && modelId != null && bannerInAppCampaignId != null
                        && modelId.contentEquals(bannerInAppCampaignId)) {

                    // The content DTO's ID must parse as a long; a non-numeric ID throws
                    // NumberFormatException before anything is saved.
                    model.getChartDTO().removeChartIdFromRingbacksToBeDisplayed(Long.parseLong(bannerInAppCampaign.getContentDto().getID()));

                    // write this to the disk
                    SharedPrefProvider.getInstance(BaselineApp.getInstance())
                            .writeSharedObjectValue("InAppNotificationBanner",
                                    bannersListObject);

                    break;

                }

            }

        }

    }


    /*
        This method is responsible for both
        1 - Merging the banners list with the old one in the local storage.
        2 - removing the banners which are no more valid / expired.
     */
    public static void mergeAndSaveBanners(InAppCampaignDTO bannersListObject)
    {

        // Expired banners are dropped from both sides before merging. An expired stored banner
        // therefore cannot block a matching incoming one, and nothing expired is saved.
        InAppCampaignDTO campaignDTO = mergeBanners(removeExpiredBanners(getStoredCampaigns()),
                removeExpiredBanners(bannersListObject));

        SharedPrefProvider.getInstance(BaselineApp.getInstance())
                .writeSharedObjectValue("InAppNotificationBanner",
                        campaignDTO);


    }

    /**
     * Attaches fetched chart data to each banner whose ID equals a chart's ID, then saves the
     * campaign. Each chart is checked against every banner, so one chart can fill several banners.
     */
    public static void updateBannersWithCharts(List<ChartDTO> chartList)
    {

        /*
            Get the campaign dto object and look for the charts id getting fetched.
            if matches, save the DTO in the BannerChartDTO and save the list back
         */

        InAppCampaignDTO campaignDTO = getStoredCampaigns();

        if (campaignDTO != null && campaignDTO.getBanners() != null && campaignDTO.getBanners().size() > 0) {

            for (ChartDTO chartDTO : chartList) {
                for (BannerInAppCampaign banner : campaignDTO.getBanners()) {

                    try {
                        // A failure on one banner and chart pair is printed and skipped, so the
                        // remaining pairs are still processed.
                        if (banner.getID() != null && banner.getID().contentEquals(chartDTO.getChartID())) { // a chart type banner found.

                            banner.setChartDTO(BannerChartDTO.getBannerDTOFromChart(chartDTO));
                            Log.d(logTag, "updateBannersWithChart: chart dto inserted = " + chartDTO.getChartID());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        // Saves even when nothing matched; getStoredCampaigns never returns null, so a non-null
        // object is written.
        SharedPrefProvider.getInstance(BaselineApp.getInstance())
                .writeSharedObjectValue("InAppNotificationBanner",
                        campaignDTO);

    }


    /**
     * Tries the content pickers in a fixed priority: single ringback, chart list, shuffle, then
     * chart grid. The first non-null result wins, so a lower kind is offered only when every
     * higher kind has nothing to give.
     */
    public static BannerInAppCampaign getNextContentBanner()
    {

        InAppCampaignDTO bannersListObject = getStoredCampaigns();

        if (bannersListObject != null
                && bannersListObject.getBanners() != null
                && bannersListObject.getBanners().size() > 0) {

            BannerInAppCampaign dto = null;


            if ((dto = bannersListObject.getNextBannerRingabckDTO()) != null) {
                Log.d(logTag, "getNextContentInAppNotificationToBeShown: ringback , id = " + dto.getID());
                return dto;
            }


            if ((dto = bannersListObject.getNextChartListRingbackDTO()) != null) {
                Log.d(logTag, "getNextContentInAppNotificationToBeShown: chart , id = " + dto.getID());
                return dto;
            }


            if ((dto = bannersListObject.getNextShuffleDTO()) != null) {
                Log.d(logTag, "getNextContentInAppNotificationToBeShown: shuffle , id = " + dto.getID());
                return dto;
            }

            if ((dto = bannersListObject.getNextChartGridRingabckDTO()) != null) {
                // For a chart grid banner, the logged id comes from the content DTO, the same id
                // that markBannerShown later removes from the chart.
                Log.d(logTag, "getNextContentInAppNotificationToBeShown: chart - ringback , id = " + dto.getContentDto().getID());
                return dto;
            }
        }

        Log.d(logTag, "getNextContentInAppNotificationToBeShown: null");
        return null;

    }


    /**
     * Chooses by launch count and tries content first. With contentLaunchInterval 2 and
     * featureLaunchInterval 10, count 4 tries content only, count 10 tries content and falls back
     * to a feature banner, and count 5 returns null.
     */
    private static BannerInAppCampaign getNextBannerToBeShown(long launchCount)
    {


        BannerInAppCampaign bannerInAppCampaignDto;

        Log.d(logTag, "getNextBannerToBeShown: " + launchCount);

        // Both intervals are used as divisors here, so setting either one to 0 throws
        // ArithmeticException.
        if (launchCount % InAppNotificationConfig.contentLaunchInterval == 0) { // carousel of banners

            bannerInAppCampaignDto = getNextContentBanner();

            if (bannerInAppCampaignDto != null) {
                Log.d(logTag, "getNextBannerToBeShown: content");
                return bannerInAppCampaignDto;
            }

        }


        if (launchCount % InAppNotificationConfig.featureLaunchInterval == 0) {

            bannerInAppCampaignDto = getNextFeatureBanner();

            if (bannerInAppCampaignDto != null) {
                Log.d(logTag, "getNextBannerToBeShown: feature");
                return bannerInAppCampaignDto;
            }

        }

        Log.d(logTag, "getNextBannerToBeShown: null");

        return null;
    }


    /**
     * Removes expired banners in place through the iterator, which avoids a
     * ConcurrentModificationException, and returns the same object. Null or empty input comes back
     * unchanged.
     */
    private static InAppCampaignDTO removeExpiredBanners(InAppCampaignDTO dto)
    {


        if (dto != null && dto.getBanners() != null && dto.getBanners().size() > 0) {

            Iterator<BannerInAppCampaign> bannersListIterator = dto.getBanners().iterator();

            while (bannersListIterator.hasNext()) {

                BannerInAppCampaign model = bannersListIterator.next();

                if (model.isBannerExpired()) {
                    bannersListIterator.remove();
                }

            }

        }

        return dto;

    }


    /**
     * Never returns null. When nothing is stored, a new empty campaign is returned, and it is not
     * saved until some caller writes it.
     */
    public static InAppCampaignDTO getStoredCampaigns()
    {

        InAppCampaignDTO dto = SharedPrefProvider.getInstance(BaselineApp.getInstance())
                .getSharedObjectValue("InAppNotificationBanner", InAppCampaignDTO.class);


        if (dto == null) {
            return new InAppCampaignDTO();
        }

        return dto;
    }


    /**
     * Returns the first feature banner, in stored order, that has not been shown and whose image
     * is marked available, a flag that BannerImageJob sets.
     */
    private static BannerInAppCampaign getNextFeatureBanner()
    {

        InAppCampaignDTO bannerListDTO = getStoredCampaigns();

        if (bannerListDTO != null && bannerListDTO.getBanners() != null && bannerListDTO.getBanners().size() > 0) {

            for (int bannerTracker = 0; bannerTracker < bannerListDTO.getBanners().size(); bannerTracker++) {

                BannerInAppCampaign bannerInAppCampaignModelDto = bannerListDTO.getBanners()
                        .get(bannerTracker);

                if (bannerInAppCampaignModelDto.isFeatureBanner()
                        && !bannerInAppCampaignModelDto.isNotificationShown()
                        && bannerInAppCampaignModelDto.isImageAvailable()) {
                    return bannerInAppCampaignModelDto;
                }

            }

        }

        return null;

    }

    /**
     * Reads, increments and writes the count under a separate preference key; the first call
     * returns 1 because the default is 0.
     */
    private static long incrementLaunchCount()
    {
        long count = SharedPrefProvider.getInstance(BaselineApp.getInstance())
                .getSharedLong("InAppNotificationLaunchCount", 0L);
        count = count + 1;

        SharedPrefProvider.getInstance(BaselineApp.getInstance())
                .writeSharedLongValue("InAppNotificationLaunchCount", count);

        return count;
    }


}
