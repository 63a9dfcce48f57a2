/*
 * Forwards a received SMS to the store as an XML document built from the sender number,
 * destination number and message text. execute validates the three fields, then posts the XML
 * through the store client variant that uses XML header parameters, with no query options. The
 * success callback does nothing with the reply. The nested builder gathers the three values and
 * passes them to the constructor.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;
import android.text.TextUtils;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.List;

import retrofit.client.Response;

/**
 * Class to process received sms
 */
public class ReceiveSmsRequest extends BaseStoreRequest {

    String mSenderMobileNumber;
    String mDestinationMobileNumber;
    String mMessage;
    /**
     * A per-instance logger, used here to log the XML body.
     */
    DebugLogger s_logger = DebugLogger.forClass(ReceiveSmsRequest.class);

    public ReceiveSmsRequest(Context mContext, String senderMobileNumber, String destinationMobileNumber, String message) {
        super(mContext);
        this.mSenderMobileNumber = senderMobileNumber;
        this.mDestinationMobileNumber = destinationMobileNumber;
        this.mMessage = message;
    }

    /**
     * Builds the xml body to post from the sender number, destination number and message.
     * Values are escaped so they cannot alter the xml structure.
     *
     * @return String
     */
    private String requestBody() {

        StringBuilder str = new StringBuilder();
        // Layout: message, then submit, with the sender in oa/number, the destination in
        // da/number, and the text in ud.
        str.append("<message>");
        str.append("<submit>");
        str.append("<oa>");
        str.append("<number>" + TextUtils.htmlEncode(mSenderMobileNumber) + "</number>");
        str.append("</oa>");
        str.append("<da>");
        str.append("<number>" + TextUtils.htmlEncode(mDestinationMobileNumber) + "</number>");
        str.append("</da>");
        str.append("<ud>");
        // Encoding turns characters such as < and & into entities, so "a<b" is sent as "a&lt;b".
        str.append("" + TextUtils.htmlEncode(mMessage) + "");
        str.append("</ud>");
        str.append("</submit>");
        str.append("</message>");
        // The whole body, including both numbers and the message text, is written to the debug log
        // on every send.
        s_logger.info("xml body = " + str.toString());
        return str.toString();
    }


    @Override
    protected void Validate() {

        // Blank counts as missing, the same as null. Each missing field throws
        // NullPointerException naming that field, before any network call is made.
        if (DeviceUtils.isNullOrBlank(mSenderMobileNumber))
            throw new NullPointerException("mSenderMobileNumber can not be null.");
        if (DeviceUtils.isNullOrBlank(mDestinationMobileNumber))
            throw new NullPointerException("mDestinationMobileNumber can not be null.");
        if (DeviceUtils.isNullOrBlank(mMessage))
            throw new NullPointerException("mMessage can not be null.");

    }

    @Override
    public void execute() {
        // Validation comes first, so an invalid request throws to the caller and never reaches the
        // network.
        Validate();
        HttpClientService.ImplementationForStore.getWithXMLHeaderParameters(getQueryOptions()).doReceiveSms(Configuration.SERVER_NAME_STORE, Configuration.getVersion(),
                requestBody(), new BaseLineCallBack<String>() {

                    @Override
                    public void success(String mediaUrlResponse, Response response) {

                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // There are no query options; the request carries its data only in the XML body.
        return null;
    }

    /**
     * This is an instance method, so a builder is reached only through an existing request.
     */
    public ReceiveSmsTaskBuilder newRequest() {
        return new ReceiveSmsTaskBuilder();
    }

    /**
     * The builder does not check its fields; the checks run when the built request's execute calls
     * Validate.
     */
    public static class ReceiveSmsTaskBuilder extends BaseRequest.BaseRequestBuilder {


        String mSenderMobileNumber;
        String mDestinationMobileNumber;
        String message;

        private ReceiveSmsTaskBuilder self() {
            return this;
        }

        @Override
        public BaseRequest build(Context appContext) {
            BaseRequest request;
            request = new ReceiveSmsRequest(appContext, mSenderMobileNumber, mDestinationMobileNumber, message);
            return request;
        }

        /**
         * @param senderMobileNumber String
         * @return this builder
         */
        public ReceiveSmsTaskBuilder senderMobileNumber(String senderMobileNumber) {
            this.mSenderMobileNumber = senderMobileNumber;
            return self();
        }

        /**
         * @param destinationMobileNumber String
         * @return this builder
         */
        public ReceiveSmsTaskBuilder destinationMobileNumber(String destinationMobileNumber) {
            this.mDestinationMobileNumber = destinationMobileNumber;
            return self();
        }

        /**
         * @param message String
         * @return this builder
         */
        public ReceiveSmsTaskBuilder message(String message) {
            this.message = message;
            return self();
        }

    }
}
