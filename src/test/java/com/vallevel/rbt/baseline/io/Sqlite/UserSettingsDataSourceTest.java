package com.vallevel.rbt.baseline.io.Sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.vallevel.rbt.baseline.io.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserSettingsDataSourceTest {

    private Context context;

    @Before
    public void startAsANewProcess() throws Exception {
        context = RuntimeEnvironment.getApplication();
        StandIn.forgetSettingsDatabase();
    }

    @After
    public void leaveNoOpenDatabase() throws Exception {
        settings().close();
        StandIn.forgetSettingsDatabase();
    }

    private UserSettingsDataSource settings() {
        return UserSettingsDataSource.getInstance(context);
    }

    @Test
    public void updateOverwritesWhatItInsertedAndDefaultsFillOnlyMissingKeysUntilCleared() {
        settings().updateSettings(new UserSettings("IS_VISITED_TOUR", "maybe"));
        settings().updateSettings(new UserSettings("IS_VISITED_TOUR", "True"));

        UserSettingsDataSource.initAllDefaultSettings(context);
        assertEquals("True", settings().getUserSettings("IS_VISITED_TOUR").getValue());
        assertEquals("False", settings().getUserSettings("SKIPPED_REG").getValue());

        UserSettingsDataSource.clearAllUserSetting(context);
        assertEquals("False", settings().getUserSettings("IS_VISITED_TOUR").getValue());
    }

    @Test
    public void graceIsStoredAsActiveAndOtherStatusesAsGiven() {
        settings().updateSettings(new UserSettings("RBT_STATUS", "grace"));
        assertEquals("ACTIVE", settings().getUserSettings("RBT_STATUS").getValue());
        assertTrue(settings().isUserActiveUser());

        settings().updateSettings(new UserSettings("RBT_STATUS", "SUSPENDED"));
        assertEquals("SUSPENDED", settings().getUserSettings("RBT_STATUS").getValue());
        assertFalse(settings().isUserActiveUser());
    }

    @Test
    public void aUserIsSubscribedOnlyWithTheFlagAndANumber() {
        assertEquals("", settings().getUserSettings("MSISDN").getValue());

        settings().updateSettings(new UserSettings("IS_USER_SUBSCRIBED", "true"));
        assertFalse(settings().checkIfSubscribed(context));

        settings().updateSettings(new UserSettings("MSISDN", "9876543210"));
        assertTrue(settings().checkIfSubscribed(context));

        settings().updateSettings(new UserSettings("IS_USER_SUBSCRIBED", "False"));
        assertFalse(settings().checkIfSubscribed(context));
    }
}
