package com.vallevel.rbt.baseline.meeting_profiletune.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingModel;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingProfileList;
import com.vallevel.rbt.baseline.meeting_profiletune.data.MeetingSyncListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores the calendar meetings of the meeting profile in the MEETINGS_PROFILE table and the event
 * ids of meetings left out of it in INVALID_MEETINGS.
 * <p>
 * A row maps onto MeetingModel as the calendar reader fills it: instance id to uniqueKey, event id
 * to title, calendar id to location, event title to startTimeStr, event location to subject,
 * begin and end millis to startMillis and endMillis, playrule id to extraData, the scheduled flag
 * to sortOrder (1 = checked), the tune-set flag to priority (1 = its meeting tune is set) and the
 * notification-shown flag to status. Lists come sorted by start time.
 */
public class MeetingProfileDao {

    private static final String TAG = "MeetingProfileDao";

    private MeetingProfileDao() {
    }

    /* ------------------------------------------------------------------ writes */

    /**
     * Saves a calendar load: valid meetings are inserted or have their calendar fields refreshed
     * (their scheduled, tune and play rule state is kept); invalid ones are removed and their
     * event ids remembered. Meetings that ended before today are dropped.
     */
    public static void saveMeetings(Context context, MeetingProfileList meetings) {
        if (meetings == null) {
            return;
        }
        SQLiteDatabase db = getDb(context);
        db.beginTransaction();
        try {
            if (meetings.getMeetingList() != null) {
                for (MeetingModel meeting : meetings.getMeetingList()) {
                    upsertMeeting(db, meeting);
                }
            }
            if (meetings.getUpdatedMeetings() != null) {
                for (MeetingModel invalid : meetings.getUpdatedMeetings()) {
                    markInvalid(db, invalid);
                }
            }
            deleteEndedBefore(db, getStartOfToday());
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Merges a load of changed meetings into the table and tells the listener which meetings were
     * inserted, updated (the stored play rule id is kept on the model), unchanged and deleted.
     * Stored meetings that have not ended and start today are deleted when the load no longer
     * holds them; meetings the load reports as invalid are deleted too. Only non-empty lists are
     * passed on.
     */
    public static void syncMeetings(Context context, MeetingProfileList meetings, MeetingSyncListener listener) {
        if (meetings == null) {
            return;
        }
        List<MeetingModel> inserted = new ArrayList<>();
        List<MeetingModel> updated = new ArrayList<>();
        List<MeetingModel> unchanged = new ArrayList<>();
        List<MeetingModel> deleted = new ArrayList<>();

        SQLiteDatabase db = getDb(context);
        Map<String, MeetingModel> stored = new HashMap<>();
        for (MeetingModel model : query(db, null, null)) {
            stored.put(model.getUniqueKey(), model);
        }

        db.beginTransaction();
        try {
            Set<String> loadedKeys = new HashSet<>();
            if (meetings.getMeetingList() != null) {
                for (MeetingModel meeting : meetings.getMeetingList()) {
                    if (meeting.getUniqueKey() == null) {
                        continue;
                    }
                    loadedKeys.add(meeting.getUniqueKey());
                    MeetingModel old = stored.get(meeting.getUniqueKey());
                    if (old == null) {
                        upsertMeeting(db, meeting);
                        inserted.add(meeting);
                    } else if (isSame(old, meeting)) {
                        unchanged.add(old);
                    } else {
                        upsertMeeting(db, meeting);
                        meeting.setExtraData(old.getExtraData());
                        meeting.setSortOrder(old.getSortOrder());
                        meeting.setPriority(old.getPriority());
                        meeting.setStatus(old.getStatus());
                        updated.add(meeting);
                    }
                }
            }

            if (meetings.getUpdatedMeetings() != null) {
                for (MeetingModel invalid : meetings.getUpdatedMeetings()) {
                    if (invalid.getUniqueKey() != null && !loadedKeys.contains(invalid.getUniqueKey())) {
                        MeetingModel old = stored.get(invalid.getUniqueKey());
                        if (old != null) {
                            deleted.add(old);
                            loadedKeys.add(invalid.getUniqueKey());
                        }
                    }
                    markInvalid(db, invalid);
                }
            }

            long now = System.currentTimeMillis();
            long endOfToday = getStartOfTomorrow();
            for (MeetingModel old : stored.values()) {
                if (!loadedKeys.contains(old.getUniqueKey())
                        && old.parseEndMillis() > now && old.parseStartMillis() < endOfToday) {
                    db.delete(DatabaseManager.TABLE_MEETINGS, DatabaseManager.MEETINGS_INSTANCE_ID + " = ?",
                            new String[]{old.getUniqueKey()});
                    deleted.add(old);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        Log.d(TAG, "syncMeetings: inserted " + inserted.size() + ", updated " + updated.size()
                + ", unchanged " + unchanged.size() + ", deleted " + deleted.size());
        if (listener == null) {
            return;
        }
        if (!inserted.isEmpty()) {
            listener.onMeetingsInserted(sortByStart(inserted));
        }
        if (!updated.isEmpty()) {
            listener.onMeetingsUpdated(sortByStart(updated));
        }
        if (!unchanged.isEmpty()) {
            listener.onMeetingsUnchanged(sortByStart(unchanged));
        }
        if (!deleted.isEmpty()) {
            listener.onMeetingsDeleted(sortByStart(deleted));
        }
    }

    /**
     * Sets the scheduled flag (1 = the user keeps the meeting in the profile, 0 = left out).
     */
    public static void setScheduledFlag(Context context, String instanceId, int flag) {
        updateColumn(context, instanceId, DatabaseManager.MEETINGS_IS_SCHEDULED, flag);
    }

    /**
     * Sets the tune-set flag (1 = the meeting tune plays for this meeting).
     */
    public static void setTuneFlag(Context context, String instanceId, int flag) {
        updateColumn(context, instanceId, DatabaseManager.MEETINGS_IS_TUNE_SET, flag);
    }

    /**
     * Links the meeting to the play rule that plays its tune.
     */
    public static void setPlayruleForMeeting(Context context, String instanceId, String playRuleId) {
        if (instanceId == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(DatabaseManager.MEETINGS_PLAYRULE_ID, playRuleId);
        getDb(context).update(DatabaseManager.TABLE_MEETINGS, values,
                DatabaseManager.MEETINGS_INSTANCE_ID + " = ?", new String[]{instanceId});
    }

    /**
     * Removes the meeting's play rule link and its tune-set flag.
     */
    public static void clearPlayrule(Context context, MeetingModel meeting) {
        if (meeting == null || meeting.getUniqueKey() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.putNull(DatabaseManager.MEETINGS_PLAYRULE_ID);
        values.put(DatabaseManager.MEETINGS_IS_TUNE_SET, 0);
        getDb(context).update(DatabaseManager.TABLE_MEETINGS, values,
                DatabaseManager.MEETINGS_INSTANCE_ID + " = ?", new String[]{meeting.getUniqueKey()});
        meeting.setExtraData(null);
        meeting.setPriority(0);
    }

    /* ------------------------------------------------------------------- reads */

    public static MeetingModel getMeetingByInstanceId(Context context, String instanceId) {
        if (instanceId == null) {
            return null;
        }
        List<MeetingModel> list = query(getDb(context), DatabaseManager.MEETINGS_INSTANCE_ID + " = ?",
                new String[]{instanceId});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * False when the meeting has no row or the user left it out.
     */
    public static boolean isMeetingScheduled(Context context, MeetingModel meeting) {
        if (meeting == null) {
            return false;
        }
        MeetingModel stored = getMeetingByInstanceId(context, meeting.getUniqueKey());
        return stored != null && stored.getSortOrder() == 1;
    }

    /**
     * Event ids of the meetings kept out of the profile.
     */
    public static String[] getInvalidEventIds(Context context) {
        List<String> ids = new ArrayList<>();
        Cursor cursor = getDb(context).query(DatabaseManager.TABLE_INVALID_MEETINGS,
                new String[]{DatabaseManager.INVALID_MEETINGS_EVENT_ID}, null, null, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        return ids.toArray(new String[ids.size()]);
    }

    /**
     * Meetings running now (started, not ended).
     */
    public static List<MeetingModel> getUpcomingMeetings(Context context) {
        long now = System.currentTimeMillis();
        List<MeetingModel> result = new ArrayList<>();
        for (MeetingModel model : getAll(context)) {
            if (model.parseStartMillis() <= now && model.parseEndMillis() > now) {
                result.add(model);
            }
        }
        return result;
    }

    /**
     * Today's meetings that have not ended yet, running ones first.
     */
    public static List<MeetingModel> getTodaysMeetings(Context context) {
        long now = System.currentTimeMillis();
        long endOfToday = getStartOfTomorrow();
        List<MeetingModel> result = new ArrayList<>();
        for (MeetingModel model : getAll(context)) {
            if (model.parseEndMillis() > now && model.parseStartMillis() < endOfToday) {
                result.add(model);
            }
        }
        return result;
    }

    /**
     * True while now lies between the start of today's first meeting and the end of its last one.
     */
    public static boolean isInMeetingWindowToday(Context context) {
        long startOfToday = getStartOfToday();
        long endOfToday = getStartOfTomorrow();
        long now = System.currentTimeMillis();
        long earliestStart = Long.MAX_VALUE;
        long latestEnd = Long.MIN_VALUE;
        for (MeetingModel model : getAll(context)) {
            long start = model.parseStartMillis();
            long end = model.parseEndMillis();
            if (end > startOfToday && start < endOfToday) {
                earliestStart = Math.min(earliestStart, start);
                latestEnd = Math.max(latestEnd, end);
            }
        }
        return earliestStart <= now && now <= latestEnd;
    }

    /**
     * Meetings the user keeps in the profile that have not ended yet.
     */
    public static List<MeetingModel> getUpcomingScheduledMeetings(Context context) {
        long now = System.currentTimeMillis();
        List<MeetingModel> result = new ArrayList<>();
        for (MeetingModel model : getAll(context)) {
            if (model.getSortOrder() == 1 && model.parseEndMillis() > now) {
                result.add(model);
            }
        }
        return result;
    }

    /**
     * Meetings whose tune is set and that have not ended yet.
     */
    public static List<MeetingModel> getUpcomingTunedMeetings(Context context) {
        long now = System.currentTimeMillis();
        List<MeetingModel> result = new ArrayList<>();
        for (MeetingModel model : getAll(context)) {
            if (model.getPriority() == 1 && model.parseEndMillis() > now) {
                result.add(model);
            }
        }
        return result;
    }

    /**
     * Meetings starting after the given time.
     */
    public static List<MeetingModel> getMeetingsStartingAfter(Context context, long millis) {
        List<MeetingModel> result = new ArrayList<>();
        for (MeetingModel model : getAll(context)) {
            if (model.parseStartMillis() > millis) {
                result.add(model);
            }
        }
        return result;
    }

    /**
     * Scheduled meetings that start at the given time (millis as stored).
     */
    public static List<MeetingModel> getMeetingsByStartTime(Context context, String startMillis) {
        List<MeetingModel> result = new ArrayList<>();
        if (startMillis == null) {
            return result;
        }
        long start;
        try {
            start = Long.parseLong(startMillis.trim());
        } catch (NumberFormatException e) {
            return result;
        }
        for (MeetingModel model : getAll(context)) {
            if (model.getSortOrder() == 1 && model.parseStartMillis() == start) {
                result.add(model);
            }
        }
        return result;
    }

    /**
     * Meetings linked to the play rule, other than the given one.
     */
    public static List<MeetingModel> getMeetingsWithPlayruleExcluding(Context context, String playRuleId, MeetingModel excluded) {
        if (playRuleId == null) {
            return new ArrayList<>();
        }
        String excludedKey = excluded == null || excluded.getUniqueKey() == null ? "" : excluded.getUniqueKey();
        return sortByStart(query(getDb(context),
                DatabaseManager.MEETINGS_PLAYRULE_ID + " = ? AND " + DatabaseManager.MEETINGS_INSTANCE_ID + " != ?",
                new String[]{playRuleId, excludedKey}));
    }

    /**
     * Running meetings the user keeps in the profile: turning the profile on sets their tune now.
     */
    public static List<MeetingModel> getMeetingsToEnable(Context context) {
        List<MeetingModel> result = new ArrayList<>();
        for (MeetingModel model : getUpcomingMeetings(context)) {
            if (model.getSortOrder() == 1) {
                result.add(model);
            }
        }
        return result;
    }

    /**
     * Running meetings whose tune is set: turning the profile off removes their tune now.
     */
    public static List<MeetingModel> getMeetingsToDisable(Context context) {
        List<MeetingModel> result = new ArrayList<>();
        for (MeetingModel model : getUpcomingMeetings(context)) {
            if (model.getPriority() == 1) {
                result.add(model);
            }
        }
        return result;
    }

    /* ----------------------------------------------------------------- helpers */

    private static SQLiteDatabase getDb(Context context) {
        return DatabaseManager.getInstance(context).getWritableDatabase();
    }

    private static List<MeetingModel> getAll(Context context) {
        return sortByStart(query(getDb(context), null, null));
    }

    private static List<MeetingModel> query(SQLiteDatabase db, String selection, String[] args) {
        List<MeetingModel> list = new ArrayList<>();
        Cursor cursor = db.query(DatabaseManager.TABLE_MEETINGS, null, selection, args, null, null,
                DatabaseManager.MEETINGS_ID);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static MeetingModel fromCursor(Cursor cursor) {
        MeetingModel model = new MeetingModel();
        model.setMeetingId(cursor.getLong(cursor.getColumnIndex(DatabaseManager.MEETINGS_ID)));
        model.setUniqueKey(cursor.getString(cursor.getColumnIndex(DatabaseManager.MEETINGS_INSTANCE_ID)));
        model.setTitle(cursor.getString(cursor.getColumnIndex(DatabaseManager.MEETINGS_EVENT_ID)));
        model.setLocation(cursor.getString(cursor.getColumnIndex(DatabaseManager.MEETINGS_CALENDAR_ID)));
        model.setStartTimeStr(cursor.getString(cursor.getColumnIndex(DatabaseManager.MEETINGS_EVENT_TITLE)));
        model.setSubject(cursor.getString(cursor.getColumnIndex(DatabaseManager.MEETINGS_EVENT_LOCATION)));
        model.setStartMillis(cursor.getString(cursor.getColumnIndex(DatabaseManager.MEETINGS_EVENT_START_TIME)));
        model.setEndMillis(cursor.getString(cursor.getColumnIndex(DatabaseManager.MEETINGS_EVENT_END_TIME)));
        model.setStatus(cursor.getInt(cursor.getColumnIndex(DatabaseManager.MEETINGS_IS_NOTIFICATION_SHOWN)));
        model.setPriority(cursor.getInt(cursor.getColumnIndex(DatabaseManager.MEETINGS_IS_TUNE_SET)));
        model.setSortOrder(cursor.getInt(cursor.getColumnIndex(DatabaseManager.MEETINGS_IS_SCHEDULED)));
        model.setExtraData(cursor.getString(cursor.getColumnIndex(DatabaseManager.MEETINGS_PLAYRULE_ID)));
        return model;
    }

    /**
     * Inserts the meeting, or refreshes the calendar fields of its row and keeps the flags.
     */
    private static void upsertMeeting(SQLiteDatabase db, MeetingModel meeting) {
        if (meeting.getUniqueKey() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(DatabaseManager.MEETINGS_INSTANCE_ID, meeting.getUniqueKey());
        values.put(DatabaseManager.MEETINGS_EVENT_ID, nonNull(meeting.getTitle()));
        values.put(DatabaseManager.MEETINGS_CALENDAR_ID, nonNull(meeting.getLocation()));
        values.put(DatabaseManager.MEETINGS_EVENT_TITLE, meeting.getStartTimeStr());
        values.put(DatabaseManager.MEETINGS_EVENT_LOCATION, meeting.getSubject());
        values.put(DatabaseManager.MEETINGS_EVENT_START_TIME, meeting.getStartMillis());
        values.put(DatabaseManager.MEETINGS_EVENT_END_TIME, meeting.getEndMillis());
        int updated = db.update(DatabaseManager.TABLE_MEETINGS, values,
                DatabaseManager.MEETINGS_INSTANCE_ID + " = ?", new String[]{meeting.getUniqueKey()});
        if (updated == 0) {
            db.insert(DatabaseManager.TABLE_MEETINGS, null, values);
        }
    }

    private static void markInvalid(SQLiteDatabase db, MeetingModel meeting) {
        if (meeting.getTitle() != null && !meeting.getTitle().isEmpty()) {
            ContentValues values = new ContentValues();
            values.put(DatabaseManager.INVALID_MEETINGS_EVENT_ID, meeting.getTitle());
            db.insert(DatabaseManager.TABLE_INVALID_MEETINGS, null, values);
        }
        if (meeting.getUniqueKey() != null) {
            db.delete(DatabaseManager.TABLE_MEETINGS, DatabaseManager.MEETINGS_INSTANCE_ID + " = ?",
                    new String[]{meeting.getUniqueKey()});
        }
    }

    private static void deleteEndedBefore(SQLiteDatabase db, long millis) {
        for (MeetingModel model : query(db, null, null)) {
            if (model.parseEndMillis() < millis) {
                db.delete(DatabaseManager.TABLE_MEETINGS, DatabaseManager.MEETINGS_INSTANCE_ID + " = ?",
                        new String[]{model.getUniqueKey()});
            }
        }
    }

    private static void updateColumn(Context context, String instanceId, String column, int value) {
        if (instanceId == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(column, value);
        getDb(context).update(DatabaseManager.TABLE_MEETINGS, values,
                DatabaseManager.MEETINGS_INSTANCE_ID + " = ?", new String[]{instanceId});
    }

    /**
     * Compares the calendar fields only, null-safe.
     */
    private static boolean isSame(MeetingModel a, MeetingModel b) {
        return equal(a.getTitle(), b.getTitle()) && equal(a.getLocation(), b.getLocation())
                && equal(a.getStartTimeStr(), b.getStartTimeStr()) && equal(a.getSubject(), b.getSubject())
                && a.parseStartMillis() == b.parseStartMillis() && a.parseEndMillis() == b.parseEndMillis();
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private static List<MeetingModel> sortByStart(List<MeetingModel> list) {
        Collections.sort(list, new Comparator<MeetingModel>() {
            @Override
            public int compare(MeetingModel a, MeetingModel b) {
                long diff = a.parseStartMillis() - b.parseStartMillis();
                if (diff == 0) {
                    diff = a.parseEndMillis() - b.parseEndMillis();
                }
                return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
            }
        });
        return list;
    }

    private static long getStartOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static long getStartOfTomorrow() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getStartOfToday());
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTimeInMillis();
    }
}
