package com.vallevel.rbt.baseline.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vallevel.rbt.baseline.io.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SIM rule: the service is offered on the SIMs of the operator that application.properties names. */
@RunWith(RobolectricTestRunner.class)
public class OperatorSimTest {

    @Test
    public void onlyTheSupportedOperatorsSimPasses() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        StandIn.useOperatorSim();
        assertTrue(DeviceUtils.isMccSupported(screen));
        assertTrue(DeviceUtils.isMncSupported(screen));

        // another operator of the same country
        StandIn.useSim("00102");
        assertTrue(DeviceUtils.isMccSupported(screen));
        assertFalse(DeviceUtils.isMncSupported(screen));

        // another country
        StandIn.useSim("31026");
        assertFalse(DeviceUtils.isMccSupported(screen));
        assertFalse(DeviceUtils.isMncSupported(screen));
    }
}
