package com.vallevel.rbt.baseline.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM identity for devices below API 22, where there is no SubscriptionManager to map a SIM
 * slot to a subscription.
 */
public class SimInfo {

    private SimInfo() {
    }

    /**
     * The serial number of the SIM (the only SIM those releases expose), or the slot number
     * itself when it cannot be read.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSimId(Context context, int slot) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String serial = tm == null ? null : tm.getSimSerialNumber();
            if (serial != null && !serial.isEmpty()) {
                return serial;
            }
        } catch (SecurityException e) {
            // READ_PHONE_STATE not granted.
        }
        return String.valueOf(slot);
    }
}
