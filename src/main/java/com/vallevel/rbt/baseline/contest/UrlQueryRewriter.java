package com.vallevel.rbt.baseline.contest;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UrlQueryRewriter {
    private final String url;

    public UrlQueryRewriter(String url) {
        this.url = url;
    }

    /**
     * Starts from the parsed scheme, authority and path, then adds "?" before the first parameter
     * and "&" before each later one. Values are URI-encoded but keys are added as they are. A null
     * or empty map gives the bare URL.
     */
    public String buildUrl(Map<String, String> queryParams) {

        StringBuilder urlBuilder = new StringBuilder(getScheme2() + "://" + getAuthority2() + getPath2());
        int i = 0;

        if (queryParams != null) {
            for (String key : queryParams.keySet()) {
                if (i == 0) {
                    urlBuilder.append("?" + key + "=" + Uri.encode(queryParams.get(key)));
                } else {
                    urlBuilder.append("&" + key + "=" + Uri.encode(queryParams.get(key)));

                }

                i++;
            }
        }
        return urlBuilder.toString();
    }

    /**
     * Repeated keys collapse to their first value. Keys with a null value are left out, and an
     * empty value is kept as "".
     */
    public Map<String, String> parseQueryParams() {
        Map<String, String> queryParams = new HashMap<>();

        Uri uri = Uri.parse(url);


        for (String s : uri.getQueryParameterNames()) {

            if (s != null) {
                String value = uri.getQueryParameter(s);
                if (value != null) {
                    queryParams.put(s, value);
                }
            }
        }

        return queryParams;
    }

    /**
     * Each getter parses the stored URL again instead of caching it.
     */
    public String getScheme2() {
        return Uri.parse(url).getScheme();
    }

    public String getAuthority2() {
        return Uri.parse(url).getAuthority();
    }

    public String getPath2() {
        return Uri.parse(url).getPath();
    }
}
