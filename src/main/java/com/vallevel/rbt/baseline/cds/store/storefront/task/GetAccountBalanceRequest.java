/*
 * Fetches the account balance for a subscriber and posts it as an AccountBalanceEvent. The builder
 * supplies the store id and MSISDN, and execute validates both. It then sends the call with query
 * options built from those two values. The success callback posts the returned list of Money
 * values.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.Money;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AccountBalanceEvent;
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

public class GetAccountBalanceRequest extends BaseStoreRequest {

    String msisdn;
    String storeId;

    public GetAccountBalanceRequest(Context context, String storeId, String msisdn) {
        super(context);
        this.msisdn = msisdn;
        this.storeId = storeId;

    }

    public static GetAccountBalanceTaskBuilder newRequest() {
        return new GetAccountBalanceTaskBuilder();
    }

    /**
     * Both values are required. A null or blank one throws NullPointerException before any network
     * call is made.
     */
    @Override
    protected void Validate() {
        if (DeviceUtils.isNullOrBlank(msisdn)) {
            throw new NullPointerException("msisdn can not be null.");
        }
        if (DeviceUtils.isNullOrBlank(storeId)) {
            throw new NullPointerException("storeId can not be null.");
        }
    }


    @Override
    public void execute() {
        Validate();

        // Only success is handled here, and a null list posts no event, so listeners hear nothing
        // in that case.
        HttpClientService.ImplementationForStore.get(getQueryOptions()).getAccountBalance(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), new BaseLineCallBack<List<Money>>() {
                    @Override
                    public void success(List<Money> moneyList, Response response) {
                        if (moneyList != null) {
                            EventBus.getDefault().post(new AccountBalanceEvent(Constants.Result.SUCCESS, moneyList));
                        }
                    }
                });

    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();

        // The store id comes from the builder value, not from Configuration as in the token-based
        // requests.
        queryOptions.add(new QueryOptions("store_id", storeId));
        // The MSISDN, rather than an auth token, is passed to NamedSpacedParametersAppender with
        // the "cred" namespace. The list it returns is what the request uses.
        return NamedSpacedParametersAppender.append(queryOptions, new QueryOptions("msisdn", msisdn), "cred");
    }

    /**
     * Collects the store id and MSISDN. build does not check them, so missing values surface only
     * when execute calls Validate.
     */
    public static class GetAccountBalanceTaskBuilder extends BaseRequest.BaseRequestBuilder {
        String msisdn;
        String storeId;

        @Override
        public BaseRequest build(Context context) {
            return new GetAccountBalanceRequest(context, storeId, msisdn);
        }

        public GetAccountBalanceTaskBuilder msisdn(String msisdn) {
            this.msisdn = msisdn;
            return self();
        }

        public GetAccountBalanceTaskBuilder storeId(String storeId) {
            this.storeId = storeId;
            return self();
        }

        private GetAccountBalanceTaskBuilder self() {
            return this;
        }
    }
}
