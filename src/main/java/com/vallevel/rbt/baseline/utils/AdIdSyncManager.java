package com.vallevel.rbt.baseline.utils;

import android.content.Context;
import android.util.Log;

import com.vallevel.rbt.baseline.cds.catalog.tasks.SendAdIdRequest;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;

import java.lang.reflect.Method;

/**
 * Sends the device's Google advertising id to the backend at most once a day. SendAdIdRequest
 * records the time of the last successful send under "ad_id_sync_time_stamp".
 */
public class AdIdSyncManager {

    private static final String TAG = "AdIdSyncManager";

    /** Key SendAdIdRequest writes the last successful sync time (epoch ms) under. */
    static final String SYNC_TIME_KEY = "ad_id_sync_time_stamp";

    /** Least time between two syncs. */
    static final long SYNC_INTERVAL_MS = 24L * 60L * 60L * 1000L;

    private static AdIdSyncManager instance;

    private final Context context;

    private AdIdSyncManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AdIdSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdIdSyncManager(context);
        }
        return instance;
    }

    /** True when the id was never sent or the last send is a day old or more. */
    public boolean isSyncDue() {
        long last = SharedPrefProvider.getInstance(context).getSharedLong(SYNC_TIME_KEY, 0L);
        long now = System.currentTimeMillis();
        return last <= 0 || now - last >= SYNC_INTERVAL_MS || now < last;
    }

    /**
     * Reads the advertising id on a background thread (the Play services call blocks) and sends
     * it. Nothing is sent when the id cannot be read or the user limited ad tracking.
     */
    public void startSync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String adId = readAdvertisingId();
                if (adId == null || adId.isEmpty()) {
                    return;
                }
                SendAdIdRequest.newRequest().adId(adId).build(context).execute();
            }
        }, "AdIdSync").start();
    }

    /**
     * AdvertisingIdClient.getAdvertisingIdInfo(context) of play-services-ads-identifier, looked
     * up at run time so the app also runs where that library is not packaged.
     */
    private String readAdvertisingId() {
        try {
            Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Method getInfo = client.getMethod("getAdvertisingIdInfo", Context.class);
            Object info = getInfo.invoke(null, context);
            if (info == null) {
                return null;
            }
            Boolean limited = (Boolean) info.getClass().getMethod("isLimitAdTrackingEnabled").invoke(info);
            if (limited != null && limited) {
                return null;
            }
            return (String) info.getClass().getMethod("getId").invoke(info);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "Advertising id client not available");
        } catch (Exception e) {
            Log.w(TAG, "Could not read the advertising id", e);
        }
        return null;
    }
}
