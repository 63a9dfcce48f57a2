/*
 * A job that needs the network. It reads the unsubscription recommendation from the app config,
 * loads the recommended music and profile charts, and turns their items into
 * RecommendedMusicTuneItem lists. Control runs from onRun through loadUnsubscriptionData and
 * fetchRecommendedCharts to a ChartLoader callback that calls distributeChartItems. That last step
 * stores music chart results as MyRbtDataListFactory's third section and chart, and profile chart
 * results as the fourth. A failed load is only logged.
 */
package com.vallevel.rbt.baseline.unsubscription;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.unsubscription.UnsubscribeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.unsubscription.UnsubscriptionConfigDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.myrbt.common.MyRbtDataListFactory;
import com.vallevel.rbt.baseline.myrbt.items.RecommendedMusicTuneItem;
import com.vallevel.rbt.baseline.repository.chart.ChartLoader;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class UnsubscribeDataHelper extends Job {
    private Context context;
    /**
     * This field initializer runs when the job object is constructed, so the config is the one
     * present at that moment, not when the job runs.
     */
    AppConfigDTO appConfig = ((BaselineApp) DeviceUtils.appContext).getAppConfig();

    public UnsubscribeDataHelper(Context context) {
        // Priority 1, and requireNetwork makes the queue hold the job until there is connectivity.
        super(new Params(1).requireNetwork());
        this.context=context;
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        return null;
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable t) {

    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        loadUnsubscriptionData();
    }

    public void loadUnsubscriptionData(){

        // A missing level anywhere in the config chain quietly skips the whole load.
        if (appConfig != null) {
            UnsubscriptionConfigDTO unsubscriptionConfigDTO = appConfig.getUnsubscriptionConfigDTO();
            if (unsubscriptionConfigDTO != null) {
                if(unsubscriptionConfigDTO.getUnsubscribe() !=null) {
                    UnsubscribeDTO unsubscribeDTO = unsubscriptionConfigDTO.getUnsubscribe();
                   fetchRecommendedCharts(unsubscribeDTO);
                }
            }
        }

    }

    private void fetchRecommendedCharts(UnsubscribeDTO unsubscribeDTO) {

        // The list holds the music chart id first and then the profile chart id, each only if its
        // DTO exists. It can end up empty and is passed to the loader anyway.
        List<String> chartIdList = new ArrayList<>();

        if(unsubscribeDTO.getRecommendation()!=null && unsubscribeDTO.getRecommendation().getRecommendationContentDTO()!=null && unsubscribeDTO.getRecommendation().getRecommendationContentDTO().getRecommendedMusicDTO()!=null){
            chartIdList.add(unsubscribeDTO.getRecommendation().getRecommendationContentDTO().getRecommendedMusicDTO().getChartId());
        }

        if(unsubscribeDTO.getRecommendation()!=null && unsubscribeDTO.getRecommendation().getRecommendationContentDTO()!=null && unsubscribeDTO.getRecommendation().getRecommendationContentDTO().getRecommendedProfileDTO()!=null){
            chartIdList.add(unsubscribeDTO.getRecommendation().getRecommendationContentDTO().getRecommendedProfileDTO().getChartId());
        }

        ChartLoader loader = new ChartLoader();
        // The callback captures this same DTO so the results can be matched back to the music and
        // profile chart ids.
        loader.setCallback(createChartCallback(unsubscribeDTO));
        loader.load(chartIdList);

    }

    //charts
    private BaseLineAPICallBack<List<ChartDTO>> createChartCallback(UnsubscribeDTO unsubscribeDTO) {
        return new BaseLineAPICallBack<List<ChartDTO>>() {
            @Override
            public void success(List<ChartDTO> result) {
                handleCharts(result);
            }

            @Override
            public void failed(ErrorResponse error) {
                // On failure, the factory's sections are not touched here.
                Log.d("UnsubDataHelper",""+error.getDescription());
            }

            public void handleCharts(List<ChartDTO> result) {
                distributeChartItems(unsubscribeDTO,result);
            }

        };
    }

    public void distributeChartItems(UnsubscribeDTO unsubscribeDTO, List<ChartDTO> chart) {
        // Both chart ids are resolved again from the DTO, so each chart returned by the loader can
        // be matched to its role.
        String musicChartId="";
        String profileChartId = "";
        if(unsubscribeDTO.getRecommendation()!=null && unsubscribeDTO.getRecommendation().getRecommendationContentDTO()!=null && unsubscribeDTO.getRecommendation().getRecommendationContentDTO().getRecommendedMusicDTO()!=null){
            musicChartId = unsubscribeDTO.getRecommendation().getRecommendationContentDTO().getRecommendedMusicDTO().getChartId();
        }
        if(unsubscribeDTO.getRecommendation()!=null && unsubscribeDTO.getRecommendation().getRecommendationContentDTO()!=null && unsubscribeDTO.getRecommendation().getRecommendationContentDTO().getRecommendedProfileDTO()!=null){
            profileChartId = unsubscribeDTO.getRecommendation().getRecommendationContentDTO().getRecommendedProfileDTO().getChartId();
        }

        for (ChartDTO chartDTO : chart) {
            // Each chart gets a fresh list, so items from one chart never leak into another
            // chart's section.
            List<RecommendedMusicTuneItem> songFeedList = new ArrayList<>();

            if (chartDTO != null) {
                if (chartDTO.getItems() != null && chartDTO.getItems().size() > 0) {
                    for (int i = 0; i < chartDTO.getItems().size(); i++) {
                        RingbackDTO ringbackDTO = chartDTO.getItems().get(i);
                        RecommendedMusicTuneItem recommendedMusicTuneItem = new RecommendedMusicTuneItem();
                        recommendedMusicTuneItem.setTrackName(ringbackDTO.getTrackName());
                        recommendedMusicTuneItem.setArtistName(ringbackDTO.getPrimaryArtistName());
                        recommendedMusicTuneItem.setImageUrl(ringbackDTO.getImageURL());
                        recommendedMusicTuneItem.setPreviewUrl(ringbackDTO.getPreviewURL());
                        // The chart id becomes the item's category.
                        recommendedMusicTuneItem.setCategory(chartDTO.getChartID());
                        // The ids are compared ignoring case. If a chart id matches both the music
                        // and the profile id, the music branch wins.
                        if (chartDTO.getChartID() != null && chartDTO.getChartID().equalsIgnoreCase(musicChartId)) {
                            recommendedMusicTuneItem.setSubType(Constants.SubType.RINGBACK_MUSICTUNE);
                        } else if (chartDTO.getChartID() != null && chartDTO.getChartID().equalsIgnoreCase(profileChartId)) {
                            recommendedMusicTuneItem.setSubType(Constants.SubType.RINGBACK_PROFILE);
                        }
                        recommendedMusicTuneItem.setDto(ringbackDTO);
                        // The item is kept only if its own ringback subtype is the music-tune or
                        // profile type. Any other item is dropped, even though the fields above
                        // were already filled in.
                        if (ringbackDTO.getSubType() != null && (ringbackDTO.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE.toString())
                                || ringbackDTO.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString()))) {
                            songFeedList.add(recommendedMusicTuneItem);
                        }
                    }
                }
                // A chart with no items or no kept items still replaces its section with an empty
                // list. A chart matching neither id changes nothing.
                if (chartDTO.getChartID() != null && chartDTO.getChartID().equalsIgnoreCase(musicChartId)) {
                    MyRbtDataListFactory.setThirdSection(songFeedList);
                    MyRbtDataListFactory.setThirdChart(chartDTO);
                } else if (chartDTO.getChartID() != null && chartDTO.getChartID().equalsIgnoreCase(profileChartId)) {
                    MyRbtDataListFactory.setFourthSection(songFeedList);
                    MyRbtDataListFactory.setFourthChart(chartDTO);
                }
            }
        }
    }

}
