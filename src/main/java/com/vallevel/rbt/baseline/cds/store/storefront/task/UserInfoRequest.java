/*
 * Fetches the user record from the store and returns it to the caller synchronously. executeSync
 * starts an AsyncTask whose doInBackground makes the blocking store call, then waits on get() for
 * the result. The query options carry exactly the storeId and token given at construction. A
 * RetrofitError is not thrown: it is logged and attached to the returned UserDTO as an error
 * response. If waiting is interrupted or the task fails, the caller gets the empty UserDTO created
 * at the start.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;
import android.os.AsyncTask;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.SyncBaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.UserDTO;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import retrofit.RetrofitError;

/**
 *  Loads the user's info from the store and waits for the result.
 */
public class UserInfoRequest extends SyncBaseRequest {

    private static final DebugLogger sLogger = DebugLogger
            .forClass(UserInfoRequest.class);

	private String storeId;
	private String token;
	private String msisdn;

	public UserInfoRequest(Context context, String storeId, String token) {
		super (context);

		this.storeId = storeId;
		this.token = token;
	}

    /**
     * Also stores msisdn, which the builder never supplies and which getQueryOptions does not
     * read.
     */
    public UserInfoRequest(Context mContext, String storeId, String msisdn, String token) {
        super(mContext);

        this.storeId = storeId;
        this.token = token;
        this.msisdn = msisdn;
    }

    public static UserRequestBuilder newRequest() {
        return new UserRequestBuilder();
    }
    @Override
    public UserDTO executeSync() {
        UserDTO dto =new UserDTO();
        // A fresh task on each call, since an AsyncTask instance can be executed only once.
        GetTokenAsyncTask request = new GetTokenAsyncTask();
        try {

            // get() blocks the calling thread until doInBackground returns its UserDTO.
            dto = (UserDTO)request.execute().get();

        } catch (InterruptedException e) {
            // On either exception the stack trace is printed and dto stays the empty UserDTO made
            // above.
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
       return dto;
    }
    

    /**
     * AsyncTask that fetches the user from the store.
     */
    private class GetTokenAsyncTask extends AsyncTask<Void, Void, UserDTO> {
        @Override
        protected UserDTO doInBackground(Void... params) {
            // Starts non-null so a RetrofitError can be attached to it; a successful call replaces
            // it with the store's object.
            UserDTO user =new UserDTO();
            try {
                try {
                    user= HttpClientService.ImplementationForStore.get(
                    getQueryOptions()).getUserRequest(Configuration.SERVER_NAME_STORE, Configuration.getVersion());
                } catch (RetrofitError e) {
                    // Callers must check the DTO's error response to tell a failed call from a
                    // success.
                    user.setErrorResponse(ErrorHandler.getErrorResponseFromRetrofitError(e));
                    sLogger.error("User Info request : " + e.toString());

                }
            } catch (Throwable e) {
                // Any other failure leaves the user as it is
            }
            return user;
        }

        @Override
        protected void onPostExecute(UserDTO userDto) {
            super.onPostExecute(userDto);

        }
    }
	@Override
	public List<QueryOptions> getQueryOptions() {
		// The token is sent exactly as given, with no fallback to stored settings.
		List<QueryOptions> options = new ArrayList<>();
		options.add(new QueryOptions("store_id", storeId)	);
		options.add(new QueryOptions("cred.token", token));
		return options;
	}
	public static class UserRequestBuilder extends BaseRequestBuilder{
		private String storeId;

		private String token;
		
		@Override
		public UserInfoRequest build(Context context) {
			// Uses the three-argument constructor, so msisdn is null for built requests.
			return new UserInfoRequest(context, storeId, token);
		}

		private UserRequestBuilder self(){
			return this;
		}

		public UserRequestBuilder storeId(String storeId){
			this.storeId = storeId;
			return self();
		}
	
		public UserRequestBuilder token(String token){
			this.token = token;
			return self();
		}
		

	}


	

}
