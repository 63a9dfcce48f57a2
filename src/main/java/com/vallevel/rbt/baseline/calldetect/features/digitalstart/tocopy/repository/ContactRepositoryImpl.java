/*
 * Records call contact numbers in the DIGITAL_STAR_COPY_CALL_CONTACTS table, each cut to its last
 * ten characters and stored with a time and a _shown flag. It decides whether content should be
 * shown for a number: yes unless the number has a row that was marked shown today. saveContact
 * inserts a new row with _shown set to 1, or for a known number only rewrites the time. Each
 * method opens the database again through the static DatabaseManager and stores the handle in the
 * shared database field.
 */
package com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;
import android.util.Log;

import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.model.CallContact;
import com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager;
import com.vallevel.rbt.baseline.utils.DateUtils2;
import com.vallevel.rbt.baseline.utils.DebugLogger;

public class ContactRepositoryImpl implements TimeSlotRepository.ContactRepository {

    public static final String className = ContactRepositoryImpl.class.getSimpleName();
    private Context context;
    private static final DebugLogger logger = DebugLogger.forClass(ContactRepositoryImpl.class);
    /**
     * Static, so each constructor replaces it for every instance, using the context it was given.
     */
    private static DatabaseManager databaseManager;
    /**
     * Reassigned by every method before use, so it holds whichever readable or writable handle was
     * opened last.
     */
    SQLiteDatabase database;


    public ContactRepositoryImpl(Context context) {
        this.context = context;
        databaseManager = DatabaseManager.getInstance(context);
    }

    /**
     * The number is trimmed the same way as every lookup, the time is stored as its toString text,
     * and _shown is fixed at 1, so a freshly saved contact already counts as shown.
     */
    private ContentValues toContentValues(CallContact contact) {
        ContentValues content = new ContentValues();
        String number = contact.getNumber();
        if (number.length() > 10) number = trimToLastTen(number);
        content.put("contact_number", number);
        content.put("time", contact.getTime().toString());
        content.put("_shown", 1);
        return content;
    }

    /*
        check if contact exists.
        if exists, check if content is shown today or not.

     */

    private boolean contactExists(String number) {
        Log.d("digitalstar", " checkContact:number before trim:" + number);
        database = openReadableDatabase();
        boolean contactExist = false;

        // This must match the trim in toContentValues, or a number queried as "+911234567890"
        // would not find its stored "1234567890".
        if (number.length() > 10) number = trimToLastTen(number);

        Log.d("digitalstar", " checkContact:number after trim:" + number);
        String args[] = new String[]{number};
        Cursor cursor = database.query("DIGITAL_STAR_COPY_CALL_CONTACTS",
                null,
                "contact_number = ?",
                args, null, null, null);
        // A null cursor counts as no row.
        if (cursor != null ? cursor.moveToFirst() : false) {
            contactExist = true;
        }

        if (cursor != null) {
            cursor.close();
        }

        return contactExist;
    }

    /**
     * Visits every row for the number and keeps the time and _shown of the last one. It returns
     * true only when that time text is non-empty, parses to a date that DateUtils.isToday accepts,
     * and _shown was 1.
     */
    private boolean isShownToday(String number) {
        Log.d("digitalstar", "checkDate:number before trim:" + number);
        database = openReadableDatabase();
        boolean contactExist = false;

        if (number.length() > 10) number = trimToLastTen(number);

        Log.d("digitalstar", " checkDate:number after trim:" + number);
        String args[] = new String[]{number};
        String values = null;
        Cursor cursor = database.query("DIGITAL_STAR_COPY_CALL_CONTACTS",
                null,
                "contact_number = ?",
                args, null, null, null);
        boolean exists = false;
        if (cursor != null && (cursor.getCount() > 0)) {
            while (cursor.moveToNext()) {
                values = cursor.getString(cursor.getColumnIndex("time"));

                if (cursor.getInt(cursor.getColumnIndex("_shown")) == 1)
                    exists = true;
                else
                    exists = false;

                Log.d("digitalstar", "stored date:" + values + " _isShowed :" + exists);
            }

        }
        // Only NumberFormatException is caught, and in that case contactExist stays false.
        try {
            if (values != null && values.trim() != null && !values.trim().isEmpty()
                    && DateUtils.isToday(DateUtils2.parseDate(values).getTime()) && exists) {
                contactExist = true;
            } else {
                contactExist = false;
            }

        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }


        if (cursor != null) {
            cursor.close();
        }

        return contactExist;
    }

    /**
     * Keeps the last ten characters: "+911234567890" has 13, so substring(3, 13) gives
     * "1234567890". Callers use it only when the length is over 10.
     */
    private String trimToLastTen(String number) {
        return number.substring((number.length() - 10), number.length());
    }


    public SQLiteDatabase openWritableDatabase() throws SQLException {
        return databaseManager.getWritableDatabase();
    }


    /*
        check if contact exists, if exists then update contact's time
        insert to db otherwise.
     */

    @Override
    public boolean saveContact(CallContact contact) {
        // Only the insert branch sets value, so the result is true only when a new row was
        // inserted. Updating an existing contact returns false whatever the update reports.
        long value = 0;
        database = openWritableDatabase();
        // contactExists, insert and update all keep only the last ten characters of longer
        // numbers.
        if (contactExists(contact.getNumber())) {
            //contact exists so updating it
            updateContactTime(contact);
        } else {
            //inserting a new contact here
            value = database.insert("DIGITAL_STAR_COPY_CALL_CONTACTS", null, toContentValues(contact));
        }
        return value > 0;
    }

    @Override
    public boolean shouldShow(String number) {
        // The log line runs both lookups, and the line below runs them again, so one call can
        // query the table up to four times before logContact queries it once more.
        Log.d("DigitalStarCopy", "checkIfContactExists:" + contactExists(number) + "   checkDateForExistingContact:" + isShownToday(number));

        // True when the number has no row, or its row was not marked shown today. A row with
        // today's time and _shown 1 gives false.
        boolean value = !contactExists(number) || !isShownToday(number);
        logContact(number);
        return value;
    }

    public SQLiteDatabase openReadableDatabase() throws SQLException {
        return databaseManager.getReadableDatabase();
    }

    /**
     * Writes each matching row's columns through logger.error, using the number as given, without
     * the ten-character trim.
     */
    public void logContact(String number) {
        database = openReadableDatabase();
        String args[] = new String[]{number};
        Cursor cursor = database.query("DIGITAL_STAR_COPY_CALL_CONTACTS", null,
                "contact_number = ?",
                args, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                logger.error("values db " + cursor.getString(cursor.getColumnIndex("contact_number")));
                logger.error("values db " + cursor.getString(cursor.getColumnIndex("_shown")));
                logger.error("values db " + cursor.getString(cursor.getColumnIndex("time")));
            }
            cursor.close();
        }
    }

    /**
     * Sets only the time column, so _shown keeps its stored value. Returns true when at least one
     * row with the trimmed number changed.
     */
    public boolean updateContactTime(CallContact contact) {
        database = openWritableDatabase();
        ContentValues args = new ContentValues();
        args.put("time", contact.getTime());
        String number = contact.getNumber();
        if (number.length() > 10) number = trimToLastTen(number);
        return database.update("DIGITAL_STAR_COPY_CALL_CONTACTS", args,
                "contact_number = ?",
                new String[]{number}) > 0;
    }

    @Override
    public boolean tableExists() {
        boolean res = false;
        database = openReadableDatabase();
        // Any row in sqlite_master with this table name means the table exists.
        Cursor cursor = database
                .rawQuery(
                        "select DISTINCT tbl_name from sqlite_master where tbl_name = 'DIGITAL_STAR_COPY_CALL_CONTACTS'",
                        null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                res = true;
            }
            cursor.close();
        }

        return res;
    }


}
