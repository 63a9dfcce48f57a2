/*
 * Holds one Gson-mapped page of bookmarks with its offset, size and total count, and offers
 * lookups and edits on that list keyed by the asset id as text. New pages are merged in with
 * addBookmarks, entries are found or dropped by comparing an rbtId against each asset's id, and
 * sortBookmarks trims and orders the stored dates in place. getRingbacks gathers the RingbackDTOs
 * attached to the bookmarks.
 */
package com.vallevel.rbt.baseline.repository.bookmark.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class BookmarkList implements Serializable {

    @SerializedName("offset")
    public Integer offset;

    @SerializedName("size")
    public Integer size;

    @SerializedName("total_items_count")
    public Integer totalItemsCount;

    @SerializedName("bookmarks")
    public List<Bookmark> bookmarks = null;

    private final static String TAG = BookmarkList.class.getSimpleName();

    /**
     * Starts every counter at zero and the list empty, so the methods below can use bookmarks
     * without a null check unless the field is later replaced.
     */
    public BookmarkList() {
        this.bookmarks = new ArrayList<>();
        this.offset = 0;
        this.size = 0;
        this.totalItemsCount = 0;
    }

    public List<RingbackDTO> getRingbacks() {
        List<RingbackDTO> ringbacks = new ArrayList<>();
        List<Bookmark> bmarks = this.bookmarks;

        if(bmarks != null && bmarks.size() > 0) {
            for(int i = 0; i< bmarks.size(); i++) {
                RingbackDTO dto = bmarks.get(i).ringback;

                // Bookmarks without a ringback are skipped; the result is a new list, empty when
                // none qualify.
                if(dto != null) ringbacks.add(dto);

            }
        }

        return ringbacks;

    }

    public void addBookmarks(List<Bookmark> marks) {
        // When the list already has entries, each incoming bookmark is added only if no stored one
        // has the same bookmarkId, and ones with a null id always pass; an empty list takes all of
        // marks at once, duplicates included.
        if(this.bookmarks.size() > 0) {
            for(Bookmark bkmark : marks) {
                if(!this.bookmarks.contains(bkmark)) this.bookmarks.add(bkmark);
            }
        } else {
            this.bookmarks.addAll(marks);
        }
    }

    public boolean removeBookmark(String rbtId) {
        List<Bookmark> bkmarks = new ArrayList<>();

        if(this.bookmarks == null || this.bookmarks.size() <=0) return false;

        Iterator<Bookmark> bookmarkItr = this.bookmarks.iterator();

        int i = 0;
        while(bookmarkItr.hasNext()) {
            Bookmark bookmark = bookmarkItr.next();
            if(bookmark != null && bookmark.asset != null) {
                // The asset id becomes text by concatenation, so rbtId "42" matches an asset whose
                // getId() is 42; rbtId must not be null.
                if(rbtId.contentEquals(""+bookmark.asset.getId())) {
                    bookmarkItr.remove();
                    // Only the first matching bookmark is removed.
                    return true;
                }
            }
            i++;
        }

        return false;
    }

    public Integer getBookmarkId(String rbtId) {

        for(int i = 0; i< this.bookmarks.size(); i++) {

            Bookmark bmark = this.bookmarks.get(i);

            if(bmark.asset != null) {
                if (rbtId.contentEquals("" + bmark.asset.getId())) {
                    // Returns the first match's bookmarkId, which may itself be null; null is also
                    // returned when no asset matches.
                    return bmark.bookmarkId;
                }
            }
        }

        return null;
    }

    public void sortBookmarks() {

        // Cut the last six characters off each date, then sort newest first
        for(Bookmark bmark : bookmarks) {
            try {
                // The shortened string is written back into the bookmark; a null date or one
                // shorter than six characters throws, is logged and stays as it was.
                bmark.bookmarkDate = bmark.bookmarkDate.substring(0, bmark.bookmarkDate.length() - 6);
            } catch(Exception e) {
                Log.e(TAG, "sortBookmark: "+e.toString());
            }
        }

        Collections.sort(this.bookmarks, new Comparator<Bookmark>() {
            public int compare(Bookmark o1, Bookmark o2) {

                // Arguments are reversed, giving descending lexicographic order of the trimmed
                // date strings.
                return o2.bookmarkDate.compareTo(o1.bookmarkDate);
            }
        });
    }

}
