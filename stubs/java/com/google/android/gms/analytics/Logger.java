// Stand-in for com.google.android.gms.analytics.Logger (Google Analytics, not served).
package com.google.android.gms.analytics;

public interface Logger {
    void setLogLevel(int level);
}
