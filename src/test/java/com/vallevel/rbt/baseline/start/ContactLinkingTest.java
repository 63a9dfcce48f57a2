package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Process;
import android.provider.ContactsContract;

import com.vallevel.rbt.baseline.contactlinking.ContactLinkService;
import com.vallevel.rbt.baseline.contactlinking.SyncService;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;
import org.xmlpull.v1.XmlPullParser;

import java.util.List;

/**
 * Contact linking: the second launch asks Android to sync the app's account with the contacts; the
 * system finds the app's sync adapter and authenticator, runs the sync, and the daily pass it arms
 * links the phone's contacts to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactLinkingTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    /** The account type a service's meta-data names, as the system reads it. */
    private static String declared(ResolveInfo service, String metaData, String attribute) throws Exception {
        XmlResourceParser xml = service.serviceInfo.loadXmlMetaData(RuntimeEnvironment.getApplication().getPackageManager(), metaData);
        while (xml.next() != XmlPullParser.START_TAG) {
        }
        return xml.getAttributeValue("http://schemas.android.com/apk/res/android", attribute);
    }

    private static ResolveInfo serviceFor(String action) {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent(action).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        assertEquals(action, 1, found.size());
        assertEquals(SyncService.class.getName(), found.get(0).serviceInfo.name);
        return found.get(0);
    }

    @Test
    public void theSecondLaunchSyncsTheAccountAndTheSyncLinksThePhonesContacts() throws Exception {
        PhoneContacts contacts = PhoneContacts.install("Asha", "9812340012");
        for (int launch = 1; launch <= 2; launch++) {
            Activity splash = AppHost.launch(SplashActivity.class, null);
            Intent next = AppHost.runUntilNextActivity(splash, 20000);
            AppHost.launchFrom(splash, HomeActivity.class, next);
        }

        // the sync asked for: the app's account, on the contacts
        Application app = RuntimeEnvironment.getApplication();
        Account account = new Account(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString(),
                app.getPackageName());
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, ContactsContract.AUTHORITY);
        assertNotNull("no contact sync requested", status);
        assertEquals(1, status.syncRequests);
        assertEquals(1, ContentResolver.getIsSyncable(account, ContactsContract.AUTHORITY));

        // the system finds the sync adapter and the authenticator for that account type
        ResolveInfo adapter = serviceFor("android.content.SyncAdapter");
        assertEquals(account.type, declared(adapter, "android.content.SyncAdapter", "accountType"));
        assertEquals(ContactsContract.AUTHORITY, declared(adapter, "android.content.SyncAdapter", "contentAuthority"));
        ResolveInfo authenticator = serviceFor(AccountManager.ACTION_AUTHENTICATOR_INTENT);
        assertEquals(account.type, declared(authenticator, AccountManager.ACTION_AUTHENTICATOR_INTENT, "accountType"));
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        assertNotNull(service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));

        // the system binds the adapter and runs the sync (the adapter answers only the system)
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        ISyncAdapter sync = ISyncAdapter.Stub.asInterface(service.onBind(new Intent("android.content.SyncAdapter")));
        final SyncResult[] finished = new SyncResult[1];
        sync.startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished[0] = result;
            }
        }, ContactsContract.AUTHORITY, account, new Bundle());
        ShadowBinder.reset();
        StandIn.runUntil(() -> finished[0] != null);

        // the sync armed the daily contact link pass; the alarm fires and Android starts the service
        ShadowAlarmManager.ScheduledAlarm daily = AppHost.alarmFor(ContactLinkService.class);
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);
        daily.operation.send();
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ContactLinkService.class, start).create().startCommand(0, 1);
        PhoneContacts phone = contacts;
        StandIn.runUntil(() -> phone.written.size() == 4);
        // a raw contact under the app's account with the contact's name, number and the app's link row
        assertTrue(phone.written.get(0), phone.written.get(0).contains("account_type=" + account.type));
        assertTrue(phone.written.get(1), phone.written.get(1).contains("Asha"));
        assertTrue(phone.written.get(3), phone.written.get(3).contains("mimetype=vnd.android.cursor.item/" + app.getPackageName()));
        assertTrue(phone.written.get(3), phone.written.get(3).contains("data1=9812340012"));
    }
}
