/*
 * Deletes several play rules in one batch call and reports which of them the server removed.
 * generateRequestBody turns each DeletePlayruleDTO into a DELETE item with a full play-rule URL
 * and an id equal to its list position plus one. execute hands that body to a batch request with
 * this object as its callbacks. onSuccess maps each item id back into the list by subtracting one
 * and posts both the requested and the removed rules in a DeletePlayRuleBatchActionEvent;
 * onFailure posts the error in the same event type.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;
import android.net.Uri;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.DeletePlayRuleBatchActionEvent;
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

public class DeletePlayRuleBatchRequest extends BaseBatchRequest implements BaseBatchRequest.BatchRequestCallBacks {
    private List<DeletePlayruleDTO> mPlayRulesToBeRemoved;
    /**
     * Filled only by onSuccess, with the entries whose batch item returned code 200.
     */
    private List<DeletePlayruleDTO> mPlayrulesRemoved;
    BatchRequestListDTO mRequestBody;


    public DeletePlayRuleBatchRequest(Context mContext, List<DeletePlayruleDTO> playRulesToBeRemoved){
        this.mPlayRulesToBeRemoved = playRulesToBeRemoved;
        this.mPlayrulesRemoved = new ArrayList<>();
        this.mContext = mContext;
    }

    private BatchRequestListDTO generateRequestBody(){
        BatchRequestListDTO body = new BatchRequestListDTO();
        for(int i=0;i<mPlayRulesToBeRemoved.size();i++){
            DeletePlayruleDTO dto = mPlayRulesToBeRemoved.get(i);
            // The URL is the server base, store name, version, ringback/subs/playrules and the
            // play-rule id, plus store_id and cred.token parameters; when no token is cached
            // getToken fetches one, and since getToken stores it in BaselineApp the later items
            // reuse it.
            String requestUrl = Uri.parse(ServerUrls.getServerUrl()).buildUpon()
                    .appendPath(Configuration.SERVER_NAME_STORE)
                    .appendPath(Configuration.getVersion())
                    .appendPath("ringback")
                    .appendPath("subs")
                    .appendPath("playrules")
                    .appendPath(dto.getPlayRuleId())
                    .appendQueryParameter("store_id", String.valueOf(Configuration.getStorefrontID()))
                    .appendQueryParameter("cred.token", BaselineApp.getAuthToken()==null?getToken().getToken():
                            BaselineApp.getAuthToken().getToken())
                    .build().toString();
            BatchItemRequestDTO batchRequest = new BatchItemRequestDTO();
            // Ids start at 1: the item for list index 0 gets id 1, which onSuccess turns back into
            // index 0.
            batchRequest.id = i+1;
            batchRequest.method = "DELETE";
            batchRequest.url = requestUrl;
            body.batchItems.add(batchRequest);
        }
        return body;
    }

    /**
     * Fetches a token synchronously for the stored MSISDN and storefront and makes it the app-wide
     * token before returning it.
     */
    private AuthenticationToken getToken() {
        UserSettingsDataSource mDb = UserSettingsDataSource.getInstance(mContext);
        String mMSISDN = mDb.getUserSettings("MSISDN").getValue();
        AuthenticationToken authenticationToken = AuthenticationTokenRequestSync.newRequest().msisdn(mMSISDN).storeId(Integer.toString(Configuration.getStorefrontID())).build(DeviceUtils.appContext).executeSync();

        BaselineApp.setAuthToken(authenticationToken);
        return authenticationToken;
    }

    @Override
    public void execute() {
        mRequestBody = generateRequestBody();
        if (mRequestBody != null){
            // Built through the static newRequest with this object as the callbacks, so the batch
            // result comes back to onSuccess or onFailure here.
            BaseBatchRequest searchBatchRequest = DeletePlayRuleBatchRequest.
                    newRequest().requestBody(mRequestBody).build(mContext, this);
            searchBatchRequest.execute();
        }
    }

    @Override
    public void onFailure(ErrorResponse errorResponse) {
        EventBus.getDefault().post(new DeletePlayRuleBatchActionEvent(Constants.Result.FAILURE,errorResponse));
    }

    @Override
    public void onSuccess(BatchItemsListResponseDTO batchResponse) {
        // Example: with three rules, items 1 and 3 coded "200" and item 2 with another code, the
        // removed list gets the rules at index 0 and 2. Codes are compared as strings.
        for(int i=0;i<batchResponse.batchItems.size();i++){
            if(batchResponse.batchItems.get(i).code.equals("200")){
                mPlayrulesRemoved.add(mPlayRulesToBeRemoved.get(batchResponse.batchItems.get(i).id-1));
            }
        }
        DeletePlayRuleResponse response = new DeletePlayRuleResponse();
        response.setmPlayrulesRemoved(mPlayrulesRemoved);
        response.setmPlayRulesToBeRemoved(mPlayRulesToBeRemoved);
        EventBus.getDefault().post(new DeletePlayRuleBatchActionEvent(Constants.Result.SUCCESS,response));
    }
}
