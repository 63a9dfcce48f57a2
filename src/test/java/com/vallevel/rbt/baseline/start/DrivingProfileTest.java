package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.job.JobScheduler;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.location.DetectedActivity;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.drivemode.DriveDetectionJobService;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Driving row's toggle starts drive detection; a drive the device reports sets the driving tune. */
@RunWith(RobolectricTestRunner.class)
public class DrivingProfileTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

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
    }
}
