package com.vallevel.rbt.baseline.cds.configuration;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vallevel.rbt.baseline.application.BaselineApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Properties;

/** The settings BaselineApp reads at start from the shipped assets/application.properties: a required one missing. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    private static Properties shippedProperties(BaselineApp app) throws Exception {
        Properties p = new Properties();
        try (InputStream in = app.getAssets().open("application.properties")) {
            p.load(in);
        }
        return p;
    }

    @Test
    public void aMissingRequiredPropertyStopsTheLoad() throws Exception {
        BaselineApp app = (BaselineApp) RuntimeEnvironment.getApplication();
        Properties p = shippedProperties(app);
        p.remove("authentication_api");
        try {
            Configuration.loadFromProperties(app, p);
            fail("loaded without authentication_api");
        } catch (Configuration.MissingConfigurationException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("authentication_api"));
        }
    }
}
