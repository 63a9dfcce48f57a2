/*
 * Holds shared helpers for profile tunes: converting millisecond durations into day/hour/minute
 * parts, display text or ISO-8601 duration strings, building picker option lists, grouping songs
 * by artist, and scheduling auto-detect alarms. getProfileTuneDuration ties these together by
 * reading a tune's tag from AutoProfileTuneDataSource and choosing a fixed or computed duration.
 * It then renders that duration through buildIsoDuration or toIsoDuration. The alarm methods build
 * the PendingIntent the same way, with the same receiver class and the tune id as request code, so
 * that cancelAutoDetectAlarm matches what scheduleAutoDetectAlarm registered.
 */
package com.vallevel.rbt.baseline.detailedmvp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.SubscriptionInfoDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingReminderScheduler;
import com.vallevel.rbt.baseline.profile_tunes.services.AutoDetectAlarmReceiver;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class ProfileTuneHelper {
    DebugLogger log = DebugLogger.forClass(ProfileTuneHelper.class);
    /**
     * Lazily created on the first getInstance call; other code may still build its own instances
     * with new.
     */
    private static ProfileTuneHelper instance;
    /**
     * Intent extra keys that scheduleAutoDetectAlarm attaches for AutoDetectAlarmReceiver to read.
     */
    public static String profileTuneIdKey = "profile_tune_id";
    public static String profileSelectionModelKey = "profile_selection_model";
    /**
     * 30 minutes, used as the meeting duration when no meeting end time is known.
     */
    public static long refreshIntervalMillis = 1800000;

    public static long daysHoursMinutesToMillis(long days, long hours, long minutes) {
        return TimeUnit.DAYS.toMillis(days) + TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes);
    }

    public static ProfileTuneHelper getInstance() {
        if (instance == null) {
            instance = new ProfileTuneHelper();
        }
        return instance;
    }

    /**
     * Splits the millisecond value into whole days, hours within the day and minutes within the
     * hour, dropping seconds, and then delegates to formatDurationText; e.g. 9000000 ms gives 0
     * days, 2 hours, 30 minutes, which is "2H 30M".
     */
    public static String formatDuration(long duration) {
        long dividend = 1000;
        long seconds = duration / dividend;
        long minute = seconds / 60L;
        long hour = minute / 60L;

        long day = hour / 24L;
        String timeFormatted = "" + day + ":" + (hour % 24) + ":" + (minute % 60L) + ":" + (seconds % 60L);
        timeFormatted = formatDurationText(day, (hour % 24), (minute % 60));
        return timeFormatted;
    }

    /**
     * Scales by densityDpi / 160, the baseline density; e.g. at 480 dpi, 10 dp becomes 30 px,
     * rounded to the nearest int.
     */
    public int dpToPx(float dp) {
        float px = dp * (Resources.getSystem().getDisplayMetrics().densityDpi / 160f);
        return Math.round(px);
    }

    /**
     * Stores the subscription info under "PROFILE_SUBSCRIPTION_CONFIGS", the key
     * ProfileTunePresenter.updateDefaultRule reads when the live app config has none; a null
     * config or null subscription info writes nothing.
     */
    public static void saveSubscriptionConfig(Context context, AppConfigDTO appConfigDTO) {
        if (appConfigDTO != null && appConfigDTO.getSubscriptionInfoDTO() != null) {
            SubscriptionInfoDTO subscriptionInfoDTO = appConfigDTO.getSubscriptionInfoDTO();
            SharedPrefProvider
                    .getInstance(context)
                    .writeSharedObjectValue("PROFILE_SUBSCRIPTION_CONFIGS", subscriptionInfoDTO);
        }
    }

    public static void cancelAutoDetectAlarm(Context context, String profileTuneId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AutoDetectAlarmReceiver.class);
        // Must use the same receiver class and request code as scheduleAutoDetectAlarm so
        // AlarmManager matches the registered alarm; extras take no part in that match. A
        // non-numeric id throws NumberFormatException.
        PendingIntent pending = PendingIntent.getBroadcast(context, Integer.parseInt(profileTuneId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pending);
    }

    public static void scheduleAutoDetectAlarm(Context context, String profileTuneId, boolean isSelectionModelChanged) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The tag decides the interval below; a tag other than LOW_BATTERY, ROAMING or SILENT
        // leaves the alarm unscheduled.
        Constants.PROFILE_TUNES tag = AutoProfileTuneDataSource.getInstance(DeviceUtils.appContext).getAutoProfileTuneTag(profileTuneId);

        // Set the alarm here.
        Intent intent = new Intent(context, AutoDetectAlarmReceiver.class);
        intent.putExtra(profileTuneIdKey, profileTuneId);
        intent.putExtra(profileSelectionModelKey, isSelectionModelChanged);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent for this id, so
        // rescheduling carries the new selection-model flag.
        PendingIntent pending = PendingIntent.getBroadcast(context, Integer.parseInt(profileTuneId), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Before Android M the alarm repeats inexactly: every 1 hour for low battery, every 3 days
        // for roaming, and every 3 hours for silent, each with the first trigger one interval from
        // now.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (tag == Constants.PROFILE_TUNES.LOW_BATTERY) {
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3600000L,
                        3600000L, pending);
            } else if (tag == Constants.PROFILE_TUNES.ROAMING) {
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 259200000L,
                        259200000L, pending);
            } else if (tag == Constants.PROFILE_TUNES.SILENT) {
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10800000L,
                        10800000L, pending);
            }
        } else {
            // From M onward a single exact alarm that may fire in Doze is set, and no repeat is
            // registered here: after 1 hour for low battery, 2 days for roaming, and 3 hours for
            // silent.
            if (tag == Constants.PROFILE_TUNES.LOW_BATTERY) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3600000L, pending);
            } else if (tag == Constants.PROFILE_TUNES.ROAMING) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 172800000L, pending);
            } else if (tag == Constants.PROFILE_TUNES.SILENT) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10800000L, pending);
            }
        }
    }

    /**
     * Localized labels are read from the application resources, but these labels are only used
     * when exactly one unit is non-zero.
     */
    public static String formatDurationText(long day, long hour, long min) {
        Context ctx = BaselineApp.getInstance();
        String minutes = ctx.getResources().getString(R.string.profile_tunes_edit_text_hint_minutes);
        String minute = ctx.getResources().getString(R.string.profile_tunes_edit_text_hint_minute);
        String hours = ctx.getResources().getString(R.string.profile_tunes_edit_text_hint_hours);
        String hour1 = ctx.getResources().getString(R.string.profile_tunes_edit_text_hint_hour);
        String days = ctx.getResources().getString(R.string.profile_tunes_edit_text_hint_days);
        String day1 = ctx.getResources().getString(R.string.profile_tunes_edit_text_hint_day);

        String durationStr = "";
        // When two or more units are non-zero the compact "1D 2H 5M" form is used, and zero units
        // are left out; e.g. day 1, hour 0, min 5 gives "1D 5M".
        if (day > 0 && hour > 0 && min > 0) {
            durationStr = "" + day + "D" + " " + hour + "H" + " " + min + "M";
        } else if (day > 0 && hour > 0) {
            durationStr = "" + day + "D" + " " + hour + "H";
        } else if (day > 0 && min > 0) {
            durationStr = "" + day + "D" + " " + min + "M";
        } else if (hour > 0 && min > 0) {
            durationStr = "" + hour + "H" + " " + min + "M";
        } else if (hour > 0) {
            // With a single unit the singular label is chosen for a value of 1; the minute and day
            // singulars are appended directly after the number, while the other forms are
            // separated by a space.
            durationStr = hour == 1 ? "" + hour + " " + hour1 : "" + hour + " " + hours;
        } else if (min > 0) {
            durationStr = min == 1 ? "" + min + minute : "" + min + " " + minutes;
        } else if (day > 0) {
            durationStr = day == 1 ? "" + day + day1 : "" + day + " " + days;
        } else {
            // All three zero (or negative) yields an empty string.
            durationStr = "";
        }
        return durationStr;
    }

    /**
     * Produces an ISO-8601 duration with seconds fixed at zero; e.g. (3, 0, 0) gives "P3DT0H0M0S".
     */
    public static String buildIsoDuration(long day, long hour, long min) {
        String duration = "" + day + "DT" + hour + "H" + min + "M";
        duration = "P" + duration + "0S";
        return duration;
    }

    /**
     * Splits milliseconds the same way as formatDuration; e.g. 90061000 ms is 1 day, 1 hour, 1
     * minute and 1 second, which gives "P1DT1H1M0S", because seconds are dropped.
     */
    public static String toIsoDuration(long duration) {
        long dividend = 1000;
        long seconds = duration / dividend;
        long minute = seconds / 60L;
        long hour = minute / 60L;

        long day = hour / 24L;
        String timeFormatted = "" + day + ":" + (hour % 24) + ":" + (minute % 60L) + ":" + (seconds % 60L);
        timeFormatted = buildIsoDuration(day, (hour % 24), (minute % 60));
        return timeFormatted;
    }

    /**
     * Returns {days, hours within the day, minutes within the hour}, with each narrowed to int by
     * toIntArray.
     */
    public int[] splitDuration(long duration) {
        long dividend = 1000;
        long seconds = duration / dividend;
        long minute = seconds / 60L;
        long hour = minute / 60L;

        long day = hour / 24L;
        String timeFormatted = "" + day + ":" + (hour % 24) + ":" + (minute % 60L) + ":" + (seconds % 60L);
        return toIntArray(day, (hour % 24), (minute % 60));
    }

    private int[] toIntArray(long day, long hour, long min) {
        int[] data = new int[3];
        data[0] = (int) day;
        data[1] = (int) hour;
        data[2] = (int) min;
        return data;
    }

    /**
     * groups songs as per artist
     *
     * @param ringbackFinalList
     * @return hashmap
     */
    public HashMap<String, List<RingbackDTO>> groupByPrimaryArtist(List<RingbackDTO> ringbackFinalList) {
        // Each artist name maps to its songs in input order; a null artist name becomes a null
        // key, because HashMap accepts it.
        HashMap<String, List<RingbackDTO>> chartList = new HashMap<>();
        for (int i = 0; i < ringbackFinalList.size(); i++) {
            String primaTyArtist = ringbackFinalList.get(i).getPrimaryArtistName();
            RingbackDTO ringback = ringbackFinalList.get(i);
            if (!chartList.containsKey(primaTyArtist)) {
                chartList.put(primaTyArtist, new ArrayList<RingbackDTO>());
            }
            chartList.get(primaTyArtist).add(ringback);
        }
        return chartList;
    }

    /**
     * The loop runs to 60 but only values 0 through 23 are added, giving 24 entries such as "0"
     * followed by the hours label.
     */
    public List<String> getHourOptions() {
        int maxValue = 60;
        List<String> data = new ArrayList<>();
        for (int i = 0; i < maxValue; i++) {
            if (i < 24) {
                data.add(i + DeviceUtils.appContext.getString(R.string.manual_profile_duration_hours));
            }
        }
        return data;
    }

    /**
     * Adds 60 entries, 0 through 59, each followed by the minutes label.
     */
    public List<String> getMinuteOptions() {
        int maxValue = 60;
        List<String> data = new ArrayList<>();
        for (int i = 0; i < maxValue; i++) {
            if (i < 60) {
                data.add(i + DeviceUtils.appContext.getString(R.string.manul_profile_duration_mins));
            }
        }
        return data;
    }

    /**
     * Adds 32 entries, 0 through 31, each followed by the days label.
     */
    public List<String> getDayOptions() {
        int maxValue = 60;
        List<String> data = new ArrayList<>();
        for (int i = 0; i < maxValue; i++) {
            if (i < 32) {
                data.add(i + DeviceUtils.appContext.getString(R.string.manul_profile_duration_days));
            }
        }
        return data;
    }

    public List<String> getArtistNames(HashMap<String, List<RingbackDTO>> chartList) {
        // The order follows HashMap iteration order, not the order of the input songs.
        List<String> keys = new ArrayList<>(chartList.keySet());
        return keys;
    }

    /**
     * Returns the artist's list when the key is present, comparing with Objects.equals so a null
     * artist can match; otherwise returns null.
     */
    public List<RingbackDTO> getSongsByArtist(HashMap<String, List<RingbackDTO>> artistData, String artist) {
        List<RingbackDTO> ringbackDTOList = null;
        for (String artistname : artistData.keySet()) {
            if (Objects.equals(artistname, artist)) {
                ringbackDTOList = artistData.get(artist);
            }
        }
        return ringbackDTOList;
    }

    /**
     * Returns the first song that has an entry in the user's RBT tone list. If none has one, the
     * fallback written on each miss leaves the first song of the list; an empty list returns null.
     */
    public RingbackDTO findFirstPlayableRingback(List<RingbackDTO> selectSongs) {
        RingbackDTO selectedSong = null;
        for (RingbackDTO ringbackDTO : selectSongs) {
            if (null != ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(ringbackDTO.getID())) {
                selectedSong = ringbackDTO;
                break;
            }
            selectedSong = selectSongs.get(0);
        }
        return selectedSong;
    }

    public String getProfileTuneDuration(String recordedNotificationId) {
        String duration = null;
        // Tags not covered by a case leave the result null.
        switch (AutoProfileTuneDataSource.getInstance(DeviceUtils.appContext).getAutoProfileTuneTag(recordedNotificationId)) {
            // Fixed durations: roaming 3 days, silent 1 day, low battery 3 hours, driving 2 hours.
            case ROAMING:
                duration = buildIsoDuration(3, 0, 0);
                break;
            case SILENT:
                duration = buildIsoDuration(1, 0, 0);
                break;
            case LOW_BATTERY:
                duration = buildIsoDuration(0, 3, 0);
                break;
            case DRIVING:
                duration = buildIsoDuration(0, 2, 0);
                break;
            case MEETING:
                List meetings = SharedPrefProvider.getInstance(DeviceUtils.appContext).getSharedMeetingList("meetings_list_needs_to_be_update");
                long longTime = System.currentTimeMillis();
                Log.e("Setting Duration ", "-- Current Time --" + longTime);
                long maxEndTime = MeetingReminderScheduler.getMaxEndTime(meetings);
                long durationTime;
                // The duration runs until the latest saved meeting ends; e.g. an end 45 minutes
                // away gives "P0DT0H45M0S". Without a positive end time, the 30-minute refresh
                // interval is used.
                if (maxEndTime > 0) {
                    durationTime = (maxEndTime - longTime);
                } else {
                    durationTime = refreshIntervalMillis;
                }
                Log.e("Setting Duration ", "-- Duration --" + durationTime);
                // An end time already in the past would give a negative value, so the absolute
                // value is taken before formatting.
                durationTime = Math.abs(durationTime);
                duration = toIsoDuration(durationTime);
                break;
            case MANUAL:
                List manualProfileTuneDTOs = ManualProfileTuneDataSource.getInstance(DeviceUtils.appContext).getAllManualProfileTunes();
                log.debug("size " + manualProfileTuneDTOs.size());
                // The stored manual duration is formatted as milliseconds by toIsoDuration.
                long durationManual = ManualProfileTuneDataSource.getInstance(DeviceUtils.appContext).getManualProfileTuneDuration(recordedNotificationId);
                duration = toIsoDuration(durationManual);
                break;
        }
        return duration;
    }

}
