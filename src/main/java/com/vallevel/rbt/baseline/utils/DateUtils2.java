package com.vallevel.rbt.baseline.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and formatting for stored times and the backend's dates.
 */
public class DateUtils2 {

    /** Format of the dates the backend sends, optionally followed by a zone offset. */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Format of {@link Date#toString()}, which some tables store. */
    private static final String DATE_TO_STRING_FORMAT = "EEE MMM dd HH:mm:ss zzz yyyy";

    /** Day-only format for display and for telling one day from the next. */
    private static final String DAY_FORMAT = "dd MMM yyyy";

    private DateUtils2() {
    }

    /**
     * Parses text in the given format.
     *
     * @throws IllegalArgumentException when the text does not match
     */
    public static Date parseDate(String text, String format) {
        if (text == null) {
            throw new IllegalArgumentException("No date to parse");
        }
        if (DATE_FORMAT.equals(format)) {
            // The backend writes a zone offset after the time; use it when it is there.
            try {
                return new SimpleDateFormat(DATE_FORMAT + " Z", Locale.US).parse(text.trim());
            } catch (ParseException e) {
                // No offset: read as local time below.
            }
        }
        try {
            return new SimpleDateFormat(format, Locale.US).parse(text.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unparseable date: " + text, e);
        }
    }

    /**
     * Parses a stored time: either {@link #getCurrentTime()} output or {@link Date#toString()}
     * output.
     *
     * @throws IllegalArgumentException when the text matches neither
     */
    public static Date parseDate(String text) {
        try {
            return parseDate(text, DATE_FORMAT);
        } catch (IllegalArgumentException e) {
            return parseDate(text, DATE_TO_STRING_FORMAT);
        }
    }

    /** The day of the date, e.g. "05 Mar 2024". */
    public static String formatDate(Date date) {
        return new SimpleDateFormat(DAY_FORMAT, Locale.US).format(date);
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTime();
    }

    /** Now, in {@link #DATE_FORMAT}, for storing; read back with {@link #parseDate(String)}. */
    public static String getCurrentTime() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }
}
