/*
 * Fetches the details of one push-notification message from the notification service and posts
 * them on the default EventBus as a successful MessageDetailEvent. The constructor is public and
 * takes the message id directly. It also opens its own UserSettingsDataSource on the application
 * context. getQueryOptions reads the PUSH_USER_ID setting from that source each time it is called
 * and sends it as cred.user_id. execute passes the notify server name, version, store id and
 * message id as call arguments.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.MessageDetailEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.MessageDetails;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class GetPushNotificationDetails extends BaseStoreRequest {
    private Context context;
    private String msg_id;
    private String pushUserId;
    private final UserSettingsDataSource db;


    public GetPushNotificationDetails(Context context, String msg_id){
        super(context);
        this.context=context;
        this.msg_id=msg_id;
        // Creates a new data source instance here, whereas the other requests in this package use
        // UserSettingsDataSource.getInstance.
        db=new UserSettingsDataSource(DeviceUtils.appContext);
        pushUserId=db.getUserSettings("PUSH_USER_ID").getValue();

    }

    @Override
    protected void Validate() {

    }

    @Override
    public void execute() {
        // Unlike the catalog requests, this call uses Configuration.store_id instead of
        // getStorefrontID and passes no response-type argument.
        HttpClientService.ImplementationForPushNotify.get(context,
                getQueryOptions()).pushNotificationAction(
                Configuration.SERVER_NAME_NOTIFY,
                Configuration.getVersion(),
                Configuration.store_id,
                msg_id,
                new BaseLineCallBack<MessageDetails>(){
                    @Override
                    public void success(MessageDetails messageDetails, Response response) {
                        EventBus.getDefault().post(new MessageDetailEvent(Constants.Result.SUCCESS, messageDetails));
                    }
                });

    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> list = new ArrayList<>();
        // Reads the setting again at the moment the options are built, so a value saved after
        // construction is the one that gets sent.
        list.add(new QueryOptions("cred.user_id",
                db.getUserSettings("PUSH_USER_ID").getValue()));
        return list;
    }

    public static class PushNotificationRequestBuilder extends BaseRequestBuilder{
        private String msg_id;
        private String push_user_id;

        private PushNotificationRequestBuilder self()
        {

            return this;
        }


        public PushNotificationRequestBuilder msg_id(String msg_id)
        {
            this.msg_id=msg_id;
            return self();
        }

        public PushNotificationRequestBuilder push_user_id(String push_user_id)
        {
            this.push_user_id=push_user_id;
            return self();
        }

        @Override
        public BaseRequest build(Context context) {
            // Only the context and msg_id go to the constructor.
            return new GetPushNotificationDetails(context,msg_id);
        }
    }
    public PushNotificationRequestBuilder  newRequest(){
        return new PushNotificationRequestBuilder();
    }


}
