package com.vallevel.rbt.baseline.offline_cg.sms;

public interface SmsCallback {

    void onSmsReceived(String msisdn, String message , String simId);
}
