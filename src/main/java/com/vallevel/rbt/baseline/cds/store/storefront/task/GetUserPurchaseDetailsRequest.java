/*
 * Requests the details of one purchase from the store service and posts a non-null PurchaseHistory
 * on the default EventBus as a PurchaseHistoryEvent with a SUCCESS result. The constructor takes
 * store id, MSISDN and purchase id. execute validates all three, then gets a store client
 * configured with getQueryOptions. It passes the purchase id and the storefront ID from
 * Configuration, as a string, to the call.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.purchase.PurchaseHistory;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchaseHistoryEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.NamedSpacedParametersAppender;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class GetUserPurchaseDetailsRequest extends BaseStoreRequest {

    String storeId;

    String msisdn;

    String purchaseId;


    public GetUserPurchaseDetailsRequest(Context context, String storeId, String msisdn, String purchaseId) {
        super(context);
        this.storeId = storeId;
        this.msisdn = msisdn;
        this.purchaseId = purchaseId;
    }

    @Override
    protected void Validate() {
        // Checks run in the order msisdn, storeId, purchaseId, so only the first blank value is
        // reported. A blank value counts the same as null.
        if (DeviceUtils.isNullOrBlank(msisdn)) {
            throw new NullPointerException("msisdn can not be null.");
        } else if (DeviceUtils.isNullOrBlank(storeId)) {
            throw new NullPointerException("storeId can not be null.");
        } else if (DeviceUtils.isNullOrBlank(purchaseId)) {
            throw new NullPointerException("id can not be null.");
        }
    }


    public static class GetUserPurchaseDetailsTaskBuilder extends BaseRequest.BaseRequestBuilder {

        @Override
        public BaseRequest build(Context context) {
            return null;
        }
    }

    public GetUserPurchaseDetailsTaskBuilder newRequest() {
        return new GetUserPurchaseDetailsTaskBuilder();
    }


    /**
     * Execute the http request corresponding to this one. Any parameter validation must be done in this step.
     */
    public void execute() {

        Validate();
        HttpClientService.ImplementationForStore.get(this.getQueryOptions()).getUserPurchaseDetails(Configuration.SERVER_NAME_STORE
                , "" + Configuration.getStorefrontID(), purchaseId, new BaseLineCallBack<PurchaseHistory>() {

            @Override
            public void success(PurchaseHistory purchaseHistory, Response response) {
                // Only success is handled here; a null body posts no event.
                if(purchaseHistory != null)
                    EventBus.getDefault().post(new PurchaseHistoryEvent(Constants.Result.SUCCESS, purchaseHistory));
            }
        });


    }

    /**
     * Generate the query containts to be appended to the Http request
     */
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryContaint = new ArrayList<QueryOptions>();
        // The query carries store_id plus the msisdn entry appended through
        // NamedSpacedParametersAppender under the "cred" namespace. The purchase id goes into the
        // call itself, not here.
        queryContaint.add(new QueryOptions("store_id", this.storeId));
        queryContaint = NamedSpacedParametersAppender.append(queryContaint, new QueryOptions("msisdn", this.msisdn), "cred");
        return queryContaint;
    }
}
