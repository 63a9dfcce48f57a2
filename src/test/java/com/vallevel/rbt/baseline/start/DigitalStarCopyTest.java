package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.DigitalStarKeys;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.manager.DigitalStartManager;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PurchaseComboRequestEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.ui.purchase.RingbackPurchase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

/**
 * After a call the user made, the copy offer asks which tune the called number plays to the user:
 * the tune it set for all callers, or nothing when it has none.
 */
@RunWith(RobolectricTestRunner.class)
public class DigitalStarCopyTest {

    private static final String ME = "9812340002";
    private static final String FRIEND = "9812340001";
    private static final String STRANGER = "9812340003";

    @Rule
    public final RunningBackend running = new RunningBackend();

    /** What the offer shows after the user called this number: the tune's name, or "none". */
    private String offerAfterCalling(String number) {
        final AtomicReference<String> shown = new AtomicReference<>();
        new DigitalStartManager(StandIn.context()).requestDigitalStar(DigitalStarKeys.CALLER_KEY, number, ME,
                Calendar.getInstance(), new DigitalStartManager.DigitalStartListener() {
                    @Override
                    public void showDigitalStarContent(RingbackDTO ringbackDTO, String source) {
                        shown.set(ringbackDTO.getTrackName());
                    }

                    @Override
                    public void noContentToShow() {
                        shown.set("none");
                    }
                });
        return StandIn.await(shown);
    }

    @Test
    public void theCalledNumbersTuneIsOfferedAndNothingForANumberWithoutOne() throws Exception {
        // the friend, on another phone, set Thunder Road for all callers
        StandIn.signIn(running.backend(), FRIEND);
        running.backend().markPaid(FRIEND);
        BaselineApp app = BaselineApp.getInstance();
        app.initUserRbtToneList();
        StandIn.Events events = new StandIn.Events().register();
        RingbackDTO thunderRoad = StandIn.chartTunes("304").get(0);
        new RingbackPurchase(app, thunderRoad, false, true, true, Constants.DialogType.ALL_CALLERS).purchase();
        assertEquals(Constants.Result.SUCCESS, events.await(PurchaseComboRequestEvent.class).getResult());
        events.unregister();

        StandIn.signIn(running.backend(), ME);
        Taps.startHome();
        assertEquals("none", offerAfterCalling(STRANGER));
        assertEquals("Thunder Road", offerAfterCalling(FRIEND));
    }
}
