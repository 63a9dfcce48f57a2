/*
 * Loads the user's purchased ringback songs through a chain of requests joined by EventBus events.
 * The constructor registers the instance, and fetchPurchasedSongs starts the chain. The
 * purchased-songs reply adds assets to the app's tone list and requests the default play rules.
 * The play-rule reply applies them and, when the tone list has entries, sends one batch with a
 * catalog request per song. The batch reply fills each song's details and ends the chain.
 * Successful steps set BaselineApp.isAutoDetectReady false, and failed play-rule or batch steps
 * set it true.
 */
package com.vallevel.rbt.baseline.ui.purchase;

import android.content.Context;
import android.net.Uri;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackBatchEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AssetList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleList;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetDefaultPlayRulesListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetPurchasedRBTSongsListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetTracksBatchRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleListEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchasedRBTSongsListEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.ui.controller.ConsentResultEvent;
import com.vallevel.rbt.baseline.ui.support.ContentResultEvent;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;
import com.vallevel.rbt.baseline.utils.ServerUrls;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class RingbackBatchLoader {
    private Context context;

    public RingbackBatchLoader(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    /**
     * The URL is the base URL, then the catalog server name, version, response type, storefront
     * id, content, ringback and the song id. The mode query parameter is repeated once each for
     * album, track, bundle and playlist.
     */
    private BatchItemRequestDTO buildBatchItemRequest(long songId, int requestId) {
        String url = Uri.parse(ServerUrls.getBaseUrl())
                .buildUpon()
                .appendPath(Configuration.SERVER_NAME_CATALOG)
                .appendPath(Configuration.getVersion())
                .appendPath(Configuration.getResponseType())
                .appendPath(Configuration.getStorefrontID() + "")
                .appendPath("content")
                .appendPath("ringback")
                .appendPath(songId + "")
                .appendQueryParameter("mode", ContentItemType.ALBUM.toString())
                .appendQueryParameter("mode", ContentItemType.TRACK.toString())
                .appendQueryParameter("mode", ContentItemType.BUNDLE.toString())
                .appendQueryParameter("mode", ContentItemType.PLAYLIST.toString())
                .build().toString();

        BatchItemRequestDTO item = new BatchItemRequestDTO();
        // The request id identifies this item within the batch.
        item.id = requestId;
        item.url = url;
        item.method = "GET";

        return item;
    }

    /**
     * Maps the flag to a SUCCESS or FAILURE ConsentResultEvent and ends the chain by
     * unregistering.
     */
    private void postResultAndUnregister(boolean isSuccess) {
        EventBus.getDefault().post(new ConsentResultEvent(isSuccess ? Constants.Result.SUCCESS : Constants.Result.FAILURE));
        EventBus.getDefault().unregister(this);
    }

    /**
     * The reply arrives as PurchasedRBTSongsListEvent, so the instance must still be registered.
     */
    public void fetchPurchasedSongs() {
        GetPurchasedRBTSongsListRequest.newRequest().build(context).execute();
    }

    /**
     * The last step of the chain. Each returned ringback is stored as song detail in the app's
     * tone list.
     */
    @Subscribe
    public void onEventMainThread(RingbackBatchEvent event) {
        // Unregisters first, because this reply ends the chain whatever its result.
        EventBus.getDefault().unregister(this);
        if (event.getResult() == Constants.Result.SUCCESS) {
            BaselineApp.isAutoDetectReady = false;

            for (RingbackDTO ringbackDTO : event.getmDto().getRingbackList()) {
                ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().setSongDetail(ringbackDTO);
            }

            EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
        }else{
            BaselineApp.isAutoDetectReady = true;

            UiUtils.showSnackbarFromContext(context, ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()), true);
            // Listeners get the same SUCCESS ResultEvent as on success. The failure shows only in
            // the snackbar and the auto-detect flag.
            EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));

        }

    }

    /**
     * Posts the overall result; stays registered while a track batch follows, so its
     * RingbackBatchEvent fills in the song details, and unregisters at once otherwise.
     */
    @Subscribe
    public void onEventMainThread(PlayRuleListEvent event) {
        BaselineApp app = (BaselineApp) DeviceUtils.appContext;
        if (event.getResult() == Constants.Result.SUCCESS) {
            BaselineApp.isAutoDetectReady = false;

            PlayRuleList dto = event.getDto();
            ((BaselineApp) DeviceUtils.appContext).applyPlayRules(dto);
            EventBus.getDefault().post(new ContentResultEvent(Constants.Result.SUCCESS));
            EventBus.getDefault().post(new ConsentResultEvent(Constants.Result.SUCCESS));
        } else {
            BaselineApp.isAutoDetectReady = true;

            // The error response is tagged with the play-rule api key before it is turned into a
            // message.
            event.getErrorResponse().setApiKey(ApiKey.GET_PLAYRULE_API);

            UiUtils.showSnackbarFromContext(context, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            EventBus.getDefault().post(new ConsentResultEvent(Constants.Result.FAILURE));
        }

        // The batch is sent even after a play-rule failure, as long as the tone list has entries.
        if (app.getUserRbtToneList().getUserRBTToneList().size() > 0) {
            BatchRequestListDTO batchRequestListDTO = new BatchRequestListDTO();

            // Ids start at 1 and follow the tone list order, so three tones give items 1, 2 and 3.
            int requestId = 1;
            for (UserRBTToneDTO toneDTO : app.getUserRbtToneList().getUserRBTToneList())
                batchRequestListDTO.batchItems.add(buildBatchItemRequest(toneDTO.getSongId(), requestId++));

            new GetTracksBatchRequest(context, batchRequestListDTO).execute();
        } else {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * First step after fetchPurchasedSongs. initUserRbtToneList is called before the assets are
     * checked or added.
     */
    @Subscribe
    public void onEventMainThread(PurchasedRBTSongsListEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS) {
            BaselineApp.isAutoDetectReady = false;

            ((BaselineApp) DeviceUtils.appContext).initUserRbtToneList();

            AssetList assetList = event.getDto();
            // With no purchased assets the chain ends here. Both ResultEvent and
            // ConsentResultEvent report success, and no play-rule or batch request is sent.
            if (assetList.getAssets().size() == 0) {
                EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                postResultAndUnregister(true);
            } else {
                ((BaselineApp) DeviceUtils.appContext).addAssets(assetList);
                // Play rules are requested only after the assets are added, because the next
                // handler builds the batch from the app's tone list.
                GetDefaultPlayRulesListRequest.newRequest().build(context).execute();
            }
        } else {
            // On failure isAutoDetectReady is left unchanged, unlike in the other two handlers.
            UiUtils.showSnackbarFromContext(context, ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()), true);
            EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
            postResultAndUnregister(false);
        }

    }
}
