/*
 * Deletes a stored caller on the storefront by its numeric id and posts a DeleteMessageEvent with
 * the server's reply on the default EventBus. A caller is set on DeleteCallerRequestBuilder, build
 * creates the request, and execute sends it. The query options hold the store id and the in-memory
 * authentication token.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Caller;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeleteMessage;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.NamedSpacedParametersAppender;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class DeleteCallerRequest extends BaseStoreRequest {


    /**
     * Must be non-null when execute runs, since its id is read as the call is made.
     */
    private Caller caller;

    public DeleteCallerRequest(final Context context, Caller caller) {
        super(context);
        this.caller = caller;
    }


    private String requestBody() {
        return "";
    }

    @Override
    protected void Validate() {

    }

    @Override
    public void execute() {

        Validate();
        HttpClientService.ImplementationForStore.get(getQueryOptions()).doDeleteCaller(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), Long.toString(caller.getId()), new BaseLineCallBack<DeleteMessage>() {
            @Override
            public void success(DeleteMessage deleteMessage, Response response) {
                // Only a non-null reply posts an event; this callback reports nothing else.
                if (deleteMessage != null) {
                    EventBus.getDefault().post(new DeleteMessageEvent(Constants.Result.SUCCESS, deleteMessage));
                }
            }

			});
	}

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptionsList = new ArrayList<>();
        queryOptionsList.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        // The token comes only from BaselineApp, so an authentication token must be set before
        // execute or this line throws NullPointerException; it is added as a token option under
        // the cred prefix.
        return NamedSpacedParametersAppender.append(queryOptionsList, new QueryOptions("token", BaselineApp.getAuthToken().getToken()), "cred");
    }

    /**
     * An instance method, so a request object is needed to get a builder.
     */
    public DeleteCallerRequestBuilder newRequest() {
        return new DeleteCallerRequestBuilder();
    }

    public static class DeleteCallerRequestBuilder extends BaseRequestBuilder {
		private Caller caller;


        @Override
        public BaseRequest build(Context context) {
            return new DeleteCallerRequest(context, caller);
		}

		public DeleteCallerRequestBuilder caller(Caller caller) {
			this.caller = caller;
			return self();
		}

		private DeleteCallerRequestBuilder self() {
            return this;
        }
    }
}
