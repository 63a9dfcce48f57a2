package com.vallevel.rbt.baseline.repository.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.repository.bookmark.callbacks.SongActionListener;
import com.vallevel.rbt.baseline.repository.bookmark.model.BookmarkList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;

/** The bookmark button and the bookmarks screen (BookmarkListActivity) through BookmarkManager. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkManagerTest {

    private Backend backend;
    private BookmarkManager bookmarks;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
        StandIn.signIn(backend, "9876543210");
        bookmarks = BookmarkManager.getInstance();
        bookmarks.clear();
    }

    @After
    public void tearDown() {
        bookmarks.clear();
        StandIn.signOut();
        backend.stop();
    }

    /** What the listener heard: "added 1007", "removed 1007" or "changed <message>". */
    private static SongActionListener recorder(final AtomicReference<String> heard) {
        return new SongActionListener() {
            @Override
            public void onAdded(String rbtId) {
                heard.set("added " + rbtId);
            }

            @Override
            public void onRemoved(String rbtId) {
                heard.set("removed " + rbtId);
            }

            @Override
            public void onChanged(String message) {
                heard.set("changed " + message);
            }
        };
    }

    private String add(RingbackDTO tune) {
        AtomicReference<String> heard = new AtomicReference<>();
        bookmarks.insertSong(tune, recorder(heard));
        return StandIn.await(heard);
    }

    /** The bookmarks screen's load: the list from the store, then the tunes' details. */
    private List<String> reloadTitles() {
        bookmarks.clear();
        final AtomicReference<BookmarkList> list = new AtomicReference<>();
        bookmarks.refreshBookmarks(new BaseLineAPICallBack<BookmarkList>() {
            @Override
            public void success(BookmarkList result) {
                list.set(result);
            }

            @Override
            public void failed(ErrorResponse error) {
                throw new AssertionError("bookmarks failed: " + error);
            }
        });
        StandIn.await(list);
        final AtomicReference<List<RingbackDTO>> tunes = new AtomicReference<>();
        bookmarks.fetchBookmarks(0, 20, new BaseLineAPICallBack<List<RingbackDTO>>() {
            @Override
            public void success(List<RingbackDTO> result) {
                tunes.set(result);
            }

            @Override
            public void failed(ErrorResponse error) {
                throw new AssertionError("bookmark details failed: " + error);
            }
        });
        List<String> titles = new ArrayList<>();
        for (RingbackDTO tune : StandIn.await(tunes)) {
            titles.add(tune.getTrackName());
        }
        Collections.sort(titles);
        return titles;
    }

    @Test
    public void aBookmarkedTuneIsListedWithItsDetailsUntilRemoved() {
        RingbackDTO tune = StandIn.chartTunes("301").get(0);

        assertEquals("added 1007", add(tune));
        assertEquals(Collections.singletonList("Neon Lights"), reloadTitles());
        assertTrue(bookmarks.containsSong("1007"));

        AtomicReference<String> heard = new AtomicReference<>();
        bookmarks.removeSong("1007", recorder(heard));
        assertEquals("removed 1007", StandIn.await(heard));
        assertEquals(Collections.<String>emptyList(), reloadTitles());
        assertFalse(bookmarks.containsSong("1007"));
    }
}
