package com.vallevel.rbt.baseline.pushnotification.receivers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.vallevel.rbt.baseline.profile_tunes.services.RoamingReceiver;
import com.vallevel.rbt.baseline.profile_tunes.services.SilentProfileReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReceiverTogglerTest {

    @Test
    public void eachReceiverClassTogglesItsOwnComponent() {
        Context context = RuntimeEnvironment.getApplication();
        ReceiverToggler.getInstance(context, SilentProfileReceiver.class).enable();

        ReceiverToggler roaming = ReceiverToggler.getInstance(context, RoamingReceiver.class);
        roaming.disable();

        assertFalse(roaming.isEnabled());
        assertTrue(ReceiverToggler.getInstance(context, SilentProfileReceiver.class).isEnabled());
    }
}
