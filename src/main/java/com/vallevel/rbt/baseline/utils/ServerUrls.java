package com.vallevel.rbt.baseline.utils;

import android.net.Uri;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.addtocart.dto.CartAssetDTO;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.userhistory.SongListUserHistoryDto;

import java.util.List;

/**
 * Base URLs for the items of a batch request, and builders for the catalog GET items the app
 * batches (ringback details by id, charts by id). A batch is posted to the store host, and each
 * item names a full URL: the base URL, then the server name (catalog or store), version, and the
 * resource path.
 */
public class ServerUrls {

    private ServerUrls() {
    }

    /**
     * Base of the URLs placed inside batch bodies: the batch_body_end_point property, or the store
     * end point when that is not configured.
     */
    public static String getBaseUrl() {
        String base = Configuration.getBatch_body_end_point();
        if (base == null || base.trim().isEmpty()) {
            base = Configuration.getEndPointStore();
        }
        return base == null ? "" : base.trim();
    }

    /**
     * The store server's end point, for store resources (play rules, songs) named in a batch.
     */
    public static String getServerUrl() {
        String server = Configuration.getEndPointStore();
        if (server == null || server.trim().isEmpty()) {
            return getBaseUrl();
        }
        return server.trim();
    }

    /**
     * GET item for the catalog details of the ringback behind a purchased asset.
     */
    public static BatchItemRequestDTO buildBatchItem(Asset asset, int id) {
        return buildRingbackItem(String.valueOf(asset.getId()), id);
    }

    /**
     * GET item for the catalog details of the ringback behind a cart entry.
     */
    public static BatchItemRequestDTO buildBatchItem(CartAssetDTO asset, int id) {
        return buildRingbackItem(asset.getAsset_id(), id);
    }

    /**
     * GET item for the catalog details of a song from the user's history.
     */
    public static BatchItemRequestDTO buildBatchItem(SongListUserHistoryDto song, int id) {
        return buildRingbackItem(String.valueOf(song.getId()), id);
    }

    /**
     * GET item for the catalog details of one of the user's tones.
     */
    public static BatchItemRequestDTO buildBatchItem(UserRBTToneDTO tone, int id) {
        return buildRingbackItem(String.valueOf(tone.getSongId()), id);
    }

    /**
     * GET item for a chart of the catalog, with its ringback contents.
     */
    public static BatchItemRequestDTO createChartBatchItem(String chartId, int id) {
        String url = catalogBuilder()
                .appendPath("chart")
                .appendPath(chartId)
                .appendQueryParameter("mode", ContentItemType.RINGBACK_TONE.toString())
                .build().toString();
        return getItem(url, id);
    }

    /**
     * One chart GET item per id, numbered from 1 in list order.
     */
    public static BatchRequestListDTO createBatchRequest(List<String> chartIds) {
        BatchRequestListDTO request = new BatchRequestListDTO();
        if (chartIds != null) {
            int id = 1;
            for (String chartId : chartIds) {
                request.batchItems.add(createChartBatchItem(chartId, id++));
            }
        }
        return request;
    }

    /**
     * Same request as the app's single ringback lookups: the ringback with the albums, tracks,
     * bundles and playlists it belongs to.
     */
    private static BatchItemRequestDTO buildRingbackItem(String songId, int id) {
        String url = catalogBuilder()
                .appendPath("content")
                .appendPath("ringback")
                .appendPath(songId)
                .appendQueryParameter("mode", ContentItemType.ALBUM.toString())
                .appendQueryParameter("mode", ContentItemType.TRACK.toString())
                .appendQueryParameter("mode", ContentItemType.BUNDLE.toString())
                .appendQueryParameter("mode", ContentItemType.PLAYLIST.toString())
                .build().toString();
        return getItem(url, id);
    }

    private static Uri.Builder catalogBuilder() {
        return Uri.parse(getBaseUrl())
                .buildUpon()
                .appendPath(Configuration.SERVER_NAME_CATALOG)
                .appendPath(Configuration.getVersion())
                .appendPath(Configuration.getResponseType())
                .appendPath(Configuration.getStorefrontID() + "");
    }

    private static BatchItemRequestDTO getItem(String url, int id) {
        BatchItemRequestDTO item = new BatchItemRequestDTO();
        item.id = id;
        item.url = url;
        item.method = "GET";
        return item;
    }
}
