package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.contact_list.IndexTableActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A tune's screen prices by who looks: a new user is offered the plans, and the set-for-all
 * confirmation names no amount; a paying subscriber sees the tune's price, the special-callers
 * confirmation names it, and one Congratulations follows.
 */
@RunWith(RobolectricTestRunner.class)
public class SetForAllDialogTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void aNewUserIsOfferedThePlansAndTheConfirmationNamesNoAmount() throws Exception {
        HomeActivity home = Taps.signUp(running.backend());
        Taps.tapText(home, "Neon Lights");
        Activity tune = Taps.next(home);
        assertTrue(AppHost.visibleTexts(tune).toString(), AppHost.visibleTexts(tune).contains("Rs. 30")
                && !AppHost.visibleTexts(tune).contains("INR 5 for 30 days"));
        Taps.tap(tune, R.id.callerContainer_all_callers);
        assertEquals("[Subscribe, Cancel, Subscribe]", Taps.texts(ShadowDialog.getLatestDialog()).toString());
    }

    @Test
    public void aSubscribersSpecialCallersConfirmationNamesTheTunesPriceAndCongratulatesOnce() throws Exception {
        PhoneContacts.install("Asha", "9812340012");
        Taps.payingSubscriber(running.backend(), "9812345672");
        HomeActivity home = Taps.startHome();
        Taps.tapText(home, "Neon Lights");
        Activity tune = Taps.next(home);
        assertTrue(AppHost.visibleTexts(tune).toString(), AppHost.visibleTexts(tune).contains("INR 5 for 30 days")
                && !AppHost.visibleTexts(tune).contains("Rs. 30"));

        // Special callers, Asha in the phone's list, Add contact and Yes to the picker's question
        Taps.tap(tune, R.id.callerContainer_special);
        Activity picker = Taps.next(tune, IndexTableActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.contact_listview);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Taps.tap(picker, R.id.add_contact);
        assertEquals("[Set this tune for the chosen callers?, No, Yes]", Taps.texts(ShadowDialog.getLatestDialog()).toString());
        Taps.yes();
        AppHost.settle(500);
        shadowOf(tune).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.settle(2000);
        String confirm = Taps.texts(ShadowDialog.getLatestDialog()).toString();
        assertTrue(confirm, confirm.startsWith("[Alert, INR 5 for 30 days"));
        Taps.yes();
        AppHost.settle(3000);
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog.isShowing() && Taps.texts(dialog).contains("Congratulations")).count());
    }
}
