/*
 * On execute, creates a ChartItem for the configured song id and posts it in a successful
 * ChartItemEvent on the default EventBus. Only the id comes from the builder. The track name,
 * artist, caption and image URL are fixed strings set inside execute. Obtain the request with
 * newRequest().songId(id).build(context).
 */
package com.vallevel.rbt.baseline.cds.myrbt.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartItem;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.myrbt.tasks.events.ChartItemEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GetSongDetailRequest extends BaseRequest {

    long songId;

    protected GetSongDetailRequest(Context context, long songId) {
        super(context);
        this.songId = songId;
    }

    @Override
    public void execute() {
        ChartItem chartItem = new ChartItem();
        // ChartItem stores the id as text, so the long is turned into its decimal string; for
        // example, 42 becomes "42".
        chartItem.setId(Long.toString(songId));
        chartItem.setTrackName("50 Shades of Grey");
        chartItem.setPrimaryArtistName("Rihana");
        chartItem.setCaption("Sample caption");
        chartItem.setImageUrl("https://upload.wikimedia.org/wikipedia/en/d/d1/Rihanna_-_Loud.png");
        EventBus.getDefault().post(new ChartItemEvent(Constants.Result.SUCCESS, chartItem));

    }

    public static GetSongDetailRequestBuilder newRequest() {
        return new GetSongDetailRequestBuilder();
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        return null;
    }

    public static class GetSongDetailRequestBuilder extends BaseRequestBuilder {

        /**
         * Defaults to 0 if songId is never called, and build passes that 0 to the request.
         */
        long songId;

        /**
         * Returns this builder so the call can chain straight into build.
         */
        public GetSongDetailRequestBuilder songId(long id) {
            songId = id;
            return self();
        }

        @Override
        public BaseRequest build(Context context) {
            return new GetSongDetailRequest(context, songId);
        }

        protected GetSongDetailRequestBuilder self() {
            return this;
        }
    }
}
