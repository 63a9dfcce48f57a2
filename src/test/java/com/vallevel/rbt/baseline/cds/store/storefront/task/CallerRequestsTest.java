package com.vallevel.rbt.baseline.cds.store.storefront.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Caller;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AddNewCallerEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.GetCallerListEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The user's callers: added, listed and deleted through the app's caller requests. */
@RunWith(RobolectricTestRunner.class)
public class CallerRequestsTest {

    private Backend backend;
    private StandIn.Events events;
    private Context app;

    @Before
    public void signIn() throws Exception {
        backend = StandIn.start();
        StandIn.signIn(backend, "9812345672");
        app = RuntimeEnvironment.getApplication();
        events = new StandIn.Events().register();
    }

    @After
    public void stop() {
        events.unregister();
        backend.stop();
        StandIn.signOut();
    }

    private List<Long> callerIds() throws InterruptedException {
        new GetCallersListRequest.GetCallersListRequestBuilder().build(app).execute();
        GetCallerListEvent list = events.await(GetCallerListEvent.class);
        List<Long> ids = new ArrayList<>();
        for (Caller caller : list.getDto().getCallers()) {
            ids.add(caller.getId());
        }
        return ids;
    }

    @Test
    public void aCallerIsAddedListedAndDeleted() throws Exception {
        assertTrue(callerIds().isEmpty());

        AddNewCallerRequest.newRequest().caller(new Caller()).build(app).execute();
        AddNewCallerEvent added = events.await(AddNewCallerEvent.class);
        assertEquals(Constants.Result.SUCCESS, added.getResult());
        long id = added.getDto().getId();
        assertEquals(java.util.Collections.singletonList(id), callerIds());

        new DeleteCallerRequest.DeleteCallerRequestBuilder().caller(added.getDto()).build(app).execute();
        assertEquals(Constants.Result.SUCCESS, events.await(DeleteMessageEvent.class).getResult());
        assertTrue(callerIds().isEmpty());
    }
}
