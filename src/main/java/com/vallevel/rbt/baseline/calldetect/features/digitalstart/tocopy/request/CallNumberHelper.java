package com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The forms in which one party's number goes into the digital star lookup: the number as the
 * phone gave it and, when that is longer, its last ten digits (the national form the call log
 * stores). For "+919876543210" that is "+919876543210" and "9876543210". The forms are joined
 * with {@link #getSeparator}.
 */
final class CallNumberHelper {

    private static final int NATIONAL_DIGITS = 10;

    private CallNumberHelper() {
    }

    /**
     * A missing or blank number gives an empty list. The token is not needed to form the numbers.
     */
    static List<String> getNumbers(Context context, String number, String token) {
        List<String> numbers = new ArrayList<>();
        if (number == null || number.trim().isEmpty()) {
            return numbers;
        }
        String trimmed = number.trim();
        numbers.add(trimmed);
        if (trimmed.length() > NATIONAL_DIGITS) {
            numbers.add(trimmed.substring(trimmed.length() - NATIONAL_DIGITS));
        }
        return numbers;
    }

    static String getSeparator(Context context) {
        return ",";
    }
}
