/*
 * Asks the store server for dynamic store data, optionally for a given MSISDN, and announces the
 * outcome as a DynamicStoreIdEvent on the default EventBus. Every DTO posted is stamped with the
 * device's maximum MSISDN length from DeviceUtils, so subscribers get that value on success and on
 * failure alike. The MSISDN travels in a map body built by requestBody, while the only query
 * option is source=app, so no auth token is sent.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.DynamicStoreDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DynamicStoreIdEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetDynamicStoreIdRequest
    extends BaseStoreRequest
{

    /**
     * Copied from the builder; it may be null or empty, in which case the body carries no msisdn
     * entry.
     */
    String msisdn;
    Context mContext;

    public GetDynamicStoreIdRequest(Context context, String msisdn_)
    {
        super(context);
        mContext = context;
        msisdn = msisdn_;
    }

    public static GetDynamicStoreIdBuilder newRequest()
    {
        return new GetDynamicStoreIdBuilder();
    }

    /**
     * Failure events from the network error path carry both the ErrorResponse and a DTO, so the
     * MSISDN length is available there too.
     */
    private void postErrorEvent(ErrorResponse errorResponse, DynamicStoreDTO dto)
    {
        DynamicStoreIdEvent errorEvent = new DynamicStoreIdEvent(Constants.Result.FAILURE, errorResponse);
        errorEvent.setDto(dto);
        EventBus.getDefault().post(errorEvent);
    }

    private HashMap<String, String> requestBody()
    {
        HashMap<String, String> requestMap = new HashMap<>();
        // A null or empty msisdn leaves the map empty; otherwise the map holds the single key
        // "msisdn".
        if (msisdn != null && !msisdn.isEmpty())
        {
            requestMap.put("msisdn", msisdn);
        }
        return requestMap;
    }

    @Override
    protected void Validate()
    {

    }

    @Override
    public void execute()
    {
        Validate();
        HttpClientService.ImplementationForStore.get(getQueryOptions()).doGetDynamicStoreId(
            Configuration.SERVER_NAME_STORE, Configuration.getVersion(), requestBody(),
            new BaseLineCallBack<DynamicStoreDTO>()
            {
                @Override
                public void success(DynamicStoreDTO oDynamicStoreDTO, Response response)
                {
                    // Only status 200 counts as success; any other status that reaches this
                    // callback, such as 201, is posted as FAILURE.
                    if (response.getStatus()==200)
                    {
                        // A 200 reply with a null body posts no event.
                        if (oDynamicStoreDTO != null)
                        {
                            oDynamicStoreDTO.setMSISDN_LENGTH("" + (DeviceUtils.getMaxMsisdnLength(mContext)));
                            EventBus.getDefault().post(new DynamicStoreIdEvent(Constants.Result.SUCCESS, oDynamicStoreDTO));
                        }
                    }
                    else
                    {
                        // For a non-200 reply, a new empty DTO is created when the body is missing
                        // so it can still carry the MSISDN length; this failure event is built
                        // from the DTO, not from an ErrorResponse.
                        if (oDynamicStoreDTO == null)
                        {
                            oDynamicStoreDTO = new DynamicStoreDTO();
                        }
                        oDynamicStoreDTO.setMSISDN_LENGTH("" + (DeviceUtils.getMaxMsisdnLength(mContext)));
                        EventBus.getDefault().post(new DynamicStoreIdEvent(Constants.Result.FAILURE, oDynamicStoreDTO));

                    }


                }

                @Override
                public void failure(RetrofitError retrofitError)
                {
                    // Error replies end here: a fresh DTO carrying only the MSISDN length is
                    // posted together with the error parsed by ErrorHandler.
                    ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(retrofitError);
                    DynamicStoreDTO oDynamicStoreDTO = new DynamicStoreDTO();
                    oDynamicStoreDTO.setMSISDN_LENGTH("" + (DeviceUtils.getMaxMsisdnLength(mContext)));

                    postErrorEvent(errorResponse, oDynamicStoreDTO);
                }
            });
    }

    @Override
    public List<QueryOptions> getQueryOptions()
    {
        List<QueryOptions> queryOptionsParameters = new ArrayList<>();
        queryOptionsParameters.add(new QueryOptions("source", "app"));
        return queryOptionsParameters;
    }

    /**
     * Builder filled through msisdn(); build passes the stored value, which is null if msisdn()
     * was never called.
     */
    public static class GetDynamicStoreIdBuilder extends BaseRequest.BaseRequestBuilder
    {
        String msisdn;

        public GetDynamicStoreIdBuilder msisdn(String msisdn_)
        {
            msisdn = msisdn_;
            return self();
        }

        public GetDynamicStoreIdBuilder self()
        {
            return this;
        }

        @Override
        public BaseRequest build(Context context)
        {
            return new GetDynamicStoreIdRequest(context, msisdn);
        }
    }
}
