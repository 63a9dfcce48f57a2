/*
 * Keeps the DIGITAL_STAR_COPY_TIME_SLOT table of daily windows in HHMM numbers, each with an
 * incoming and an outgoing call count. syncTimeSlots parses the configured windows, and
 * replaceSlots clears every row's updated flag, flags or inserts each valid window, then deletes
 * the unflagged rows. Counts therefore survive for windows that stay in the config.
 * isSlotAvailable checks whether a window covering the current time still has a zero count for the
 * call type; incrementCallCount sets that count to 1 and resetCallCounts zeroes all counts.
 */
package com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.internal.LinkedTreeMap;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.digitalstarcopy.DigitalStarCopyConfigDTO;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.DigitalStarKeys;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.model.TimeSlot;
import com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeSlotRepositoryImpl implements TimeSlotRepository {

    public static final String className = TimeSlotRepositoryImpl.class.getSimpleName();
    private Context context;


    public TimeSlotRepositoryImpl(Context context) {
        this.context = context;
    }

    /**
     * Both ends must be valid HHMM times and the first must be no later than the second. Callers
     * pass the start first.
     */
    private boolean isValidRange(long lowerTime, long upperTime) {
        return isValidTime(lowerTime) && isValidTime(upperTime) && lowerTime <= upperTime;
    }

    public void syncTimeSlots(DigitalStarCopyConfigDTO configDTO) {
        List<TimeSlot> timeSlotList = new ArrayList<>();
        if (configDTO != null) {
            long upperTime, lowerTime;
            //from now always assume the timeSlots are in proper format, no null time slots are present
            LinkedTreeMap<String, LinkedTreeMap<String, String>> timeSlots = (LinkedTreeMap<String, LinkedTreeMap<String, String>>) configDTO.getTimeSlots();
            for (String key : timeSlots.keySet()) {
                LinkedTreeMap<String, String> slotMap = timeSlots.get(key);

                // 99999 is not a valid HHMM time, so a slot whose strings are missing, too long or
                // not numeric fails isValidRange and is skipped.
                upperTime = lowerTime = 99999;
                try {
                    String startTime = slotMap.get("starttime");
                    String endTime = slotMap.get("endtime");
                    // Only strings of 1 to 4 characters are parsed: "0930" gives 930, while
                    // "09:30" has five characters and is rejected.
                    if (startTime.length() > 0 && startTime.length() < 5 && endTime.length() > 0 && endTime.length() < 5) {
                        // The start goes into upperTime and the end into lowerTime, so
                        // slot_upper_time holds a window's start and slot_lower_time its end.
                        upperTime = Long.parseLong(startTime);
                        lowerTime = Long.parseLong(endTime);
                    } else {
                        upperTime = lowerTime = 99999;
                    }

                } catch (Exception e) {
                    //do nothing handle automatically
                    Log.e(className, "insertUpdateTimeSlot: number formate exception or value not present");
                }
                if (isValidRange(upperTime, lowerTime)) {
                    timeSlotList.add(new TimeSlot(upperTime, lowerTime));
                }
            }
            // Runs even when no slot is valid, and then every stored slot is deleted.
            replaceSlots(timeSlotList);
        }
    }

    /**
     * Order matters: flags must be cleared before the loop and deletion must come after it, or
     * listed windows would be removed. updateSlot sets only the flag, so kept windows keep their
     * counts. A duplicate window in the list is inserted once and then updated.
     */
    public void replaceSlots(List<TimeSlot> timeSlotList) {
        //first make all updated flags 0 for time slots i.e. all current timeSlots
        resetUpdatedFlags();

        //for each slot check if it exists in database or not.
        // If exists then update it i.e. set it's updated flag
        // else insert it in database.
        for (TimeSlot timeSlot : timeSlotList) {
            if (slotExists(timeSlot)) {
                updateSlot(timeSlot);
            } else {
                insertSlot(timeSlot);
            }
        }
        //now delete all slots having updated column 0 i.e. not updated in sync request
        deleteNotUpdatedSlots();
    }

    @Override
    public boolean resetCallCounts() {
        SQLiteDatabase database = DatabaseManager.getInstance(context).getWritableDatabase();
        ContentValues timeSlotArgs = new ContentValues();
        timeSlotArgs.put("in_call_count", 0);
        timeSlotArgs.put("out_call_count", 0);
       return database.update("DIGITAL_STAR_COPY_TIME_SLOT", timeSlotArgs, null, null) > 0;
    }

    /**
     * Matches on both bounds, so a window whose start or end changed is treated as a new slot.
     */
    private boolean updateSlot(TimeSlot timeSlot) {
        SQLiteDatabase database = DatabaseManager.getInstance(context).getWritableDatabase();
        ContentValues timeSlotArgs = new ContentValues();
        timeSlotArgs.put("updated", 1);
        return database.update("DIGITAL_STAR_COPY_TIME_SLOT", timeSlotArgs,
                               "slot_upper_time = ? AND slot_lower_time = ?",
                               new String[]{timeSlot.getUpperTime()+"", timeSlot.getLowerTime()+""}) > 0;
    }

    private boolean insertSlot(TimeSlot timeSlot) {
        SQLiteDatabase database = DatabaseManager.getInstance(context).getWritableDatabase();
        return database.insert("DIGITAL_STAR_COPY_TIME_SLOT", null, toContentValues(timeSlot)) > 0;
    }

    private boolean resetUpdatedFlags() {
        SQLiteDatabase database = DatabaseManager.getInstance(context).getWritableDatabase();
        ContentValues timeSlotArgs = new ContentValues();
        timeSlotArgs.put("updated", 0);
        return database.update("DIGITAL_STAR_COPY_TIME_SLOT", timeSlotArgs, null, null) > 0;
    }

    private boolean slotExists(TimeSlot timeSlot) {
        String[] selectionArgs = {timeSlot.getUpperTime()+"", timeSlot.getLowerTime()+""};
        Cursor cursor = DatabaseManager.getInstance(context).getReadableDatabase().query("DIGITAL_STAR_COPY_TIME_SLOT",
                                                                                        null,
                                                                                        "slot_upper_time = ? AND slot_lower_time = ?",
                                                                                        selectionArgs,
                                                                                        null,
                                                                                        null,
                                                                                        null);

        boolean slotExists = cursor != null && cursor.moveToFirst();
        if(cursor != null)
            cursor.close();
        return slotExists;
    }


    private ContentValues toContentValues(TimeSlot slot) {
        ContentValues values = new ContentValues();
        values.put("slot_upper_time", slot.getUpperTime());
        values.put("slot_lower_time", slot.getLowerTime());
        values.put("in_call_count", 0);
        values.put("out_call_count", 0);
        values.put("updated", 1);
        return values;
    }

    public boolean isValidTime(long time) {
        // HHMM check: 1730 passes, 1260 fails on minutes 60, and 2400 fails the range.
        return time >= 0 && time <= 2359 && time % 100 <= 59 && time / 100 <= 23;
    }


    public boolean incrementCallCount(Calendar calendar, String callType) {
        SQLiteDatabase database = DatabaseManager.getInstance(context).getWritableDatabase();
        // Current time as HHMM, e.g. 14:05 becomes 1405.
        long currentTime = (calendar.get(Calendar.HOUR_OF_DAY) * 100) + calendar.get(Calendar.MINUTE);
        ContentValues timeSlotArgs = new ContentValues();


        //if call type is incoming
        if (callType.contentEquals(DigitalStarKeys.CALLED_KEY)) {
            // Puts 1 rather than adding one, so the count only marks that a call of this type
            // happened in the window since the last reset.
            timeSlotArgs.put("in_call_count", 1);
        }
        else {
            timeSlotArgs.put("out_call_count", 1);
        }
        {
            // Selects windows where start <= now <= end, the same test as isSlotAvailable. The
            // number of updated rows is ignored and the method always returns true.
            database.update("DIGITAL_STAR_COPY_TIME_SLOT", timeSlotArgs,
                    "slot_lower_time >= ? AND " +
                            "slot_upper_time <= ?",
                    new String[]{currentTime + "", currentTime + ""});
        }
        return true;
    }




    /*
        delete all the slots having updated = 0 i.e. not updated in last sync call
     */
    public boolean deleteNotUpdatedSlots() {
        SQLiteDatabase database = DatabaseManager.getInstance(context).getWritableDatabase();
        // The deleted row count is discarded.
        long result = database.delete("DIGITAL_STAR_COPY_TIME_SLOT",
                                      "updated = ?",
                                      new String[]{"0"});

        return true;
    }


    /*
        checks whether the current time falls in a slot whose count for the call type is still 0
     */
    @Override
    public boolean isSlotAvailable(Calendar currentTime, String callType) {
        SQLiteDatabase database = DatabaseManager.getInstance(context).getWritableDatabase();
        long currentLongTime = (currentTime.get(Calendar.HOUR_OF_DAY) * 100) + currentTime.get(Calendar.MINUTE);

        // With start 900, end 1730 and time 1015, 1730 >= 1015 and 900 <= 1015 both match. A
        // window crossing midnight, such as 2200 to 200, is never stored because isValidRange
        // requires start <= end.
        String whereClause = "slot_lower_time >= " + currentLongTime
                + " AND "
                + "slot_upper_time <= " + currentLongTime
                + " AND ";

        // Any call type other than CALLED_KEY checks the outgoing count, as incrementCallCount
        // does.
        if (callType.contentEquals(DigitalStarKeys.CALLED_KEY))
            whereClause += " in_call_count = 0";
        else
            whereClause += " out_call_count = 0";

        Cursor cursor = database.query("DIGITAL_STAR_COPY_TIME_SLOT", null, whereClause, null, null, null, null);
        // True when at least one covering window still has zero for this type.
        boolean slotAvailable = cursor.moveToFirst();
        cursor.close();
        return slotAvailable ? true : false;
    }


}
