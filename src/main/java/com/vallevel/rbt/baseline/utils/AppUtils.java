package com.vallevel.rbt.baseline.utils;

import android.content.Context;

/**
 * Screen width and sized image URLs for adapters; the same rules as {@link DeviceUtils}.
 */
public class AppUtils {

    private AppUtils() {
    }

    public static int getScreenWidth(Context context) {
        return DeviceUtils.getScreenWidth(context);
    }

    public static String getImageUrl(Context context, String url, int width) {
        return DeviceUtils.replaceWidthParam(context, url, width);
    }
}
