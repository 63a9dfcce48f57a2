package com.vallevel.rbt.baseline.search.api;

import static org.junit.Assert.assertEquals;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.search.category.SearchResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;

/** The search screen: results by name and the empty result of a category search. */
@RunWith(RobolectricTestRunner.class)
public class SearchServiceImplTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static List<String> titles(List<RingbackDTO> tunes) {
        List<String> titles = new ArrayList<>();
        for (RingbackDTO tune : tunes) {
            titles.add(tune.getTrackName());
        }
        return titles;
    }

    @Test
    public void aSearchByNameGivesOnlyTheMatchingTunesSongsFirstThenAlbumsCutToTheirLimit() {
        final AtomicReference<List<SearchResult>> results = new AtomicReference<>();
        new SearchServiceImpl().search("rain", new SearchService.SearchListCallback() {
            @Override
            public void onSuccess(List<SearchResult> items) {
                results.set(items);
            }

            @Override
            public void onFailure(ErrorResponse errorResponse) {
                throw new AssertionError("search failed: " + errorResponse);
            }
        });

        List<SearchResult> sections = StandIn.await(results);
        assertEquals(2, sections.size());
        assertEquals(SearchResult.CategoryType.SONG, sections.get(0).getType());
        assertEquals(Collections.singletonList("First Rain"), titles(sections.get(0).getRingbacks()));
        assertEquals(SearchResult.CategoryType.ALBUM, sections.get(1).getType());
        // the album section shows its first two tunes of the three the album holds
        assertEquals(Arrays.asList("Thunder Road", "First Rain"), titles(sections.get(1).getRingbacks()));
        assertEquals(3, sections.get(1).getTotalCount());
    }

    @Test
    public void aCategorySearchWithNoMatchReportsEmpty() {
        final AtomicReference<String> outcome = new AtomicReference<>();
        new SearchServiceImpl().searchByCategory("zzzz", SearchResult.CategoryType.SONG, null, 0, new SearchService.SearchItemCallback() {
            @Override
            public void onSuccess(SearchResult item) {
                outcome.set("success " + titles(item.getRingbacks()));
            }

            @Override
            public void onEmpty() {
                outcome.set("empty");
            }

            @Override
            public void onFailure(ErrorResponse errorResponse) {
                outcome.set("failure " + errorResponse);
            }
        });

        assertEquals("empty", StandIn.await(outcome));
    }
}
