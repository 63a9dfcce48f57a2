/*
 * Keeps a single in-memory BookmarkList in step with the store through three request types.
 * refreshBookmarks pulls every page via loadPage and merges each into the cache. insertSong and
 * removeSong send an add or a delete and change the cache only after the store answers.
 * fetchBookmarks takes a slice of the cache and fills in missing ringback details with one batch
 * call. All callers share the cache through getInstance, and results reach them through callbacks.
 * clear swaps in an empty list, and callbacks still running then write into that new list, since
 * they read the field when they run.
 */
package com.vallevel.rbt.baseline.repository.bookmark;

import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.RingBackBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetTracksBatchRequest;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.repository.bookmark.callbacks.SongActionListener;
import com.vallevel.rbt.baseline.repository.bookmark.model.Bookmark;
import com.vallevel.rbt.baseline.repository.bookmark.model.BookmarkList;
import com.vallevel.rbt.baseline.repository.bookmark.model.BookmarkStub;
import com.vallevel.rbt.baseline.repository.bookmark.model.SubTypeRef;
import com.vallevel.rbt.baseline.repository.bookmark.request.AddBookmarkRequest;
import com.vallevel.rbt.baseline.repository.bookmark.request.DeleteBookmarkRequest;
import com.vallevel.rbt.baseline.repository.bookmark.request.GetBookmarksRequest;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.ServerUrls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * BookmarkManager keeps a cached list of the user's bookmarks and keeps it
 * in sync with the store.
 */
public class BookmarkManager {

	public final static String TAG = BookmarkManager.class.getSimpleName();
	/**
	 * Set true when refreshBookmarks starts and false as soon as any page answers, whether it
	 * succeeds or fails.
	 */
	private boolean loading = false;
	private BookmarkList cache;
	private static BookmarkManager instance;

	private BookmarkManager() {
		if (cache == null) {
			cache = new BookmarkList();
		}
	}

	/**
	 * Creates the shared manager on the first call; later calls return the same object, so every
	 * caller sees one cache.
	 */
	public static BookmarkManager getInstance() {
		if (instance == null) {
			instance = new BookmarkManager();
		}
		return instance;
	}

	/**
	 * Keeps only bookmarks that have an asset but no ringback yet, since only those need a batch
	 * lookup; a null input gives an empty list, not null.
	 */
	private List<Bookmark> filterUnmatched(List<Bookmark> bookmarks) {
		List<Bookmark> result = new ArrayList<>();
		if (bookmarks != null)
			for (Bookmark b : bookmarks) if (b.ringback == null && b.asset != null)
				result.add(b);
		return result;
	}

	/**
	 * Inserts a new bookmark entry into current list
	 */
	private void insertBookmark(Bookmark bookmark) {
		// A bookmark whose asset id matches (by ==) one already cached is dropped without notice,
		// so adding the same song twice leaves one entry; bookmarks without an asset are never
		// treated as duplicates.
		for (Bookmark b : cache.bookmarks) {
			if (b.asset != null && bookmark.asset != null && b.asset.getId() == bookmark.asset.getId())
				return;
		}

		// Inserting at index 0 and then sorting means sortBookmarks, not insertion order, decides
		// where the new entry ends up.
		cache.bookmarks.add(0, bookmark);
		cache.sortBookmarks();
	}

    /**
     * Fetches ringback details for the bookmarks that have none yet,
     * then returns the cached ringbacks.
     */
    private void fetchRingbacks(final List<Bookmark> bookmarks, final BaseLineAPICallBack<List<RingbackDTO>> callback) {
        // Only bookmarks lacking ringback details go into the batch; if all are already filled, or
        // the list is null or empty, no request is sent and the cached ringbacks come back at
        // once.
        List<Bookmark> unmatched = filterUnmatched(bookmarks);
        BatchRequestListDTO request = new BatchRequestListDTO();
        // Batch item numbers start at 1 and rise by one per bookmark, so three unmatched bookmarks
        // become items 1, 2 and 3.
        int i = 1;
		if (unmatched != null && unmatched.size() > 0) {
			for (Bookmark tile : unmatched) {
				request.batchItems.add(ServerUrls.buildBatchItem(tile.asset, i));
				i++;
			}

            GetTracksBatchRequest.newRequest()
				.setBaselineAPICallBack(new BaseLineAPICallBack<RingBackBatchResponse>() {
					@Override
					public void success(RingBackBatchResponse response) {
						List<RingbackDTO> listRingback = response.getRingbackList();
						if (listRingback != null && listRingback.size() > 0) {
							for (RingbackDTO r : listRingback) {
								// Every bookmark in the passed list is matched against the
								// response, not just the unmatched ones; a bookmark whose asset is
								// null is skipped.
								for (Bookmark b : bookmarks) {
									// The ringback's string id is compared with the asset id
									// turned into text, so asset 42 matches ringback "42";
									// bookmarks are changed in place, which fills the cached
									// entries when the list is a view from getBookmarkList.
									if (b.asset != null && r.getID() != null && r.getID().contentEquals(b.asset.getId() + ""))
										b.ringback = r;
								}
							}
						}
						// The caller gets whatever cache.getRingbacks returns, not a list built
						// from this slice or from the response.
						callback.success(cache.getRingbacks());
					}

					@Override
					public void failed(ErrorResponse response) {
						callback.failed(response);
					}
				})
				.setBatchRequestListDTO(request)
				.build(BaselineApp.getInstance())
				.execute();
		}
		else {
			callback.success(cache.getRingbacks());
		}
    }


    private void setLoading(boolean loading) {
        this.loading = loading;
    }


    /**
     * Returns a view into the cached list, so changes through it reach the cache. With 10
     * bookmarks, offset 5 and count 3 give items 5 to 7, and offset 5 with count 10 is cut to
     * items 5 to 9. Offset 10 or more, an empty cache, or a bad range such as a negative offset
     * (the exception is caught) gives null.
     */
    public List<Bookmark> getBookmarkList(int offset, int count) {
        try {
            Log.d(TAG, "getBookmarkList: " + offset + " - " + count);

            if (cache.bookmarks != null && cache.bookmarks.size() > 0) {
                int bookmarkSize = cache.bookmarks.size();
                if (offset + count < bookmarkSize) {
                    return cache.bookmarks.subList(offset, offset + count);
                }
                else if (offset < bookmarkSize) {
                    return cache.bookmarks.subList(offset, bookmarkSize);
                }
            }
        }
        catch (Exception ex) {
            Log.e(TAG, "getBookmarkList: " + ex.toString());
        }

        return null;
    }

    /**
	 * Loads the ringback details of the cached bookmarks at the given offset
	 * and size.
	 */
    public void fetchBookmarks(int offset, int size, final BaseLineAPICallBack<List<RingbackDTO>> callback) {
		// A null slice from getBookmarkList (offset past the end) still goes to fetchRingbacks,
		// which then answers with the cached ringbacks without any request.
		if (cache.bookmarks != null && cache.bookmarks.size() > 0) {
            List<Bookmark> list = getBookmarkList(offset, size);
			fetchRingbacks(list, callback);
		}
		else {
			// An empty cache answers at once with an empty list and makes no network call.
			callback.success(Collections.<RingbackDTO>emptyList());
		}
    }

    /**
     * Asks the store to bookmark the given ringback.
     */
    public void addBookmark(RingbackDTO ringback, BaseLineAPICallBack<BookmarkList> callback) {
		List<SubTypeRef> items = new ArrayList<>();
		SubTypeRef subType = new SubTypeRef();

		// The ringback id must be numeric text, or parseInt throws before any request is made; the
		// ringback must also have a sub type, whose type is sent upper-cased.
		subType.id = Integer.parseInt(ringback.getID());
		subType.type = DeviceUtils.toAssetType(ringback).toString().toUpperCase();
		RingbackDTO.SubType it = new RingbackDTO.SubType();
		it.setType(ringback.getSubType().getType().toUpperCase());
		subType.subType = it;

		items.add(subType);
		// The cache is not touched here; insertSong updates it once the store replies.
		AddBookmarkRequest.builder()
				.setCallback(callback)
				.setItems(items)
				.build(DeviceUtils.appContext)
				.execute();
    }

	/**
	 * Adds the song on the store, then puts the first bookmark of the reply into the cache with
	 * the given ringback attached and reports onAdded; an empty reply or a failure reports
	 * onChanged with an error message instead.
	 */
	public void insertSong(final RingbackDTO ringback, final SongActionListener listener) {
		BaseLineAPICallBack<BookmarkList> callback = new BaseLineAPICallBack<BookmarkList>() {
			@Override
			public void success(BookmarkList response) {
				if (response.bookmarks != null && response.bookmarks.size() > 0) {
					Bookmark bookmark = response.bookmarks.get(0);
					bookmark.ringback = ringback;
					BookmarkManager.this.insertBookmark(bookmark);

					listener.onAdded(ringback.getID());
				}
				else {
					try {
						// An empty reply carries no error, so a blank ErrorResponse goes to the
						// message lookup; any exception from that is only logged, and the listener
						// hears nothing.
						ErrorResponse errorResponse = new ErrorResponse();
						String error = ErrorHandler.getErrorMessageFromErrorCode(errorResponse);
						listener.onChanged(error);
					}
					catch (Exception ex) {
						Log.e("insertSongToBookmark", "missing error response - bookmark list empty after set");
					}
				}
			}

			@Override
			public void failed(ErrorResponse response) {
				String error = ErrorHandler.getErrorMessageFromErrorCode(response);
				listener.onChanged(error);
			}
		};

		addBookmark(ringback, callback);
	}

    /**
     * Refreshes all Bookmarks
     */
    public void refreshBookmarks(final BaseLineAPICallBack<BookmarkList> callback) {
		setLoading(true);
		// The same callback object serves every page: after each page it merges the items into the
		// cache and, while more remain, requests the next page with itself as the callback.
		BaseLineAPICallBack<BookmarkList> pageCallback = new BaseLineAPICallBack<BookmarkList>() {
			@Override
			public void success(final BookmarkList page) {
				setLoading(false);
				cache.totalItemsCount = page.totalItemsCount;
				cache.addBookmarks(page.bookmarks);
				cache.sortBookmarks();

				// With a page size of 20 and 45 items in total, pages start at 0, 20 and 40; at
				// offset 40, 60 is not below 45, so the caller gets the whole cache.
				if (page.offset + Configuration.BOOKMARK_REQUEST_PAGE_SIZE < page.totalItemsCount) {
					loadPage(page.offset + Configuration.BOOKMARK_REQUEST_PAGE_SIZE, Configuration.BOOKMARK_REQUEST_PAGE_SIZE, this);
				}
				else {
					callback.success(cache);
				}
			}

			@Override
			public void failed(ErrorResponse response) {
				setLoading(false);
				// If a later page fails after earlier ones loaded, the caller still gets success
				// with the partial cache; failure is reported only when the cache is empty.
				if (cache.bookmarks.size() == 0) {
					callback.failed(response);
				}
				else {
					callback.success(cache);
				}
			}
		};

		loadPage(0, Configuration.BOOKMARK_REQUEST_PAGE_SIZE, pageCallback);
    }

    /**
     * Deletes a Bookmark
     */
    public void deleteBookmark(Long bookmarkId, BaseLineAPICallBack<BookmarkStub> callback) {
		DeleteBookmarkRequest.builder()
				.setBookmarkId(bookmarkId)
				.setCallback(callback)
				.build(DeviceUtils.appContext)
				.execute();
    }

	/**
	 * removes a Song Bookmark
	 */
	public void removeSong(final String songId, final SongActionListener listener) {
        // If the song has no cached bookmark id, nothing is sent and the listener is not called.
        Integer bookmarkId = cache.getBookmarkId(songId);
		if (bookmarkId != null) {
			BaseLineAPICallBack<BookmarkStub> callback = new BaseLineAPICallBack<BookmarkStub>() {
				@Override
				public void success(BookmarkStub bookmarkStub) {
					// The cache changes only after the store confirms the delete, and onRemoved
					// fires only if the song was still cached at that point.
					if (cache.removeBookmark(songId)) {
						listener.onRemoved(songId);
					}
				}

				@Override
				public void failed(ErrorResponse response) {
					String error = ErrorHandler.getErrorMessageFromErrorCode(response);
					listener.onChanged(error);
				}
			};

			deleteBookmark(Long.valueOf(bookmarkId), callback);
        }
	}

	/**
	 * Searches bookmark list and returns true if already present
	 */
	public boolean containsSong(final String assetID) {
		// assetID must not be null; it is compared as text with each asset id, and bookmarks
		// without an asset are skipped.
		boolean rval = false;
		List<Bookmark> list = cache.bookmarks;
		for (int i=0; i<list.size(); i++) {
			if (list.get(i).asset != null && assetID.contentEquals(list.get(i).asset.getId() + "")) {
				rval = true;
				break;
			}
		}

		return rval;
	}

	/**
	 * Clears the content of the bookmarkList
	 */
	public void clear() {
		// Replaces rather than empties the list, so slices handed out earlier by getBookmarkList
		// stay tied to the old list.
		cache = new BookmarkList();
	}

    /**
     * Returns a single bookmark page for the specified offset & size
     */
    public void loadPage(int offset, int size, BaseLineAPICallBack<BookmarkList> callback) {
		// Sends one GetBookmarksRequest; offset and size travel as query parameters, and the page
		// arrives on the callback.
		GetBookmarksRequest.builder()
				.setOffset(offset)
				.setSize(size)
				.setCallback(callback)
				.build(DeviceUtils.appContext)
				.execute();
    }


    public int size() {
        // Reports 0 when the cache holds no list.
        return cache.bookmarks != null ? cache.bookmarks.size() : 0;
    }
}
