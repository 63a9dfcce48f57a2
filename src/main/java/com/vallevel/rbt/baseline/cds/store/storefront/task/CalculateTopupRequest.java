/*
 * Asks the store to calculate a top-up for a subscriber number, store id and amount, and posts a
 * TopupEvent on the EventBus on success. execute calls Validate before anything is sent, then
 * sends the values as query parameters built by getQueryOptions. A successful reply with a null
 * body posts nothing, and failures are left to BaseLineCallBack's default handling. The nested
 * builder collects the three strings for the constructor.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Topup;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.TopupEvent;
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

public class CalculateTopupRequest extends BaseStoreRequest {

	String storeId;
	String msisdn;
	String amount;

	public CalculateTopupRequest(Context context, String storeId, String msisdn, String amount) {
		super(context);
		this.storeId = storeId;
		this.msisdn = msisdn;
		this.amount = amount;
	}

	@Override
	protected void Validate() {
		// Any null or blank value throws NullPointerException before a network call is made, so
		// callers must set all three builder values.
		if (DeviceUtils.isNullOrBlank(msisdn)) {
			throw new NullPointerException("msisdn can not be null.");
		}
		if (DeviceUtils.isNullOrBlank(storeId)) {
			throw new NullPointerException("storeId can not be null.");
		}
		if (DeviceUtils.isNullOrBlank(amount)) {
			throw new NullPointerException("amount can not be null.");
		}

	}

	@Override
	public void execute() {
		Validate();

		// The store server name and API version come from Configuration, and the query parameters
		// come from getQueryOptions.
		HttpClientService.ImplementationForStore.get(getQueryOptions()).doCalculateTopup(Configuration.SERVER_NAME_STORE, Configuration.getVersion(),
				new BaseLineCallBack<Topup>() {

                    @Override
                    public void success(Topup purchasedSongsDTO, Response response) {
                        // Only a non-null body leads to a SUCCESS event; otherwise subscribers
                        // hear nothing.
                        if (purchasedSongsDTO != null)
                            EventBus.getDefault().post(
                                    new TopupEvent(Constants.Result.SUCCESS, purchasedSongsDTO));
                    }
				});
	}

	@Override
	public List<QueryOptions> getQueryOptions() {
		// store_id is added as a plain parameter. msisdn and amount go through
		// NamedSpacedParametersAppender under the "cred" and "pay" namespaces.
		List<QueryOptions> qOptList = new ArrayList<>();
		qOptList.add(new QueryOptions("store_id", storeId));
		qOptList = NamedSpacedParametersAppender.append(qOptList, new QueryOptions("msisdn", msisdn),
                "cred");
		qOptList = NamedSpacedParametersAppender.append(qOptList, new QueryOptions("amount", amount),
                "pay");
		return qOptList;

	}

	public CalculateTopupTaskBuilder newRequest() {
		return new CalculateTopupTaskBuilder();
	}

	/**
	 * build does not check the values; a missing one fails later, when Validate runs in execute.
	 */
	public static class CalculateTopupTaskBuilder extends BaseRequest.BaseRequestBuilder {
		String storeId;
		String msisdn;
        String amount;

		private CalculateTopupTaskBuilder self() {
			return this;
		}

		@Override
		public BaseRequest build(Context context) {
			return new CalculateTopupRequest(context, storeId, msisdn, amount);
		}

		public CalculateTopupTaskBuilder msisdn(String msisdn) {
            this.msisdn = msisdn;
            return self();
        }

		public CalculateTopupTaskBuilder storeId(String storeId) {
            this.storeId = storeId;
            return self();
        }

        public CalculateTopupTaskBuilder amount(String amount) {
            this.amount = amount;
            return self();
        }
	}

}
