/*
 * Stand-in for the operator's ringback-tone backend (the catalog, store, authentication, push and
 * feedback hosts of the Caller Tunes app), for running and testing the app on this machine only.
 * It serves the endpoints the app calls from a small catalog (catalog.json), keeps each user's
 * tunes, play rules, callers, shuffle, bookmarks, cart, feedback and history in memory, signs any
 * number in by a one-time code that it only writes to its log, and answers every purchase,
 * charge, renewal, top-up or subscription as refused by the operator (unpaid) unless a test has
 * called markPaid for that number. It listens on 127.0.0.1 only.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in server. Start it with {@link #start(int)} (port 0 picks a free port) or from the
 * command line ({@link #main}); stop it with {@link #stop()}.
 */
public final class Backend {

    /** The port the app's application.properties names. */
    public static final int DEFAULT_PORT = 18080;

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final int MAX_OTP_ATTEMPTS = 3;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Catalog catalog;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, Integer> otpFailures = new HashMap<>();
    /** Purchases waiting for the buyer's consent, by consent id: the buyer and the combo body. */
    private final Map<String, Object[]> consents = new HashMap<>();
    /**
     * The operator's switch: consent by SMS (no page; the phone answers the operator's SMS) instead
     * of the page.
     */
    private boolean consentBySms;
    /** The operator's last SMS to each number: sender and text. */
    private final Map<String, String[]> smsSent = new HashMap<>();
    private long nextId = 5000;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        catalog = new Catalog(Catalog.load(), "http://127.0.0.1:" + server.getAddress().getPort());
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        log("listening on " + baseUrl());
    }

    /**
     * Starts a stand-in on 127.0.0.1 at the given port; 0 picks a free one (see {@link #port()}).
     */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    /** Stops the server and its threads. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        log("stopped");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:port": the value for the app's end points (Configuration setters). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /**
     * Test-only: from now on the operator accepts this number's purchases, charges, renewals,
     * top-ups and subscriptions. There is no HTTP route for it.
     */
    public synchronized void markPaid(String msisdn) {
        user(msisdn).paid = true;
    }

    /**
     * Test-only, the operator's switch: turns a widget ("eocn", "digitalstarcopy") of the served
     * app config on or off.
     */
    public synchronized void switchWidget(String name, boolean on) {
        catalog.data.getAsJsonObject("app_config").getAsJsonObject("widget").getAsJsonObject(name)
                .addProperty("disablefeature", String.valueOf(!on));
    }

    /**
     * Test-only, the operator's switch: consent by SMS (offline consent) instead of the consent
     * page.
     */
    public synchronized void switchConsentBySms(boolean on) {
        consentBySms = on;
        catalog.data.getAsJsonObject("app_config").getAsJsonObject("app").getAsJsonObject("consentgateway")
                .getAsJsonObject("non_network_cg").addProperty("type", on ? "autoreply" : "web");
    }

    /**
     * Test-only: the operator's last SMS to this number, sender and text (null when none), for the
     * host to deliver.
     */
    public synchronized String[] smsFor(String msisdn) {
        return smsSent.get(normalise(msisdn));
    }

    /** Test-only: the tune ids of this number's play rules, in the order they were set. */
    public synchronized List<Long> ruleTunes(String msisdn) {
        List<Long> tunes = new ArrayList<>();
        for (JsonObject rule : user(msisdn).playRules) {
            tunes.add(assetId(rule));
        }
        return tunes;
    }

    /** Test-only: the one-time code last sent to this number (null when none is pending). */
    public synchronized String otpFor(String msisdn) {
        return otps.get(normalise(msisdn));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        final Backend backend = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
    }

    private static void log(String message) {
        System.out.println("[backend] " + message);
    }

    // ================================================================== HTTP plumbing

    /** One request: method, path segments, decoded query and body. */
    static final class Request {
        final String method;
        final List<String> path;
        final Map<String, List<String>> query;
        final String body;

        Request(String method, String rawPath, String rawQuery, String body) {
            this.method = method.toUpperCase(Locale.US);
            this.path = new ArrayList<>();
            for (String part : rawPath.split("/")) {
                if (!part.isEmpty()) {
                    path.add(decode(part));
                }
            }
            this.query = parseQuery(rawQuery);
            this.body = body == null ? "" : body;
        }

        String param(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        int intParam(String name, int fallback) {
            try {
                String v = param(name);
                return v == null ? fallback : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String seg(int i) {
            return i < path.size() ? path.get(i) : null;
        }

        /**
         * The body as JSON; a JSON string holding JSON (as Retrofit sends a String body) is
         * unwrapped.
         */
        JsonElement json() {
            if (body.trim().isEmpty()) {
                return JsonNull.INSTANCE;
            }
            try {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
                    String inner = e.getAsString().trim();
                    if (inner.startsWith("{") || inner.startsWith("[")) {
                        return JsonParser.parseString(inner);
                    }
                }
                return e;
            } catch (RuntimeException ex) {
                return JsonNull.INSTANCE;
            }
        }

        JsonObject jsonObject() {
            JsonElement e = json();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    /** One answer: status, content type and bytes. */
    static final class Response {
        final int status;
        final String type;
        final byte[] bytes;

        Response(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** Decodes a path segment ("+" stays a plus sign). */
    private static String decode(String s) {
        return decodeQuery(s.replace("+", "%2B"));
    }

    /** Decodes a query name or value ("+" is a space, as Retrofit encodes it). */
    private static String decodeQuery(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decodeQuery(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decodeQuery(pair.substring(eq + 1));
            map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return map;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Response response;
        try {
            URI uri = exchange.getRequestURI();
            String body = readAll(exchange.getRequestBody());
            Request request = new Request(exchange.getRequestMethod(), uri.getRawPath(), uri.getRawQuery(), body);
            response = dispatch(request);
            log(request.method + " " + uri.getRawPath() + " -> " + response.status);
        } catch (RuntimeException e) {
            log("error: " + e);
            response = error(500, "internal_server_error", null, "The stand-in failed: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(response.status, response.bytes.length == 0 ? -1 : response.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.bytes);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Response json(JsonElement element) {
        return json(200, element);
    }

    private static Response json(int status, JsonElement element) {
        return new Response(status, "application/json; charset=utf-8",
                GSON.toJson(element).getBytes(StandardCharsets.UTF_8));
    }

    /** The app's error body (ErrorResponse): code, sub_code, summary, description. */
    private static Response error(int status, String code, String subCode, String summary) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        if (subCode != null) {
            o.addProperty("sub_code", subCode);
        }
        o.addProperty("summary", summary);
        o.addProperty("description", summary);
        o.addProperty("user_message", summary);
        return json(status, o);
    }

    private static Response notFound(Request request) {
        return error(404, "bad_request", null, "No such resource: /" + String.join("/", request.path));
    }

    /** The operator's refusal of a charge for a number no test has marked as paid. */
    private static Response unpaid() {
        return error(400, "rbt_error", "operation_not_allowed",
                "The operator refused the charge: insufficient balance.");
    }

    private static boolean isNumber(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** A content id as the app sends it: "4:1001" or "1001". */
    private static long contentId(String s) {
        if (s == null) {
            return -1;
        }
        String id = s.contains(":") ? s.substring(s.lastIndexOf(':') + 1) : s;
        try {
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String normalise(String msisdn) {
        return msisdn == null ? "" : msisdn.replaceAll("[^0-9]", "");
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(new Date(millis));
    }

    private static String now() {
        return date(System.currentTimeMillis());
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    // ================================================================== routing

    /** Answers one request; also used for each item of a batch. */
    synchronized Response dispatch(Request r) {
        List<String> p = r.path;
        if (p.isEmpty()) {
            return new Response(200, "text/plain; charset=utf-8",
                    "Caller Tunes backend stand-in\n".getBytes(StandardCharsets.UTF_8));
        }
        if (p.get(0).equals("images")) {
            return new Response(200, "image/png", Media.png());
        }
        if (p.get(0).equals("web")) {
            return page(r, p);
        }
        if (p.get(0).equals("cg") && p.size() > 2 && p.get(1).equals("return")) {
            return consentReturn(r, p.get(2));
        }
        if (p.size() >= 4 && p.get(2).equals("media") && p.get(p.size() - 1).equals("preview")) {
            long id = contentId(p.get(3));
            if (!catalog.tunes.containsKey(id)) {
                return notFound(r);
            }
            return new Response(200, "audio/wav", Media.previewWav(id));
        }
        if (p.size() >= 4 && (p.get(2).equals("json") || p.get(2).equals("xml")) && isNumber(p.get(3))) {
            return catalogRoute(r, p.subList(4, p.size()));
        }
        if (p.size() >= 4 && isNumber(p.get(2))) {
            return pushRoute(r, p.subList(3, p.size()));
        }
        if (p.size() >= 2 && p.get(1).startsWith("v")) {
            return storeRoute(r, p.subList(2, p.size()));
        }
        if (p.size() == 1) {
            // the advertising id sync: anything is accepted
            return json(new JsonPrimitive("ok"));
        }
        return notFound(r);
    }

    // ------------------------------------------------------------------ catalog host

    private Response catalogRoute(Request r, List<String> p) {
        String first = p.isEmpty() ? "" : p.get(0);
        int offset = r.intParam("offset", 0);
        int max = r.intParam("max", 0);
        switch (first) {
            case "configuration":
                if (p.size() > 1 && p.get(1).equals("appconfig")) {
                    return json(catalog.appConfig());
                }
                JsonObject configuration = new JsonObject();
                configuration.addProperty("id", "configuration");
                return json(configuration);
            case "chart": {
                JsonObject chart = p.size() > 1 ? catalog.charts.get(p.get(1)) : null;
                return chart == null ? notFound(r) : json(catalog.chart(chart, offset, max));
            }
            case "charts": {
                JsonObject group = p.size() > 1 ? catalog.chartGroups.get(p.get(1)) : null;
                return group == null ? notFound(r) : json(catalog.chartGroup(group));
            }
            case "chartGroups":
                return json(catalog.chartGroupsList());
            case "banners":
                return p.size() > 1 ? json(catalog.banners(p.get(1))) : notFound(r);
            case "content":
                return p.size() > 2 ? content(r, p.get(1), p.get(2)) : notFound(r);
            case "search":
                if (p.size() > 1 && p.get(1).equals("suggest")) {
                    return json(catalog.suggestions(r.param("query"), r.intParam("max", 10)));
                }
                if (p.size() > 2 && p.get(1).equals("category")) {
                    return json(catalog.categoricalSearch(p.get(2), r.param("query"), offset, max, r.param("resultset_size_max")));
                }
                return json(catalog.search(r.param("query"), r.param("itemSubtype"), offset, max));
            case "subscription":
                return subscriptionOffers(r, p);
            case "terms": {
                JsonObject o = new JsonObject();
                o.addProperty("cfg", 1);
                o.addProperty("terms", catalog.data.get("terms").getAsString());
                o.addProperty("lang", "en");
                o.addProperty("version", 1);
                return json(o);
            }
            case "faq": {
                JsonObject o = new JsonObject();
                o.addProperty("cfg", 1);
                o.addProperty("faq", catalog.data.get("faq").getAsString());
                o.addProperty("lang", "en");
                return json(o);
            }
            case "freetextfeedback": {
                JsonArray list = new JsonArray();
                for (JsonElement text : catalog.data.getAsJsonArray("feedback_options")) {
                    JsonObject item = new JsonObject();
                    item.add("text", text);
                    list.add(item);
                }
                JsonObject o = new JsonObject();
                o.add("feedback", list);
                return json(o);
            }
            case "list":
                if (p.size() > 1 && p.get(1).equals("artists")) {
                    JsonArray items = new JsonArray();
                    for (JsonObject artist : catalog.artists.values()) {
                        items.add(catalog.artist(artist));
                    }
                    JsonObject o = new JsonObject();
                    o.add("items", items);
                    return json(o);
                }
                if (p.size() > 1 && p.get(1).equals("albums")) {
                    JsonArray items = new JsonArray();
                    for (JsonObject album : catalog.albums.values()) {
                        items.add(catalog.album(album));
                    }
                    return json(items);
                }
                return notFound(r);
            case "artist": {
                JsonObject artist = p.size() > 1 ? catalog.artists.get(contentId(p.get(1))) : null;
                if (artist == null) {
                    return notFound(r);
                }
                if (p.size() > 2) {
                    long artistId = artist.get("id").getAsLong();
                    List<JsonObject> tunes = catalog.tunesOfArtist(artistId);
                    JsonObject o = tunes.isEmpty() ? new JsonObject() : catalog.ringback(tunes.get(0));
                    o.add("items", catalog.ringbacks(tunes));
                    o.addProperty("total_item_count", tunes.size());
                    return json(o);
                }
                return json(catalog.artist(artist));
            }
            case "tags": {
                JsonObject o = new JsonObject();
                o.add("tags", catalog.data.getAsJsonArray("tags").deepCopy());
                return json(o);
            }
            case "recommend":
                if (p.size() > 1 && p.get(1).equals("track")) {
                    return json(catalog.recommendForTrack(contentId(r.param("contentId")), r.param("recValue"),
                            offset, max == 0 ? 10 : max));
                }
                return json(catalog.recommend(r.param("genre"), max == 0 ? 10 : max));
            case "cart":
                return cartPricing(r);
            default:
                return notFound(r);
        }
    }

    /** A content item by type and id, in the DTO shape of that type. */
    private Response content(Request r, String type, String rawId) {
        long id = contentId(rawId);
        switch (type.toLowerCase(Locale.US)) {
            case "ringback":
            case "track":
            case "realtone":
            case "ringback_nametune": {
                JsonObject tune = catalog.tunes.get(id);
                if (tune == null) {
                    return error(404, "rbt_error", "songnotfound", "No tune " + rawId);
                }
                return json(type.equalsIgnoreCase("track") ? catalog.track(tune) : catalog.ringback(tune));
            }
            case "ringback_station": {
                JsonObject tune = catalog.tunes.get(id);
                return tune == null ? notFound(r) : json(catalog.station(tune));
            }
            case "album": {
                JsonObject album = catalog.albums.get(id);
                return album == null ? notFound(r) : json(catalog.album(album));
            }
            case "artist": {
                JsonObject artist = catalog.artists.get(id);
                return artist == null ? notFound(r) : json(catalog.artist(artist));
            }
            default: {
                // charts, bundles, playlists, ringback playlists and stations: a list of tunes
                JsonObject chart = catalog.charts.get(rawId);
                return chart == null ? notFound(r)
                        : json(catalog.chart(chart, r.intParam("offset", 0), r.intParam("max", 0)));
            }
        }
    }

    private Response subscriptionOffers(Request r, List<String> p) {
        if (p.size() == 1) {
            // read both as a SubscriptionListDTO and (the offers screen) as one SubscriptionDTO
            JsonObject list = catalog.subscriptionList();
            JsonObject o = catalog.subscriptionOffer(catalog.subscriptions.values().iterator().next());
            o.add("subscriptions", list.get("subscriptions"));
            return json(o);
        }
        if (p.size() > 2 && p.get(1).equals("external")) {
            for (JsonObject sub : catalog.subscriptions.values()) {
                if (sub.get("service_key").getAsString().equalsIgnoreCase(p.get(2))) {
                    return json(catalog.subscriptionOffer(sub));
                }
            }
            return notFound(r);
        }
        JsonObject sub = catalog.subscriptions.get(contentId(p.get(1)));
        return sub == null ? notFound(r) : json(catalog.subscriptionOffer(sub));
    }

    /**
     * Price of the tunes in the cart of the user userId names (PriceDTO): the first tune, priced
     * at the cart's total.
     */
    private Response cartPricing(Request r) {
        List<JsonObject> tunes = new ArrayList<>();
        for (JsonObject entry : user(r.param("userId")).cart.values()) {
            tunes.add(catalog.tunes.get(contentId(entry.get("asset_id").getAsString())));
        }
        if (tunes.isEmpty()) {
            tunes.add(catalog.tunes.values().iterator().next());
        }
        int total = 0;
        for (JsonObject tune : tunes) {
            total += tune.get("price").getAsInt();
        }
        JsonObject o = catalog.ringback(tunes.get(0));
        o.addProperty("price", String.valueOf(total));
        o.add("availability", catalog.availability(total, catalog.currency + " " + total + " for the tunes in your cart"));
        if (tunes.stream().allMatch(catalog::shuffles)) {
            // The same total for adding the tunes to the user's shuffle, under the shuffle plan.
            // It goes first: the app takes the plan the cart is sold under from the last price.
            JsonArray individual = Catalog.individual(o.getAsJsonArray("availability"));
            JsonObject uds = Catalog.udsPrice(o.getAsJsonArray("availability"));
            uds.addProperty("catalog_subscription_id", String.valueOf(SHUFFLE_PLAN));
            individual.add(individual.get(0));
            individual.set(0, uds);
        }
        return json(o);
    }

    /** The plan a cart's shuffle price names (not a catalog plan): its checkout adds to shuffle. */
    private static final long SHUFFLE_PLAN = 99;

    // ------------------------------------------------------------------ push host

    private Response pushRoute(Request r, List<String> p) {
        if (p.get(0).equals("service")) {
            JsonObject o = new JsonObject();
            o.addProperty("user_id", UUID.nameUUIDFromBytes(r.body.getBytes(StandardCharsets.UTF_8)).toString());
            o.addProperty("enabled", true);
            return json(o);
        }
        if (p.get(0).equals("messages")) {
            JsonObject message = null;
            for (JsonElement e : catalog.data.getAsJsonArray("push_messages")) {
                if (p.size() > 1 && e.getAsJsonObject().get("id").getAsString().equals(p.get(1))) {
                    message = e.getAsJsonObject();
                }
            }
            if (message == null) {
                return notFound(r);
            }
            JsonObject text = new JsonObject();
            text.add("title", message.get("title"));
            text.add("body", message.get("body"));
            // what the message opens (MessageData): the action and the content it names
            JsonObject data = new JsonObject();
            data.add("action", message.get("action"));
            data.add("content_type", message.get("content_type"));
            data.add("content_id", message.get("content_id"));
            JsonObject o = new JsonObject();
            o.addProperty("message_id", p.get(1));
            o.addProperty("new", true);
            o.addProperty("read", false);
            o.addProperty("lang", "en");
            o.add("text", text);
            o.add("data", data);
            return json(o);
        }
        return notFound(r);
    }

    // ------------------------------------------------------------------ store host

    private User user(String msisdn) {
        String key = normalise(msisdn);
        User user = users.get(key);
        if (user == null) {
            user = new User(key, now());
            users.put(key, user);
        }
        return user;
    }

    /** The user whose token the request carries (cred.token), or null. */
    private User session(Request r) {
        String token = r.param("cred.token");
        String msisdn = token == null ? null : tokens.get(token);
        return msisdn == null ? null : user(msisdn);
    }

    private JsonObject token(String msisdn) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, normalise(msisdn));
        long nowMillis = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("renew_date", date(nowMillis + 12L * 3600 * 1000));
        o.addProperty("expiry_date", date(nowMillis + 24L * 3600 * 1000));
        return o;
    }

    private Response storeRoute(Request r, List<String> p) {
        String first = p.isEmpty() ? "" : p.get(0);
        // routes open without a session
        switch (first) {
            case "authentication":
                return authentication(r, p);
            case "1.0":
                return error(400, "bad_request", null, "The encrypted sign-in is not served by the stand-in.");
            case "app": {
                // this machine is not on the operator's network: charges need the buyer's consent
                JsonObject o = new JsonObject();
                o.addProperty("network_type", "non_opt_network");
                return json(o);
            }
            case "sms":
                return json(new JsonPrimitive("ok"));
            case "thirdparty": {
                JsonObject o = new JsonObject();
                o.addProperty("message", "Consent recorded.");
                o.addProperty("status_code", "200");
                return json(o);
            }
            case "batch":
                return batch(r);
            default:
                break;
        }
        if (first.equals("user") && p.size() > 1 && p.get(1).equals("store")) {
            JsonObject o = new JsonObject();
            o.addProperty("cirle_name", "north");
            o.addProperty("msisdn_length", "10");
            o.addProperty("operator_name", "Test Network");
            o.addProperty("store_id", String.valueOf(catalog.storeId));
            return json(o);
        }
        if (first.equals("user") && p.size() > 1 && p.get(1).equals("feedback")) {
            // feedback may come before sign-in (from the splash screen's help link)
            User user = session(r);
            JsonObject entry = r.jsonObject();
            entry.addProperty("received", now());
            if (user != null) {
                user.feedback.add(entry);
            }
            log("feedback: " + GSON.toJson(entry));
            JsonObject o = new JsonObject();
            o.addProperty("status", "received");
            return json(o);
        }
        User user = session(r);
        if (user == null) {
            return error(400, "authentication_token_expired", null, "The token is missing or unknown; sign in again.");
        }
        switch (first) {
            case "user":
                return userRoute(r, p, user);
            case "payment":
                return payment(r, p, user);
            case "ringback":
                return ringback(r, p, user);
            case "bookmarks":
                return bookmarks(r, user);
            case "cart":
                return cart(r, p, user);
            default:
                return notFound(r);
        }
    }

    // ------------------------------------------------------------------ sign-in

    private Response authentication(Request r, List<String> p) {
        String what = p.size() > 1 ? p.get(1) : "";
        if (what.equals("token")) {
            String msisdn = normalise(r.param("cred.msisdn"));
            if (msisdn.isEmpty()) {
                // no network identification here: the app must sign in with a one-time code
                return error(401, "authentication_error", null, "The number could not be identified.");
            }
            return json(token(msisdn));
        }
        if (what.equals("otp") && p.size() > 2 && p.get(2).equals("generate")) {
            String msisdn = normalise(str(r.jsonObject(), "msisdn"));
            if (msisdn.isEmpty()) {
                return error(400, "invalid_parameter", "invalidparameter", "A mobile number is needed.");
            }
            int length = Math.max(4, Math.min(8, r.intParam("otp_length", 4)));
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < length; i++) {
                code.append(random.nextInt(10));
            }
            otps.put(msisdn, code.toString());
            otpFailures.put(msisdn, 0);
            user(msisdn);
            log("one-time code for " + msisdn + ": " + code + " (not sent anywhere)");
            return json(new JsonPrimitive("The code has been sent."));
        }
        if (what.equals("otp") && p.size() > 2 && p.get(2).equals("validate")) {
            JsonObject body = r.jsonObject();
            String msisdn = normalise(str(body, "msisdn"));
            String pin = str(body, "pin").trim();
            String expected = otps.get(msisdn);
            if (expected == null) {
                return error(400, "invalid_pin", null, "No code was sent to this number.");
            }
            if (!expected.equals(pin)) {
                int failures = otpFailures.getOrDefault(msisdn, 0) + 1;
                otpFailures.put(msisdn, failures);
                if (failures >= MAX_OTP_ATTEMPTS) {
                    otps.remove(msisdn);
                    return error(400, "max_attempts_reached", null, "Too many wrong codes; ask for a new one.");
                }
                return error(400, "invalid_pin", null, "The code is not right.");
            }
            otps.remove(msisdn);
            otpFailures.remove(msisdn);
            return json(token(msisdn));
        }
        return notFound(r);
    }

    // ------------------------------------------------------------------ user

    /** The user's RBT subscription (the app's Subscription). */
    private JsonObject subscription(User user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", user.msisdn.isEmpty() ? "0" : user.msisdn);
        o.addProperty("catalog_subscription_id", user.catalogSubscriptionId);
        o.addProperty("status", user.subscriptionStatus);
        o.addProperty("class_of_service", "default");
        o.addProperty("subscriber_type", "prepaid");
        o.addProperty("account_type", "prepaid");
        o.addProperty("circle", "north");
        o.addProperty("language", "en");
        o.add("subscriber_behavior", new JsonArray());
        // the settings screen's switches (ExtraInfoSubscription): pre-RBT prompt and shuffle opt-in
        JsonObject extra = new JsonObject();
        extra.addProperty("PROMPT", user.preRbt ? "TRUE" : "FALSE");
        extra.addProperty("UDS_OPTIN", user.userDefinedShuffle ? "TRUE" : "FALSE");
        o.add("extra_info", extra);
        JsonObject offer = catalog.subscriptions.get(user.catalogSubscriptionId);
        if (offer != null) {
            JsonObject cs = new JsonObject();
            cs.addProperty("name", offer.get("name").getAsString());
            cs.addProperty("description", offer.get("description").getAsString());
            cs.addProperty("short_description", offer.get("short_description").getAsString());
            cs.add("retail_price", catalog.retailPrice(offer.get("amount").getAsInt()));
            cs.add("period", catalog.period(offer));
            o.add("catalog_subscription", cs);
        }
        return o;
    }

    /** Activates the subscription of a paid user. */
    private void subscribe(User user, long catalogSubscriptionId) {
        user.subscriptionStatus = "ACTIVE";
        user.catalogSubscriptionId = catalog.subscriptions.containsKey(catalogSubscriptionId)
                ? catalogSubscriptionId : catalog.subscriptions.keySet().iterator().next();
        purchaseRecord(user, "subscription", String.valueOf(user.catalogSubscriptionId));
    }

    private JsonObject purchaseRecord(User user, String type, String itemId) {
        JsonObject record = new JsonObject();
        record.addProperty("purchase_id", "P" + newId());
        record.addProperty("type", type);
        record.addProperty("item_id", itemId);
        record.addProperty("date", now());
        user.purchases.add(record);
        return record;
    }

    /** A field as text, "" when missing or null. */
    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long longField(JsonObject o, String name, long fallback) {
        try {
            return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsLong() : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private Response userRoute(Request r, List<String> p, User user) {
        String what = p.size() > 1 ? p.get(1) : "";
        switch (what) {
            case "": {
                JsonObject o = new JsonObject();
                o.addProperty("id", user.msisdn);
                o.addProperty("first_name", "");
                o.addProperty("last_name", "");
                o.addProperty("status", user.subscriptionStatus);
                return json(o);
            }
            case "subscription":
                return userSubscription(r, p, user);
            case "allowedsubscriptions":
                return json(catalog.subscriptionList());
            case "capabilities": {
                JsonArray values = new JsonArray();
                values.add("ringback_tone");
                JsonObject cap = new JsonObject();
                cap.addProperty("type", "content");
                cap.addProperty("capability", "modes");
                cap.add("values", values);
                JsonArray list = new JsonArray();
                list.add(cap);
                return json(list);
            }
            case "credits": {
                JsonObject o = new JsonObject();
                o.addProperty("available", 0);
                o.addProperty("count", 0);
                o.add("restrictions", new JsonArray());
                return json(o);
            }
            case "funds": {
                if (r.method.equals("POST")) {
                    if (!user.paid) {
                        return unpaid();
                    }
                    JsonObject body = r.jsonObject();
                    user.balance += body.has("amount") ? body.get("amount").getAsDouble() : 0;
                    return json(new JsonObject());
                }
                JsonObject money = new JsonObject();
                money.addProperty("amount", user.balance);
                money.addProperty("currency", catalog.currency);
                JsonArray list = new JsonArray();
                list.add(money);
                return json(list);
            }
            case "topup": {
                if (r.method.equals("GET")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("amount", 0);
                    o.addProperty("currency", catalog.currency);
                    return json(o);
                }
                if (!user.paid) {
                    return unpaid();
                }
                JsonObject body = r.jsonObject();
                double amount = body.has("amount") ? body.get("amount").getAsDouble() : 0;
                user.balance += amount;
                JsonObject money = new JsonObject();
                money.addProperty("amount", amount);
                money.addProperty("currency", catalog.currency);
                return json(money);
            }
            case "purchase": {
                List<JsonObject> records = user.purchases;
                if (p.size() > 3) {
                    List<JsonObject> one = new ArrayList<>();
                    for (JsonObject record : records) {
                        if (record.get("purchase_id").getAsString().equals(p.get(3))) {
                            one.add(record);
                        }
                    }
                    records = one;
                }
                JsonArray list = new JsonArray();
                for (JsonObject record : records) {
                    list.add(record.deepCopy());
                }
                JsonObject o = new JsonObject();
                o.addProperty("item_count", list.size());
                o.addProperty("offset", 0);
                o.addProperty("total_item_count", list.size());
                o.add("records", list);
                return json(o);
            }
            case "nametune": {
                log("name tune asked for by " + user.msisdn + ": " + r.body);
                return json(new JsonPrimitive("The name tune has been requested."));
            }
            default:
                return notFound(r);
        }
    }

    private Response userSubscription(Request r, List<String> p, User user) {
        String next = p.size() > 2 ? p.get(2) : "";
        if (next.isEmpty()) {
            if (r.method.equals("POST")) {
                // a new subscription (SubscriptionInfo2): the operator charges for it
                if (!user.paid) {
                    return unpaid();
                }
                // the pack is named in the body or, as CreateNewSubscriptionTask always sends it,
                // the query
                long subId = longField(r.jsonObject(), "catalog_subscription_id", 0);
                subscribe(user, subId != 0 ? subId : r.intParam("catalog_subscription_id", 0));
                return json(subscription(user));
            }
            JsonArray list = new JsonArray();
            list.add(subscription(user));
            return json(list);
        }
        if (next.equals("feature")) {
            if (p.size() > 3 && p.get(3).equals("prompt")) {
                JsonObject body = r.jsonObject();
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        user.preRbt = e.getValue().getAsString().equalsIgnoreCase("true");
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("status", user.preRbt ? "enabled" : "disabled");
                return json(o);
            }
            JsonObject body = r.jsonObject();
            if (body.has("UDS_OPTIN")) {
                user.userDefinedShuffle = body.get("UDS_OPTIN").getAsString().equalsIgnoreCase("true");
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", String.valueOf(user.userDefinedShuffle));
            return json(o);
        }
        // one subscription by id: read it, or change its status
        if (r.method.equals("POST") || r.method.equals("PUT")) {
            JsonObject body = r.jsonObject();
            String status = body.has("status") ? body.get("status").getAsString() : "";
            if (status.equalsIgnoreCase("canceled") || status.equalsIgnoreCase("cancelled")
                    || status.equalsIgnoreCase("deactivationpending")) {
                user.subscriptionStatus = "CANCELED";
                // its tunes no longer play for anyone
                user.playRules.clear();
            } else {
                // renewing or changing the pack is charged
                if (!user.paid) {
                    return unpaid();
                }
                subscribe(user, longField(body, "catalog_subscription_id", user.catalogSubscriptionId));
            }
        }
        return json(subscription(user));
    }

    // ------------------------------------------------------------------ payments

    /** Gives the user a tune (charged), as the Song asset the store lists. */
    private JsonObject addSong(User user, long tuneId) {
        JsonObject existing = user.songs.get(tuneId);
        if (existing != null) {
            return existing;
        }
        JsonObject tune = catalog.tunes.get(tuneId);
        long nowMillis = System.currentTimeMillis();
        JsonObject song = new JsonObject();
        song.addProperty("id", tuneId);
        song.addProperty("type", "song");
        song.addProperty("reference_id", String.valueOf(tuneId));
        JsonObject subtype = new JsonObject();
        subtype.addProperty("type", Catalog.subtypeOf(tune));
        song.add("subtype", subtype);
        song.addProperty("title", tune.get("track_name").getAsString());
        song.addProperty("artist", catalog.artistName(tune.get("primary_artist_id").getAsLong()));
        song.addProperty("genre", tune.get("genre_name").getAsString());
        song.addProperty("lang", tune.get("language").getAsString());
        song.addProperty("preview", catalog.previewUrl(tuneId));
        song.addProperty("price", tune.get("price").getAsString());
        song.addProperty("renew", true);
        song.addProperty("autoRenew", true);
        song.addProperty("renewPrice", tune.get("price").getAsString());
        song.addProperty("contentkey", "4:" + tuneId);
        song.addProperty("validdate", date(nowMillis));
        song.addProperty("expdate", date(nowMillis + 30L * 24 * 3600 * 1000));
        user.songs.put(tuneId, song);
        user.history.add(tuneId);
        purchaseRecord(user, "ringback", String.valueOf(tuneId));
        return song;
    }

    private Response payment(Request r, List<String> p, User user) {
        String what = p.size() > 1 ? p.get(1) : "";
        if (what.equals("purchase") && p.size() > 2 && p.get(2).equals("combo") && needsConsent(r.jsonObject())) {
            // the operator's consent page comes first; the charge is made (or refused) on return
            return consentStep(r.jsonObject(), user);
        }
        if (!user.paid) {
            return unpaid();
        }
        switch (what) {
            case "charge":
            case "renew": {
                if (!user.isSubscribed()) {
                    subscribe(user, user.catalogSubscriptionId);
                }
                JsonObject o = new JsonObject();
                o.addProperty("status", "success");
                return json(o);
            }
            case "purchase": {
                if (p.size() > 2 && p.get(2).equals("combo")) {
                    return comboPurchase(r, user);
                }
                long tuneId = contentId(r.param("media_id"));
                if (!catalog.tunes.containsKey(tuneId)) {
                    return error(400, "rbt_error", "songnotfound", "No tune " + r.param("media_id"));
                }
                if (!user.isSubscribed()) {
                    subscribe(user, user.catalogSubscriptionId);
                }
                addSong(user, tuneId);
                JsonObject o = new JsonObject();
                o.addProperty("purchase_id", user.purchases.get(user.purchases.size() - 1).get("purchase_id").getAsString());
                return json(o);
            }
            default:
                return notFound(r);
        }
    }

    /**
     * Subscription, tune and play rule in one (the app's PurchaseRequest, answered as
     * SubscriptionSelectionRequest).
     */
    private Response comboPurchase(Request r, User user) {
        return comboPurchase(r.jsonObject(), user);
    }

    private Response comboPurchase(JsonObject body, User user) {
        JsonObject asset = body.has("asset") && body.get("asset").isJsonObject() ? body.getAsJsonObject("asset") : new JsonObject();
        long tuneId = longField(asset, "id", -1);
        if (!catalog.tunes.containsKey(tuneId)) {
            return error(400, "rbt_error", "songnotfound", "No tune " + tuneId);
        }
        if (!user.isSubscribed()) {
            subscribe(user, requestedPlan(body));
        }
        addSong(user, tuneId);
        JsonObject rule = body.has("playrule") && body.get("playrule").isJsonObject()
                ? body.getAsJsonObject("playrule").deepCopy() : new JsonObject();
        if (!rule.has("asset") || !rule.get("asset").isJsonObject()) {
            rule.add("asset", asset.deepCopy());
        }
        if (body.has("subscription") && body.get("subscription").isJsonObject()
                && str(body.getAsJsonObject("subscription"), "uds").equals("true")) {
            // The user defined shuffle: the tune joins the tunes set; the plan turns shuffle on.
            user.userDefinedShuffle = true;
        } else if (isDefaultRule(rule) && isMusicOrNameTune(catalog.tunes.get(tuneId))) {
            // Otherwise a music or name tune for all callers replaces the ones they hear.
            replaceMusicAndNameTunes(user);
        }
        JsonObject saved = savePlayRule(user, rule, null);
        JsonObject purchase = new JsonObject();
        purchase.addProperty("status", "success");
        purchase.addProperty("currency", catalog.currency);
        JsonObject assetOut = asset.deepCopy();
        assetOut.addProperty("status", "active");
        assetOut.addProperty("playrule_id", saved.get("id").getAsString());
        JsonObject o = new JsonObject();
        o.add("asset", assetOut);
        o.add("playrule", saved);
        o.add("purchase", purchase);
        o.add("subscription", purchasedSubscription(user));
        return json(o);
    }

    // -------------------------------------------------------- ringback: songs, play rules, callers

    private Response ringback(Request r, List<String> p, User user) {
        // p: ringback, subs, <what>, ...
        String what = p.size() > 2 ? p.get(2) : "";
        List<String> rest = p.size() > 3 ? p.subList(3, p.size()) : Collections.<String>emptyList();
        switch (what) {
            case "songs":
                return songs(r, rest, user);
            case "listsongs": {
                JsonArray list = new JsonArray();
                for (Long tuneId : user.history) {
                    JsonObject tune = catalog.tunes.get(tuneId);
                    JsonObject item = new JsonObject();
                    item.addProperty("id", tuneId);
                    item.addProperty("lang", tune == null ? "" : tune.get("language").getAsString());
                    item.addProperty("reference_id", String.valueOf(tuneId));
                    item.addProperty("type", "song");
                    JsonObject song = user.songs.get(tuneId);
                    item.addProperty("autoRenew", song != null && song.get("autoRenew").getAsBoolean());
                    item.addProperty("renew", song != null && song.get("renew").getAsBoolean());
                    list.add(item);
                }
                JsonObject o = new JsonObject();
                o.addProperty("total_item_count", String.valueOf(list.size()));
                o.add("song_list", list);
                return json(o);
            }
            case "song":
                return digitalCopy(r);
            case "playrules":
                return playRules(r, rest, user, null);
            case "callers":
                return callers(r, rest, user);
            default:
                return notFound(r);
        }
    }

    private Response songs(Request r, List<String> rest, User user) {
        if (rest.isEmpty()) {
            JsonArray assets = new JsonArray();
            for (JsonObject song : user.songs.values()) {
                assets.add(song.deepCopy());
            }
            JsonObject o = new JsonObject();
            o.add("assets", assets);
            return json(o);
        }
        long tuneId = contentId(rest.get(0));
        JsonObject song = user.songs.get(tuneId);
        if (song == null) {
            return error(400, "rbt_error", "subdoesntowncontent", "The tune is not in your list.");
        }
        if (r.method.equals("DELETE")) {
            user.songs.remove(tuneId);
            boolean callerRules = false;
            for (Iterator<JsonObject> it = user.playRules.iterator(); it.hasNext(); ) {
                JsonObject rule = it.next();
                if (assetId(rule) == tuneId) {
                    callerRules |= !isDefaultRule(rule);
                    it.remove();
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("asset_id", tuneId);
            o.addProperty("after_special_caller_playrule_delete_req", callerRules);
            return json(o);
        }
        if (r.method.equals("PUT") || r.method.equals("POST")) {
            // options such as renewal: only known fields change
            for (Map.Entry<String, JsonElement> e : r.jsonObject().entrySet()) {
                if (song.has(e.getKey()) && e.getValue().isJsonPrimitive()) {
                    song.add(e.getKey(), e.getValue());
                }
            }
            if (r.jsonObject().has("renew")) {
                song.add("autoRenew", r.jsonObject().get("renew"));
            }
        }
        return json(song.deepCopy());
    }

    private static long assetId(JsonObject rule) {
        return rule.has("asset") && rule.get("asset").isJsonObject() ? longField(rule.getAsJsonObject("asset"), "id", -1) : -1;
    }

    private static JsonObject callingParty(JsonObject rule) {
        return rule.has("callingparty") && rule.get("callingparty").isJsonObject()
                ? rule.getAsJsonObject("callingparty") : null;
    }

    /**
     * Ends the user's rules for all callers whose tunes are of kinds that shuffle (music tunes) or
     * name tunes; profile tunes keep their own schedules.
     */
    private void replaceMusicAndNameTunes(User user) {
        user.playRules.removeIf(old -> isDefaultRule(old)
                && isMusicOrNameTune(catalog.tunes.get(assetId(old))));
    }

    /** Whether the tune is of a kind that shuffles (music tunes) or a name tune. */
    private boolean isMusicOrNameTune(JsonObject tune) {
        return catalog.shuffles(tune) || isNameTune(tune);
    }

    private static boolean isNameTune(JsonObject tune) {
        return tune != null && Catalog.subtypeOf(tune).equals("ringback_nametune");
    }

    private static boolean isDefaultRule(JsonObject rule) {
        JsonObject party = callingParty(rule);
        return party == null || !party.has("type") || !party.get("type").getAsString().equalsIgnoreCase("caller");
    }

    /** The caller a rule is for (its id, or its number), or null for a rule for all callers. */
    private static String callerKey(JsonObject rule) {
        if (isDefaultRule(rule)) {
            return null;
        }
        JsonObject party = callingParty(rule);
        if (party.has("id") && longField(party, "id", 0) != 0) {
            return String.valueOf(longField(party, "id", 0));
        }
        return party.has("phone_number") ? normalise(party.get("phone_number").getAsString()) : "";
    }

    /**
     * Stores a play rule for the user (for one caller when callerId is given). The tune must be
     * the user's; a paid user who does not have it yet is charged for it now, anyone else is
     * refused as unpaid. A rule for the same tune and the same callers replaces the earlier one.
     */
    private JsonObject savePlayRule(User user, JsonObject rule, String callerId) {
        if (callerId != null) {
            JsonObject caller = user.callers.get(contentId(callerId));
            JsonObject party = new JsonObject();
            party.addProperty("id", contentId(callerId));
            party.addProperty("type", "caller");
            party.addProperty("name", caller != null && caller.has("name") ? caller.get("name").getAsString() : "");
            party.addProperty("phone_number", caller != null && caller.has("phone_number")
                    ? caller.get("phone_number").getAsString() : callerId);
            rule.add("callingparty", party);
        } else if (callingParty(rule) == null) {
            JsonObject party = new JsonObject();
            party.addProperty("id", 0);
            party.addProperty("type", "default");
            rule.add("callingparty", party);
        }
        JsonObject asset = rule.getAsJsonObject("asset");
        long tuneId = assetId(rule);
        JsonObject song = user.songs.get(tuneId);
        if (song != null) {
            asset.addProperty("type", "song");
            asset.add("subtype", song.get("subtype"));
        }
        if (!rule.has("schedule") || !rule.get("schedule").isJsonObject()) {
            JsonObject schedule = new JsonObject();
            schedule.addProperty("id", 1);
            schedule.addProperty("type", "default");
            rule.add("schedule", schedule);
        }
        rule.addProperty("status", "active");
        rule.addProperty("reverse", rule.has("reverse") && rule.get("reverse").getAsBoolean());
        JsonObject info = new JsonObject();
        info.addProperty("setTime", now());
        rule.add("play_rule_info", info);
        String key = callerKey(rule);
        for (Iterator<JsonObject> it = user.playRules.iterator(); it.hasNext(); ) {
            JsonObject old = it.next();
            String oldKey = callerKey(old);
            if (assetId(old) == tuneId && (key == null ? oldKey == null : key.equals(oldKey))) {
                it.remove();
            }
        }
        rule.addProperty("id", newId());
        // the app reads a rule's id from its asset's reference_id (the id it deletes the rule by)
        asset.add("reference_id", rule.get("id"));
        user.playRules.add(rule);
        return rule.deepCopy();
    }

    /**
     * Refuses a rule for a tune the user has not got and cannot be charged for; charges a paid
     * user.
     */
    private Response checkTune(User user, JsonObject rule) {
        long tuneId = assetId(rule);
        if (!catalog.tunes.containsKey(tuneId)) {
            return error(400, "rbt_error", "songnotfound", "No tune " + tuneId);
        }
        if (!user.songs.containsKey(tuneId)) {
            if (!user.paid) {
                return unpaid();
            }
            if (!user.isSubscribed()) {
                subscribe(user, user.catalogSubscriptionId);
            }
            addSong(user, tuneId);
        }
        return null;
    }

    private Response playRules(Request r, List<String> rest, User user, String callerId) {
        if (rest.isEmpty()) {
            if (r.method.equals("POST")) {
                JsonObject rule = r.jsonObject();
                Response refused = checkTune(user, rule);
                return refused != null ? refused : json(savePlayRule(user, rule, callerId));
            }
            JsonArray list = new JsonArray();
            for (JsonObject rule : user.playRules) {
                if (callerId == null || String.valueOf(contentId(callerId)).equals(callerKey(rule))) {
                    list.add(rule.deepCopy());
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", list.size());
            o.add("playrules", list);
            return json(o);
        }
        String ruleId = rest.get(0);
        JsonObject existing = null;
        for (JsonObject rule : user.playRules) {
            if (rule.get("id").getAsString().equals(ruleId)) {
                existing = rule;
            }
        }
        if (existing == null) {
            return error(400, "rbt_error", "playrulenotexist", "No play rule " + ruleId);
        }
        if (r.method.equals("DELETE")) {
            user.playRules.remove(existing);
            JsonObject o = new JsonObject();
            o.addProperty("caller_id", callerKey(existing) == null ? "" : callerKey(existing));
            o.addProperty("song_id", String.valueOf(assetId(existing)));
            return json(o);
        }
        if (r.method.equals("PUT") || r.method.equals("POST")) {
            JsonObject update = r.jsonObject();
            if (update.has("asset") && update.get("asset").isJsonObject()) {
                Response refused = checkTune(user, update);
                if (refused != null) {
                    return refused;
                }
            }
            for (Map.Entry<String, JsonElement> e : update.entrySet()) {
                if (!e.getKey().equals("id")) {
                    existing.add(e.getKey(), e.getValue());
                }
            }
        }
        return json(existing.deepCopy());
    }

    private JsonObject callerOut(JsonObject caller) {
        return caller.deepCopy();
    }

    private Response callers(Request r, List<String> rest, User user) {
        if (rest.isEmpty()) {
            if (r.method.equals("POST")) {
                JsonObject body = r.jsonObject();
                String number = normalise(body.has("phonenumber") ? body.get("phonenumber").getAsString()
                        : body.has("phone_number") ? body.get("phone_number").getAsString() : "");
                long id = number.isEmpty() ? Long.parseLong(newId()) : Long.parseLong(number);
                JsonObject caller = new JsonObject();
                caller.addProperty("id", id);
                caller.addProperty("name", body.has("name") ? body.get("name").getAsString() : number);
                caller.addProperty("type", "caller");
                caller.addProperty("phone_number", number);
                user.callers.put(id, caller);
                return json(callerOut(caller));
            }
            JsonArray list = new JsonArray();
            for (JsonObject caller : user.callers.values()) {
                list.add(callerOut(caller));
            }
            JsonObject o = new JsonObject();
            o.add("callers", list);
            return json(o);
        }
        String callerId = rest.get(0);
        if (rest.size() > 1 && rest.get(1).equals("playrules")) {
            return playRules(r, rest.subList(2, rest.size()), user, callerId);
        }
        long id = contentId(callerId);
        JsonObject caller = user.callers.get(id);
        if (r.method.equals("DELETE")) {
            user.callers.remove(id);
            for (Iterator<JsonObject> it = user.playRules.iterator(); it.hasNext(); ) {
                if (String.valueOf(id).equals(callerKey(it.next()))) {
                    it.remove();
                }
            }
            return json(new JsonObject());
        }
        if (caller == null) {
            return error(400, "rbt_error", "invalidparameter", "No caller " + callerId);
        }
        if (r.method.equals("PUT") || r.method.equals("POST")) {
            JsonObject body = r.jsonObject();
            if (body.has("name")) {
                caller.add("name", body.get("name"));
            }
            if (body.has("phonenumber")) {
                caller.addProperty("phone_number", normalise(body.get("phonenumber").getAsString()));
            }
        }
        return json(callerOut(caller));
    }

    // ------------------------------------------------------------------ bookmarks

    private JsonObject bookmarkList(User user) {
        JsonArray list = new JsonArray();
        for (JsonObject bookmark : user.bookmarks.values()) {
            list.add(bookmark.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.addProperty("offset", 0);
        o.addProperty("size", list.size());
        o.addProperty("total_items_count", list.size());
        o.add("bookmarks", list);
        return o;
    }

    private Response bookmarks(Request r, User user) {
        if (r.method.equals("POST")) {
            // answered with the bookmarks this call added (BookmarkManager takes the first as the
            // new one)
            JsonArray added = new JsonArray();
            JsonElement body = r.json();
            if (body.isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray()) {
                    JsonObject ref = e.getAsJsonObject();
                    long tuneId = longField(ref, "id", -1);
                    boolean present = false;
                    for (JsonObject bookmark : user.bookmarks.values()) {
                        present |= longField(bookmark.getAsJsonObject("asset"), "id", -2) == tuneId;
                    }
                    if (present || !catalog.tunes.containsKey(tuneId)) {
                        continue;
                    }
                    int bookmarkId = Integer.parseInt(newId());
                    JsonObject asset = new JsonObject();
                    asset.addProperty("id", tuneId);
                    asset.addProperty("type", ref.has("type") ? ref.get("type").getAsString() : "ringback");
                    if (ref.has("subtype")) {
                        asset.add("subtype", ref.get("subtype"));
                    }
                    JsonObject bookmark = new JsonObject();
                    bookmark.addProperty("bookmark_id", bookmarkId);
                    bookmark.add("asset", asset);
                    bookmark.addProperty("bookmark_date", now());
                    user.bookmarks.put(bookmarkId, bookmark);
                    added.add(bookmark.deepCopy());
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("offset", 0);
            answer.addProperty("size", added.size());
            answer.addProperty("total_items_count", user.bookmarks.size());
            answer.add("bookmarks", added);
            return json(answer);
        }
        if (r.method.equals("DELETE")) {
            JsonElement body = r.json();
            if (body.isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray()) {
                    user.bookmarks.remove(e.getAsInt());
                }
            }
            return json(new JsonObject());
        }
        return json(bookmarkList(user));
    }

    // ------------------------------------------------------------------ cart

    private JsonObject cartList(User user) {
        JsonArray assets = new JsonArray();
        for (JsonObject entry : user.cart.values()) {
            assets.add(entry.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.addProperty("cart_id", 1);
        o.addProperty("creation_time", user.cartCreated);
        o.addProperty("expiration_time", date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000));
        o.add("cart_assets", assets);
        return o;
    }

    private static JsonObject operation(JsonObject entry, String code) {
        JsonObject o = new JsonObject();
        o.add("asset_id", entry.get("asset_id"));
        o.add("cart_asset_id", entry.get("cart_asset_id"));
        o.addProperty("operations_code", code);
        return o;
    }

    private Response cart(Request r, List<String> p, User user) {
        String what = p.size() > 1 ? p.get(1) : "";
        if (what.isEmpty()) {
            return json(cartList(user));
        }
        if (what.equals("asset-checkout")) {
            return checkout(r, user);
        }
        if (!what.equals("asset")) {
            return notFound(r);
        }
        if (r.method.equals("POST")) {
            JsonArray answer = new JsonArray();
            JsonElement body = r.json();
            if (body.isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    long tuneId = longField(item, "id", -1);
                    if (!catalog.tunes.containsKey(tuneId)) {
                        continue;
                    }
                    JsonObject entry = null;
                    for (JsonObject existing : user.cart.values()) {
                        if (existing.get("asset_id").getAsString().equals(String.valueOf(tuneId))) {
                            entry = existing;
                        }
                    }
                    String code = "already_exists"; // the app's codes: S000 added, SR000 removed
                    if (entry == null) {
                        int cartAssetId = Integer.parseInt(newId());
                        entry = new JsonObject();
                        entry.addProperty("asset_id", String.valueOf(tuneId));
                        entry.addProperty("cart_asset_id", cartAssetId);
                        entry.addProperty("type", item.has("type") ? item.get("type").getAsString() : "ringback");
                        JsonObject subtype = new JsonObject();
                        subtype.addProperty("type", Catalog.subtypeOf(catalog.tunes.get(tuneId)));
                        entry.add("subtype", item.has("subtype") ? item.get("subtype") : subtype);
                        user.cart.put(cartAssetId, entry);
                        code = "S000";
                    }
                    answer.add(operation(entry, code));
                }
            }
            return json(answer);
        }
        if (r.method.equals("DELETE")) {
            if (p.size() > 2) {
                int id = (int) contentId(p.get(2));
                if (user.cart.remove(id) == null && id == 1) {
                    user.cart.clear(); // the cart's own id: empty it
                }
                return json(new JsonObject());
            }
            // one entry when the app names it (RemoveAssetFromCartRequest: cart_asset_id), else all
            String one = r.param("cart_asset_id");
            JsonArray answer = new JsonArray();
            for (Iterator<JsonObject> it = user.cart.values().iterator(); it.hasNext(); ) {
                JsonObject entry = it.next();
                if (one == null || entry.get("cart_asset_id").getAsString().equals(one)) {
                    answer.add(operation(entry, "SR000"));
                    it.remove();
                }
            }
            return json(answer);
        }
        return json(cartList(user));
    }

    /** Buys what the cart holds (CartCheckoutRequestDTO), answered as CheckoutCartResponseDto. */
    private Response checkout(Request r, User user) {
        if (!user.paid) {
            return unpaid();
        }
        JsonObject body = r.jsonObject();
        List<Long> tuneIds = new ArrayList<>();
        if (body.has("assets") && body.get("assets").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("assets")) {
                JsonObject wrapper = e.getAsJsonObject();
                JsonObject asset = wrapper.has("asset") ? wrapper.getAsJsonObject("asset") : wrapper;
                tuneIds.add(longField(asset, "id", -1));
            }
        } else {
            for (JsonObject entry : user.cart.values()) {
                tuneIds.add(contentId(entry.get("asset_id").getAsString()));
            }
        }
        if (!user.isSubscribed()) {
            subscribe(user, requestedPlan(body));
        }
        JsonArray assets = new JsonArray();
        for (long tuneId : tuneIds) {
            JsonObject result = new JsonObject();
            JsonObject asset = new JsonObject();
            asset.addProperty("id", tuneId);
            asset.addProperty("type", "ringback");
            JsonObject response = new JsonObject();
            response.addProperty("asset_id", tuneId);
            if (catalog.tunes.containsKey(tuneId)) {
                addSong(user, tuneId);
                response.addProperty("status", "success");
                response.addProperty("operations_code", "success");
                asset.addProperty("status", "active");
                for (Iterator<JsonObject> it = user.cart.values().iterator(); it.hasNext(); ) {
                    if (it.next().get("asset_id").getAsString().equals(String.valueOf(tuneId))) {
                        it.remove();
                    }
                }
            } else {
                response.addProperty("status", "failure");
                response.addProperty("operations_code", "songnotfound");
            }
            result.add("asset", asset);
            result.add("response", response);
            assets.add(result);
        }
        JsonObject o = new JsonObject();
        o.add("assets", assets);
        if (body.has("playrule") && body.get("playrule").isJsonObject() && !tuneIds.isEmpty()) {
            JsonObject rule = body.getAsJsonObject("playrule").deepCopy();
            if (!rule.has("asset") || !rule.get("asset").isJsonObject()) {
                JsonObject asset = new JsonObject();
                asset.addProperty("id", tuneIds.get(0));
                rule.add("asset", asset);
            }
            if (user.songs.containsKey(assetId(rule))) {
                if (requestedPlan(body) == SHUFFLE_PLAN) {
                    // Bought under the shuffle plan: the tune joins the tunes set, shuffle on.
                    user.userDefinedShuffle = true;
                } else if (isDefaultRule(rule)
                        && catalog.shuffles(catalog.tunes.get(assetId(rule)))) {
                    // Otherwise it replaces the music and name tunes all callers hear.
                    replaceMusicAndNameTunes(user);
                }
                o.add("playrule", savePlayRule(user, rule, null));
            }
        }
        JsonObject purchase = new JsonObject();
        purchase.addProperty("status", "success");
        purchase.addProperty("currency", catalog.currency);
        o.add("purchase", purchase);
        // The subscription the cart was bought under, as a combo purchase answers it.
        o.add("subscription", purchasedSubscription(user));
        return json(o);
    }

    // ------------------------------------------------------------------ consent

    /** The network type a purchase body names (the app sends it where it asked for it). */
    private static String networkType(JsonObject body) {
        for (String part : Arrays.asList("subscription", "purchase")) {
            if (body.has(part) && body.get(part).isJsonObject()
                    && body.getAsJsonObject(part).has("billing_info") && body.getAsJsonObject(part).get("billing_info").isJsonObject()) {
                String type = str(body.getAsJsonObject(part).getAsJsonObject("billing_info"), "network_type");
                if (!type.isEmpty()) {
                    return type;
                }
            }
        }
        return "";
    }

    /** A charge made from outside the operator's network needs the buyer's consent first. */
    private static boolean needsConsent(JsonObject body) {
        return "non_opt_network".equalsIgnoreCase(networkType(body));
    }

    /**
     * What a consent asks the buyer to pay: the plan the purchase names where the user is not yet
     * subscribed (the plan comboPurchase then subscribes to), else the tune's price.
     */
    private String amountAsked(JsonObject body, User user) {
        JsonObject plan = catalog.subscriptions.get(requestedPlan(body));
        return plan != null && !user.isSubscribed() ? plan.get("amount").getAsString()
                : catalog.tunes.get(longField(body.getAsJsonObject("asset"), "id", -1)).get("price").getAsString();
    }

    /** The subscription part of a purchase's answer: the plan the user is now on. */
    private JsonObject purchasedSubscription(User user) {
        JsonObject sub = new JsonObject();
        sub.addProperty("catalog_subscription_id", String.valueOf(user.catalogSubscriptionId));
        sub.addProperty("service_key", catalog.subscriptions.get(user.catalogSubscriptionId).get("service_key").getAsString());
        sub.add("catalog_subscription", subscription(user).get("catalog_subscription"));
        return sub;
    }

    /** The plan a purchase's subscription part names, 0 where it names none. */
    private static long requestedPlan(JsonObject body) {
        return body.has("subscription") && body.get("subscription").isJsonObject()
                ? longField(body.getAsJsonObject("subscription"), "catalog_subscription_id", 0) : 0;
    }

    /** Answers a combo purchase with the consent page to open and the address it returns to. */
    private Response consentStep(JsonObject body, User user) {
        JsonObject asset = body.has("asset") && body.get("asset").isJsonObject() ? body.getAsJsonObject("asset") : new JsonObject();
        if (!catalog.tunes.containsKey(longField(asset, "id", -1))) {
            return error(400, "rbt_error", "songnotfound", "No tune " + longField(asset, "id", -1));
        }
        String consentId = newId();
        consents.put(consentId, new Object[]{user.msisdn, body.deepCopy()});
        String returnUrl = baseUrl() + "/cg/return/" + consentId + "?consent_id=" + consentId;
        JsonObject consent = new JsonObject();
        if (!consentBySms) {
            consent.addProperty("third_party_url", baseUrl() + "/web/consent/" + consentId);
        }
        consent.addProperty("return_url", returnUrl);
        JsonObject cgInfo = new JsonObject();
        cgInfo.addProperty("return_url", returnUrl);
        // the play rule asked for, set once the charge goes through
        JsonObject rule = body.has("playrule") && body.get("playrule").isJsonObject()
                ? body.getAsJsonObject("playrule").deepCopy() : new JsonObject();
        if (!rule.has("asset") || !rule.get("asset").isJsonObject()) {
            rule.add("asset", asset.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("asset", asset.deepCopy());
        o.add("playrule", rule);
        o.add("thirdpartyconsent", consent);
        o.add("cg_info", cgInfo);
        log("consent asked for " + user.msisdn + ": " + consentId);
        return json(o);
    }

    /**
     * The consent page's return address (status_code 0, or none, from the web page: consent
     * given; any other code: declined; by SMS, 1 from the offline consent screen gives it and 0
     * leaves the reply to the user). The charge is made now, refused as unpaid like any other; by
     * SMS the operator then sends its SMS for the phone to answer.
     */
    private Response consentReturn(Request r, String consentId) {
        Object[] pending = consents.get(consentId);
        if (pending == null) {
            return error(400, "rbt_error", "invalidparameter", "No consent " + consentId);
        }
        String status = r.param("status_code");
        if (status != null && !status.trim().matches(consentBySms ? "[01]" : "0")) {
            consents.remove(consentId);
            return error(400, "rbt_error", "operation_not_allowed", "The charge was not confirmed.");
        }
        User user = user((String) pending[0]);
        if (!user.paid) {
            return unpaid();
        }
        consents.remove(consentId);
        String amount = amountAsked((JsonObject) pending[1], user);
        Response bought = comboPurchase((JsonObject) pending[1], user);
        if (bought.status != 200) {
            return bought;
        }
        if (consentBySms) {
            JsonObject cg = catalog.data.getAsJsonObject("app_config").getAsJsonObject("app").getAsJsonObject("consentgateway")
                    .getAsJsonObject("non_network_cg");
            JsonObject tune = catalog.tunes.get(longField(((JsonObject) pending[1]).getAsJsonObject("asset"), "id", -1));
            smsSent.put(user.msisdn, new String[]{str(cg, "sms_senderid_prefix"), str(cg, "sms_message_prefix") + " the charge of "
                    + catalog.currency + " " + amount + " for " + tune.get("track_name").getAsString() + "."});
            log("SMS to " + user.msisdn + ": " + smsSent.get(user.msisdn)[1]);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status_code", 0);
        o.addProperty("message", "Consent recorded.");
        return json(o);
    }

    // ------------------------------------------------------------------ web pages

    private static Response html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
        return new Response(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * The pages the app opens in a web view: consent, about us, name tune creation and the contest.
     */
    private Response page(Request r, List<String> p) {
        String what = p.size() > 1 ? p.get(1) : "";
        switch (what) {
            case "consent": {
                Object[] pending = p.size() > 2 ? consents.get(p.get(2)) : null;
                if (pending == null) {
                    return notFound(r);
                }
                JsonObject body = (JsonObject) pending[1];
                JsonObject tune = catalog.tunes.get(longField(body.getAsJsonObject("asset"), "id", -1));
                String returnUrl = baseUrl() + "/cg/return/" + p.get(2) + "?consent_id=" + p.get(2);
                return html("Confirm your purchase", "<p>" + escape(tune.get("track_name").getAsString()) + ": "
                        + catalog.currency + " " + amountAsked(body, user((String) pending[0])) + ", charged by your operator.</p>"
                        + "<p><a id=\"confirm\" href=\"" + escape(returnUrl) + "\">Confirm</a></p>");
            }
            case "about":
                return html("About us", "<p>A store and manager for ringback tones: the tune your callers hear while your phone rings.</p>");
            case "createnametune":
                return html("Create your name tune", "<form method=\"get\" action=\"" + baseUrl()
                        + "/web/createnametune\"><input name=\"name\"><button>Request</button></form>"
                        + (r.param("name") == null ? "" : "<p>Asked for a name tune for " + escape(r.param("name")) + ".</p>"));
            case "contest": {
                JsonObject contest = catalog.data.getAsJsonObject("contest");
                if (p.size() > 2 && p.get(2).equals("winners")) {
                    StringBuilder list = new StringBuilder("<ol>");
                    for (JsonElement e : contest.getAsJsonArray("winners")) {
                        JsonObject w = e.getAsJsonObject();
                        list.append("<li>").append(escape(w.get("name").getAsString())).append(" (")
                                .append(escape(w.get("msisdn").getAsString())).append("): ")
                                .append(escape(w.get("prize").getAsString())).append("</li>");
                    }
                    return html(contest.get("name").getAsString() + ": winners", list.append("</ol>").toString());
                }
                if (p.size() > 2) {
                    return html(contest.get("name").getAsString(), "<p>Thank you for taking part.</p>");
                }
                return html(contest.get("name").getAsString(), "<p>" + escape(contest.get("question").getAsString()) + "</p>");
            }
            default:
                return notFound(r);
        }
    }

    // ------------------------------------------------------------------ digital copy

    /**
     * The tune the other party of a call plays to the user (DigitalStartItem: id and source): the
     * other party's rule for the user's number, else its rule for all callers; 404 when it has
     * none. type "called": the other party called the user; "caller": the user called it.
     */
    private Response digitalCopy(Request r) {
        User me = session(r);
        String others = "called".equalsIgnoreCase(r.param("type")) ? r.param("caller") : r.param("called");
        User other = null;
        for (String number : (others == null ? "" : others).split(",")) {
            String key = normalise(number);
            if (!key.isEmpty() && users.containsKey(key) && users.get(key) != me) {
                other = users.get(key);
            }
        }
        if (other != null) {
            JsonObject found = null;
            String source = null;
            for (JsonObject rule : other.playRules) {
                String caller = callerKey(rule);
                if (caller == null && found == null) {
                    found = rule;
                    source = "all_callers";
                } else if (caller != null && me != null && isCallerOf(other, caller, me.msisdn)) {
                    found = rule;
                    source = "special_caller";
                    break;
                }
            }
            if (found != null) {
                JsonObject o = new JsonObject();
                o.addProperty("id", assetId(found));
                o.addProperty("source", source);
                return json(o);
            }
        }
        return error(404, "rbt_error", "songnotfound", "Nothing to copy.");
    }

    /** Whether a caller rule's key (caller id or number) names this number. */
    private static boolean isCallerOf(User owner, String key, String msisdn) {
        if (key.equals(msisdn)) {
            return true;
        }
        JsonObject caller = owner.callers.get(contentId(key));
        return caller != null && normalise(str(caller, "phone_number")).equals(msisdn);
    }

    // ------------------------------------------------------------------ batch

    /**
     * Runs each item of a batch (BatchRequestListDTO: url, method, body) against this stand-in and
     * answers BatchItemsListResponseDTO: each item's status code and body text.
     */
    private Response batch(Request r) {
        JsonObject body = r.jsonObject();
        JsonArray items = body.has("batch_items") ? body.getAsJsonArray("batch_items")
                : body.has("batchItems") ? body.getAsJsonArray("batchItems") : new JsonArray();
        JsonArray answers = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            URI uri = URI.create(item.get("url").getAsString().replace(" ", "%20"));
            String method = item.has("method") ? item.get("method").getAsString() : "GET";
            String itemBody = item.has("body") && !item.get("body").isJsonNull() ? item.get("body").getAsString() : "";
            Response answer = dispatch(new Request(method, uri.getRawPath(), uri.getRawQuery(), itemBody));
            JsonObject out = new JsonObject();
            out.add("id", item.get("id"));
            out.addProperty("code", String.valueOf(answer.status));
            out.addProperty("body", answer.text());
            answers.add(out);
        }
        JsonObject o = new JsonObject();
        o.add("batch_items", answers);
        return json(o);
    }
}
