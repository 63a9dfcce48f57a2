/*
 * Keeps one lazily created shared instance whose addSong returns 0 and whose deleteSong does
 * nothing, without touching any database.
 */
package com.vallevel.rbt.baseline.io.Sqlite;

import android.content.Context;

import com.vallevel.rbt.baseline.utils.DebugLogger;

public class CGSongsToBeProcessedDataSource {

    public static CGSongsToBeProcessedDataSource dataSource = null;
    private static final DebugLogger sLogger = DebugLogger.forClass(CGSongsToBeProcessedDataSource.class);


    /**
     * The first call creates the shared instance and later calls return that same one.
     */
    public static CGSongsToBeProcessedDataSource getInstance(Context context) {
        if (dataSource == null) {
            dataSource = new CGSongsToBeProcessedDataSource();
        }
        return dataSource;
    }


    public long addSong(String song) {

        return 0;
    }

    public void deleteSong(String song) {

    }


}
