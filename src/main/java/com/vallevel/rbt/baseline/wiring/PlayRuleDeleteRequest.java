/*
 * Sends one batch request that applies the same method to the play rule of every given contact,
 * then turns the per-item results into a DeletePlayRuleBatchResponse for the callback. execute
 * builds one item per contact, and each item URL carries the store id and an auth token. When the
 * app has no token yet, one is fetched synchronously. The base class sends the batch and answers
 * through onSuccess or onFailure. An expired-token failure fetches a new token, stores it in the
 * app and in the user settings, and rebuilds and resends the whole batch. Results are matched back
 * to contacts by position, so the response order must follow the request order.
 */
package com.vallevel.rbt.baseline.wiring;

import android.content.Context;
import android.net.Uri;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.EnumSetAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.LowercaseEnumTypeAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemsListResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeletePlayRuleBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleError;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequestSync;
import com.vallevel.rbt.baseline.cds.store.storefront.task.BaseBatchRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.ServerUrls;

import java.util.List;

/**
 * Batch request that deletes the playrules of a list of contacts
 */
public class PlayRuleDeleteRequest extends BaseBatchRequest implements BaseBatchRequest.BatchRequestCallBacks {

	/**Request method of each batch item, e.g. DELETE*/
	private String action;

	/**Contact List playrule is to be Deleted*/
	private List<ContactDetailsDTO> contacts;

	/**Callback to Deliver Request Callbacks*/
	private BaseLineAPICallBack<DeletePlayRuleBatchResponse> callback;

	/**Body of request*/
	BatchRequestListDTO batchRequest;
	/* Used for Token Updation for Expiry response handling*/
	UserSettingsDataSource settingsDataSource;
	/**Song Id of Deleting playrules*/
	private String songId;

	/**
	 * mContext is inherited from BaseBatchRequest. settingsDataSource is built from
	 * DeviceUtils.appContext instead.
	 */
	public PlayRuleDeleteRequest(Context mContext, String actionState, List<ContactDetailsDTO> contacts, String songId, BaseLineAPICallBack<DeletePlayRuleBatchResponse> callback) {
		this.contacts = contacts;
		this.mContext = mContext;
		this.action = actionState;
		this.callback = callback;
		this.songId = songId;
		settingsDataSource = new UserSettingsDataSource(DeviceUtils.appContext);
	}

	/**
	 * Building Batch item request
	 * @param method
	 * @param playRule
	 * @param requestid
	 * @return batchitemrequest
	 */
	private BatchItemRequestDTO buildItemRequest(String method, String playRule, int requestid) {
		// Produces {base}/{store
		// server}/{version}/ringback/subs/playrules/{playRuleId}?store_id=…&cred.token=…, with
		// appendPath encoding the play rule id. The token expression runs for each item, but after
		// the first fetch BaselineApp holds a token, so one build fetches at most once.
		String url = Uri.parse(ServerUrls.getBaseUrl()).buildUpon()
				.appendPath(Configuration.SERVER_NAME_STORE)
				.appendPath(Configuration.getVersion())
				.appendPath("ringback")
				.appendPath("subs")
				.appendPath("playrules")
				.appendPath(playRule)
				.appendQueryParameter("store_id", String.valueOf(Configuration.getStorefrontID()))
				.appendQueryParameter("cred.token", BaselineApp.getAuthToken() == null ? fetchAuthToken().getToken() : BaselineApp.getAuthToken().getToken())
				.build().toString();
		BatchItemRequestDTO itemRequest = new BatchItemRequestDTO();
		itemRequest.id = requestid;
		itemRequest.method = method;
		itemRequest.url = url;
		return itemRequest;
	}

	/**
	 * Building Batch requestlist
	 */
	private BatchRequestListDTO buildBatchRequest() {
		BatchRequestListDTO batchRequest = new BatchRequestListDTO();
		int counter = 0;
		// counter always equals i + 1, so item ids run from 1 to n in contact order. An empty
		// contact list produces a batch with no items, which is still sent.
		for (int i = 0; i < contacts.size(); i++) {
			counter++;
			BatchItemRequestDTO itemRequest = buildItemRequest(action, contacts.get(i).getPlayRuleId(), counter);
			batchRequest.batchItems.add(itemRequest);
		}
		return batchRequest;
	}

	/**
	 * Fetching Auth Token
	 */
	private AuthenticationToken fetchAuthToken() {
		// Reads the MSISDN from user settings, then blocks on executeSync until the token request
		// returns. The new token is set on BaselineApp before it is returned.
		String msisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();
		AuthenticationToken newToken = AuthenticationTokenRequestSync.newRequest().msisdn(msisdn).storeId(Integer.toString(Configuration.getStorefrontID())).build(DeviceUtils.appContext).executeSync();
		BaselineApp.setAuthToken(newToken);
		return newToken;
	}

	/**
	 * Execute batch request
	 */
	@Override
	public void execute() {
		// Rebuilt on every call so that a retry after a token refresh puts the new token into each
		// item URL.
		batchRequest = buildBatchRequest();
		if (batchRequest != null) {
			newRequest().requestBody(batchRequest).build(mContext, this).execute();
		}
	}

	@Override
	public void onFailure(ErrorResponse mErrorResponse) {
		PlayRuleBatchEvent playRuleBatchEvent = new PlayRuleBatchEvent(Constants.Result.FAILURE, mErrorResponse);
		// Only an expired token is retried, and only when a new token is actually obtained. Every
		// other failure goes straight to callback.failed.
		if (mErrorResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {
			AuthenticationToken newToken = fetchAuthToken();
			if (newToken.getToken() != null) {
				BaselineApp.setAuthToken(newToken);
				settingsDataSource.updateSettings(new UserSettings("token", newToken.getToken()));
				execute();
			} else {
				callback.failed(mErrorResponse);
			}
		} else {
			callback.failed(mErrorResponse);
		}
	}

	@Override
	public void onSuccess(BatchItemsListResponseDTO responseDTO) {
		// Configures Gson to read each failed item's body as an ErrorResponse, with
		// lowercase-underscore field names and the two registered enum adapter factories.
		final GsonBuilder builder = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
		builder.registerTypeAdapterFactory(new LowercaseEnumTypeAdapterFactory(true));
		builder.registerTypeAdapterFactory(new EnumSetAdapterFactory());
		Gson gson = builder.create();
		DeletePlayRuleBatchResponse playruleResponse = new DeletePlayRuleBatchResponse();
		// Item i of the response is paired with contacts.get(i). On success, an item adds SUCCESS
		// and the caller number. On failure, it adds the caller number, FAILURE, and a
		// PlayRuleError carrying the name, number and parsed error. Any exception, such as a null
		// code, an unparsable body, or more items than contacts, drops that item from every list.
		for (int i = 0; i < responseDTO.batchItems.size(); i++) {
			try {
				// Only the delete action is handled
				if (action == "DELETE") {
					if (responseDTO.batchItems.get(i).code.equals("200")) {
						playruleResponse.getStatus().add("SUCCESS");
						playruleResponse.getCallers().add(contacts.get(i).getCallerNumber());
					} else {
						PlayRuleError playRuleError = new PlayRuleError();
						ErrorResponse mErrorResponse = gson.fromJson(responseDTO.batchItems.get(i).body, ErrorResponse.class);
						mErrorResponse.setApiKey(ApiKey.BATCH_PLAYRULE_API);
						playruleResponse.getCallers().add(contacts.get(i).getCallerNumber());
						playRuleError.setCallerName(contacts.get(i).getUsename());
						playRuleError.setCallers(contacts.get(i).getCallerNumber());
						playRuleError.setErrorResponse(mErrorResponse);
						playruleResponse.getStatus().add("FAILURE");
						playruleResponse.getErrors().add(playRuleError);
					}
				}
			} catch (Exception e) {

			}
		}
		// Only under the DELETE action is the callback called, with the song id attached. With any
		// other action, onSuccess calls nothing.
		if (action == "DELETE") {
			playruleResponse.setSongId(songId);
			callback.success(playruleResponse);
		}
	}

}
