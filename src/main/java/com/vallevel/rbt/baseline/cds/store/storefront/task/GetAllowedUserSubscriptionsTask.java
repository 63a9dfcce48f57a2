/*
 * Fetches the subscriptions a subscriber is allowed and posts them as a SubscriptionListEvent. The
 * builder supplies the store id and MSISDN, and execute checks both. It then calls the store
 * client with query options made from those values. A non-null SubscriptionListDTO from the server
 * is posted as a SUCCESS event.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionListDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SubscriptionListEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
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

public class GetAllowedUserSubscriptionsTask extends BaseStoreRequest {

    String msisdn;
    String storeId;

    public GetAllowedUserSubscriptionsTask(Context context, String storeId, String msisdn) {
        super(context);
        this.msisdn = msisdn;
        this.storeId = storeId;

    }

    public static GetAllowedUserSubscriptionsTaskBuilder newRequest() {
        return new GetAllowedUserSubscriptionsTaskBuilder();
    }

    @Override
    protected void Validate() {
        // A null or blank MSISDN throws NullPointerException, and the store id check below does
        // the same, so no call is made with a missing value.
        if(DeviceUtils.isNullOrBlank(msisdn)){
            throw new NullPointerException("msisdn can not be null."); 
        }
        if(DeviceUtils.isNullOrBlank(storeId)){
            throw new NullPointerException("storeId can not be null.");
        }
    }


    @Override
    public void execute() {
        Validate();

        // The second argument is the configured storefront id as a string, where the other store
        // calls pass the API version. The builder's storeId goes only into the query string.
        HttpClientService.ImplementationForStore.get(getQueryOptions()).getAllowedUserSubscriptions(Configuration.SERVER_NAME_STORE,
                "" + Configuration.getStorefrontID(), new BaseLineCallBack<SubscriptionListDTO>() {
                    @Override
                    public void success(SubscriptionListDTO subscriptionListDTO, Response response) {
                        // A null body posts nothing, so listeners get no event in that case.
                        if (subscriptionListDTO != null) {
                            EventBus.getDefault().post(new SubscriptionListEvent(Constants.Result.SUCCESS, subscriptionListDTO));
                        }
                    }
                });

    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();
        
        queryOptions.add(new QueryOptions("store_id", storeId));
        // Identifies the user by MSISDN, passed under the "cred" namespace through
        // NamedSpacedParametersAppender, rather than by a token.
        return NamedSpacedParametersAppender.append(queryOptions, new QueryOptions("msisdn", msisdn), "cred");
    }

    /**
     * Collects the store id and MSISDN for build, which passes them on unchecked. Validate runs
     * only when execute is called.
     */
    public static class GetAllowedUserSubscriptionsTaskBuilder extends BaseRequest.BaseRequestBuilder {
        String msisdn;
        String storeId;

        @Override
        public BaseRequest build(Context context) {
            return new GetAllowedUserSubscriptionsTask(context, storeId, msisdn);
        }

        public GetAllowedUserSubscriptionsTaskBuilder msisdn(String msisdn) {
            this.msisdn = msisdn;
            return self();
        }

        public GetAllowedUserSubscriptionsTaskBuilder storeId(String storeId) {
            this.storeId = storeId;
            return self();
        }

        private GetAllowedUserSubscriptionsTaskBuilder self() {
            return this;
        }
    }
}
