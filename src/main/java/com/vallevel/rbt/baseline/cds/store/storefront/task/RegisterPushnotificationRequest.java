/*
 * Sends a push-notification registration to the notify server and reports the result on the
 * EventBus. A caller sets the registration DTO and an MSISDN on the builder, and build creates the
 * request. execute calls Validate and then the registerPushNotification endpoint, with the DTO as
 * the body. On success the response gets the enabled flag of the first registration type before a
 * SUCCESS PushNotificationEvent is posted. Any RetrofitError posts a FAILURE event with no
 * payload.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PushNotificationEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.RegistrationRequestDto;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.RegistrationResponseDto;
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

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterPushnotificationRequest extends BaseStoreRequest {
    /**
     * Registration payload sent as the request body; its first registration type also supplies the
     * enabled flag that is copied onto a successful response.
     */
    private RegistrationRequestDto pushNotification;
    private String MSISDN;
    /**
     * Settings store that supplies the saved token when the app holds no auth token in memory.
     */
    UserSettingsDataSource db;

    public RegisterPushnotificationRequest(Context context, RegistrationRequestDto pushNotification, String MSISDN) {
        super(context);
        this.pushNotification = pushNotification;
        this.MSISDN = MSISDN;
        // Built from the device-wide application context rather than from the context passed in.
        this.db = new UserSettingsDataSource(DeviceUtils.appContext);
    }

    /**
     * Returns the stored DTO as it is, with no copy or conversion.
     */
    private RegistrationRequestDto requestBody(){
        return pushNotification;
    }

    @Override
    protected void Validate() {

    }

    @Override
    public void execute() {
        // Validate has no checks, so no field is examined before the call.
        Validate();
        // The notify client is built from mContext plus the query options; server name, API
        // version and store id come from Configuration.
        HttpClientService.ImplementationForPushNotify
                .get(mContext,getQueryOptions())
                .registerPushNotification(Configuration.SERVER_NAME_NOTIFY, Configuration.getVersion(),
                        Configuration.store_id,requestBody(),
                        new BaseLineCallBack<RegistrationResponseDto>() {
                            @Override
                            public void success(RegistrationResponseDto response, Response response2) {
                                // A null body posts no event at all, so subscribers hear nothing
                                // for an empty success.
                                if (response != null) {
                                    // Needs at least one registration type on the request DTO,
                                    // since get(0) on an empty list throws
                                    // IndexOutOfBoundsException; the flag echoes the request, so a
                                    // request with enabled true yields a response with enabled
                                    // true.
                                    response.setEnabled(pushNotification.getRegistrationTypes().get(0).getEnabled());
                                    EventBus.getDefault().post(new PushNotificationEvent(Constants.Result.SUCCESS,response));
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // The failure event carries a null response, so subscribers must
                                // check the result code before reading it.
                                EventBus.getDefault().post(new PushNotificationEvent(Constants.Result.FAILURE,null));
                            }
                        }
                );
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
       List<QueryOptions> options = new ArrayList<>();
        options.add(new QueryOptions("store_id",Configuration.getStorefrontID()));
        // Prefers the in-memory token and falls back to the "token" row saved in user settings
        // when the app has none.
        options.add(new QueryOptions("cred.token",BaselineApp.getAuthToken()==null?db.getUserSettings("token").getValue():BaselineApp.getAuthToken().getToken()));

        return null;
    }
    public RegisterPushnotificationRequestBuilder newRequest() {
        return new RegisterPushnotificationRequestBuilder();
    }

    /**
     * Collects the DTO and the MSISDN; any field left unset reaches the request as null.
     */
    public static class RegisterPushnotificationRequestBuilder extends BaseRequest.BaseRequestBuilder {

        private RegistrationRequestDto pushNotification;
        private String msisdn;

        private RegisterPushnotificationRequestBuilder self() {
            return this;
        }

        @Override
        public RegisterPushnotificationRequest build(Context context) {
            return new RegisterPushnotificationRequest(context, pushNotification, msisdn);
        }

       public RegisterPushnotificationRequestBuilder pushnotification(RegistrationRequestDto pushNotification){
           this.pushNotification=pushNotification;
           return self();

       }
        public RegisterPushnotificationRequestBuilder msisdn(String msisdn){
           this.msisdn = msisdn;
           return self();
        }


    }

}
