/*
 * Stand-in for the operator's ringback-tone backend (catalog and store hosts of the Caller Tunes
 * app), for running and testing the app on this machine only: the catalog host's content, read
 * from the catalog.json data file and answered in the JSON shapes of the app's catalog DTOs
 * (snake_case names, as the app's Gson reads them).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** The catalog: tunes, artists, albums, charts, chart groups, banners and offers. */
final class Catalog {

    final JsonObject data;
    final String currency;
    final int storeId;
    final Map<Long, JsonObject> tunes = new LinkedHashMap<>();
    final Map<Long, JsonObject> artists = new LinkedHashMap<>();
    final Map<Long, JsonObject> albums = new LinkedHashMap<>();
    final Map<String, JsonObject> charts = new LinkedHashMap<>();
    final Map<String, JsonObject> chartGroups = new LinkedHashMap<>();
    final Map<Long, JsonObject> subscriptions = new LinkedHashMap<>();

    /** Base address of the stand-in ("http://127.0.0.1:port"), for media URLs. */
    private final String base;

    /** Most downloaded tune first. */
    private static final Comparator<JsonObject> BY_DOWNLOADS = Comparator
            .comparingLong((JsonObject t) -> t.get("download_count").getAsLong()).reversed();

    Catalog(JsonObject data, String base) {
        this.data = data;
        this.base = base;
        this.currency = data.get("currency").getAsString();
        this.storeId = data.get("store_id").getAsInt();
        for (JsonElement e : data.getAsJsonArray("tunes")) {
            tunes.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("artists")) {
            artists.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("albums")) {
            albums.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("charts")) {
            charts.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("chart_groups")) {
            chartGroups.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("subscriptions")) {
            subscriptions.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        }
    }

    /**
     * Reads catalog.json from the class path, else from the file named by the system property
     * backend.catalog, else from stubs/backend/src/main/resources/catalog.json under the working
     * folder.
     */
    static JsonObject load() throws IOException {
        InputStream in = Catalog.class.getResourceAsStream("/catalog.json");
        if (in == null) {
            String path = System.getProperty("backend.catalog", "stubs/backend/src/main/resources/catalog.json");
            File file = new File(path);
            if (!file.isFile()) {
                throw new IOException("catalog.json not on the class path and not at " + file.getAbsolutePath());
            }
            in = new FileInputStream(file);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ------------------------------------------------------------------ URLs

    String previewUrl(long id) {
        return base + "/store/v3/media/4:" + id + "/preview/?store_id=" + storeId + "&encoding_id=34";
    }

    String imageUrl(String name) {
        return base + "/images/" + name + ".png";
    }

    // ------------------------------------------------------------------ DTO shapes

    String artistName(long artistId) {
        JsonObject artist = artists.get(artistId);
        return artist == null ? "" : artist.get("artist_name").getAsString();
    }

    String albumName(long albumId) {
        JsonObject album = albums.get(albumId);
        return album == null ? "" : album.get("album_name").getAsString();
    }

    static String subtypeOf(JsonObject tune) {
        return tune.has("subtype") ? tune.get("subtype").getAsString() : "ringback_musictune";
    }

    /** A tune as the app's RingbackDTO (also PriceDTO, which adds the price fields). */
    JsonObject ringback(JsonObject tune) {
        long id = tune.get("id").getAsLong();
        long artistId = tune.get("primary_artist_id").getAsLong();
        long albumId = tune.get("album_id").getAsLong();
        String name = tune.get("track_name").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(id));
        o.addProperty("type", "ringback");
        o.addProperty("name", name);
        o.addProperty("track_name", name);
        o.addProperty("caption", name);
        o.addProperty("album_name", albumName(albumId));
        o.addProperty("album_id", String.valueOf(albumId));
        o.addProperty("primary_artist_id", artistId);
        o.addProperty("primary_artist_name", artistName(artistId));
        o.addProperty("genre_id", tune.get("genre_name").getAsString().toLowerCase(Locale.US));
        o.addProperty("genre_name", tune.get("genre_name").getAsString());
        o.addProperty("language", tune.get("language").getAsString());
        o.addProperty("duration", 30);
        o.addProperty("explicit_flag", false);
        o.addProperty("preview_url", previewUrl(id));
        o.addProperty("preview_stream_url", previewUrl(id));
        o.addProperty("primary_image", imageUrl("tune-" + id));
        o.addProperty("item_analytics_id", String.valueOf(id));
        o.addProperty("download_count", tune.get("download_count").getAsLong());
        o.addProperty("display_download_count", tune.get("download_count").getAsString());
        o.addProperty("validity_period", "30 days");
        o.addProperty("price", tune.get("price").getAsString());
        o.addProperty("wholesale_price_code", "retail");
        JsonObject subtype = new JsonObject();
        subtype.addProperty("type", subtypeOf(tune));
        o.add("subtype", subtype);
        JsonArray availability = availability(tune.get("price").getAsInt(), currency + " " + tune.get("price").getAsString() + " for 30 days");
        if (shuffles(tune)) {
            // Beside the normal price, the same price for adding the tune to the user's shuffle.
            individual(availability).add(udsPrice(availability));
        }
        o.add("availability", availability);
        if (tune.has("youtube_link")) {
            o.add("youtube_link", tune.get("youtube_link"));
        }
        return o;
    }

    /** The prices (RetailPriceDTOs) of an availability answer. */
    static JsonArray individual(JsonArray availability) {
        return availability.get(0).getAsJsonObject().getAsJsonArray("individual");
    }

    /** The normal price copied as the price of adding the tune to the user's shuffle. */
    static JsonObject udsPrice(JsonArray availability) {
        JsonObject uds = individual(availability).get(0).getAsJsonObject().deepCopy();
        uds.addProperty("id", "2");
        uds.addProperty("type", "uds");
        return uds;
    }

    /** Whether the tune's subtype takes part in the user's shuffle, as the app config says. */
    boolean shuffles(JsonObject tune) {
        JsonObject types = data.getAsJsonObject("app_config").getAsJsonObject("uds")
                .getAsJsonObject("considertypes").getAsJsonObject("type_subtype");
        return tune != null && types.has("ringback")
                && Arrays.asList(types.get("ringback").getAsString().split(",")).contains(subtypeOf(tune));
    }

    /**
     * A shuffle station (RingbackStationDTO) built on a tune: it and the other tunes of its genre.
     */
    JsonObject station(JsonObject tune) {
        List<JsonObject> items = new ArrayList<>();
        items.add(tune);
        for (JsonObject other : tunes.values()) {
            if (other != tune && subtypeOf(other).equals(subtypeOf(tune))
                    && other.get("genre_name").getAsString().equals(tune.get("genre_name").getAsString())) {
                items.add(other);
            }
        }
        JsonObject o = ringback(tune);
        o.addProperty("type", "ringback_station");
        o.add("items", ringbacks(items));
        o.addProperty("item_count", items.size());
        o.addProperty("total_item_count", items.size());
        return o;
    }

    JsonArray availability(int amount, String description) {
        JsonObject price = new JsonObject();
        price.addProperty("id", "1");
        price.addProperty("type", "normal");
        price.addProperty("amount", amount);
        price.addProperty("currency", currency);
        price.addProperty("catalog_subscription_id", "1");
        price.addProperty("short_description", description);
        price.addProperty("long_description", description);
        JsonArray individual = new JsonArray();
        individual.add(price);
        JsonObject availability = new JsonObject();
        availability.addProperty("right", "download");
        availability.add("individual", individual);
        availability.add("restrictions", new JsonArray());
        JsonArray list = new JsonArray();
        list.add(availability);
        return list;
    }

    JsonObject track(JsonObject tune) {
        JsonObject o = ringback(tune);
        o.addProperty("type", "track");
        o.addProperty("track_number", 1);
        return o;
    }

    JsonObject artist(JsonObject artist) {
        long id = artist.get("id").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("artist_name", artist.get("artist_name").getAsString());
        o.addProperty("artist_bio", artist.get("artist_bio").getAsString());
        o.addProperty("primary_image", imageUrl("artist-" + id));
        return o;
    }

    JsonObject album(JsonObject album) {
        long id = album.get("id").getAsLong();
        long artistId = album.get("primary_artist_id").getAsLong();
        JsonArray tracks = new JsonArray();
        for (JsonObject tune : tunes.values()) {
            if (tune.get("album_id").getAsLong() == id) {
                tracks.add(track(tune));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(id));
        o.addProperty("type", "album");
        o.addProperty("album_name", album.get("album_name").getAsString());
        o.addProperty("caption", album.get("album_name").getAsString());
        o.addProperty("primary_artist_id", artistId);
        o.addProperty("primary_artist_name", artistName(artistId));
        o.addProperty("genre_name", album.get("genre_name").getAsString());
        o.addProperty("release_date", album.get("release_date").getAsString());
        o.addProperty("primary_image", imageUrl("album-" + id));
        o.addProperty("item_count", tracks.size());
        o.addProperty("total_item_count", tracks.size());
        o.addProperty("track_count", tracks.size());
        o.add("tracks", tracks);
        o.add("items", ringbacks(tunesOfAlbum(id)));
        return o;
    }

    List<JsonObject> tunesOfAlbum(long albumId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject tune : tunes.values()) {
            if (tune.get("album_id").getAsLong() == albumId) {
                list.add(tune);
            }
        }
        return list;
    }

    List<JsonObject> tunesOfArtist(long artistId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject tune : tunes.values()) {
            if (tune.get("primary_artist_id").getAsLong() == artistId) {
                list.add(tune);
            }
        }
        return list;
    }

    JsonArray ringbacks(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject tune : list) {
            array.add(ringback(tune));
        }
        return array;
    }

    /** A chart (ChartDTO) with its items from offset, at most max of them. */
    JsonObject chart(JsonObject chart, int offset, int max) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement id : chart.getAsJsonArray("items")) {
            JsonObject tune = tunes.get(id.getAsLong());
            if (tune != null) {
                items.add(tune);
            }
        }
        JsonObject o = chartOf(chart.get("id").getAsString(), chart.get("chart_name").getAsString(), items, offset, max);
        if (chart.has("display_type")) {
            o.add("display_type", chart.get("display_type"));
        }
        return o;
    }

    JsonObject chartOf(String id, String name, List<JsonObject> items, int offset, int max) {
        List<JsonObject> page = page(items, offset, max);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("chart_id", id);
        o.addProperty("type", "chart");
        o.addProperty("chart_name", name);
        o.addProperty("name", name);
        o.addProperty("caption", name);
        o.addProperty("description", name);
        o.addProperty("primary_image", imageUrl("chart-" + id));
        o.addProperty("display_type", "list");
        o.addProperty("offset", offset);
        o.addProperty("item_count", page.size());
        o.addProperty("total_item_count", items.size());
        o.add("items", ringbacks(page));
        o.add("availability", new JsonArray());
        return o;
    }

    static <T> List<T> page(List<T> items, int offset, int max) {
        int from = Math.max(0, Math.min(offset, items.size()));
        int to = max <= 0 ? items.size() : Math.min(items.size(), from + max);
        return new ArrayList<>(items.subList(from, to));
    }

    JsonArray chartReferences(JsonObject group) {
        JsonArray refs = new JsonArray();
        for (JsonElement chartId : group.getAsJsonArray("charts")) {
            JsonObject chart = charts.get(chartId.getAsString());
            if (chart != null) {
                JsonObject ref = new JsonObject();
                ref.addProperty("id", chart.get("id").getAsString());
                ref.addProperty("name", chart.get("chart_name").getAsString());
                refs.add(ref);
            }
        }
        return refs;
    }

    /** ChartGroupDTO. */
    JsonObject chartGroup(JsonObject group) {
        JsonObject o = new JsonObject();
        o.addProperty("id", group.get("id").getAsString());
        o.addProperty("chart_group_id", group.get("id").getAsString());
        o.addProperty("chart_group_name", group.get("name").getAsString());
        o.addProperty("cfg", 1);
        o.add("charts", chartReferences(group));
        return o;
    }

    /** ChartGroupsListDTO. */
    JsonObject chartGroupsList() {
        JsonArray list = new JsonArray();
        for (JsonObject group : chartGroups.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", group.get("id").getAsString());
            o.addProperty("name", group.get("name").getAsString());
            o.add("charts", chartReferences(group));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("chart_groups", list);
        o.addProperty("cfg", 1);
        return o;
    }

    /**
     * A banner group: read as BannerListDTO ("banners") and as BannerDTO (the group's own id,
     * name and type), since the app asks the same path for either.
     */
    JsonObject banners(String groupName) {
        JsonArray list = new JsonArray();
        JsonObject groups = data.getAsJsonObject("banners");
        if (groups.has(groupName)) {
            for (JsonElement e : groups.getAsJsonArray(groupName)) {
                JsonObject banner = e.getAsJsonObject().deepCopy();
                banner.addProperty("primary_image", imageUrl("banner-" + banner.get("id").getAsString()));
                // as an in-app campaign banner (BannerInAppCampaign) too: its own id and the tune
                // it shows
                banner.addProperty("banner_id", groupName + "-" + banner.get("id").getAsString());
                JsonObject tune = "ringback".equals(banner.get("type").getAsString())
                        ? tunes.get(Long.parseLong(banner.get("id").getAsString())) : null;
                if (tune != null) {
                    banner.add("content_dto", ringback(tune));
                }
                list.add(banner);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", groupName);
        o.addProperty("name", groupName);
        o.addProperty("type", "chart");
        o.addProperty("primary_image", imageUrl("banner-" + groupName));
        o.add("banners", list);
        return o;
    }

    /** The app config answer (RootAppConfig). */
    JsonObject appConfig() {
        JsonObject o = new JsonObject();
        o.add("app_config", withBase(data.getAsJsonObject("app_config").deepCopy()));
        o.addProperty("updated_at", "2019-01-01 00:00:00");
        o.addProperty("filtered_by", "tim_android");
        return o;
    }

    /** Makes the stand-in's own paths in the config ("/web/...", "/images/...") absolute. */
    private JsonObject withBase(JsonObject config) {
        for (Map.Entry<String, JsonElement> e : config.entrySet()) {
            JsonElement value = e.getValue();
            if (value.isJsonObject()) {
                withBase(value.getAsJsonObject());
            } else if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
                    && (value.getAsString().startsWith("/web/") || value.getAsString().startsWith("/images/"))) {
                e.setValue(new com.google.gson.JsonPrimitive(base + value.getAsString()));
            }
        }
        return config;
    }

    /** A catalog subscription offer (SubscriptionDTO, also ServiceKeyDTO). */
    JsonObject subscriptionOffer(JsonObject sub) {
        JsonObject o = new JsonObject();
        o.addProperty("id", sub.get("id").getAsLong());
        o.addProperty("catalog_subscription_id", sub.get("catalog_subscription_id").getAsLong());
        o.addProperty("name", sub.get("name").getAsString());
        o.addProperty("description", sub.get("description").getAsString());
        o.addProperty("short_description", sub.get("short_description").getAsString());
        o.addProperty("service_key", sub.get("service_key").getAsString());
        o.addProperty("external_id", sub.get("service_key").getAsString());
        o.addProperty("automatic_renewal", true);
        o.addProperty("type", "ringback");
        o.addProperty("status", "active");
        o.add("period", period(sub));
        o.add("retail_price", retailPrice(sub.get("amount").getAsInt()));
        // the price of a tune with this plan (the app config's "INR 5 per tune")
        JsonObject songPrice = new JsonObject();
        songPrice.add("period", period(sub));
        songPrice.add("retail_price", retailPrice(sub.has("song_price") ? sub.get("song_price").getAsInt() : 5));
        JsonArray songPrices = new JsonArray();
        songPrices.add(songPrice);
        o.add("song_prices", songPrices);
        JsonArray rights = new JsonArray();
        rights.add("ringback");
        o.add("rights", rights);
        return o;
    }

    JsonObject period(JsonObject sub) {
        JsonObject period = new JsonObject();
        period.addProperty("length", sub.get("period_length").getAsInt());
        period.addProperty("unit", sub.get("period_unit").getAsString());
        return period;
    }

    JsonObject retailPrice(int amount) {
        JsonObject price = new JsonObject();
        price.addProperty("id", "1");
        price.addProperty("type", "retail");
        price.addProperty("amount", amount);
        price.addProperty("currency", currency);
        return price;
    }

    JsonObject subscriptionList() {
        JsonArray list = new JsonArray();
        for (JsonObject sub : subscriptions.values()) {
            list.add(subscriptionOffer(sub));
        }
        JsonObject o = new JsonObject();
        o.add("subscriptions", list);
        return o;
    }

    // ------------------------------------------------------------------ search

    private static boolean contains(String text, String query) {
        return text.toLowerCase(Locale.US).contains(query.toLowerCase(Locale.US));
    }

    /**
     * Tunes whose own name matches the query (all tunes for a blank query), by subtype if given.
     */
    List<JsonObject> tunesNamed(String query, String subtype) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject tune : tunes.values()) {
            if (subtype != null && !subtype.isEmpty() && !subtype.equalsIgnoreCase(subtypeOf(tune))) {
                continue;
            }
            if (query == null || query.trim().isEmpty() || contains(tune.get("track_name").getAsString(), query.trim())) {
                list.add(tune);
            }
        }
        return list;
    }

    List<JsonObject> tunesByArtistName(String query) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject tune : tunes.values()) {
            if (query != null && contains(artistName(tune.get("primary_artist_id").getAsLong()), query.trim())) {
                list.add(tune);
            }
        }
        return list;
    }

    List<JsonObject> tunesByAlbumName(String query) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject tune : tunes.values()) {
            if (query != null && contains(albumName(tune.get("album_id").getAsLong()), query.trim())) {
                list.add(tune);
            }
        }
        return list;
    }

    /** Search over tune, artist and album names (SearchResultsDTO), without repeats. */
    JsonObject search(String query, String subtype, int offset, int max) {
        Set<JsonObject> found = new LinkedHashSet<>(tunesNamed(query, subtype));
        if (query != null && !query.trim().isEmpty()) {
            for (JsonObject tune : tunesByArtistName(query)) {
                if (subtype == null || subtype.isEmpty() || subtype.equalsIgnoreCase(subtypeOf(tune))) {
                    found.add(tune);
                }
            }
            for (JsonObject tune : tunesByAlbumName(query)) {
                if (subtype == null || subtype.isEmpty() || subtype.equalsIgnoreCase(subtypeOf(tune))) {
                    found.add(tune);
                }
            }
        }
        List<JsonObject> all = new ArrayList<>(found);
        List<JsonObject> page = page(all, offset, max);
        JsonObject o = new JsonObject();
        o.addProperty("offset", offset);
        o.addProperty("item_count", page.size());
        o.addProperty("total_item_count", all.size());
        o.add("items", ringbacks(page));
        return o;
    }

    private JsonObject section(List<JsonObject> all, int offset, int max) {
        // Every section keeps to music tunes, as Songs does: profile and name tunes are no songs.
        all.removeIf(tune -> !"ringback_musictune".equals(subtypeOf(tune)));
        List<JsonObject> page = page(all, offset, max);
        JsonObject o = new JsonObject();
        o.addProperty("offset", offset);
        o.addProperty("item_count", page.size());
        o.addProperty("total_item_count", all.size());
        o.add("items", ringbacks(page));
        return o;
    }

    /**
     * SearchSections: songs, artists and albums matching the query; category "all" gives all three.
     * Sizes ("song|artist|album", as "8|2|2"), when given, are each section's max instead of max.
     */
    JsonObject categoricalSearch(String category, String query, int offset, int max, String sizes) {
        String c = category == null ? "all" : category.toLowerCase(Locale.US);
        String[] size = (sizes == null ? max + "|" + max + "|" + max : sizes).split("\\|");
        JsonObject o = new JsonObject();
        if (c.equals("all") || c.equals("song")) {
            o.add("song", section(tunesNamed(query, null), offset, Integer.parseInt(size[0])));
        }
        if (c.equals("all") || c.equals("artist")) {
            o.add("artist", section(tunesByArtistName(query), offset, Integer.parseInt(size[1])));
        }
        if (c.equals("all") || c.equals("album")) {
            o.add("album", section(tunesByAlbumName(query), offset, Integer.parseInt(size[2])));
        }
        return o;
    }

    /** Search suggestions (a list of SearchSuggestionDTO): names that contain the query. */
    JsonArray suggestions(String query, int max) {
        Map<String, Integer> names = new LinkedHashMap<>();
        if (query != null && !query.trim().isEmpty()) {
            String q = query.replace('+', ' ').trim();
            for (JsonObject tune : tunes.values()) {
                String name = tune.get("track_name").getAsString();
                if (contains(name, q)) {
                    names.merge(name, 1, Integer::sum);
                }
            }
            for (JsonObject artist : artists.values()) {
                String name = artist.get("artist_name").getAsString();
                if (contains(name, q)) {
                    names.put(name, tunesOfArtist(artist.get("id").getAsLong()).size());
                }
            }
            for (JsonObject album : albums.values()) {
                String name = album.get("album_name").getAsString();
                if (contains(name, q)) {
                    names.put(name, tunesOfAlbum(album.get("id").getAsLong()).size());
                }
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : names.entrySet()) {
            if (max > 0 && list.size() >= max) {
                break;
            }
            JsonObject count = new JsonObject();
            count.addProperty("content_type", "ringback");
            count.addProperty("count", e.getValue());
            JsonArray types = new JsonArray();
            types.add(count);
            JsonObject s = new JsonObject();
            s.addProperty("value", e.getKey());
            s.add("content_types", types);
            list.add(s);
        }
        return list;
    }

    /** Recommendations (ChartDTO): the most downloaded tunes, or those of one genre. */
    JsonObject recommend(String genre, int max) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject tune : tunes.values()) {
            if ("ringback_musictune".equals(subtypeOf(tune))
                    && (genre == null || genre.equalsIgnoreCase(tune.get("genre_name").getAsString()))) {
                list.add(tune);
            }
        }
        list.sort(BY_DOWNLOADS);
        return chartOf("recommend", "Recommended", list, 0, max);
    }

    /**
     * Suggestions for one tune (ChartDTO): the music tunes of the album or artist named by
     * recValue first, then the other music tunes, each part most downloaded first, never the tune
     * itself; paged by offset and max.
     */
    JsonObject recommendForTrack(long trackId, String recValue, int offset, int max) {
        List<JsonObject> related = new ArrayList<>();
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject tune : tunes.values()) {
            if (!"ringback_musictune".equals(subtypeOf(tune)) || tune.get("id").getAsLong() == trackId) {
                continue;
            }
            boolean byName = recValue != null && (recValue.equalsIgnoreCase(albumName(tune.get("album_id").getAsLong()))
                    || recValue.equalsIgnoreCase(artistName(tune.get("primary_artist_id").getAsLong())));
            (byName ? related : others).add(tune);
        }
        related.sort(BY_DOWNLOADS);
        others.sort(BY_DOWNLOADS);
        related.addAll(others);
        return chartOf("recommend", "Recommended", related, offset, max);
    }
}
