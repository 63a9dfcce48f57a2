package com.vallevel.rbt.baseline.offline_cg.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.vallevel.rbt.baseline.Database.catalog.dto.NonNetworkCG;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.SimInfo;

public class SmsReceiver extends BroadcastReceiver {

    private static final DebugLogger logger = DebugLogger.forClass(SmsReceiver.class);
    SubscriptionManager subscriptionManager = null;
    private static SmsCallback callback;
    SubscriptionInfo subscriptionInfo = null;

    public SmsReceiver() {
    }

    public static void setCallback(SmsCallback activity) {
        callback = activity;
    }

    /**
     * Hands each verification SMS that arrives to the listener (sender, text, SIM id).
     */
    public static void register(final VerificationListener listener) {
        setCallback(new SmsCallback() {
            @Override
            public void onSmsReceived(String msisdn, String message, String simId) {
                listener.onVerificationResult(msisdn, message, simId);
            }
        });
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        SmsMessage[] msgs = null;
        String str = "";
        String senderno = "";
        String smstext = "";


        int simSlot = -1;
        int subscriptionId = -1;

        if (bundle != null) {
            Object[] pdus = (Object[]) bundle.get("pdus");
            msgs = new SmsMessage[pdus.length];

            simSlot = bundle.getInt("slot", -1);
            subscriptionId = bundle.getInt("subscription", -1);


            if (simSlot == -1) {
                simSlot = bundle.getInt("slot_id", -1);

                if (simSlot == -1) {
                    simSlot = bundle.getInt("simId", -1);
                    if (simSlot == -1) {
                        simSlot = bundle.getInt("sim_id", -1);
                    }
                }
            }
            if (subscriptionId == -1) {
                subscriptionId = bundle.getInt("subscription_id", -1);
            }


            for (int i = 0; i < msgs.length; i++) {
                msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                str += "SMS from " + msgs[i].getOriginatingAddress();
                str += " : ";
                str += msgs[i].getMessageBody().toString();
                str += "\n";
                senderno = msgs[i].getOriginatingAddress();
                smstext = msgs[i].getMessageBody().toString();
            }

            logger.error("msg rcved " + str + " " + simSlot);
            NonNetworkCG nonNetworkCG = BaselineApp.getInstance().getAppConfig().getAppDTO().getConsentGateWayDTO().getNonNetworkCG();
            if (nonNetworkCG != null) {
                if (nonNetworkCG.getSms_senderid_prefix() != null && senderno.contains(nonNetworkCG.getSms_senderid_prefix())) {
                    if (smstext.toLowerCase().startsWith(nonNetworkCG.getSms_message_prefix().toLowerCase())) {
                        String simId;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                            subscriptionManager = SubscriptionManager.from(context);

                            subscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simSlot);
                            simId = String.valueOf(subscriptionInfo.getSubscriptionId());
                        } else {
                            simId = SimInfo.getSimId(context, simSlot);
                        }

                        callback.onSmsReceived(senderno, smstext, simId);
                    }
                }
            }
        }
    }
}
