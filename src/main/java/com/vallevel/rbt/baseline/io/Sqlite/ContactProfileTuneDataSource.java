/*
 * Stores and queries which contacts have which profile tune, using the table_contact_profile_tunes
 * table of the shared SQLite database. One instance, cached in a static field, reaches the
 * database through the DatabaseManager helper, which the constructor stores in a static field, so
 * getInstance (or the constructor) must run before any other method. Each query binds its argument
 * through a "?" placeholder, builds its result from a cursor and closes the cursor before
 * returning. Writes go straight to the database without a transaction. insertOrUpdateContacts and
 * the tune-set flag methods key rows by caller number, while the listing and delete methods key
 * them by song id.
 */
package com.vallevel.rbt.baseline.io.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import java.util.ArrayList;
import java.util.List;

public class ContactProfileTuneDataSource
{
    /**
     * Static and reassigned by every constructor call, so all instances share one helper, and
     * every database call in this class goes through it.
     */
    private static DatabaseManager dbManager;

    private static final DebugLogger sLogger = DebugLogger
            .forClass(ContactProfileTuneDataSource.class);

    public Context mContext;

    /**
     * Cached instance returned by getInstance, created on the first call and never reset.
     */
    public static ContactProfileTuneDataSource dataSource = null;

    /**
     * Saves the shared database helper and the context
     *
     * @param context
     *            used for the DatabaseManager.
     */
    public ContactProfileTuneDataSource(Context context)
    {
        // DatabaseManager.getInstance is a singleton too, so every data source shares one helper
        // and one open database.
        dbManager = DatabaseManager.getInstance(context);
        this.mContext = context;
    }

    /**
     * Singleton to create instance of this class
     *
     * @param context
     * @return
     */
    public static ContactProfileTuneDataSource getInstance(Context context)
    {
        // Only the first caller's context is used; later calls get the cached object whatever
        // context they pass.
        if (dataSource == null)
        {
            dataSource = new ContactProfileTuneDataSource(context);
        }
        return dataSource;
    }

    /**
     * Delete the CallerDetails from the table_contact_profile_tunes by songId.
     *
     * @param songId
     * @return INTEGER count
     */
    public int deleteCallers(String songId)
    {
        int rowsDeleted = 0;
        ArrayList<ContactDetailsDTO> data = new ArrayList<ContactDetailsDTO>();
        SQLiteDatabase db = getReadableDatabase();
        // Removes every row for the song, whatever its caller number, and returns how many went.
        // Two callers set to song "A" give 2; an unknown id gives 0.
        rowsDeleted = db.delete(DatabaseManager.TABLE_CONTACT_PROFILE_TUNES,
                DatabaseManager.CONTACT_PROFILE_TUNE_SONG_ID + " = ?", new String[] { songId });
        if(rowsDeleted > 0){
            sLogger.error("deleted");
        }
        return rowsDeleted;
    }
    
    /**
     * Delete the Call contact
     *
     * @param callerNumber
     * @return INTEGER count
     */
    public int deleteCallersByCallerNumber(String callerNumber)
    {
        int rowsDeleted = 0;
        ArrayList<ContactDetailsDTO> data = new ArrayList<ContactDetailsDTO>();
        SQLiteDatabase db = getReadableDatabase();
        // Removes every row whose number equals this exact string, across all songs. Numbers are
        // compared as stored text, so differently formatted copies of one number do not match.
        rowsDeleted = db.delete(DatabaseManager.TABLE_CONTACT_PROFILE_TUNES,
                DatabaseManager.CONTACT_PROFILE_TUNE_NUMBER + " = ?", new String[] { callerNumber });
        if(rowsDeleted > 0){
            sLogger.error("deleted");
        }
        return rowsDeleted;
    }

    /**
     * Get All the Callers details from table_contact_profile_tunes by songId
     *
     * @param songId
     * @return
     */
    public List<ContactDetailsDTO> getAllCallerDetails(String songId)
    {
        List<ContactDetailsDTO> callerList = new ArrayList<ContactDetailsDTO>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Null columns selects every column, but only number, name and reference id are copied
        // into each DTO.
        Cursor cursor = db.query(DatabaseManager.TABLE_CONTACT_PROFILE_TUNES, null,
                DatabaseManager.CONTACT_PROFILE_TUNE_SONG_ID + " = ?", new String[] { songId },
                null, null, null);

        // With no matching rows the loop is skipped and an empty list, never null, is returned.
        if ((cursor != null) && (cursor.getCount() > 0))
        {
            while (cursor.moveToNext())
            {
                ContactDetailsDTO contactDetailsDTO = new ContactDetailsDTO();
                String number = cursor.getString(cursor
                        .getColumnIndex(DatabaseManager.CONTACT_PROFILE_TUNE_NUMBER));
                String name = cursor.getString(cursor
                        .getColumnIndex(DatabaseManager.CONTACT_PROFILE_TUNE_NAME));
                // The stored reference_id is handed to callers as the play rule id.
                String playruleId = cursor.getString(cursor
                        .getColumnIndex(DatabaseManager.CONTACT_PROFILE_TUNES_REFERENCE_ID));

                contactDetailsDTO.setCallerNumber(number);
                contactDetailsDTO.setUsename(name);
                contactDetailsDTO.setPlayRuleId(playruleId);
                callerList.add(contactDetailsDTO);
            }
        }
        if (cursor != null)
            cursor.close();
        return callerList;

    }

    /**
     * Get the All song ids from the table_contact_profile_tunes
     *
     * @return
     */
    public List<String> getAllSongIds()
    {

        List<String> songIds = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();

        // Reads every row, so a song id set for several contacts appears once per contact, and
        // duplicates stay in the list.
        Cursor cursor = db.query(DatabaseManager.TABLE_CONTACT_PROFILE_TUNES, null, null, null,
                null, null, null);

        if ((cursor != null) && (cursor.getCount() > 0))
        {
            while (cursor.moveToNext())
            {
                String songId = cursor.getString(cursor
                        .getColumnIndex(DatabaseManager.CONTACT_PROFILE_TUNE_SONG_ID));
                songIds.add(songId);
            }
        }
        if (cursor != null)
            cursor.close();
        return songIds;
    }

    /**
     * returns readable DB
     *
     * @return
     * @throws SQLException
     */
    public SQLiteDatabase getReadableDatabase() throws SQLException
    {
        // Both accessors return the helper's shared database. Under SQLiteOpenHelper, the first
        // call opens the file and runs onCreate or onUpgrade if needed.
        SQLiteDatabase db = dbManager.getReadableDatabase();
        return db;
    }

    /**
     * returns Writable DB
     *
     * @return
     * @throws SQLException
     */
    public SQLiteDatabase getWritableDatabase() throws SQLException
    {
        SQLiteDatabase db = dbManager.getWritableDatabase();
        return db;
    }

    /*
     * Updates the contact details in the DB if present by number, else inserts them
     *
     * @param ContactDetailsDTO listContacts
     */
    public void insertOrUpdateContacts(List<ContactDetailsDTO> listContacts, String songId,
            boolean isTuneSet, List<String> listPlayRuleIds)
    {

        ContentValues cv = null;

        // open database in writing mode since we want to save the data
        // into the database
        SQLiteDatabase database = getWritableDatabase();
        // for each item in the list update or insert into the DB
        for (int i = 0; i < listContacts.size(); i++)
        {

            // A fresh ContentValues per contact, so values from one contact never carry into the
            // next row.
            cv = new ContentValues();
            cv.put(DatabaseManager.CONTACT_PROFILE_TUNE_NAME, listContacts.get(i).getUsename());
            cv.put(DatabaseManager.CONTACT_PROFILE_TUNE_SONG_ID, songId);
            cv.put(DatabaseManager.CONTACT_PROFILE_TUNE_NUMBER, listContacts.get(i)
                    .getCallerNumber());
            // ContentValues stores the boolean, which SQLite keeps as 1 or 0; isTuneSetForContact
            // reads it back by comparing with 1.
            cv.put(DatabaseManager.CONTACT_PROFILE_TUNE_SET, isTuneSet);
            cv.put(DatabaseManager.CONTACT_PROFILE_TUNES_REFERENCE_ID, listContacts.get(i)
                    .getPlayRuleId());

            // The update matches on caller number alone, so an existing row for that number is
            // moved to the new songId, and every row sharing that number is overwritten. Saving
            // number X for song A and then for song B leaves one row, X with B.
            int count = database
                    .update(
                            DatabaseManager.TABLE_CONTACT_PROFILE_TUNES,
                            cv,
                            DatabaseManager.CONTACT_PROFILE_TUNE_NUMBER + " = ?",
                            new String[] { listContacts.get(i).getCallerNumber() });
            
            if(count > 0){
                sLogger.error("updated");
            }else{
                // Reached only when no row has this number. The new row takes all five columns
                // from cv, and _id stays empty because it is not a key column.
                database.insert(
                        DatabaseManager.TABLE_CONTACT_PROFILE_TUNES, null, cv);
            }
        }

    }

    /**
     * Get the contact
     *
     * @param callerNumber
     * @return boolean
     */
    public boolean isContactExist(String callerNumber)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(DatabaseManager.TABLE_CONTACT_PROFILE_TUNES, null,
                DatabaseManager.CONTACT_PROFILE_TUNE_NUMBER + " = ?", new String[] { callerNumber },
                null, null, null);
        // A row for this number under any song counts as existing.
        if ((cursor != null) && (cursor.getCount() > 0))
        {
            cursor.close();
            return true;
        }
        if (cursor != null)
            cursor.close();
        return false;
    }
    
    /**
     * Get the isSongIdExists
     *
     * @param songId
     * @return boolean
     */
    public boolean isSongIdExists(String songId)
    {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        int valueCheck = 0;
        try{
            database = getWritableDatabase();
            cursor = database.rawQuery("select * from " + DatabaseManager.TABLE_CONTACT_PROFILE_TUNES
                    + " where " + DatabaseManager.CONTACT_PROFILE_TUNE_SONG_ID
                    + " = ?", new String[] { songId });
            // The finally block closes the cursor on both the early true return and the false
            // path.
            if (cursor != null)
            {
                valueCheck = cursor.getCount();
                if (valueCheck > 0)
                    return true;
            }
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Get the Tune Set for contact
     *
     * @param callerNumber
     * @return boolean
     */
    public boolean isTuneSetForContact(String callerNumber)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(DatabaseManager.TABLE_CONTACT_PROFILE_TUNES, null,
                DatabaseManager.CONTACT_PROFILE_TUNE_NUMBER + " = ?", new String[] { callerNumber },
                null, null, null);
        boolean value = false;
        if ((cursor != null) && (cursor.getCount() > 0))
        {
            // With several rows for one number, each pass overwrites value, so the flag of the
            // last row the cursor returns decides the result when rows disagree.
            while (cursor.moveToNext())
            {
                value = cursor.getInt(cursor
                        .getColumnIndex(DatabaseManager.CONTACT_PROFILE_TUNE_SET)) == 1 ? true
                        : false;
            }
        }
        if (cursor != null)
            cursor.close();
        return value;

    }


    /**
     * updates the tune set value of the contacts with the given number
     *
     * @param callerNumber
     *            number of the contact
     * @param value
     *            new tune set value
     */
    public void updateCallerNumber(String callerNumber, boolean value)
    {
        SQLiteDatabase database = getWritableDatabase();
        String[] whereArgs = new String[] { callerNumber };
        ContentValues cv = new ContentValues();
        // Sets the flag on every row for this number, across all songs; song ids and names are
        // left as they are.
        cv.put(DatabaseManager.CONTACT_PROFILE_TUNE_SET, value);

        int count = database.update(
                DatabaseManager.TABLE_CONTACT_PROFILE_TUNES, cv,
                DatabaseManager.CONTACT_PROFILE_TUNE_NUMBER + " = ?", whereArgs);

        if (count > 0)
        {
            sLogger.error("updated");
        }
    }

    /**
     * updates the contacts tune set value
     *
     * @param songId
     *            song id of the contacts to update
     * @param value
     *            new tune set value
     */
    public void updateSetTune(String songId, boolean value)
    {
        SQLiteDatabase database = getWritableDatabase();
        String[] whereArgs = new String[] { songId };
        ContentValues cv = new ContentValues();
        // Sets the flag on every contact row under this song id, whatever the caller number.
        cv.put(DatabaseManager.CONTACT_PROFILE_TUNE_SET, value);

        int count = database.update(
                DatabaseManager.TABLE_CONTACT_PROFILE_TUNES, cv,
                DatabaseManager.CONTACT_PROFILE_TUNE_SONG_ID + " = ?", whereArgs);

        if (count > 0)
        {
            sLogger.error("updated");
        }
    }

}
