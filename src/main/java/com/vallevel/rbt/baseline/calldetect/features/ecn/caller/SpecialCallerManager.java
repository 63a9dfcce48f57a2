/*
 * Decides whether a caller's special display should be shown by keeping one record per number in a
 * store that is written to shared preferences after every change. A call first goes through
 * startLookup, which reads the call limit and the interval in days, strips the number to digits
 * and resolves a contact name on a background task. The result comes back through processedValue,
 * which counts the call or creates a new record. loadEntryForNumber then selects a record into the
 * static currentEntry, refreshCurrentEntry sets its favorite flag from the count and the elapsed
 * time, and updateEntryTime restarts the count once the display is shown. Apart from the lookup
 * inputs, all state is static and so shared by every instance.
 */
package com.vallevel.rbt.baseline.calldetect.features.ecn.caller;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;

import com.crashlytics.android.Crashlytics;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.ecn.CallDetectConstants;
import com.vallevel.rbt.baseline.calldetect.features.ecn.EcnPrefKeys;
import com.vallevel.rbt.baseline.calldetect.features.ecn.ValueCallback;
import com.vallevel.rbt.baseline.calldetect.features.ecn.model.TrackDisplayInfo;
import com.vallevel.rbt.baseline.calldetect.features.ecn.model.TrackInfoStore;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.contact_list.ContactItem;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.io.sharedpref.show_widget.ShowWidgetSharedPrefProvider;
import com.vallevel.rbt.baseline.utils.ContactUtils;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SpecialCallerManager implements ValueCallback {
    private static final DebugLogger LOG = DebugLogger.forClass(SpecialCallerManager.class);
    /**
     * Display interval in milliseconds, which startLookup converts from a day count kept in
     * preferences.
     */
    private static long intervalMillis;
    /**
     * Call count an entry must reach; the check methods use whatever value the most recent
     * startLookup left here.
     */
    private static int sequenceLimit;
    private static Map<String, String> contactNames;
    /**
     * In-memory copy of the stored list, reloaded from preferences by loadStore before each write
     * path.
     */
    private static TrackInfoStore callerStore;
    /**
     * Entry that the check methods and updateEntryTime act on; loadEntryForNumber and every save
     * set it.
     */
    private static TrackDisplayInfo currentEntry;
    private int initialCount;
    private String phoneNumber;
    private String toneName;

    public static TrackDisplayInfo refreshCurrentEntry() {
        if (currentEntry != null) {
            // A disabled entry qualifies when it reached the limit and was never shown, or when it
            // reached the limit and more than the interval has passed since the last showing. An
            // enabled entry also needs a positive lastPlayed, and measures the interval from the
            // later of its two timestamps. Example with limit 3: priority 3 and duration 0 gives
            // true.
            boolean shouldEnable = !currentEntry.isEnabled()
                    ? (isCountReached() || isTimeWindowPassed())
                    : (currentEntry.getLastPlayed() > 0 && (isCountReached() || isWindowExpired()));
            currentEntry.setFavorite(shouldEnable);
        } else {
            currentEntry = null;
        }
        return currentEntry;
    }

    public static void updateEntryTime(long timestamp) {
        // Showing restarts the count at 0 and stores the show time in duration, so from then on
        // only the time-window checks can pass. currentEntry and callerStore must already be set,
        // or this throws NullPointerException.
        currentEntry.setPriority(0);
        currentEntry.setDuration(timestamp);
        saveEntry(currentEntry);
    }

    private static void saveEntry(TrackDisplayInfo entry) {
        // The whole store is written under one preference key on every save, and the saved entry
        // becomes current, so refreshCurrentEntry acts on the last entry touched.
        callerStore.addTrack(entry);
        currentEntry = entry;
        ShowWidgetSharedPrefProvider.getInstance(BaselineApp.getInstance())
                .writeSharedObjectValue(EcnPrefKeys.specialCallerListKey, callerStore);
    }

    private static void recordCall(TrackDisplayInfo entry, String contactName) {
        int currentCount = entry.getPriority();
        int newCount = currentCount + 1;
        // newCount is not positive only when the stored count is negative or at Integer.MAX_VALUE;
        // in that case the day logic is skipped and the count stays unchanged.
        if (newCount > 0) {
            // Calls are counted per day of year; a new day restarts the count at 1
            int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            LOG.error("day " + day);
            // playCount holds a day of year, and 0 means no day is recorded yet, so the first call
            // adopts today. Example: playCount 45, priority 2 and today 45 give priority 3; today
            // 46 gives priority 1 and playCount 46.
            if (entry.getPlayCount() == 0) {
                entry.setPlayCount(day);
            }
            if (entry.getPlayCount() == day) {
                entry.setPriority(newCount);
            } else {
                entry.setPriority(1);
                entry.setPlayCount(day);
            }
        }
        // Entries keep the name in contactNumber and the digits-only number in contactName, the
        // reverse of what the setter names suggest.
        entry.setContactNumber(contactName);
        saveEntry(entry);
    }

    private static void updateEntry(TrackDisplayInfo entry, String contactName, boolean enabled, long timestamp) {
        // The count and the day are left untouched; only the name, the enabled flag and the
        // lastPlayed time change.
        entry.setEnabled(enabled);
        entry.setContactNumber(contactName);
        entry.setLastPlayed(timestamp);
        saveEntry(entry);
    }

    public static void loadEntryForNumber(String phoneNumber) {
        if (phoneNumber != null) {
            // The number is stripped the same way as in startLookup so that it matches the stored
            // key. If the store is null or empty, currentEntry keeps its previous value.
            String cleanNumber = phoneNumber.replaceAll("[^0-9]+", "");
            if (callerStore != null && !callerStore.getTracks().isEmpty()) {
                currentEntry = callerStore.findByContactName(cleanNumber);
            }
        }
    }

    public static void recordSpecialCaller(String phoneNumber, String name, int priority, boolean enabled, long timestamp) {
        // The number is used as given, without the digit stripping startLookup applies. The
        // priority argument matters only when a new entry is created.
        callerStore = loadStore();
        if (callerStore.findByContactName(phoneNumber) != null) {
            updateEntry(callerStore.findByContactName(phoneNumber), name, enabled, timestamp);
        } else {
            createEntry(phoneNumber, name, priority, enabled, timestamp);
        }
    }

    public static void addSpecialCallers(List<UserRBTToneDTO> tunes) {
        for (UserRBTToneDTO tune : tunes) {
            // Each new caller from a special-callers tune starts enabled, with count 0 and the
            // current time; callers already stored are left as they are.
            if (tune.isSetForSpecialCallers()) {
                List<ContactDetailsDTO> callerIds = tune.getCallerIds();
                if (callerIds.size() > 0) {
                    for (ContactDetailsDTO callerInfo : callerIds) {
                        // The store is reloaded for every caller; because each createEntry writes
                        // the store back, the reload sees entries added earlier in the loop.
                        callerStore = loadStore();
                        if (callerStore.findByContactName(callerInfo.getCallerNumber()) == null) {
                            createEntry(callerInfo.getCallerNumber(), callerInfo.getUsename(), 0, true, System.currentTimeMillis());
                        }
                    }
                }
            }
        }
    }

    private static void createEntry(String phoneNumber, String name, int priority, boolean enabled, long timestamp) {
        TrackDisplayInfo entry = new TrackDisplayInfo();
        entry.setContactName(phoneNumber);
        entry.setContactNumber(name);
        entry.setPriority(priority);
        entry.setEnabled(enabled);
        entry.setLastPlayed(timestamp);
        saveEntry(entry);
    }

    private static TrackInfoStore loadStore() {
        callerStore = ShowWidgetSharedPrefProvider.getInstance(BaselineApp.getInstance())
                .getSharedObjectValue(EcnPrefKeys.specialCallerListKey, TrackInfoStore.class);
        // An empty store replaces a missing saved value, so callers never receive null; the static
        // field is assigned as well.
        if (callerStore == null) {
            callerStore = new TrackInfoStore();
        }
        return callerStore;
    }

    private static boolean isCountReached() {
        boolean result = false;
        if (currentEntry != null) {
            LOG.error("count " + currentEntry.getPriority() + " " + currentEntry.getDuration());
            // This can pass only for an entry that was never shown, since updateEntryTime sets
            // duration to a timestamp.
            if (currentEntry.getPriority() >= sequenceLimit && currentEntry.getDuration() <= 0) {
                result = true;
            }
        }
        return result;
    }

    private static boolean isTimeWindowPassed() {
        long timeDiff = System.currentTimeMillis() - currentEntry.getDuration();
        LOG.error("time " + timeDiff + " " + System.currentTimeMillis() + " " + currentEntry.getDuration());
        return timeDiff > intervalMillis && currentEntry.getPriority() >= sequenceLimit;
    }

    private static boolean isWindowExpired() {
        long timeDiff;
        // The window runs from whichever is later, the last show time or lastPlayed.
        if (currentEntry.getDuration() < currentEntry.getLastPlayed()) {
            timeDiff = System.currentTimeMillis() - currentEntry.getLastPlayed();
        } else {
            timeDiff = System.currentTimeMillis() - currentEntry.getDuration();
        }
        LOG.error("time " + timeDiff + " " + System.currentTimeMillis() + " " + currentEntry.getDuration());
        return timeDiff > intervalMillis && currentEntry.getPriority() >= sequenceLimit;
    }

    public void startLookup(String phoneNumber, String toneName, int initialCount, Context context) {
        // Both preference strings must parse as numbers, or parsing throws before any lookup
        // starts. Example: an interval of "2" days gives 172800000 ms.
        sequenceLimit = Integer.parseInt(SharedPrefProvider.getInstance(BaselineApp.getInstance())
                .getSharedString(EcnPrefKeys.callSequenceKey, BaselineApp.maxAgeText));
        this.toneName = toneName;
        this.initialCount = initialCount;
        intervalMillis = TimeUnit.DAYS.toMillis(Long.parseLong(
                SharedPrefProvider.getInstance(BaselineApp.getInstance())
                        .getSharedString(EcnPrefKeys.displayIntervalKey, BaselineApp.minAgeText)));
        LOG.error(" sequence call & time " + sequenceLimit + intervalMillis);
        callerStore = loadStore();
        // With a null number the store is still loaded, but no lookup runs and processedValue is
        // never called.
        if (phoneNumber != null) {
            this.phoneNumber = phoneNumber.replaceAll("[^0-9]+", "");
            try {
                // The lookup runs off the main thread, and processedValue is called back on the
                // main thread with a map from the digits-only number to a name.
                new ContactNameLookupTask(this, this.phoneNumber, context).execute(new String[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void processedValue(Object valueObj) {
        contactNames = (Map<String, String>) valueObj;
        // The looked-up name replaces the toneName passed to startLookup; it is null if the map
        // has no entry for the number.
        toneName = contactNames.get(phoneNumber);
        if (callerStore.findByContactName(phoneNumber) != null) {
            recordCall(callerStore.findByContactName(phoneNumber), this.toneName);
        } else {
            // A first call starts disabled, with initialCount and a zero timestamp, so
            // isCountReached passes as soon as the count meets the limit.
            createEntry(phoneNumber, toneName, initialCount, false, 0);
        }
    }

    public static class ContactNameLookupTask extends AsyncTask {
        String phoneNumber;
        Context context;
        String name;
        ValueCallback listener;

        public ContactNameLookupTask(ValueCallback listener, String phoneNumber, Context context) {
            this.phoneNumber = phoneNumber;
            this.context = context;
            this.listener = listener;
        }

        /**
         * Returns a map with at most one key, the number given to the constructor; the varargs are
         * not read.
         */
        protected Map<String, String> lookupContactName(String... params) {
            Map<String, String> names = new HashMap<>();
            try {
                boolean hasPermission = true;
                // Runtime contact permission exists only from Android M; on older versions the
                // check is skipped and hasPermission stays true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(context,
                            android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        hasPermission = false;
                    }
                }
                if (hasPermission && phoneNumber != null) {
                    // Match on the trailing digits only, so numbers with and without prefixes agree
                    String query;
                    if (phoneNumber.length() > CallDetectConstants.maxItems) {
                        query = phoneNumber.substring(phoneNumber.length() - CallDetectConstants.maxItems);
                    } else {
                        query = phoneNumber;
                    }
                    Uri pickUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                            Uri.encode(query));
                    String[] projection = {ContactsContract.PhoneLookup.DISPLAY_NAME};
                    Cursor cursor = context.getContentResolver().query(pickUri, projection,
                            null, null, null);
                    try {
                        if (cursor.moveToFirst()) {
                            name = cursor.getString(0);
                        } else {
                            // When the phone lookup finds nothing, every contact is scanned and
                            // the last one whose number contains the query wins. With no match,
                            // the name becomes the number itself.
                            for (ContactItem contact : ContactUtils.getAllContacts(context)) {
                                if (contact.getNumber().contains(query)) {
                                    name = contact.getName();
                                }
                            }
                            if (name == null) {
                                name = phoneNumber;
                            }
                        }
                    } catch (Exception e) {
                        names.put(phoneNumber, name);
                    } finally {
                        // The finally block stores the result whether or not the lookup threw, so
                        // a failure still yields whatever name was found so far, possibly null.
                        cursor.close();
                        names.put(phoneNumber, name);
                    }
                } else {
                    LOG.logDebug("EOCN - Contact permission not granted");
                    // Without permission, or with a null number, the number itself is returned as
                    // the name.
                    name = phoneNumber;
                    names.put(phoneNumber, name);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Errors are reported to Crashlytics, and the map built so far is returned,
                // possibly empty.
                Crashlytics.logException(e);
            }
            return names;
        }

        protected void deliverResult(Map<String, String> names) {
            // This runs on the main thread after the background work; with a null listener the
            // result is dropped.
            super.onPostExecute(names);
            if (listener != null) {
                listener.processedValue(names);
            }
        }

        @Override
        protected Object doInBackground(Object[] args) {
            return lookupContactName((String[]) args);
        }

        @Override
        protected void onPostExecute(Object result) {
            deliverResult((Map<String, String>) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
