/*
 * Opens the application's SQLite database appStore.db through Android's SQLiteOpenHelper and
 * defines the table and column name constants that data source classes use to build their queries.
 * A single helper is kept statically, and getInstance returns it, so every caller shares its
 * readable and writable databases. When the database file is first created, onCreate runs twelve
 * create statements, each guarded by IF NOT EXISTS. When the stored schema version is below
 * DATABASE_VERSION, onUpgrade runs the same statements again. That adds any table that is absent
 * and leaves existing tables, their columns and their rows unchanged.
 */
package com.vallevel.rbt.baseline.io.Sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallevel.rbt.baseline.utils.DebugLogger;

/**
 * Besides creating the schema, the class serves as the shared registry of table and column names.
 * Renaming a constant changes the SQL built here and in every query that uses it.
 */
public class DatabaseManager extends SQLiteOpenHelper
{

    /**
     * Debug Identifier
     */
    private static final DebugLogger sLogger = DebugLogger
            .forClass(DatabaseManager.class);
    /**
     * Created lazily by getInstance and never cleared, so one helper serves the whole process.
     */
    private static DatabaseManager sInstance;
    /**
     * Package-private and false unless code in the same package sets it.
     */
    boolean isProfileTunesFeatureEnabled;

    /**
     * Database Name
     */
    private static final String DATABASE_NAME = "appStore.db";

    /**
     * Database Version
     */
    private static final int DATABASE_VERSION = 11;

    /**
     * userSettings table name
     */
    public static final String TABLE_USER_SETTINGS = "userSettings";
    /**
     * appSettings table name
     */
    public static final String TABLE_APP_SETTINGS = "appSettings";

    /**
     * TABLE_SEARCH TAGS table name
     */
    public static final String TABLE_SEARCH_TAGS = "SEARCH_TAGS";

    /**
     * DIGITAL_STAR_COPY table name
     */
    public static final String TABLE_DIGITAL_STAR_COPY_SLOT = "DIGITAL_STAR_COPY_TIME_SLOT";

    /**
     * DIGITAL_STAR_COPY_CONTACTS table name
     */
    public static final String TABLE_DIGITAL_STAR_COPY_CONTACTS = "DIGITAL_STAR_COPY_CALL_CONTACTS";

    /**
     * TABLE_CONTACT_SYNC table name
     */
    public static final String TABLE_CONTACT_SYNC = "CONTACT_SYNC";

    /**
     * TABLE_MEETINGS table name
     */
    public static final String TABLE_MEETINGS = "MEETINGS_PROFILE";
    
    /**
     * Holds meeting event ids in a table whose only other column is its autoincrement _id.
     */
    public static final String TABLE_INVALID_MEETINGS = "INVALID_MEETINGS";


    /* USER_SETTINGS TABLE COLUMN NAMES AND IDs */

    /**
     * UserSettings table id
     */
    public static final String USER_SETTINGS_COLUMN_ID = "_id";

    /**
     * UserSettings table entry key
     */
    public static final String USER_SETTINGS_COLUMN_KEY = "key";

    /**
     * UserSettings table entry value
     */
    public static final String USER_SETTINGS_COLUMN_VALUE = "value";

    /* SEARCH_TAG TABLE COLUMN NAMES AND IDs */
    /**
     * search tag table Id col header
     */
    public static final String TAG_ID = "_id";

    /**
     * search table tag column header
     */
    public static final String TAG_NAME = "tag_name";

    /**
     * search table Chart ID column header
     */
    public static final String TAG_CHART_ID = "chart_id";

    /**
     * search table tag language column header
     */
    public static final String TAG_LANGUAGE = "tag_language";

    /**
     * search table tag order column header
     */

    public static final String TAG_ORDER = "tag_order";

    /**
     * search table tag type
     */
    public static final String TAG_TYPE = "tag_type";

    /**
     * DIGITAL_STAR_COPY_ table table Id col header
     */
    public static final String DIGITAL_STAR_COPY_SLOT_ID = "_id";

    /**
     * DIGITAL_STAR_COPY_ table upper time limit col header
     */
    public static final String DIGITAL_STAR_COPY_SLOT_UPPER_TIME = "slot_upper_time";

    /**
     * DIGITAL_STAR_COPY_ table lower time limit col header
     */
    public static final String DIGITAL_STAR_COPY_SLOT_LOWER_TIME = "slot_lower_time";

    /**
     * DIGITAL_STAR_COPY_ table out going call count col header
     */
    public static final String DIGITAL_STAR_COPY_SLOT_OUTGOING_CALL_COUNT = "out_call_count";

    /**
     * DIGITAL_STAR_COPY_ table in coming call count col header
     */
    public static final String DIGITAL_STAR_COPY_SLOT_INCOMING_CALL_COUNT = "in_call_count";

    /**
     * DIGITAL_STAR_COPY_ table call date col header
     */
    public static final String DIGITAL_STAR_COPY_SLOT_CALL_DATE = "call_date";

    /**
     * DIGITAL_STAR_COPY_ table slot updated status, default 0
     */
    public static final String DIGITAL_STAR_COPY_SLOT_UPDATED = "updated";

    /**
     * DIGITAL_STAR_COPY_CONTACT table Id
     */
    public static final String DIGITAL_STAR_COPY_ID = "_id";

    /**
     * DIGITAL_STAR_COPY_CONTACTS table phone number
     */
    public static final String DIGITAL_STAR_COPY_PHONE_NUMBER = "contact_number";

    /**
     * DIGITAL_STAR_COPY_CALL date time
     */
    public static final String DIGITAL_STAR_COPY_DATE_TIME = "time";

    /**
     * DIGITAL_STARCOPY_SHOWN flag, default 0
     */
    public static final String DIGITAL_STAR_COPY_SHOWN = "_shown";

    /**
     * CONTACT_SYNC table Id
     */
    public static final String CONTACT_SYNC_ID = "_id";

    /**
     * PHONE NUMBER FOR CONTACT SYNC
     */
    public static final String CONTACT_SYNC_PHONE_NUMBER = "phone_number";

    /**
     * NAME
     */
    public static final String CONTACT_SYNC_NAME = "name";

    /**
     * IS_SYNCED
     */
    public static final String CONTACT_SYNC_IS_SYNCED = "is_synced";

    /**
     * LINK TEXT
     */
    public static final String CONTACT_SYNC_LINK_TEXT = "link_text";
    
    /**
     * Meetings table column names 
     */
    public static final String MEETINGS_ID = "_id";
    /**
     * instance_id is declared unique ON CONFLICT REPLACE. Inserting a meeting whose instance id
     * already exists deletes the old row and stores the new one under a fresh _id instead of
     * failing.
     */
    public static final String MEETINGS_INSTANCE_ID = "instance_id";
    public static final String MEETINGS_EVENT_ID = "event_id";
    public static final String MEETINGS_CALENDAR_ID = "calendar_id";
    public static final String MEETINGS_EVENT_TITLE = "event_title";
    public static final String MEETINGS_EVENT_LOCATION = "event_location";
    /**
     * Start and end times, like several meeting columns, are declared string. Under SQLite's
     * type-affinity rules that name gives numeric affinity, so text that looks like a number may
     * be stored as a number.
     */
    public static final String MEETINGS_EVENT_START_TIME = "start_time";
    public static final String MEETINGS_EVENT_END_TIME = "end_time";
    public static final String MEETINGS_IS_NOTIFICATION_SHOWN = "notification_shown";
    /**
     * When an insert omits them, is_tune_set and notification_shown default to 0 and is_scheduled
     * defaults to 1.
     */
    public static final String MEETINGS_IS_TUNE_SET = "is_tune_set";
    public static final String MEETINGS_IS_SCHEDULED = "is_scheduled";
    public static final String MEETINGS_PLAYRULE_ID = "playrule_id";
    
    /**
     * Invalid meetings table column names
     */
    public static final String INVALID_MEETINGS_ID = "_id";
    /**
     * Also unique ON CONFLICT REPLACE, so recording the same event id twice leaves a single row.
     */
    public static final String INVALID_MEETINGS_EVENT_ID = "event_id";
    
    /* Table Name */
    public static final String TABLE_CONSENT_GATEWAY_SET_SONGS = "cg_set_songs";

    public static final String CG_ID = "_id";
    /**
     * cg_set_songs is created from song_id and song_set_time, with song_id as its text primary
     * key, so each song appears at most once. Inserting an existing song id fails unless the
     * caller picks a conflict strategy.
     */
    public static final String CG_SONG_ID = "song_id";
    /**
     * Filled with SQLite's CURRENT_TIMESTAMP, a UTC text time, when an insert leaves it out.
     */
    public static final String CG_SONG_SET_TIME = "song_set_time";

    // auto profile tune table
    public static final String TABLE_AUTO_PROFILE_TUNES = "auto_profile_tunes";
    /**
     * auto_profile_tunes uses an autoincrement _id, so each insert gets a new id that SQLite does
     * not reuse after deletes.
     */
    public static final String AUTO_PROFILE_TUNES_COLUMN_ID = "_id";
    /**
     * tag is the only required column besides the key; an insert without it fails.
     */
    public static final String AUTO_PROFILE_TUNES_COLUMN_TAG = "tag";
    public static final String AUTO_PROFILE_TUNES_COLUMN_SONG_ID = "song_id";
    public static final String AUTO_PROFILE_TUNES_COLUMN_TITLE = "title";
    public static final String AUTO_PROFILE_TUNES_COLUMN_URL = "img_url";
    /**
     * is_enabled, notification_rcv and set_tune are bit columns defaulting to 0, read as integers
     * 0 or 1.
     */
    public static final String AUTO_PROFILE_TUNES_COLUMN_IS_ENABLED = "is_enabled";
    public static final String AUTO_PROFILE_TUNES_COLUMN_REFERENCE_ID = "reference_id";
    public static final String AUTO_PROFILE_TUNES_COLUMN_CHART_ID = "chart_id";
    /**
     * init_time and next_time are declared integer.
     */
    public static final String AUTO_PROFILE_TUNES_COLUMN_INIT_TIME = "init_time";
    public static final String AUTO_PROFILE_TUNES_COLUMN_NEXT_TIME = "next_time";
    public static final String AUTO_PROFILE_TUNES_COLUMN_NOTIFICATION_RCV = "notification_rcv";
    public static final String AUTO_PROFILE_TUNES_COLUMN_SET_TUNE = "set_tune";
    public static final String AUTO_PROFILE_TUNES_PREVIEW_URL = "preview_url";

    // manual profile tune table name
    public static final String TABLE_MANUAL_PROFILE_TUNES = "manual_profile_tunes";
    /**
     * In manual_profile_tunes, _id is a plain integer with no key, so it holds whatever the writer
     * supplies, duplicates included.
     */
    public static final String MANUAL_PROFILE_TUNES_COLUMN_ID = "_id";
    /**
     * name and description are not null, so an insert missing either one fails.
     */
    public static final String MANUAL_PROFILE_TUNES_COLUMN_NAME = "name";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_SONG_ID = "song_id";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_DESCRIPTION = "description";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_IS_ENABLED = "is_enabled";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_INIT_TIME = "init_time";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_NEXT_TIME = "next_time";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_NOTIFICATION_RCV = "notification_rcv";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_SET_TUNE = "set_tune";
    /**
     * exp_duration is an integer column; callers_list, voice, image_url, language and reference_id
     * are free text.
     */
    public static final String MANUAL_PROFILE_TUNES_COLUMN_EXPIRATION_DURATION = "exp_duration";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_SPECIAL_CALLERS_LIST = "callers_list";
    public static final String MANUAL_PROFILE_TUNES_VOICE = "voice";
    public static final String MANUAL_PROFILE_TUNES_IMAGE_URL = "image_url";
    public static final String MANUAL_PROFILE_TUNES_LANGUAGE = "language";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_REFERENCE_ID = "reference_id";

    //My Profile table
    public static final String TABLE_PROFILE_TUNES = "table_profile_tunes";

    //contact profile tune table
    public static final String TABLE_CONTACT_PROFILE_TUNES = "table_contact_profile_tunes";
    /**
     * Here too _id is not a key, and number has no unique constraint. One number can have several
     * rows unless writers update before inserting, as insertOrUpdateContacts does.
     */
    public static final String CONTACT_PROFILE_TUNE_ID = "_id";
    /**
     * song_id is not null, so a contact row cannot be inserted without one.
     */
    public static final String CONTACT_PROFILE_TUNE_SONG_ID = "song_id";
    public static final String CONTACT_PROFILE_TUNE_NAME = "name";
    public static final String CONTACT_PROFILE_TUNE_NUMBER = "number";
    /**
     * set_tune defaults to 0 and is read back as an int compared with 1.
     */
    public static final String CONTACT_PROFILE_TUNE_SET = "set_tune";
    public static final String CONTACT_PROFILE_TUNES_REFERENCE_ID = "reference_id";
    
    /**
     * Context of Calling class
     */
    private Context mContext;

    /**
     * create table to store user settings
     */
    private static final String DATABASE_CREATE = "create table IF NOT EXISTS "+ TABLE_USER_SETTINGS+ "(" + USER_SETTINGS_COLUMN_ID
            + " integer primary key autoincrement, " + USER_SETTINGS_COLUMN_KEY
            + " text not null, " + USER_SETTINGS_COLUMN_VALUE + " text not null)";

    /**
     * create table to store consent gateway set songs
     */
    private static final String CREATE_CG_SET_SONGS_TABLE = "create table IF NOT EXISTS "
            + TABLE_CONSENT_GATEWAY_SET_SONGS + "(" + CG_SONG_ID
            + " TEXT NOT NULL PRIMARY KEY, " + CG_SONG_SET_TIME + " DATETIME DEFAULT CURRENT_TIMESTAMP)";


    /**
     * create table to store auto profile tunes
     */
    private static final String CREATE_AUTO_PROFILE_TUNES = "create table IF NOT EXISTS "+ TABLE_AUTO_PROFILE_TUNES+ "("
            + AUTO_PROFILE_TUNES_COLUMN_ID + " integer primary key autoincrement, "
            + AUTO_PROFILE_TUNES_COLUMN_TAG + " text not null, "
            + AUTO_PROFILE_TUNES_COLUMN_SONG_ID + " text, " + AUTO_PROFILE_TUNES_COLUMN_TITLE
            + " text, " + AUTO_PROFILE_TUNES_COLUMN_URL + " text, "
            + AUTO_PROFILE_TUNES_COLUMN_IS_ENABLED + " bit not null default 0, "
            + AUTO_PROFILE_TUNES_COLUMN_INIT_TIME +" integer, "
            + AUTO_PROFILE_TUNES_COLUMN_NEXT_TIME +" integer, "
            + AUTO_PROFILE_TUNES_COLUMN_NOTIFICATION_RCV + " bit not null default 0, "
            + AUTO_PROFILE_TUNES_COLUMN_SET_TUNE + " bit not null default 0, "
            + AUTO_PROFILE_TUNES_COLUMN_REFERENCE_ID + " text, "
            +AUTO_PROFILE_TUNES_PREVIEW_URL + " text "
            +")";

    /**
     * create table to store manual profile tunes
     */
    private static final String CREATE_MANUAL_PROFILE_TUNES = "create table IF NOT EXISTS "+ TABLE_MANUAL_PROFILE_TUNES+ "("
            + MANUAL_PROFILE_TUNES_COLUMN_ID + " integer , "
            + MANUAL_PROFILE_TUNES_COLUMN_NAME + " text not null, "
            + MANUAL_PROFILE_TUNES_COLUMN_SONG_ID + " text, "
            + MANUAL_PROFILE_TUNES_COLUMN_DESCRIPTION + " text not null, "
            + MANUAL_PROFILE_TUNES_COLUMN_IS_ENABLED + " bit not null default 0, "
            + MANUAL_PROFILE_TUNES_COLUMN_INIT_TIME + " integer, "
            + MANUAL_PROFILE_TUNES_COLUMN_NEXT_TIME + " integer, "
            + MANUAL_PROFILE_TUNES_COLUMN_NOTIFICATION_RCV + " bit not null default 0, "
            + MANUAL_PROFILE_TUNES_COLUMN_SET_TUNE + " bit not null default 0, "
            + MANUAL_PROFILE_TUNES_COLUMN_EXPIRATION_DURATION + " integer ,"
            + MANUAL_PROFILE_TUNES_COLUMN_SPECIAL_CALLERS_LIST + " text, "
            + MANUAL_PROFILE_TUNES_VOICE + " text, "
            + MANUAL_PROFILE_TUNES_IMAGE_URL + " text, "
            + MANUAL_PROFILE_TUNES_LANGUAGE + " text, "
            + MANUAL_PROFILE_TUNES_COLUMN_REFERENCE_ID + " text "
            +")";


    /**
     * create table to store contact profile tunes
     */
    private static final String CREATE_CONTACT_PROFILE_TUNES = "create table IF NOT EXISTS "+ TABLE_CONTACT_PROFILE_TUNES+ "("
            + CONTACT_PROFILE_TUNE_ID + " integer , "
            + CONTACT_PROFILE_TUNE_SONG_ID + " text not null, "
            + CONTACT_PROFILE_TUNE_NAME + " text, "
            + CONTACT_PROFILE_TUNE_NUMBER + " text , "
            + CONTACT_PROFILE_TUNE_SET + " bit not null default 0, "
            + CONTACT_PROFILE_TUNES_REFERENCE_ID + " text"
            +")";

    /**
     * create table to store search tags.
     */
    private static final String CREATE_TABLE_SEARCH_TAG = "create table IF NOT EXISTS " + TABLE_SEARCH_TAGS + "(" + TAG_ID
            + " integer primary key autoincrement, " + TAG_NAME + " text not null, " + TAG_CHART_ID
            + " INTEGER, " + TAG_LANGUAGE + " TEXT, " + TAG_ORDER + " INTEGER, " + TAG_TYPE
            + " text" + ")";
    /**
     * create table to store call time slots for digital star copy
     */
    private static final String CREATE_TABLE_DIGITAL_STAR_COPY_SLOT = "create table IF NOT EXISTS " + TABLE_DIGITAL_STAR_COPY_SLOT + "(" + DIGITAL_STAR_COPY_SLOT_ID
            + " integer primary key autoincrement, " + DIGITAL_STAR_COPY_SLOT_UPPER_TIME + " integer not null, "
            + DIGITAL_STAR_COPY_SLOT_LOWER_TIME + " integer not null, " + DIGITAL_STAR_COPY_SLOT_OUTGOING_CALL_COUNT
            + " integer not null, " + DIGITAL_STAR_COPY_SLOT_INCOMING_CALL_COUNT + " integer not null, "
            + DIGITAL_STAR_COPY_SLOT_CALL_DATE + " string, "
            + DIGITAL_STAR_COPY_SLOT_UPDATED + " integer not null default 0" + ")";
    
    /**
     * create table to store meeting details
     */
    private static final String CREATE_TABLE_MEETINGS = "create table IF NOT EXISTS " + TABLE_MEETINGS + "(" + MEETINGS_ID
            + " integer primary key autoincrement, " + MEETINGS_INSTANCE_ID + " string not null unique ON CONFLICT REPLACE, "
            + MEETINGS_EVENT_ID + " string not null , " + MEETINGS_CALENDAR_ID
            + " string not null, " + MEETINGS_EVENT_TITLE
            + " string, " + MEETINGS_EVENT_LOCATION + " string, " +MEETINGS_EVENT_START_TIME
            + " string, " + MEETINGS_EVENT_END_TIME + " string, "
            + MEETINGS_IS_NOTIFICATION_SHOWN + " integer not null default 0," + MEETINGS_IS_TUNE_SET
            + " integer not null default 0," + MEETINGS_IS_SCHEDULED +" INTEGER DEFAULT 1," + MEETINGS_PLAYRULE_ID +" string )";

    /**
     * create table to store Invalid meeting details
     */
    private static final String CREATE_TABLE_INVALID_MEETINGS = "create table IF NOT EXISTS " + TABLE_INVALID_MEETINGS + "(" + INVALID_MEETINGS_ID
            + " integer primary key autoincrement, " + INVALID_MEETINGS_EVENT_ID + " string not null unique ON CONFLICT REPLACE)";

    /** 
     * create Table to store Contact sync names and phone number 
     */
    private static final String CREATE_TABLE_CONTACT_SYNC = "create table IF NOT EXISTS " + TABLE_CONTACT_SYNC + "(" + CONTACT_SYNC_ID
            + " integer primary key autoincrement, " + CONTACT_SYNC_NAME + " text not null, " + CONTACT_SYNC_PHONE_NUMBER
            + " text, " + CONTACT_SYNC_IS_SYNCED + " bit not null default 0, " + CONTACT_SYNC_LINK_TEXT + " text" + ")";

    /** 
     * create Table for digital star copy to store contact numbers, call time
     * and shown flag
     */
    private static final String CREATE_TABLE_DIGITAL_STAR_COPY_CONTACTS = "create table IF NOT EXISTS " + TABLE_DIGITAL_STAR_COPY_CONTACTS + "("
            + DIGITAL_STAR_COPY_ID + " integer primary key autoincrement, " + DIGITAL_STAR_COPY_PHONE_NUMBER + " text not null, " 
            + DIGITAL_STAR_COPY_DATE_TIME + " text, "  + DIGITAL_STAR_COPY_SHOWN + " integer not null default 0" + ")";
    
    /**
     * execute creation query
     */
    private static final String CREATE_APPSETTINGS_DB = "create table IF NOT EXISTS "+ TABLE_APP_SETTINGS + "(" + USER_SETTINGS_COLUMN_ID
            + " integer primary key autoincrement, " + USER_SETTINGS_COLUMN_KEY + " text not null, "
            + USER_SETTINGS_COLUMN_VALUE + " text not null)";

    /**
     * Creates a Database with name and version
     * 
     * @param context
     *        Context for the Database
     */
    public DatabaseManager(Context context)
    {
        // The null factory selects the default cursor type. DATABASE_VERSION is what triggers
        // onUpgrade when it is higher than the version stored in the file.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    /*
     * *returns Singleton DatabaseManager
     */
    public static DatabaseManager getInstance(Context c)
    {
        // The first context passed builds the helper; later calls ignore their argument and get
        // the same object.
        if (sInstance == null)
        {
            sInstance = new DatabaseManager(c);
        }
        return sInstance;
    }

    /**
     * SQLiteOpenHelper calls this once, when the database file is first created, inside a
     * transaction it manages. A failing statement rolls back the whole schema creation.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The user settings table holds key/value text pairs, both not null, with an autoincrement
        // _id.
        db.execSQL(DATABASE_CREATE);
        db.execSQL(CREATE_CG_SET_SONGS_TABLE);
        db.execSQL(CREATE_AUTO_PROFILE_TUNES);
        // Creates the manual table, whose _id is not a key.
        db.execSQL(CREATE_MANUAL_PROFILE_TUNES);
        // Creates the table ContactProfileTuneDataSource reads and writes.
        db.execSQL(CREATE_CONTACT_PROFILE_TUNES);
        // Contact sync rows need a name, and is_synced defaults to 0.
        db.execSQL(CREATE_TABLE_CONTACT_SYNC);
        // Time slot rows need upper and lower limits and both call counts, and updated defaults to
        // 0.
        db.execSQL(CREATE_TABLE_DIGITAL_STAR_COPY_SLOT);
        // No statement references another table, so the order of these calls does not matter.
        db.execSQL(CREATE_TABLE_MEETINGS);
        db.execSQL(CREATE_TABLE_INVALID_MEETINGS);
        // Star copy contact rows need a contact number, and _shown defaults to 0.
        db.execSQL(CREATE_TABLE_DIGITAL_STAR_COPY_CONTACTS);
        db.execSQL(CREATE_TABLE_SEARCH_TAG);
        // appSettings reuses the userSettings column constants, so both tables share the same _id,
        // key and value layout.
        db.execSQL(CREATE_APPSETTINGS_DB);
    }

    /**
     * SQLiteOpenHelper calls this when the file's stored version is below newVersion, which is 11
     * here, again inside a transaction.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Logs both version numbers at verbose level.
        sLogger.verbose("userSettings" + "Upgrading database from version " + oldVersion + " to "
                + newVersion + "which will destroy all old data");
        // Rerunning the IF NOT EXISTS statements only creates tables the old file lacks, so rows
        // in existing tables survive. A file missing INVALID_MEETINGS gains that table while its
        // userSettings rows stay as they were.
        onCreate(db);
    }
}
