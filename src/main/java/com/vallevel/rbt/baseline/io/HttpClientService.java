/*
 * Declares the HTTP calls the app makes, as a Retrofit 1 interface, together with nested factory
 * classes that turn it into working proxies. The calls cover content lookup, search, purchases,
 * subscriptions, the cart, ringback caller rules, OTP authentication, bookmarks and push
 * registration. Each factory builds a RestAdapter from four parts and then calls create on this
 * interface: an OkHttp client, a request interceptor fed with the caller's query options
 * (store-style factories also pass a header map), a Gson converter, and an endpoint read from
 * Configuration. The catalog and push-notification factories reuse the catalog client from
 * OkHttpProvider and attach the one shared cache-control interceptor; the catalog factory also
 * gives that client a disk cache when it has none. Other factories make a fresh client with
 * 100-second timeouts on every call.
 */
package com.vallevel.rbt.baseline.io;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vallevel.rbt.baseline.Database.catalog.dto.AlbumDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ArtistCreatedContentDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ArtistDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ArtistListDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.CreditDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.FAQDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.FeedbackOptionsDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NetworkTypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.PlaylistDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.PriceDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingToneDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackPlaylistDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackStationDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RootAppConfig;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchResultsDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchSpellCheckResultsDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchSuggestionDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ServiceKeyDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionListDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.TermsAndConditionsDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.TrackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.banner.BannerDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.banner.BannerListDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.batch.BatchRequestResponseDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.bundle.BundleDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartGroupDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartGroupsListDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.configuration.ConfigurationDTO;
import com.vallevel.rbt.baseline.Encryption.CryptoPayloadDto;
import com.vallevel.rbt.baseline.addtocart.dto.AddAssetToCartRequestDTO;
import com.vallevel.rbt.baseline.addtocart.dto.AddAssetToCartResponseDTO;
import com.vallevel.rbt.baseline.addtocart.dto.CartCheckoutRequestDTO;
import com.vallevel.rbt.baseline.addtocart.dto.CartListDTO;
import com.vallevel.rbt.baseline.addtocart.dto.CartOperationResponseDTO;
import com.vallevel.rbt.baseline.addtocart.dto.CheckoutCartResponseDto;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.model.DigitalStartItem;
import com.vallevel.rbt.baseline.cds.catalog.deserialize.support.GsonFactoryCatalog;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.offline_cg.dto.OfflineCGDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.CustomDeserializer;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.DynamicStoreDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.FeedBackRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.FeedBackResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.GsonFactoryStore;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.Money;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.PreRBTRequestBody;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.PreRBTResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.capabilities.Capability;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.AddFundsToAccount;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Charge;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Purchase;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Renew;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Topup;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.purchase.PurchaseHistory;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.MessageDetails;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.RegistrationRequestDto;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.RegistrationResponseDto;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AssetList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemsListResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Caller;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallerList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeleteCallerPlayRuleMessage;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeleteMessage;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeleteTrackMessage;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Song;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.UserDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.userhistory.UserHistoryResultsDto;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.repository.bookmark.model.BookmarkList;
import com.vallevel.rbt.baseline.repository.bookmark.model.BookmarkStub;
import com.vallevel.rbt.baseline.repository.bookmark.model.SubTypeRef;
import com.vallevel.rbt.baseline.repository.inappnotification.model.InAppCampaignDTO;
import com.vallevel.rbt.baseline.search.response.SearchSections;
import com.vallevel.rbt.baseline.search.response.tag.SearchTagList;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseRequest;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionInfo2;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionSelectionRequest;
import com.vallevel.rbt.baseline.userdefinedshuffle.model.UdsSettingBody;
import com.vallevel.rbt.baseline.userdefinedshuffle.model.UdsStatusResponse;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.EncodedQuery;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface HttpClientService {

    /**
     * A blocking call: the parsed UserDTO is returned on the calling thread, so it has to be
     * invoked off Android's main thread, where the platform refuses network access.
     */
    @GET("/{base}/{version}/user")
    UserDTO getUserRequest(@Path("base") String base, @Path("version") String version);

    /**
     * The factory that reuses the client from OkHttpProvider.getInstanceForCatalog instead of
     * creating one, and the only one that installs a response cache on it.
     */
    class ImplementationForCatalog {

        /**
         * Builds a new adapter and proxy on every call. The query options given here stay bound to
         * the returned proxy through its CatalogInterceptor, so a caller needing different options
         * has to call get again rather than reuse an older proxy.
         */
        public static HttpClientService get(final Context context, final List<QueryOptions> queryOptions) {
            return getBuilder(queryOptions).build().create(HttpClientService.class);
        }


        /**
         * Synchronized on the class so that two threads can't both see a null cache and each
         * install a cache and a second copy of the interceptor. The check-then-set below relies on
         * this lock.
         */
        static synchronized RestAdapter.Builder getBuilder(final List<QueryOptions> queryOptions) {
            OkHttpClient okHttpClient = OkHttpProvider.getInstanceForCatalog();

            // The client is shared: the first call gives it its one cache and adds the cache
            // interceptor.
            if (okHttpClient.getCache() == null) {
                // The cache lives in a "responses" folder under the app's cache directory, reached
                // through DeviceUtils.appContext. That static context must be set before the first
                // catalog call, or this line throws a NullPointerException.
                File cacheFile = new File(DeviceUtils.appContext.getCacheDir(), "responses");
                // 10 * 1024 * 1024 = 10,485,760 bytes (10 MiB). This is the most the disk cache
                // holds before OkHttp evicts the least recently used entries.
                Cache cache = new Cache(cacheFile, 10 * 1024 * 1024);
                okHttpClient.setCache(cache);

                // Registered as a network interceptor, so it runs only for requests that actually
                // reach the server. It can rewrite the response before the cache stores it, while
                // answers served straight from the cache bypass it.
                okHttpClient.networkInterceptors().add(mCacheControlInterceptor);
            }

            // Log level, converter and endpoint are read from Configuration and the Gson factory
            // at this moment. A change to Configuration therefore reaches only proxies created
            // afterwards, not ones already handed out.
            return (new RestAdapter.Builder())
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(new CatalogInterceptor(queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryCatalog.getGson()))
                    .setEndpoint(Configuration.getEndPointCatalog());
        }
    }

    /**
     * Fields of an interface are implicitly public static final, so this is one interceptor
     * instance shared by every factory. The push-notification factory's contains check depends on
     * that single identity.
     */
    Interceptor mCacheControlInterceptor = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();

            if (originalRequest.method().equals("GET")) {
                originalRequest.newBuilder()
                        .header("Cache-Control", "only-if-cached")
                        .build();
            }

            // The response is passed on with its Cache-Control replaced by public, max-age=86400,
            // whatever the server sent. 86400 s = 24 × 60 × 60, so once a cache is installed,
            // OkHttp treats a stored response as fresh for one day; OkHttp's cache stores GET
            // responses only.
            return chain.proceed(originalRequest).newBuilder()
                    .header("Cache-Control", "public, max-age=86400")
                    .build();
        }
    };

    /**
     * A factory that creates a new OkHttpClient on every call, with no response cache and
     * 100-second timeouts. It points at the endpoint from Configuration.getEnd_point_Ad_ID.
     */
    class ImplementationForGeneral {

        public static HttpClientService get(final Context context, final List<QueryOptions> queryOptions) {
            // Like the other get methods, this returns a brand-new proxy each time; the query
            // options passed in apply only to calls made through that proxy.
            return getBuilder(queryOptions).build().create(HttpClientService.class);
        }


        static RestAdapter.Builder getBuilder(final List<QueryOptions> queryOptions) {
            OkHttpClient okHttpClient = new OkHttpClient();
            // The read timeout bounds each wait for incoming data, not the whole call. A slow
            // response that keeps trickling bytes can run past 100 seconds in total.
            okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);
            okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);

            return (new RestAdapter.Builder())
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(new CatalogInterceptor(queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryCatalog.getGson()))
                    .setEndpoint(Configuration.getEnd_point_Ad_ID());
        }
    }


    /**
     * Uses the same catalog client as ImplementationForCatalog but targets the push-notification
     * host from Configuration.
     */
    class ImplementationForPushNotify {

        public static HttpClientService get(final Context context, final List<QueryOptions> queryOptions) {
            return getBuilder(context, queryOptions).build().create(HttpClientService.class);
        }


        static RestAdapter.Builder getBuilder(final Context context, final List<QueryOptions> queryOptions) {
            OkHttpClient okHttpClient = OkHttpProvider.getInstanceForCatalog();
            Interceptor cacheControl = mCacheControlInterceptor;
            // The catalog's client, shared: its cache interceptor is added once.
            if (!okHttpClient.networkInterceptors().contains(cacheControl)) {
                okHttpClient.networkInterceptors().add(cacheControl);
            }

            return (new RestAdapter.Builder())
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(new CatalogInterceptor(queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryCatalog.getGson()))
                    .setEndpoint(Configuration.getPush_notification_host());
        }
    }

    /**
     * Same client, converter and endpoint as the catalog factory, but leaves the client's cache
     * and interceptors as they are. If the catalog factory has already run, price calls pass
     * through its cache and its cache-control interceptor as well.
     */
    class ImplementationForPrice {

        private static File mCacheDir;

        public static HttpClientService get(final Context context, final List<QueryOptions> queryOptions) {
            return getBuilder(context, queryOptions).build().create(HttpClientService.class);
        }


        static RestAdapter.Builder getBuilder(final Context context, final List<QueryOptions> queryOptions) {
            OkHttpClient okHttpClient = OkHttpProvider.getInstanceForCatalog();

            return (new RestAdapter.Builder())
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(new CatalogInterceptor(queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryCatalog.getGson()))
                    .setEndpoint(Configuration.getEndPointCatalog());
        }
    }

    /**
     * A store-side factory: the client from OkHttpProvider.getInstanceForStore, a StoreInterceptor
     * given a header map plus the query options, and GsonFactoryStore's Gson for parsing, aimed at
     * the store endpoint.
     */
    class ImplementationForHistory {

        public static HttpClientService get(final List<QueryOptions> queryOptions) {
            // The header map is built anew on each get, so User-Agent and X-Storefront reflect
            // Configuration at the time this proxy is created.
            return getBuilder(getHeadersForJSON(), queryOptions).build().create(HttpClientService.class);
        }

        private static RestAdapter.Builder getBuilder(final Map<String, String> headers, final List<QueryOptions> queryOptions) {
            OkHttpClient okHttpClient = OkHttpProvider.getInstanceForStore();
            // Retrofit calls the request interceptor for every request made through the built
            // adapter. The header map and the query options are handed to StoreInterceptor here
            // and stay with this adapter.
            return ((new RestAdapter.Builder())
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(new StoreInterceptor(headers, queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryStore.getGson()))
                    .setEndpoint(Configuration.getEndPointStore()));

        }

        private static RestAdapter.Builder getBuilderJson(final Map<String, String> headers, final List<QueryOptions> queryOptions) {
            OkHttpClient okHttpClient = OkHttpProvider.getInstanceForStore();

            return ((new RestAdapter.Builder())
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(new StoreInterceptor(headers, queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryStore.getGson()))
                    .setEndpoint(Configuration.getEndPointStore()));

        }

        /**
         * A fresh map on each call, so no two adapters share one. Example: with storefront ID 7,
         * the map holds X-Storefront "7", Accept application/json and the configured User-Agent;
         * Integer.toString gives the plain decimal form.
         */
        private static Map<String, String> getHeadersForJSON() {
            final Map<String, String> headers = new HashMap<String, String>();

            headers.put("User-Agent", Configuration.getUserAgent());
            headers.put("Accept", "application/json");
            headers.put("X-Storefront", Integer.toString(Configuration.getStorefrontID()));

            return headers;
        }

        /**
         * Differs from getHeadersForJSON only in the Accept value, application/xml. User-Agent and
         * X-Storefront are filled the same way.
         */
        private static Map<String, String> getHeadersForXML() {
            final Map<String, String> headers = new HashMap<String, String>();

            headers.put("User-Agent", Configuration.getUserAgent());
            headers.put("Accept", "application/xml");
            headers.put("X-Storefront", Integer.toString(Configuration.getStorefrontID()));

            return headers;
        }

        /**
         * Builds through getBuilder with the JSON header map, the same path that get takes.
         */
        public static HttpClientService getJsonBuilder(final List<QueryOptions> queryOptions) {
            Gson gson = GsonFactoryStore.getGson();
            return getBuilder(getHeadersForJSON(), queryOptions).build().create(HttpClientService.class);
        }

        /**
         * The same adapter setup as get, except that requests carry the XML Accept header.
         */
        public static HttpClientService getWithXMLHeaderParameters(final List<QueryOptions> queryOptions) {
            return getBuilder(getHeadersForXML(), queryOptions).build().create(HttpClientService.class);
        }

    }

    /**
     * A store factory whose converter registers CustomDeserializer for PlayRule, so calls parsing
     * PlayRule answers or sending PlayRule bodies through this proxy go through that adapter.
     */
    class ImplementationForStorePost {


        /**
         * The public one-argument overload returns the unbuilt builder with JSON headers, so a
         * caller can adjust settings before calling build. The two-argument overload it delegates
         * to is private.
         */
        public static RestAdapter.Builder getBuilder(final List<QueryOptions> queryOptions) {
            return getBuilder(getHeadersForJSON(), queryOptions);
        }

        public static HttpClientService get(final List<QueryOptions> queryOptions) {
            return getBuilder(getHeadersForJSON(), queryOptions).build().create(HttpClientService.class);
        }


        /**
         * getConverter runs for every adapter built here, so each proxy gets its own Gson
         * instance.
         */
        private static RestAdapter.Builder getBuilder(final Map<String, String> headers, final List<QueryOptions> queryOptions) {
            OkHttpClient okHttpClient = OkHttpProvider.getInstanceForStore();

            return ((new RestAdapter.Builder())
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(new StoreInterceptor(headers, queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(getConverter())
                    .setEndpoint(Configuration.getEndPointStore()));
        }

        private static RestAdapter.Builder getBuilderJson(final Map<String, String> headers, final List<QueryOptions> queryOptions) {
            OkHttpClient okHttpClient = OkHttpProvider.getInstanceForStore();
            return ((new RestAdapter.Builder())
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(new StoreInterceptor(headers, queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryStore.getGson()))
                    .setEndpoint(Configuration.getEndPointStore()));

        }

        /**
         * Starts from a bare GsonBuilder, so none of GsonFactoryStore's settings apply here. Only
         * the PlayRule adapter is added; every other type is read and written with Gson's
         * defaults.
         */
        private static Converter getConverter() {
            Gson gson = new GsonBuilder().registerTypeAdapter(PlayRule.class, new CustomDeserializer()).create();
            return new GsonConverter(gson);
        }


        /**
         * Example: storefront ID 12 yields X-Storefront "12" next to Accept application/json and
         * the configured User-Agent.
         */
        private static Map<String, String> getHeadersForJSON() {
            final Map<String, String> headers = new HashMap<String, String>();

            headers.put("User-Agent", Configuration.getUserAgent());
            headers.put("Accept", "application/json");
            headers.put("X-Storefront", Integer.toString(Configuration.getStorefrontID()));

            return headers;
        }

        private static Map<String, String> getHeadersForXML() {
            final Map<String, String> headers = new HashMap<String, String>();

            headers.put("User-Agent", Configuration.getUserAgent());
            headers.put("Accept", "application/xml");
            headers.put("X-Storefront", Integer.toString(Configuration.getStorefrontID()));

            return headers;
        }

        /**
         * Goes through getBuilder, so it gets the PlayRule-aware converter as well, not the plain
         * GsonFactoryStore one.
         */
        public static HttpClientService getJsonBuilder(final List<QueryOptions> queryOptions) {
            Gson gson = GsonFactoryStore.getGson();
            return getBuilder(getHeadersForJSON(), queryOptions).build().create(HttpClientService.class);
        }

        public static HttpClientService getWithXMLHeaderParameters(final List<QueryOptions> queryOptions) {
            // Same converter and endpoint as get; only the Accept header changes to
            // application/xml.
            return getBuilder(getHeadersForXML(), queryOptions).build().create(HttpClientService.class);
        }

    }


    /**
     * A store factory that clears the response cache on the store client before building, so
     * responses it fetches are not stored by OkHttp.
     */
    class ImplementationForStore {

        public static HttpClientService get(final List<QueryOptions> queryOptions) {
            // Each call rebuilds the header map, clears the cache and creates a new adapter and
            // proxy.
            return getBuilder(getHeadersForJSON(), queryOptions).build().create(HttpClientService.class);
        }

        private static RestAdapter.Builder getBuilder(final Map<String, String> headers, final List<QueryOptions> queryOptions) {
            OkHttpClient okHttpClient = OkHttpProvider.getInstanceForStore();
            // The cache is removed from whatever client the store provider returns. If that
            // provider returns one shared instance, the other store factories lose caching too,
            // until some code sets a cache on it again.
            okHttpClient.setCache(null);

            return ((new RestAdapter.Builder())
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(new StoreInterceptor(headers, queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryStore.getGson()))
                    .setEndpoint(Configuration.getEndPointStore()));

        }

        private static RestAdapter.Builder getBuilderJson(final Map<String, String> headers, final List<QueryOptions> queryOptions) {
            OkHttpClient okHttpClient = OkHttpProvider.getInstanceForStore();

            return ((new RestAdapter.Builder())
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(new StoreInterceptor(headers, queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryStore.getGson()))
                    .setEndpoint(Configuration.getEndPointStore()));

        }

        /**
         * Example: storefront ID 3 becomes X-Storefront "3", alongside Accept application/json and
         * the configured User-Agent.
         */
        private static Map<String, String> getHeadersForJSON() {
            final Map<String, String> headers = new HashMap<String, String>();

            headers.put("User-Agent", Configuration.getUserAgent());
            headers.put("Accept", "application/json");
            headers.put("X-Storefront", Integer.toString(Configuration.getStorefrontID()));

            return headers;
        }

        private static Map<String, String> getHeadersForXML() {
            final Map<String, String> headers = new HashMap<String, String>();

            headers.put("User-Agent", Configuration.getUserAgent());
            headers.put("Accept", "application/xml");
            headers.put("X-Storefront", Integer.toString(Configuration.getStorefrontID()));

            return headers;
        }

        /**
         * Routes through getBuilder, so this path also clears the store client's cache before
         * building.
         */
        public static HttpClientService getJsonBuilder(final List<QueryOptions> queryOptions) {
            Gson gson = GsonFactoryStore.getGson();
            return getBuilder(getHeadersForJSON(), queryOptions).build().create(HttpClientService.class);
        }

        /**
         * Same as get apart from the application/xml Accept header; the cache on the store client
         * is cleared here too.
         */
        public static HttpClientService getWithXMLHeaderParameters(final List<QueryOptions> queryOptions) {
            return getBuilder(getHeadersForXML(), queryOptions).build().create(HttpClientService.class);
        }

    }

    /**
     * A store factory whose getJsonBuilder uses getBuilderJson rather than getBuilder. Both set up
     * the same client, interceptor, converter and endpoint.
     */
    class ImplementationForFeedBack {

        public static HttpClientService get(final List<QueryOptions> queryOptions) {
            // Uses the JSON header map, read from Configuration at this call.
            return getBuilder(getHeadersForJSON(), queryOptions).build().create(HttpClientService.class);
        }

        private static RestAdapter.Builder getBuilder(final Map<String, String> headers, final List<QueryOptions> queryOptions) {
            OkHttpClient okHttpClient = OkHttpProvider.getInstanceForStore();
            return ((new RestAdapter.Builder())
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(new StoreInterceptor(headers, queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryStore.getGson()))
                    .setEndpoint(Configuration.getEndPointStore()));

        }

        private static RestAdapter.Builder getBuilderJson(final Map<String, String> headers, final List<QueryOptions> queryOptions) {
            OkHttpClient okHttpClient = OkHttpProvider.getInstanceForStore();

            return ((new RestAdapter.Builder())
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(new StoreInterceptor(headers, queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryStore.getGson()))
                    .setEndpoint(Configuration.getEndPointStore()));

        }

        /**
         * Example: storefront ID 5 gives X-Storefront "5" together with Accept application/json
         * and the User-Agent from Configuration.
         */
        private static Map<String, String> getHeadersForJSON() {
            final Map<String, String> headers = new HashMap<String, String>();

            headers.put("User-Agent", Configuration.getUserAgent());
            headers.put("Accept", "application/json");
            headers.put("X-Storefront", Integer.toString(Configuration.getStorefrontID()));

            return headers;
        }

        private static Map<String, String> getHeadersForXML() {
            final Map<String, String> headers = new HashMap<String, String>();

            headers.put("User-Agent", Configuration.getUserAgent());
            headers.put("Accept", "application/xml");
            headers.put("X-Storefront", Integer.toString(Configuration.getStorefrontID()));

            return headers;
        }

        public static HttpClientService getJsonBuilder(final List<QueryOptions> queryOptions) {
            Gson gson = GsonFactoryStore.getGson();
            // getBuilderJson builds the same adapter configuration as getBuilder, so the result
            // matches get.
            return getBuilderJson(getHeadersForJSON(), queryOptions).build().create(HttpClientService.class);
        }

        public static HttpClientService getWithXMLHeaderParameters(final List<QueryOptions> queryOptions) {
            return getBuilder(getHeadersForXML(), queryOptions).build().create(HttpClientService.class);
        }

    }

    /**
     * A factory with a fresh client per call (100-second read and connect timeouts, no cache)
     * aimed at Configuration.getAuthenticationAPI. It offers only JSON headers.
     */
    class ImplementationForAuthentication {

        public static HttpClientService get(final List<QueryOptions> queryOptions) {
            return getBuilder(getHeadersForJSON(), queryOptions).build().create(HttpClientService.class);
        }


        private static RestAdapter.Builder getBuilder(final Map<String, String> headers, final List<QueryOptions> queryOptions) {
            // A new client on every call, so no cache or interceptor added to the catalog or store
            // clients reaches authentication requests.
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);
            okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);
            return ((new RestAdapter.Builder())
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(new StoreInterceptor(headers, queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryStore.getGson()))
                    .setEndpoint(Configuration.getAuthenticationAPI()));
        }

        /**
         * Example: storefront ID 9 becomes X-Storefront "9", with Accept application/json and the
         * configured User-Agent.
         */
        private static Map<String, String> getHeadersForJSON() {
            final Map<String, String> headers = new HashMap<String, String>();

            headers.put("User-Agent", Configuration.getUserAgent());
            headers.put("Accept", "application/json");
            headers.put("X-Storefront", Integer.toString(Configuration.getStorefrontID()));

            return headers;
        }
    }

    /**
     * A fresh-client factory with 100-second timeouts and no cache, aimed at
     * Configuration.getBookmarkEndPoint, using the store Gson and a StoreInterceptor.
     */
    class ImplementationForBookmark {

        public static HttpClientService get(final List<QueryOptions> queryOptions) {
            return getBuilder(getHeadersForJSON(), queryOptions).build().create(HttpClientService.class);
        }

        private static RestAdapter.Builder getBuilder(final Map<String, String> headers, final List<QueryOptions> queryOptions) {
            // A new client each time, so bookmark requests never pass through the catalog cache or
            // its cache-control interceptor.
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);
            okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);

            return ((new RestAdapter.Builder())
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(new StoreInterceptor(headers, queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryStore.getGson()))
                    .setEndpoint(Configuration.getBookmarkEndPoint()));
        }

        private static RestAdapter.Builder getBuilderJson(final Map<String, String> headers, final List<QueryOptions> queryOptions) {
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);
            okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);

            return ((new RestAdapter.Builder())
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(new StoreInterceptor(headers, queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryStore.getGson()))
                    .setEndpoint(Configuration.getBookmarkEndPoint()));

        }

        /**
         * Example: storefront ID 4 becomes X-Storefront "4"; User-Agent and Accept
         * application/json are set alongside it.
         */
        private static Map<String, String> getHeadersForJSON() {
            final Map<String, String> headers = new HashMap<String, String>();

            headers.put("User-Agent", Configuration.getUserAgent());
            headers.put("Accept", "application/json");
            headers.put("X-Storefront", Integer.toString(Configuration.getStorefrontID()));

            return headers;
        }

        private static Map<String, String> getHeadersForXML() {
            final Map<String, String> headers = new HashMap<String, String>();

            headers.put("User-Agent", Configuration.getUserAgent());
            headers.put("Accept", "application/xml");
            headers.put("X-Storefront", Integer.toString(Configuration.getStorefrontID()));

            return headers;
        }

        public static HttpClientService getJsonBuilder(final List<QueryOptions> queryOptions) {
            Gson gson = GsonFactoryStore.getGson();
            return getBuilder(getHeadersForJSON(), queryOptions).build().create(HttpClientService.class);
        }

        /**
         * Same client and endpoint as get; only the Accept header is application/xml.
         */
        public static HttpClientService getWithXMLHeaderParameters(final List<QueryOptions> queryOptions) {
            return getBuilder(getHeadersForXML(), queryOptions).build().create(HttpClientService.class);
        }

    }

    /**
     * A fresh-client factory aimed at Configuration.getNetworkUtilityHost, with the same timeouts
     * and store-style headers as the authentication factory.
     */
    class ImplementationForNetworkUtility {

        public static HttpClientService get(final List<QueryOptions> queryOptions) {
            return getBuilder(getHeadersForJSON(), queryOptions).build().create(HttpClientService.class);
        }


        /**
         * The client is created per call, so these 100-second timeouts apply only to proxies from
         * this factory.
         */
        private static RestAdapter.Builder getBuilder(final Map<String, String> headers, final List<QueryOptions> queryOptions) {
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);
            okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);
            return ((new RestAdapter.Builder())
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(new StoreInterceptor(headers, queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryStore.getGson()))
                    .setEndpoint(Configuration.getNetworkUtilityHost()));
        }

        private static Map<String, String> getHeadersForJSON() {
            final Map<String, String> headers = new HashMap<String, String>();

            headers.put("User-Agent", Configuration.getUserAgent());
            headers.put("Accept", "application/json");
            headers.put("X-Storefront", Integer.toString(Configuration.getStorefrontID()));

            return headers;
        }
    }


    /**
     * A blocking token request. Gson serializes the body from its runtime class, since the
     * parameter is typed Object; for example, a map with one entry k→v is sent as {"k":"v"}.
     */
    @POST("/{base}/{version}/authentication/token/")
    AuthenticationToken getAuthenticationTokenSync(@Path("base") String authInfo, @Path("version") String v, @Body Object body);


    /**
     * responseType and storeId become path segments; the int storeId is written as decimal text,
     * so 42 yields …/42/configuration/.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/configuration/")
    void getConfiguration(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, BaseLineCallBack<ConfigurationDTO> callback);

    /**
     * A GET on the endpoint root with no arguments; the answer is parsed as a PlayRule by
     * whichever converter the proxy was built with.
     */
    @GET("/")
    void getURL(BaseLineCallBack<PlayRule> callback);


    /**
     * chart/{groupName} returns a single ChartDTO, while the charts/ form below returns a
     * ChartGroupDTO.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/chart/{groupName}/")
    void getChartRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("groupName") String groupName, BaseLineCallBack<ChartDTO> callback);

    @GET("/{base}/{version}/{responseType}/{storeId}/charts/{groupName}/")
    void getCharts(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("groupName") String groupName,
                   BaseLineCallBack<ChartGroupDTO> callback);

    /**
     * This URL is shared with the two methods below. The callback's type argument alone decides
     * whether Gson reads the body as BannerDTO, InAppCampaignDTO or BannerListDTO.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/banners/{groupName}/")
    void getBannerRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("groupName") String groupName,
                          BaseLineCallBack<BannerDTO> callback);

    /**
     * With encodeValue = false, Retrofit appends the filter value as it is, without URL-encoding,
     * so the caller must escape reserved characters; a null value leaves the filter parameter out.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/banners/{groupName}/")
    void getInAppCampaignRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("groupName") String groupName, @Query(value = "filter", encodeValue = false) String options, BaseLineCallBack<InAppCampaignDTO> callback);


    /**
     * The same banners URL as above; Gson reads the body as a BannerListDTO here.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/banners/{groupName}/")
    void getBannerListRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("groupName") String groupName,
                              BaseLineCallBack<BannerListDTO> callback);

    /**
     * FOR MANUAL PROFILE API CALL
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/chart/{groupName}/")
    void getChartRequestForManualProfile(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("groupName") String groupName,
                                         BaseLineCallBack<ManualProfileChartDTO> callback);

    /**
     * The same charts URL as getCharts, with the same ChartGroupDTO result type.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/charts/{groupName}/")
    void getManualProfileCharts(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("groupName") String groupName,
                                BaseLineCallBack<ChartGroupDTO> callback);


    /**
     * The same URL as getChartRequest; the group name picks the chart.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/chart/{groupName}/")
    void getChartRequestForAzan(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("groupName") String groupName, BaseLineCallBack<ChartDTO> callback);

    /**
     * No group segment: the chartGroups listing for one store, parsed as a ChartGroupsListDTO.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/chartGroups/")
    void getChartGroups(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId,
                        BaseLineCallBack<ChartGroupsListDTO> callback);

    /**
     * The asynchronous form of getUserSubscriptionSync: the same URL, with Gson reading a JSON
     * array into a list of Subscription.
     */
    @GET("/{base}/{version}/user/subscription/")
    void getUserSubscription(@Path("base") String base, @Path("version") String version, BaseLineCallBack<List<Subscription>> callback);

    /**
     * A blocking twin of the method above; it must run off the main thread and throws
     * RetrofitError on failure.
     */
    @GET("/{base}/{version}/user/subscription/")
    List<Subscription> getUserSubscriptionSync(@Path("base") String base, @Path("version") String version);

    @POST("/{base}/{version}/payment/renew/")
    void doRenewItem(@Path("base") String base, @Path("version") String version, @Body String request, BaseLineCallBack<Renew> callback);

    /**
     * No content ID in the path: the answer covers every ringback song for the user the request
     * identifies, parsed as an AssetList.
     */
    @GET("/{base}/{version}/ringback/subs/songs/")
    void getPurchasedRBTSongsListRequest(@Path("base") String base, @Path("version") String version, BaseLineCallBack<AssetList> callback);

    /**
     * The body is typed Object, so Gson writes it using its runtime class.
     */
    @POST("/{base}/{version}/app/utility")
    void getNetworkType(@Path("base") String base, @Path("version") String version, @Body Object androidVersionPOJO, BaseLineCallBack<NetworkTypeDTO> callback);

    /**
     * A batch POST with a typed request list; deleteCallPlayRuleBatch hits the same path with a
     * String body and a different response type.
     */
    @POST("/{base}/{version}/batch")
    void getTrackBatch(@Path("base") String base, @Path("version") String version, @Body BatchRequestListDTO batchRequest, BaseLineCallBack<BatchItemsListResponseDTO> callback);


    /**
     * The asynchronous counterpart of getAuthenticationTokenSync, with the same path and body
     * handling.
     */
    @POST("/{base}/{version}/authentication/token/")
    void getHttpsAuthenticationToken(@Path("base") String authInfo, @Path("version") String v, @Body Object body, BaseLineCallBack<AuthenticationToken> callback);

    /**
     * The appconfig path under configuration, parsed as a RootAppConfig rather than the
     * ConfigurationDTO that getConfiguration returns.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/configuration/appconfig")
    void getConfigurationRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType,
                                 @Path("storeId") int storeId, BaseLineCallBack<RootAppConfig> callback);


    /**
     * The generic content/{type}/{id}/ URL. It is shared by several methods below that differ only
     * in the DTO that Gson builds from the reply.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/content/{type}/{id}/")
    void getContentRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("type") String type, @Path("id") String id, BaseLineCallBack<ContentDTO> callback);

    /**
     * A HashMap body goes out as a JSON object whose keys become field names, e.g. a→b becomes
     * {"a":"b"}.
     */
    @POST("/{base}/{version}/user/store")
    void doGetDynamicStoreId(@Path("base") String base, @Path("version") String version, @Body HashMap<String, String> queryMap, BaseLineCallBack<DynamicStoreDTO> callback);

    @GET("/{base}/{version}/{responseType}/{storeId}/content/{type}/{id}/")
    void getPlaylistRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("type") String type, @Path("id") String id, BaseLineCallBack<PlaylistDTO> callback);

    /**
     * Fixes the type segment to ringback, so only the track ID varies.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/content/ringback/{trackId}/")
    void getContentById(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("trackId") String trackId, BaseLineCallBack<RingbackDTO> callback);

    @GET("/{base}/{version}/{responseType}/{storeId}/content/{type}/{id}/")
    void getRingToneRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("type") String type, @Path("id") String id, BaseLineCallBack<RingToneDTO> callback);

    @GET("/{base}/{version}/{responseType}/{storeId}/content/{type}/{id}/")
    void getRingbackPlaylistRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("type") String type, @Path("id") String id, BaseLineCallBack<RingbackPlaylistDTO> callback);

    @GET("/{base}/{version}/{responseType}/{storeId}/content/{type}/{id}/")
    void getRingbackRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("type") String type, @Path("id") String id, BaseLineCallBack<RingbackDTO> callback);

    @GET("/{base}/{version}/{responseType}/{storeId}/content/{type}/{id}/")
    void getRingbackStationRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("type") String type, @Path("id") String id, BaseLineCallBack<RingbackStationDTO> callback);

    /**
     * The same path shape as getContentById, but the body is read as a ChartDTO.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/content/ringback/{ringBackId}/")
    void getPriceRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("ringBackId") String ringBackId, BaseLineCallBack<ChartDTO> callback);

    /**
     * Both the content type and the ID are caller-supplied path segments; the result is parsed as
     * a PriceDTO.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/content/{contentType}/{ringBackId}/")
    void getPricingDetails(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId,
                           @Path("contentType") String contentType, @Path("ringBackId") String ringBackId, BaseLineCallBack<PriceDTO> callback);

    /**
     * No asset ID in the path; any selection of assets has to arrive as query parameters from the
     * adapter's interceptor.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/cart/asset-pricing")
    void getPricingDetailsToCart(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, BaseLineCallBack<PriceDTO> callback);


    @GET("/{base}/{version}/{responseType}/{storeId}/content/{type}/{itemId}/")
    void getAlbumRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("type") String type, @Path("itemId") String itemId, BaseLineCallBack<AlbumDTO> callback);

    /**
     * Identifies an album by a label ID and a UPC, two path segments, instead of a single item ID.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/content/{type}/{labelId}/{upc}/")
    void getAlbumByLabelRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("type") String type, @Path("labelId") String labelId, @Path("upc") String upc, BaseLineCallBack<AlbumDTO> callback);

    /**
     * No argument carries a search term, so any query parameters come from the adapter's request
     * interceptor. getSearchWithSpellCheckRequest uses the same URL with a different result type.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/search/")
    void getSearchRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, BaseLineCallBack<SearchResultsDTO> callback);

    @GET("/{base}/{version}/{responseType}/{storeId}/subscription")
    void getOffers(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, BaseLineCallBack<SubscriptionDTO> callback);

    /**
     * Gson reads a JSON array into a list of SearchSuggestionDTO.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/search/suggest/")
    void getSearchSuggestionRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, BaseLineCallBack<List<SearchSuggestionDTO>> callback);

    /**
     * The category type becomes a path segment with no trailing slash; the result is parsed as
     * SearchSections.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/search/category/{categoryType}")
    void categoricalSearchRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("categoryType") String categoryType, BaseLineCallBack<SearchSections> callback);

    /**
     * The same search URL as getSearchRequest; the body is read as SearchSpellCheckResultsDTO.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/search/")
    void getSearchWithSpellCheckRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, BaseLineCallBack<SearchSpellCheckResultsDTO> callback);

    @GET("/{base}/{version}/{responseType}/{storeId}/content/bundle/{remPath}/")
    void getBundleRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("remPath") String remPath, BaseLineCallBack<BundleDTO> callback);

    /**
     * The same bundle URL as getBundleRequest, parsed as a ChartDTO.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/content/bundle/{remPath}/")
    void getBundleAlternateRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("remPath") String remPath, BaseLineCallBack<ChartDTO> callback);


    /**
     * The response-type segment is fixed to json instead of being an argument.
     */
    @GET("/{base}/{version}/json/{storeId}/content/{type}/{itemId}/")
    void getTrackListRequest(@Path("base") String base, @Path("version") String version, @Path("storeId") int storeId, @Path("type") String type, @Path("itemId") String itemId, BaseLineCallBack<AlbumDTO> callback);

    @GET("/{base}/{version}/{responseType}/{storeId}/terms/")
    void getTermsAndConditions(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, BaseLineCallBack<TermsAndConditionsDTO> callback);

    @GET("/{base}/{version}/{responseType}/{storeId}/faq/")
    void getFrequentlyAskedQuestions(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, BaseLineCallBack<FAQDTO> callback);

    @GET("/{base}/{version}/{responseType}/{storeId}/freetextfeedback/")
    void getFeedbackOptions(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, BaseLineCallBack<FeedbackOptionsDTO> callback);


    @GET("/{base}/{version}/{responseType}/{storeId}/list/artists/")
    void getArtistListRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, BaseLineCallBack<ArtistListDTO> callback);

    @GET("/{base}/{version}/{responseType}/{storeId}/artist/{id}/")
    void getArtistRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("id") String id, BaseLineCallBack<ArtistDTO> callback);

    @GET("/{base}/{version}/{responseType}/{storeId}/artist/{id}/{type}/")
    void getArtistItemsRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("id") String id, @Path("type") String type, BaseLineCallBack<ArtistCreatedContentDTO> callback);

    @GET("/{base}/{version}/{responseType}/{storeId}/list/albums/")
    void getAlbumListRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, BaseLineCallBack<List<AlbumDTO>> callback);

    @GET("/{base}/{version}/{responseType}/{storeId}/tags")
    void getTagRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, BaseLineCallBack<SearchTagList> callback);

    /**
     * Looks a subscription up by an external ID rather than by the subscription ID used in
     * getSubscriptionRequest.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/subscription/external/{externalId}/")
    void getSubscriptionExternalRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("externalId") String externalId, BaseLineCallBack<SubscriptionDTO> callback);

    @GET("/{base}/{version}/{responseType}/{storeId}/content/track/{trackID}/")
    void getTrackRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("trackID") String trackID, BaseLineCallBack<TrackDTO> callback);


    /**
     * The typed request is serialized by the converter as a JSON object; the reply is parsed as a
     * PurchaseRequest.
     */
    @POST("/{base}/{version}/payment/purchase/combo")
    void doPurchaseComboApi(@Path("base") String base, @Path("version") String version,
                            @Body SubscriptionSelectionRequest purchaseRequest,
                            BaseLineCallBack<PurchaseRequest> callback);

    /**
     * Retrofit 1 appends media_id to the query without URL-encoding, so the caller must pass an
     * already-escaped value; a null mediaId leaves the parameter out.
     */
    @POST("/{base}/{version}/payment/purchase/")
    void doPurchaseContent(@EncodedQuery(value = "media_id") String mediaId, @Path("base") String base, @Path("version") String version, @Body Object purchaseRequest, BaseLineCallBack<Purchase> callback);

    @POST("/{base}/{version}/user/allowedsubscriptions/")
    void getAllowedUserSubscriptions(@Path("base") String base, @Path("version") String version, BaseLineCallBack<SubscriptionListDTO> callback);

    @GET("/{base}/{version}/{responseType}/{storeId}/subscription/{subscriptionID}/")
    void getSubscriptionRequest(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("subscriptionID") String subscriptionID, BaseLineCallBack<SubscriptionDTO> callback);

    @GET("/{base}/{version}/{responseType}/{storeId}/subscription/")
    void getSubscriptions(@Path("base") String base, @Path("version") String version, @Path("responseType") String responseType, @Path("storeId") int storeId, BaseLineCallBack<SubscriptionListDTO> callback);


    /**
     * The cart is read with only base and version in the path.
     */
    @GET("/{base}/{version}/cart")
    void getCart(@Path("base") String base, @Path("version") String version, final BaseLineCallBack<CartListDTO> callback);

    /**
     * An ArrayList body is serialized as a JSON array with one object per request entry; the reply
     * is read as a list.
     */
    @POST("/{base}/{version}/cart/asset")
    void addAssetToCart(@Path("base") String base, @Path("version") String version, @Body ArrayList<AddAssetToCartRequestDTO> addAssetToCartRequestDTO, final BaseLineCallBack<List<AddAssetToCartResponseDTO>> callback);


    /**
     * A DELETE without a body or an asset ID, aimed at the same cart/asset path that
     * addAssetToCart posts to.
     */
    @DELETE("/{base}/{version}/cart/asset")
    void removeAssetFromCart(@Path("base") String base, @Path("version") String version, final BaseLineCallBack<List<CartOperationResponseDTO>> callback);

    @POST("/{base}/{version}/cart/asset-checkout")
    void checkoutCart(@Path("base") String base, @Path("version") String version, @Body CartCheckoutRequestDTO checkoutRequestDTO, final BaseLineCallBack<CheckoutCartResponseDto> callback);


    /**
     * Deletes by cart ID; the reply is parsed as a plain Object, so Gson yields maps, lists,
     * strings, numbers or booleans.
     */
    @DELETE("/{base}/{version}/cart/asset/{cartId}")
    void deleteCart(@Path("base") String base, @Path("version") String version, @Path("cartId") String cartId, final BaseLineCallBack<Object> callback);

    /**
     * Posts to one subscription by ID, while getUserSubscriptionDetails reads the same path with a
     * GET.
     */
    @POST("/{base}/{version}/user/subscription/{id}/")
    void doUpdateUserSubscription(@Path("base") String base, @Path("version") String version, @Path("id") String id, @Body Object request, BaseLineCallBack<Subscription> callback);

    @GET("/{base}/{version}/user/subscription/{id}/")
    void getUserSubscriptionDetails(@Path("base") String base, @Path("version") String version, @Path("id") String id, BaseLineCallBack<Subscription> callback);

    /**
     * The query string is fixed in the annotation, so store_id and encoding_id cannot be changed
     * through the arguments; only base, version and the media ID vary.
     */
    @GET("/{base}/{version}/media/{id}/preview/?store_id=138&encoding_id=34")
    void checkIfPreviewExist(@Path("base") String base, @Path("version") String v, @Path("id") String id, BaseLineCallBack<List<Capability>> callback);

    /**
     * SubscriptionInfo2 is serialized as the JSON body; the created subscription comes back as a
     * Subscription.
     */
    @POST("/{base}/{version}/user/subscription/")
    void doCreateNewSubscription(@Path("base") String base, @Path("version") String v, @Body SubscriptionInfo2 subInfo, BaseLineCallBack<Subscription> callback);


    @GET("/{base}/{version}/user/capabilities/")
    void getUserCapabilities(@Path("base") String base, @Path("version") String v, BaseLineCallBack<List<Capability>> callback);


    /**
     * The ID form of the purchase history path, parsed into the same PurchaseHistory type as the
     * full listing.
     */
    @GET("/{base}/{version}/user/purchase/history/{id}/")
    void getUserPurchaseDetails(@Path("base") String base, @Path("version") String v, @Path("id") String id, BaseLineCallBack<PurchaseHistory> callback);

    @GET("/{base}/{version}/user/purchase/history/")
    void getPurchaseHistoryTask(@Path("base") String base, @Path("version") String v, BaseLineCallBack<PurchaseHistory> callback);

    /**
     * The operator name is URL-encoded into the final path segment.
     */
    @GET("/{base}/{version}/thirdparty/consent/callback/offline/{operator_name}")
    void getOfflineCGCallback(@Path("base") String base, @Path("version") String v, @Path("operator_name") String operator_name, BaseLineCallBack<OfflineCGDTO> callback);

    @GET("/{base}/{version}/user/credits/")
    void getUserCreditsTask(@Path("base") String base, @Path("version") String v, BaseLineCallBack<CreditDTO> callback);

    //send message
    @POST("/{base}/{version}/sms/send//")
    void doSendSms(@Path("base") String base, @Path("version") String v, @Body String request, BaseLineCallBack<String> callback);

    //Receive Message
    @POST("/{base}/{version}/sms/receive/")
    void doReceiveSms(@Path("base") String base, @Path("version") String v, @Body String request, BaseLineCallBack<String> callback);


    //get CallerList
    @GET("/{base}/{version}/ringback/subs/callers/")
    void getCallersList(@Path("base") String base, @Path("version") String v, BaseLineCallBack<CallerList> callback);


    //get caller Details
    @GET("/{base}/{version}/ringback/subs/callers/{callerId}/")
    void getCallerDetails(@Path("base") String base, @Path("version") String v, @Path("callerId") String callerId, BaseLineCallBack<Caller> callback);

    /**
     * A PUT to one caller by ID with a String body; doAddNewCaller posts to the collection path
     * without an ID.
     */
    @PUT("/{base}/{version}/ringback/subs/callers/{callerId}/")
    void doUpdateCallerDetails(@Path("base") String base, @Path("version") String v, @Path("callerId") final String id, @Body String request, BaseLineCallBack<Caller> callback);

    @POST("/{base}/{version}/ringback/subs/callers/")
    void doAddNewCaller(@Path("base") String base, @Path("version") String v, @Body String request, BaseLineCallBack<Caller> callback);

    /**
     * The same batch path as getTrackBatch, but with a String body and a BatchRequestResponseDTO
     * reply.
     */
    @POST("/{base}/{version}/batch")
    void deleteCallPlayRuleBatch(@Path("base") String base, @Path("version") String version, @Body String batchRequest, BaseLineCallBack<BatchRequestResponseDTO> callback);


    @DELETE("/{base}/{version}/ringback/subs/callers/{callerId}/")
    void doDeleteCaller(@Path("base") String base, @Path("version") String v, @Path("callerId") String id, BaseLineCallBack<DeleteMessage> callback);

    /**
     * The HashMap body is sent as a JSON object; the reply body is parsed by Gson into a String.
     */
    @POST("/{base}/{version}/authentication/otp/generate")
    void doGenerateOTP(@Path("base") String base, @Path("version") String v, @Body HashMap<String, String> queryMap, BaseLineCallBack<String> callback);

    @POST("/{base}/{version}/user/nametune")
    void createNametune(@Path("base") String base, @Path("version") String v, @Body HashMap<String, String> queryMap, BaseLineCallBack<String> callback);

    //get DefaultPlayRulesList
    @GET("/{base}/{version}/ringback/subs/playrules/")
    void getDefaultPlayRulesList(@Path("base") String base, @Path("version") String v, BaseLineCallBack<PlayRuleList> callback);

    /**
     * A PUT with a PlayRule body; the play rule ID becomes the last path segment, without a
     * trailing slash.
     */
    @PUT("/{base}/{version}/ringback/subs/playrules/{playrule}")
    void doUpdateDefaultPlayRule(@Path("base") String base, @Path("version") String v, @Path("playrule") String playRuleId, @Body PlayRule playRule, BaseLineCallBack<PlayRule> callback);

    /**
     * The HashMap body goes out as a JSON object; a successful reply is parsed as an
     * AuthenticationToken.
     */
    @POST("/{base}/{version}/authentication/otp/validate/")
    void doValidateOTP(@Path("base") String base, @Path("version") String v, @Body HashMap<String, String> queryMap, BaseLineCallBack<AuthenticationToken> callback);

    /**
     * Creates a default play rule by POST to the collection path, while doUpdateDefaultPlayRule
     * PUTs to one rule by ID.
     */
    @POST("/{base}/{version}/ringback/subs/playrules/")
    void doSetDefaultPlayRule(@Path("base") String base, @Path("version") String v, @Body PlayRule playRule, BaseLineCallBack<PlayRule> callback);

    //update song
    @PUT("/{base}/{version}/ringback/subs/songs/{songId}")
    void doUpdateSongOptionsRequest(@Path("base") String base, @Path("version") String version, @Path("songId") String songId, @Body String requestData, BaseLineCallBack<Song> callback);


    @POST("/{base}/{version}/user/funds/")
    void doAddFundsToAccount(@Path("base") String base, @Path("version") String v, @Body String request, BaseLineCallBack<AddFundsToAccount> callback);

    /**
     * The same URL as getPurchasedRBTSongsListRequest, but the body is parsed as one Song instead
     * of an AssetList.
     */
    @GET("/{base}/{version}/ringback/subs/songs/")
    void getPurchasedRBTContentDetails(@Path("base") String base, @Path("version") String v, BaseLineCallBack<Song> callback);

    @GET("/{base}/{version}/ringback/subs/listsongs")
    void getUserHistorySongsListRequest(@Path("base") String base, @Path("version") String version, BaseLineCallBack<UserHistoryResultsDto> callback);

    @GET("/{base}/{version}/ringback/subs/song/digitalcopy")
    void getContentToBeDisplayedForDigitalStarCopy(@Path("base") String base, @Path("version") String version, BaseLineCallBack<DigitalStartItem> callback);

    /**
     * Gson reads a JSON array of balances into a list of Money.
     */
    @GET("/{base}/{version}/user/funds/")
    void getAccountBalance(@Path("base") String base, @Path("version") String version, BaseLineCallBack<List<Money>> callback);

    /**
     * POST and GET share the topup path: this call sends a String body and gets back Money, while
     * doCalculateTopup reads a Topup.
     */
    @POST("/{base}/{version}/user/topup/")
    void doPrepareTopup(@Path("base") String base, @Path("version") String version, @Body String requestBody, BaseLineCallBack<Money> callback);

    @GET("/{base}/{version}/user/topup/")
    void doCalculateTopup(@Path("base") String base, @Path("version") String version, BaseLineCallBack<Topup> callback);

    /**
     * suggestionType fills the last segment; getMusicSuggestionsForTrack fixes that segment to
     * track and drops the trailing slash.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/recommend/{suggestionType}/")
    void getMusicSuggestions(@Path("base") String base, @Path("version") String v, @Path("responseType") String responseType,
                             @Path("storeId") int storeId, @Path("suggestionType") String suggestionType, BaseLineCallBack<ChartDTO> callback);

    @GET("/{base}/{version}/{responseType}/{storeId}/recommend/track")
    void getMusicSuggestionsForTrack(@Path("base") String base, @Path("version") String v, @Path("responseType") String responseType,
                                     @Path("storeId") int storeId, BaseLineCallBack<ChartDTO> callback);


    //Remove caller play rule
    @DELETE("/{base}/{version}/ringback/subs/callers/{callerId}/playrules/{playrule}")
    void doDeleteCallerPlayRule(@Path("base") String base, @Path("version") String v, @Path("callerId") String callerId, @Path("playrule") String playrule, BaseLineCallBack<DeleteCallerPlayRuleMessage> callback);

    /**
     * Deletes a default play rule by ID; the caller-specific form adds the caller ID in front of
     * playrules.
     */
    @DELETE("/{base}/{version}/ringback/subs/playrules/{playrule}")
    void doDeleteDefaultPlayRule(@Path("base") String base, @Path("version") String v, @Path("playrule") String playruleID, BaseLineCallBack<DeleteCallerPlayRuleMessage> callback);


    /**
     * The same songs path as the GET above, with the song ID appended and a trailing slash.
     */
    @DELETE("/{base}/{version}/ringback/subs/songs/{songId}/")
    void doDeleteSongFromPurchasedRBTList(@Path("base") String base, @Path("version") String v, @Path("songId") String id, BaseLineCallBack<DeleteTrackMessage> callback);

    /**
     * Adds a play rule under one caller by POST; the String body is passed through the converter.
     */
    @POST("/{base}/{version}/ringback/subs/callers/{callerId}/playrules/")
    void doSetCallerPlayRule(@Path("base") String base, @Path("version") String v, @Path("callerId") String callerId, @Body String playrule, BaseLineCallBack<PlayRule> callback);


    /**
     * Both the caller ID and the play rule ID are path segments; the String body carries the
     * update.
     */
    @PUT("/{base}/{version}/ringback/subs/callers/{callerId}/playrules/{playrule}")
    void doUpdateCallerPlayRule(@Path("base") String base, @Path("version") String v, @Path("callerId") String callerId, @Path("playrule") String playrule, @Body String playRule, BaseLineCallBack<PlayRule> callback);

    /**
     * subscriptionId is an int here, written as decimal text, while getSubscriptionRequest takes a
     * String ID.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/subscription/{subscriptionId}")
    void getSubscriptionsServiceKey(@Path("base") String base, @Path("version") String v, @Path("responseType") String responseType, @Path("storeId") int storeId, @Path("subscriptionId") int subscriptionId, BaseLineCallBack<ServiceKeyDTO> callback);


    /**
     * This path has no responseType segment; storeId comes straight after version.
     */
    @POST("/{base}/{version}/{storeId}/service")
    void registerPushNotification(@Path("base") String base, @Path("version") String version, @Path("storeId") int storeId, @Body RegistrationRequestDto request, BaseLineCallBack<RegistrationResponseDto> callback);

    /**
     * The push user ID is URL-encoded into the last path segment.
     */
    @GET("/{base}/{version}/{storeId}/messages/{push_user_id}")
    void pushNotificationAction(@Path("base") String base, @Path("version") String version, @Path("storeId") int storeId, @Path("push_user_id") String push_user_id, BaseLineCallBack<MessageDetails> callback);


    /**
     * A PUT with a typed body; the reply is parsed as PreRBTResponseDTO.
     */
    @PUT("/{base}/{version}/user/subscription/feature/prompt")
    void PreRbtRequest(@Path("base") String base, @Path("version") String version, @Body PreRBTRequestBody requestBody, BaseLineCallBack<PreRBTResponseDTO> callback);

    //update Topup task
    @PUT("/{base}/{version}/user/topup/")
    void TopupTaskRequest(@Path("base") String base, @Path("version") String version, @Body String topUpBody, BaseLineCallBack<Money> callback);

    /**
     * The String body is passed through the adapter's converter; the reply is parsed as a Charge.
     */
    @POST("/{base}/{version}/payment/charge/")
    void getCharge(@Path("base") String base, @Path("version") String version, @Body String topUpBody, BaseLineCallBack<Charge> callback);


    /**
     * The list body is serialized as a JSON array of SubTypeRef objects; the updated list comes
     * back as a BookmarkList.
     */
    @POST("/{base}/{version}/bookmarks")
    void addBookmark(@Path("base") String base, @Path("version") String version, @Body List<SubTypeRef> bookmkList, BaseLineCallBack<BookmarkList> callback);

    /**
     * GET list of bookmark data for user from backend.
     */
    @GET("/{base}/{version}/bookmarks")
    void getBookmarksList(@Path("base") String base, @Path("version") String version, BaseLineCallBack<BookmarkList> bookmkCallback);

    /**
     * The ID list is serialized by Gson as a JSON array; for example, IDs 3 and 5 are sent as
     * [3,5].
     */
    @MOD_DELETE("/{base}/{version}/bookmarks")
    void deleteBookmark(@Path("base") String base, @Path("version") String version, @Body List<Long> bookmarkIds, BaseLineCallBack<BookmarkStub> deleteBookmarkCallback);


    /**
     * Posts to the feature path without the prompt segment that PreRbtRequest uses; the body is a
     * UdsSettingBody.
     */
    @POST("/{base}/{version}/user/subscription/feature")
    void setUserDefinedShuffleStateForUser(@Path("base") String base, @Path("version") String version, @Body UdsSettingBody udsSettingBody, BaseLineCallBack<UdsStatusResponse> callback);

    /**
     * A blocking call whose path inserts a fixed 1.0 segment after version. The body is a
     * CryptoPayloadDto serialized like any other object.
     */
    @POST("/{base}/{version}/1.0/authentication/token/")
    AuthenticationToken getAuthenticationTokenSyncEncrypted(@Path("base") String authInfo, @Path("version") String v, @Body CryptoPayloadDto body);


    /**
     * The 1.0 variant of doGenerateOTP, with a CryptoPayloadDto in place of the plain map.
     */
    @POST("/{base}/{version}/1.0/authentication/otp/generate")
    void doGenerateOTPEncrypted(@Path("base") String base, @Path("version") String v, @Body CryptoPayloadDto body, BaseLineCallBack<String> callback);

    /**
     * The 1.0 variant of doValidateOTP; the reply is still parsed as an AuthenticationToken.
     */
    @POST("/{base}/{version}/1.0/authentication/otp/validate/")
    void doValidateOTPEncrypted(@Path("base") String base, @Path("version") String v, @Body CryptoPayloadDto queryMap, BaseLineCallBack<AuthenticationToken> callback);


    /**
     * The asynchronous form of getAuthenticationTokenSyncEncrypted, with the same path and body.
     */
    @POST("/{base}/{version}/1.0/authentication/token/")
    void getHttpsAuthenticationTokenEncrypted(@Path("base") String authInfo, @Path("version") String v, @Body CryptoPayloadDto body, BaseLineCallBack<AuthenticationToken> callback);

    @GET("/{base}")
    void sendAdId(@Path("base") String base, BaseLineCallBack<String> callback);

    /**
     * The typed feedback body is serialized as JSON; the reply is parsed as FeedBackResponseDTO.
     */
    @POST("/{base}/{version}/user/feedback")
    void sendFeedBack(@Path("base") String base, @Path("version") String version, @Body FeedBackRequestDTO feedBackRequest, BaseLineCallBack<FeedBackResponseDTO> callback);

}
