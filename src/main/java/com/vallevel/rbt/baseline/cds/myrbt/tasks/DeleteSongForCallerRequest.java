/*
 * A request whose execute posts a successful DeleteSongEvent for the configured song id to the
 * default EventBus. Callers get a builder from newRequest, pass the caller number and song id to
 * songDetails, then call build with a Context. execute runs no query, and getQueryOptions returns
 * null.
 */
package com.vallevel.rbt.baseline.cds.myrbt.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.myrbt.tasks.events.DeleteSongEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DeleteSongForCallerRequest extends BaseRequest {

    String callerNumber, songId;

    protected DeleteSongForCallerRequest(Context context, String callerNumber, String songId) {
        super(context);
        this.callerNumber = callerNumber;
        this.songId = songId;
    }

    @Override
    public void execute() {
        // Reports success unconditionally; DeleteSongEvent subscribers receive the song id back.
        EventBus.getDefault().post(new DeleteSongEvent(Constants.Result.SUCCESS, songId));

    }

    public static DeleteSongForCallerRequestBuilder newRequest() {
        return new DeleteSongForCallerRequestBuilder();
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        return null;
    }

    public static class DeleteSongForCallerRequestBuilder extends BaseRequestBuilder {

        String callerNumber, songId;

        /**
         * Takes the caller number first and the song id second, then returns this builder so calls
         * can chain before build.
         */
        public DeleteSongForCallerRequestBuilder songDetails(String callerNumer, String songId) {
            this.songId = songId;
            this.callerNumber = callerNumer;
            return self();
        }

        @Override
        public BaseRequest build(Context context) {
            // Fields that were never set stay null and are passed to the request as they are.
            return new DeleteSongForCallerRequest(context, callerNumber, songId);
        }

        protected DeleteSongForCallerRequestBuilder self() {
            return this;
        }
    }
}
