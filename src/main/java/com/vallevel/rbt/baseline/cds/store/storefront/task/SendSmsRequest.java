/*
 * Sends a text message to an MSISDN through the store server. The builder collects the number and
 * the message, and build creates the request. execute first runs Validate, which rejects a missing
 * number or message. It then sends a JSON body holding the two fields to doSendSms. The success
 * callback ignores the reply, and no event is posted.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

public class SendSmsRequest extends BaseStoreRequest {
    String msisdn;
    String mMessage;
    /**
     * Per-instance logger that records the JSON body before it is sent.
     */
    DebugLogger s_logger = DebugLogger.forClass(SendSmsRequest.class);
    public SendSmsRequest(Context context,String msisdn,String message) {
        super(context);
        this.msisdn=msisdn;
        this.mMessage=message;
    }

    /**
     * Produces an object with msisdn and message keys; JSONObject.put with a null value drops the
     * key, which Validate prevents by running first.
     */
    private String requestBody(){
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("msisdn",msisdn);
            requestBody.put("message",mMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the full body, message text included.
        s_logger.info("json body = " +requestBody.toString());
        return requestBody.toString();
    }

    @Override
    protected void Validate() {

        // Both fields are required; a failed check throws out of execute before any network call
        // is made, and the exception is a NullPointerException even when the value is only blank.
        if(DeviceUtils.isNullOrBlank(msisdn)){
            throw new NullPointerException("msisdn can not be null.");
        }
        if(DeviceUtils.isNullOrBlank(mMessage)){
            throw new NullPointerException("mMessage can not be null.");
        }

    }

    @Override
    public void execute() {
        // Validate must come before the client call so that bad input never reaches requestBody.
        Validate();
        HttpClientService.ImplementationForStore
                .get(getQueryOptions())
                .doSendSms(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), requestBody(), new BaseLineCallBack<String>() {
                    @Override
                    public void success(String s, Response response) {

                    }
                });


    }
    @Override
    public List<QueryOptions> getQueryOptions() {
       return null;
    }

    public SendSmsTaskBuilder newRequest() {
        return new SendSmsTaskBuilder();
    }

    /**
     * Fields left unset reach the request as null and make execute throw.
     */
    public static class SendSmsTaskBuilder extends BaseRequest.BaseRequestBuilder {
        String msisdn;
        String message;
        private SendSmsTaskBuilder self() {
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            return new SendSmsRequest(context, msisdn, message);
        }

        public SendSmsTaskBuilder msisdn(final String msisdn) {
            this.msisdn = msisdn;
            return self();
        }

        public SendSmsTaskBuilder message(final String message) {
            this.message = message;
            return self();
        }




    }

}
