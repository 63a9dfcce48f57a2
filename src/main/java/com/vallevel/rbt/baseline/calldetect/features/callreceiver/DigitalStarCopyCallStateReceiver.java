/*
 * Receives outgoing-call and phone-state broadcasts and rereads the DIGITAL_STAR_NOTIFICATIONS
 * setting on each one. It records the outgoing and incoming numbers in static fields and, while
 * the setting is on, registers a single telephony call-state listener. That listener, the inner
 * detector, turns the sequence of IDLE, RINGING and OFFHOOK states into call-start and call-end
 * events for DigitalStarCallStateHandler, using lastState to tell incoming from outgoing calls.
 * The numbers and the listener are static because each broadcast may reach a new receiver instance
 * while the registered detector keeps running. Turning the setting off unregisters the listener
 * and clears it.
 */
package com.vallevel.rbt.baseline.calldetect.features.callreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.Date;

/***
 * This reciever class is used to maintain state of calling incomming and outgoing.
 */

public class DigitalStarCopyCallStateReceiver extends BroadcastReceiver {

    private static final DebugLogger sLogger = DebugLogger.forClass(DigitalStarCopyCallStateReceiver.class);
    /**
     * Static so one telephony listener survives across receiver instances; it is registered on the
     * first PHONE_STATE broadcast with the setting enabled and dropped once the setting is off.
     */
    public static PhonecallStartEndDetector listener;
    /**
     * Set from each ACTION_NEW_OUTGOING_CALL broadcast; used at IDLE when the telephony callback
     * reports no number, and not cleared here.
     */
    private static String mOutingCallNumber = null;
    /**
     * Kept across broadcasts and reset to null by the detector once an incoming call ends.
     */
    private static String mIncomingNumber = null;
    /**
     * Recreated on every broadcast, but the detector is an inner class bound to the receiver
     * instance that created it. It therefore reads that first instance's handler and context, not
     * the ones built by later broadcasts.
     */
    private DigitalStarCallStateHandler digitalStarCallStateHandler;
    public Context mContext;
    /**
     * Recomputed per broadcast; true only when the setting's value equals "TRUE" ignoring case.
     */
    private boolean copyToStarIsEnabled = false;
    private boolean isOutgoingCallStarts = false;

    /**
     * Constructor
     */
    public DigitalStarCopyCallStateReceiver() {
    }

    /***
     * its reciever of call and its action which is running in background
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        sLogger.error("call state receiving starts");
        this.mContext = context;
        digitalStarCallStateHandler = new DigitalStarCallStateHandler(mContext);
        try {
            // Any exception in this block, such as a null action or missing extras, jumps to the
            // catch below, so the rest of this broadcast's handling, including listener
            // registration, is skipped.
            copyToStarIsEnabled = UserSettingsDataSource.getInstance(mContext).getUserSettings("DIGITAL_STAR_NOTIFICATIONS").getValue().equalsIgnoreCase("TRUE");
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                sLogger.error("outgoing call started");
                isOutgoingCallStarts = true;
                if (copyToStarIsEnabled) {
                    // The name lookup starts only when the feature is on, but the number below is
                    // saved either way.
                    digitalStarCallStateHandler.onOutgoingCallStarted(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
                }
                mOutingCallNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            } else {
                intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                // Only the ringing broadcast carries the number; later ones (idle) keep the saved one.
                String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                if (number != null && !number.isEmpty()) {
                    mIncomingNumber = number;
                }
            }
            if (copyToStarIsEnabled) {
                if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
                    // Registers only once; later phone-state broadcasts reuse the existing
                    // detector.
                    if (listener == null) {
                        listener = new PhonecallStartEndDetector();
                        listener.setOutgoingNumber(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                    }
                    listener.setOutgoingNumber(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
                    // A playing music preview is stopped, for both the TRACK and HOME preview
                    // types, whenever a phone-state broadcast arrives with the feature on.
                    if (MusicPlayBackIntent.isPlaying) {
                        MusicPlayBackIntent.stop(MusicPlayBackIntent.getPlayerIndex(), Constants.PreViewType.TRACK);
                        MusicPlayBackIntent.stop(MusicPlayBackIntent.getPlayerIndex(), Constants.PreViewType.HOME);
                    }
                }
            } else if (listener != null) {
                // With the feature off, LISTEN_NONE detaches the detector and the field is
                // cleared, so turning the setting back on registers a new one.
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                tm.listen(listener, PhoneStateListener.LISTEN_NONE);
                listener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * this class is used for receiving data from telephony manager which is used to handle the call state operations
     */
    public class PhonecallStartEndDetector extends PhoneStateListener {

        /**
         * -1 means no state since registration or since the last call ended. Every IDLE branch
         * resets it to -1, so it is never left at IDLE.
         */
        int lastState = -1;
        Date callStartTime;
        /**
         * True after RINGING and after OFFHOOK that follows RINGING; false after OFFHOOK from any
         * other state.
         */
        boolean isIncoming;
        boolean isIncomingPicked;

        /* (non-Javadoc)
         * @see android.telephony.PhoneStateListener#onCallStateChanged(int, java.lang.String)
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            sLogger.logDebug("onCallStateChanged: " + state);

            // If this instance has no handler, one is built, with the application context as the
            // fallback when none was stored.
            if (digitalStarCallStateHandler == null) {
                if (mContext == null) {
                    mContext = DeviceUtils.appContext;
                }
                digitalStarCallStateHandler = new DigitalStarCallStateHandler(mContext);
            }
            // Because lastState never holds IDLE, only repeated RINGING or OFFHOOK reports are
            // dropped here.
            if (lastState == state) {
                sLogger.logDebug("onCallStateChanged: CallListener found same state = " + lastState);
                if (lastState != TelephonyManager.CALL_STATE_IDLE) {
                    return;
                }
            }
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    sLogger.error("CALL_STATE_IDLE ");
                    // RINGING straight to IDLE is a call that rang without being answered; it is
                    // still reported as an incoming call end with the saved number.
                    if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                        if (mIncomingNumber != null && !mIncomingNumber.isEmpty()) {
                            digitalStarCallStateHandler.onIncomingCallEnded(mIncomingNumber);
                        }
                        lastState = -1;
                        mIncomingNumber = null;
                    } else if (isIncoming) {
                        digitalStarCallStateHandler.onIncomingCallEnded(mIncomingNumber);
                        lastState = -1;
                        mIncomingNumber = null;
                    } else {
                        // Any other IDLE, e.g. -1 -> OFFHOOK -> IDLE for a dialled call, is
                        // treated as the end of an outgoing call.
                        sLogger.error("what is calling number " + incomingNumber);
                        if (incomingNumber == null || incomingNumber.isEmpty()) {
                            // no number reported; fall back to the number from the outgoing call broadcast
                            digitalStarCallStateHandler.onOutgoingCallEnded(mOutingCallNumber);
                        } else {

                            digitalStarCallStateHandler.onOutgoingCallEnded(incomingNumber);
                        }
                        lastState = -1;
                    }

                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (incomingNumber == null) {
                        sLogger.error("CALL_STATE_OFFHOOK ");
                    }
                    // OFFHOOK right after RINGING means the incoming call was answered; from -1 it
                    // means the user dialled out.
                    if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                        isIncoming = true;
                    } else {
                        isIncoming = false;
                    }

                    lastState = state;

                    break;


                case TelephonyManager.CALL_STATE_RINGING:
                    sLogger.error("CALL_STATE_RINGING ");

                    isIncoming = true;
                    // The start handler gets the number from the telephony callback, while the end
                    // handlers above use the number saved from the broadcast.
                    digitalStarCallStateHandler.onIncomingCallStarted(incomingNumber);
                    lastState = state;
                    break;
            }
        }

        /**
         * Only logs the number; the number used at an outgoing call's end comes from
         * mOutingCallNumber.
         */
        public void setOutgoingNumber(String number) {
            sLogger.logDebug("setOutgoingNumber: " + number);
        }
    }

}
