package com.vallevel.rbt.baseline.cds.catalog.tasks;

import static org.junit.Assert.assertEquals;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchSuggestionDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchSuggestionEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Backend;

/** The search box's suggestions (SearchActivity). */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionsRequestTest {

    @Test
    public void suggestionsNameOnlyTheTunesAndAlbumsThatContainTheTypedText() throws Exception {
        Backend backend = StandIn.start();
        StandIn.Events events = new StandIn.Events().register();
        try {
            SearchSuggestionsRequest.newRequest().query("rain").max(10)
                    .itemTypes(Collections.singletonList(ContentItemType.RINGBACK_TONE))
                    .build(StandIn.context()).execute();
            SearchSuggestionEvent event = events.await(SearchSuggestionEvent.class);

            assertEquals(Constants.Result.SUCCESS, event.getResult());
            List<String> values = new ArrayList<>();
            for (SearchSuggestionDTO suggestion : event.getList()) {
                values.add(suggestion.getValue());
            }
            assertEquals(Arrays.asList("First Rain", "Rain Songs"), values);
        } finally {
            events.unregister();
            backend.stop();
        }
    }
}
