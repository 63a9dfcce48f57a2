/*
 * Records in the cg_set_songs table when each song was set, storing the song id with a timestamp
 * taken at insert time. checkSongExists reads that timestamp, adds three days, and deletes the row
 * once the current time passes that point, so the check also prunes. removeExpiredSongs runs this
 * check for every tone in the app's user tone list. Each method gets its database from the shared
 * DatabaseManager and calls close on it once done.
 */
package com.vallevel.rbt.baseline.io.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.utils.DateUtils2;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import java.util.Date;
import java.util.List;

public class ConsetGateyWayDataSource {

    /**
     * Static, so all instances share it, and each constructor call replaces it.
     */
    private static DatabaseManager dbManager;

    /**
     * Projection used by checkSongExists; only the song id and its set time are needed.
     */
    private String[] allColumns = {"song_id", "song_set_time"};

    private static final DebugLogger sLogger = DebugLogger.forClass(ConsetGateyWayDataSource.class);

    public static ConsetGateyWayDataSource dataSource = null;

    public ConsetGateyWayDataSource(Context context) {
        dbManager = DatabaseManager.getInstance(context);
    }

    public static ConsetGateyWayDataSource getInstance(Context context) {
        if (dataSource == null) {
            dataSource = new ConsetGateyWayDataSource(context);
        }
        return dataSource;
    }

    public SQLiteDatabase getReadableDatabase() throws SQLException {
        return dbManager.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() throws SQLException {
        return dbManager.getWritableDatabase();
    }

    public long addSong(String song) {

        SQLiteDatabase db = getWritableDatabase();

        // SQLiteDatabase.insert returns the new row id, or -1 on error, and that value is passed
        // back to the caller.
        long insertId = db.insert("cg_set_songs", null, getContentValue(song));
        sLogger.verbose("manual_profile_tunes no Of songs inserted " + insertId + " Song Id " + song);
        db.close();

        return insertId;
    }

    public void deleteSong(String song) {
        SQLiteDatabase db = getWritableDatabase();

        int deletedRows = db.delete("cg_set_songs", "song_id = ?",
                new String[]{String.valueOf(song)});

        sLogger.verbose("cg_set_songs no Of Rows deleted " + deletedRows + " Song Id " + song);

        db.close();

    }


    public boolean checkSongExists(String song) {
        SQLiteDatabase db = getWritableDatabase();

        String setTime = "";
        // get Set Time

        Cursor cursor = db.query("cg_set_songs", allColumns,
                "song_id=?", new String[]{String.valueOf(song)}, null, null, null, null);

        // No row for the song means it was never recorded, so false is returned without any expiry
        // check.
        if (cursor != null && cursor.moveToFirst()) {
            setTime = cursor.getString(cursor.getColumnIndex("song_set_time"));
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return false;
        }
        // The database is closed before the expiry check, so the deleteSong call below opens a new
        // writable database.
        db.close();

        // A song set through the consent gateway expires three days after it was set
        Date actualSetDate = DateUtils2.parseDate(setTime);
        actualSetDate = DateUtils2.addDays(actualSetDate, 3);
        Date ltime = new Date();

        // A positive result means now is later than set time plus three days. Example: set at day
        // 1 10:00 gives expiry day 4 10:00; a check at day 4 10:01 deletes the row and returns
        // false, while a check at exactly day 4 10:00 still returns true.
        int returnValue = ltime.compareTo(actualSetDate);

        if (returnValue > 0) {
            deleteSong(song);
            return false;
        } else {
            return true;
        }

    }

    public void removeExpiredSongs() {
        List<UserRBTToneDTO> userRBTToneList = BaselineApp.getInstance().getUserRbtToneList().getUserRBTToneList();

        for (UserRBTToneDTO songModelList : userRBTToneList) {
            // Appending an empty string turns the song id into the text form stored in the song_id
            // column; the boolean result is not needed because the check deletes expired rows
            // itself.
            checkSongExists(songModelList.getSongId() + "");
        }
    }


    public void close() {
        dbManager.close();
    }

    /**
     * The time written here is read back by DateUtils2.parseDate in checkSongExists, so the two
     * must agree on the date format.
     */
    public ContentValues getContentValue(String song) {
        ContentValues values = new ContentValues();
        values.put("song_id", song);
        values.put("song_set_time", DateUtils2.getCurrentTime());


        return values;
    }

}
