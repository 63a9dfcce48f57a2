/*
 * Reads and writes the auto_profile_tunes table, whose rows tie a profile tag to a song id,
 * reference id, title, image url and flags for enabled, set and notification received. Each method
 * gets a database from the shared DatabaseManager and runs a query, update, insert or delete keyed
 * on the tag column, the song_id column, or no key at all for the whole-table updates. Tags are
 * stored as the text of string resources and turned to and from Constants.PROFILE_TUNES by the two
 * getTag overloads, which need the context kept at construction. insertOrUpdateAutoDetect is the
 * method here that creates rows. updateAutoProfileTuneRefId clears the set state of every row
 * before marking one song. getManualProfileTune also draws on the contact and manual profile tune
 * data sources.
 */
package com.vallevel.rbt.baseline.io.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.error.AutoDetectProfileIdDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class AutoProfileTuneDataSource {
    private static final DebugLogger sLogger = DebugLogger.forClass(AutoProfileTuneDataSource.class);
    /**
     * Static, so every instance shares one manager, and each constructor call replaces it with the
     * manager for the context it was given.
     */
    private static DatabaseManager dbManager;
    public Context mContext;
    /**
     * Lazily created shared instance returned by getInstance.
     */
    public static AutoProfileTuneDataSource dataSource = null;

    /**
     * mContext is kept because both getTag overloads and getManualProfileTune read resources or
     * other data sources through it.
     */
    public AutoProfileTuneDataSource(Context context) {
        dbManager = DatabaseManager.getInstance(context);
        mContext = context;
    }


    /**
     * Only the first call's context is used to build the instance; later calls return that
     * instance whatever context they pass.
     */
    public static AutoProfileTuneDataSource getInstance(Context context) {
        if (dataSource == null) {
            dataSource = new AutoProfileTuneDataSource(context);
        }

        return dataSource;
    }


    public SQLiteDatabase getReadableDatabase() throws SQLException {
        return dbManager.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() throws SQLException {
        return dbManager.getWritableDatabase();
    }

    /**
     * Returns null for a null cursor, otherwise a list that is empty when there are no rows, and
     * closes the cursor it consumed. Callers such as getNotificationIsRcv rely on this close.
     */
    private List<ProfileTunesAutoDetectItemDTO> getProfileTunesAutoDetectItemDTOsFromCursors(Cursor cursor) {
        List<ProfileTunesAutoDetectItemDTO> list = null;
        if (cursor != null) {
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                ProfileTunesAutoDetectItemDTO dto = new ProfileTunesAutoDetectItemDTO();
                // The raw tag text is read first and converted by getTag further down; text that
                // matches none of the five resources gives a null tag on the DTO.
                String tagValue = cursor.getString(cursor.getColumnIndex("tag"));
                dto.setAutoDetectTitle(cursor.getString(cursor.getColumnIndex("title")));
                dto.setEnabled(cursor.getInt(cursor.getColumnIndex("is_enabled")) == 1);
                dto.setSet(cursor.getInt(cursor.getColumnIndex("set_tune")) == 1);
                dto.setRef_id(cursor.getString(cursor.getColumnIndex("reference_id")));
                dto.setSong_id(cursor.getString(cursor.getColumnIndex("song_id")));
                dto.setImg_url(cursor.getString(cursor.getColumnIndex("img_url")));
                dto.setTag(getTag(tagValue));
                // Rows from this table are always reported as set for all callers and not for a
                // special caller, since the table stores no caller columns.
                dto.setCallersList("ALL_CALLERS");
                dto.setSetForSpecialCaller(false);
                list.add(dto);
            }
            cursor.close();
        }
        return list;
    }

    public void close() {
        dbManager.close();
    }

    /**
     * The enum is turned into its stored tag text before the query. If several rows share the tag,
     * the last one read wins, and null comes back when none match.
     */
    public String getImgUrl(Constants.PROFILE_TUNES profileTuneName) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.query("auto_profile_tunes", null,
                "tag = ?", new String[]{getTag(profileTuneName)},
                null, null, null);

        String url = null;
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                url = cursor.getString(cursor.getColumnIndex("img_url"));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        sLogger.error(" auto tune url" + url);
        return url;
    }

    /**
     * If several rows hold this song id, the reference id of the last row read is returned; null
     * when there is no row or the column is null.
     */
    public String getAutoProfileTuneReferenceId(String songId) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.query("auto_profile_tunes", null,
                "song_id = ?", new String[]{songId},
                null, null, null);

        String autoTuneRefId = null;
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                autoTuneRefId = cursor.getString(cursor.getColumnIndex("reference_id"));
            }

        }
        if (cursor != null) {
            cursor.close();
        }
        sLogger.error(" auto tune " + autoTuneRefId);
        return autoTuneRefId;
    }

    /**
     * Maps the stored tag text of the last row with this song id back to an enum. Returns null
     * when no row matches or the text is not one of the five known tags.
     */
    public Constants.PROFILE_TUNES getAutoProfileTuneTag(String songId) {
        SQLiteDatabase database = getReadableDatabase();
        Constants.PROFILE_TUNES tag = null;
        Cursor cursor = database.query("auto_profile_tunes", null,
                "song_id = ?", new String[]{songId},
                null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                tag = getTag(cursor.getString(cursor.getColumnIndex("tag")));
            }

        }
        if (cursor != null) {
            cursor.close();
        }
        sLogger.error(" auto tune " + tag);
        return tag;
    }

    /**
     * Takes the tag as raw text, unlike getImgUrl, so the caller must pass the same resource
     * string that is stored in the column.
     */
    public String getAutoProfileTuneReferenceIdFromTag(String tag) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.query("auto_profile_tunes", null,
                "tag = ?", new String[]{tag},
                null, null, null);

        String autoTuneRefId = null;
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                autoTuneRefId = cursor.getString(cursor.getColumnIndex("reference_id"));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        sLogger.error(" auto tune " + autoTuneRefId);
        return autoTuneRefId;
    }

    /**
     * Returns one DTO built from the rows whose set_tune is 1, or null if there are none.
     */
    public ProfileTunesAutoDetectItemDTO AnyTuneIsSet() {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from auto_profile_tunes where set_tune = 1", null);

        ProfileTunesAutoDetectItemDTO dto = null;
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor != null && cursor.moveToFirst()) {
                dto = new ProfileTunesAutoDetectItemDTO();
                // The same DTO is overwritten on each pass, so with several set rows it ends up
                // holding the last row's values. The callers list and special-caller fields are
                // not set here, unlike in the list helper.
                do {
                    dto.setAutoDetectTitle(cursor.getString(cursor.getColumnIndex("title")));
                    dto.setEnabled((cursor.getInt(cursor.getColumnIndex("is_enabled"))) == 1);
                    dto.setSet((cursor.getInt(cursor.getColumnIndex("set_tune"))) == 1);
                    dto.setRef_id(cursor.getString(cursor.getColumnIndex("reference_id")));
                    dto.setSong_id(cursor.getString(cursor.getColumnIndex("song_id")));
                    dto.setTag(getTag(cursor.getString(cursor.getColumnIndex("tag"))));
                    dto.setImg_url(cursor.getString(cursor.getColumnIndex("img_url")));
                } while (cursor.moveToNext());
                cursor.close();
            }
        }
        // The cursor is already closed when rows were read, so this closes it only on the empty
        // path.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return dto;
    }

    /**
     * Upserts one row per map key: an existing row with that tag gets the new song_id, otherwise a
     * row with just tag and song_id is inserted. It returns true whatever the per-row outcome.
     */
    public boolean insertOrUpdateAutoDetect(HashMap<String, AutoDetectProfileIdDTO> autoDetectHashMap) {
        SQLiteDatabase database = getWritableDatabase();
        Set<String> tags = autoDetectHashMap.keySet();
        String[] tagsList = tags.toArray(new String[tags.size()]);
        for (int i = 0; i < tagsList.length; i++) {
            sLogger.logDebug("check tags " + tagsList[i] + " " + autoDetectHashMap.get(tagsList[i]).getmTrackId());
            ContentValues values = new ContentValues();
            values.put("tag", tagsList[i]);
            values.put("song_id", autoDetectHashMap.get(tagsList[i]).getmTrackId());
            // Only tag and song_id are written, so an updated row keeps its other columns, such as
            // title, flags and reference id.
            int updatedRows = database.update("auto_profile_tunes", values,
                    "tag = ?",
                    new String[]{tagsList[i]});

            if (updatedRows > 0) {
                sLogger.error("updated" + tagsList[i] + " " + autoDetectHashMap.get(tagsList[i]).getmTrackId());
            } else {
                // SQLiteDatabase.insert returns the new row id, or -1 on error, so a failed insert
                // is only logged and the loop goes on to the next tag.
                long insertedRow = database.insert("auto_profile_tunes", null, values);

                if ((int) insertedRow > 0) {
                    sLogger.error("insert success - " + tagsList[i] + " " + autoDetectHashMap.get(tagsList[i]).getmTrackId());
                } else {
                    sLogger.error("insert not success" + tagsList[i] + " " + autoDetectHashMap.get(tagsList[i]).getmTrackId());
                }
            }

        }
        return true;
    }

    /**
     * The set flag of the last matching row is returned; false when no row has this song id.
     */
    public Boolean getTuneIsSet(String songId) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.query("auto_profile_tunes", null,
                "song_id = ?", new String[]{songId},
                null, null, null);

        boolean isSet = false;
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                isSet = cursor.getInt(cursor.getColumnIndex("set_tune")) == 1;
            }
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isSet;
    }

    /**
     * Meant to be the single point that moves the set marker: after the reset below, only rows
     * with songId can carry set_tune and a reference id.
     */
    public void updateAutoProfileTuneRefId(String songId, boolean set_tune, String reference_id) {
        SQLiteDatabase database = getWritableDatabase();

        // Reset set state and reference id of every row first
        ContentValues contentValues = new ContentValues();
        contentValues.put("set_tune", 0);
        contentValues.putNull("reference_id");


        // A null where clause updates every row, so updatedRows is the table's row count.
        int updatedRows = database.update("auto_profile_tunes", contentValues, null, null);

        sLogger.error("set all" + updatedRows);

        // With a null songId the method only performs the reset, leaving every row unset with no
        // reference id.
        if (songId != null) {
            ContentValues values = new ContentValues();
            values.put("set_tune", set_tune);
            if (reference_id != null) {
                values.put("reference_id", reference_id);
                sLogger.error("update refid - " + reference_id);
            } else {
                values.putNull("reference_id");
                sLogger.error("update refid - null");
            }

            int updatedrows = database.update("auto_profile_tunes", values,
                    "song_id = ?", new String[]{songId});
            sLogger.error(" update " + updatedrows);
        }

    }

    /**
     * Changes only set_tune for rows with this tag, without clearing other rows, unlike
     * updateAutoProfileTuneRefId.
     */
    public void updateAutoProfileState(String tag, boolean setTune) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("set_tune", setTune);

        int updatedrows = database.update("auto_profile_tunes", values,
                "tag = ?", new String[]{tag});
        sLogger.error(" check " + updatedrows);
    }


    /**
     * Keyed on the tag column, not song_id.
     */
    public boolean updateStatusForAutoProfile(String tag, boolean enabled) {
        // Returns true when at least one row had its is_enabled changed, false when no row has the
        // tag.
        SQLiteDatabase database = getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_enabled", enabled);

        int updatedRow = database.update("auto_profile_tunes", values,
                "tag = ?",
                new String[]{tag});

        if (updatedRow > 0) {
            sLogger.error("Updated");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same as updateStatusForAutoProfile but keyed on song_id; true only if a matching row exists.
     */
    public boolean updateStatusEnabled(String trackId, boolean enabled) {
        SQLiteDatabase database = getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_enabled", enabled);

        int updatedRow = database.update("auto_profile_tunes", values,
                "song_id = ?",
                new String[]{trackId});

        if (updatedRow > 0) {
            sLogger.error("Updated");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes the DTO's title and image url onto rows matching its song id; the tag and flags are
     * left untouched.
     */
    public boolean updateAutoDetectProfileTune(ProfileTunesAutoDetectItemDTO profileTunesAutoDetectItemDTO) {
        SQLiteDatabase database = getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", profileTunesAutoDetectItemDTO.getAutoDetectTitle());
        values.put("img_url", profileTunesAutoDetectItemDTO.getImg_url());
        int updatedRow = database.update("auto_profile_tunes", values,
                "song_id = ?",
                new String[]{profileTunesAutoDetectItemDTO.getSong_id()});

        if (updatedRow > 0) {
            sLogger.error("Updated");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets is_enabled on every row; returns false only when the table is empty.
     */
    public boolean updateAllStatusEnabled(boolean enabled) {
        SQLiteDatabase database = getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_enabled", enabled);

        int updatedRow = database.update("auto_profile_tunes", values,
                null,
                null);

        if (updatedRow > 0) {
            sLogger.error("Updated");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets set_tune on every row at once; the parameter is the set flag, and the method returns
     * false only when the table is empty.
     */
    public boolean updateAllStatusSetTune(boolean enabled) {
        SQLiteDatabase database = getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("set_tune", enabled);

        int updatedRow = database.update("auto_profile_tunes", values,
                null,
                null);

        if (updatedRow > 0) {
            sLogger.error("Updated");
            return true;
        } else {
            return false;
        }
    }

    /**
     * The tag is used when given and songId is then ignored; with both null no query runs and
     * false is returned.
     */
    public boolean getAutoTuneIsEnabled(String tag, String songId) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = null;
        if (tag != null) {
            cursor = database.query("auto_profile_tunes", null,
                    "tag = ?", new String[]{tag},
                    null, null, null);
        } else if (songId != null) {
            cursor = database.query("auto_profile_tunes", null,
                    "song_id = ?", new String[]{songId},
                    null, null, null);
        }

        // The value of the last matching row wins, and false is returned when no row matches.
        boolean isEnabled = false;
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    isEnabled = cursor.getInt(cursor.getColumnIndex("is_enabled")) == 1;
                }
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Closes the cursor left open by the branches above, for example a closed-check path that
        // found no rows.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        sLogger.error(" auto tune " + isEnabled);
        return isEnabled;
    }

    /**
     * Returns every row as DTOs; the helper closes the cursor and gives an empty list for an empty
     * table.
     */
    public List<ProfileTunesAutoDetectItemDTO> getAllAutoDetect() {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.query("auto_profile_tunes", null, null,
                null, null, null, null);
        return getProfileTunesAutoDetectItemDTOsFromCursors(cursor);
    }

    /**
     * True when at least one row holds this song id; used by getManualProfileTune to exclude auto
     * profile songs.
     */
    public boolean isSongId(String songid) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from auto_profile_tunes where song_id = ?", new String[]{songid});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    /**
     * Returns null when no row has the tag and an empty string when the query throws, so callers
     * can tell the two apart.
     */
    public String getSongId(String tag) {
        SQLiteDatabase database = getReadableDatabase();
        String songId = null;
        try {
            Cursor cursor = database.query("auto_profile_tunes", null,
                    "tag = ?", new String[]{tag},
                    null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    songId = cursor.getString(cursor.getColumnIndex("song_id"));
                }

            }
            if (cursor != null) {
                cursor.close();
            }
            sLogger.error(" auto tune " + songId);
        } catch (Exception e) {
            e.printStackTrace();
            songId = "";
        }
        return songId;
    }

    /**
     * Returns true when at least one row with this tag was removed.
     */
    public boolean deleteAutoDetectProfileTune(String tag) {
        SQLiteDatabase database = getReadableDatabase();
        int deletedRows = database.delete("auto_profile_tunes",
                "tag = ?", new String[]{tag});

        if (deletedRows > 0) {
            sLogger.error("deleted");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Passing 0 for init_time leaves the stored time unchanged and only writes the notification
     * flag.
     */
    public void updateNotificationTime(long init_time, String tag, boolean isNotificationRcv) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        if (init_time != 0) {
            values.put("init_time", init_time);
        }
        values.put("notification_rcv", isNotificationRcv);
        int updatedrows = database.update("auto_profile_tunes", values,
                "tag = ?", new String[]{tag});
        sLogger.error(" check " + updatedrows);
    }

    /**
     * Same as updateNotificationTime with no time, but keyed on song_id: only notification_rcv is
     * written.
     */
    public void updateNotificationStatus(String songId, boolean isNotificationRcv) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("notification_rcv", isNotificationRcv);
        int updatedrows = database.update("auto_profile_tunes", values,
                "song_id = ?", new String[]{songId});
        sLogger.error(" check " + updatedrows);
    }

    /**
     * Prefers rows with notification_rcv set; if none exist, falls back to the rows with set_tune
     * set, and returns null when neither query finds rows.
     */
    public List<ProfileTunesAutoDetectItemDTO> getNotificationIsRcv() {
        SQLiteDatabase database = getReadableDatabase();
        List<ProfileTunesAutoDetectItemDTO> list = null;
        Cursor cursor = database.rawQuery("select * from auto_profile_tunes where notification_rcv = 1", null);


        Cursor setTuneCursor = database.rawQuery("select * from auto_profile_tunes where set_tune = 1", null);
        if (cursor != null && cursor.getCount() > 0) {
            list = getProfileTunesAutoDetectItemDTOsFromCursors(cursor);
        } else if (setTuneCursor != null && setTuneCursor.getCount() > 0) {
            list = getProfileTunesAutoDetectItemDTOsFromCursors(setTuneCursor);
        }
        // The helper closes the cursor it read, so these checks close only the cursor that was not
        // used.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (setTuneCursor != null && !setTuneCursor.isClosed()) {
            setTuneCursor.close();
        }

        return list;
    }

    /**
     * Returns init_time from the first row with this tag, or -1 when no row has it.
     */
    public long getNotificationTime(String tag) {
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from auto_profile_tunes where tag = ?", new String[]{tag});
        long time = -1;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            time = cursor.getLong(cursor.getColumnIndex("init_time"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return time;
    }

    /**
     * Compares the stored text with five string resources in order and returns null for anything
     * else. The name must be non-null because equals is called on it.
     */
    private Constants.PROFILE_TUNES getTag(String name) {
        Constants.PROFILE_TUNES tag = null;
        if (name.equals(mContext.getString(R.string.silent))) {
            tag = Constants.PROFILE_TUNES.SILENT;
        } else if (name.equals(mContext.getString(R.string.low_battery))) {
            tag = Constants.PROFILE_TUNES.LOW_BATTERY;
        } else if (name.equals(mContext.getString(R.string.roaming))) {
            tag = Constants.PROFILE_TUNES.ROAMING;
        } else if (name.equals(mContext.getString(R.string.meeting))) {
            tag = Constants.PROFILE_TUNES.MEETING;
        } else if (name.equals(mContext.getString(R.string.driving))) {
            tag = Constants.PROFILE_TUNES.DRIVING;
        }
        return tag;
    }

    /**
     * Inverse of the other getTag: returns the resource text for the five known values and null
     * for null or any other enum value.
     */
    public String getTag(Constants.PROFILE_TUNES name) {
        String tag = null;
        if (name == Constants.PROFILE_TUNES.SILENT) {
            tag = mContext.getString(R.string.silent);
        } else if (name == Constants.PROFILE_TUNES.LOW_BATTERY) {
            tag = mContext.getString(R.string.low_battery);
        } else if (name == Constants.PROFILE_TUNES.ROAMING) {
            tag = mContext.getString(R.string.roaming);
        } else if (name == Constants.PROFILE_TUNES.MEETING) {
            tag = mContext.getString(R.string.meeting);
        } else if (name == Constants.PROFILE_TUNES.DRIVING) {
            tag = mContext.getString(R.string.driving);
        }
        return tag;
    }

    // Returns the single manual tune that is neither a contact tune nor an auto profile tune
    public String getManualProfileTune(String tag) {
        String value = null;
        // Song ids from the contact and manual profile tune tables are fetched so the contact ones
        // can be subtracted.
        List<String> contactSongIds = ContactProfileTuneDataSource.getInstance(mContext).getAllSongIds();
        List<String> manualSongIds = ManualProfileTuneDataSource.getInstance(mContext).getAllSongIds();
        manualSongIds.removeAll(contactSongIds);
        sLogger.error(" subtraction " + manualSongIds.size());
        // Example: manual [A, B] minus contact [B] leaves [A]. A is returned unless
        // auto_profile_tunes also has A; zero or more than one leftover id gives null. The size
        // check short-circuits, so get(0) runs only with exactly one entry.
        if (manualSongIds.size() != 1 || isSongId(manualSongIds.get(0))) {
            value = null;
        } else {
            value = manualSongIds.get(0);
        }
        return value;
    }

}
