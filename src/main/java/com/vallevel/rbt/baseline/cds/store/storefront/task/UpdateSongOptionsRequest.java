/*
 * Asks the store to update the options of one song, identified by its numeric id in the request
 * path. The body is a fixed JSON text built by requestBody, and the store_id and credential token
 * go in as query options. A builder collects the song id, from a number or a Song, and the options
 * object, and build creates the request. Only a non-null Song returned by a successful call is
 * posted, as a successful UpdateSongOptionEvent.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Song;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.SongOptions;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.UpdateSongOptionEvent;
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

/**
 * Updates the options of a song in the store, switching on auto renewal.
 * A returned song is posted as an UpdateSongOptionEvent.
 */
public class UpdateSongOptionsRequest extends BaseStoreRequest {


	/**
	 * Stays -1 when the builder never sets a song.
	 */
	private long mSongID;
	/**
	 * Stored and checked in Validate, but requestBody does not read it.
	 */
	private SongOptions mSongOptions;

	public UpdateSongOptionsRequest(Context context, long songID, SongOptions options) {
		super(context);
		mSongID = songID;
		mSongOptions = options;
	}

	/**
	 * Builds the JSON body; it always asks for auto renewal.
	 */
	private String requestBody() {
		StringBuilder requestString = new StringBuilder();
		requestString.append("{\n");

		// The string concatenation gives "\"autoRenew\":true", so the full body is
		// "{\n\"autoRenew\":true\n}".
		requestString.append("\"autoRenew\":"+true);

		requestString.append("\n}");

		return requestString.toString();
	}

	@Override
	protected void Validate() {
		if(mSongOptions == null)
		{
			
		}
		if (mSongID == -1) {
			
		}
	}

	@Override
	public void execute() {
		Validate();



		HttpClientService.ImplementationForStore.get(getQueryOptions())
			.doUpdateSongOptionsRequest(com.vallevel.rbt.baseline.cds.configuration.Configuration.SERVER_NAME_STORE, Configuration.getVersion(), Long.toString(mSongID),  requestBody(),  new BaseLineCallBack<Song>(){
				

				@Override
				public void success(Song song, Response response) {

					// A success with a null song posts nothing, so subscribers get no event for
					// it.
					if(song != null){
						EventBus.getDefault().post(new UpdateSongOptionEvent(Constants.Result.SUCCESS, song));
					}
				}

				
			});
	}
	@Override
	public List<QueryOptions> getQueryOptions() {
		List<QueryOptions> options = new ArrayList<QueryOptions>();
		options.add(new QueryOptions("store_id", Configuration.getStorefrontID())	);
 
		// The token is read directly from BaselineApp.getAuthToken(), with no fallback to stored
		// settings, and is passed to the appender with the name "cred".
		options = NamedSpacedParametersAppender.append(options, new QueryOptions("token",  BaselineApp.getAuthToken().getToken()), "cred");
		return options;
	}
	public static class UpdateSongOptionsRequestBuilder extends BaseRequestBuilder{

		private SongOptions mSongOptions;
		/**
		 * Starts at -1, the same value Validate tests for.
		 */
		private long mSongID = -1;

		@Override
		public BaseRequest build(Context context) {
			return new UpdateSongOptionsRequest(context, mSongID, mSongOptions);
		}

		private UpdateSongOptionsRequestBuilder self(){
			return this;
		}

		public UpdateSongOptionsRequestBuilder song(long songID) {
			mSongID = songID;
			return self();
		}
		public UpdateSongOptionsRequestBuilder song(Song song) {
			// Reads the id from the Song at once, so a null song fails here rather than at
			// execute.
			mSongID = song.getId();
			return self();
		}

		public UpdateSongOptionsRequestBuilder updatedOptions(SongOptions defaultReferences) {
			mSongOptions = defaultReferences;
			return self();
		}
		

	}

	public UpdateSongOptionsRequestBuilder newRequest() {
		return new UpdateSongOptionsRequestBuilder();
	}


}
