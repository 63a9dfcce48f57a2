package com.vallevel.rbt.baseline.calldetect.features.callreceiver;

/**
 * Callbacks for call lifecycle events; each one receives the number known when the event was
 * detected, which may be null.
 */
public abstract class CallStateAbstractInterface {

    /**
     * On outgoing call started.
     *
     * @param savedNumber the saved number
     */
    public abstract void onOutgoingCallStarted(String savedNumber);

    /**
     * On outgoing call ended.
     *
     * @param savedNumber the saved number
     */
    protected abstract void onOutgoingCallEnded(String savedNumber);

    /**
     * On incoming call started.
     *
     * @param savedNumber the saved number
     */
    protected abstract void onIncomingCallStarted(String savedNumber);

    /**
     * On incoming call ended.
     *
     * @param savedNumber the saved number
     */
    protected abstract void onIncomingCallEnded(String savedNumber);

    /**
     * On missed call.
     *
     * @param savedNumber the saved number
     */
    protected abstract void onMissedCall(String savedNumber);


}
