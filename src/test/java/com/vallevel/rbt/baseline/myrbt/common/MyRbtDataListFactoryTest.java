package com.vallevel.rbt.baseline.myrbt.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.ecn.cache.UserToneCache;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackBatchEvent;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.SetDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleListEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.myrbt.items.ContactItem;
import com.vallevel.rbt.baseline.myrbt.items.LibraryMusicTuneItem;
import com.vallevel.rbt.baseline.ui.controller.ConsentResultEvent;
import com.vallevel.rbt.baseline.ui.purchase.CgProcessSongsStore;
import com.vallevel.rbt.baseline.ui.purchase.RingbackBatchLoader;
import com.vallevel.rbt.baseline.ui.purchase.RingbackPurchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Backend;

/**
 * My RBT: play rules set through the app's request, read back by the loader the screen uses, and
 * grouped by MyRbtDataListFactory into tunes for all callers and tunes for special callers.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRbtDataListFactoryTest {

    private static final String MSISDN = "9812345671";
    private static final String CALLER = "9876500001";
    private static final String OTHER = "9876500002";
    private static final String LANDLINE = "22334455";

    private Backend backend;
    private StandIn.Events events;
    private BaselineApp app;

    @Before
    public void signIn() throws Exception {
        backend = StandIn.start();
        // this test's preferences, not the ones an earlier test's app left in the singleton
        SharedPrefProvider.INSTANCE = null;
        backend.markPaid(MSISDN);
        StandIn.signIn(backend, MSISDN);
        app = (BaselineApp) RuntimeEnvironment.getApplication();
        events = new StandIn.Events().register();
    }

    @After
    public void stop() {
        events.unregister();
        backend.stop();
        StandIn.signOut();
    }

    private void setRule(PlayRule rule, CallingParty.CallingPartyType type) throws InterruptedException {
        new SetDefaultPlayRuleRequest.SetDefaultPlayRuleRequestBuilder().setPlayRule(rule).setMSISDN("0")
                .setReverse(false).playRuleType(Constants.Play_Rule_Type.NORMAL_RBT).setCallerType(type)
                .build(app).execute();
        PlayRuleEvent set = events.await(PlayRuleEvent.class);
        assertEquals(Constants.Result.SUCCESS, set.getResult());
    }

    /** Loads the user's tunes as the screens do: purchased songs, play rules, then track details. */
    private int loadMyRbt() throws InterruptedException {
        new RingbackBatchLoader(app).fetchPurchasedSongs();
        PlayRuleListEvent rules = events.await(PlayRuleListEvent.class);
        assertEquals(Constants.Result.SUCCESS, events.await(ConsentResultEvent.class).getResult());
        events.await(RingbackBatchEvent.class);
        StandIn.settle(300);
        return rules.getDto().getPlayrules().size();
    }

    /** The purchase flow that builds the play rules set below. */
    private RingbackPurchase ruleBuilder() {
        return new RingbackPurchase(app, null, false, false, true, null,
                Constants.DialogType.ALL_CALLERS, null, null, (String) null, null);
    }

    private static String trackOf(List<LibraryMusicTuneItem> items) {
        assertEquals(1, items.size());
        return items.get(0).getTrackName();
    }

    @Test
    public void rulesForAllCallersAndForASpecialCallerAreGroupedApartAndARuleCanBeDeleted() throws Exception {
        RingbackPurchase builder = ruleBuilder();
        setRule(builder.buildCallerRule("1001", false, 0L, null, null), CallingParty.CallingPartyType.DEFAULT);
        setRule(builder.buildCallerRule("1002", true, Long.parseLong(CALLER), "Asha", CALLER),
                CallingParty.CallingPartyType.CALLER);

        assertEquals(2, loadMyRbt());
        assertEquals("Sunrise Melody", trackOf(MyRbtDataListFactory.getAllSongsForAllCallers()));
        assertEquals("Golden Hour", trackOf(MyRbtDataListFactory.getSpecialCallerTunes(CALLER)));
        List<ContactItem> contacts = MyRbtDataListFactory.getContactItemsWithTone();
        assertEquals(1, contacts.size());
        assertEquals(CALLER, contacts.get(0).getContactDetails().getCallerNumber());
        assertEquals("Golden Hour", contacts.get(0).getRingback().getTrackName());
        // the call screen's cache of the user's tunes (ECN) knows the same grouping
        assertTrue(UserToneCache.isSongSetForAllCallers(1001));
        assertTrue(UserToneCache.isSongSetForCaller(1002, CALLER));
        assertFalse(UserToneCache.isSongSetForCaller(1001, CALLER));

        UserRBTToneDTO allCallers = app.getUserRbtToneList().getRBTToneForSong("1001");
        DeleteDefaultPlayRuleRequest.newRequest().playruleId(allCallers.getPlayRuleId()).isCallerDeleteReq(false)
                .type(Constants.Play_Rule_Type.NORMAL_RBT).songId("1001").build(app).execute();
        assertEquals(Constants.Result.SUCCESS, events.await(DeleteMessageEvent.class).getResult());

        assertEquals(1, loadMyRbt());
        assertTrue(MyRbtDataListFactory.getAllSongsForAllCallers().isEmpty());
        assertFalse(app.getUserRbtToneList().getRBTToneForSong("1001").isActive());
        assertFalse(UserToneCache.isSongSetForAllCallers(1001));
        assertEquals("Golden Hour", trackOf(MyRbtDataListFactory.getSpecialCallerTunes(CALLER)));
    }

    @Test
    public void aTuneForTwoCallersIsKnownForTheSecondWhenTheFirstHasAShorterNumber() throws Exception {
        RingbackPurchase builder = ruleBuilder();
        setRule(builder.buildCallerRule("1002", true, Long.parseLong(LANDLINE), "Office", LANDLINE),
                CallingParty.CallingPartyType.CALLER);
        setRule(builder.buildCallerRule("1002", true, Long.parseLong(CALLER), "Asha", CALLER),
                CallingParty.CallingPartyType.CALLER);

        assertEquals(2, loadMyRbt());
        assertTrue(UserToneCache.isSongSetForCaller(1002, LANDLINE));
        assertTrue(UserToneCache.isSongSetForCaller(1002, CALLER));
    }

    @Test
    public void aTuneStillWithTheConsentGatewayStaysListedWhenMyRbtLoadsAgain() throws Exception {
        RingbackPurchase builder = ruleBuilder();
        setRule(builder.buildCallerRule("1001", false, 0L, null, null), CallingParty.CallingPartyType.DEFAULT);
        setRule(builder.buildCallerRule("1002", true, Long.parseLong(CALLER), "Asha", CALLER),
                CallingParty.CallingPartyType.CALLER);
        // just bought for another caller, its charge still waiting for the consent gateway (CG)
        UserRBTToneDTO pending = new UserRBTToneDTO(1003);
        pending.setIsActive(true);
        pending.addCaller(OTHER);
        CgProcessSongsStore.addCgProcessSong(pending);

        assertEquals(2, loadMyRbt());
        assertEquals(2, loadMyRbt());
        assertEquals("Paper Boats", trackOf(MyRbtDataListFactory.getSpecialCallerTunes(OTHER)));
        assertEquals("Golden Hour", trackOf(MyRbtDataListFactory.getSpecialCallerTunes(CALLER)));
    }
}
