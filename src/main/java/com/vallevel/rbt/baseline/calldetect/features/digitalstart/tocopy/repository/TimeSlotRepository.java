/*
 * Declares the time-slot operations, plus a nested contact interface for saving numbers, deciding
 * whether to show content and checking that the table exists.
 */
package com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.repository;

import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.model.CallContact;

import java.util.Calendar;

public interface TimeSlotRepository {
    boolean resetCallCounts();

    boolean isSlotAvailable(Calendar currentTime, String callType);

    interface ContactRepository {
        boolean saveContact(CallContact contact);
        boolean shouldShow(String number);
        boolean tableExists();
    }
}
