package com.vallevel.rbt.baseline.io;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.squareup.okhttp.CertificatePinner;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * Holds lazily created OkHttpClients for the catalog and store getters, one client per getter.
 */
public class OkHttpProvider {

    /**
     * Created by the catalog getter; the catalog host alone is pinned.
     */
    private static OkHttpClient okHttpClientInstance;

    /**
     * Created by the store getter; the store host alone is pinned.
     */
    private static OkHttpClient okHttpClientInstanceStore;

    /**
     * Gets a instance of {@link OkHttpClient} with custom configurations for Catalog service
     *
     * @return - OkHttpClient instance
     */
    public static OkHttpClient getInstanceForCatalog() {
        // The null check is not synchronized, so concurrent first calls can each build a client
        // and the last one written wins.
        if (okHttpClientInstance == null) {
            okHttpClientInstance = new OkHttpClient();
            okHttpClientInstance.setReadTimeout(100L, TimeUnit.SECONDS);
            okHttpClientInstance.setConnectTimeout(100L, TimeUnit.SECONDS);

            String endPointCatalog = Configuration.getEndPointCatalog();
            // The scheme is stripped because CertificatePinner expects a bare host pattern;
            // replace() removes every occurrence, not only the leading one.
            if (endPointCatalog.startsWith("https://")) {
                endPointCatalog = endPointCatalog.replace("https://", "");
            } else if (endPointCatalog.startsWith("http://")) {
                endPointCatalog = endPointCatalog.replace("http://", "");
            }
            String pinningKey =
                    DeviceUtils.appContext.getResources().getString(R.string.certificate_pinning_key_production);
            // Pinning is applied only when the feature flag is on and the pinning resource is
            // non-empty; otherwise the client uses default TLS validation.
            if (AppFeatureFlags.isCertificatePinningEnabled()
                    && pinningKey != null && !pinningKey.isEmpty()) {
                CertificatePinner.Builder certificatePinner = new CertificatePinner.Builder();
                certificatePinner.add(endPointCatalog, pinningKey);
                okHttpClientInstance.setCertificatePinner(certificatePinner.build());
            }
        }
        return okHttpClientInstance;
    }

    /**
     * Gets a instance of {@link OkHttpClient} with custom configurations for Store service
     *
     * @return - OkHttpClient instance
     */
    public static OkHttpClient getInstanceForStore() {
        // Uses its own client, so the store host is pinned regardless of which getter runs first.
        if (okHttpClientInstanceStore == null) {
            okHttpClientInstanceStore = new OkHttpClient();
            okHttpClientInstanceStore.setReadTimeout(100L, TimeUnit.SECONDS);
            okHttpClientInstanceStore.setConnectTimeout(100L, TimeUnit.SECONDS);

            String endPointStore = Configuration.getEndPointStore();
            if (endPointStore.startsWith("https://")) {
                endPointStore = endPointStore.replace("https://", "");
            } else if (endPointStore.startsWith("http://")) {
                endPointStore = endPointStore.replace("http://", "");
            }

            String pinningKey =
                    DeviceUtils.appContext.getResources().getString(R.string.certificate_pinning_key_production);
            if (AppFeatureFlags.isCertificatePinningEnabled()
                    && pinningKey != null && !pinningKey.isEmpty()) {
                CertificatePinner.Builder certificatePinner = new CertificatePinner.Builder();
                certificatePinner.add(endPointStore, pinningKey);
                okHttpClientInstanceStore.setCertificatePinner(certificatePinner.build());
            }
        }
        return okHttpClientInstanceStore;
    }
}
