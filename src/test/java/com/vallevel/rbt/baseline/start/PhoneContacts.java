package com.vallevel.rbt.baseline.start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's contacts provider, which the host (Robolectric) does not have: one contact with one
 * number, found by number lookup and in the phone list; rows an app writes are kept in order.
 */
public class PhoneContacts extends ContentProvider {

    static String name = "Asha";
    static String number = "9812340012";

    final List<String> written = new ArrayList<>();

    static PhoneContacts install(String contactName, String contactNumber) {
        name = contactName;
        number = contactNumber;
        return Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(ContactsContract.Data._ID, 1);
        row.put(ContactsContract.Data.CONTACT_ID, 1);
        row.put(ContactsContract.Data.RAW_CONTACT_ID, 1);
        row.put(ContactsContract.Data.DISPLAY_NAME, name);
        row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        row.put(ContactsContract.RawContacts.ACCOUNT_NAME, "Phone");
        row.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, 1);
        String[] columns = projection != null ? projection : row.keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        boolean lookup = uri.getPath().startsWith("/phone_lookup/");
        if (!lookup || number.endsWith(uri.getLastPathSegment())) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        written.add(uri.getPath() + " " + values);
        return ContentUris.withAppendedId(uri, written.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
