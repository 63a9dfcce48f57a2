/*
 * Reacts to the end of a call by asking DigitalStartManager for ringback content tied to the other
 * party, then launches DigitalStarToCopyWidgetActivity with that content and saves the number in
 * the digital star contact table. Call starts only begin an asynchronous contact-name lookup, and
 * its result map is kept in contacts. The incoming-call-end path waits for that lookup when the
 * map is still empty, then passes the map to the activity. mPhNumber and mIntent are shared
 * between the request, the listener callbacks and the database update, so
 * showDigitalStarCopyWidget relies on a listener having just built mIntent.
 */
package com.vallevel.rbt.baseline.calldetect.features.callreceiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.DigitalStarToCopyWidgetActivity;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.DigitalStarKeys;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.repository.ContactRepositoryImpl;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.repository.TimeSlotRepository;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.model.CallContact;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.manager.DigitalStartManager;
import com.vallevel.rbt.baseline.calldetect.features.ecn.ValueCallback;
import com.vallevel.rbt.baseline.calldetect.features.ecn.caller.SpecialCallerManager;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import java.util.Calendar;
import java.util.HashMap;

/**
 * This class is used for receiving Callings state
 */
public class DigitalStarCallStateHandler extends CallStateAbstractInterface {

    private static final DebugLogger sLogger =
            DebugLogger.forClass(DigitalStarCallStateHandler.class);
    /**
     * Used for user settings, repositories and starting the activity; because it need not be an
     * Activity, the launch at showDigitalStarCopyWidget sets FLAG_ACTIVITY_NEW_TASK.
     */
    Context mContext;
    /**
     * Replaced by whatever map the lookup in loadContact hands back; onIncomingCallEnded treats a
     * null or empty map as "no names known yet" and waits for a fresh lookup.
     */
    HashMap<String, String> contacts = new HashMap<>();
    /**
     * Last number handled; read later by updateDbOfDigitalStarContact, which runs from the
     * listener callback after the request returns.
     */
    String mPhNumber;
    /**
     * Built fresh in each showDigitalStarContent callback and consumed by
     * showDigitalStarCopyWidget.
     */
    Intent mIntent;

    public DigitalStarCallStateHandler(Context context) {
        this.mContext = context;
    }

    /***
     * this will be call when any incoming  call is disconnected and simultaneous get the rinback
     * information and display pretty digital star copy dialog.
     * @param phoneNumber
     */

    private void digitalStarRequest(String phoneNumber) {

        // Stored before the asynchronous request so the database update that follows a successful
        // callback saves this number.
        mPhNumber = phoneNumber;
        // The user's own MSISDN from settings is sent with the other party's number so the manager
        // can match both sides of the call.
        String msisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN")
                .getValue();
        DigitalStartManager manager = new DigitalStartManager(this.mContext);
        DigitalStartManager.DigitalStartListener listener =
                new DigitalStartManager.DigitalStartListener() {
                    @Override
                    public void showDigitalStarContent(RingbackDTO ringbackDTO, String source) {
                        mIntent = new Intent(mContext, DigitalStarToCopyWidgetActivity.class);
                        mIntent.putExtra(DigitalStarKeys.CALL_STATE_KEY, DigitalStarKeys.CALLED_KEY);
                        // Names found by the lookup are passed unchanged; otherwise the raw number
                        // becomes both key and value, e.g. "5551234567" ->
                        // {"5551234567"="5551234567"}, so the activity always receives a non-empty
                        // map. The put also leaves contacts non-empty, so a later
                        // onIncomingCallEnded skips the lookup.
                        if (contacts != null && !contacts.isEmpty()) {
                            mIntent.putExtra(DigitalStarKeys.CONTACT_NAME_KEY, contacts);
                        } else {
                            contacts.put(phoneNumber, phoneNumber);
                            mIntent.putExtra(DigitalStarKeys.CONTACT_NAME_KEY, contacts);
                        }
                        mIntent.putExtra(DigitalStarKeys.CONTACT_NAME_KEY, contacts);
                        mIntent.putExtra(DigitalStarKeys.RINGBACK_DTO_KEY, ringbackDTO);
                        mIntent.putExtra(DigitalStarKeys.DIGITAL_STAR_SOURCE_KEY, source);
                        // Must come after the extras are set, since showDigitalStarCopyWidget
                        // reads mIntent as built here.
                        showDigitalStarCopyWidget();
                    }

                    @Override
                    public void noContentToShow() {
                        // With no content nothing is launched and no contact row is saved; only a
                        // log entry is written.
                        Log.d("ShowDgitlStarCntntLisnr", "noContentToShow");

                    }
                };
        // CALLED_KEY marks the user as the one who received the call; the current time goes with
        // the request.
        manager.requestDigitalStar(DigitalStarKeys.CALLED_KEY, phoneNumber, msisdn,
                Calendar.getInstance(), listener);
    }

    /**
     * this will get the last ten digit number
     */
    private String getLastDigits(String s) {
        // Keeps the last ten characters, e.g. "+15551234567" (12 chars) gives substring(2, 12) =
        // "5551234567"; input shorter than ten characters yields the empty string.
        String formattedNumber = "";
        if (s.length() >= 10) {
            formattedNumber = s.substring(s.length() - 10, s.length());
        } else {
            return formattedNumber;
        }
        return formattedNumber;
    }


    /**
     * Runs SpecialCallerManager.ContactNameLookupTask in the background; its result replaces
     * contacts and is passed to callback when one is given. Errors while creating or starting the
     * task are printed and swallowed, so in that case the callback never runs. The callback itself
     * runs later, outside this try block.
     */
    private void loadContact(String phoneNumber, final ValueCallback callback) {
        try {

            SpecialCallerManager.ContactNameLookupTask contactLoader =
                    new SpecialCallerManager.ContactNameLookupTask(new ValueCallback() {
                        @Override
                        public void processedValue(Object value) {
                            contacts = (HashMap) value;
                            if (callback != null) {
                                callback.processedValue(contacts);
                            }

                        }
                    }, phoneNumber, mContext);
            // The number travels in the constructor, so the task is started with an empty argument
            // array.
            contactLoader.execute(new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * this will show the "copy to your star" widget once the call is ends
     */
    private void showDigitalStarCopyWidget() {
        // CLEAR_TASK together with NEW_TASK clears any existing task of the activity, so each call
        // end opens the widget fresh.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(mIntent);
        // Runs right after the launch and uses mPhNumber, so the saved row is for the call that
        // produced this content.
        updateDbOfDigitalStarContact();
    }

    /**
     * this will save the last ten digits of the current number to the digital star contact table
     */
    private void updateDbOfDigitalStarContact() {
        if (mPhNumber != null) {
            // Trimmed and cut to its last ten characters before saving, so numbers with and
            // without a country prefix end up as the same row key.
            String nationalPHNumber = getLastDigits(mPhNumber.trim());
            // Flagged true and stamped with the current time.
            CallContact callContact =
                    new CallContact(nationalPHNumber, true, com.vallevel.rbt.baseline.utils.DateUtils2.getCurrentTime());

            TimeSlotRepository.ContactRepository callDetailRepository =
                    new ContactRepositoryImpl(mContext);
            callDetailRepository.saveContact(callContact);
            // The table check only feeds the log line below.
            boolean tblexists = callDetailRepository.tableExists();

            sLogger.error("dropped " + tblexists);
        }
    }

    /***
     * this will get called when an incoming call ends; contacts are loaded first if none are
     * known yet, then the digital star content is requested.
     * @param phoneNumber
     */

    @Override
    protected void onIncomingCallEnded(final String phoneNumber) {
        // Both branches make the same request under the same guard: a non-null number and a user
        // who is not corporate or blacklisted. They differ only in whether a contact lookup has to
        // finish first.
        sLogger.error("incoming end " + phoneNumber);
        this.mPhNumber = phoneNumber;
        // With no names known yet, the request is deferred into the lookup callback so the
        // activity receives the looked-up names rather than a map holding only the bare number.
        if (contacts == null || contacts.isEmpty()) {
            loadContact(phoneNumber, new ValueCallback() {
                @Override
                public void processedValue(Object value) {

                    if (phoneNumber != null && !BaselineApp.getInstance().isCorporateOrBlacklisted()) {
                        digitalStarRequest(phoneNumber);
                    }
                }
            });
        } else {
            if (phoneNumber != null && !BaselineApp.getInstance().isCorporateOrBlacklisted()) {
                digitalStarRequest(phoneNumber);
            }
        }
    }


    /**
     * this will called when call is disconnected and user call not received that call
     *
     * @param phoneNumber:
     */
    @Override
    protected void onMissedCall(String phoneNumber) {

    }

    @Override
    protected void onIncomingCallStarted(String incomingNumber) {
        // Starts the name lookup when the call begins, so the map is usually filled by the time
        // the call ends.
        loadContact(incomingNumber, null);
    }

    @Override
    public void onOutgoingCallStarted(String phoneNumber) {
        // Prefetches names for the dialled number.
        loadContact(phoneNumber, null);
    }

    @Override
    protected void onOutgoingCallEnded(String phoneNumber) {
        // Mirrors digitalStarRequest with CALLER_KEY, marking the user as the one who called. No
        // contact map is attached, and the widget opens only when content with a non-null ID
        // arrives. noContentToShow is ignored.
        if (phoneNumber != null) {
            mPhNumber = phoneNumber;
            String msisdn = UserSettingsDataSource.getInstance(mContext)
                    .getUserSettings("MSISDN").getValue();
            sLogger.error("outgoing end " + phoneNumber + "msisdn: " + msisdn);

            DigitalStartManager manager = new DigitalStartManager(this.mContext);
            DigitalStartManager.DigitalStartListener listener =
                    new DigitalStartManager.DigitalStartListener() {
                        @Override
                        public void showDigitalStarContent(RingbackDTO ringbackDTO, String source) {
                            if (ringbackDTO != null && ringbackDTO.getID() != null) {
                                mIntent = new Intent(mContext, DigitalStarToCopyWidgetActivity.class);
                                mIntent.putExtra(DigitalStarKeys.CALL_STATE_KEY, DigitalStarKeys.CALLER_KEY);
                                mIntent.putExtra(DigitalStarKeys.RINGBACK_DTO_KEY, ringbackDTO);
                                mIntent.putExtra(DigitalStarKeys.DIGITAL_STAR_SOURCE_KEY, source);
                                showDigitalStarCopyWidget();
                            }
                        }

                        @Override
                        public void noContentToShow() {

                        }
                    };
            manager.requestDigitalStar(DigitalStarKeys.CALLER_KEY, phoneNumber, msisdn,
                    Calendar.getInstance(), listener);
        }
    }

}
