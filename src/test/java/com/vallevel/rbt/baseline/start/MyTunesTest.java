package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.myrbt.TabMyRBTFragment;
import com.vallevel.rbt.baseline.notification_setting.NotificationSettings;
import com.vallevel.rbt.baseline.offers.OffersListActivity;
import com.vallevel.rbt.baseline.ui.activities.*;
import com.vallevel.rbt.baseline.ui.fragments.MyRbtTabsFragment;
import com.vallevel.rbt.baseline.ui.support.model.SettingsItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A user signed up from My Tunes, on the Home the tour opens. */
@RunWith(RobolectricTestRunner.class)
public class MyTunesTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @After
    public void forget() throws Exception {
        StandIn.signOut();
        StandIn.forgetEarlierTests();
    }

    /** Signs up from My Tunes (that Home finishes); the tour's Skip opens a new Home. */
    private HomeActivity signUp() throws Exception {
        HomeActivity home = Taps.startHome();
        Taps.tab(home, "My Tunes");
        Taps.tapText(home, "Register");
        Activity signUp = Taps.next(home, RegistrationActivity.class);
        ((EditText) signUp.findViewById(R.id.mobile_no_editor)).setText("9876543210");
        Taps.tap(signUp, R.id.okButton);
        AppHost.settle(3000);
        ((EditText) signUp.findViewById(R.id.otp_editor)).setText(running.backend().otpFor("9876543210"));
        Taps.tap(signUp, R.id.button_confirm);
        Activity tour = Taps.next(signUp, GuidingTourActivity.class);
        Taps.tapText(tour, "Skip");
        return Taps.next(tour, HomeActivity.class);
    }

    /** Paid, the user sets each tune for all callers, confirming on the consent page. */
    private HomeActivity paying(String... tunes) throws Exception {
        HomeActivity home = signUp();
        running.backend().markPaid("9876543210");
        for (String name : tunes) {
            Taps.tapText(home, name);
            Activity tune = Taps.next(home);
            Taps.tap(tune, R.id.callerContainer_all_callers);
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
            Intent page = AppHost.runUntilNextActivity(tune, 10000);
            Activity consent = AppHost.launch(ConscentWebViewActivity.class, page);
            shadowOf(consent).setCallingActivity(tune.getComponentName());
            WebView web = Taps.webView(consent);
            // its Confirm link is the return address
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getStringExtra("return_url"));
            shadowOf(tune).receiveResult(page, shadowOf(consent).getResultCode(), shadowOf(consent).getResultIntent());
            AppHost.settle(3000);
        }
        return home;
    }

    @Test
    public void withNoPlanTheFloaterOffersThePlans() throws Exception {
        HomeActivity home = signUp();
        Taps.tapText(home, "Offers");
        Taps.next(home, OffersListActivity.class);
    }

    @Test
    public void myTunesUnsubscribesAfterItsViewIsRebuilt() throws Exception {
        HomeActivity home = paying("Neon Lights");
        Taps.tab(home, "My Tunes");
        Taps.tab(home, "Music");
        Taps.tab(home, "My Tunes");
        Taps.tapText(Taps.page(home, TabMyRBTFragment.class), "Unsubscribe");
        Activity unsubscribe = Taps.next(home, UnsubscriptionActivity.class);
        Taps.tap(unsubscribe, R.id.txt_unsubscription_button);
        assertEquals("CANCELED", BaselineApp.getInstance().getSubscription().getStatus());
    }

    @Test
    public void afterBuyingMyTunesHeadsTheTunesForAllAndShufflesWithItsDialog() throws Exception {
        HomeActivity home = paying("Neon Lights", "Temple Bells");
        Taps.tab(home, "My Tunes");
        View tunes = Taps.page(home, TabMyRBTFragment.class);
        assertNotNull(HomeTabsTest.find(tunes, "Set for all callers"));
        tunes.findViewById(R.id.toggleButton_playlist).performClick();
        AppHost.settle(2000);
        assertTrue(Taps.texts(ShadowDialog.getLatestDialog()).contains(home.getString(R.string.uds_confirm_dialog_title)));
        // the callers' cell of all callers shows no tag ("0")
        Taps.tab(home, "My RBT");
        assertNull(HomeTabsTest.find(Taps.page(home, MyRbtTabsFragment.class), "0"));
    }

    @Test
    public void thePreTuneSwitchShowsThePromptAlsoOnReturn() throws Exception {
        HomeActivity home = paying("Neon Lights");
        ListView menu = (ListView) home.findViewById(R.id.home_side_menu);
        for (boolean on : new boolean[] {true, false}) {
            int row = 0;
            while (!"Notification settings".equals(((SettingsItem) menu.getItemAtPosition(row)).getTitle())) {
                row++;
            }
            menu.performItemClick(null, row, row);
            Activity settings = Taps.next(home, NotificationSettings.class);
            View prompt = settings.findViewById(R.id.prerbt_prompt_toggle);
            assertEquals(on, ((Checkable) prompt).isChecked());
            prompt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            AppHost.settle(2000);
            settings.finish();
        }
    }
}
