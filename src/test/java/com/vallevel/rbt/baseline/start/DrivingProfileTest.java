package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.location.DetectedActivity;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.drivemode.DriveDetectionJobService;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.fragments.ProfileTunesAutoDetectTabFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The Driving row's toggle starts drive detection; a drive the device reports sets the driving tune. A signed-up
 * user without the service is offered it on the row, and taking it starts drive detection. The auto detect list,
 * pulled down with the store out of reach, says so.
 */
@RunWith(RobolectricTestRunner.class)
public class DrivingProfileTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @After
    public void forget() throws Exception {
        StandIn.forgetEarlierTests();
        AutoProfileTuneDataSource.dataSource = null;
    }

    @Test
    public void aDriveTheDeviceReportsSetsTheDrivingTune() throws Exception {
        Taps.payingSubscriber(running.backend(), "9812345672");
        HomeActivity home = Taps.startHome();
        Taps.turnOnAutoDetect(home, "Driving In English");

        // Android runs the job the toggle scheduled; the device reports a drive (five readings, 7 s apart)
        assertNotNull(StandIn.context().getSystemService(JobScheduler.class).getPendingJob(10001));
        StandIn.Events events = new StandIn.Events().register();
        Awareness.hostActivity(new DetectedActivity(DetectedActivity.IN_VEHICLE, 90));
        Robolectric.buildService(DriveDetectionJobService.class).create().get().onStartJob(null);
        AppHost.settle(29000);
        PlayRule rule = events.await(PlayRuleEvent.class).getDto();
        assertEquals(1102, rule.getAsset().getId());
        assertEquals("P0DT2H0M0S", rule.getSchedule().getPlayDuration());
        AppHost.settle(1000);
        NotificationManager notifications = StandIn.context().getSystemService(NotificationManager.class);
        assertEquals("Driving? Set your driving tune", String.valueOf(shadowOf(shadowOf(notifications).getNotification(1005)).getContentTitle()));
        // with no screen of My RBT opened, the tune is recorded as set, for the drive's stop to remove it
        assertEquals(Constants.PROFILE_TUNES.DRIVING, AutoProfileTuneDataSource.getInstance(StandIn.context()).AnyTuneIsSet().getTag());
    }

    @Test
    public void pullingTheAutoDetectListWithTheStoreOutOfReachSaysSo() throws Exception {
        HomeActivity home = Taps.startHome();
        Taps.tab(home, "Profile Tunes");
        Taps.tapText(home, "Auto detect");
        running.backend().stop();
        // the list pulled down: its refresh layout calls the tab's refresh
        autoDetectTab(home.getSupportFragmentManager().getFragments()).onRefresh();
        StandIn.runUntil(() -> Taps.find(home.getWindow().getDecorView(), "Please use your mobile network to register.") != null);
    }

    private static ProfileTunesAutoDetectTabFragment autoDetectTab(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            ProfileTunesAutoDetectTabFragment tab = f instanceof ProfileTunesAutoDetectTabFragment
                    ? (ProfileTunesAutoDetectTabFragment) f : autoDetectTab(f.getChildFragmentManager().getFragments());
            if (tab != null) {
                return tab;
            }
        }
        return null;
    }

    @Test
    public void aSignedUpUserWithoutTheServiceIsOfferedItOnTheDrivingRow() throws Exception {
        HomeActivity home = Taps.signUp(running.backend());
        Taps.turnOnAutoDetect(home, "Driving In English");
        AppHost.settle(1000);
        assertEquals("[INR 0 for 30 days, Cancel, OK]", Taps.texts(ShadowDialog.getLatestDialog()).toString());

        // OK subscribes (the stand-in charges a paid number); the row's toggle then turns driving on
        running.backend().markPaid("9876543210");
        Taps.yes();
        AppHost.settle(3000);
        assertTrue(Taps.texts(ShadowDialog.getLatestDialog()).contains("Enable driving?"));
        Taps.yes();
        AppHost.settle(500);
        View row = (View) Taps.find(home.findViewById(R.id.lvAutoDetectProfileTunes), "Driving In English").getParent();
        assertTrue(Taps.all(row, CompoundButton.class).get(0).isChecked());
        assertNotNull(StandIn.context().getSystemService(JobScheduler.class).getPendingJob(10001));
    }
}
