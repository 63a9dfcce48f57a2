package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.pushnotification.receivers.NotificationHandleService;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/** The roaming profile: its tune is set when the phone roams and removed when roaming ends. */
@RunWith(RobolectricTestRunner.class)
public class RoamingProfileTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    /**
     * The phone's network roams or not, as Android reports it: the telephony state and the active
     * network's, then the CONNECTIVITY_CHANGE broadcast.
     */
    private static void roaming(boolean on) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setIsNetworkRoaming(on);
        ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().setRoaming(on);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.settle(5000);
    }

    /** The answers to the app's play rule deletes, as the app posts them. */
    public static final class Deletes {
        final List<DeleteMessageEvent> answers = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(DeleteMessageEvent answer) {
            answers.add(answer);
        }
    }

    @Test
    public void aRuleTheStoreHasEndedIsAskedToBeDeletedOnlyOnce() throws Exception {
        Taps.payingSubscriber(running.backend(), "9812345673");
        HomeActivity home = Taps.startHome();
        Taps.turnOnAutoDetect(home, "Roaming Abroad");

        // abroad: the prompt's Enable sets the roaming tune
        roaming(true);
        Activity prompt = Taps.opened();
        Taps.yes();
        AppHost.settle(300);
        AppHost.handle(NotificationHandleService.class, shadowOf(prompt).getNextStartedService());
        AppHost.settle(3000);
        AutoProfileTuneDataSource tunes = AutoProfileTuneDataSource.getInstance(StandIn.context());
        assertEquals(Constants.PROFILE_TUNES.ROAMING, tunes.AnyTuneIsSet().getTag());
        assertTrue(running.backend().ruleTunes("9812345673").contains(1105L));

        // still abroad, the user unsubscribes: the store ends the roaming tune's rule
        Taps.tap(Taps.unsubscribeScreen(home), R.id.txt_unsubscription_button);
        assertFalse(running.backend().ruleTunes("9812345673").contains(1105L));

        // back home, the app asks the store to delete the rule, which it no longer has
        Deletes deletes = new Deletes();
        EventBus.getDefault().register(deletes);
        roaming(false);
        assertEquals(1, deletes.answers.size());
        assertEquals(Constants.Result.FAILURE, deletes.answers.get(0).getResult());

        // with that delete failed, the next network change asks for no second one
        roaming(false);
        assertEquals(1, deletes.answers.size());
        EventBus.getDefault().unregister(deletes);
    }
}
