/*
 * Runs ringback searches against the remote categorical search API and shapes the responses into
 * SearchResult sections for the callbacks. search merges locally stored tags that match the query
 * prefix with remote song, album and artist sections. searchByCategory returns one category's
 * sections with the server's counts and offset. loadSupportedTags refreshes the local tag store
 * that search reads from.
 */
package com.vallevel.rbt.baseline.search.api;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.search.request.CategoricalSearchRequest;
import com.vallevel.rbt.baseline.search.request.TagRequest;
import com.vallevel.rbt.baseline.search.response.SearchResponse;
import com.vallevel.rbt.baseline.search.response.SearchSections;
import com.vallevel.rbt.baseline.search.response.tag.SearchTag;
import com.vallevel.rbt.baseline.search.response.tag.SearchTagList;
import com.vallevel.rbt.baseline.search.store.SearchTagStore;
import com.vallevel.rbt.baseline.search.category.SearchResult;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SearchServiceImpl implements SearchService {

    @Override
    public void search(final String query, final SearchListCallback callback) {
        // Tags are looked up before the request is sent, so the tag section is ready whether the
        // request succeeds or fails.
        final List<SearchTag> tags = SearchTagStore.getTagsByPrefix(DeviceUtils.appContext, query);
        final List<SearchResult> tagSection = tags.size() > 0 ? buildTagSection(tags) : Collections.<SearchResult>emptyList();

        // The combined search always starts at offset 0 and spans all categories, with its limits
        // taken from Configuration.
        CategoricalSearchRequest.builder()
                .setQuery(query)
                .setMax(Configuration.max_search)
                .setOffset(0)
                .setResultSetSizeMax(Configuration.getResultSetSizeForSearchAPI())
                .setCategory(SearchResult.CategoryType.ALL)
                .setCallback(new BaseLineAPICallBack() {
                    @Override
                    public void success(Object body) {
                        onSectionsLoaded((SearchSections) body);
                    }

                    @Override
                    public void failed(ErrorResponse error) {

                        // A failed request still reports success when local tags matched, so the
                        // tag section is shown on its own. The error is passed on only when no
                        // tags matched.
                        if (tagSection != null && tagSection.size() > 0) {
                            callback.onSuccess(tagSection);
                        } else {
                            callback.onFailure(error);
                        }
                    }

                    public void onSectionsLoaded(SearchSections searchSections) {
                        final List<SearchResult> results = buildSections(searchSections, true);
                        if (tagSection != null && tagSection.size() > 0)
                            results.addAll(0, tagSection);

                        callback.onSuccess(results);
                    }
                })
                .build(DeviceUtils.appContext)
                .execute();
    }

    @Override
    public List<SearchTag> getSearchTags() {
        return SearchTagStore.getAllTags(DeviceUtils.appContext);
    }

    @Override
    public void searchByCategory(String query, final SearchResult.CategoryType category, String language, int offset, final SearchItemCallback callback) {
        // Unlike search, this passes the caller's offset and language, restricts results to
        // ringback tones and mixes in no local tags.
        CategoricalSearchRequest.builder()
                .setQuery(query)
                .setMax(Configuration.max_search)
                .setOffset(offset)
                .setCategory(category)
                .setLanguage(language)
                .setItemType(ContentItemType.RINGBACK_TONE)
                .setCallback(new BaseLineAPICallBack() {
                    @Override
                    public void success(Object body) {
                        onSectionsLoaded((SearchSections) body);
                    }

                    @Override
                    public void failed(ErrorResponse error) {
                        callback.onFailure(error);
                    }

                    public void onSectionsLoaded(SearchSections searchSections) {
                        List<SearchResult> sections = buildSections(searchSections, false);
                        if (sections != null && sections.size() > 0) {
                            // Each section is reported on its own. A section of the requested
                            // category that has ringbacks goes to onSuccess; any other section
                            // goes to onFailure with a GENERAL code. So one response can trigger
                            // several callbacks.
                            for (int i = 0, len = sections.size(); i < len; i++) {
                                SearchResult s = sections.get(i);
                                if (s.getType() != null && s.getType() == category
                                        && s.getRingbacks() != null
                                        && s.getRingbacks().size() > 0) {
                                    callback.onSuccess(s);
                                } else {
                                    ErrorResponse error = new ErrorResponse();
                                    error.setCode(ErrorCode.GENERAL);
                                    callback.onFailure(error);
                                }
                            }
                        } else {
                            // Reached when song, album and artist all had no items, so no section
                            // was built.
                            callback.onEmpty();
                        }
                    }
                })
                .build(DeviceUtils.appContext)
                .execute();
    }

    /**
     * Builds up to three sections in the order song, album, artist, adding each one only when its
     * category has items. With showCount true, lists are cut to the configured UI limits. With
     * showCount false, the full lists and the server's counts are kept.
     */
    private List<SearchResult> buildSections(SearchSections result, boolean showCount) {
        List<SearchResult> sections = new ArrayList<SearchResult>();
        SearchResponse song = result.getSong();
        SearchResponse artist = result.getArtist();
        SearchResponse album = result.getAlbum();

        // A missing response or item list counts as zero, which also keeps the subList calls below
        // from running on null.
        int songCount = (song != null && song.getItems() != null) ? song.getItems().size() : 0;
        int artistCount = (artist != null && artist.getItems() != null) ? artist.getItems().size() : 0;
        int albumCount = (album != null && album.getItems() != null) ? album.getItems().size() : 0;

        int SEARCH_SONG_LIST_UI_ITEM_LIMIT = Configuration.SEARCH_SONG_LIST_UI_ITEM_LIMIT;

        // Songs may show more items when album or artist results are missing
        if (albumCount == 0 && artistCount == 0) {
            // If album and artist are both empty, SEARCH_SONG_ITEM_LIMIT is used. If exactly one
            // is empty, the middle limit applies. If both have items, the default UI limit stays.
            SEARCH_SONG_LIST_UI_ITEM_LIMIT = Configuration.SEARCH_SONG_ITEM_LIMIT;
        } else if (albumCount == 0 || artistCount == 0) {
            SEARCH_SONG_LIST_UI_ITEM_LIMIT = Configuration.SEARCH_SONG_LIST_UI_ITEM_LIMIT_WHEN_ANY_ONE_CATEGORY_MISSING;
        }

        if (songCount > 0) {
            SearchResult songResult = new SearchResult(SearchResult.CategoryType.SONG);

            if (showCount) {
                // Example: 30 songs with a limit of 5 give shown count 5, total 30 and the first 5
                // songs; 3 songs give 3, 3 and all three. Here the total is the number of items
                // received, not the server's total.
                if (song.getItems().size() < SEARCH_SONG_LIST_UI_ITEM_LIMIT) {
                    songResult.setShownCount(song.getItems().size());
                    songResult.setTotalCount(song.getItems().size());
                } else {
                    songResult.setShownCount(SEARCH_SONG_LIST_UI_ITEM_LIMIT);
                    songResult.setTotalCount(song.getItems().size());
                }

                // subList returns a view of the received list, so the section shares its backing
                // list rather than copying it.
                songResult.setRingbacks(song.getItems().subList(0, Math.min(song.getItems().size(), SEARCH_SONG_LIST_UI_ITEM_LIMIT)));
            } else {
                songResult.setRingbacks(song.getItems());
                // In the category view the counts and offset are taken from the server response as
                // they are.
                songResult.setTotalCount(song.getTotalItemCount());
                songResult.setShownCount(song.getItemCount());
            }
            songResult.setOffset(song.getOffset());
            sections.add(songResult);
        }

        if (albumCount > 0) {
            SearchResult albumResult = new SearchResult(SearchResult.CategoryType.ALBUM);
            if (showCount) {
                // Only the album ringback list is trimmed. The counts below always come from the
                // server, even when fewer items are shown.
                albumResult.setRingbacks(album.getItems().subList(0, Math.min(album.getItems().size(), Configuration.SEARCH_ALBUM_ITEM_LIMIT)));
            } else {
                albumResult.setRingbacks(album.getItems());
            }
            albumResult.setTotalCount(album.getTotalItemCount());
            albumResult.setShownCount(album.getItemCount());
            albumResult.setOffset(album.getOffset());
            sections.add(albumResult);
        }

        if (artistCount > 0) {
            SearchResult artistResult = new SearchResult(SearchResult.CategoryType.ARTIST);
            if (showCount) {
                artistResult.setRingbacks(artist.getItems().subList(0, Math.min(artist.getItems().size(), Configuration.SEARCH_ARTIST_ITEM_LIMIT)));
            } else {
                artistResult.setRingbacks(artist.getItems());
            }
            artistResult.setTotalCount(artist.getTotalItemCount());
            artistResult.setShownCount(artist.getItemCount());
            artistResult.setOffset(artist.getOffset());
            sections.add(artistResult);
        }

        return sections;
    }

    private List<SearchResult> buildTagSection(List<SearchTag> tags) {
        List<SearchResult> section = new ArrayList<>();
        // All matched tags go into one TAG section, with both counts equal to the number of tags
        // and offset 0.
        SearchResult sr = new SearchResult(SearchResult.CategoryType.TAG);
        sr.setItems(tags);
        sr.setTotalCount(tags.size());
        sr.setShownCount(tags.size());
        sr.setOffset(0);
        section.add(sr);

        return section;
    }

    /**
     * Fetches the tag list, removes every tag whose type is not in Configuration.supportedTagTypes
     * and replaces the stored tags with the rest. search reads this store by prefix. On failure
     * nothing changes, so the previously stored tags remain.
     */
    public void loadSupportedTags() {
        final List<String> supportedTags = Arrays.asList(Configuration.supportedTagTypes);
        TagRequest.builder()
                .setCallback(new BaseLineAPICallBack() {
                    @Override
                    public void success(Object object) {
                        onTagsLoaded((SearchTagList) object);

                    }

                    @Override
                    public void failed(ErrorResponse error) {
                        //do nothing;
                    }

                    public void onTagsLoaded(SearchTagList searchTagList) {
                        Iterator<SearchTag> iterator = searchTagList.getTags().iterator();
                        while (iterator.hasNext()) {
                            SearchTag tag = iterator.next();
                            // Removal goes through the iterator so the list can be filtered in
                            // place while it is being traversed.
                            if (!supportedTags.contains(tag.getTagType()))
                                iterator.remove();
                        }
                        SearchTagStore.replaceTags(DeviceUtils.appContext, searchTagList.getTags());
                    }
                }).build(DeviceUtils.appContext).execute();
    }
}
