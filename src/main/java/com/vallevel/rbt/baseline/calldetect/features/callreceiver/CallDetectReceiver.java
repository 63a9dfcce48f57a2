/*
 * Tracks the phone's call state to report incoming, outgoing, ended and missed calls to
 * HandleCallState, gated by the EOCN_NOTIFICATIONS user setting. onReceive handles phone-state and
 * outgoing-call broadcasts: it stops any preview playback, writes the call state and latest number
 * to shared preferences, and makes a single static PhonecallStartEndDetector listen to
 * TelephonyManager. The listener reads the number back from shared preferences on each callback
 * and walks a small state machine kept in lastState, with isIncoming deciding which kind of call
 * has ended. An outgoing number is saved under the same key as an incoming one, so savedNumber
 * covers both directions.
 */
package com.vallevel.rbt.baseline.calldetect.features.callreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.ecn.EcnPrefKeys;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import java.util.Calendar;

/**
 * Receives phone state broadcasts and tracks the call state transitions.
 */
public class CallDetectReceiver extends BroadcastReceiver {

    /**
     * Time of the last RINGING callback, used to measure how long the phone rang once the call
     * goes IDLE.
     */
    private long lastRingingStateTime;
    /**
     * Fetched once per receiver instance and reused for later listen calls.
     */
    private TelephonyManager telephony;
    public Context mContext;
    private boolean callRcved = false;
    private String mLastState = null;
    private String mState = null;
    private String incomingNumber = null;
    private String outgoingNumber = null;
    private static final DebugLogger sLogger = DebugLogger.forClass(CallDetectReceiver.class);


    // -1 means no call state has been seen yet
    public int lastState = -1;
    /**
     * Number passed to HandleCallState; reloaded from shared preferences at the start of each
     * listener callback and possibly replaced by the callback's own number while ringing.
     */
    public String savedNumber = null;

    /**
     * Set true on RINGING and false on an OFFHOOK that did not follow RINGING; on IDLE it selects
     * incoming-ended or outgoing-ended.
     */
    public boolean isIncoming;

    /**
     * Static, so one listener is shared across broadcasts; as a non-static inner class it keeps
     * using lastState, savedNumber, handleCallState and mContext of the receiver instance that
     * first created it.
     */
    public static PhonecallStartEndDetector listener;

    private HandleCallState handleCallState;


    @Override
    public void onReceive(Context context, Intent intent) {

        sLogger.error("call detect ");
        Log.d("ECNAndDgtlStar", "onReceive");


        // Rebuilt with the current context on every broadcast, before the setting check.
        handleCallState = new HandleCallState(context);

        this.mContext = context;
        try {
            // Everything below runs only when the stored setting equals TRUE, ignoring case; any
            // exception raised inside the block is printed and the broadcast is dropped.
            if ((UserSettingsDataSource.getInstance(mContext).getUserSettings("EOCN_NOTIFICATIONS").getValue()).equalsIgnoreCase("TRUE")) {
                String action = intent.getAction();
                if (action.equals(CallDetectService.PHONE_STATE_FILTER) || action.equals(CallDetectService.NEW_OUTGOING_CALL)) {
                    Log.d("ECNAndDgtlStar", "eocn enabled");

                    // Track and home previews are stopped as soon as a call broadcast arrives.
                    if (MusicPlayBackIntent.isPlaying) {
                        MusicPlayBackIntent.stop(MusicPlayBackIntent.getPlayerIndex(), Constants.PreViewType.TRACK);
                        MusicPlayBackIntent.stop(MusicPlayBackIntent.getPlayerIndex(), Constants.PreViewType.HOME);
                    }

                    // The outgoing-call broadcast carries EXTRA_PHONE_NUMBER; that number is
                    // stored under the incoming-number key so the listener picks it up as
                    // savedNumber for an outgoing call.
                    if (intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER) != null) {
                        outgoingNumber = intent
                                .getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                        SharedPrefProvider.getInstance(BaselineApp.getInstance()).writeSharedStringValue(EcnPrefKeys.incomingNumberKey, outgoingNumber);
                    } else {
                        // A phone-state broadcast without extras throws here, and the exception is
                        // caught by the outer handler.
                        mState = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                        incomingNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                        sLogger.error(" 1 state " + mState);
                        sLogger.error("saved number " + incomingNumber);
                        if (mState != null) {
                            SharedPrefProvider.getInstance(BaselineApp.getInstance()).writeSharedStringValue(EcnPrefKeys.callStateKey, mState);
                        }
                        // Blank or missing numbers are not written, so the last stored number
                        // stays in place.
                        if (incomingNumber != null && incomingNumber.trim().length() > 0) {
                            SharedPrefProvider.getInstance(BaselineApp.getInstance()).writeSharedStringValue(EcnPrefKeys.incomingNumberKey, incomingNumber);

                        }
                    }
                    // Created only once; later broadcasts reuse the same listener object.
                    if (listener == null) {
                        listener = new PhonecallStartEndDetector();
                    }
                    if (telephony == null) {
                        telephony = (TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE);
                    }
                    telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class PhonecallStartEndDetector extends PhoneStateListener {


        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            sLogger.error("2 state " + state + " " + lastState);
            Log.d("ECNAndDgtlStar", "state: " + lastState);
            // Values written by onReceive are read back here, so the callback sees the latest
            // stored number rather than one held in memory.
            savedNumber = SharedPrefProvider.getInstance(BaselineApp.getInstance()).getSharedString(EcnPrefKeys.incomingNumberKey, null);
            mState = SharedPrefProvider.getInstance(BaselineApp.getInstance()).getSharedString(EcnPrefKeys.callStateKey, null);
            sLogger.error("state " + incomingNumber + " " + savedNumber);
            // Repeated callbacks with an unchanged state are ignored; lastState starts at -1 and
            // returns to -1 after each reported call end, so the next state after that is never
            // dropped.
            if (lastState == state) {
                //No change, debounce extras
                return;
            }
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // Ring start time captured for the missed-call length test on IDLE.
                    lastRingingStateTime = Calendar.getInstance().getTimeInMillis();
                    sLogger.error("ringing + " + savedNumber);
                    isIncoming = true;
                    // call started
                    lastState = state;

                    if (lastState != TelephonyManager.CALL_STATE_OFFHOOK) {
                        // A non-blank callback number replaces a different stored one, or fills in
                        // when nothing was stored; otherwise the stored number is used and can be
                        // null. Example: stored 111 and callback 222 give onIncomingCallStarted
                        // with 222.
                        if (savedNumber != null) {       //triggered for second time
                            if (incomingNumber != null && incomingNumber.trim().length() > 0 && !savedNumber.equalsIgnoreCase(incomingNumber)) {
                                savedNumber = incomingNumber;
                                sLogger.error("saved number" + savedNumber);
                            }
                        } else {
                            if (incomingNumber != null && incomingNumber.trim().length() > 0) {
                                savedNumber = incomingNumber;
                            }
                        }
                        handleCallState.onIncomingCallStarted(savedNumber, mContext);
                    } else {
                        if (incomingNumber != null && incomingNumber.trim().length() > 0) {
                            handleCallState.onIncomingCallStarted(incomingNumber, mContext);
                        }
                    }

                    sLogger.error(" state ringing");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //Transition of ringing->offhook are pickups of incoming calls.  Nothing done on them
                    sLogger.error("state offhook");
                    // OFFHOOK after RINGING is an answered incoming call and reports nothing;
                    // OFFHOOK from any other state, including -1, starts an outgoing call with the
                    // stored number.
                    if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                        isIncoming = false;
                        handleCallState.onOutgoingCallStarted(savedNumber);
                    }
                    lastState = state;

                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    //Went to idle-  this is the end of a call.  What type depends on previous state(s)
                    if (lastState == TelephonyManager.CALL_STATE_RINGING) {

                        sLogger.error("idle 1");
                        long mCurrentTime = Calendar.getInstance().getTimeInMillis();
                        sLogger.error(mCurrentTime + " - " + lastRingingStateTime + " - diff - " + (mCurrentTime - lastRingingStateTime));
                        // A ring lasting 1000 ms or less is not reported as missed, and lastState
                        // becomes IDLE. For example, ringing at 5000 and idle at 5800 gives a
                        // difference of 800, so nothing fires.
                        if ((mCurrentTime - lastRingingStateTime) > 1000) {
                            sLogger.error("idle after ringing ");
                            handleCallState.onMissedCall(savedNumber);
                            sLogger.error(" state missed " + savedNumber);

                            // Resetting to -1 lets the next RINGING or OFFHOOK begin a new call.
                            lastState = -1;
                        } else {
                            // lastState becomes IDLE here, so a further IDLE callback is dropped
                            // by the equality check.
                            lastState = state;
                        }

                    } else {
                        // Example: RINGING, OFFHOOK, IDLE leaves isIncoming true and reports
                        // onIncomingCallEnded, while OFFHOOK then IDLE with no ring reports
                        // onOutgoingCallEnded.
                        if (isIncoming) {
                            // Android's idle state carries no number: the one saved at ringing
                            // stands then.
                            if (incomingNumber != null && incomingNumber.trim().length() > 0) {
                                savedNumber = incomingNumber;
                            }
                            sLogger.error(" state recevd call ended");
                            sLogger.error("idle 2");
                            Log.d("ECNAndDgtlStar", "call ended");

                            handleCallState.onIncomingCallEnded(savedNumber);
                            lastState = -1;
                        } else {
                            sLogger.error(" state outgoing call ended");
                            sLogger.error("idle 3");
                            handleCallState.onOutgoingCallEnded(savedNumber);
                            lastState = -1;

                        }
                    }

                    break;
            }
        }
    }
}
