package com.vallevel.rbt.baseline.calldetect.features.ecn;

/**
 * Call states that decide when the caller widget (ECN) is prepared or shown.
 */
public final class EcnCallStates {

    private EcnCallStates() {
    }

    public enum CallState {
        /** An incoming call is ringing: prepare the widget. */
        RINGING,
        /** An incoming call was answered. */
        RECEIVED,
        /** An incoming call ended unanswered. */
        MISSED,
        /** A call placed by the user. */
        OUTGOING,
        /** The line went back to idle. */
        IDLE
    }
}
