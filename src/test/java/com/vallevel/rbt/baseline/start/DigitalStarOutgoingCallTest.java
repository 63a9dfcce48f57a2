package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.DigitalStarToCopyWidgetActivity;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.task.PurchaseContentRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.SetDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchaseContentEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.purchase.RingbackPurchase;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;

/**
 * An outgoing call to someone who has set a tune for all callers: when it ends, the app offers to
 * copy that tune ("copy to your star").
 */
@RunWith(RobolectricTestRunner.class)
public class DigitalStarOutgoingCallTest {

    private static final String USER = "9812340001";
    private static final String FRIEND = "9812340002";

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Before
    public void friendSetsATuneAndTheUserSignsIn() throws Exception {
        friendSetsATuneForAllCallers(running.backend(), FRIEND);
        StandIn.signIn(running.backend(), USER);
    }

    /** The friend buys tune 1002 and sets it for all callers, through the app's own requests. */
    static void friendSetsATuneForAllCallers(Backend backend, String friend) {
        StandIn.signIn(backend, friend);
        backend.markPaid(friend);
        Context app = StandIn.context();
        StandIn.Events events = new StandIn.Events().register();
        try {
            PurchaseContentRequest.newRequest().mediaID("1002").calllerType(Constants.DialogType.ALL_CALLERS)
                    .itemType(ContentItemType.RINGBACK_TONE.toString()).encodingID("34")
                    .quotedPrice(Configuration.QUOTED_PRICE).quotedCurrency(Configuration.getCurrency().toString())
                    .canAddToLib(false).retailPriceID("1").build(app).execute();
            assertEquals(Constants.Result.SUCCESS, events.await(PurchaseContentEvent.class).getResult());
            RingbackPurchase purchase = new RingbackPurchase(app, null, false, false, true, null,
                    Constants.DialogType.ALL_CALLERS, null, null, (String) null, null);
            new SetDefaultPlayRuleRequest.SetDefaultPlayRuleRequestBuilder()
                    .setPlayRule(purchase.buildCallerRule("1002", false, 0L, null, null)).setMSISDN("0")
                    .playRuleType(Constants.Play_Rule_Type.NORMAL_RBT).setCallerType(CallingParty.CallingPartyType.DEFAULT)
                    .build(app).execute();
            assertEquals(Constants.Result.SUCCESS, events.await(PlayRuleEvent.class).getResult());
        } finally {
            events.unregister();
        }
    }

    @Test
    public void theEndOfACallToAFriendOffersTheFriendsTune() throws Exception {
        Activity splash = AppHost.launch(SplashActivity.class, null);
        Intent next = AppHost.runUntilNextActivity(splash, 20000);
        AppHost.launch(HomeActivity.class, next);
        AppHost.settle(2000);

        // On a device an exception no thread catches ends the app.
        final List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                crashes.add(e);
            }
        });
        // Android's broadcasts and call states for a call the user makes
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, FRIEND));
        AppHost.callState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        AppHost.settle(500);
        AppHost.callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, "");

        Intent widget = null;
        long end = System.currentTimeMillis() + StandIn.WAIT_MILLIS;
        while (widget == null && System.currentTimeMillis() < end) {
            AppHost.settle(200);
            widget = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("the app crashed", "[]", crashes.toString());
        assertNotNull("no copy offer after the call", widget);
        assertEquals(DigitalStarToCopyWidgetActivity.class.getName(), widget.getComponent().getClassName());
        Activity offer = AppHost.launch(DigitalStarToCopyWidgetActivity.class, widget);
        assertEquals("Copy this tune", ((TextView) offer.findViewById(R.id.widget_title)).getText().toString());
        assertEquals(StandIn.chartTunes("305").get(1).getTrackName(),
                ((TextView) offer.findViewById(R.id.widget_track_name)).getText().toString());
    }
}
