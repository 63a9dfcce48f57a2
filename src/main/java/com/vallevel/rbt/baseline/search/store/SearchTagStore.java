/*
 * Keeps the downloaded search tags in the local SEARCH_TAGS table and reads them back, either all
 * of them or by name prefix, ordered by tag_order ascending in both cases. toContentValues and
 * toSearchTag map between SearchTag and the same five column names, so a column added to one must
 * be added to the other. replaceTags swaps the whole table contents inside one transaction.
 */
package com.vallevel.rbt.baseline.search.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.search.response.tag.SearchTag;

import java.util.ArrayList;
import java.util.List;

public class SearchTagStore {

    public static final String TAG = SearchTagStore.class.getSimpleName();

    private static ContentValues toContentValues(SearchTag tag) {

        ContentValues values = new ContentValues();
        values.put("tag_name", tag.getTagName());
        values.put("chart_id", tag.getChartId());
        values.put("tag_language", tag.getTagLanguage());
        values.put("tag_order", tag.getTagOrder());
        values.put("tag_type", tag.getTagType());
        return values;
    }

    /**
     * If reading a column throws, the error is logged and the partly filled tag is returned, so
     * callers get a non-null object with some fields unset.
     */
    private static SearchTag toSearchTag(Cursor cursor) {
        SearchTag tagModel = null;
        try {
            tagModel = new SearchTag();
            tagModel.setChartId(cursor.getLong(cursor.getColumnIndex("chart_id")));
            tagModel.setTagLanguage(cursor.getString(cursor.getColumnIndex("tag_language")));
            tagModel.setTagName(cursor.getString(cursor.getColumnIndex("tag_name")));
            tagModel.setTagOrder(cursor.getLong(cursor.getColumnIndex("tag_order")));
            tagModel.setTagType(cursor.getString(cursor.getColumnIndex("tag_type")));

        } catch (Exception e) {
            Log.e(TAG, "getTagModelFromDBCursor: ");
        }
        return tagModel;
    }

    public static List<SearchTag> getAllTags(Context context) {

        List<SearchTag> tagList = new ArrayList<>();
        DatabaseManager databaseManager = DatabaseManager.getInstance(context);
        SQLiteDatabase readableDatabase = databaseManager.getReadableDatabase();
        String condition = null;

        // A null selection returns every row.
        Cursor cursor = readableDatabase.query("SEARCH_TAGS", null, condition, null, null, null, "tag_order ASC");
        try {
            if (cursor.moveToFirst()) {
                do {
                    tagList.add(toSearchTag(cursor));

                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return tagList;
    }

    public static List<SearchTag> getTagsByPrefix(Context context, String prefix) {

        List<SearchTag> tagList = new ArrayList<>();
        DatabaseManager databaseManager = DatabaseManager.getInstance(context);
        SQLiteDatabase readableDatabase = databaseManager.getReadableDatabase();

        // escape single quotes for the SQL literal
        if (prefix.contains("'")) {
            prefix = prefix.replaceAll("'", "''");
        }

        // prefix must be non-null. Doubling quotes keeps the literal intact, so it's becomes
        // tag_name LIKE 'it''s%'. Percent and underscore in the prefix still act as LIKE
        // wildcards, and SQLite's LIKE ignores ASCII case by default.
        String condition = "tag_name LIKE '" + prefix + "%'";
        Cursor cursor = readableDatabase.query("SEARCH_TAGS", null, condition, null, null, null, "tag_order ASC");

        try {
            if (cursor.moveToFirst()) {
                do {
                    tagList.add(toSearchTag(cursor));

                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return tagList;
    }


    /**
     * Deletes all stored tags and inserts the given list inside one transaction, so the table is
     * replaced as a whole. An empty list leaves the table empty.
     */
    public static boolean replaceTags(Context context, List<SearchTag> tagList) {

        SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance(context).getWritableDatabase();
        sqLiteDatabase.beginTransaction();

        try {
            // A failed delete is only printed, and the inserts still run, adding to the old rows.
            sqLiteDatabase.delete("SEARCH_TAGS", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (SearchTag tag : tagList) {
            long insert = sqLiteDatabase.insert("SEARCH_TAGS", null, toContentValues(tag));
            // insert returns -1 on failure. Such a tag is skipped, a shared boolean flag is set to
            // false, and the loop continues with the next tag.
            if (insert > 0) {
                Log.d(TAG, "insertTags: " + true);
            } else {
                SharedPrefProvider.getInstance(context).writeSharedBooleanValue("MEETINGS_ADDED_IN_DB", false);
                Log.e(TAG, "insertTags: " + "fail");
            }
        }

        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();

        // The result is true whenever the method returns, even if some inserts failed.
        return true;
    }
}
