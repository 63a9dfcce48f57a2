/*
 * Creates a store subscription and reports the outcome as a DialogEvent on the default EventBus.
 * When the callback constructor is used, the outcome also goes to that callback. Both constructors
 * register on the bus, and start sends CreateNewSubscriptionTask with the given subscription id.
 * The SubscriptionDetailEvent reply either stores the subscription and sets RBT_STATUS to ACTIVE
 * or reports a failure, and then the instance unregisters. A successful SubscriptionListEvent with
 * entries starts another creation request using the first listed subscription.
 */
package com.vallevel.rbt.baseline.ui.purchase;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SubscriptionListEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CreateNewSubscriptionTask;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.SubscriptionDetailEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.controller.DialogEvent;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class SubscriptionFlow {
    private Context context;
    private String sourceId;
    private Boolean autoRenew;
    private Constants.DialogType dialogType;
    private String subscriptionId;
    private BaseLineAPICallBack<DialogEvent> callback;

    public SubscriptionFlow(Context context, String sourceId, Boolean autoRenew, String subscriptionId, Constants.DialogType dialog) {
        this.context = context;
        this.sourceId = sourceId;
        this.autoRenew = autoRenew;
        this.subscriptionId = subscriptionId;
        this.dialogType = dialog;
        EventBus.getDefault().register(this);
    }

    /**
     * Uses the application context because no Context is passed in.
     */
    public SubscriptionFlow(BaseLineAPICallBack<DialogEvent> dialogEventBaseLineAPICallBack, String sourceId, Boolean autoRenew, String subscriptionId, Constants.DialogType dialog) {
        this.context = DeviceUtils.appContext;
        this.sourceId = sourceId;
        this.autoRenew = autoRenew;
        this.subscriptionId = subscriptionId;
        this.dialogType = dialog;
        this.callback = dialogEventBaseLineAPICallBack;
        EventBus.getDefault().register(this);
    }

    /**
     * The storefront id is sent as text, and the reply arrives as SubscriptionDetailEvent.
     */
    private void createSubscription(String subscriptionId){
        CreateNewSubscriptionTask.newRequest().storeId(Configuration.getStorefrontID() + "").subscriptionId(subscriptionId).build(context).execute();
    }


    public void start(){
        createSubscription(subscriptionId);
    }

    /**
     * On success with an empty list, nothing is posted and the instance stays registered.
     */
    @Subscribe
    public void onEventMainThread(SubscriptionListEvent event){
        if (event.getResult() == Constants.Result.SUCCESS){
            if(event.getDto().getSubscriptions().size() > 0){
                // Only the first listed subscription is used. Its catalog id as text replaces the
                // constructor's id for this request.
                SubscriptionDTO subscriptionDTO = (SubscriptionDTO) event.getDto().getSubscriptions().get(0);
                String subscriptionId = subscriptionDTO.getCatalogSubscriptionId()+"";

                createSubscription(subscriptionId);
            }

        }else{
            DialogEvent evt = new DialogEvent(Constants.Result.FAILURE);
            EventBus.getDefault().post(evt);
            if(callback != null)
                callback.failed(event.getErrorResponse());
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(SubscriptionDetailEvent event){
        if (event.getResult() == Constants.Result.SUCCESS){
            // On success the subscription is stored in the app, and the local RBT_STATUS setting
            // becomes ACTIVE, which PricingInfoFetcher.isRbtInactive reads.
            UserSettings userSettings = new UserSettings("RBT_STATUS", "ACTIVE");

            BaselineApp.getInstance().setSubscription(event.getDto());

            UserSettingsDataSource.getInstance(this.context).updateSettings(userSettings);

            DialogEvent evt = new DialogEvent(Constants.Result.SUCCESS, dialogType);
            EventBus.getDefault().post(evt);

            if(callback != null)
                callback.success(evt);

        }else{
            // The error response is tagged with the add or migrate subscription api key before it
            // goes into the DialogEvent and to the callback.
            event.getErrorResponse().setApiKey(ApiKey.ADD_MIGRATE_SUBSCRB_API);

            DialogEvent evt = new DialogEvent(Constants.Result.FAILURE, event.getErrorResponse());
            EventBus.getDefault().post(evt);

            if(callback != null)
                callback.failed(event.getErrorResponse());

            EventBus.getDefault().unregister(this);
        }

        // Reached after both results, so one subscription reply ends the flow.
        EventBus.getDefault().unregister(this);
    }




}
