/*
 * Records, in the local CONTACT_SYNC table, which contacts the linking sync has already handled,
 * through one shared instance backed by DatabaseManager. Reads turn rows into LinkedContact
 * objects. Writes turn contacts back into rows with toContentValues, which recomputes the link
 * text from the number. save is the upsert used by ContactSyncManager: it matches rows by name and
 * phone number, then updates or inserts.
 */
package com.vallevel.rbt.baseline.contactlinking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class ContactLinkDatabase{

    /**
     * Created on the first getInstance call; later calls return it whatever context they pass.
     */
    private static ContactLinkDatabase instance;
	
	private final Context context;
    private final DatabaseManager databaseManager;

    public static ContactLinkDatabase getInstance(Context context){
        if (instance == null) instance = new ContactLinkDatabase(context);
        return instance;
    }

    private ContactLinkDatabase(Context context){
        this.context = context;
        this.databaseManager = DatabaseManager.getInstance(context);
    }

    /**
     * Builds a contact from every row and closes the cursor, so a null or empty cursor yields an
     * empty list. The local _id becomes the uid, the contact id is left empty, and an is_synced
     * value of 1 maps to true.
     */
    private List<LinkedContact> cursorToContacts(Cursor mCursor){
        List<LinkedContact> contacts = new ArrayList<LinkedContact>();

        if(mCursor != null && mCursor.moveToFirst()){
            do {
                String _id = mCursor.getString(mCursor.getColumnIndex("_id"));
                String name = mCursor.getString(mCursor.getColumnIndex("name"));
                String phone_number = mCursor.getString(mCursor.getColumnIndex("phone_number"));
                String link_text = mCursor.getString(mCursor.getColumnIndex("link_text"));
                boolean is_synced = mCursor.getInt(mCursor.getColumnIndex("is_synced")) == 1;

                LinkedContact contact = new LinkedContact(_id, "", name, phone_number, "", link_text, is_synced);
                contacts.add(contact);
            } while (mCursor.moveToNext());
        }

        if(mCursor != null) mCursor.close();

        return  contacts;
    }

    private SQLiteDatabase getWritableDb() throws SQLException{
        return databaseManager.getWritableDatabase();
    }

    private SQLiteDatabase getReadableDb() throws SQLException{
        return databaseManager.getReadableDatabase();
    }

    private ContentValues toContentValues(LinkedContact contact){
        ContentValues initValues = new ContentValues();
        initValues.put("name",contact.getName());
        initValues.put("phone_number", contact.getNumber());
        initValues.put("is_synced", contact.isSynced());
		// The link text is derived from the number rather than copied from contact.getLinkText(),
		// so a stored row always holds the current label followed by the number.
		initValues.put("link_text",ContactLinkUtils.getLinkText(context, contact.getNumber()));
        return initValues;
    }

    /**
     * Upserts by (name, number): if a matching row exists it is updated by its _id, otherwise a new
     * row is inserted. Returns 1 on success and 0 when nothing changed.
     */
    public int save(LinkedContact contact) {
        String query = "name = ? AND phone_number = ?";
        String[] queryParams = { contact.getName(), contact.getNumber() };
        Cursor mCursor = getReadableDb().query("CONTACT_SYNC", null, query, queryParams, null, null, null);
        int result = -1;

        if (mCursor != null && mCursor.moveToFirst()) {
            String foundId = mCursor.getString(mCursor.getColumnIndex("_id"));
            mCursor.close();
            // The update matches on the _id of the row just found by name and number.
            SQLiteDatabase db = getWritableDb();
            long updated = db.update("CONTACT_SYNC", toContentValues(contact), "_id = ? ", new String[]{foundId});
            db.close();
            result = updated <= 0L ? 0 : 1;
        } else {
            if(mCursor!=null) mCursor.close();
			// No row has this name and number, so a new one is inserted and insertContact's 1 or 0
			// is returned.
			result = insertContact(contact);
        }

        return result;
    }

    public List<LinkedContact> getAllContacts() {
        Cursor mCursor = getReadableDb().query("CONTACT_SYNC", null, null, null, null, null, null);
        List<LinkedContact> contacts = cursorToContacts(mCursor);
        if (mCursor != null) mCursor.close();
        return contacts;
    }

    public int updateContact(LinkedContact contact) {
        SQLiteDatabase db = getWritableDb();
        // Matches on getUid(), which equals this table's _id only for contacts read from this
        // table; returns 0 when no row matched.
        long result = db.update("CONTACT_SYNC", toContentValues(contact), "_id = ? ", new String[]{contact.getUid()});
        db.close();
        if(result <= 0L){
            return 0;
        }
        return 1;
    }

    public int insertContact(LinkedContact contact) {
        SQLiteDatabase db = getWritableDb();
        // insert returns the new row id, or -1 on failure, so any positive id counts as success.
        long _id = db.insert("CONTACT_SYNC", null, toContentValues(contact));
        db.close();
        if(_id > 0L){
            return 1;
        }
        return 0;
    }
}
