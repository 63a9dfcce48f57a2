package com.vallevel.rbt.baseline.offline_cg.sms;

/**
 * Told the outcome of the offline consent verification: the verification SMS that arrived, or
 * empty values when none did.
 */
public interface VerificationListener {

    /**
     * @param sourceAddress the number the verification SMS came from
     * @param messageBody   its text
     * @param phoneSrc      the SIM it arrived on, when known
     */
    void onVerificationResult(String sourceAddress, String messageBody, String phoneSrc);
}
