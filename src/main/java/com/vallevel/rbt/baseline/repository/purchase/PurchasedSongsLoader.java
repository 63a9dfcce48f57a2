/*
 * Builds the user's purchased tone list inside the app-wide list held by BaselineApp through three
 * chained requests: purchased songs, default play rules, then a tracks batch for song details.
 * load resets that shared list first, and every later callback adds to, merges into or prunes the
 * same list. Play rules are requested whether or not the song request succeeds. The caller's
 * callback gets either the pruned list or a single failure.
 */
package com.vallevel.rbt.baseline.repository.purchase;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AssetList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.RingBackBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetDefaultPlayRulesListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetPurchasedRBTSongsListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetTracksBatchRequest;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.utils.ServerUrls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PurchasedSongsLoader {
    private BaseLineAPICallBack<List<UserRBTToneDTO>> callback;

    private void notifyFailed(ErrorResponse errorResponse) {
        // With no callback set, failures are dropped.
        if(this.callback != null) this.callback.failed(errorResponse);
    }

    private void loadPlayRules() {
        GetDefaultPlayRulesListRequest.newRequest().setBaselineAPICallBack(playRuleCallback).build(BaselineApp.getInstance()).execute();
    }

    BaseLineAPICallBack<AssetList> songCallback = new BaseLineAPICallBack<AssetList>() {
        public void handleAssets(AssetList list) {
            // Assets from the purchased-songs response are added to the shared list before play
            // rules are fetched.
            BaselineApp.getInstance().getUserRbtToneList().addSongByAssetList(list);
            loadPlayRules();
        }

        @Override
        public void failed(ErrorResponse error) {
            // A failed song request still moves on to play rules, so the chain continues with
            // whatever the list held after the reset.
            loadPlayRules();
        }

        @Override
        public void success(AssetList result) {
            handleAssets(result);
        }
    };

    BaseLineAPICallBack<PlayRuleList> playRuleCallback = new BaseLineAPICallBack<PlayRuleList>() {
        public void handlePlayRules(PlayRuleList playRules) {
            BaselineApp.getInstance().getUserRbtToneList().mergePlayRuleData(playRules);

            // After the merge, an empty list ends the chain as a failure with a blank
            // ErrorResponse; otherwise each tone becomes a batch item numbered from 1, so three
            // tones get 1, 2 and 3.
            if (BaselineApp.getInstance().getUserRbtToneList().getUserRBTToneList().size() > 0) {
                BatchRequestListDTO reqDetails = new BatchRequestListDTO();
                int i = 1;
                for (UserRBTToneDTO rt : BaselineApp.getInstance().getUserRbtToneList().getUserRBTToneList()) {
                    reqDetails.batchItems.add(ServerUrls.buildBatchItem(rt, i++));
                }

                GetTracksBatchRequest.newRequest().setBaselineAPICallBack(batchCallback).setBatchRequestListDTO(reqDetails).build(BaselineApp.getInstance()).execute();
            } else {
                PurchasedSongsLoader.this.notifyFailed(new ErrorResponse());
            }
        }

        @Override
        public void failed(ErrorResponse error) {
            // An empty PlayRuleList is merged so the tones still pass through mergePlayRuleData
            // before the failure is reported.
            BaselineApp.getInstance().getUserRbtToneList().mergePlayRuleData(new PlayRuleList(new ArrayList<>()));
            PurchasedSongsLoader.this.notifyFailed(error);
        }

        @Override
        public void success(PlayRuleList result) {
            handlePlayRules(result);
        }
    };

    BaseLineAPICallBack<RingBackBatchResponse> batchCallback = new BaseLineAPICallBack<RingBackBatchResponse>() {
        public void handleBatch(RingBackBatchResponse data) {
            // Each returned ringback is handed to setSongDetail on the shared list, then tones
            // left without usable details are pruned before success is reported.
            for(RingbackDTO ringback : data.getRingbackList()) {
                BaselineApp.getInstance().getUserRbtToneList().setSongDetail(ringback);
            }

            removeUnavailableTones();

            notifySuccess();
        }

        @Override
        public void failed(ErrorResponse error) {
            PurchasedSongsLoader.this.notifyFailed(error);
        }

        @Override
        public void success(RingBackBatchResponse result) {
            handleBatch(result);
        }
    };

    private void removeUnavailableTones() {
        Iterator<UserRBTToneDTO> toneItr = BaselineApp.getInstance().getUserRbtToneList().getUserRBTToneList().iterator();

        while (toneItr.hasNext()) {
            UserRBTToneDTO tone = toneItr.next();
            // A tone is kept only when it has song details with both an ID and a subtype; removing
            // through the iterator avoids skipping elements as the list shrinks.
            if(tone.getSongDetails() == null ||
               tone.getSongDetails().getID() == null ||
               tone.getSongDetails().getSubType() == null) {
                toneItr.remove();
            }
        }
    }

    private void notifySuccess() {
        // Passes the list returned by getUserRBTToneList(), the same source the pruning step
        // worked on.
        if(this.callback != null) this.callback.success(BaselineApp.getInstance().getUserRbtToneList().getUserRBTToneList());
    }

    public void load() {
        // Resets the shared list first, since each later step adds to or edits it.
        BaselineApp.getInstance().initUserRbtToneList();
        GetPurchasedRBTSongsListRequest.newRequest().setBaselineAPICallBack(songCallback).build(BaselineApp.getInstance()).execute();
    }

    /**
     * Set before load so the final success or failure reaches the caller.
     */
    public void setCallback(BaseLineAPICallBack<List<UserRBTToneDTO>> callback) {
        this.callback = callback;
    }
}
