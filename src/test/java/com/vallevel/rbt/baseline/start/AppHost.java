package com.vallevel.rbt.baseline.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.internal.telephony.GsmAlphabet;
import com.android.internal.telephony.uicc.IccUtils;
import com.vallevel.rbt.baseline.io.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import backend.Backend;

/** The host's part, as Android does it under Robolectric: activities, looper, calls, SMS, alarms, services. */
final class AppHost {

    private AppHost() {
    }

    /** Points every host the app's settings name at the stand-in. */
    static void useBackend(Backend backend) {
        StandIn.useBackend(backend);
        StandIn.useOperatorSim();
    }

    /** The user allows every permission the manifest asks for, as on the first prompt. */
    static void grantManifestPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** The controllers of the activities created, to take one down as the system does. */
    private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

    /** Creates and shows an activity, as the system does for an intent. */
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * Shows the screen an activity opened; if that activity finished as it did so (the splash),
     * it is paused before and destroyed after, as the system does, and so leaves the EventBus.
     */
    static <T extends Activity> T launchFrom(Activity from, Class<T> type, Intent intent) {
        ActivityController<?> finished = from.isFinishing() ? controllers.remove(from) : null;
        if (finished != null) {
            finished.pause();
        }
        T screen = launch(type, intent);
        if (finished != null) {
            finished.stop().destroy();
        }
        return screen;
    }

    /** Takes down an activity the app finished, as the system does once the next screen shows. */
    static void destroy(Activity finished) {
        ActivityController<?> controller = controllers.remove(finished);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Recreates a shown activity, as the system does when the phone is turned; returns the new one. */
    static Activity recreate(Activity shown) {
        ActivityController<?> controller = controllers.remove(shown);
        controller.recreate();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The activity class an explicit intent names. */
    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /**
     * Runs the main looper (posted and delayed work, answers from the network threads) until the
     * activity starts another one or the time is up; returns that intent, or null.
     */
    static Intent runUntilNextActivity(Activity activity, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * The phone enters a call state as Android reports it: the telephony state with its number, then the
     * PHONE_STATE broadcast (with the incoming number only while ringing).
     */
    static void callState(int callState, String state, String number) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(callState, number);
        Intent broadcast = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            broadcast.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        app.sendBroadcast(broadcast);
    }

    /** Runs the main looper for a while so that answers to the screen's requests are shown. */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    /** The texts a user sees on the screen, in layout order. */
    static List<String> visibleTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts shown within the view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The alarm set to fire this receiver. */
    static ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent fires = shadowOf(alarm.operation).getSavedIntent();
            if (fires.getComponent() != null && fires.getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for " + receiver.getSimpleName());
    }

    /** Android hands the intent to the app's intent service. */
    static void handle(Class<? extends IntentService> service, Intent intent) {
        Robolectric.buildIntentService(service, intent).create().get().onStartCommand(intent, 0, 1);
    }

    /** An SMS arrives on the SIM in slot 0 as Android broadcasts it: a GSM deliver PDU, alphanumeric sender. */
    static void smsArrives(String from, String text) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo());
        String pdu = String.format("0004%02XD0", (from.length() * 7 + 3) / 4) + IccUtils.bytesToHexString(GsmAlphabet.stringToGsm7BitPacked(from)).substring(2)
                + "000062214101000000" + IccUtils.bytesToHexString(GsmAlphabet.stringToGsm7BitPacked(text)); // protocol, coding, time stamp
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", new byte[][]{IccUtils.hexStringToBytes(pdu)})
                .putExtra("format", "3gpp").putExtra("slot", 0).putExtra("subscription", 1));
    }
}
