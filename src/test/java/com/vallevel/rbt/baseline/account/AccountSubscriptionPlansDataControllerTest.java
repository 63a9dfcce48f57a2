package com.vallevel.rbt.baseline.account;

import static org.junit.Assert.assertEquals;

import com.vallevel.rbt.baseline.cds.catalog.tasks.GetSubscriptionListRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SubscriptionListEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

/** The plans the account and offers screens show, from the catalog's subscription list. */
@RunWith(RobolectricTestRunner.class)
public class AccountSubscriptionPlansDataControllerTest {

    @Test
    public void theCatalogsPlansAreShownWithTitlePriceTunePriceAndValidity() throws Exception {
        Backend backend = StandIn.start();
        StandIn.Events events = new StandIn.Events().register();
        try {
            StandIn.signIn(backend, "9876543210");
            // as the account and offers screens ask: for the signed-in user's id
            GetSubscriptionListRequest.newRequest().includeActive(true)
                    .userId(UserSettingsDataSource.getInstance(StandIn.context()).getUserSettings("USER_ID").getValue())
                    .build(StandIn.context()).execute();
            SubscriptionListEvent event = events.await(SubscriptionListEvent.class);
            assertEquals(String.valueOf(event.getErrorResponse()), Constants.Result.SUCCESS, event.getResult());

            AccountSubscriptionPlansDataController controller = new AccountSubscriptionPlansDataController(StandIn.context());
            controller.setmAvailableSubscription(event.getDto().getSubscriptions());
            List<AvailableSubscriptionPlan> plans = controller.getmAvailableSubscriptionPlans();

            assertEquals(2, plans.size());
            AvailableSubscriptionPlan monthly = plans.get(0);
            assertEquals("1", monthly.getmSubscriptionId());
            assertEquals("Set any tune for your callers; renews every 30 days.", monthly.getmSubscriptionPlanTitle());
            assertEquals("INR 30", monthly.getmSubscriptionCharge());
            assertEquals("INR 5", monthly.getmSongSelectionCharge());
            assertEquals("30 Days", monthly.getmPlanValidity());
            AvailableSubscriptionPlan weekly = plans.get(1);
            assertEquals("2", weekly.getmSubscriptionId());
            assertEquals("INR 10", weekly.getmSubscriptionCharge());
            assertEquals("7 Days", weekly.getmPlanValidity());
        } finally {
            events.unregister();
            StandIn.signOut();
            backend.stop();
        }
    }
}
