/*
 * Deletes a list of play rules with one batch call and reports which of them the server removed.
 * execute turns each rule into a DELETE item whose URL carries the rule ID, the store ID and an
 * auth token, then sends the batch through a BaseBatchRequest with this object as callbacks. On
 * success, items answered with code 200 are mapped back to their rules by ID, and a
 * DeletePlayRuleBatchEvent holding both the requested and removed lists is posted to the event
 * bus. On failure, the error is posted instead.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;
import android.net.Uri;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.DeletePlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemsListResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeletePlayRuleResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeletePlayruleDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.ServerUrls;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BatchDeletePlayruleRequest extends BaseBatchRequest implements BaseBatchRequest.BatchRequestCallBacks {

    /**
     * Created once in the constructor and added to on each onSuccess, so repeated executes on one
     * object add to the same list.
     */
    private List<DeletePlayruleDTO> mPlayrulesRemoved;
    /**
     * Kept in request order; the item IDs in the batch index into this list.
     */
    private List<DeletePlayruleDTO> mPlayRulesToBeRemoved;


    BatchRequestListDTO mRequestBody;

    public BatchDeletePlayruleRequest(Context context, List<DeletePlayruleDTO> availablePlayruleBatchDTOs) {

        this.mPlayRulesToBeRemoved = availablePlayruleBatchDTOs;
        mPlayrulesRemoved = new ArrayList<DeletePlayruleDTO>();

        this.mContext = context;
    }

    private BatchRequestListDTO generateRequestBody() {
        BatchRequestListDTO requestListDTO = new BatchRequestListDTO();
        // An empty list still yields a batch, with no items.
        for (int i = 0; i < mPlayRulesToBeRemoved.size(); i++) {
            DeletePlayruleDTO playruleDTO = mPlayRulesToBeRemoved.get(i);

            Uri.Builder builder = Uri.parse(ServerUrls.getBaseUrl()).buildUpon();
            builder.appendPath(Configuration.SERVER_NAME_STORE);
            builder.appendPath(Configuration.getVersion());
            builder.appendPath("ringback");
            builder.appendPath("subs");
            builder.appendPath("playrules");
            builder.appendPath(playruleDTO.getPlayRuleId());
            builder.appendQueryParameter("store_id", String.valueOf(Configuration.getStorefrontID()));

            // Uses the app's cached token; when none is cached, getToken fetches one and caches
            // it, so later items in the loop reuse it.
            builder.appendQueryParameter("cred.token", BaselineApp.getAuthToken() == null ? getToken().getToken() : BaselineApp.getAuthToken().getToken());

            String url = builder.build().toString();

            BatchItemRequestDTO batchItemRequestDTO = new BatchItemRequestDTO();
            // IDs are 1-based: the rule at index 0 gets ID 1, which onSuccess turns back into
            // index 0.
            batchItemRequestDTO.id = i + 1;
            batchItemRequestDTO.method = "DELETE";
            batchItemRequestDTO.url = url;
            requestListDTO.batchItems.add(batchItemRequestDTO);

        }


        return requestListDTO;
    }


    /**
     * Requests a token for the MSISDN stored in user settings and also stores the result on the
     * app.
     */
    private AuthenticationToken getToken() {
        UserSettingsDataSource db = UserSettingsDataSource.getInstance(mContext);
        String msisdn = db.getUserSettings("MSISDN").getValue();
        AuthenticationTokenRequestSync authenticationTokenSyncRequest = AuthenticationTokenRequestSync.newRequest().msisdn(msisdn).storeId(Integer.toString(Configuration.getStorefrontID())).build(DeviceUtils.appContext);
        AuthenticationToken authenticationToken = authenticationTokenSyncRequest.executeSync();
        BaselineApp.setAuthToken(authenticationToken);
        return authenticationToken;
    }


    @Override
    public void execute() {

        // The body is rebuilt on every execute, so the token and rule IDs are read at that moment.
        mRequestBody = generateRequestBody();
        if (mRequestBody != null) {
            BaseBatchRequest request = BaseBatchRequest.newRequest()
                    .requestBody(mRequestBody)
                    .build(mContext, this);
            request.execute();

        }
    }

    @Override
    public void onFailure(ErrorResponse errorResponse) {
        // Posts only the error; no removed list is included on failure.
        DeletePlayRuleBatchEvent event = new DeletePlayRuleBatchEvent(Constants.Result.FAILURE, errorResponse);
        EventBus.getDefault().post(event);
    }


    @Override
    public void onSuccess(BatchItemsListResponseDTO batchItemsListResponse) {

        for (int i = 0; i < batchItemsListResponse.batchItems.size(); i++) {
            // Items whose code is not exactly "200" are left out: with three rules and replies
            // 200, 500, 200 for IDs 1, 2, 3, the first and third rules count as removed.
            if (batchItemsListResponse.batchItems.get(i).code.equals("200")) {
                mPlayrulesRemoved.add(
                        mPlayRulesToBeRemoved.get(batchItemsListResponse.batchItems.get(i).id - 1));
            }
        }

        DeletePlayRuleResponse deletePlayRuleResponse = new DeletePlayRuleResponse();
        deletePlayRuleResponse.setmPlayrulesRemoved(mPlayrulesRemoved);
        deletePlayRuleResponse.setmPlayRulesToBeRemoved(mPlayRulesToBeRemoved);


        // SUCCESS means the batch call returned, not that every rule was deleted; comparing the
        // two lists shows which rules remain.
        DeletePlayRuleBatchEvent event = new DeletePlayRuleBatchEvent(Constants.Result.SUCCESS, deletePlayRuleResponse);
        EventBus.getDefault().post(event);


    }

}
