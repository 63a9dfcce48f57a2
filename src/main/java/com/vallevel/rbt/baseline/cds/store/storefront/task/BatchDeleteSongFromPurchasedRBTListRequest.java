/*
 * Deletes a list of purchased ringback assets and reports the outcome as a TrackDeleteBatchEvent
 * on the EventBus. execute builds one batch body with a DELETE item per asset id. In selection
 * mode it sends nothing and reports every id as removed right away. Otherwise it submits the body
 * through newRequest(), with this object as the callbacks. onSuccess then maps each returned batch
 * item back to its asset id, so the posted response says which ids were removed and whether any
 * item failed.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;
import android.net.Uri;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TrackDeleteBatchEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.HttpMethods;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchDeleteSongResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemsListResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.ServerUrls;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Class request to remove song from purchased list
 *
 */
public class BatchDeleteSongFromPurchasedRBTListRequest extends BaseBatchRequest implements BaseBatchRequest
        .BatchRequestCallBacks {

    /**
     * Built by generateRequestBody in each execute call and handed to the batch request.
     */
    BatchRequestListDTO mRequestBody;
    /**
     * Set in onSuccess when any batch item returns a code other than "200". It is never reset on
     * this object.
     */
    boolean errorOnRemoving;
    private List<Long> mAssetIdList;
    /**
     * Collects the asset ids whose batch item returned "200". onSuccess fills it in batch-response
     * order.
     */
    private List<Long> mAssestsRemoved;

    private final boolean selectionModelEnabled;

    public BatchDeleteSongFromPurchasedRBTListRequest(Context mContext, List<Long> mAssetIdList, boolean
            selectionModelEnabled) {
        this.mAssetIdList = mAssetIdList;
        mAssestsRemoved = new ArrayList<>();
        this.mContext = mContext;
        this.selectionModelEnabled = selectionModelEnabled;
    }

    @Override
    public void execute() {
        mRequestBody = generateRequestBody();
        // Selection mode makes no network call: the posted SUCCESS response lists all ids as both
        // removed and to-be-deleted, with the error flag false.
        if (selectionModelEnabled) {
            BatchDeleteSongResponse response  = new BatchDeleteSongResponse();
            response.setAssetsRemoved(this.mAssetIdList);
            response.setAssetsToBeDeleted(this.mAssetIdList);
            response.setErrorInRemovingAsset(false);
            EventBus.getDefault().post(new TrackDeleteBatchEvent(Constants.Result.SUCCESS, response));
        } else {
            if (mRequestBody != null)
                newRequest().requestBody(mRequestBody).build(mContext, this).execute();
        }

    }

    private BatchRequestListDTO generateRequestBody() {
        BatchRequestListDTO body = new BatchRequestListDTO();

        // Each asset id becomes one DELETE item on the store's ringback/subs/songs/<id> path,
        // carrying a credential token and store_id query parameters. The token comes from
        // BaselineApp's auth token, or from the stored "token" user setting when that is null. An
        // empty id list yields a body with no items.
        for (int i = 0; i < mAssetIdList.size(); i++) {
            Uri batchUri = Uri.parse(ServerUrls.getBaseUrl()).buildUpon().appendPath(Configuration
                    .SERVER_NAME_STORE).appendPath(Configuration.getVersion()).appendPath("ringback").appendPath
                    ("subs").appendPath("songs").appendPath("" + mAssetIdList.get(i)).appendQueryParameter("cred" +
                    ".token", BaselineApp.getAuthToken() == null ? UserSettingsDataSource.getInstance(DeviceUtils
                    .appContext).getUserSettings("token").getValue() : BaselineApp.getAuthToken().getToken())
                    .appendQueryParameter("store_id", "" + Configuration.getStorefrontID()).build();
            String requestURL = batchUri.toString();

            BatchItemRequestDTO requestDTO = new BatchItemRequestDTO();
            // The item id is the 1-based list position, which lets onSuccess find the asset again.
            // For example, ids [42, 77] produce items 1 and 2.
            requestDTO.id = i + 1;
            requestDTO.url = requestURL;
            requestDTO.method = HttpMethods.DELETE.name();

            body.batchItems.add(requestDTO);
        }
        return body;
    }

    @Override
    public void onFailure(ErrorResponse br) {
        EventBus.getDefault().post(new TrackDeleteBatchEvent(Constants.Result.FAILURE, br));
    }

    @Override
    public void onSuccess(BatchItemsListResponseDTO br) {
        for (int i = 0; i < br.batchItems.size(); i++) {
            // The status code is compared as the string "200". Any other code sets the error flag
            // but does not stop the loop, so the remaining items are still checked.
            if (br.batchItems.get(i).code.equals("200")) {
                // Subtracting one from the response item id indexes the original list. With ids
                // [42, 77], a reply item with id 2 adds 77, whatever order the replies come in.
                mAssestsRemoved.add(mAssetIdList.get(br.batchItems.get(i).id.intValue() - 1));
            } else {
                errorOnRemoving = true;
            }
        }
        BatchDeleteSongResponse response = new BatchDeleteSongResponse();
        // Receivers can compare the removed ids against the requested ids, and read the error flag
        // to see a partial result.
        response.setAssetsRemoved(mAssestsRemoved);
        response.setAssetsToBeDeleted(this.mAssetIdList);
        response.setErrorInRemovingAsset(errorOnRemoving);
        Constants.Result result = errorOnRemoving ? Constants.Result.FAILURE : Constants.Result.SUCCESS;
        EventBus.getDefault().post(new TrackDeleteBatchEvent(Constants.Result.SUCCESS, response));
    }
}
