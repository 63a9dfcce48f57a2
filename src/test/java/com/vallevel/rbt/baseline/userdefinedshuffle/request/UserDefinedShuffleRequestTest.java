package com.vallevel.rbt.baseline.userdefinedshuffle.request;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetUserSubscriptionsRequest;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.userdefinedshuffle.model.UdsStatusResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Backend;

/** User defined shuffle: switched on, and read back from the user's subscription. */
@RunWith(RobolectricTestRunner.class)
public class UserDefinedShuffleRequestTest {

    private static final String MSISDN = "9812345674";

    private Backend backend;
    private Context app;

    @Before
    public void signIn() throws Exception {
        backend = StandIn.start();
        StandIn.signIn(backend, MSISDN);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        backend.stop();
        StandIn.signOut();
    }

    private String switchShuffle(boolean on) throws InterruptedException {
        StandIn.Answer<UdsStatusResponse> answer = new StandIn.Answer<>();
        UserDefinedShuffleRequest.builder().enabled(on).callback(answer).build(app).execute();
        return answer.await().getStatus();
    }

    private String storedOption() throws InterruptedException {
        StandIn.Answer<List<Subscription>> answer = new StandIn.Answer<>();
        GetUserSubscriptionsRequest.newRequest().storeId(Configuration.getStorefrontID()).msisdn(MSISDN)
                .baselineAPICallback(answer).build(app).execute();
        return answer.await().get(0).getExtraInfo().getUDSOption();
    }

    @Test
    public void shuffleIsSwitchedOnAndTheSubscriptionSaysSo() throws Exception {
        assertEquals("FALSE", storedOption());
        assertEquals("true", switchShuffle(true));
        assertEquals("TRUE", storedOption());
    }
}
