package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.ui.activities.ConscentWebViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Setting a tune from its screen off the operator's network: the operator's consent page comes
 * first, and the charge made on the consent sets the tune.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseConsentTest {

    private static final String MSISDN = "9812345677";

    @Rule
    public final RunningBackend running = new RunningBackend();

    @After
    public void signOut() {
        StandIn.signOut();
    }

    @Test
    public void theConsentPageComesFirstAndItsChargeSetsTheTune() throws Exception {
        running.backend().markPaid(MSISDN);
        StandIn.signIn(running.backend(), MSISDN);
        // what the OTP screen keeps besides the token and number
        UserSettingsDataSource settings = UserSettingsDataSource.getInstance(StandIn.context());
        settings.updateSettings(new UserSettings("IS_USER_SUBSCRIBED", "True"));
        settings.updateSettings(new UserSettings("IS_OPERATED_SUPPORTED", "TRUE"));
        HomeActivity home = Taps.startHome();
        Taps.tapText(home, "Neon Lights");
        Activity tune = Taps.next(home);

        // all callers, Subscribe, then the consent page's Confirm link; back on the tune's screen
        tune.findViewById(R.id.callerContainer_all_callers).performClick();
        AppHost.settle(2000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent toConsent = AppHost.runUntilNextActivity(tune, 10000);
        assertNotNull("no consent page", toConsent);
        assertEquals(ConscentWebViewActivity.class.getName(), toConsent.getComponent().getClassName());
        String page = toConsent.getStringExtra("third_party_url");
        assertTrue(page, page.startsWith(running.backend().baseUrl() + "/"));

        ConscentWebViewActivity consent = Robolectric.buildActivity(ConscentWebViewActivity.class, toConsent).setup().get();
        shadowOf(consent).setCallingActivity(tune.getComponentName());
        WebView web = Taps.webView(consent);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // the user taps the page's Confirm link: the web view asks its client about the link
        Matcher confirm = Pattern.compile("id=\"confirm\" href=\"([^\"]+)\"").matcher(read(page));
        assertTrue(confirm.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, confirm.group(1).replace("&amp;", "&"));
        assertTrue(consent.isFinishing());
        shadowOf(tune).receiveResult(toConsent, shadowOf(consent).getResultCode(), shadowOf(consent).getResultIntent());
        AppHost.settle(3000);
        assertTrue(BaselineApp.getInstance().getUserRbtToneList().getRBTToneForSong("1007").isActive());
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
