package com.vallevel.rbt.baseline.cds.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.application.BaselineApp.ContentModeConfig.ContentMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/** The settings BaselineApp reads at start from the shipped assets/application.properties. */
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
    public void theShippedPropertiesFillTheHostsTheModeSetAndTheCollectionMaps() throws Exception {
        BaselineApp app = (BaselineApp) RuntimeEnvironment.getApplication();
        Configuration.loadFromProperties(app, shippedProperties(app));

        assertEquals("http://127.0.0.1:18080", Configuration.getAuthenticationAPI());
        assertEquals("http://127.0.0.1:18080", Configuration.getPush_notification_host());
        assertEquals(138, Configuration.getStorefrontID());
        assertEquals(EnumSet.of(ContentMode.RINGBACK_TONES), Configuration.getEnabledModes());
        assertTrue(Configuration.isEnabledMode(ContentMode.RINGBACK_TONES));

        Map<String, String> charts = new HashMap<>();
        charts.put("home", "home");
        charts.put("genres", "genres");
        assertEquals(charts, Configuration.chart_collections);
        Map<String, String> languages = new HashMap<>();
        languages.put("en", "home");
        languages.put("hi", "genres");
        assertEquals(languages, Configuration.language_collections);
    }

    @Test
    public void aMissingRequiredPropertyStopsTheLoad() throws Exception {
        BaselineApp app = (BaselineApp) RuntimeEnvironment.getApplication();
        for (String required : new String[]{"authentication_api", "push_notification_host"}) {
            Properties p = shippedProperties(app);
            p.remove(required);
            try {
                Configuration.loadFromProperties(app, p);
                fail("loaded without " + required);
            } catch (Configuration.MissingConfigurationException expected) {
                assertTrue(expected.getMessage(), expected.getMessage().contains(required));
            }
        }
    }
}
