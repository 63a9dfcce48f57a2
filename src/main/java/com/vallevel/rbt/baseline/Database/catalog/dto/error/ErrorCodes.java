/*
 * A table of error descriptors shared by reference: raw code strings for global errors, plus
 * prebuilt ErrorDTO instances. Each instance is built from a type string, the name of the failing
 * parameter, a code and a message. ErrorDTO resolves the type string through ChartItemType.
 * Because ErrorDTO has setters, changing one of these shared instances changes it for every
 * holder.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.error;

/**
 * ErrorDTO.getId parses the code as a long, so for every code here, such as FIELD_0001 or
 * GLOBAL_0000, it falls back to -1.
 */
public class ErrorCodes {

    // global
    public static final String GLOBAL_SERVICE_NOT_FOUND = "GLOBAL_0000";
    public static final String GLOBAL_UNEXPECTED_EXCEPTION = "GLOBAL_0001";

	/**
	 * Used as both the name and the message of GLOBAL_SERVICE_NFOUND, whose code is
	 * GLOBAL_SERVICE_NOT_FOUND.
	 */
	public static final String MSG_GLOBAL_SERVICE_NOT_FOUND = "Service not found";

    // Field error codes
    public static final ErrorDTO FIELD_ARTIST_ID = new ErrorDTO("field", "artistID", "FIELD_0001", "Invalid Artist ID");

    /**
     * Many entries share FIELD_0001, so a client must read the name to tell, for example, storeId
     * from artistID.
     */
    public static final ErrorDTO FIELD_STORE_ID = new ErrorDTO("field", "storeId", "FIELD_0001", "Invalid Store ID");

    public static final ErrorDTO FIELD_CHART_IDX = new ErrorDTO("field", "chartIdx", "FIELD_0001", "To big chart item idx value");

    public static final ErrorDTO FIELD_CHART_ID = new ErrorDTO("field", "chartId", "FIELD_0001", "Invalid Chart ID");

    public static final ErrorDTO FIELD_REC_ID = new ErrorDTO("field", "RecommendationID", "FIELD_0001", "Invalid Recommendation ID");

    /**
     * FIELD_OFFSET and FIELD_OFFSET_EMPTY_ARTIST share the name offset and code FIELD_0002 and
     * differ only in message, so callers must pick the constant for the case they mean.
     */
    public static final ErrorDTO FIELD_OFFSET = new ErrorDTO("field", "offset", "FIELD_0002", "Invalid Offset");

    public static final ErrorDTO FIELD_OFFSET_EMPTY_ARTIST = new ErrorDTO("field", "offset", "FIELD_0002", "Artist has no song and album");

    public static final ErrorDTO FIELD_GROUP_ID = new ErrorDTO("field", "group", "FIELD_0001", "Invalid Group");

    public static final ErrorDTO FIELD_BANNER_ID = new ErrorDTO("field", "bannerId", "FIELD_0001", "Invalid BannerId");

    /**
     * FIELD_0002 covers parameters such as paging, filtering, sorting and search input, and a few
     * id entries such as FIELD_USER_ID use it too.
     */
    public static final ErrorDTO FIELD_MAX = new ErrorDTO("field", "max", "FIELD_0002", "Invalid Max");

    public static final ErrorDTO FIELD_ALBUM_ID = new ErrorDTO("field", "albumId", "FIELD_0001", "Invalid Album ID");

    public static final ErrorDTO FIELD_PLAYLIST_ID = new ErrorDTO("field", "playlistId", "FIELD_0001", "Invalid Playlist ID");

    public static final ErrorDTO FIELD_TRACK_ID = new ErrorDTO("field", "trackId", "FIELD_0001", "Invalid Track ID");

    public static final ErrorDTO FIELD_RBT_ID = new ErrorDTO("field", "rbtSongId", "FIELD_0001", "Invalid Ringback ID");

	public static final ErrorDTO FIELD_RINGTONE_ID = new ErrorDTO("field", "ringtoneSongId", "FIELD_0001", "Invalid Ringtone ID");

	public static final ErrorDTO FIELD_LABEL_ID = new ErrorDTO("field", "labelId", "FIELD_0001", "Invalid Label ID");

    public static final ErrorDTO FIELD_UPC = new ErrorDTO("field", "upc", "FIELD_0001", "Invalid UPC");

    public static final ErrorDTO FIELD_USER_ID = new ErrorDTO("field", "userId", "FIELD_0002", "Invalid User ID");

    public static final ErrorDTO FIELD_LINK = new ErrorDTO("field", "link", "FIELD_0002", "Invalid Link");

    /**
     * FIELD_FILTER and FIELD_SEARCH_FILTER both name filter with code FIELD_0002 and differ only
     * in message, and the two sort entries pair up the same way.
     */
    public static final ErrorDTO FIELD_FILTER = new ErrorDTO("field", "filter", "FIELD_0002", "Invalid Filter");

    public static final ErrorDTO FIELD_SORT = new ErrorDTO("field", "sort", "FIELD_0002", "Invalid Sort");

    public static final ErrorDTO FIELD_ENGINE = new ErrorDTO("field", "engine", "FIELD_0002", "Invalid Engine");

    public static final ErrorDTO FIELD_SEARCH_QUERY = new ErrorDTO("field", "query", "FIELD_0002", "Missing or invalid Query");

    public static final ErrorDTO FIELD_SEARCH_ITEM_TYPE = new ErrorDTO("field", "itemType", "FIELD_0002", "Missing or invalid Item Type");

    public static final ErrorDTO FIELD_SEARCH_FILTER = new ErrorDTO("field", "filter", "FIELD_0002", "Invalid filter parameter");

    public static final ErrorDTO FIELD_SEARCH_SORT = new ErrorDTO("field", "sort", "FIELD_0002", "Invalid sort parameter");

    public static final ErrorDTO FIELD_IMAGE_WIDTH = new ErrorDTO("field", "imageWidth", "FIELD_0002", "Invalid image width");

    public static final ErrorDTO FIELD_REL_DATE_ORDERING = new ErrorDTO("field", "relDateOrdering", "FIELD_0002", "Invalid ordering");

    public static final ErrorDTO FIELD_CHART_GROUP_IDS = new ErrorDTO("field", "groupIds", "FIELD_0002", "Invalid Chart Group Ids");

    public static final ErrorDTO FIELD_CHART_GROUP_NAMES = new ErrorDTO("field", "groupNames", "FIELD_0002", "Invalid Chart Group Names");

    public static final ErrorDTO FIELD_INCLUDE_ALBUMS = new ErrorDTO("field", "includeAlbums", "FIELD_0002", "Invalid include albums");

    // global error codes
    public static final ErrorDTO GLOBAL_SERVICE_NFOUND = new ErrorDTO("global", MSG_GLOBAL_SERVICE_NOT_FOUND, GLOBAL_SERVICE_NOT_FOUND, MSG_GLOBAL_SERVICE_NOT_FOUND);

    public static final ErrorDTO FIELD_SUBSCRIPTION_ID = new ErrorDTO("field", "subscriptionId", "FIELD_0001", "Invalid Subscription ID");

    public static final ErrorDTO FIELD_BUNDLE_ID = new ErrorDTO("field", "bundleId", "FIELD_0001", "Invalid Bundle ID");

    /**
     * Among the entries in this table, FIELD_0003 appears only on modes and version.
     */
    public static final ErrorDTO FIELD_MODES = new ErrorDTO("field", "modes", "FIELD_0003", "Invalid Modes Value");

    public static final ErrorDTO FIELD_VERSION = new ErrorDTO("field", "version", "FIELD_0003", "Invalid Version Value");


}
