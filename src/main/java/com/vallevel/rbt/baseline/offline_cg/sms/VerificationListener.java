package com.vallevel.rbt.baseline.offline_cg.sms;

public interface VerificationListener {
}
